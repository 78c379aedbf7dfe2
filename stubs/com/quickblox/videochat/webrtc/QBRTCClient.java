// Stand-in for the call service's RTC client (QuickBlox QBRTCClient): one per app, holds the registered listeners and the sessions by id.
package com.quickblox.videochat.webrtc;

import android.content.Context;
import android.util.Log;

import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCSessionStateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QBRTCClient {
    public static final Logger LOGGER = new Logger();
    private static QBRTCClient instance;

    public final Context context;
    /**
     * Listeners are added straight to these public lists and nothing here ever calls them, where
     * the QuickBlox client calls them as call events arrive.
     */
    public final List<QBRTCClientSessionCallbacks> sessionCallbacks = new ArrayList<>();
    public final List<QBRTCSessionStateCallback> sessionStateCallbacks = new ArrayList<>();
    public final Map<Object, QBRTCSession> sessions = new HashMap<>();

    private QBRTCClient(Context context) {
        this.context = context;
    }

    public static synchronized QBRTCClient getInstance(Context context) {
        if (instance == null) {
            instance = new QBRTCClient(context.getApplicationContext());
        }
        return instance;
    }

    public static class Logger {
        public void d(String tag, String message) {
            Log.d("RTCClient" + tag, message);
        }
    }
}
