// Stand-in for WebRTC's SdpObserver: answers of PeerConnection's create and set calls.
package org.webrtc;

/**
 * Lacks WebRTC's onSetFailure.
 */
public interface SdpObserver {
    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);
}
