/*
 * Keeps one MQTT client per process, identified by this device's uniqueId, and turns each arriving
 * JSON message into local effects. onStartCommand builds the client and its callback once, then
 * connects if needed, with the outcome going to MqttActionCallback, which reports back through
 * handleConnectionFailure and cancelReconnect. received dispatches on the "c" field and ignores
 * any other value. publish is static and sends through the same client, so onStartCommand must
 * have run first.
 */
package com.talbelix.randomchat.strangervideocall.messages;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

import app.chat.ChatApplication;
import app.chat.MqttActionCallback;
import app.chat.UsersDbHelper;

/**
 * Chat messaging over MQTT: connects to the broker as this device, subscribes to its own topic (its
 * uuid), and turns each message into what the chat screens read: "new" and "ack" become the
 * CONNECTION_ESTABLISH and CONNECTION_ACKNOWLEDGE broadcasts with the partner in "data", "ch" a
 * received row in the sender's table and a CONNECTION_CHAT_REFRESH broadcast.
 */
public class Service_Mqtt extends Service {
    /**
     * Static so that publish and later starts reuse the same connection.
     */
    public static MqttAndroidClient client;
    public static String topic;
    /** Failed connects since the last one that succeeded. */
    public static int reconnectSchedulerInterval = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reassigned on every start, but the client id stays the one used when the client was
        // built.
        topic = ChatApplication.uniqueId;
        if (client == null) {
            client = new MqttAndroidClient(getApplicationContext(), CipherClient.broker(), topic);
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                }

                @Override
                public void messageArrived(String messageTopic, MqttMessage message) throws Exception {
                    received(new String(message.getPayload(), "UTF-8"));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
        }
        // Connecting only when disconnected lets repeated starts reuse a live connection.
        if (!client.isConnected()) {
            try {
                client.connect(new MqttConnectOptions(), null, new MqttActionCallback(this));
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method again.
        return START_STICKY;
    }

    public void received(String payload) throws Exception {
        JSONObject data = new JSONObject(payload);
        // A payload without "c" makes get throw, and the exception leaves messageArrived.
        String type = data.get("c").toString();
        if (type.equals("new") || type.equals("ack")) {
            Intent intent = new Intent(type.equals("new") ? "CONNECTION_ESTABLISH" : "CONNECTION_ACKNOWLEDGE");
            intent.putExtra("data", payload);
            sendBroadcast(intent);
        } else if (type.equals("ch")) {
            // A missing "uuid" or "ms" also throws, before anything is written.
            String uuid = data.get("uuid").toString();
            String ms = data.get("ms").toString();
            // The row is stamped with the local receipt time in milliseconds, not a time from the
            // sender.
            String time = "" + System.currentTimeMillis();
            UsersDbHelper helper = new UsersDbHelper(this);
            SQLiteDatabase database = helper.getWritableDatabase();
            ContentValues row = new ContentValues();
            row.put("type", "2");
            row.put("message", ms);
            row.put("time", time);
            row.put("isread", 0);
            // Each partner has its own table named "user" plus the uuid, quoted with inner quotes
            // doubled; for example, uuid a"b gives "usera""b".
            database.insert("\"" + ("user" + uuid).replace("\"", "\"\"") + "\"", null, row);
            ContentValues preview = new ContentValues();
            preview.put("message", ms);
            preview.put("time", time);
            // Updates the partner's preview row; with no matching fuuid nothing changes and no row
            // is added.
            database.update("users", preview, "fuuid = ?", new String[]{uuid});
            database.close();
            helper.close();
            Intent intent = new Intent("CONNECTION_CHAT_REFRESH");
            intent.putExtra("uuid", uuid);
            intent.putExtra("ms", ms);
            sendBroadcast(intent);
        }
    }

    public static void publish(String topic, String payload, int qos, boolean retained) throws Exception {
        MqttMessage message = new MqttMessage(payload.getBytes("UTF-8"));
        message.setQos(qos);
        message.setRetained(retained);
        client.publish(topic, message);
    }

    /**
     * Only increments; the counter is not reset in this class.
     */
    public void handleConnectionFailure() {
        reconnectSchedulerInterval++;
    }

    /** Cancels the retry alarm that MqttActionCallback sets after a failed connect. */
    public void cancelReconnect() {
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getService(this, 0, new Intent(this, Service_Mqtt.class), 0));
    }
}
