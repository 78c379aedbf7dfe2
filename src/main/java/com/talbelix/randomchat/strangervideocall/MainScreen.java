/*
 * Home activity that shows two menu tiles, loads one interstitial and one banner from a network
 * chosen by integers in the package's shared preferences, and sends one GET request whose "error"
 * flag it stores back into those preferences. A stored stop flag or a newer stored version code
 * shows a dialog and ends onCreate early, skipping ads, banner and request. HomeItemClickListener
 * reads adNetwork, adxAd, medAd and fanInterstitialAd to decide how a tile opens, and writes
 * refreshHandler, refreshRunnable and resourceHolder, which onPause and onDestroy cancel.
 * Permission checks start in checkPermissions and finish in onRequestPermissionsResult under
 * request code PERMISSION_ALL.
 */
package com.talbelix.randomchat.strangervideocall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;

import app.randomchat.handlers.AdNetworkMode;
import app.randomchat.handlers.AppBaseActivity;
import app.randomchat.handlers.HomeAdapter;
import app.randomchat.handlers.PermissionCancelListener;
import app.randomchat.handlers.PermissionGrantListener;
import app.randomchat.handlers.UrlCrypto;
import app.randomchat.handlers.dialogs.AdDialogs;
import app.chat.ChatApplication;
import app.randomchat.handlers.home.MenuItem;
import app.randomchat.handlers.home.SpacingItemDecoration;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import backend.QueryJsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MainScreen extends AppBaseActivity {

    /**
     * Request code shared by checkPermissions and onRequestPermissionsResult; the two must agree
     * or the result is ignored.
     */
    private static final int PERMISSION_ALL = 3;
    /**
     * Loaded ADX interstitial, or null; the content callbacks null it once shown, dismissed or
     * failed, so each loaded ad is shown at most once.
     */
    public InterstitialAd adxAd;
    /**
     * Loaded mediation interstitial, or null; HomeItemClickListener only routes tile 0 through the
     * mediation runnable while this is non-null.
     */
    public InterstitialAd medAd;
    /**
     * Interstitial network picked in onCreate from "ad_type_full"; the banner network is picked
     * separately from "ad_type_banner".
     */
    public AdNetworkMode adNetwork;
    public com.facebook.ads.InterstitialAd fanInterstitialAd;
    public RecyclerView recyclerView;
    public com.facebook.ads.AdView fanBannerView;

    public LinearLayout bannerContainer;
    public AdView medBannerView;
    /**
     * Gate for checkPermissions: the system permission prompt is requested only while this is -1.
     */
    public int permissionState = -1;
    /**
     * Stays 1 if the package lookup in onCreate throws; it is compared against the stored version
     * code to choose between loading ads and showing UpdateDialog.
     */
    public int appVersionCode = 1;
    public ArrayList<MenuItem> menuItems;
    /**
     * Built in onCreate from a decrypted preference value plus a suffix; stays null if decryption
     * throws.
     */
    public String requestUrl;

    /**
     * Set by HomeItemClickListener when a tile waits 1250 ms for an interstitial; onPause and
     * onDestroy remove the pending runnable so it cannot fire after the screen leaves.
     */
    public Handler refreshHandler;
    public Runnable refreshRunnable;
    public com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback medLoadCallback;
    public com.google.android.gms.ads.FullScreenContentCallback medContentCallback;
    public com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback adxLoadCallback;
    public com.google.android.gms.ads.FullScreenContentCallback adxContentCallback;
    /**
     * Loading-dialog timer started by HomeItemClickListener; cancelled in onPause and onDestroy
     * together with the delayed runnable.
     */
    public AdDialogs.AdDelayTimer resourceHolder;

    /**
     * Width in dp for the anchored adaptive banner: the container's pixel width, or the screen
     * width when the container is not laid out yet and reports 0, divided by density. Example:
     * width 0, widthPixels 1080, density 2.75 gives 392.7, cast down to 392.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = bannerContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Replaces whatever is in bannerContainer with a fresh AdView, so repeated calls do not stack
     * banners; bannerContainer must already be found.
     */
    public final void loadBanner(String key) {
        medBannerView = new AdView(this);
        medBannerView.setAdUnitId(key);
        bannerContainer.removeAllViews();
        bannerContainer.addView(medBannerView);

        // The size must be set before loadAd, and getAdSize depends on bannerContainer's width at
        // this moment.
        medBannerView.setAdSize(getAdSize());
        AdRequest adRequest =
                new AdRequest.Builder().build();

        medBannerView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        // Not cancelable, so only the two buttons close the prompt; "Yes" finishes the activity
        // and "No" just closes the dialog.
        builder.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screenactivity);



        String TAG = "TAG";

        // Mapping used here and for banners: 0 is FAN_WATERFALL, 2 is MEDIATION_NETWORK, 1 and
        // every other value fall back to ADX_WATERFALL; a missing key reads as 1.
        int ty = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("ad_type_full", 1);
        adNetwork =                ty == 0 ? AdNetworkMode.FAN_WATERFALL : ty == 1 ? AdNetworkMode.ADX_WATERFALL : ty != 2 ? AdNetworkMode.ADX_WATERFALL : AdNetworkMode.MEDIATION_NETWORK;

        // Unit IDs come from preferences when present, otherwise from string resources; they are
        // final so the ad callbacks below can capture them.
        final String medFullAdUnitId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("MED_FULL", getResources().getString(R.string.med_intid));
        final String adxFullAdUnitId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("ADX_FULL", getResources().getString(R.string.intid));

        bannerContainer = (LinearLayout) findViewById(R.id.fabbancontainer);

        menuItems = new ArrayList<MenuItem>();

        // prepare list data
        MenuItem r = new MenuItem(R.drawable.aa_video_call, "Random Video Call");
        menuItems.add(r);

        r = new MenuItem(R.drawable.aa_chat_message, "Random Chat");
        menuItems.add(r);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_home);

        // Two-column grid; declared as LinearLayoutManager because GridLayoutManager extends it,
        // so setOrientation works on it.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The first argument, 2, matches the grid's span count above.
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.above_spacing), true));
        HomeAdapter mAdapter = new HomeAdapter(menuItems);
        recyclerView.setAdapter(mAdapter);
        // Tile positions follow menuItems order: position 0 is the video-call tile, position 1 the
        // chat tile, which is how HomeItemClickListener tells them apart.
        mAdapter.itemClickListener = new HomeItemClickListener(this);

        try {
            // On NameNotFoundException the trace is printed and appVersionCode keeps its default
            // of 1.
            appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 1).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The stop flag is checked first and wins over the version check; showing StopDialog and
        // returning leaves every ad field null and sends no request.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.servicefg(), false)) {
            Dialog myDialog = new StopDialog(this);

            // Width MATCH_PARENT and height WRAP_CONTENT are copied into a new params object and
            // applied to the window after show(), followed by a 0.6 dim and a transparent
            // background.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(myDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            myDialog.show();
            myDialog.getWindow().setAttributes(lp);
            myDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            myDialog.getWindow().setDimAmount(0.6f);

            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither back nor an outside tap dismisses StopDialog, and nothing in that class
            // dismisses it either.
            myDialog.setCancelable(false);
            myDialog.setCanceledOnTouchOutside(false);
            return;
        } else if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.version_cd(), -1) <= appVersionCode) {


            // Only the interstitial for adNetwork is prepared; HomeItemClickListener relies on the
            // other interstitial fields staying null.
            switch (adNetwork) {
                case ADX_WATERFALL:
                    // Every outcome nulls adxAd; only dismissal reloads, so after a failed show no
                    // new ADX ad is requested until the screen is created again.
                    adxContentCallback = new com.google.android.gms.ads.FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            adxAd = null;
                            Log.d("TAG", "The ad was dismissed.");
                            // adxLoadCallback is read from the field when dismissal fires, so
                            // assigning it after this callback object is fine.
                            InterstitialAd.load(MainScreen.this, adxFullAdUnitId, new AdRequest.Builder().build(), adxLoadCallback);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            adxAd = null;
                            Log.d("TAG", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            adxAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    };
                    // On load the ad is stored and given adxContentCallback; on failure adxAd
                    // stays null and HomeItemClickListener opens screens without an ad.
                    adxLoadCallback = new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The interstitialAd reference will be null until
                            // an ad is loaded.
                            adxAd = interstitialAd;
                            adxAd.setFullScreenContentCallback(adxContentCallback);
                            Log.i(TAG, "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            Log.i(TAG, loadAdError.getMessage());
                            adxAd = null;
                        }
                    };
                    // The first load for ADX mode; later loads come only from the dismissal
                    // callback above.
                    InterstitialAd.load(MainScreen.this, adxFullAdUnitId, new AdRequest.Builder().build(), adxLoadCallback);
                    break;
                case MEDIATION_NETWORK:
                    // Same lifecycle as the ADX callbacks: every outcome nulls medAd and dismissal
                    // reloads the mediation unit.
                    medContentCallback = new com.google.android.gms.ads.FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            medAd = null;
                            Log.d("TAG", "The ad was dismissed.");
                            InterstitialAd.load(MainScreen.this, medFullAdUnitId, new AdRequest.Builder().build(), medLoadCallback);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            medAd = null;
                            Log.d("TAG", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            medAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    };
                    medLoadCallback = new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The interstitialAd reference will be null until
                            // an ad is loaded.
                            medAd = interstitialAd;
                            medAd.setFullScreenContentCallback(medContentCallback);
                            Log.i(TAG, "onAdLoaded");
                        }

                        // A mediation load failure falls back to ADX: it builds ADX callbacks and
                        // loads the ADX unit.
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            Log.i(TAG, loadAdError.getMessage());
                            medAd = null;
                            adxContentCallback = new com.google.android.gms.ads.FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    adxAd = null;
                                    Log.d("TAG", "The ad was dismissed.");
                                    InterstitialAd.load(MainScreen.this, adxFullAdUnitId, new AdRequest.Builder().build(), adxLoadCallback);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    adxAd = null;
                                    Log.d("TAG", "The ad failed to show.");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    adxAd = null;
                                    Log.d("TAG", "The ad was shown.");
                                }
                            };
                            adxLoadCallback = new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                    // The interstitialAd reference will be null until
                                    // an ad is loaded.
                                    adxAd = interstitialAd;
                                    adxAd.setFullScreenContentCallback(adxContentCallback);
                                    Log.i(TAG, "onAdLoaded");
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    // Handle the error
                                    Log.i(TAG, loadAdError.getMessage());
                                    adxAd = null;
                                }
                            };
                            // Once this ADX load succeeds, adxAd is non-null while medAd stays
                            // null, so a tile click opens its screen at once and shows the ADX
                            // interstitial over it.
                            InterstitialAd.load(MainScreen.this, adxFullAdUnitId, new AdRequest.Builder().build(), adxLoadCallback);
                        }
                    };
                    InterstitialAd.load(MainScreen.this, medFullAdUnitId, new AdRequest.Builder().build(), medLoadCallback);
                    break;
                case FAN_WATERFALL:
                    // FAN unit ID comes from "WFAud_FULL", defaulting to a string resource.
                    final String fanintid = getSharedPreferences(MainScreen.this.getPackageName(), MODE_PRIVATE).getString("WFAud_FULL", getResources().getString(R.string.fanintid));
                    fanInterstitialAd = new com.facebook.ads.InterstitialAd(MainScreen.this, fanintid);
                    // Readiness is not tracked through the listener below, whose callbacks are
                    // empty; HomeItemClickListener asks fanInterstitialAd.isAdLoaded() at click
                    // time.
                    fanInterstitialAd.loadAd();
                    fanInterstitialAd.buildLoadAdConfig()
                            .withAdListener(new com.facebook.ads.InterstitialAdListener() {

                                @Override
                                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                                    // Interstitial ad displayed callback
                                }

                                @Override
                                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                                    // Interstitial dismissed callback
                                }

                                @Override
                                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                                }

                                @Override
                                public void onAdLoaded(com.facebook.ads.Ad ad) {
                                }

                                @Override
                                public void onAdClicked(com.facebook.ads.Ad ad) {
                                    // Ad clicked callback
                                }

                                @Override
                                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                                    // Ad impression logged callback
                                }

                            });
                    break;

            }


        } else if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.version_cd(), -1) > appVersionCode) {

            // Reached only when the stored version code is above appVersionCode. Example: stored
            // 12 and app 10 shows UpdateDialog, while stored 10, or a missing key read as -1,
            // takes the ad branch above. The up_priority flag makes the update compulsory.
            Dialog myDialog = new UpdateDialog(MainScreen.this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.up_priority(), false));

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(myDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            myDialog.show();
            myDialog.getWindow().setAttributes(lp);
            myDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            myDialog.getWindow().setDimAmount(0.6f);

            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A non-compulsory update dialog can be dismissed by back or an outside tap; a
            // compulsory one cannot, and its layout also hides the close button.
            boolean tru = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.up_priority(), false);
            if (!tru) {
                myDialog.setCancelable(true);
                myDialog.setCanceledOnTouchOutside(true);
            } else {
                myDialog.setCancelable(false);
                myDialog.setCanceledOnTouchOutside(false);
            }
            // Returning here skips the banner and the server request, as the stop branch does.
            return;
        }


        int type = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("ad_type_banner", 1);
        // Same mapping as ad_type_full: 0 FAN, 2 mediation, anything else ADX.
        AdNetworkMode bannerAdNetwork = type == 0 ? AdNetworkMode.FAN_WATERFALL : type == 1 ? AdNetworkMode.ADX_WATERFALL : type != 2 ? AdNetworkMode.ADX_WATERFALL : AdNetworkMode.MEDIATION_NETWORK;
        switch (bannerAdNetwork) {
            case ADX_WATERFALL:
                // Reserves the adaptive banner's height before the ad arrives so the layout does
                // not jump when it loads.
                bannerContainer.setMinimumHeight(getAdSize().getHeightInPixels(this));
                final String adxbanid = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("ADX_BANNER", getResources().getString(R.string.banid));
                loadBanner(adxbanid);
                break;
            case MEDIATION_NETWORK:
                bannerContainer.setMinimumHeight(getAdSize().getHeightInPixels(this));
                final String medbanid = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("MED_BANNER", getResources().getString(R.string.med_banid));
                loadBanner(medbanid);
                break;
            case FAN_WATERFALL:
                final String fanbanid = getSharedPreferences(MainScreen.this.getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.fanbanid));
                // Fixed 90-dp-high FAN banner; it is only added to bannerContainer in onAdLoaded,
                // so a failed load leaves the container as it was.
                fanBannerView = new com.facebook.ads.AdView(this, fanbanid, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                com.facebook.ads.AdListener fanadListener = new com.facebook.ads.AdListener() {

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        // Ad loaded callback
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(fanBannerView);
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        // Ad impression logged callback
                    }
                };
                fanBannerView.loadAd(fanBannerView.buildLoadAdConfig().withAdListener(fanadListener).build());
                break;
        }

        try {
            // The stored value under the livetalk key is decrypted, falling back to
            // CipherClient.ip() when absent, and CipherClient.iub2() is appended; any exception
            // leaves requestUrl unchanged.
            requestUrl = UrlCrypto.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
        } catch (Exception e) {
            e.printStackTrace();
        }


        QueryJsonObjectRequest stringRequest = new QueryJsonObjectRequest
                (Request.Method.GET, requestUrl, null, new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        // The response is cast to JSONObject; a missing or non-boolean "error"
                        // field throws JSONException, which is printed, and no flag is stored.
                        final JSONObject res = (JSONObject) response;
                        boolean isBlocked;
                        try {
                            isBlocked = res.getBoolean("error");
                            // Stored asynchronously with apply() under the key from
                            // CipherClient.blckedcheck(); this class never reads it back.
                            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), isBlocked).apply();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures are only logged; no stored flag is changed.
                        Log.e("HttpClient", "error: " + error.toString());
                    }
                }) {
                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> param = new HashMap<>();
                        param.put("uuid", ChatApplication.uniqueId);
                        return param;
                    }
                };
        // The request is queued without waiting; its response may arrive after the user has
        // already left the screen.
        TransferThreadPool.getInstance(MainScreen.this).add(stringRequest);
    }

    @Override
    public void onDestroy() {
        // Ad views are destroyed before super.onDestroy(); the null checks cover networks whose
        // views were never created and the early-return branches of onCreate.
        if (medBannerView!=null)
            medBannerView.destroy();
        if (fanBannerView !=null)
            fanBannerView.destroy();
        if (fanInterstitialAd !=null)
            fanInterstitialAd.destroy();
        super.onDestroy();
        // Drops a pending delayed ad runnable from HomeItemClickListener so it cannot open a
        // screen or show an ad after destruction.
        if (refreshHandler != null && refreshRunnable != null)
            refreshHandler.removeCallbacks(refreshRunnable);
        if (resourceHolder != null) {
            resourceHolder.cancel();
        }
    }

    @Override
    public void onPause() {
        // Only the Google AdView is paused and resumed; the FAN banner has no such calls here.
        if (medBannerView!=null)
            medBannerView.pause();
        super.onPause();
        // IronSource.onPause here and IronSource.onResume in onResume keep that SDK in step with
        // the activity lifecycle.
        IronSource.onPause(this);
        // Cancelling here means leaving the app during the 1250 ms wait drops that tile click
        // entirely; the user must tap again.
        if (refreshHandler != null && refreshRunnable != null)
            refreshHandler.removeCallbacks(refreshRunnable);
        if (resourceHolder != null) {
            resourceHolder.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_ALL) {
            // Rechecks all three permissions directly instead of reading grantResults; all three
            // must return 0 for allGranted to be true.
            boolean allGranted = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE") == 0 && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA") == 0 && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECORD_AUDIO") == 0 ? true : false;
            // When any permission is still missing, a dialog with "Grant" and "Cancel" buttons is
            // shown, wired to PermissionGrantListener and PermissionCancelListener with this
            // activity; the fields of the builder's P are set directly instead of through builder
            // methods.
            if (!allGranted) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.P.mTitle = "Permissions Access";
                builder.P.mMessage = "Please allow these permissions for working this app";
                PermissionGrantListener positiv = new PermissionGrantListener(this);
                builder.P.mPositiveButtonText = "Grant";
                builder.P.mPositiveButtonListener = positiv;
                PermissionCancelListener neg = new PermissionCancelListener(this);
                builder.P.mNegativeButtonText = "Cancel";
                builder.P.mNegativeButtonListener = neg;
                androidx.appcompat.app.AlertDialog alrtdlg = builder.create();
                alrtdlg.show();
            }
        }
        // Called for every request code, so other permission requests still reach the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);

        if (medBannerView!=null)
            medBannerView.resume();
    }

    /**
     * Returns true only when all three permissions are granted, or on API levels below M where
     * runtime checks do not apply. Otherwise it returns false at once and the outcome arrives
     * later in onRequestPermissionsResult. mactivity supplies permissionState and act is the
     * context used for checking and requesting; HomeItemClickListener passes the same screen for
     * both.
     */
    public static boolean checkPermissions(MainScreen mactivity, Activity act) {
        boolean phoneStateGranted = true;
        boolean cameraGranted = true;
        boolean audioGranted = true;

        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            phoneStateGranted = ContextCompat.checkSelfPermission(act, "android.permission.READ_PHONE_STATE") == 0;
            cameraGranted = ContextCompat.checkSelfPermission(act, "android.permission.CAMERA") == 0;
            audioGranted = ContextCompat.checkSelfPermission(act, "android.permission.RECORD_AUDIO") == 0;
            if (phoneStateGranted && cameraGranted && audioGranted) {
                return true;
            } else {
                // The prompt is only requested while permissionState is -1; when it is anything
                // else, the method just returns false without asking.
                if (mactivity.permissionState == -1) {

                    ActivityCompat.requestPermissions(act, new String[]{
                            "android.permission.READ_PHONE_STATE",
                            "android.permission.CAMERA", "android.permission.RECORD_AUDIO"},
                            PERMISSION_ALL);
                }
                return false;
            }
        } else {
            return true;
        }

    }

    /**
     * Dialog asking the user to update; compulsory decides the text and whether the close icon
     * shows, while the activity sets its cancelability.
     */
    public class UpdateDialog extends Dialog {

        public Activity activity;
        public boolean compulsory;
        public ImageView closeButton;
        public Button updateButton;
        public TextView dialogText;

        public UpdateDialog(Activity a, boolean compul) {
            super(a);
            this.activity = a;
            this.compulsory = compul;
        }

        @Override
        public void onCreate(Bundle b) {
            super.onCreate(b);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.updatedialog);

            updateButton = (Button) findViewById(R.id.update_now);
            closeButton = (ImageView) findViewById(R.id.closedialog);
            dialogText = (TextView) findViewById(R.id.dialog_text);
            // A non-compulsory dialog shows the close icon and the notcompul text; a compulsory
            // one hides the icon, leaving the update button as its only action.
            if (!compulsory) {
                closeButton.setVisibility(View.VISIBLE);
                dialogText.setText(R.string.notcompul);
            } else {
                closeButton.setVisibility(View.GONE);
                dialogText.setText(R.string.compul);
            }
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getPackageName() resolves to the enclosing MainScreen, since Dialog has
                        // no such method; the market URI is tried first and the Play Store web URL
                        // only when no app handles it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                    UpdateDialog.this.dismiss();
                    // finish() is the enclosing MainScreen's, so pressing update also closes the
                    // home screen.
                    finish();
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateDialog.this.dismiss();
                }
            });

        }
    }

    /**
     * Full-width dialog playing a Lottie animation; onCreate makes it non-cancelable and it has no
     * buttons, so it stays over the screen.
     */
    public class StopDialog extends Dialog {

        public Activity activity;
        public LottieAnimationView animationView;

        public StopDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        public void onCreate(Bundle b) {
            super.onCreate(b);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.stoptousedialog);

            animationView = (LottieAnimationView) findViewById(R.id.lottieview);
            // Normal speed; playAnimation starts it once the layout is set.
            animationView.setSpeed(1.0f);

            animationView.playAnimation();


        }
    }

    /**
     * Starts MainScreen from any context; a context that is not an activity may need
     * FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MainScreen.class);
        context.startActivity(intent);
    }

}
