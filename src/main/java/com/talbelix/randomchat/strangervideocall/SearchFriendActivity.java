/*
 * Runs the search screen. It picks the interstitial and banner networks from integer settings,
 * preloads the chosen ads in onCreate, and on a tap of the start button either shows a ready
 * interstitial or goes on toward the stranger search. A search needs AdManager's lastStatus to be
 * loaded; if it is not, the tap calls loadAd, polls the returned result until it is loaded or the
 * retries run out, and only then sends the search request through requestConnection. The loaded-ad
 * fields and their callbacks are shared with AdLoadFallback and the fallback callbacks, which also
 * write adxFullAd. onPause, onResume and onDestroy pause, reset or clean up the banners, the
 * queued runnables, the dialog and the AdManager listener.
 */
package com.talbelix.randomchat.strangervideocall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;

import app.common.ads.request.AdRequestProvider;
import app.connection.core.data.result.AdLoadResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import backend.QueryJsonObjectRequest;
import app.randomchat.handlers.dialogs.ProgressDialogs.LoadingDialog;
import app.randomchat.handlers.dialogs.AdDialogs.AdDelayTimer;
import app.randomchat.handlers.connection.AdManager;
import app.randomchat.handlers.connection.AdStateListener;
import app.randomchat.handlers.AdNetworkMode;
import app.randomchat.handlers.SearchFriendErrorListener;
import app.randomchat.handlers.SearchFriendRequest;
import app.randomchat.handlers.SearchFriendResponseListener;
import app.randomchat.handlers.SearchFriendSilentErrorListener;
import app.randomchat.handlers.SearchFriendUidRequest;
import app.randomchat.handlers.SearchFriendResponseHandler;
import app.randomchat.handlers.UrlCrypto;
import app.chat.ChatApplication;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

/**
 * Registers itself as AdManager's listener in onCreate and again before each fresh loadAd.
 * onDestroy unhooks it only while it is still the registered listener.
 */
public class SearchFriendActivity extends AppCompatActivity implements AdStateListener {

    /**
     * One full turn about the view's centre every 2000 ms, repeated forever. It is started on the
     * spinner image when a search begins and cleared in onResume.
     */
    public RotateAnimation spinAnimation;
    public LinearLayout bannerContainer, searchButtonLayout;
    public com.facebook.ads.AdView fanBannerView;
    public Button startButton;
    public TextView searchingLabel;
    public LoadingDialog pgd;
    /**
     * The adDelay pair runs the 1250 ms wait before a FAN or mediation interstitial is shown. The
     * retry pair polls the AdManager result. onPause and onDestroy remove both, so no queued post
     * runs after the screen leaves.
     */
    public Handler adDelayHandler, retryHandler;
    public Runnable adDelayRunnable, retryRunnable;
    public AdDelayTimer adDelayTimer;
    public InterstitialAd fanFullAd;
    /**
     * Loaded ads waiting to be shown; null means none is ready. Each is set by its load callback
     * and cleared as soon as it shows or fails to show, so a tap never shows the same instance
     * twice. adxFullAd is also filled by FallbackLoadCallback after a mediation load fails.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobFullAd, adxFullAd;
    public com.google.android.gms.ads.AdView admobBannerView;
    /**
     * Fixed once in onCreate from ad_type_full. The start button's click handler switches on it to
     * decide which slot to check.
     */
    public AdNetworkMode adNetworkType;
    public SharedPreferences.Editor prefsEditor;
    public ImageView spinnerImage;
    public String url;
    /**
     * retryCount counts polls of the AdManager result and is reset to 1 before each fresh load and
     * after giving up. With maxRetries at 6 the poll runs at most six times.
     */
    public int retryCount = 1;
    public int maxRetries = 6;
    /**
     * Kept as fields because the reloads inside the show callbacks pass the same load callback
     * again. AdLoadFallback overwrites both adx fields with its fallback versions when a mediation
     * load fails.
     */
    public InterstitialAdLoadCallback adxFullLoadCallback;
    public FullScreenContentCallback adxFullCallback;
    public InterstitialAdLoadCallback admobFullLoadCallback;
    public FullScreenContentCallback admobFullCallback;
    public SharedPreferences prefs = null;
    /**
     * Passed to AdManager.loadAd. onCreate replaces this default with the self_username intent
     * extra, which is null when the intent lacks it.
     */
    public String self_username = " ";
    /**
     * Cleared by openCallScreen. If it is still set when the activity pauses, onPause sends the
     * second, uid-based request.
     */
    public boolean pendingRequest = false;

    /**
     * Starts the search by queueing a GET on TransferThreadPool. The response goes to
     * SearchFriendResponseHandler and errors go to SearchFriendErrorListener. With no network it
     * only shows a dialog and queues nothing.
     */
    public void requestConnection() {
        if (MainApplication.instance.isNetworkConnected()) {
            try {
                // The base address is read from shared preferences, with a CipherClient default,
                // and is decrypted before the search path is appended. If decryption or queueing
                // throws, the stack trace is printed and no request goes out.
                String livetalkVal = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip());
                url = UrlCrypto.decrypt(livetalkVal) + CipherClient.ncurlg();
                TransferThreadPool.getInstance(SearchFriendActivity.this).add(new SearchFriendRequest(SearchFriendActivity.this, Request.Method.GET, url, null, new SearchFriendResponseHandler(SearchFriendActivity.this), new SearchFriendErrorListener(SearchFriendActivity.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            MainApplication.instance.showHeaderDialog(SearchFriendActivity.this, "Internet Requires!", "Internet requires to get connected..", "OK");

    }

    /**
     * Returns an anchored adaptive banner size whose width in dp is the container's pixel width
     * divided by the screen density. When the container has no width yet, the full screen width is
     * used. Example: density 2.75 and a 1080 px screen give 1080 / 2.75 ≈ 392.7, truncated to 392
     * dp.
     */
    public final AdSize computeBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // widthPixels holds the display density here, the divisor that turns pixels into dp.
        float widthPixels = outMetrics.density;
        float adWidthPixels = bannerContainer.getWidth();

        // getWidth returns 0 before the container has been laid out, so the screen width stands in
        // for it.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / widthPixels);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(SearchFriendActivity.this, adWidth);
    }

    /**
     * Replaces whatever the container holds with a new AdView for the given unit, sized by
     * computeBannerSize, and starts loading it. The view is kept in admobBannerView for pause,
     * resume and destroy. This must run after bannerContainer has been assigned, since the sizing
     * reads its width.
     */
    public final void loadBannerAd(String string) {
        admobBannerView = new com.google.android.gms.ads.AdView(this);
        admobBannerView.setAdUnitId(string);
        bannerContainer.removeAllViews();
        bannerContainer.addView(admobBannerView);
        admobBannerView.setAdSize(computeBannerSize());
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBannerView.loadAd(adRequest);
    }

    /**
     * Clears pendingRequest so onPause sends no uid request. It then opens CallingActivity with
     * the match JSON as a string extra and the video flag; both extra keys come from CipherClient.
     */
    public final void openCallScreen(JSONObject jsb, boolean isVideo) {
        pendingRequest = false;
        Intent intent = new Intent(SearchFriendActivity.this, CallingActivity.class);
        intent.putExtra(CipherClient.rtcjsn(), jsb.toString());
        intent.putExtra(CipherClient.ivcall(), isVideo);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching);
        // 0 maps to FAN_WATERFALL and 2 to MEDIATION_NETWORK. 1, the default, and any other value,
        // for example 7, map to ADX_WATERFALL.
        int adTypeFullScreenAd = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("ad_type_full", 1);
        switch (adTypeFullScreenAd) {
            case 0:
                adNetworkType = AdNetworkMode.FAN_WATERFALL;
                break;
            case 2:
                adNetworkType = AdNetworkMode.MEDIATION_NETWORK;
                break;
            case 1:
            default:
                adNetworkType = AdNetworkMode.ADX_WATERFALL;
                break;
        }
        // Unit ids come from preferences, with string resources as defaults. They are final
        // because the anonymous callbacks below capture them for their reloads.
        final String medFullId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("MED_FULL", getResources().getString(R.string.med_intid));
        final String adxFullId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("ADX_FULL", getResources().getString(R.string.intid));
        spinnerImage = findViewById(R.id.rvcfg);
        searchButtonLayout = findViewById(R.id.searchbutt);
        searchingLabel = findViewById(R.id.searching);
        startButton = findViewById(R.id.splashimage);
        pgd = new LoadingDialog(SearchFriendActivity.this);
        pgd.cancelable = false;
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Resets the alternation flag, so the first tap after the screen opens tries an ad.
        prefsEditor.putBoolean("adshownpref", false);
        prefsEditor.apply();
        // Registered before any load, so AdManager updates reach this activity from the start.
        AdManager.getInstance().listener = this;
        switch (adNetworkType) {
            case ADX_WATERFALL:
                // The dismiss handler clears the slot and reloads through adxFullLoadCallback.
                // That callback is assigned just below, before any ad can be shown.
                adxFullCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        Log.d("TAG", "The ad was dismissed.");
                        adxFullAd = null;
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchFriendActivity.this, adxFullId, AdRequestProvider.newAdRequest(), adxFullLoadCallback);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        adxFullAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        adxFullAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                };

                // Stores the loaded ad and attaches adxFullCallback to it. On failure the slot
                // stays null and this callback schedules no retry, so taps go straight to the
                // search.
                adxFullLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        adxFullAd = interstitialAd;
                        adxFullAd.setFullScreenContentCallback(adxFullCallback);
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the error
                        Log.i("TAG", adError.getMessage());
                        adxFullAd = null;
                    }
                };
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, adxFullId, AdRequestProvider.newAdRequest(), adxFullLoadCallback);
                break;
            case FAN_WATERFALL:
                // The FAN interstitial starts loading at once. The click branch checks isAdLoaded
                // before showing it.
                String fanFullId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_FULL", getResources().getString(R.string.fanintid));
                fanFullAd = new InterstitialAd(SearchFriendActivity.this, fanFullId);
                fanFullAd.loadAd();
                InterstitialAdListener adListener = new InterstitialAdListener() {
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
                fanFullAd.buildLoadAdConfig()
                        .withAdListener(adListener);
                break;
            case MEDIATION_NETWORK:
                // Works like the ADX show callback, except that dismissal reloads the mediation
                // unit through admobFullLoadCallback. That callback is an AdLoadFallback, so each
                // later mediation failure tries the ADX unit again.
                admobFullCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        Log.d("TAG", "The ad was dismissed.");
                        admobFullAd = null;
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchFriendActivity.this, medFullId, AdRequestProvider.newAdRequest(), admobFullLoadCallback);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        admobFullAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        admobFullAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                };

                // Falls back to the ADX interstitial when the mediation one fails to load
                admobFullLoadCallback = new AdLoadFallback(this, adxFullId);
                // admobFullCallback must already exist here, since AdLoadFallback attaches it when
                // the mediation ad arrives.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, medFullId, AdRequestProvider.newAdRequest(), admobFullLoadCallback);
                break;
        }

        // Assigned after the interstitial setup and before any banner sizing, because
        // computeBannerSize reads its width.
        bannerContainer = (LinearLayout) findViewById(R.id.fabbancontainer);

        // Uses the same mapping as ad_type_full but reads a separate key, so the banner network
        // can differ from the interstitial network.
        int adTypeBanner = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("ad_type_banner", 1);
        AdNetworkMode mode;
        switch (adTypeBanner) {
            case 0:
                mode = AdNetworkMode.FAN_WATERFALL;
                break;
            case 2:
                mode = AdNetworkMode.MEDIATION_NETWORK;
                break;
            case 1:
            default:
                mode = AdNetworkMode.ADX_WATERFALL;
                break;
        }
        switch (mode) {
            case ADX_WATERFALL:
                // Reserves the adaptive banner's height up front, so the container already has
                // that height while the ad loads.
                bannerContainer.setMinimumHeight(computeBannerSize().getHeightInPixels(this));
                String adxbannerid = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("ADX_BANNER", getResources().getString(R.string.banid));
                loadBannerAd(adxbannerid);
                break;
            case FAN_WATERFALL:
                String fanBannerId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.fanbanid));
                // The FAN banner is added to the container only in onAdLoaded, so the container
                // stays empty if that load fails.
                fanBannerView = new com.facebook.ads.AdView(SearchFriendActivity.this, fanBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                AdListener adListener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(fanBannerView);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                fanBannerView.loadAd(fanBannerView.buildLoadAdConfig().withAdListener(adListener).build());
                break;
            case MEDIATION_NETWORK:
                bannerContainer.setMinimumHeight(computeBannerSize().getHeightInPixels(this));
                String medbannerid = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("MED_BANNER", getResources().getString(R.string.med_banid));
                loadBannerAd(medbannerid);
                break;
        }
        spinAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(2000);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        Interpolator interpolatorForShake = new LinearInterpolator();
        // A linear interpolator keeps the speed constant, so the repeats join into one continuous
        // spin.
        spinAnimation.setInterpolator(interpolatorForShake);

        // Rewrites each link in the terms text as a TermsLinkSpan with the same range and flags. A
        // click then opens TermsFullActivity instead of following the URL.
        TextView tv_message = (TextView) findViewById(R.id.linksdsn);
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned messageText = (Spanned) tv_message.getText();
        TermsLinkSpan.LinkClickListener listener = new TermsLinkSpan.LinkClickListener() {
            @Override
            public void onLinkClicked() {
                startActivity(new Intent(SearchFriendActivity.this, TermsFullActivity.class));
            }
        };

        SpannableString spannableString = new SpannableString(messageText);
        URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            int flags = spannableString.getSpanFlags(span);
            spannableString.removeSpan(span); // remove old span (don't worry, it's a copy)
            spannableString.setSpan(new TermsLinkSpan(span.getURL(), listener), start, end, flags);
        }

        tv_message.setText(spannableString);

        try {
            // Replaces the " " default; the result is null if the extra is absent.
            self_username = getIntent().getStringExtra("self_username");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Taps alternate. With adshownpref false and an ad ready, the tap shows the ad, sets the
        // flag and returns without searching; the next tap sees true, clears it and goes on to the
        // search. If no ad is ready, the tap searches at once and the flag stays false.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!prefs.getBoolean("adshownpref", false)) {


                    switch (adNetworkType) {
                        case ADX_WATERFALL:
                            if (adxFullAd != null) {
                                // The ADX ad is shown at once, with no delay timer.
                                adxFullAd.show(SearchFriendActivity.this);
                                prefsEditor.putBoolean("adshownpref", true);
                                prefsEditor.commit();
                                return;
                            }
                            break;
                        case FAN_WATERFALL:
                            // FAN and mediation ads wait 1250 ms behind AdDelayTimer before
                            // showing. The flag is set only when the runnable runs, so if onPause
                            // removes the runnable, the next tap tries the ad again.
                            if (fanFullAd != null && fanFullAd.isAdLoaded()) {
                                adDelayTimer = new AdDelayTimer(SearchFriendActivity.this);
                                adDelayTimer.active = false;

                                adDelayTimer.start();
                                adDelayHandler = new Handler();
                                adDelayRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adDelayTimer != null)
                                            adDelayTimer.cancel();

                                        // After showing, a new load starts with a listener that
                                        // loads again once the ad is dismissed.
                                        fanFullAd.show();

                                        fanFullAd.loadAd(fanFullAd.buildLoadAdConfig()
                                                .withAdListener(new InterstitialAdListener() {
                                                    @Override
                                                    public void onInterstitialDisplayed(Ad ad) {

                                                    }

                                                    @Override
                                                    public void onInterstitialDismissed(Ad ad) {
                                                        fanFullAd.loadAd();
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
                                                }).build());

                                        prefsEditor.putBoolean("adshownpref", true);
                                        prefsEditor.commit();

                                    }
                                };
                                adDelayHandler.postDelayed(adDelayRunnable, 1250);
                                return;
                            }
                            break;
                        case MEDIATION_NETWORK:
                            // The mediation ad comes first. If that load failed, AdLoadFallback
                            // may have filled adxFullAd, which is shown at once without the delay.
                            if (admobFullAd != null) {
                                adDelayTimer = new AdDelayTimer(SearchFriendActivity.this);
                                adDelayTimer.active = false;

                                adDelayTimer.start();
                                adDelayHandler = new Handler();
                                adDelayRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adDelayTimer != null)
                                            adDelayTimer.cancel();

                                        admobFullAd.show(SearchFriendActivity.this);
                                        prefsEditor.putBoolean("adshownpref", true);
                                        prefsEditor.commit();

                                    }
                                };
                                adDelayHandler.postDelayed(adDelayRunnable, 1250);
                                return;
                            } else if (adxFullAd != null) {
                                adxFullAd.show(SearchFriendActivity.this);
                                prefsEditor.putBoolean("adshownpref", true);
                                prefsEditor.commit();
                                return;
                            }
                            break;
                    }

                } else {
                    // The previous tap showed an ad. Clearing the flag lets the tap after this
                    // search try an ad again.
                    prefsEditor.putBoolean("adshownpref", false);
                    prefsEditor.commit();
                }
                Context context = SearchFriendActivity.this;
                // Set in onResume from the server's error field. While it is true, every tap that
                // reaches here only shows the violation dialog.
                boolean violationfromserver = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                        .getBoolean(CipherClient.blckedcheck(), false);

                if (violationfromserver) {
                    MainApplication.instance.showHeaderDialog(SearchFriendActivity.this,
                            SearchFriendActivity.this.getResources().getString(R.string.vio_title),
                            SearchFriendActivity.this.getResources().getString(R.string.vio_description),
                            "OK");
                } else {
                    AdLoadResult adConnectionStatus = AdManager.getInstance().lastStatus;

                    // A null status, or one not yet loaded, starts a fresh connect. Otherwise
                    // the search starts immediately.
                    if (adConnectionStatus == null || !AdManager.getInstance().lastStatus.loaded) {
                        // The dialog was made non-cancelable in onCreate. It stays up until the
                        // poll succeeds or gives up, or until onPause dismisses it.
                        pgd.show();
                        // The returned object is captured once and each check re-reads its flag. A
                        // null result therefore fails every check until the retries run out.
                        final AdLoadResult status = AdManager.getInstance().loadAd(self_username, SearchFriendActivity.this);
                        // Registered again here in case another listener replaced this one since
                        // onCreate.
                        AdManager.getInstance().listener = SearchFriendActivity.this;
                        // Timing trace: the first check runs at 1000 ms, then every 500 ms while
                        // retryCount is below 6. The checks fall at 1000, 1500, 2000, 2500, 3000
                        // and 3500 ms, and after a failed sixth check it gives up.
                        retryCount = 1;
                        retryHandler = new Handler();
                        retryRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (status != null && status.loaded) {
                                    if (pgd != null)
                                        pgd.dismiss();
                                    // Disabling the button keeps a second tap from starting
                                    // another search. onResume re-enables it and restores the idle
                                    // views.
                                    startButton.setEnabled(false);
                                    searchingLabel.setVisibility(View.VISIBLE);
                                    searchButtonLayout.setVisibility(View.GONE);
                                    spinnerImage.setVisibility(View.VISIBLE);
                                    spinnerImage.startAnimation(spinAnimation);
                                    requestConnection();
                                } else {
                                    if (retryCount < maxRetries) {
                                        retryCount++;
                                        retryHandler.postDelayed(retryRunnable, 500);
                                    } else {
                                        // Gives up. The count is reset for the next tap, any
                                        // queued poll is removed, the dialog is dismissed and a
                                        // retry message is shown.
                                        retryCount = 1;
                                        if (retryHandler != null && retryRunnable != null)
                                            retryHandler.removeCallbacks(retryRunnable);
                                        if (pgd != null)
                                            pgd.dismiss();

                                        MainApplication.instance.showHeaderDialog(SearchFriendActivity.this,
                                                "Something went wrong!",
                                                "Please try again to get connected",
                                                "OK");
                                    }
                                }
                            }
                        };
                        retryHandler.postDelayed(retryRunnable, 1000);
                    } else {
                        // The status is already loaded, so the same search steps run without
                        // polling.
                        startButton.setEnabled(false);
                        searchingLabel.setVisibility(View.VISIBLE);
                        searchButtonLayout.setVisibility(View.GONE);
                        spinnerImage.setVisibility(View.VISIBLE);
                        spinnerImage.startAnimation(spinAnimation);
                        requestConnection();
                    }
                }
            }
        });


    }

    /**
     * Banners and the FAN interstitial are destroyed before super. The queued delay, the timer and
     * the poll are cancelled afterwards, so no pending runnable touches the destroyed screen.
     */
    @Override
    public void onDestroy() {
        if (admobBannerView != null) {
            admobBannerView.destroy();
        }
        if (fanBannerView != null) {
            fanBannerView.destroy();
        }
        if (fanFullAd != null) {
            fanFullAd.destroy();
        }
        super.onDestroy();

        if (adDelayHandler != null && adDelayRunnable != null)
            adDelayHandler.removeCallbacks(adDelayRunnable);
        if (adDelayTimer != null)
            adDelayTimer.cancel();

        if (retryHandler != null && retryRunnable != null)
            retryHandler.removeCallbacks(retryRunnable);
        // AdManager is a shared singleton. The listener is cleared only if it still points here,
        // so a newer activity that registered itself keeps its hook.
        if (AdManager.getInstance().listener == this)
            AdManager.getInstance().listener = null;

        if (pgd != null) pgd.dismiss();

    }

    /**
     * Removes the queued ad delay and poll and dismisses the dialog, so nothing shows while the
     * screen is hidden. A tap after resuming starts over from the flag check.
     */
    @Override
    public void onPause() {
        if (admobBannerView != null) {
            admobBannerView.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        if (adDelayHandler != null && adDelayRunnable != null)
            adDelayHandler.removeCallbacks(adDelayRunnable);
        if (adDelayTimer != null)
            adDelayTimer.cancel();
        // A search is still waiting for a match, so a second request built with a different path
        // suffix is queued, with errors going to SearchFriendSilentErrorListener.
        if (pendingRequest) {
            try {
                String livetalkVal = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip());
                url = UrlCrypto.decrypt(livetalkVal) + CipherClient.ncurld();
                TransferThreadPool.getInstance(SearchFriendActivity.this).add(new SearchFriendUidRequest(SearchFriendActivity.this, Request.Method.GET, url, null, new SearchFriendResponseListener(SearchFriendActivity.this), new SearchFriendSilentErrorListener(SearchFriendActivity.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (retryHandler != null && retryRunnable != null)
            retryHandler.removeCallbacks(retryRunnable);
        if (pgd != null) pgd.dismiss();
    }

    /**
     * Resets the search UI to its idle state each time the screen returns, and runs the periodic
     * block check.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);

        if (admobBannerView != null) {
            admobBannerView.resume();
        }

        searchingLabel.setVisibility(View.GONE);
        startButton.setEnabled(true);
        searchButtonLayout.setVisibility(View.VISIBLE);
        spinnerImage.setVisibility(View.GONE);
        spinnerImage.clearAnimation();
        // The counter counts resumes. Starting from 0, five resumes store 1 through 5, and the
        // sixth sees 5, sends the check and resets to 0, so the check runs on every sixth resume.
        final int iubCheck = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("call_interval", 0);
        if (iubCheck >= 5) {
            try {
                String livetalkVal = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip());
                url = UrlCrypto.decrypt(livetalkVal) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppCompatActivity host = SearchFriendActivity.this;
            QueryJsonObjectRequest sr = new QueryJsonObjectRequest(Request.Method.GET, url, null, new Response.Listener() {
                @Override
                public void onResponse(Object response) {

                    // The response's error boolean is stored under the CipherClient key that the
                    // start button reads before searching. If the field is missing, getBoolean
                    // throws and the stored value is left as it was.
                    JSONObject user_view = (JSONObject) response;
                    try {
                        boolean isBlocked = user_view.getBoolean("error");
                        SearchFriendActivity.this.getSharedPreferences(SearchFriendActivity.this.getPackageName(), Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean(CipherClient.blckedcheck(), isBlocked)
                                .apply();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                // Errors are dropped, so the stored block flag keeps its last value.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("uuid", ChatApplication.uniqueId);
                    return params;
                }
            };
            TransferThreadPool.getInstance(host).add(sr);

            // The counter is reset right after queueing, whether or not the request later
            // succeeds.
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit()
                    .putInt("call_interval", 0)
                    .apply();

        } else {
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit()
                    .putInt("call_interval", iubCheck + 1)
                    .apply();
        }


    }

    /**
     * Clickable span that holds the original URL but hands clicks to its listener. With a null
     * listener, a click does nothing.
     */
    public static class TermsLinkSpan extends ClickableSpan {

        public String url;
        public LinkClickListener listener;

        public TermsLinkSpan(String url, LinkClickListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onLinkClicked();
            }

        }

        public interface LinkClickListener {
            void onLinkClicked();
        }
    }

}
