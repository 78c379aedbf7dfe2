/*
 * Implemented by the screen that opens calls; AdManager calls it on the main thread.
 */
package app.randomchat.handlers.connection;

import org.json.JSONObject;

/**
 * Receives a partner's call offer that arrives through the signalling relay.
 */
public interface AdStateListener {
    void openCallScreen(JSONObject offer, boolean isVideo);
}
