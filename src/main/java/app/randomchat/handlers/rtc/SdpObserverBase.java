/*
 * Turns the WebRTC SdpObserver callbacks into log lines under the given tag: creation and set
 * successes at debug level, creation failures with their message at error level. Subclasses
 * override onCreateSuccess to use the description.
 */
package app.randomchat.handlers.rtc;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * SdpObserver that logs each answer under its tag; subclasses act on a created description.
 */
public class SdpObserverBase implements SdpObserver {
    public final String tag;

    public SdpObserverBase(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d(tag, "onCreateSuccess");
    }

    @Override
    public void onSetSuccess() {
        Log.d(tag, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String error) {
        Log.e(tag, "onCreateFailure " + error);
    }
}
