package com.talbelix.randomchat.strangervideocall;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Stores the fallback ADX ad. AdLoadFallback sets adxFullCallback before the load starts. On
 * failure the slot stays null and no retry follows, so taps fall through to the search.
 * Built with a FallbackAdLoader it is the load callback for SelectAge_User's fallback ADX unit:
 * the ad it stores is shown by the mediation click branch when no mediation ad is ready.
 */
public class FallbackLoadCallback extends InterstitialAdLoadCallback {
    public final AdLoadFallback fallback;
    public final FallbackAdLoader loader;

    public FallbackLoadCallback(AdLoadFallback adLoadFallback) {
        this.fallback = adLoadFallback;
        this.loader = null;
    }

    public FallbackLoadCallback(FallbackAdLoader loader) {
        this.loader = loader;
        this.fallback = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        if (loader != null) {
            loader.outer.adxInterstitial = interstitialAd;
            // This attaches whichever adxCallback the activity holds when the load completes.
            loader.outer.adxInterstitial.setFullScreenContentCallback(loader.outer.adxCallback);
            Log.i("TAG", "onAdLoaded");
            return;
        }
        this.fallback.activity.adxFullAd = interstitialAd;
        this.fallback.activity.adxFullAd.setFullScreenContentCallback(this.fallback.activity.adxFullCallback);
        Log.i("TAG", "onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("TAG", loadAdError.getMessage());
        if (loader != null) {
            // Nothing retries from here.
            loader.outer.adxInterstitial = null;
            return;
        }
        this.fallback.activity.adxFullAd = null;
    }
}
