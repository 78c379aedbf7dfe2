/*
 * After a camera switch, turns mirroring of the CallingActivity's local preview on or off to match
 * the camera now in use. Switch errors are ignored.
 */
package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.CallingActivity;

import org.webrtc.CameraVideoCapturer;

public class CameraSwitchListener implements CameraVideoCapturer.CameraSwitchHandler {
    public final CallingActivity activity;

    public CameraSwitchListener(CallingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        // Mirroring is on exactly when the front camera is active and off for any other camera.
        if (isFrontCamera) {
            activity.localView.setMirror(true);
        } else {
            activity.localView.setMirror(false);
        }
    }

    @Override
    public void onCameraSwitchError(String errorDescription) {
    }
}
