/*
 * Walks the call-service path from LoginActivity through CallService and SearchActivity to
 * CallActivity. User accounts are signed up or signed in through QuickBlox, and partner searches
 * are answered by a fresh Backend for each test. login types a nickname on a given device id.
 * letsGo runs the CallService that the tap started and feeds its answer back as an activity
 * result. search chains both into a running SearchActivity. waitFor and idle pump the main looper
 * so that queued work and network answers get delivered.
 */
package com.talbelix.randomchat.strangervideocall;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.quickblox.chat.QBChatService;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.BaseSession;
import com.talbelix.randomchat.strangervideocall.services.CallService;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import app.randomchat.handlers.database.DatabaseHelper;
import app.randomchat.handlers.dialog.HeaderDialog;
import app.randomchat.main.handlers.session.CallSessionManager;
import backend.Backend;
import com.quickblox.core.exception.QBResponseException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The call-service flow: LoginActivity, CallService, SearchActivity, CallActivity (jobs 8 to 10). */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
    final Application app = RuntimeEnvironment.getApplication();
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0, 0);
        // ratedialog true keeps the rate prompt from showing, and the livetalk key points the app
        // at this test's Backend.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("ratedialog", true)
                .putString(CipherClient.livetalk(), "http://127.0.0.1:" + backend.httpPort + "/").commit();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any sleep, so one that already holds returns at once;
        // otherwise the test fails with "timed out" after 10 s of wall time.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** LoginActivity on a device (Robolectric has no android_id: it is set here), nickname typed and Male picked. */
    LoginActivity login(String device, String nickname) {
        // Written before the activity is built so that it reads this id; the login is derived from
        // it, e.g. devA gives UNdevA.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.userNameField.setText(nickname);
        login.genderSpinner.setSelection(0);
        return login;
    }

    /**
     * Taps "Let's Go", runs the CallService the activity started and returns the next activity it opens.
     * Robolectric's createPendingResult gives null, so the service answers through a broadcast PendingIntent
     * instead, and its answer is handed to onActivityResult under the request code, as Android would.
     */
    Intent letsGo(LoginActivity login) {
        login.findViewById(R.id.ivLetsGO).performClick();
        idle();
        // getNextStartedService consumes the recorded intent, so each tap's service is read
        // exactly once.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        started.putExtra("pending_result", PendingIntent.getBroadcast(app, 0, new Intent("result"), 0));
        // The service must finish its work and stop itself by the time startCommand returns.
        ServiceController<CallService> service = Robolectric.buildService(CallService.class, started).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        List<Intent> answers = shadowOf(app).getBroadcastIntents();
        // The most recent broadcast carries the service's answer; it reaches onActivityResult
        // under the request code LoginActivity itself uses.
        shadowOf(login).callOnActivityResult(LoginActivity.REQUEST_CODE_SELECT_FRIENDS, CallService.RESULT_CODE, answers.get(answers.size() - 1));
        idle();
        // null if the answer did not lead to a new screen.
        return shadowOf(login).getNextStartedActivity();
    }

    ActivityController<SearchActivity> search(String device, String nickname) {
        return Robolectric.buildActivity(SearchActivity.class, letsGo(login(device, nickname))).setup();
    }

    String http(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + backend.httpPort + "/" + path).openStream()) {
            // The \A delimiter makes next() return the whole body; an empty body would throw
            // NoSuchElementException instead of giving an empty string.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void firstStartSignsUpAndOpensSearchLoggedIn() {
        LoginActivity login = login("devA", "Alice");
        Intent next = letsGo(login);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Alice", next.getStringExtra("qusername"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        assertEquals("Logged in as UNdevA", search.getSupportActionBar().getSubtitle());
        // The password sent does not contain the device id, unlike the login.
        assertFalse(login.currentUser.getPassword().contains("devA"));
        assertEquals("LiveChatRoom", search.getSupportActionBar().getTitle());
        assertEquals("Alice", search.username);
    }

    @Test
    public void laterStartOnTheSameDeviceSignsIn() {
        letsGo(login("devB", "Bob"));
        Integer id = QBChatService.getInstance().getUser().getId();
        Intent next = letsGo(login("devB", "Bob"));
        // Sign-up answered 422 and the existing user signed in: the same user, not a new one.
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, QBChatService.getInstance().getUser().getId());
    }

    @Test
    public void loginRefusalsShowTheirDialogs() {
        LoginActivity login = login("devC", "");
        login.findViewById(R.id.ivLetsGO).performClick();
        assertEquals("Username Requires", ((HeaderDialog) ShadowDialog.getLatestDialog()).builder.title);
        // A fresh activity with a name but no gender chosen, so the gender check is the one that
        // refuses next.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.userNameField.setText("Carl");
        login.findViewById(R.id.ivLetsGO).performClick();
        assertEquals("Select Gender", ((HeaderDialog) ShadowDialog.getLatestDialog()).builder.title);
        // Offline is set only now, after name and gender pass, so the internet check is the last
        // one reached.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        login.genderSpinner.setSelection(1);
        login.findViewById(R.id.ivLetsGO).performClick();
        assertEquals("Internet Requires!", ((HeaderDialog) ShadowDialog.getLatestDialog()).builder.title);
        // None of the three refused taps started CallService.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void twoSearchersArePairedAndTheSecondStartsTheCall() throws Exception {
        SearchActivity alice = search("devD", "Alice").get();
        alice.searchButton.performClick();
        // sendOnPause turns true once the search is sent and waiting, so the second searcher finds
        // this one queued.
        waitFor(() -> alice.sendOnPause);
        SearchActivity bob = search("devE", "Bob").get();
        bob.searchButton.performClick();
        // Only the second searcher is paired at once, so it is the one that starts CallActivity.
        waitFor(() -> shadowOf(bob).peekNextStartedActivity() != null);
        Intent call = shadowOf(bob).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Alice", call.getStringExtra("partner_name"));
        assertEquals(BaseSession.QBRTCSessionState.QB_RTC_SESSION_NEW, CallSessionManager.activeSession.getState());
        // The new session's single opponent is the first searcher's user id.
        assertEquals(Collections.singletonList(alice.currentUser.getId()), CallSessionManager.activeSession.sessionDescription.opponents);
    }

    @Test
    public void leavingWhileWaitingWithdrawsAndDestroyDeletesTheUser() throws Exception {
        ActivityController<SearchActivity> controller = search("devF", "Fay");
        SearchActivity fay = controller.get();
        QBUser user = new QBUser();
        user.setLogin("UNdevF");
        user.setPassword("UPdevF");
        fay.searchButton.performClick();
        waitFor(() -> fay.sendOnPause);
        controller.pause();
        // About 500 ms of sleeps and looper pumps lets the withdraw sent on pause reach the
        // Backend before the queue is checked.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
        // An empty data array for a fresh searcher shows that the waiting entry is gone from the
        // queue.
        assertEquals("{\"data\": []}", http(CipherClient.ocurlg() + "?quid=99&quname=Stranger"));
        controller.stop().destroy();
        idle();
        // After destroy, signing in with the user's login must fail with 401, which the test takes
        // as the account being deleted.
        try {
            QBUsers.checkSignIn(user);
            fail("the user was not deleted");
        } catch (QBResponseException e) {
            assertEquals(401, e.getHttpStatusCode());
        }
    }

    @Test
    public void aBusyUserSendsNoSearchAndOnlyOneselfEnds() throws Exception {
        SearchActivity gus = search("devG", "Gus").get();
        android.app.AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        // BUSY in the VideoChatApp preferences stops the tap before any search is sent.
        app.getSharedPreferences("VideoChatApp", 0).edit().putBoolean("BUSY", true).commit();
        gus.searchButton.performClick();
        // 300 ms plus a looper pump give a search sent by mistake time to arrive before BUSY is
        // cleared.
        Thread.sleep(300);
        idle();
        app.getSharedPreferences("VideoChatApp", 0).edit().putBoolean("BUSY", false).commit();
        // Had the busy tap been sent, this search would find Gus himself waiting.
        gus.searchButton.performClick();
        waitFor(() -> gus.sendOnPause);
        // Queuing raised no new alert dialog; the loading dialog shown on opening is still the
        // latest.
        assertEquals(loading, ShadowAlertDialog.getLatestAlertDialog());
        gus.searchButton.performClick();
        // The third tap searches again while this user is the only one queued, so the Backend
        // hands the user back and the not-found dialog appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != loading);
        assertEquals("Right Now We didn't find any online user please try in sometime.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // -1 is AlertDialog.BUTTON_POSITIVE; OK finishes the screen and clears sendOnPause.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        idle();
        assertTrue(gus.isFinishing());
        assertFalse(gus.sendOnPause);
    }

    @Test
    public void callScreenShowsThePartnerAndSavesThem() throws Exception {
        Integer heidi = search("devH", "Heidi").get().currentUser.getId();
        SearchActivity ivan = search("devI", "Ivan").get();
        // startCall is invoked directly with the first user's id and name, so no pairing search
        // runs.
        ivan.startCall(true, String.valueOf(heidi), "Heidi");
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class, shadowOf(ivan).getNextStartedActivity()).setup();
        CallActivity call = controller.get();
        idle();
        assertEquals("Heidi", call.getSupportActionBar().getTitle());
        assertEquals("UNdevH", call.getSupportActionBar().getSubtitle());
        assertEquals(app.getString(R.string.call_waiting), ((TextView) call.findViewById(R.id.notification)).getText().toString());
        // The partner is saved in DatabaseHelper's users table with its login and the LiveChatRoom
        // tag.
        try (Cursor row = new DatabaseHelper(app).getReadableDatabase().rawQuery("SELECT userLogin, userTag FROM users WHERE userID = ?", new String[]{String.valueOf(heidi)})) {
            assertTrue(row.moveToFirst());
            assertEquals("UNdevH", row.getString(0));
            assertEquals("LiveChatRoom", row.getString(1));
        }
        // BUSY is set while the call screen is up, the same flag that stops a search from being
        // sent.
        assertTrue(app.getSharedPreferences("VideoChatApp", 0).getBoolean("BUSY", false));
        // A phone call hangs the call up
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        idle();
        // The hang-up both finishes the screen and clears the shared active session.
        assertTrue(call.isFinishing());
        assertNull(CallSessionManager.activeSession);
    }
}
