/*
 * The singleton runs one MQTT connection per process. loadAd picks or reuses a numeric user id,
 * connects as client "rtc<id>" and subscribes to that user's own topic, and send publishes JSON to
 * a partner's topic. Incoming messages pass through receive, which switches to the main thread and
 * routes offers to listener and answers to callScreen. loadAd writes client, userId and username
 * and send reads them, so loadAd must run before any offer or answer goes out.
 */
package app.randomchat.handlers.connection;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talbelix.randomchat.strangervideocall.CallingActivity;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.webrtc.SessionDescription;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import app.chat.ChatApplication;
import app.connection.core.data.result.AdLoadResult;
import org.json.JSONObject;

/**
 * The video call's signalling client. It connects to the backend's MQTT broker under the user's
 * numeric id, sends offers and answers to the partner's id, and hands an incoming offer to
 * listener and an incoming answer to the call screen.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    /**
     * Gets incoming offers; while it is null, offers are dropped.
     */
    public AdStateListener listener;
    /**
     * The status returned by the most recent loadAd; connectionLost also clears it while the lost
     * client is still the current one.
     */
    public AdLoadResult lastStatus;
    /** The call screen waiting for the partner's answer. */
    public CallingActivity callScreen;
    /**
     * Replaced by each loadAd that cannot reuse it; callbacks compare it with their own client to
     * tell whether it is stale.
     */
    public MqttAsyncClient client;
    /**
     * Positive once loadAd has run; it goes out as "from" so the partner can reply to this topic.
     */
    public int userId;
    public String username;

    /**
     * Returns the single instance, so listener, callScreen and the connection are shared by every
     * screen.
     */
    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Topic per user: id 42 gives "rtc/42", and a sessionTag string "42" gives the same topic.
     */
    public static String topic(Object userId) {
        return "rtc/" + userId;
    }

    /**
     * Connects under the stored user id (a new one is chosen and stored the first time); the
     * returned status turns connected once the user's topic is subscribed.
     */
    public synchronized AdLoadResult loadAd(String username, Activity activity) {
        this.username = username;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing key reads as 0, so 0 marks that no id has been stored yet.
        userId = sharedPreferences.getInt("user_id", 0);
        if (userId == 0) {
            // nextInt(MAX_VALUE - 1) yields 0 to MAX_VALUE - 2, so the id falls in 1 to MAX_VALUE
            // - 1 and never equals the 0 marker; it is stored and kept across launches.
            userId = 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
            sharedPreferences.edit().putInt("user_id", userId).apply();
        }
        // Each call returns a fresh status; callers poll its loaded flag instead of getting a
        // callback.
        final AdLoadResult status = new AdLoadResult();
        lastStatus = status;
        if (client != null) {
            // Reuse only if the client is connected under this same id; a different stored id
            // forces a new connection.
            if (client.isConnected() && client.getClientId().equals("rtc" + userId)) {
                status.loaded = true;
                return status;
            }
            // A connect that is still running, or a lost connection, is dropped for a new one
            try {
                // Zero timeouts and no DISCONNECT packet end the old link at once; close(true)
                // then releases it even if an operation is still running.
                client.disconnectForcibly(0, 0, false);
                client.close(true);
            } catch (Exception e) {
                Log.d("AdManager", "dropping the old connection: " + e);
            }
        }
        try {
            // MemoryPersistence keeps in-flight QoS 1 messages only in memory, so they do not
            // survive a process restart.
            client = new MqttAsyncClient(CipherClient.broker(), "rtc" + userId, new MemoryPersistence());
            // The callbacks capture this local so they can tell whether client has been replaced
            // since.
            final MqttAsyncClient connecting = client;
            connecting.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    status.loaded = false;
                    // A later connect on this same client made a fresh status: it is lost too
                    if (client == connecting) {
                        // If client was replaced, lastStatus belongs to the newer connection and
                        // is left as it is.
                        lastStatus.loaded = false;
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    // Payload bytes are decoded as UTF-8 JSON, the same encoding send uses.
                    receive(new JSONObject(new String(message.getPayload(), StandardCharsets.UTF_8)));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            // With a clean session the broker keeps no subscription between connects, which is why
            // the subscribe below runs after every successful connect.
            options.setCleanSession(true);
            connecting.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    try {
                        // QoS 1 delivers at least once, so the same offer or answer can arrive
                        // twice.
                        connecting.subscribe(topic(userId), 1, null, new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken token) {
                                // This is the only place the status becomes connected; a failed
                                // connect or subscribe leaves it false and is only logged.
                                status.loaded = true;
                            }

                            @Override
                            public void onFailure(IMqttToken token, Throwable exception) {
                                Log.e("AdManager", "subscribe failed", exception);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    Log.e("AdManager", "connect failed", exception);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /** Sends the call offer to the partner whose id is sessionTag. */
    public void sendOffer(SessionDescription sessionDescription, JSONObject payload, String sessionTag, Boolean initiator, String callType) {
        try {
            // The receiver reads calltype: "video" opens a video call, and any other value or a
            // missing key does not.
            payload.put("calltype", callType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        send("offer", payload, sessionTag);
    }

    /** Sends the answer back to the caller whose id is sessionTag. */
    public void sendAnswer(SessionDescription sessionDescription, JSONObject payload, String sessionTag) {
        send("answer", payload, sessionTag);
    }

    public void send(String type, JSONObject payload, String sessionTag) {
        try {
            // These keys are written into the caller's own payload object and overwrite any values
            // already there.
            payload.put("type", type);
            payload.put("from", String.valueOf(userId));
            payload.put("uname", username);
            payload.put("uuid", ChatApplication.uniqueId);
            // Not retained, so a partner who is not subscribed at publish time never receives it;
            // any failure, including no client built yet, is only printed.
            client.publish(topic(sessionTag), payload.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Runs on the main thread: an offer opens the call screen, an answer reaches the calling one. */
    public void receive(final JSONObject json) {
        // A missing type reads as "", which matches neither branch, so the message is ignored.
        final String type = json.optString("type");
        // Posting to the main looper lets listener and callScreen touch views, which the MQTT
        // callback thread cannot do.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (type.equals("offer") && listener != null) {
                    listener.openCallScreen(json, "video".equals(json.optString("calltype")));
                } else if (type.equals("answer") && callScreen != null && json.optString("from").equals(callScreen.sessionTag)) {
                    callScreen.setRemoteAnswer(json);
                }
            }
        });
    }
}
