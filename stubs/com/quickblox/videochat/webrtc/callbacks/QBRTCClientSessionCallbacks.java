// Stand-in for the call service's session event callbacks (QuickBlox QBRTCClientSessionCallbacks): no remote peer ever calls them, so it declares nothing.
package com.quickblox.videochat.webrtc.callbacks;

public interface QBRTCClientSessionCallbacks {
}
