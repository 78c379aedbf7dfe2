/*
 * Collects a nickname and gender, shows a banner ad picked by a stored setting, and on start
 * either asks once for an app rating or requests an ad through AdManager, then opens
 * SearchFriendActivity with the nickname. The ad network comes from "ad_type_banner" in the
 * package-named preferences, and the unit id comes from a further preference key with a
 * string-resource fallback. After an ad request, a main-thread Handler polls the result for about
 * four seconds before moving on. The inner RateDialog shares the activity's preferences editor,
 * lock flag, retry counters and views, and its low-rating path repeats the start button's flow.
 * onPause and onDestroy cancel pending polls and dismiss the loading dialog.
 */
package com.talbelix.randomchat.strangervideocall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hsalf.smilerating.SmileRating;
import com.ironsource.mediationsdk.IronSource;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;
import com.talbelix.randomchat.strangervideocall.genderspinner.GenderSpinner;

import app.connection.core.data.result.AdLoadResult;
import app.randomchat.handlers.AdNetworkMode;
import app.randomchat.handlers.dialogs.ProgressDialogs;
import app.randomchat.handlers.connection.AdManager;

import java.util.ArrayList;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class LogConnectionActivity extends AppCompatActivity {

    /**
     * Holds whichever banner is shown; loadBannerAd and the Facebook load callback both clear it
     * before adding their view, so at most one banner sits in it.
     */
    public LinearLayout adContainer;
    /**
     * Only set in the ADX and mediation modes, so lifecycle methods null-check it before pause,
     * resume and destroy.
     */
    public AdView adView;
    public Button startButton;
    public ProgressDialogs.LoadingDialog loadingDialog;
    public ExtendedEditText usernameField;
    public TextFieldBoxes usernameBoxes;
    /**
     * Together with retryCount, bounds the polling: the count starts at 1 and the give-up branch
     * runs once it reaches 6, which gives six checks in all.
     */
    public int maxRetries = 6;
    public int retryCount = 1;
    /**
     * Opened with the package name as the file name; the same file holds the ad settings, the unit
     * ids and the "ratedialog" flag.
     */
    public SharedPreferences prefs = null;
    /**
     * Also used by RateDialog to save the "ratedialog" flag, so it must be set in onCreate before
     * the dialog can be shown.
     */
    public SharedPreferences.Editor prefsEditor;
    public GenderSpinner genderSpinner;
    /**
     * Set from the spinner position: position 0 ("Male") stores 1, position 1 ("Female") stores 0.
     */
    public int gender;
    public Handler retryHandler;
    public Runnable retryRunnable;
    /**
     * Acts as a lock so repeated taps cannot start a second ad request and poll loop. It is
     * cleared on success, on give-up and in onPause.
     */
    public boolean requestInProgress = false;
    public com.facebook.ads.AdView fanAdView;

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_activity);
        loadingDialog = new ProgressDialogs.LoadingDialog(this);
        // Not cancelable, so the user cannot dismiss the wait; only the poll loop, onPause or
        // onDestroy close it.
        loadingDialog.cancelable = false;

        adContainer = findViewById(R.id.fabbancontainer);

        startButton = findViewById(R.id.ivLetsGO);
        usernameField = findViewById(R.id.user_name);
        usernameBoxes = findViewById(R.id.text_field_boxes);
        usernameField.requestFocus();

        // A single editor is kept and reused for every later write to this file.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();


        genderSpinner = findViewById(R.id.my_spinner);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("Male");
        arrayList.add("Female");

        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item,
                arrayList);

        // The adapter order fixes which position maps to which gender in the click listener below.
        genderSpinner.setAdapter(stringArrayAdapter);

        genderSpinner.setDownArrowTintColor(getResources().getColor(R.color.colorAccent));

        genderSpinner.setOnSpinnerItemClickListener(new GenderSpinner.OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(int i, Object item) {
                String msg = (String) item;
                // Positions other than 0 and 1 leave gender unchanged.
                switch (i) {
                    case 0:
                        gender = 1;
                        break;
                    case 1:
                        gender = 0;
                        break;
                }

            }
        });


        AdNetworkMode currentAdMode = AdNetworkMode.ADX_WATERFALL;
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // A stored 0 selects Facebook, 1 selects AdMob, 2 selects mediation, and any other value
        // falls back to AdMob.
        int adTypeForBanner = sharedPreferences.getInt("ad_type_banner", 1); // القيمة الافتراضية هي 1


        switch (adTypeForBanner) {
            case 0:
                currentAdMode = AdNetworkMode.FAN_WATERFALL;
                break;
            case 1:
                currentAdMode = AdNetworkMode.ADX_WATERFALL;
                break;
            case 2:
                currentAdMode = AdNetworkMode.MEDIATION_NETWORK;
                break;
            default:
                currentAdMode = AdNetworkMode.ADX_WATERFALL;
                break;
        }


        // The AdMob and mediation modes share loadBannerAd and differ only in the preference key
        // and resource used for the unit id.
        switch (currentAdMode) {
            case ADX_WATERFALL:
                String admobBannerId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("ADX_BANNER", getResources().getString(R.string.banid));
                loadBannerAd(admobBannerId);
                break;
            case MEDIATION_NETWORK:
                String medBannerId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("MED_BANNER", getResources().getString(R.string.med_banid));
                loadBannerAd(medBannerId);
                break;
            case FAN_WATERFALL:
                // Load Facebook Banner Ad
                String bannerId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.fanbanid));
                // The Facebook banner is not added to the container here; it is only attached once
                // onAdLoaded reports a fill.
                fanAdView = new com.facebook.ads.AdView(LogConnectionActivity.this, bannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                AdListener fanAdListener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Any earlier child is removed first, so a repeated load callback does not
                        // stack banners.
                        adContainer.removeAllViews();
                        adContainer.addView(fanAdView);
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                com.facebook.ads.AdView.AdViewLoadConfig loadConfig = fanAdView
                        .buildLoadAdConfig()
                        .withAdListener(fanAdListener)
                        .build();
                fanAdView.loadAd(loadConfig);
                break;
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The checks run in order: an empty name, then an unselected spinner, then
                // network. Only the first failing check shows its dialog.
                if (LogConnectionActivity.this.usernameField.getText().toString().equals("")) {
                    MainApplication.instance.showHeaderDialog(LogConnectionActivity.this, "Username Requires", "Please enter username or nickname to meet the strangers.", "OK");
                } else if (!LogConnectionActivity.this.genderSpinner.isSelected()) {
                    MainApplication.instance.showHeaderDialog(LogConnectionActivity.this, "Select Gender", "Select your Gender", "OK");
                } else if (MainApplication.instance.isNetworkConnected()) {

                    // The first successful start with no stored "ratedialog" flag only shows the
                    // rating dialog; either the dialog's low-rating path or a later tap performs
                    // the search.
                    if (!prefs.getBoolean("ratedialog", false)) {

                        Dialog rateDialog = new RateDialog(LogConnectionActivity.this);

                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        // The dialog's current window attributes are copied so that only width and
                        // height change. They are applied after show() so the values take effect
                        // on the created window.
                        lp.copyFrom(rateDialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        rateDialog.show();
                        rateDialog.getWindow().setAttributes(lp);
                        rateDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        rateDialog.getWindow().setDimAmount(0.7f);
                        // The transparent window background lets the dialog layout's own shape
                        // show, and the 0.7 dim darkens the activity behind it.
                        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
                        // The dialog cannot be dismissed by back or an outside tap, so only its
                        // two buttons close it and store the flag.
                        rateDialog.setCancelable(false);
                        rateDialog.setCanceledOnTouchOutside(false);
                    } else {
                        if (!requestInProgress) {
                            requestInProgress = true;
                            retryCount = 1;
                            startButton.setEnabled(false);
                            loadingDialog.show();
                            // Each poll below reads the loaded flag of this same result object
                            // again.
                            AdLoadResult loader = AdManager.getInstance().loadAd(usernameField.getText().toString(), LogConnectionActivity.this);
                            // poll the result until it is loaded or the retries run out
                            retryHandler = new Handler();
                            retryRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Example trace: the first check runs at 1500 ms with
                                    // retryCount 1; each miss adds 1 and reposts after 500 ms, so
                                    // checks fall at 1500, 2000, 2500, 3000, 3500 and 4000 ms. At
                                    // the last one the count is 6, which is not below 6, so the
                                    // give-up branch runs.
                                    if (loader != null && loader.loaded) {
                                        if (loadingDialog != null) loadingDialog.dismiss();
                                        requestInProgress = false;
                                        startButton.setEnabled(true);
                                        // The lock and the button are released before navigation,
                                        // so returning to this screen allows a new start.
                                        Intent intent = new Intent(LogConnectionActivity.this, SearchFriendActivity.class);
                                        intent.putExtra("self_username", usernameField.getText().toString());
                                        startActivity(intent);
                                    } else if (retryCount < maxRetries) {
                                        retryCount++;
                                        retryHandler.postDelayed(retryRunnable, 500);
                                    } else {
                                        // The count is reset so the next start begins from 1.
                                        retryCount = 1;
                                        if (retryHandler != null && retryRunnable != null) {
                                            retryHandler.removeCallbacks(retryRunnable);
                                        }
                                        // Starts a fresh request whose result is not kept;
                                        // navigation then proceeds whether or not an ad loaded.
                                        AdManager.getInstance().loadAd(usernameField.getText().toString(), LogConnectionActivity.this);
                                        if (loadingDialog != null) loadingDialog.dismiss();
                                        requestInProgress = false;
                                        startButton.setEnabled(true);
                                        // Both the success branch and the give-up branch open the
                                        // search screen with the same "self_username" extra.
                                        Intent intent = new Intent(LogConnectionActivity.this, SearchFriendActivity.class);
                                        intent.putExtra("self_username", usernameField.getText().toString());
                                        startActivity(intent);
                                    }
                                }
                            };
                            retryHandler.postDelayed(retryRunnable, 1500);
                        }
                    }
                } else {
                    MainApplication.instance.showHeaderDialog(LogConnectionActivity.this, "Internet Requires!", "Internet requires to get connected..", "OK");
                }
            }
        });

        // clears whatever is in the username field when the end icon is tapped
        usernameBoxes.getEndIconImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameField.setText("");
            }
        });


        // this part of the code is for handling keyboard hiding from screen
        // for that we are checking whether the enter key was pressed
        usernameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is consumed to hide the keyboard; the matching key-up
                // and all other keys return false and reach the field normally.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both banner types are destroyed because only one of them exists, depending on the stored
        // ad mode.
        if (adView != null) {
            adView.destroy();
        }
        if (fanAdView != null) fanAdView.destroy();
        super.onDestroy();
        // Removing the posted runnable stops a pending poll from starting SearchFriendActivity
        // after the activity is gone.
        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
        }

        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onPause() {
        requestInProgress = false; // تحرير القفل عند مغادرة الصفحة
        // Without this, a poll cancelled below would leave the button disabled when the user
        // returns.
        startButton.setEnabled(true); // إعادة تمكين الزر
        if (adView != null) adView.pause();
        super.onPause();
        // Passes the pause to the IronSource SDK; onResume passes the matching resume.
        IronSource.onPause(this);

        // Leaving mid-poll cancels the search; the user must tap start again on return.
        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
        }

        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // Only the AdMob or mediation banner is resumed here; the Facebook view gets no pause or
        // resume calls in this class.
        if (adView != null) adView.resume();
    }

    /**
     * The unit id and size are set before loadAd, which the AdMob AdView requires. The view is
     * added to the container first so it is in place when the ad arrives.
     */
    public final void loadBannerAd(String adUnitId) {
        adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdSize(this.getBannerAdAdx(this.adContainer));
        AdRequest adRequest = (new AdRequest.Builder()).build();
        adView.loadAd(adRequest);
    }

    /**
     * Returns an anchored adaptive banner size for the current orientation, which needs a width in
     * density-independent pixels.
     */
    private com.google.android.gms.ads.AdSize getBannerAdAdx(LinearLayout container) {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // falls back to the screen width while the container is not laid out yet
        float adWidth = (float) (container.getWidth() == 0 ? metrics.widthPixels : container.getWidth());
        // Converts pixels to dp, e.g. 1080 px at density 2.75 gives about 392.7, which the cast
        // truncates to 392.
        adWidth /= metrics.density;
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);

    }

    /**
     * Inner (non-static) class, so it can read and write the activity's fields, editor and views
     * directly.
     */
    public class RateDialog extends Dialog implements View.OnClickListener {
        public Activity activity;
        public Button yesButton;
        public Button noButton;
        public TextView ratingTitle;
        public TextView ratingMessage;
        public SmileRating smileRating;

        public RateDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Must come before setContentView, because window features cannot be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.review_report_dialog);
            yesButton = findViewById(R.id.yesbutton);
            noButton = findViewById(R.id.nobutton);
            ratingTitle = findViewById(R.id.ratefirst);
            ratingMessage = findViewById(R.id.ratemsg);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            smileRating = findViewById(R.id.smile_rating);

            // Loads the bold font from the app assets for the title, message and both buttons.
            ratingTitle.setTypeface(Typeface.createFromAsset(activity.getAssets(), "mr_bold.otf"));
            ratingMessage.setTypeface(Typeface.createFromAsset(activity.getAssets(), "mr_bold.otf"));
            yesButton.setTypeface(Typeface.createFromAsset(activity.getAssets(), "mr_bold.otf"));
            noButton.setTypeface(Typeface.createFromAsset(activity.getAssets(), "mr_bold.otf"));
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.yesbutton:
                    // A value of -1 means no smile is chosen. In that case the dialog stays open
                    // and nothing is stored.
                    final int rating = smileRating.getSelectedSmile();
                    if (rating == -1) {
                        // nothing selected yet
                        Animation shakeAnim = AnimationUtils.loadAnimation(LogConnectionActivity.this, R.anim.shakeanim);
                        ratingTitle.startAnimation(shakeAnim);
                        Vibrator vibrator = (Vibrator) LogConnectionActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                        // The pattern waits 0 ms, then vibrates 50, pauses 50, vibrates 50, pauses
                        // 50 and vibrates 100 ms. A repeat index of -1 plays it once.
                        long[] vibratePattern = {0, 50, 50, 50, 50, 100};
                        vibrator.vibrate(vibratePattern, -1);
                    } else if (rating == 3 || rating == 4) {
                        // the two highest smiles open the store page
                        try {
                            // The market: scheme opens the store app; if no activity handles it,
                            // the web store page is opened instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + LogConnectionActivity.this.getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + LogConnectionActivity.this.getPackageName())));
                        }
                        // commit writes synchronously, so the flag is stored before the dialog
                        // closes and the next start skips this dialog.
                        prefsEditor.putBoolean("ratedialog", true);
                        prefsEditor.commit();
                        dismiss();

                    } else {
                        // Any other chosen smile reruns the start button's validation and polled
                        // ad flow here, since the tap that opened this dialog did not search.
                        if (LogConnectionActivity.this.usernameField.getText().toString().equals("")) {
                            MainApplication.instance.showHeaderDialog(LogConnectionActivity.this, "Username Requires", "Please enter username or nickname to meet the strangers.", "OK");
                        } else if (!LogConnectionActivity.this.genderSpinner.isSelected()) {
                            MainApplication.instance.showHeaderDialog(LogConnectionActivity.this, "Select Gender", "Select your Gender", "OK");
                        } else if (MainApplication.instance.isNetworkConnected()) {
                            if (!requestInProgress) {
                                requestInProgress = true;
                                retryCount = 1;
                                startButton.setEnabled(false);
                                loadingDialog.show();
                                final AdLoadResult loader = AdManager.getInstance().loadAd(usernameField.getText().toString(), LogConnectionActivity.this);
                                // poll the result until it is loaded or the retries run out
                                retryHandler = new Handler();
                                retryRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loader != null && loader.loaded) {
                                            if (loadingDialog != null) loadingDialog.dismiss();
                                            requestInProgress = false;
                                            startButton.setEnabled(true);
                                            Intent intent = new Intent(LogConnectionActivity.this, SearchFriendActivity.class);
                                            intent.putExtra("self_username", usernameField.getText().toString());
                                            startActivity(intent);
                                        } else if (retryCount < maxRetries) {
                                            retryCount++;
                                            retryHandler.postDelayed(retryRunnable, 500);
                                        } else {
                                            retryCount = 1;
                                            if (retryHandler != null && retryRunnable != null) {
                                                retryHandler.removeCallbacks(retryRunnable);
                                            }
                                            AdManager.getInstance().loadAd(usernameField.getText().toString(), LogConnectionActivity.this);
                                            if (loadingDialog != null) loadingDialog.dismiss();
                                            requestInProgress = false;
                                            startButton.setEnabled(true);
                                            Intent intent = new Intent(LogConnectionActivity.this, SearchFriendActivity.class);
                                            intent.putExtra("self_username", usernameField.getText().toString());
                                            startActivity(intent);
                                        }
                                    }
                                };
                                retryHandler.postDelayed(retryRunnable, 1500);
                            }
                        } else {
                            MainApplication.instance.showHeaderDialog(LogConnectionActivity.this, "Internet Requires!", "Internet requires to get connected..", "OK");
                        }

                        // The flag is stored and the dialog closed even when a check above failed,
                        // so a later start button tap goes straight to the search flow.
                        prefsEditor.putBoolean("ratedialog", true);
                        prefsEditor.commit();
                        dismiss();
                    }

                    break;

                case R.id.nobutton:
                    // Declining also stores the flag, so the dialog is shown at most until one of
                    // its closing paths runs.
                    prefsEditor.putBoolean("ratedialog", true);
                    prefsEditor.commit();
                    dismiss();
                    break;

                default:
                    break;

            }

        }

    }

}
