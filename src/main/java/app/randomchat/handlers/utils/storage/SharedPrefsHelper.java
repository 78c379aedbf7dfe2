/*
 * Wraps the private "VideoChatApp" preferences file that PrefsHelper reads. getInstance builds a
 * new wrapper over the application Context on every call, so MainApplication.instance must already
 * be set.
 */
package app.randomchat.handlers.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.randomchat.handlers.utils.ContextProvider;

/**
 * The signed-in call-service user's values, kept where the call service reads them.
 */
public class SharedPrefsHelper {
    public final SharedPreferences preferences;

    public SharedPrefsHelper(Context context) {
        preferences = context.getSharedPreferences("VideoChatApp", Context.MODE_PRIVATE);
    }

    public static SharedPrefsHelper getInstance() {
        return new SharedPrefsHelper(ContextProvider.getAppContext());
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // An Integer is stored with putInt and anything else as text, e.g. a Long 5 becomes "5"
        // and null becomes "null".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes asynchronously and returns at once.
        editor.apply();
    }
}
