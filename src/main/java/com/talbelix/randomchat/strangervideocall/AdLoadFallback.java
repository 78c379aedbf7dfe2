/*
 * Load callback for the mediation interstitial of SearchFriendActivity. A loaded ad goes into
 * admobFullAd with the activity's mediation show callback attached. A failed load clears that slot
 * and starts loading the ADX unit in its place.
 */
package com.talbelix.randomchat.strangervideocall;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.common.ads.request.AdRequestProvider;

public class AdLoadFallback extends InterstitialAdLoadCallback {
    public final SearchFriendActivity activity;
    public final String adxFullId;

    public AdLoadFallback(SearchFriendActivity searchFriendActivity, String adxFullId) {
        this.activity = searchFriendActivity;
        this.adxFullId = adxFullId;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.activity.admobFullAd = interstitialAd;
        this.activity.admobFullAd.setFullScreenContentCallback(this.activity.admobFullCallback);
        Log.i("TAG", "onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("TAG", loadAdError.getMessage());
        this.activity.admobFullAd = null;
        // Both fallback callbacks are assigned before the load starts, because
        // FallbackLoadCallback attaches adxFullCallback at the moment the ADX ad arrives.
        this.activity.adxFullCallback = new FallbackFullScreenCallback(this);
        this.activity.adxFullLoadCallback = new FallbackLoadCallback(this);
        InterstitialAd.load(this.activity, this.adxFullId, AdRequestProvider.newAdRequest(), this.activity.adxFullLoadCallback);
    }
}
