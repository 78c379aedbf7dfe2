/*
 * Receives the outcome of loading the mediation interstitial for SelectAge_User. A loaded ad goes
 * into the activity's mediationInterstitial with the activity's mediationCallback attached. On
 * failure that field is cleared and an interstitial is requested from the adUnitId given here
 * instead, through fallback callbacks stored on the activity.
 */
package com.talbelix.randomchat.strangervideocall;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.common.ads.request.AdRequestProvider;

/**
 * Load callback for the mediation interstitial; when it fails, loads the ADX interstitial instead.
 */
public class FallbackAdLoader extends InterstitialAdLoadCallback {
    public final SelectAge_User outer;
    public final String adUnitId;

    public FallbackAdLoader(SelectAge_User outer, String adUnitId) {
        this.outer = outer;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        outer.mediationInterstitial = interstitialAd;
        outer.mediationInterstitial.setFullScreenContentCallback(outer.mediationCallback);
        Log.i("TAG", "onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("TAG", loadAdError.getMessage());
        outer.mediationInterstitial = null;
        outer.adxCallback = new FallbackFullScreenCallback(this);
        outer.adxLoader = new FallbackLoadCallback(this);
        // The result of this fallback load goes to the new adxLoader, not back to this object.
        InterstitialAd.load(outer, adUnitId, AdRequestProvider.createAdRequest(), outer.adxLoader);
    }
}
