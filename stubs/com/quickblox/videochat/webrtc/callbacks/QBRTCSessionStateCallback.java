// Stand-in for the call service's session state callbacks (QuickBlox QBRTCSessionStateCallback): no remote peer ever calls them, so it declares nothing.
package com.quickblox.videochat.webrtc.callbacks;

public interface QBRTCSessionStateCallback {
}
