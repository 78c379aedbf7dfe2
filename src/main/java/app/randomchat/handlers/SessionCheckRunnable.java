/*
 * Checks the CallActivity's call session when run. A session still in the new state starts its
 * call, and a session in any other state ends the call through finishCall. With no session,
 * nothing happens.
 */
package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.CallActivity;

import com.quickblox.videochat.webrtc.BaseSession;

import java.util.HashMap;

public class SessionCheckRunnable implements Runnable {
    public final CallActivity activity;

    public SessionCheckRunnable(final CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.session != null) {
            if (BaseSession.QBRTCSessionState.QB_RTC_SESSION_NEW.equals(activity.session.getState())) {
                if (activity.session != null) {
                    // The empty map means the call starts with no extra user info.
                    activity.session.startCall(new HashMap<String, String>());
                }
            } else {
                activity.finishCall();
            }
        }
    }
}
