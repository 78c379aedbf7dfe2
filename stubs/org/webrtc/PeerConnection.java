// Stand-in for WebRTC's PeerConnection: no media or network; descriptions are made locally, and the remote track appears once both are set.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class PeerConnection {
    public interface Observer {
        void onAddTrack(VideoTrack track);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Observer observer;
    private final long sessionId = new Random().nextLong() & Long.MAX_VALUE;
    public SessionDescription localDescription;
    public SessionDescription remoteDescription;
    private boolean trackAdded;
    private boolean closed;

    public PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public void createOffer(SdpObserver sdpObserver) {
        create(sdpObserver, SessionDescription.Type.OFFER);
    }

    /** Needs the remote offer to be set first. */
    public void createAnswer(final SdpObserver sdpObserver) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            post(new Runnable() {
                @Override
                public void run() {
                    sdpObserver.onCreateFailure("no remote offer to answer");
                }
            });
            return;
        }
        create(sdpObserver, SessionDescription.Type.ANSWER);
    }

    private void create(final SdpObserver sdpObserver, SessionDescription.Type type) {
        // Each description is a fixed minimal SDP with no candidates or codecs, where WebRTC
        // builds it from the added media.
        final SessionDescription description = new SessionDescription(type, "v=0\r\no=- " + sessionId
                + " 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=video 9 RTP/AVP 96\r\na=" + type.name().toLowerCase() + "\r\n");
        post(new Runnable() {
            @Override
            public void run() {
                sdpObserver.onCreateSuccess(description);
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        localDescription = description;
        descriptionSet(sdpObserver);
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        remoteDescription = description;
        descriptionSet(sdpObserver);
    }

    private void descriptionSet(final SdpObserver sdpObserver) {
        post(new Runnable() {
            @Override
            public void run() {
                sdpObserver.onSetSuccess();
            }
        });
        // A remote track is reported once, when both descriptions are set, whatever they contain,
        // where WebRTC reports the tracks named in the remote description.
        if (localDescription != null && remoteDescription != null && !trackAdded) {
            trackAdded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    observer.onAddTrack(new VideoTrack("remote"));
                }
            });
        }
    }

    /** Ends the connection; no callback follows. */
    public void close() {
        closed = true;
    }

    private void post(final Runnable callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    callback.run();
                }
            }
        });
    }
}
