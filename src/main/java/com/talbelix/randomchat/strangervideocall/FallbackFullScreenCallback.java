package com.talbelix.randomchat.strangervideocall;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.common.ads.request.AdRequestProvider;

/**
 * Show callback for the fallback ADX ad. Showing or failing clears adxFullAd, so the same ad never
 * shows twice. Only dismissal loads the next one, through the activity's current load callback.
 */
public class FallbackFullScreenCallback extends FullScreenContentCallback {
    public final AdLoadFallback fallback;

    public FallbackFullScreenCallback(AdLoadFallback adLoadFallback) {
        this.fallback = adLoadFallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {

        Log.d("TAG", "The ad was dismissed.");
        this.fallback.activity.adxFullAd = null;
        InterstitialAd.load(this.fallback.activity, this.fallback.adxFullId, AdRequestProvider.newAdRequest(), this.fallback.activity.adxFullLoadCallback);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

        this.fallback.activity.adxFullAd = null;
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {

        this.fallback.activity.adxFullAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
