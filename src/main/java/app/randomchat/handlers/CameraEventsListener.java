/*
 * Reacts to camera events from the WebRTC capturer for a CallActivity. Only a frozen camera has an
 * effect, ending the call through finishCall; every other event is ignored.
 */
package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.CallActivity;

import org.webrtc.CameraVideoCapturer;

public class CameraEventsListener implements CameraVideoCapturer.CameraEventsHandler {

    public final CallActivity activity;

    public CameraEventsListener(final CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraError(final String errorDescription) {
    }

    @Override
    public void onCameraDisconnected() {
    }

    /**
     * A freeze ends the whole call; no attempt is made to restart the camera.
     */
    @Override
    public void onCameraFreezed(final String errorDescription) {
        activity.finishCall();
    }

    @Override
    public void onCameraOpening(final String cameraName) {
    }

    @Override
    public void onFirstFrameAvailable() {
    }

    @Override
    public void onCameraClosed() {
    }
}
