/*
 * Holds the CallActivity for session callbacks from the QuickBlox video chat library. The class
 * shown adds no callback logic of its own.
 */
package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.CallActivity;

import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

public class CallSessionListener implements QBRTCClientSessionCallbacks {

    public final CallActivity activity;

    public CallSessionListener(final CallActivity activity) {
        this.activity = activity;
    }


}
