// Stand-in for the call service's base call session (QuickBlox BaseSession): the session states.
package com.quickblox.videochat.webrtc;

public class BaseSession {
    public enum QBRTCSessionState {
        QB_RTC_SESSION_NEW,
        QB_RTC_SESSION_PENDING
    }
}
