/*
 * Robolectric end-to-end tests of the random chat, driving the real activities against a Backend
 * whose ports are read back from httpPort and mqttPort, with a Paho client as the stranger. setUp
 * points the app at that backend through the preference keyed by CipherClient.livetalk() and the
 * cipher.broker system property. tearDown drops the static Service_Mqtt.client so no connection
 * carries over to the next test. Robolectric only records started services, so runStartedService
 * builds Service_Mqtt from the recorded intent before any chat traffic. waitFor polls a condition
 * while draining the main looper, which lets replies from background MQTT and HTTP threads reach
 * the UI.
 */
package com.talbelix.randomchat.strangervideocall.messages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mukesh.countrypicker.Country;
import com.talbelix.randomchat.strangervideocall.R;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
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
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import app.chat.ChatApplication;
import app.chat.UsersDbHelper;
import app.randomchat.handlers.dialog.HeaderDialog;
import app.randomchat.handlers.report.ReportDialogHelper;
import backend.Backend;
import app.randomchat.handlers.utils.AppUtils;
import net.idik.lib.cipher.so.CipherClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The random chat: the app's user ("me", Ann) and a stranger played by HTTP calls and a plain MQTT client (Bob). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * A JSON prefix that stops after "c":, so a test appends the command and the closing brace;
     * BOB + "\"new\"}" gives Bob's full profile with c set to "new".
     */
    static final String BOB = "{\"uuid\":\"bob\",\"nm\":\"Bob\",\"ctr\":\"FR\",\"gndr\":\"1\",\"c\":";
    Application app = RuntimeEnvironment.getApplication();
    Backend backend;
    /**
     * Subscribed to its own topic "bob", so whatever the app sends to Bob arrives in inbox.
     */
    MqttClient stranger;
    /**
     * Filled on Paho's callback thread and drained by received(); the blocking queue hands the
     * payloads across threads in arrival order.
     */
    LinkedBlockingQueue<String> inbox = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0, 0);
        // The preferences file named after the package holds the base URL, which ends in "/" so
        // that paths can be appended; commit() writes it at once, before any activity reads it.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString(CipherClient.livetalk(), "http://127.0.0.1:" + backend.httpPort + "/").commit();
        // Read by the app's MQTT client to find the broker, and cleared in tearDown.
        System.setProperty("cipher.broker", "tcp://127.0.0.1:" + backend.mqttPort);
        // Robolectric has no android_id, so the device id ChatApplication reads at start is set here.
        ChatApplication.uniqueId = "me";
        // MemoryPersistence keeps Paho from writing its in-flight state to disk.
        stranger = new MqttClient("tcp://127.0.0.1:" + backend.mqttPort, "bob", new MemoryPersistence());
        stranger.connect();
        // The subscription is in place before any test publishes, so no message to Bob is missed;
        // payloads are decoded as UTF-8.
        stranger.subscribe("bob", (topic, message) -> inbox.add(new String(message.getPayload(), "UTF-8")));
    }

    @After
    public void tearDown() throws Exception {
        // The client field is static and outlives the test; if it were not disconnected and
        // nulled, a later waitFor on isConnected could see this test's connection.
        if (Service_Mqtt.client != null && Service_Mqtt.client.isConnected()) Service_Mqtt.client.disconnect();
        Service_Mqtt.client = null;
        stranger.disconnect();
        backend.stop();
        System.clearProperty("cipher.broker");
    }

    /**
     * Checks the condition first, then up to every 50 ms for 10 seconds, idling the main looper
     * each round; an already true condition returns at once, and a timeout fails with "timed out".
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits for at least one payload, then takes the oldest.
     */
    String received() throws InterruptedException {
        waitFor(() -> !inbox.isEmpty());
        return inbox.poll();
    }

    String http(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + backend.httpPort + "/" + path).openStream()) {
            // The \A delimiter makes the Scanner return the whole body as one token; an empty body
            // makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Runs the MQTT service the app asked for, and waits until it is connected and subscribed. */
    void runStartedService() throws Exception {
        // Consumes the next recorded start request, so each call handles a new one.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Service_Mqtt.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 are passed to onStartCommand.
        Robolectric.buildService(Service_Mqtt.class, started).create().startCommand(0, 1);
        waitFor(() -> Service_Mqtt.client.isConnected());
        // A connected client does not show that the subscription is done, so a short pause and a
        // looper idle follow.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String headerTitle() {
        // Fails with a ClassCastException if the latest dialog is not a HeaderDialog.
        return ((HeaderDialog) ShadowDialog.getLatestDialog()).builder.title;
    }

    /**
     * Writes the profile the registration screen would save; later asserts rely on it, such as the
     * ack carrying "nm":"Ann".
     */
    static void profile() {
        AppUtils.putString(RuntimeEnvironment.getApplication(), "nm", "Ann");
        AppUtils.putString(RuntimeEnvironment.getApplication(), "gndr", "0");
        AppUtils.putString(RuntimeEnvironment.getApplication(), "ctr", "DE");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A wrong target then fails as a plain mismatch of class names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void registrationRefusesEachMissingFieldThenSaves() {
        Chat_User_Registration screen = Robolectric.buildActivity(Chat_User_Registration.class).setup().get();
        // Each click stops at the first missing field, in the order name, gender, country, and
        // names it in the dialog title.
        screen.doneButton.performClick();
        assertEquals("Enter Name", headerTitle());
        screen.nameField.setText("Ann");
        screen.doneButton.performClick();
        assertEquals("Select Gender", headerTitle());
        screen.genderSpinner.spinnerView.setSelection(1);
        // Lets the spinner's selection callback run before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.doneButton.performClick();
        assertEquals("Select Country", headerTitle());
        screen.findViewById(R.id.country).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list position comes from the country codes; find gives null for an unknown code, and
        // indexOf then gives -1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Country.getAllCountries().indexOf(find("FR")));
        assertEquals("France", ((TextView) screen.findViewById(R.id.counrty)).getText().toString());
        screen.doneButton.performClick();
        // The three values joined into one string, "Ann" + "0" + "FR", so spinner position 1 ends
        // up stored as gender "0".
        assertEquals("Ann0FR", AppUtils.getString(app, "nm", "") + AppUtils.getString(app, "gndr", "") + AppUtils.getString(app, "ctr", ""));
        assertTrue(screen.isFinishing());
    }

    static Country find(String code) {
        for (Country country : Country.getAllCountries()) if (country.getCode().equals(code)) return country;
        return null;
    }

    @Test
    public void chatListAsksForAProfileShowsTimeAgoAndDeletes() {
        ChatMainScreen list = Robolectric.buildActivity(ChatMainScreen.class).setup().get();
        list.newChatButton.performClick();
        assertEquals("Create Your Profile", headerTitle());
        HeaderDialog dialog = (HeaderDialog) ShadowDialog.getLatestDialog();
        // The positive button's listener is called directly; the null stands for the clicked view.
        dialog.builder.onPositiveButtonClickListener.onClick(dialog, null);
        assertEquals(Chat_User_Registration.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        profile();
        list.newChatButton.performClick();
        // With a profile saved, the same button goes on to the partner search.
        assertEquals(FindMessagePartner.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        long day = 86400000L;
        // Paired with days below by index: 45 days reads "1 month ago", 70 "2 months ago", 400 "1
        // year ago".
        String[] agos = {"Today", "Yesterday", "3 days ago", "1 month ago", "2 months ago", "1 year ago", "2 years ago"};
        long[] days = {0, 1, 3, 45, 70, 400, 800};
        for (int i = 0; i < days.length; i++) {
            SQLiteDatabase db = new UsersDbHelper(app).getWritableDatabase();
            ContentValues row = new ContentValues();
            row.put("fuuid", "bob");
            row.put("fname", "Bob");
            // One more second is taken off so each age is just past its whole days; 0 days then
            // means one second ago, still "Today".
            row.put("time", "" + (System.currentTimeMillis() - days[i] * day - 1000));
            // Clearing the table keeps this row at position 0.
            db.delete("users", null, null);
            db.insert("users", null, row);
            db.close();
            list.loadChats();
            View view = list.chatAdapter.getView(0, null, list.chatListView);
            assertEquals(agos[i], ((TextView) view.findViewById(R.id.time)).getText().toString());
        }
        // Lets the list view lay out its rows, so getChildAt(0) has a child.
        shadowOf(Looper.getMainLooper()).idle();
        // The long press is consumed, so releasing it does not also open the chat.
        assertTrue(list.chatListView.getChildAt(0).performLongClick());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.chatAdapter.getCount());
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
    }

    @Test
    public void strangersPairChatClearAndReport() throws Exception {
        profile();
        ChatMainScreen list = Robolectric.buildActivity(ChatMainScreen.class).setup().get();
        // The chat list asked for the service when it opened; it must be connected before the
        // search.
        runStartedService();
        list.newChatButton.performClick();
        FindMessagePartner search = open(FindMessagePartner.class, shadowOf(list).getNextStartedActivity());
        search.splashButton.performClick();
        waitFor(() -> search.infoText.getVisibility() == View.VISIBLE);
        // The backend's search listing shows "me" as waiting for a partner.
        assertTrue(http("chat/search?uuid=bob").contains("\"uuid\": \"me\""));
        // QoS 1, not retained, to the app's topic "me"; c "new" asks it to pair.
        stranger.publish("me", (BOB + "\"new\"}").getBytes(), 1, false);
        // peek leaves the intent in place, so getNextStartedActivity below still gets it.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        ActivityController<ChatScreen> controller = Robolectric.buildActivity(ChatScreen.class, shadowOf(search).getNextStartedActivity()).setup();
        ChatScreen chat = controller.get();
        assertEquals("Bob", chat.username.getText().toString());
        String ack = received();
        assertTrue(ack, ack.contains("\"c\":\"ack\"") && ack.contains("\"nm\":\"Ann\""));

        chat.messageInput.setText("  ");
        chat.sendMessageButton.performClick();
        assertEquals("Enter message.", ShadowToast.getTextOfLatestToast());
        // waitForCompletion blocks until the client is down, so the next send finds no connection.
        Service_Mqtt.client.disconnect().waitForCompletion();
        chat.messageInput.setText("hi Bob");
        chat.sendMessageButton.performClick();
        assertEquals("You are not connected to our server. Try again.", ShadowToast.getTextOfLatestToast());
        // Takes the app's next start request for Service_Mqtt and connects again.
        runStartedService();
        // The failed send left "hi Bob" in the field, so this click sends it.
        chat.sendMessageButton.performClick();
        assertEquals("{\"c\":\"ch\",\"ms\":\"hi Bob\",\"uuid\":\"me\"}", received());
        stranger.publish("me", "{\"c\":\"ch\",\"ms\":\"hi Ann\",\"uuid\":\"bob\"}".getBytes(), 1, false);
        waitFor(() -> chat.adapter.getCount() == 2);
        // Row 0 is the sent message and row 1 the received one; each fills one side of the row and
        // hides the other.
        ChatScreen.ViewHolder sent = (ChatScreen.ViewHolder) chat.adapter.getView(0, null, chat.chatList).getTag();
        ChatScreen.ViewHolder received = (ChatScreen.ViewHolder) chat.adapter.getView(1, null, chat.chatList).getTag();
        assertEquals("hi Bob", sent.message1.getText().toString());
        assertEquals(View.GONE, sent.messageLayout2.getVisibility());
        assertEquals("hi Ann", received.message2.getText().toString());
        assertEquals(View.GONE, received.messageLayout1.getVisibility());

        chat.deleteChat.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, chat.adapter.getCount());
        assertEquals(View.VISIBLE, chat.layoutempty.getVisibility());
        chat.profileImageView.performClick();
        RegistredUserInfo info = open(RegistredUserInfo.class, shadowOf(chat).getNextStartedActivity());
        assertEquals("Bob", ((TextView) info.findViewById(R.id.username)).getText().toString());
        assertEquals("France", ((TextView) info.findViewById(R.id.cname)).getText().toString());
        // With the chat screen destroyed, the next message from Bob can only show up in the chat
        // list.
        controller.pause().stop().destroy();

        stranger.publish("me", "{\"c\":\"ch\",\"ms\":\"still there?\",\"uuid\":\"bob\"}".getBytes(), 1, false);
        waitFor(() -> "still there?".equals(list.chatAdapter.chats.get(0).message));
        View row = list.chatAdapter.getView(0, null, list.chatListView);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Bob's message arrived while no chat was open, so the row counts it as unread.
        assertEquals("1", ((TextView) row.findViewById(R.id.unread)).getText().toString());

        row.performClick();
        ChatScreen again = open(ChatScreen.class, shadowOf(list).getNextStartedActivity());
        again.reportUser.performClick();
        ReportDialogHelper.dialog.findViewById(R.id.report_issue_1).performClick();
        // Picking a report reason closes the chat.
        assertTrue(again.isFinishing());
        list.loadChats();
        assertEquals(0, list.chatAdapter.getCount());
        // The block reaches the backend only later, so it is polled; BooleanSupplier cannot throw
        // checked exceptions, so HTTP errors are wrapped.
        waitFor(() -> {
            try {
                return http("block-check?uuid=bob").contains("true");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void searchAnswersOnlyOneselfWithdrawsAndPairsWithAWaitingPartner() throws Exception {
        profile();
        FindMessagePartner alone = Robolectric.buildActivity(FindMessagePartner.class).setup().get();
        runStartedService();
        alone.splashButton.performClick();
        waitFor(() -> alone.infoText.getVisibility() == View.VISIBLE);
        // A second click, with no one else waiting, ends in the no-user dialog.
        alone.splashButton.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Right Now We didn't find any online user please try in sometime.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alone.isFinishing());

        ActivityController<FindMessagePartner> controller = Robolectric.buildActivity(FindMessagePartner.class).setup();
        FindMessagePartner search = controller.get();
        search.splashButton.performClick();
        waitFor(() -> search.infoText.getVisibility() == View.VISIBLE);
        // Pausing withdraws the search; after a second the backend lists no one waiting.
        controller.pause();
        Thread.sleep(1000);
        assertEquals("{\"data\": []}", http("chat/search?uuid=bob"));

        controller.resume();
        search.splashButton.performClick();
        // After resuming, the new search sends Bob a c "new" request from "me"; Bob's ack
        // completes the pairing, and the chat started carries his name in the extra "nm".
        String request = received();
        assertTrue(request, request.contains("\"c\":\"new\"") && request.contains("\"uuid\":\"me\""));
        stranger.publish("me", (BOB + "\"ack\"}").getBytes(), 1, false);
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals("Bob", shadowOf(search).getNextStartedActivity().getStringExtra("nm"));
    }
}
