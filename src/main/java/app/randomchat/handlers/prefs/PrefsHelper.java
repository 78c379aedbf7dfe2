/*
 * Reads strings from the private "VideoChatApp" preferences file that SharedPrefsHelper writes;
 * each call reassigns the static preferences field.
 */
package app.randomchat.handlers.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static SharedPreferences preferences;

    public static String getString(String key, String defValue, Context context) {
        preferences = context.getSharedPreferences("VideoChatApp", Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }
}
