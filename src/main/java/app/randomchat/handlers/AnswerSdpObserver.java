/*
 * Handles the local answer once WebRTC has created it. The answer is set as the peer connection's
 * local description, then its SDP text is put in a JSON payload and handed to AdManager's
 * sendAnswer with the activity's session tag.
 */
package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.CallingActivity;

import app.randomchat.handlers.rtc.SdpObserverBase;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import app.randomchat.handlers.connection.AdManager;

import org.webrtc.SessionDescription;

public class AnswerSdpObserver extends SdpObserverBase {
    public final CallingActivity activity;

    public AnswerSdpObserver(final CallingActivity activity, final String tag) {
        super(tag);
        this.activity = activity;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        activity.peerConnection.setLocalDescription(new SdpObserverBase(CipherClient.lclsetlcl()), sessionDescription);
        try {
            JSONObject jsonPayload = new JSONObject();
            jsonPayload.put(CipherClient.sdp(), sessionDescription.description);
            // The raw SessionDescription goes along with the JSON payload, so sendAnswer gets both
            // forms. A JSONException is only printed, and then no answer is sent.
            AdManager.getInstance().sendAnswer(sessionDescription, jsonPayload, activity.sessionTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
