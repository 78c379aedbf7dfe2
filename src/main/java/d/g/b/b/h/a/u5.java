package d.g.b.b.h.a;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;

/**
 * The app's small helpers: stored strings, toasts, the network check, message time text, and the
 * search or call screen that is currently open.
 */
public class u5 {

    /** The open search or call screen, set when it is created and cleared when it is destroyed (X for SearchActivity). */
    public static Object b;

    /** The stored string under key, or def. */
    public static String K(Context context, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
    }

    /** Stores value under key. */
    public static void f0(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void g0(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /** True when the active network is connected: the application's own check. */
    public static boolean N(Context context) {
        return MainApplication.instance.isNetworkConnected();
    }

    /** The clock time of a millisecond timestamp, e.g. "09:05 PM". */
    public static CharSequence G(String millis) {
        return DateFormat.format("hh:mm a", Long.parseLong(millis));
    }

    /** Teardown of the search screen: it is no longer the open one. */
    public static void X(Context context) {
        b = null;
    }
}
