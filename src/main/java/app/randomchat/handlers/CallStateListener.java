/*
 * Keeps a reference to the CallActivity so session state callbacks from the QuickBlox video chat
 * library can reach it.
 */
package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.CallActivity;

import com.quickblox.videochat.webrtc.callbacks.QBRTCSessionStateCallback;

public class CallStateListener implements QBRTCSessionStateCallback {

    public final CallActivity activity;

    public CallStateListener(final CallActivity activity) {
        this.activity = activity;
    }
}
