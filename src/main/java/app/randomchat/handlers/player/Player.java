package app.randomchat.handlers.player;

import app.randomchat.handlers.call.CallScreen;

/**
 * The call screen the application holds while a call is up (MainApplication.player).
 */
public class Player extends CallScreen {
}
