package com.talbelix.randomchat.strangervideocall;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback for the fallback ADX unit. The ad it stores is shown by the mediation click branch
 * when no mediation ad is ready.
 */
public class FallbackLoadCallback extends InterstitialAdLoadCallback {
    public final FallbackAdLoader loader;

    public FallbackLoadCallback(FallbackAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        loader.outer.adxInterstitial = interstitialAd;
        // This attaches whichever adxCallback the activity holds when the load completes.
        loader.outer.adxInterstitial.setFullScreenContentCallback(loader.outer.adxCallback);
        Log.i("TAG", "onAdLoaded");

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("TAG", loadAdError.getMessage());
        // Nothing retries from here.
        loader.outer.adxInterstitial = null;
    }
}
