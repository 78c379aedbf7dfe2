/*
 * Shows a profile form where the user enters a name, picks a gender from a two-item spinner and a
 * country from a picker dialog, then stores the three values under "nm", "gndr" and "ctr" through
 * AppUtils and closes. onCreate reads integer modes from the package's private SharedPreferences
 * to choose one of three interstitial strategies and one of three banner strategies, and starts
 * loading the chosen interstitial into activity fields. The done button validates the form and
 * then switches on the same interstitial mode: it shows a loaded interstitial immediately, shows
 * one after a 1250 ms delay, or shows none before finishing. onPause and onDestroy remove the
 * pending delayed task and cancel the timer, so the delayed save only runs while the activity
 * stays in front.
 */
package com.talbelix.randomchat.strangervideocall.messages;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.CountryPickerListener;
import com.talbelix.randomchat.strangervideocall.R;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;
import com.talbelix.randomchat.strangervideocall.genderspinner.GenderSpinner;

import app.randomchat.handlers.AdNetworkMode;
import app.randomchat.handlers.dialogs.AdDialogs.AdDelayTimer;

import app.randomchat.handlers.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

/**
 * Holds the form views, the chosen gender and country code, and the ad objects as public fields,
 * so the anonymous listeners created in onCreate can read and replace them after onCreate returns.
 */
public class Chat_User_Registration extends AppCompatActivity {

    public GenderSpinner genderSpinner;
    public RelativeLayout doneButton;
    public ImageView backButton;
    public ExtendedEditText nameField;
    public TextFieldBoxes nameFieldBoxes;

    /**
     * Gender code saved on accept; the spinner listener sets 1 for position 0 and 0 for position
     * 1, so the default 1 matches the first item before any click.
     */
    public int gender = 1;
    /**
     * Country code from the picker or from the stored "ctr" value; an empty string means none is
     * chosen, and the done button then shows the country dialog instead of saving.
     */
    public String country = "";

    public LinearLayout bannerContainer;
    public AdView googleBannerView;
    public com.facebook.ads.AdView fanBannerView;
    public InterstitialAd fanInterstitialAd;
    /**
     * Interstitial strategy chosen once in onCreate; the done button switches on it again, so it
     * decides both which ad is preloaded and which field is later checked for a ready ad.
     */
    public AdNetworkMode adType;

    /**
     * The plain pair serves the MED_FULL unit and the fallback pair serves the ADX_FULL unit; each
     * load callback stores its ad and attaches the matching full-screen callback.
     */
    public FullScreenContentCallback googleInterstitialCallback,googleFallbackInterstitialCallback;
    public InterstitialAdLoadCallback googleInterstitialLoadCallback,googleFallbackLoadCallback;
    /**
     * Each of these is non-null only between a successful load and the first show, dismiss or show
     * failure, because every full-screen callback resets its field to null; the done button tests
     * them for null to decide whether to show an ad.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd googleInterstitialAd,googleFallbackInterstitialAd;
    /**
     * Created only when the done button defers an interstitial; kept as fields so onPause and
     * onDestroy can cancel the timer and remove the pending runnable.
     */
    public AdDelayTimer waitTimer;
    public Handler delayHandler;
    public Runnable delayedTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_user_registration);

        SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Maps the stored mode: 0 gives FAN_WATERFALL and 2 gives MEDIATION_NETWORK, while 1, a
        // missing key or any other value such as 5 falls to ADX_WATERFALL.
        int adNetworkMode = sp.getInt("ad_type_full",1);
        switch (adNetworkMode) {
            case 0:
                adType = AdNetworkMode.FAN_WATERFALL;
                break;
            case 2:
                adType = AdNetworkMode.MEDIATION_NETWORK;
                break;
            case 1:
            default:
                adType = AdNetworkMode.ADX_WATERFALL;
                break;
        }
        // Unit ids come from preferences, with the string resources as defaults; both are read
        // whatever the mode, and the MEDIATION_NETWORK branch needs ADXFULL as well as MEDFULL.
        String MEDFULL = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                .getString("MED_FULL", getResources().getString(R.string.med_intid));
        String ADXFULL = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                .getString("ADX_FULL", getResources().getString(R.string.intid));

        nameField = findViewById(R.id.user_name);
        doneButton = findViewById(R.id.done);
        backButton = findViewById(R.id.goback);
        genderSpinner = findViewById(R.id.my_spinner);
        nameFieldBoxes = findViewById(R.id.text_field_boxes);
        // Gives the name box focus when the form opens.
        nameFieldBoxes.requestFocus();

        // Item order matters: the click listener maps by index, and the saved-gender restore below
        // selects by the same indexes.
        List<String> stringList = new ArrayList<>();
        stringList.add("Male");
        stringList.add("Female");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, stringList);

        genderSpinner.setAdapter(adapter);
        genderSpinner.setDownArrowTintColor(getResources().getColor(R.color.colorAccent));
        genderSpinner.setOnSpinnerItemClickListener(new GenderSpinner.OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(int position, Object itemAtPosition) {
                String data = (String) itemAtPosition;
                // Only positions 0 and 1 change gender, and the code is the reverse of the index:
                // position 0 stores 1 and position 1 stores 0.
                switch (position) {
                    case 0:
                        gender = 1;
                        break;
                    case 1:
                        gender = 0;
                        break;
                }
            }
        });

        bannerContainer = findViewById(R.id.fabbancontainer);

        // The same keys "nm", "gndr" and "ctr" are passed to AppUtils.putString when the form is accepted.
        String savedName = AppUtils.getString(this, "nm", "");
        // The default "2" matches neither branch below, so with nothing saved the spinner gets no
        // preselection; a saved "0" selects index 1 and a saved "1" selects index 0, mirroring the
        // listener's mapping.
        String savedGndr = AppUtils.getString(this, "gndr", "2");
        country = AppUtils.getString(this, "ctr", "");

        if (savedGndr.equals("0")) {
            genderSpinner.setSelection(1);
        } else if (savedGndr.equals("1")) {
            genderSpinner.setSelection(0);
        }

        // Starts one interstitial load chain for the chosen mode; loads are asynchronous, so the
        // ad fields stay null until the callbacks fire, and a tap on done before that finds no ad
        // to show.
        switch (adType){
            case ADX_WATERFALL: {
                // ADX mode loads a single ADX_FULL interstitial into the fallback fields, and a
                // failed load leaves googleFallbackInterstitialAd null with no retry.
                googleFallbackInterstitialCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        googleFallbackInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        googleFallbackInterstitialAd = null;
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        googleFallbackInterstitialAd = null;
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Log.d("TAG", "The ad was shown.");
                    }
                };

                googleFallbackLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        // The full-screen callback is attached to the loaded instance here, so its
                        // null resets apply to whichever instance is later shown.
                        googleFallbackInterstitialAd = interstitialAd;
                        googleFallbackInterstitialAd.setFullScreenContentCallback(googleFallbackInterstitialCallback);
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        googleFallbackInterstitialAd = null;

                    }
                };
                // The result arrives in googleFallbackLoadCallback, which must already be assigned
                // at this point.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, ADXFULL, new AdRequest.Builder().build(), googleFallbackLoadCallback);
            }
            break;

            // Mediation mode loads MED_FULL first, and only a failure of that load starts an
            // ADX_FULL load, so at most one of googleInterstitialAd and
            // googleFallbackInterstitialAd is set by this chain.
            case MEDIATION_NETWORK: {
                googleInterstitialCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        googleInterstitialAd = null;

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        googleInterstitialAd = null;
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        googleInterstitialAd = null;
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Log.d("TAG", "The ad was shown.");
                    }
                };

                googleInterstitialLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        googleInterstitialAd = interstitialAd;
                        googleInterstitialAd.setFullScreenContentCallback(googleInterstitialCallback);
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        googleInterstitialAd = null;

                        // Fall back to the ADX interstitial unit

                        googleFallbackInterstitialCallback = new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                googleFallbackInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                googleFallbackInterstitialAd = null;
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                googleFallbackInterstitialAd = null;
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                Log.d("TAG", "The ad was shown.");
                            }
                        };

                        googleFallbackLoadCallback = new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                googleFallbackInterstitialAd = interstitialAd;
                                googleFallbackInterstitialAd.setFullScreenContentCallback(googleFallbackInterstitialCallback);
                                Log.i("TAG", "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.i("TAG", loadAdError.getMessage());
                                googleFallbackInterstitialAd = null;

                            }
                        };
                        // This needs the outer activity reference, because inside the anonymous
                        // callback "this" is the callback object.
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(Chat_User_Registration.this, ADXFULL,
                                new AdRequest.Builder().build(), googleFallbackLoadCallback);
                    }
                };

                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, MEDFULL, new AdRequest.Builder().build(), googleInterstitialLoadCallback);
            }
            break;

            // FAN mode builds the interstitial from the WFAud_FULL id, or the resource default,
            // and starts loading it; the done button later checks isAdLoaded instead of a field
            // set by a callback.
            case FAN_WATERFALL: {
                fanInterstitialAd = new com.facebook.ads.InterstitialAd(this,
                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                .getString("WFAud_FULL",
                                        getResources().getString(R.string.fanintid)));
                // This load is started without a listener, so readiness is known only by polling
                // isAdLoaded.
                fanInterstitialAd.loadAd();

                InterstitialAdListener fanInterstitialAdAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                fanInterstitialAd.buildLoadAdConfig().withAdListener(fanInterstitialAdAdListener);
            }
        }


        // Banner mode uses the same 0, 1 and 2 mapping as the interstitial mode but reads a
        // separate key, so the banner and the interstitial can come from different networks.
        AdNetworkMode bannerType;
        switch (sp.getInt("ad_type_banner",1)){
            case 0:
                bannerType = AdNetworkMode.FAN_WATERFALL;
                break;
            case 2:
                bannerType = AdNetworkMode.MEDIATION_NETWORK;
                break;
            case 1:
            default:
                bannerType = AdNetworkMode.ADX_WATERFALL;
                break;
        }

        switch (bannerType){
            // Both Google modes go through loadBannerAd and differ only in the preference key and
            // the default unit id.
            case MEDIATION_NETWORK: {
                loadBannerAd(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                        .getString("MED_BANNER", getResources().getString(R.string.med_banid)));
            }
            break;
            case FAN_WATERFALL:{
                // The Facebook banner is placed into the container only once it has loaded; on
                // error the container keeps whatever it already holds.
                AdListener fanBannerAdListener = new AdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Banner ad failed to load
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Banner ad is loaded and ready to be displayed
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(fanBannerView);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Banner ad clicked
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Banner ad impression is logged
                    }
                };
                // This banner uses a fixed size of 90 height, unlike the adaptive size that
                // getAdSize computes for Google banners.
                fanBannerView = new com.facebook.ads.AdView(this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                        .getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)),
                        com.facebook.ads.AdSize.BANNER_HEIGHT_90);

                fanBannerView.loadAd(fanBannerView.buildLoadAdConfig().withAdListener(fanBannerAdListener).build());

            }
            break;
            case ADX_WATERFALL:{
                loadBannerAd(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                        .getString("ADX_BANNER", getResources().getString(R.string.banid)));
            }
            break;
        }


        // Restores the saved name when one exists; any exception is printed and the form continues
        // with the field as it was.
        try {
            if (!TextUtils.isEmpty(savedName)) {
                nameField.setText(savedName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set click listeners
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so leaving this way saves nothing and follows the
                // normal back handling.
                onBackPressed();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order name, gender, country, and the first that fails
                // shows a dialog and returns without saving or finishing; an empty name fails, but
                // a name of only spaces passes TextUtils.isEmpty.
                String name = nameField.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    MainApplication.instance.showHeaderDialog(Chat_User_Registration.this, "Enter Name", "Enter your original Name to create profile", "Ok");
                } else if (!genderSpinner.isSelected()) {
                    MainApplication.instance.showHeaderDialog(Chat_User_Registration.this, "Select Gender", "Select your Gender to create profile", "Ok");
                }
                else if (TextUtils.isEmpty(country)) {
                    MainApplication.instance.showHeaderDialog(Chat_User_Registration.this, "Select Country", "Select your country where do you belong in", "Ok");
                }
                else {
                    // Every branch below ends by saving the three values and finishing, but at
                    // different moments: ADX saves at once, mediation with a loaded ad saves after
                    // the delay, and FAN with a loaded ad saves in a dismiss callback.
                    switch(adType){
                        case ADX_WATERFALL:
                            AppUtils.putString(Chat_User_Registration.this, "nm", name);
                            AppUtils.putString(Chat_User_Registration.this, "gndr", "" + gender);
                            AppUtils.putString(Chat_User_Registration.this, "ctr", "" + country);
                            // The ad is started and the activity finished in the same tap, so
                            // nothing here waits for the ad to close; with no loaded ad it simply
                            // finishes.
                            if (googleFallbackInterstitialAd != null) {
                                googleFallbackInterstitialAd.show(Chat_User_Registration.this);
                            }
                            finish();
                            break;
                        case MEDIATION_NETWORK:
                            // A loaded primary ad is shown after a 1250 ms delay while the timer
                            // runs; the timer is kept in a field so the lifecycle methods can
                            // cancel it.
                            if (googleInterstitialAd != null) {
                                waitTimer = new AdDelayTimer(Chat_User_Registration.this);
                                waitTimer.active = false;
                                waitTimer.start();
                                delayHandler = new Handler();
                                // Reads gender and country when it runs, so it saves their values
                                // at that moment, while name is fixed at the time of the tap.
                                delayedTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (waitTimer != null) {
                                            waitTimer.cancel();
                                        }
                                        AppUtils.putString(Chat_User_Registration.this, "nm", name);
                                        AppUtils.putString(Chat_User_Registration.this, "gndr", "" + gender);
                                        AppUtils.putString(Chat_User_Registration.this, "ctr", "" + country);
                                        googleInterstitialAd.show(Chat_User_Registration.this);
                                        finish();
                                    }
                                };
                                // If onPause runs within the 1250 ms, the runnable is removed and
                                // nothing is saved, shown or finished; the user stays on the form
                                // and can tap done again, which restarts the delay while the ad is
                                // still loaded.
                                delayHandler.postDelayed(delayedTask,1250);

                            } else {
                                AppUtils.putString(Chat_User_Registration.this, "nm", name);
                                AppUtils.putString(Chat_User_Registration.this, "gndr", "" + gender);
                                AppUtils.putString(Chat_User_Registration.this, "ctr", "" + country);
                                if (googleFallbackInterstitialAd != null) {
                                    googleFallbackInterstitialAd.show(Chat_User_Registration.this);
                                }
                                finish();
                            }
                            break;
                        case FAN_WATERFALL:
                            // isAdLoaded gates the delayed path, so an ad that exists but is still
                            // loading takes the immediate save-and-finish branch.
                            if (fanInterstitialAd != null && fanInterstitialAd.isAdLoaded()) {
                                waitTimer = new AdDelayTimer(Chat_User_Registration.this);
                                waitTimer.active = false;
                                waitTimer.start();
                                delayHandler = new Handler();
                                delayedTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (waitTimer != null) {
                                            waitTimer.cancel();
                                        }
                                        fanInterstitialAd.show();
                                        // In this path the save and finish are done only in
                                        // onInterstitialDismissed of the listener passed to the
                                        // loadAd call below, not in the runnable itself.
                                        InterstitialAdListener verAdAdListener = new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {
                                                // Interstitial displayed callback
                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                // Interstitial dismissed callback
                                                AppUtils.putString(Chat_User_Registration.this, "nm", name);
                                                AppUtils.putString(Chat_User_Registration.this, "gndr", "" + gender);
                                                AppUtils.putString(Chat_User_Registration.this, "ctr", "" + country);
                                                finish();
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                // Ad error callback
                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {
                                                // Interstitial ad is loaded and ready to be displayed
                                            }

                                            @Override
                                            public void onAdClicked(Ad ad) {
                                                // Ad clicked callback
                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {
                                                // Ad impression logged callback
                                            }
                                        };
                                        fanInterstitialAd.loadAd(fanInterstitialAd.buildLoadAdConfig().withAdListener(verAdAdListener).build());


                                    }
                                };
                                // The same 1250 ms deferral as the mediation path, and onPause
                                // cancels it in the same way.
                                delayHandler.postDelayed(delayedTask,1250);

                            } else {
                                // With no loaded FAN ad the values are saved and the activity
                                // finishes at once, with no ad.
                                AppUtils.putString(Chat_User_Registration.this, "nm", name);
                                AppUtils.putString(Chat_User_Registration.this, "gndr", "" + gender);
                                AppUtils.putString(Chat_User_Registration.this, "ctr", "" + country);
                                finish();
                            }
                            break;
                    }
                }
            }
        });



        // The country row views are final so the picker listener can update them.
        final LinearLayout linearCountry = findViewById(R.id.country);
        final ImageView imgFlag = findViewById(R.id.flag);
        final TextView tvCountry = findViewById(R.id.counrty);

        try {
            // Looks up the stored code case-insensitively among all countries and shows its flag
            // and name; the loop does not stop at a match, and a code with no match leaves the row
            // as laid out while country keeps the stored value.
            if (!TextUtils.isEmpty(country)) {
                List<Country> all = Country.getAllCountries();
                for (Country yourCountry : all) {
                    if (country.equalsIgnoreCase(yourCountry.getCode())) {
                        imgFlag.setVisibility(View.VISIBLE);
                        imgFlag.setImageResource(yourCountry.getFlag());
                        tvCountry.setText(yourCountry.getName());
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        linearCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new picker is built on each tap, with its title passed through the fragment
                // arguments under "dialogTitle".
                CountryPicker picker = new CountryPicker();
                final Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", "Select Country");
                picker.setArguments(bundle);

                picker.setListener(new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code, String dialCode, int flagResId) {
                        // Stores the picked code, which is the form the restore loop compares
                        // against, so the value round-trips through "ctr".
                        country = code;
                        imgFlag.setVisibility(View.VISIBLE);
                        imgFlag.setImageResource(flagResId);
                        tvCountry.setText(name);
                        picker.dismiss();
                    }
                });
                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
            }
        });

        // Clear the name field
        nameFieldBoxes.getEndIconImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameField.setText("");
            }
        });

        nameField.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is consumed: it hides the keyboard and returns true
                // so the field does not handle that key itself, while key-up and other keys return
                // false and are handled normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Replaces the container's content with a new Google banner for the given unit id; the view is
     * added before its size is set, and the size comes from getAdSize.
     */
    public final void loadBannerAd(String ADUnitId) {
        googleBannerView = new AdView(this);
        googleBannerView.setAdUnitId(ADUnitId);
        bannerContainer.removeAllViews();
        bannerContainer.addView(googleBannerView);
        AdSize adSize = getAdSize();
        googleBannerView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        googleBannerView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp for an anchored adaptive banner; for example,
     * 1080 px at density 2.75 gives 392.7, which the cast truncates to 392 dp.
     */
    private AdSize getAdSize(){

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;

        float adWidthPixels = bannerContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0f) {
            // When this runs from onCreate the container has normally not been measured, so
            // getWidth returns 0 and the full screen width in pixels is used instead.
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density );

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onDestroy() {
        // Each ad object is null-checked because only the ones for the chosen modes were created.
        if (googleBannerView != null) {
            googleBannerView.destroy();
        }
        if (fanBannerView != null) {
            fanBannerView.destroy();
        }
        if (fanInterstitialAd != null) {
            fanInterstitialAd.destroy();
        }
        super.onDestroy();
        // Removes a delayed show that is still pending so it does not run after the activity is
        // destroyed, and the timer is cancelled with it.
        if (delayHandler != null && delayedTask != null) {
            delayHandler.removeCallbacks(delayedTask);
        }
        if (waitTimer != null) {
            waitTimer.cancel();
        }

    }

    @Override
    public void onPause() {
        // Pauses the Google banner and notifies IronSource; any pending delayed save is dropped
        // here, and onResume does not post it again.
        if (googleBannerView != null) {
            googleBannerView.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        if (delayHandler != null && delayedTask != null) {
            delayHandler.removeCallbacks(delayedTask);
        }
        if (waitTimer != null) {
            waitTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        // Resumes the IronSource SDK and the Google banner; a delayed task removed in onPause is
        // not restarted, so the user must tap done again.
        super.onResume();
        IronSource.onResume(this);
        if (googleBannerView != null) {
            googleBannerView.resume();
        }
    }

}
