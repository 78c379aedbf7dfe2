// Stand-in for the call service's session description (QuickBlox QBRTCSessionDescription): caller, opponents, conference type and a new session id.
package com.quickblox.videochat.webrtc;

import java.util.ArrayList;
import java.util.UUID;

public class QBRTCSessionDescription {
    public final String sessionId = UUID.randomUUID().toString();
    public final Integer callerId;
    public final ArrayList<Integer> opponents;
    public final QBRTCTypes.QBConferenceType conferenceType;

    public QBRTCSessionDescription(Integer callerId, ArrayList<Integer> opponents, QBRTCTypes.QBConferenceType conferenceType) {
        this.callerId = callerId;
        this.opponents = opponents;
        this.conferenceType = conferenceType;
    }
}
