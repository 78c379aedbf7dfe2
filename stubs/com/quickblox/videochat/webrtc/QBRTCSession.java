// Stand-in for the call service's call session (QuickBlox QBRTCSession): starts NEW; startCall() starts the call, which then waits (no peer answers).
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCSessionStateCallback;

import java.util.List;
import java.util.Map;

public class QBRTCSession {
    public final QBRTCClient client;
    public final QBRTCSessionDescription sessionDescription;
    public final List<QBRTCClientSessionCallbacks> sessionListeners;
    public final List<QBRTCSessionStateCallback> stateListeners;
    private BaseSession.QBRTCSessionState state = BaseSession.QBRTCSessionState.QB_RTC_SESSION_NEW;
    public Map<String, String> userInfo;

    public QBRTCSession(QBRTCClient client, QBRTCSessionDescription sessionDescription, Context context, List<QBRTCClientSessionCallbacks> sessionListeners, List<QBRTCSessionStateCallback> stateListeners) {
        this.client = client;
        this.sessionDescription = sessionDescription;
        this.sessionListeners = sessionListeners;
        this.stateListeners = stateListeners;
    }

    public BaseSession.QBRTCSessionState getState() {
        return state;
    }

    public void startCall(Map<String, String> userInfo) {
        this.userInfo = userInfo;
        // No offer reaches the opponents and no listener is told, so the state stays pending,
        // where the SDK signals the call to each opponent.
        state = BaseSession.QBRTCSessionState.QB_RTC_SESSION_PENDING;
    }
}
