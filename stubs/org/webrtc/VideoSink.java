// Stand-in for WebRTC's VideoSink: something a video track feeds (the stand-in carries no frames).
package org.webrtc;

/**
 * Lacks WebRTC's onFrame.
 */
public interface VideoSink {
}
