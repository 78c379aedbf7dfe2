/*
 * Handles the local offer once WebRTC has created it. The offer becomes the peer connection's
 * local description. Its SDP text goes into a JSON payload that is sent through AdManager's
 * sendOffer with the session tag and the call type given at construction.
 */
package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.CallingActivity;

import app.randomchat.handlers.rtc.SdpObserverBase;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import app.randomchat.handlers.connection.AdManager;

import org.webrtc.SessionDescription;

public class OfferSdpObserver extends SdpObserverBase {
    public final CallingActivity activity;
    /**
     * Call type passed unchanged to sendOffer for every offer this observer handles.
     */
    public final String callType;

    public OfferSdpObserver(final CallingActivity activity, final String tag, final String callType) {
        super(tag);
        this.activity = activity;
        this.callType = callType;
    }

    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
        activity.peerConnection.setLocalDescription(new SdpObserverBase(CipherClient.lclsetlcldes()), sessionDescription);
        try {
            JSONObject jsonPayload = new JSONObject();
            jsonPayload.put(CipherClient.sdp(), sessionDescription.description);
            // Boolean.TRUE is sent as a fixed flag on every offer from this observer. A
            // JSONException is printed, and then the offer is not sent.
            AdManager.getInstance().sendOffer(sessionDescription, jsonPayload, activity.sessionTag, Boolean.TRUE, callType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
