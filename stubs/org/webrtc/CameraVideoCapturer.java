// Stand-in for WebRTC's camera capturer: no device; start, stop and switch report through the handlers on the main Looper.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

public class CameraVideoCapturer {
    public interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    public interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final CameraEventsHandler events;
    /** The local video the camera produces. */
    public final VideoTrack track = new VideoTrack("camera");
    public boolean front = true;

    /** events may be null. */
    public CameraVideoCapturer(CameraEventsHandler events) {
        this.events = events;
    }

    /**
     * No frames are made: opening and first frame are reported straight away, with "front" or
     * "back" as the name where WebRTC passes the device's camera name.
     */
    public void startCapture() {
        if (events != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    events.onCameraOpening(front ? "front" : "back");
                    events.onFirstFrameAvailable();
                }
            });
        }
    }

    public void stopCapture() {
        if (events != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    events.onCameraClosed();
                }
            });
        }
    }

    public void switchCamera(final CameraSwitchHandler handler) {
        front = !front;
        final boolean isFront = front;
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onCameraSwitchDone(isFront);
            }
        });
    }
}
