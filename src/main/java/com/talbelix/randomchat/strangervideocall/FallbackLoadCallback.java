package com.talbelix.randomchat.strangervideocall;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Stores the fallback ADX ad. AdLoadFallback sets adxFullCallback before the load starts. On
 * failure the slot stays null and no retry follows, so taps fall through to the search.
 */
public class FallbackLoadCallback extends InterstitialAdLoadCallback {
    public final AdLoadFallback fallback;

    public FallbackLoadCallback(AdLoadFallback adLoadFallback) {
        this.fallback = adLoadFallback;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.fallback.activity.adxFullAd = interstitialAd;
        this.fallback.activity.adxFullAd.setFullScreenContentCallback(this.fallback.activity.adxFullCallback);
        Log.i("TAG", "onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("TAG", loadAdError.getMessage());
        this.fallback.activity.adxFullAd = null;
    }
}
