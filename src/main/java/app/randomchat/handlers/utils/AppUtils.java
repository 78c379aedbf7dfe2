/*
 * Stateless helpers apart from openScreen, a static reference that screens set and clearOpenScreen
 * nulls. getString and putString use the default preferences, a different file from the
 * "VideoChatApp" one that PrefsHelper and SharedPrefsHelper use, so values never cross between
 * them.
 */
package app.randomchat.handlers.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.widget.Toast;

/**
 * The app's small helpers: stored strings, toasts, message time text, and the search or call
 * screen that is currently open.
 */
public class AppUtils {

    /** The open search or call screen, set when it is created and cleared when it is destroyed. */
    public static Object openScreen;

    /** The stored string under key, or def. */
    public static String getString(Context context, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
    }

    /** Stores value under key. */
    public static void putString(Context context, String key, String value) {
        // apply writes to disk asynchronously, but a getString right after in the same process
        // already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /** The clock time of a millisecond timestamp, e.g. "09:05 PM". */
    public static CharSequence formatTime(String millis) {
        // hh is a zero-padded 12-hour hour and a is the AM/PM marker; a non-numeric string throws
        // NumberFormatException.
        return DateFormat.format("hh:mm a", Long.parseLong(millis));
    }

    /** Teardown of the search or call screen: it is no longer the open one. */
    public static void clearOpenScreen(Context context) {
        openScreen = null;
    }
}
