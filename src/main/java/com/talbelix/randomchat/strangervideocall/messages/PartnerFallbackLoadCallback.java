/*
 * Receives the ADX unit's load result for FindMessagePartner. PartnerAdLoadFallback creates it and
 * also reuses it for the reload after each dismissal.
 */
package com.talbelix.randomchat.strangervideocall.messages;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback for the ADX fallback unit. It stores the ad in adxInterstitialAd and attaches
 * adxFullScreenCallback, which the fallback set before loading.
 */
public class PartnerFallbackLoadCallback extends InterstitialAdLoadCallback {

    public final PartnerAdLoadFallback fallback;

    public PartnerFallbackLoadCallback(PartnerAdLoadFallback fallback) {
        this.fallback = fallback;
    }

    @Override
    public void onAdLoaded(final com.google.android.gms.ads.interstitial.InterstitialAd ad) {
        fallback.partner.adxInterstitialAd = ad;
        // The callback is read here at load time, not when this object was built.
        fallback.partner.adxInterstitialAd.setFullScreenContentCallback(fallback.partner.adxFullScreenCallback);
        Log.i("TAG", "onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError adError) {
        Log.i("TAG", adError.getMessage());
        // No retry starts on failure, so the partner is left with no ADX ad.
        fallback.partner.adxInterstitialAd = null;
    }
}
