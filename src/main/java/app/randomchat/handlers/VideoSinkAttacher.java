/*
 * Makes the CallingActivity's remote view visible and adds it as a sink of the given video track,
 * so the track's frames are drawn there. Any exception is printed and otherwise ignored.
 */
package app.randomchat.handlers;

import android.view.View;

import com.talbelix.randomchat.strangervideocall.CallingActivity;

import org.webrtc.VideoTrack;

public class VideoSinkAttacher implements Runnable {
    public final CallingActivity activity;
    public final VideoTrack track;

    public VideoSinkAttacher(final CallingActivity activity, final VideoTrack track) {
        this.activity = activity;
        this.track = track;
    }

    @Override
    public void run() {
        try {
            // Visibility is set first, so if addSink throws, the view stays visible without any
            // frames.
            activity.remoteView.setVisibility(View.VISIBLE);
            this.track.addSink(activity.remoteView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
