/*
 * Runs the first step of a two-unit interstitial chain for FindMessagePartner: a mediation ad is
 * tried first and, if it fails, the ADX unit named by adxId is loaded. A new pair of ADX callbacks
 * is built on each mediation failure, and both keep this object so they can reach partner and
 * adxId.
 */
package com.talbelix.randomchat.strangervideocall.messages;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.common.ads.request.AdRequestProvider;

/**
 * Load callback for the mediation interstitial. Success fills medInterstitialAd. Failure installs
 * the ADX fallback callbacks on the activity and loads the ADX unit instead.
 */
public class PartnerAdLoadFallback extends InterstitialAdLoadCallback {

    public final FindMessagePartner partner;
    public final String adxId;

    public PartnerAdLoadFallback(FindMessagePartner partner, String adxId) {
        this.partner = partner;
        this.adxId = adxId;
    }

    @Override
    public void onAdLoaded(final com.google.android.gms.ads.interstitial.InterstitialAd ad) {
        partner.medInterstitialAd = ad;
        // The shared medFullScreenCallback is attached to every mediation ad as it arrives.
        partner.medInterstitialAd.setFullScreenContentCallback(partner.medFullScreenCallback);
        Log.i("TAG", "onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError adError) {
        Log.i("TAG", adError.getMessage());
        partner.medInterstitialAd = null;

        // Both callbacks are assigned before the load starts, so they are in place when the ADX ad
        // arrives.
        partner.adxFullScreenCallback = new PartnerFallbackFullScreenCallback(this);

        partner.adxLoadCallback = new PartnerFallbackLoadCallback(this);

        // partner doubles as the load's Context.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(partner, adxId, AdRequestProvider.newAdRequest(),partner.adxLoadCallback);
    }
}
