/*
 * Screen where the user picks an age with a number picker, saves it to shared preferences and
 * moves on to LoginActivity or LogConnectionActivity, with banner and interstitial ads around that
 * step. onCreate reads the ad network modes and unit ids from preferences, with string resources
 * as defaults. It loads one banner and prepares one interstitial path, whose loaders and callbacks
 * live in fields so FallbackAdLoader and the reload-on-dismiss callbacks can share them. The
 * ivLetsGO click handler then navigates and shows whichever interstitial is ready, in the
 * mediation and FAN modes after a 1250 ms delay that onPause and onDestroy cancel.
 */
package com.talbelix.randomchat.strangervideocall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.shawnlin.numberpicker.NumberPicker;

import app.randomchat.handlers.AdNetworkMode;
import app.randomchat.handlers.AppBaseActivity;
import app.randomchat.handlers.dialogs.AdDialogs.AdDelayTimer;
import app.common.ads.request.AdRequestProvider;

import net.idik.lib.cipher.so.CipherClient;

public class SelectAge_User extends AppBaseActivity {

    /**
     * Interstitial mode chosen once in onCreate; the click handler switches on it, so it must be
     * set before any tap.
     */
    public AdNetworkMode adType;
    /**
     * State of the current pending delayed ad show, shared by the click handler, onPause and
     * onDestroy, all of which cancel it.
     */
    public AdDelayTimer delayTimer;
    public Handler delayHandler;
    public Runnable showRunnable;

    public LinearLayout adContainerBan;

    public AdView mAdView_admob;
    public com.facebook.ads.AdView mAdView_fb;

    /**
     * mediationInterstitial and adxInterstitial are null while no ad is ready, and their callbacks
     * clear them when the ad shows or fails to show, so the next tap does not reuse an ad already
     * handed to show.
     */
    public InterstitialAd mediationInterstitial;
    public InterstitialAd adxInterstitial;
    public com.facebook.ads.InterstitialAd fanInterstitial;

    /**
     * Kept as fields because FallbackAdLoader reads mediationCallback and replaces adxCallback and
     * adxLoader from outside this class.
     */
    public FullScreenContentCallback mediationCallback;
    public InterstitialAdLoadCallback mediationLoader;
    public FullScreenContentCallback adxCallback;
    public InterstitialAdLoadCallback adxLoader;

    public NumberPicker number_picker;

    /**
     * Editor of the same preferences file the rest of the class reads; used to store the chosen
     * age under ageofuser.
     */
    public SharedPreferences.Editor mEditor;

    public SharedPreferences prefs = null;

    /**
     * Replaces whatever the banner container holds with a new AdMob banner for the given unit and
     * loads it; the ADX and mediation banner modes both come through here and differ only in the
     * unit id.
     */
    public final void loadBannerAd(String adUnitId) {
        mAdView_admob = new AdView(this);
        mAdView_admob.setAdUnitId(adUnitId);
        adContainerBan.removeAllViews();
        adContainerBan.addView(mAdView_admob);
        // If the container has not been laid out yet its width is 0, and getAdSize then falls back
        // to the full screen width.
        AdSize adSize = getAdSize();
        mAdView_admob.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView_admob.loadAd(adRequest);
    }

    /**
     * Opens this screen from any context with a plain intent carrying no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SelectAge_User.class);
        context.startActivity(intent);
    }

    /**
     * Returns an anchored adaptive banner size, for the current orientation, that matches the
     * container's width in dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // widthPixels is assigned the display density, the pixels-per-dp factor used as the
        // divisor below.
        float widthPixels = outMetrics.density;
        float adWidthPixels = adContainerBan.getWidth();

        // A width of 0 means the container has not been measured yet, so the whole screen width is
        // used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels to dp, truncated: 1080 px at density 2.75 gives 392.7, so 392.
        int adWidth = (int) (adWidthPixels / widthPixels);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userage);

        // The default of 1 selects ADX when the preference was never written.
        int adNetworkMode =
                getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("ad_type_full", 1);

        // 0 = FAN, 2 = mediation, anything else = ADX
        if (adNetworkMode == 0) {
            adType = AdNetworkMode.FAN_WATERFALL;
        } else if (adNetworkMode == 2) {
            adType = AdNetworkMode.MEDIATION_NETWORK;
        } else {
            adType = AdNetworkMode.ADX_WATERFALL;
        }

        // Interstitial unit ids come from preferences and fall back to string resources when no
        // value is stored; both are final so the anonymous callbacks below can reload with them.
        final String mediation_inter = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("MED_FULL", this.getResources().getString(R.string.med_intid));

        final String adx_inter = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("ADX_FULL", this.getResources().getString(R.string.intid));

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        mEditor = prefs.edit();

        adContainerBan = findViewById(R.id.fabbancontainer);

        // Banner mode: 1 or a missing value gives ADX, 2 gives mediation, 0 gives FAN; any other
        // stored number keeps the ADX default.
        AdNetworkMode adNetworkModeban = AdNetworkMode.ADX_WATERFALL;
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("ad_type_banner", 1) == 1) {
            adNetworkModeban = AdNetworkMode.ADX_WATERFALL;
        } else if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("ad_type_banner", 1) == 2) {
            adNetworkModeban = AdNetworkMode.MEDIATION_NETWORK;
        } else if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("ad_type_banner", 1) == 0) {
            adNetworkModeban = AdNetworkMode.FAN_WATERFALL;
        }

        switch (adNetworkModeban) {

            case ADX_WATERFALL: {
                final String banadx_id = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("ADX_BANNER", this.getResources().getString(R.string.banid));
                loadBannerAd(banadx_id);
                break;
            }
            case MEDIATION_NETWORK: {
                final String med_id = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("MED_BANNER", this.getResources().getString(R.string.med_banid));
                loadBannerAd(med_id);
                break;
            }
            // The FAN banner is put into the container only once it has loaded; load errors are
            // ignored, so after a failure nothing is added.
            case FAN_WATERFALL:
                final String fb_id = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", this.getResources().getString(R.string.fanbanid));
                mAdView_fb = new com.facebook.ads.AdView(this, fb_id, com.facebook.ads.AdSize.BANNER_HEIGHT_90);

                AdListener adListener = new AdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        adContainerBan.removeAllViews();
                        adContainerBan.addView(mAdView_fb);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                com.facebook.ads.AdView adView = mAdView_fb;

                com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build();
                mAdView_fb.loadAd(loadAdConfig);
                break;
        }


        // Only the interstitial that matches adType is requested here; the click handler later
        // switches on the same value.
        switch (adType) {
            case ADX_WATERFALL: {
                adxCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        adxInterstitial = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        adxInterstitial = null;
                        Log.d("TAG", "The ad was shown.");
                    }

                    // After dismissal a new ADX ad is requested through adxLoader, so a later tap,
                    // for example after returning to this screen, can have one ready.
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        adxInterstitial = null;
                        InterstitialAd.load(
                                SelectAge_User.this, adx_inter, AdRequestProvider.createAdRequest(), adxLoader);
                    }
                };
                // Stores a loaded ad and attaches adxCallback, which must already be assigned; on
                // failure the field stays null and no retry is made here.
                adxLoader = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        adxInterstitial = interstitialAd;
                        adxInterstitial.setFullScreenContentCallback(adxCallback);
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.i("TAG", loadAdError.getMessage());
                        adxInterstitial = null;
                    }
                };
                InterstitialAd.load(
                        SelectAge_User.this,
                        adx_inter,
                        AdRequestProvider.createAdRequest(),
                        adxLoader);
                break;
            }
            case MEDIATION_NETWORK: {
                // Same show and dismiss handling as the ADX branch, but dismissal reloads the
                // mediation unit through mediationLoader, so the ADX fallback applies to every
                // reload too.
                mediationCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        mediationInterstitial = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mediationInterstitial = null;
                        Log.d("TAG", "The ad was shown.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        mediationInterstitial = null;
                        InterstitialAd.load(
                                SelectAge_User.this,
                                mediation_inter,
                                AdRequestProvider.createAdRequest(),
                                mediationLoader);
                    }
                };

                // falls back to the ADX unit when the mediation ad fails to load
                mediationLoader = new FallbackAdLoader(SelectAge_User.this, adx_inter);

                // mediationCallback is assigned above, before this load, because
                // FallbackAdLoader.onAdLoaded attaches it to the loaded ad.
                InterstitialAd.load(
                        SelectAge_User.this,
                        mediation_inter,
                        AdRequestProvider.createAdRequest(),
                        mediationLoader);
                break;
            }
            case FAN_WATERFALL:
                // FAN interstitial unit from preferences, with the string resource as default; the
                // ad is created and a load started right away, and the click handler checks
                // isAdLoaded before showing it.
                final String fb_id = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_FULL", this.getResources().getString(R.string.fanintid));
                fanInterstitial = new com.facebook.ads.InterstitialAd(this, fb_id);
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                fanInterstitial.loadAd();
                fanInterstitial.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener);
                break;
        }


        // Every branch stores the picked age under ageofuser, then opens LoginActivity when the
        // boolean preference named by CipherClient.callty() is true and LogConnectionActivity
        // otherwise; the branches differ in when that happens relative to the ad.
        findViewById(R.id.ivLetsGO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while an earlier one still waits for its ad drops that wait, so the ad is
                // shown and the next screen opened only once.
                if (delayHandler != null) delayHandler.removeCallbacks(showRunnable);
                if (delayTimer != null) delayTimer.cancel();
                switch (adType) {
                    // ADX mode moves on at once, with no delay, and shows the ad, if one is held,
                    // after starting the next screen.
                    case ADX_WATERFALL: {
                        mEditor.putInt("ageofuser", number_picker.getValue());
                        mEditor.apply();
                        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.callty(), false)) {
                            LoginActivity.launch(SelectAge_User.this);
                        } else {
                            startActivity(new Intent(SelectAge_User.this, LogConnectionActivity.class));
                        }
                        if (adxInterstitial != null) {
                            adxInterstitial.show(SelectAge_User.this);
                        }
                        break;
                    }
                    case MEDIATION_NETWORK: {
                        // A ready mediation ad is shown 1250 ms after the tap, together with the
                        // save and navigation: a tap at time t runs the runnable at t + 1.25 s,
                        // and a new tap before then restarts the wait from that new tap.
                        if (mediationInterstitial != null) {
                            // AdDelayTimer is created with active set to false and started; the
                            // runnable cancels it just before the ad is shown.
                            delayTimer = new AdDelayTimer(SelectAge_User.this);
                            delayTimer.active = false;
                            delayTimer.start();
                            delayHandler = new Handler();
                            showRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (delayTimer != null) delayTimer.cancel();
                                    mEditor.putInt("ageofuser", number_picker.getValue());
                                    mEditor.apply();
                                    if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.callty(), false)) {
                                        LoginActivity.launch(SelectAge_User.this);
                                    } else {
                                        startActivity(new Intent(SelectAge_User.this, LogConnectionActivity.class));
                                    }
                                    // mediationInterstitial is read when the runnable runs, not at
                                    // the tap, and the next screen is started before show is
                                    // called.
                                    mediationInterstitial.show(SelectAge_User.this);
                                }
                            };
                            delayHandler.postDelayed(showRunnable, 1250);
                        } else {
                            // No mediation ad is ready, so the user moves on immediately and an
                            // ADX interstitial is shown if adxInterstitial holds one.
                            mEditor.putInt("ageofuser", number_picker.getValue());
                            mEditor.apply();
                            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.callty(), false)) {
                                LoginActivity.launch(SelectAge_User.this);
                            } else {
                                startActivity(new Intent(SelectAge_User.this, LogConnectionActivity.class));
                            }
                            if (adxInterstitial != null) {
                                adxInterstitial.show(SelectAge_User.this);
                            }
                        }
                        break;
                    }
                    case FAN_WATERFALL:
                        // The FAN ad is used only if the SDK reports it loaded; otherwise the user
                        // moves on immediately with no ad.
                        if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                            delayTimer = new AdDelayTimer(SelectAge_User.this);
                            delayTimer.active = false;
                            delayTimer.start();
                            delayHandler = new Handler();
                            showRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (delayTimer != null) delayTimer.cancel();
                                    // Unlike the other modes, the age is saved and the next screen
                                    // opened only from onInterstitialDismissed of the listener
                                    // passed with the reload below, so navigation waits for the
                                    // user to close the ad.
                                    fanInterstitial.show();
                                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // A new FAN ad is requested so that a later tap can
                                            // show one.
                                            fanInterstitial.loadAd();
                                            mEditor.putInt("ageofuser", number_picker.getValue());
                                            mEditor.apply();
                                            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.callty(), false)) {
                                                LoginActivity.launch(SelectAge_User.this);
                                            } else {
                                                startActivity(new Intent(SelectAge_User.this, LogConnectionActivity.class));
                                            }
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {

                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }
                                    };

                                    // Reloading with this config is what registers the dismissal
                                    // listener, and this happens after show has been called on the
                                    // current ad.
                                    fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig()
                                            .withAdListener(interstitialAdListener).build());
                                }
                            };
                            delayHandler.postDelayed(showRunnable, 1250);
                        } else {
                            // No FAN ad is loaded, so the age is saved and the user moves on at
                            // once.
                            mEditor.putInt("ageofuser", number_picker.getValue());
                            mEditor.apply();
                            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.callty(), false)) {
                                LoginActivity.launch(SelectAge_User.this);
                            } else {
                                startActivity(new Intent(SelectAge_User.this, LogConnectionActivity.class));
                            }
                        }
                        break;
                }

            }
        });

        // The picker is looked up after the click listener is set; this works because the listener
        // reads it only when tapped, by which point onCreate has finished.
        number_picker = findViewById(R.id.number_picker);
        // Shows the last saved age, or 22 when none has been stored.
        number_picker.setValue(prefs.getInt("ageofuser", 22));
    }

    /**
     * Releases the banner views and the FAN interstitial, then drops any pending delayed show and
     * its timer so they cannot run against a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (mAdView_admob != null) {
            mAdView_admob.destroy();
        }
        if (mAdView_fb != null) {
            mAdView_fb.destroy();
        }
        if (fanInterstitial != null) {
            fanInterstitial.destroy();
        }
        super.onDestroy();
        if (delayHandler != null && showRunnable != null) {
            delayHandler.removeCallbacks(showRunnable);
        }
        if (delayTimer != null) {
            delayTimer.cancel();
        }
    }

    /**
     * Pausing also cancels a pending delayed show: leaving the screen within 1250 ms of a tap
     * drops both the ad and the navigation, so the user has to tap again after returning.
     */
    @Override
    public void onPause() {
        if (mAdView_admob != null) {
            mAdView_admob.pause();
        }
        super.onPause();
        // IronSource is told about pause here and about resume in onResume.
        IronSource.onPause(this);
        if (delayHandler != null && showRunnable != null) {
            delayHandler.removeCallbacks(showRunnable);
        }
        if (delayTimer != null) {
            delayTimer.cancel();
        }
    }

    /**
     * Resumes the AdMob banner paused in onPause, if one was created.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (mAdView_admob != null) {
            mAdView_admob.resume();
        }
    }

}
