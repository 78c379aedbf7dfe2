/*
 * Application subclass that, at process start, stores itself in a static field, installs the iOS
 * emoji provider, loads or creates a persistent device id, and copies saved profile values into
 * static fields that other classes read. If no network is active it shows a warning toast.
 * onCreate must run before any code reads these statics. startMqttService starts Service_Mqtt only
 * when the service's shared client is absent or disconnected.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.talbelix.randomchat.strangervideocall.messages.Service_Mqtt;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import app.randomchat.handlers.utils.AppUtils;

public class ChatApplication extends MultiDexApplication {
    /**
     * Set in onCreate; stays null until then.
     */
    public static ChatApplication instance;
    public static String uniqueId;
    public static String userName;
    public static String gender;
    public static String country;

    /**
     * Starts the service only when there is no client or it is not connected; exceptions are
     * printed and swallowed.
     */
    public void startMqttService(boolean onl) {
        try {
            // Reads the static client shared with Service_Mqtt, so calling this again while
            // connected starts nothing. The "online" extra passes the flag on to the service.
            if (Service_Mqtt.client == null || !Service_Mqtt.client.isConnected()) {
                Intent mqtt = new Intent(this, Service_Mqtt.class);
                mqtt.putExtra("online", onl);
                startService(mqtt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            EmojiManager.install(new IosEmojiProvider());
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The id is read from preferences first so it stays the same across launches. Only when it
        // is missing is the ANDROID_ID secure setting read and saved. commit writes synchronously
        // before startup continues.
        uniqueId = prefs.getString("UNIQUE_ID", null);
        if (uniqueId == null) {
            uniqueId = Settings.Secure.getString(getContentResolver(), "android_id");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("UNIQUE_ID", uniqueId);
            editor.commit();
        }
        // Keys "nm", "gndr" and "ctr" are read through AppUtils, with defaults of empty, "1" and
        // empty.
        userName = AppUtils.getString(getApplicationContext(), "nm", "");
        gender = AppUtils.getString(getApplicationContext(), "gndr", "1");
        country = AppUtils.getString(getApplicationContext(), "ctr", "");

        Context ctx = getApplicationContext();
        boolean isConnected = false;
        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; that case counts as not
        // connected.
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        isConnected = (activeInfo != null && activeInfo.isConnected());
        // A missing connection only produces a long toast; startup continues either way.
        if (!isConnected) {
            AppUtils.showToast(ctx, "Please check your internet connection.", Toast.LENGTH_LONG);
        }
    }
}
