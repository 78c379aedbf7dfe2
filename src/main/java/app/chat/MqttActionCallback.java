/*
 * Listener for an asynchronous MQTT action of Service_Mqtt. On failure it first lets the service
 * handle the failure. If a network is active it then schedules a repeating alarm that restarts
 * Service_Mqtt; if not, it calls cancelReconnect. On success it cancels reconnecting, resets the
 * static reconnect interval, and subscribes the shared client to the service's topic.
 */
package app.chat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talbelix.randomchat.strangervideocall.messages.Service_Mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttActionCallback implements IMqttActionListener {
    public final Service_Mqtt service;

    public MqttActionCallback(Service_Mqtt service) {
        this.service = service;
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        exception.printStackTrace();
        service.handleConnectionFailure();
        // Errors while checking the network or scheduling the alarm are printed and swallowed.
        try {
            NetworkInfo activeInfo = ((ConnectivityManager) service.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.isConnected()) {
                // Retry the service every 35 seconds while the network is up
                AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
                // The same Intent, request code 0 and flags 0 yield the same PendingIntent each
                // time. A later setRepeating therefore replaces the earlier alarm instead of
                // adding a second one.
                PendingIntent pendingIntent = PendingIntent.getService(service, 0, new Intent(service, Service_Mqtt.class), 0);
                // The first alarm fires 35000 ms from now in wall-clock time, waking the device,
                // and then repeats every 35000 ms.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 35000L + System.currentTimeMillis(), 35000L, pendingIntent);
            } else {
                service.cancelReconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        try {
            service.cancelReconnect();
            Service_Mqtt.reconnectSchedulerInterval = 0;

            MqttMessage m = new MqttMessage();
            m.setQos(1);
            // Subscribes with QoS 1 (at-least-once). Any exception, including one from a null
            // client, is printed and ignored.
            Service_Mqtt.client.subscribe(Service_Mqtt.topic, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
