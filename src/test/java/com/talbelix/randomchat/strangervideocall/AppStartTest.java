/*
 * Starts the application and MainScreen under Robolectric and checks what they set up from device
 * state, preferences and the Backend. One test follows the home grid and the exit dialog. One
 * reruns the application's onCreate against a prepared device id, profile and offline network. One
 * lets MainScreen's start-up block check reach a real Backend. One shows that update and stop
 * flags end start-up at a dialog. The package-named preferences from prefs() carry the backend
 * address and the flags; the profile lives in the default preferences.
 */
package com.talbelix.randomchat.strangervideocall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;
import com.talbelix.randomchat.strangervideocall.latestreceiver.utils.MyReceiver;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import app.chat.ChatApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsToTheHomeGridWithTwoTilesAndBackAsksToExit() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The same application object is published through both static instance fields.
        assertSame(app, MainApplication.instance);
        assertSame(app, ChatApplication.instance);
        boolean phoneStateReceiver = false;
        // Scans every receiver the application registered for a MyReceiver that listens for
        // PHONE_STATE.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            phoneStateReceiver |= w.broadcastReceiver instanceof MyReceiver && w.intentFilter.hasAction("android.intent.action.PHONE_STATE");
        }
        assertTrue(phoneStateReceiver);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = screen.findViewById(R.id.recycler_view_home);
        assertEquals(2, grid.getChildCount());
        assertEquals("Random Video Call", ((TextView) ((ViewGroup) grid.getChildAt(0)).findViewById(R.id.title)).getText().toString());
        assertEquals("Random Chat", ((TextView) ((ViewGroup) grid.getChildAt(1)).findViewById(R.id.title)).getText().toString());

        // Back does not close the screen at once; it raises the exit question, and only the
        // positive button finishes it.
        screen.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chatStartReadsDeviceIdAndProfileAndWarnsOffline() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("nm", "Ann").putString("ctr", "Peru").commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // onCreate has already run before the test body, so it is called again to read the device
        // id, preferences and network state set above.
        app.onCreate();
        assertEquals("device-1", ChatApplication.uniqueId);
        // The id is also saved under UNIQUE_ID in the default preferences, next to the profile
        // keys.
        assertEquals("device-1", prefs.getString("UNIQUE_ID", null));
        assertEquals("Ann", ChatApplication.userName);
        assertEquals("1", ChatApplication.gender);
        assertEquals("Peru", ChatApplication.country);
        // With no active network, start-up shows the offline toast.
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockCheckOnStartStoresTheBackendsFlag() throws Exception {
        // A separate Backend for this test; the finally block stops it even when an assertion
        // fails, so its ports are not left bound.
        backend.Backend b = backend.Backend.start(0, 0);
        try {
            String base = "http://127.0.0.1:" + b.httpPort + "/";
            // The report goes out as a plain GET with uuid and type in the query; 200 means the
            // Backend took it before the app starts.
            HttpURLConnection report = (HttpURLConnection) new URL(base + CipherClient.ru2() + "?uuid=bad-1&type=1").openConnection();
            assertEquals(200, report.getResponseCode());
            // android_id is null under Robolectric; the id the app sends is set as its start would set it.
            ChatApplication.uniqueId = "bad-1";
            SharedPreferences prefs = prefs();
            // MainScreen takes the server's base address from this preference key, so it talks to
            // the Backend started above.
            prefs.edit().putString(CipherClient.livetalk(), base).commit();
            Robolectric.buildActivity(MainScreen.class).setup();
            // Polls for up to 10 s, pumping the main looper between 50 ms sleeps, until the stored
            // block flag turns true.
            for (long end = System.currentTimeMillis() + 10000; !prefs.getBoolean(CipherClient.blckedcheck(), false) && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(prefs.getBoolean(CipherClient.blckedcheck(), false));
        } finally {
            b.stop();
        }
    }

    @Test
    public void newerVersionAndStopFlagShowTheirDialogsAndSetUpNothing() throws Exception {
        SharedPreferences prefs = prefs();
        // version_cd 2 alone gives the optional update dialog: its close button is shown and it
        // can be cancelled.
        prefs.edit().putInt(CipherClient.version_cd(), 2).commit();
        MainScreen screen = start();
        MainScreen.UpdateDialog optional = (MainScreen.UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, optional.closeButton.getVisibility());
        assertTrue(shadowOf(optional).isCancelable());
        assertNoAdsOrRequest(screen);

        // The keys build up over the three starts, so here both version_cd and up_priority are set
        // and the dialog becomes compulsory.
        prefs.edit().putBoolean(CipherClient.up_priority(), true).commit();
        screen = start();
        MainScreen.UpdateDialog compulsory = (MainScreen.UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, compulsory.closeButton.getVisibility());
        assertFalse(shadowOf(compulsory).isCancelable());
        assertNoAdsOrRequest(screen);

        // The update keys are still set, yet the latest dialog is the StopDialog with its
        // animation running.
        prefs.edit().putBoolean(CipherClient.servicefg(), true).commit();
        screen = start();
        Dialog stop = ShadowDialog.getLatestDialog();
        assertTrue(((MainScreen.StopDialog) stop).animationView.playing);
        assertFalse(shadowOf(stop).isCancelable());
        assertNoAdsOrRequest(screen);
    }

    /**
     * The preferences file named after the package, not the default one that holds the profile in
     * the other test.
     */
    private static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    private static MainScreen start() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Start-up stopped at the dialog: it is showing, and the ad callback, banner view and request
     * URL were never assigned.
     */
    private static void assertNoAdsOrRequest(MainScreen screen) {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(screen.adxLoadCallback);
        assertNull(screen.medBannerView);
        assertNull(screen.requestUrl);
    }
}
