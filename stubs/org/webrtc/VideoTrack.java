// Stand-in for WebRTC's VideoTrack: a named track and the sinks it feeds.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack {
    public final String id;
    public final List<VideoSink> sinks = new ArrayList<>();

    public VideoTrack(String id) {
        this.id = id;
    }

    /**
     * Only records the sink; no frames follow.
     */
    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }
}
