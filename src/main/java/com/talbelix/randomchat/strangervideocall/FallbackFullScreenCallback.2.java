package com.talbelix.randomchat.strangervideocall;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.common.ads.request.AdRequestProvider;

/**
 * Full-screen callback for the ADX ad loaded after a mediation failure. It nulls
 * outer.adxInterstitial once the ad shows or fails, so that instance is shown only once.
 */
public class FallbackFullScreenCallback extends FullScreenContentCallback {
    public final FallbackAdLoader loader;

    public FallbackFullScreenCallback(FallbackAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        loader.outer.adxInterstitial = null;
        // This reloads with outer.adxLoader as it is at dismissal time, normally the
        // FallbackLoadCallback installed alongside this callback.
        InterstitialAd.load(loader.outer, loader.adUnitId, AdRequestProvider.createAdRequest(), loader.outer.adxLoader);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        loader.outer.adxInterstitial = null;
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loader.outer.adxInterstitial = null;
        Log.d("TAG", "The ad was shown.");
    }
}
