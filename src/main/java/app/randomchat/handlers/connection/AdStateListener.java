package app.randomchat.handlers.connection;

import k.a.c_2;

/**
 * Receives a partner's call offer that arrives through the signalling relay.
 */
public interface AdStateListener {
    void openCallScreen(c_2 offer, boolean isVideo);
}
