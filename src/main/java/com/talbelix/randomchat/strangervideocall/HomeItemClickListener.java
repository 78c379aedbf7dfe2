package com.talbelix.randomchat.strangervideocall;

import app.randomchat.handlers.HomeAdapter;

/**
 * Holds the screen it was created for; set as the home adapter's click listener.
 */
public class HomeItemClickListener implements HomeAdapter.ItemClickListener {

    public final MainScreen screen;

    public HomeItemClickListener(MainScreen c) {
        this.screen = c;
    }

}
