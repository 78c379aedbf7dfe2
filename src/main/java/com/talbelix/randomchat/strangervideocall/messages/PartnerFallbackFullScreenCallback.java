/*
 * Handles the life of a shown ADX interstitial for FindMessagePartner. Every outcome drops the
 * stored ad so it can't be shown twice, and only dismissal starts a fresh ADX load. Because the
 * field is already null once the ad shows, a failed show leaves neither an ad nor a reload.
 */
package com.talbelix.randomchat.strangervideocall.messages;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

import app.common.ads.request.AdRequestProvider;

/**
 * Full-screen callback for the ADX fallback ad. It clears adxInterstitialAd when the ad shows,
 * fails or is dismissed. After dismissal it loads the ADX unit again.
 */
public class PartnerFallbackFullScreenCallback extends FullScreenContentCallback {

    /**
     * Gives access to the partner activity and to the ADX unit id used for the reload.
     */
    public final PartnerAdLoadFallback fallback;

    public PartnerFallbackFullScreenCallback(PartnerAdLoadFallback fallback) {
        this.fallback = fallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d("TAG", "The ad was dismissed.");
        // Make sure to set your reference to null so you don't
        // show it a second time.
        fallback.partner.adxInterstitialAd = null;
        // Reads adxLoadCallback when this runs. The fallback has already set it to its own load
        // listener.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(fallback.partner, fallback.adxId, AdRequestProvider.newAdRequest(), fallback.partner.adxLoadCallback);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        // Called when fullscreen content failed to show.
        // Make sure to set your reference to null so you don't
        // show it a second time.
        fallback.partner.adxInterstitialAd = null;
        // No load starts here, so a show failure leaves adxInterstitialAd null until another load
        // runs.
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        // Make sure to set your reference to null so you don't
        // show it a second time.
        fallback.partner.adxInterstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
