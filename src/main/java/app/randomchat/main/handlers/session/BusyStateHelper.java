/*
 * Saves a boolean flag under the given key in the private "VideoChatApp" preferences; apply()
 * writes it asynchronously, and the opened preferences stay in the static field.
 */
package app.randomchat.main.handlers.session;

import android.content.Context;
import android.content.SharedPreferences;

public class BusyStateHelper {
    public static SharedPreferences preferences;

    public static void setBusy(String key, boolean value, Context context) {
        preferences = context.getSharedPreferences("VideoChatApp", Context.MODE_PRIVATE);
        preferences.edit().putBoolean(key, value).apply();
    }
}
