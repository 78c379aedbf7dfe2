/*
 * Runs when the home screen's age-selection entry is chosen. It cancels the pending ad delay
 * timer, shows the interstitial ad, and loads it again with a listener attached. Only when that
 * listener reports a dismissal does it reload the ad and launch SelectAge_User, so navigation
 * waits for the ad to close.
 */
package app.randomchat.handlers;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.talbelix.randomchat.strangervideocall.HomeItemClickListener;
import com.talbelix.randomchat.strangervideocall.SelectAge_User;

import app.randomchat.handlers.dialogs.AdDialogs.AdDelayTimer;

public class InterstitialShowRunnable implements Runnable {

    public final HomeItemClickListener host;

    public InterstitialShowRunnable(HomeItemClickListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        AdDelayTimer timer = host.screen.resourceHolder;
        // A null timer means none was started, so cancelling is skipped.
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
                host.screen.fanInterstitialAd.loadAd();
                SelectAge_User.launch(host.screen);
            }

            // Errors, loads, clicks and impressions are ignored, so a failed load never leads on
            // to SelectAge_User.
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
