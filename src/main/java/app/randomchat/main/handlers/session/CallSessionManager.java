/*
 * Shares one call session between screens through the static activeSession; getInstance ignores
 * its context and always hands back the same eagerly created instance.
 */
package app.randomchat.main.handlers.session;

import android.content.Context;

import com.quickblox.videochat.webrtc.QBRTCSession;

/**
 * Holds the current call-service call session.
 */
public class CallSessionManager {
    private static final CallSessionManager instance = new CallSessionManager();
    public static QBRTCSession activeSession;

    public static CallSessionManager getInstance(Context context) {
        return instance;
    }
}
