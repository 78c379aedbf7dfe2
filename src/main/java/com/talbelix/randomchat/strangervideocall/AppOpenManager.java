/*
 * Tracks how many of the application's activities are started and, when the count leaves zero,
 * shows the app-open ad loaded in advance. The constructor registers this object for lifecycle
 * events and starts the first load. Load results land in appOpenAd, which onActivityStarted takes
 * and clears before showing. The next load starts only on dismissal, so after a failed load or a
 * show that is never dismissed, appOpenAd stays null until fetchAd runs again.
 */
package com.talbelix.randomchat.strangervideocall;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;

import app.common.ads.request.AdRequestProvider;

/**
 * App-open ads: one is loaded at start and after each show, and shown when the app comes to the
 * foreground (its first activity starts).
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public final MainApplication application;
    public AppOpenAd appOpenAd;
    /**
     * Counts activities between onStart and onStop; zero means none is visible.
     */
    public int startedActivities;

    public AppOpenManager(MainApplication application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    public void fetchAd() {
        AppOpenAd.load(application, application.getString(R.string.appopenid), AdRequestProvider.newAdRequest(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        appOpenAd = null;
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count, so only the start that moves it from 0 to 1
        // shows an ad. Switching screens starts the new activity before stopping the old one, so
        // the count goes from 1 to 2 and nothing shows.
        if (startedActivities++ == 0 && appOpenAd != null) {
            AppOpenAd ad = appOpenAd;
            appOpenAd = null;
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    fetchAd();
                }
            });
            ad.show(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
