package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.CallingActivity;

import app.randomchat.handlers.rtc.SdpObserverBase;

import k.a.b_2;
import k.a.c_2;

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
            c_2 jsonPayload = new c_2();
            jsonPayload.B(CipherClient.sdp(), sessionDescription.description);
            AdManager.getInstance().sendAnswer(sessionDescription, jsonPayload, activity.sessionTag);
        } catch (b_2 e) {
            e.printStackTrace();
        }
    }
}
