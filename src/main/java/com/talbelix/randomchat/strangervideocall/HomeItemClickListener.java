package com.talbelix.randomchat.strangervideocall;

import android.content.Intent;
import android.os.Handler;

import com.talbelix.randomchat.strangervideocall.messages.ChatMainScreen;

import app.randomchat.handlers.AdNetworkMode;
import app.randomchat.handlers.ChatScreenAdRunnable;
import app.randomchat.handlers.HomeAdapter;
import app.randomchat.handlers.InterstitialShowRunnable;
import app.randomchat.handlers.MainScreenAdRunnable;
import app.randomchat.handlers.dialogs.AdDialogs;

/**
 * Holds the screen it was created for; set as the home adapter's click listener.
 */
public class HomeItemClickListener implements HomeAdapter.ItemClickListener {

    public final MainScreen screen;

    public HomeItemClickListener(MainScreen screen) {
        this.screen = screen;
    }

    /**
     * Tile 0 opens SelectAge_User once the permissions are granted, tile 1 ChatMainScreen; with a
     * FAN or mediation interstitial loaded the screen opens through the ad runnables after the 1250 ms
     * loading dialog; otherwise the screen opens at once, with a loaded ADX interstitial shown over it.
     */
    @Override
    public void onItemClick(int position) {
        if (position == 0 && !MainScreen.checkPermissions(screen, screen)) {
            return;
        }
        Runnable adRunnable = null;
        if (screen.adNetwork == AdNetworkMode.FAN_WATERFALL && screen.fanInterstitialAd != null && screen.fanInterstitialAd.isAdLoaded()) {
            adRunnable = position == 0 ? new InterstitialShowRunnable(this) : new ChatScreenAdRunnable(this);
        } else if (position == 0 && screen.adNetwork == AdNetworkMode.MEDIATION_NETWORK && screen.medAd != null) {
            adRunnable = new MainScreenAdRunnable(this);
        }
        if (adRunnable != null) {
            screen.resourceHolder = new AdDialogs.AdDelayTimer(screen);
            screen.resourceHolder.active = false;
            screen.resourceHolder.start();
            screen.refreshHandler = new Handler();
            screen.refreshRunnable = adRunnable;
            screen.refreshHandler.postDelayed(adRunnable, 1250);
            return;
        }
        if (position == 0) {
            SelectAge_User.launch(screen);
        } else {
            screen.startActivity(new Intent(screen, ChatMainScreen.class));
        }
        if (screen.adxAd != null) {
            screen.adxAd.show(screen);
        }
    }

}
