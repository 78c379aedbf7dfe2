/*
 * Runs when the chat entry is chosen on the home screen. It cancels the screen's pending ad delay
 * timer, shows the interstitial ad, and then loads it again with a listener attached. Opening
 * ChatMainScreen waits for a dismissal reported to that listener.
 */
package app.randomchat.handlers;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.talbelix.randomchat.strangervideocall.HomeItemClickListener;
import com.talbelix.randomchat.strangervideocall.messages.ChatMainScreen;

import app.randomchat.handlers.dialogs.AdDialogs.AdDelayTimer;

public class ChatScreenAdRunnable implements Runnable {

    public final HomeItemClickListener host;

    public ChatScreenAdRunnable(HomeItemClickListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        AdDelayTimer timer = host.screen.resourceHolder;
        // The timer is null when none was started, so it is only cancelled when present.
        if (timer != null) {
            timer.cancel();
        }
        host.screen.fanInterstitialAd.show();
        host.screen.fanInterstitialAd.loadAd(host.screen.fanInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // On dismissal the ad is loaded once more for the next use, and only then is
                // ChatMainScreen opened.
                host.screen.fanInterstitialAd.loadAd();
                host.screen.startActivity(new Intent(host.screen,ChatMainScreen.class));
            }

            // Errors, loads, clicks and impressions are all ignored. A failed load therefore never
            // opens ChatMainScreen.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build());
    }
}
