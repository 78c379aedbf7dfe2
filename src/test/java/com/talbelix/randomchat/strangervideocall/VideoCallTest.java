/*
 * Exercises the video path of age entry, nickname screen, partner search and calling screen
 * against a Backend that serves HTTP and an MQTT broker. setUp points the app at the Backend
 * through the livetalk preference and the cipher.broker system property. The other party is played
 * by plain HTTP queries and a Paho client named stranger, whose received messages land in inbox.
 * waitFor advances the main looper's clock as well as wall time, so the app's delayed posts run
 * while the test polls. backendState reads the Backend's private queues and reports maps by
 * reflection.
 */
package com.talbelix.randomchat.strangervideocall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.talbelix.randomchat.strangervideocall.genderspinner.GenderSpinnerPref;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import app.chat.ChatApplication;
import app.randomchat.handlers.AdNetworkMode;
import app.randomchat.handlers.connection.AdManager;
import app.randomchat.handlers.dialog.HeaderDialog;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video flow on the backend stand-in. The stranger is plain HTTP calls and a Paho client on the
 * broker, since AdManager is one per app.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private MqttClient stranger;
    /**
     * Filled on Paho's callback thread and drained by the test thread, hence a blocking queue.
     */
    private final BlockingQueue<JSONObject> inbox = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0, 0);
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString(CipherClient.livetalk(), "http://127.0.0.1:" + backend.httpPort + "/").commit();
        // The app's broker address comes from this property; tearDown clears it so no later test
        // inherits it.
        System.setProperty("cipher.broker", "tcp://127.0.0.1:" + backend.mqttPort);
    }

    @After
    public void tearDown() throws Exception {
        // stranger exists only in tests that call strangerListens.
        if (stranger != null) stranger.disconnectForcibly(1, 1);
        backend.stop();
        System.clearProperty("cipher.broker");
    }

    @Test
    public void ageIsSavedAndTheNextScreenOpens() {
        SelectAge_User age = Robolectric.buildActivity(SelectAge_User.class).setup().get();
        assertEquals(22, age.number_picker.getValue());
        age.number_picker.setValue(30);
        age.findViewById(R.id.ivLetsGO).performClick();
        // The picked age is stored under ageofuser, and LogConnectionActivity opens while callty
        // is unset.
        assertEquals(30, age.prefs.getInt("ageofuser", 0));
        assertEquals(LogConnectionActivity.class.getName(), shadowOf(age).getNextStartedActivity().getComponent().getClassName());
        // With callty true, the same tap goes to LoginActivity instead.
        age.prefs.edit().putBoolean(CipherClient.callty(), true).commit();
        age.findViewById(R.id.ivLetsGO).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(age).getNextStartedActivity().getComponent().getClassName());
        // With a mediation ad ready, a second tap while the first waits for it opens the next screen once.
        age.adType = AdNetworkMode.MEDIATION_NETWORK;
        // This interstitial shows nothing and never calls back, so only the screen's own wait can
        // move on.
        age.mediationInterstitial = new InterstitialAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            public void show(Activity activity) {
            }
        };
        age.findViewById(R.id.ivLetsGO).performClick();
        age.findViewById(R.id.ivLetsGO).performClick();
        // 1.25 s of looper time covers that wait; the first getNextStartedActivity finds one
        // LoginActivity and the second finds none, so the double tap opened it once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
        assertEquals(LoginActivity.class.getName(), shadowOf(age).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(age).getNextStartedActivity());
    }

    @Test
    public void nicknameScreenRefusesEachMissingPart() {
        LogConnectionActivity log = Robolectric.buildActivity(LogConnectionActivity.class).setup().get();
        log.startButton.performClick();
        assertEquals("Username Requires", headerTitle());
        log.usernameField.setText("Me");
        log.startButton.performClick();
        assertEquals("Select Gender", headerTitle());
        GenderSpinnerPref unheard = new GenderSpinnerPref(log, null);
        unheard.setAdapter(new ArrayAdapter<>(log, android.R.layout.simple_spinner_item, new String[]{"Male"}));
        unheard.setSelection(0); // no listener yet, so the reselection tells no one
        pickGender(log);
        // Offline is set after name and gender pass, so the internet check is the one that
        // refuses.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        log.startButton.performClick();
        assertEquals("Internet Requires!", headerTitle());
    }

    @Test
    public void rateDialogOutcomesThenConnectedSearchOpens() throws Exception {
        LogConnectionActivity log = Robolectric.buildActivity(LogConnectionActivity.class).setup().get();
        log.usernameField.setText("Me");
        pickGender(log);
        // Smile index 4 with Yes opens the store page for this package.
        rate(log, 4, true);
        Intent store = shadowOf(log).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // No smile with No closes the dialog, sets ratedialog so the prompt is skipped from then
        // on, and starts nothing.
        LogConnectionActivity.RateDialog rate = rate(log, -1, false);
        assertFalse(rate.isShowing());
        assertTrue(log.prefs.getBoolean("ratedialog", false));
        assertNull(shadowOf(log).getNextStartedActivity());
        // Smile index 1 with Yes goes on to the search screen, not the store.
        rate(log, 1, true);
        Intent search = waitForStart(log);
        assertEquals(SearchFriendActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Me", search.getStringExtra("self_username"));
    }

    @Test
    public void pairedUsersCallEachOtherAndAPhoneCallHangsUp() throws Exception {
        // The stranger subscribes to user 777's topic before anything is sent to it.
        strangerListens("777");
        // The stranger waits; the app's search finds it and calls it
        assertEquals("{\"data\": []}", http(CipherClient.ncurlg() + "?uid=777&uname=Stranger"));
        SearchFriendActivity search = search();
        search.startButton.performClick();
        // No ad is loaded: the tap searches and the alternate-tap flag stays clear
        assertFalse(search.prefs.getBoolean("adshownpref", true));
        // The started intent becomes a real CallingActivity, so its offer goes out to the
        // stranger.
        CallingActivity caller = Robolectric.buildActivity(CallingActivity.class, waitForStart(search)).setup().get();
        JSONObject offer = waitForMessage();
        assertEquals("offer", offer.getString("type"));
        // The offer's from is the app's user_id from the default preferences; it is the app's
        // topic id for the rest of the test.
        assertEquals(String.valueOf(PreferenceManager.getDefaultSharedPreferences(app).getInt("user_id", 0)), offer.getString("from"));
        assertEquals(View.INVISIBLE, caller.remoteView.getVisibility());
        // remoteView stays invisible until the stranger's answer arrives on the app's topic.
        publish(offer.getString("from"), "{\"type\": \"answer\", \"from\": \"777\", \"uuid\": \"s-uuid\", \"sdp\": \"v=0\"}");
        waitFor(() -> caller.remoteView.getVisibility() == View.VISIBLE);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        idle();
        assertTrue(caller.isFinishing());

        // The app waits; the stranger's search finds it and calls it
        SearchFriendActivity waiting = search();
        // Let's Go again on the connected client, then the broker drops it (its id is taken): the tap reconnects
        AdManager.getInstance().loadAd("Me", waiting);
        new MqttClient("tcp://127.0.0.1:" + backend.mqttPort, AdManager.getInstance().client.getClientId(), new MemoryPersistence()).connect();
        waitFor(() -> !AdManager.getInstance().client.isConnected());
        waiting.startButton.performClick();
        waitFor(() -> waiting.pendingRequest);
        // The app is now queued: the stranger's search gets the app's uid back as its partner.
        assertTrue(http(CipherClient.ncurlg() + "?uid=777&uname=Stranger").contains("\"uid\": \"" + offer.getString("from") + "\""));
        // The stranger calls the app with a video offer, which opens a CallingActivity that
        // answers from the app's id.
        publish(offer.getString("from"), "{\"type\": \"offer\", \"from\": \"777\", \"uuid\": \"s-uuid\", \"sdp\": \"v=0\", \"calltype\": \"video\"}");
        CallingActivity callee = Robolectric.buildActivity(CallingActivity.class, waitForStart(waiting)).setup().get();
        JSONObject answer = waitForMessage();
        assertEquals("answer", answer.getString("type"));
        assertEquals(offer.getString("from"), answer.getString("from"));
        waitFor(() -> callee.remoteView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void loneSearcherWithdrawsOnLeaving() throws Exception {
        ActivityController<SearchFriendActivity> controller = Robolectric.buildActivity(SearchFriendActivity.class, new Intent().putExtra("self_username", "Me")).setup();
        controller.get().startButton.performClick();
        waitFor(() -> controller.get().pendingRequest);
        // The queues map is keyed by request path; the entry for this search path holds one
        // waiting searcher after the tap.
        Collection<?> queue = ((Map<String, Collection<?>>) backendState("queues")).get(CipherClient.ncurlg());
        assertEquals(1, queue.size());
        controller.pause();
        // The same collection is polled until the pause has withdrawn the entry.
        waitFor(queue::isEmpty);
    }

    @Test
    public void onlyOneselfFoundShowsDidntFindAndOkCloses() throws Exception {
        // user_id 4242 is queued by HTTP first, so the app's own search later finds only itself.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("user_id", 4242).commit();
        http(CipherClient.ncurlg() + "?uid=4242&uname=Me");
        SearchFriendActivity search = search();
        search.startButton.performClick();
        waitFor(() -> "Right Now We didn't find any online user please try in sometime.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(search.isFinishing());
    }

    @Test
    public void sixthResumeRechecksTheBlockFlagAndBlockedUserIsRefused() throws Exception {
        ChatApplication.uniqueId = "me-uuid"; // android_id is null under Robolectric
        http(CipherClient.ru2() + "?uuid=me-uuid&type=VCall_Sexual_Content");
        // call_interval 5 makes this resume the sixth: it runs the block check and resets the
        // count to 0.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("call_interval", 5).commit();
        SearchFriendActivity search = search();
        waitFor(() -> search.prefs.getBoolean(CipherClient.blckedcheck(), false));
        assertEquals(0, search.prefs.getInt("call_interval", -1));
        search.startButton.performClick();
        // For the reported user, the tap shows the violation header instead of searching.
        assertEquals(app.getString(R.string.vio_title), headerTitle());
        // The first clickable span in this text opens TermsFullActivity.
        TextView terms = search.findViewById(R.id.linksdsn);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertEquals(TermsFullActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportSendsItsReasonAndHangsUp() throws Exception {
        // Report reasons by list index: choosing item i must send types[i].
        String[] types = {"VCall_Incorrect_Info", "VCall_Sexual_Content", "VCall_HarrasNRepulsive", "VCall_UnresnDemands"};
        for (int reason = 0; reason < 4; reason++) {
            // Each call gets its own offer uuid, s0 to s3, so each report can be found under that
            // uuid in the Backend.
            Intent offer = new Intent().putExtra(CipherClient.rtcjsn(), "{\"type\": \"offer\", \"from\": \"7\", \"uuid\": \"s" + reason + "\", \"sdp\": \"v=0\"}");
            CallingActivity call = Robolectric.buildActivity(CallingActivity.class, offer).setup().get();
            call.findViewById(R.id.report_button).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(reason);
            // Picking a reason hangs up at once; the report arrives later, hence the wait below.
            assertTrue(call.isFinishing());
        }
        Map<String, List<String>> reports = (Map<String, List<String>>) backendState("reports");
        waitFor(() -> reports.size() == 4 && "User Reported Successfully".equals(ShadowToast.getTextOfLatestToast()));
        for (int reason = 0; reason < 4; reason++) assertEquals(List.of(types[reason]), reports.get("s" + reason));
    }

    @Test
    public void connectPollingEnds() {
        // Overrides the broker address from setUp; tearDown still clears it.
        System.setProperty("cipher.broker", "tcp://127.0.0.1:1"); // nothing listens: the connect never succeeds
        LogConnectionActivity log = Robolectric.buildActivity(LogConnectionActivity.class).setup().get();
        log.prefs.edit().putBoolean("ratedialog", true).commit();
        log.usernameField.setText("Me");
        pickGender(log);
        log.startButton.performClick();
        // 4 s of looper time lets the connect polling give up: the loading dialog closes and the
        // search screen opens anyway.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertFalse(log.loadingDialog.isShowing());
        assertEquals(SearchFriendActivity.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());
        SearchFriendActivity search = search();
        search.startButton.performClick();
        // 3.5 s later the search has failed once: the progress dialog is gone, the error header is
        // shown and retryCount is 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(search.pgd.isShowing());
        assertEquals("Something went wrong!", headerTitle());
        assertEquals(1, search.retryCount);
    }

    private SearchFriendActivity search() {
        return Robolectric.buildActivity(SearchFriendActivity.class, new Intent().putExtra("self_username", "Me")).setup().get();
    }

    private static void pickGender(LogConnectionActivity log) {
        idle();
        // Index 1 of the gender spinner; the idles before and after let the spinner's selection
        // callback run.
        log.genderSpinner.spinnerView.setSelection(1);
        idle();
    }

    /** Taps start (the rate dialog shows), picks a smile (-1: none) and answers Yes or No. */
    private static LogConnectionActivity.RateDialog rate(LogConnectionActivity log, int smile, boolean yes) {
        // ratedialog false makes the next start tap show the rate dialog.
        log.prefs.edit().putBoolean("ratedialog", false).commit();
        log.startButton.performClick();
        LogConnectionActivity.RateDialog rate = (LogConnectionActivity.RateDialog) ShadowDialog.getLatestDialog();
        if (smile >= 0) rate.smileRating.getChildAt(smile).performClick();
        (yes ? rate.yesButton : rate.noButton).performClick();
        return rate;
    }

    private static String headerTitle() {
        return ((HeaderDialog) ShadowDialog.getLatestDialog()).builder.title;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls (letting the main looper's clock run) until the condition holds, for at most 10 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 10 s wall-time limit; the condition is checked first, so one that already holds
        // returns without waiting.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            // idleFor moves the looper clock 50 ms each round, so posts the app delayed fire while
            // the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static Intent waitForStart(android.app.Activity activity) throws Exception {
        // Peeks so the intent stays queued until it appears, then consumes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private JSONObject waitForMessage() throws Exception {
        waitFor(() -> !inbox.isEmpty());
        return inbox.take();
    }

    private void strangerListens(String userId) throws Exception {
        stranger = new MqttClient("tcp://127.0.0.1:" + backend.mqttPort, "stranger", new MemoryPersistence());
        stranger.connect();
        // Each message on the topic is parsed as UTF-8 JSON into inbox.
        stranger.subscribe(AdManager.topic(userId), (topic, message) -> inbox.add(new JSONObject(new String(message.getPayload(), StandardCharsets.UTF_8))));
    }

    private void publish(String userId, String json) throws Exception {
        // Sent at QoS 1, not retained, to the per-user topic that the app's messages also travel
        // on.
        stranger.publish(AdManager.topic(userId), json.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    private String http(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + backend.httpPort + "/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private Object backendState(String name) throws Exception {
        // Reads a private Backend field by name; the tests cast it to the map type they expect.
        Field field = Backend.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(backend);
    }
}
