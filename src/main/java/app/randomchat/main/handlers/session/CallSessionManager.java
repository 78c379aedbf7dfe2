package app.randomchat.main.handlers.session;

import android.content.Context;

import d.k.f.a.j0;

/**
 * Holds the current call-service call session.
 */
public class CallSessionManager {
    private static final CallSessionManager instance = new CallSessionManager();
    public static j0 activeSession;

    public static CallSessionManager getInstance(Context context) {
        return instance;
    }
}
