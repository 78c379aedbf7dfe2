/*
 * Adds two app-wide fields to ChatApplication, the call flow's SessionManager and the current
 * Callbacks receiver; other code assigns both.
 */
package app.randomchat.handlers.base;

import app.chat.ChatApplication;
import app.event.callback.Callbacks;
import app.randomchat.handlers.session.SessionManager;

/**
 * Application base: runs the chat application's start and holds the call flow's shared session
 * manager and the current Callbacks receiver.
 */
public class BaseApplication extends ChatApplication {
    public SessionManager sessionManager;
    public Callbacks callbacks;
}
