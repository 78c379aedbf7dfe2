package com.talbelix.randomchat.strangervideocall;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.common.ads.request.AdRequestProvider;

/**
 * Show callback for the fallback ADX ad. Showing or failing clears adxFullAd, so the same ad never
 * shows twice. Only dismissal loads the next one, through the activity's current load callback.
 * Built with a FallbackAdLoader it is the full-screen callback for the ADX ad loaded after a
 * mediation failure: it nulls outer.adxInterstitial once the ad shows or fails, so that instance
 * is shown only once.
 */
public class FallbackFullScreenCallback extends FullScreenContentCallback {
    public final AdLoadFallback fallback;
    public final FallbackAdLoader loader;

    public FallbackFullScreenCallback(AdLoadFallback adLoadFallback) {
        this.fallback = adLoadFallback;
        this.loader = null;
    }

    public FallbackFullScreenCallback(FallbackAdLoader loader) {
        this.loader = loader;
        this.fallback = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {

        Log.d("TAG", "The ad was dismissed.");
        if (loader != null) {
            loader.outer.adxInterstitial = null;
            // This reloads with outer.adxLoader as it is at dismissal time, normally the
            // FallbackLoadCallback installed alongside this callback.
            InterstitialAd.load(loader.outer, loader.adUnitId, AdRequestProvider.createAdRequest(), loader.outer.adxLoader);
            return;
        }
        this.fallback.activity.adxFullAd = null;
        InterstitialAd.load(this.fallback.activity, this.fallback.adxFullId, AdRequestProvider.newAdRequest(), this.fallback.activity.adxFullLoadCallback);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        if (loader != null) {
            loader.outer.adxInterstitial = null;
        } else {
            this.fallback.activity.adxFullAd = null;
        }
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (loader != null) {
            loader.outer.adxInterstitial = null;
        } else {
            this.fallback.activity.adxFullAd = null;
        }
        Log.d("TAG", "The ad was shown.");
    }
}
