/*
 * Collects a nickname and gender, then signs this install into the chat backend and hands off to a
 * call service. onCreate starts chat client setup on a worker thread, makes sure an ANDROID_ID and
 * a random USER_SECRET are stored, and wires up the form. Tapping the go button checks the form,
 * then either shows RateDialog, once per install, or calls createUser, which builds a QBUser and
 * passes it to sessionManager with a LoginCallback. startCallService launches CallService with a
 * pending result. onActivityResult stores the user's details and logs in when that result reports
 * success.
 */
package com.talbelix.randomchat.strangervideocall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hsalf.smilerating.SmileRating;
import com.ironsource.mediationsdk.IronSource;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;
import com.talbelix.randomchat.strangervideocall.genderspinner.GenderSpinner;
import com.talbelix.randomchat.strangervideocall.services.CallService;
import com.quickblox.users.model.QBUser;

import app.randomchat.handlers.AppBaseActivity;
import app.randomchat.handlers.LoginCallback;
import app.randomchat.handlers.LoginSuccessCallback;
import app.randomchat.handlers.UrlCrypto;
import app.randomchat.handlers.dialogs.ProgressDialogs;
import app.randomchat.handlers.prefs.PrefsHelper;
import app.randomchat.handlers.utils.ContextProvider;
import app.randomchat.handlers.utils.storage.SharedPrefsHelper;
import app.chatsdk.core.settings.QbClient;
import app.chatsdk.helpers.collections.TagList;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;

import net.idik.lib.cipher.so.CipherClient;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

/**
 * Session work goes through sessionManager, inherited from AppBaseActivity, which both createUser
 * and onActivityResult use.
 */
public class LoginActivity extends AppBaseActivity {

    public ProgressDialogs.LoadingDialog progressDialog;
    /**
     * Request code given to createPendingResult in startCallService; onActivityResult compares the
     * incoming result code against this same value.
     */
    static final int REQUEST_CODE_SELECT_FRIENDS = 1002;
    /**
     * Set in startCallService and read in onActivityResult, so the user that is saved and logged
     * in is the one handed to CallService.
     */
    public QBUser currentUser;
    /**
     * Editor for prefs; RateDialog uses it to record that the rating prompt has been handled.
     */
    public SharedPreferences.Editor prefsEditor;
    public ExtendedEditText userNameField;
    public String androidId;
    public GenderSpinner genderSpinner;
    /**
     * 1 for Male, 0 for Female; it stays 0 until an item is picked.
     */
    public int gender;
    public TextFieldBoxes textFieldBoxes;
    /**
     * Preferences file named after the package; it holds the "ratedialog" flag and is also read by
     * initQuickBlox.
     */
    public SharedPreferences prefs = null;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_activity);

        // Client setup runs off the main thread and nothing here waits for it, so it may still be
        // running when the user taps the go button.
        new Thread(new Runnable() {
            public void run() {
                initQuickBlox();
            }
        }).start();

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The id is written only when it differs from the stored one: on first launch it is saved,
        // and later launches with the same id skip the write. The assignment also points
        // PrefsHelper.preferences at the "VideoChatApp" file.
        if (androidId != null && !PrefsHelper.getString("ANDROID_ID", "", this).equals(androidId)) {
            SharedPreferences.Editor e = (PrefsHelper.preferences = getSharedPreferences("VideoChatApp", Context.MODE_PRIVATE)).edit();
            e.putString("ANDROID_ID", androidId);
            e.commit();
        }
        // The password comes from a random secret made once per install, not from the public device id.
        if (PrefsHelper.getString("USER_SECRET", "", this).isEmpty()) {
            // 130 random bits printed in base 32 give at most 26 characters. The value is made
            // only while none is stored, so it stays stable across launches. commit writes
            // synchronously, so createUser can read it straight away.
            getSharedPreferences("VideoChatApp", Context.MODE_PRIVATE).edit().putString("USER_SECRET", new BigInteger(130, new SecureRandom()).toString(32)).commit();
        }

        progressDialog = new ProgressDialogs.LoadingDialog(this);
        // The loading dialog can't be dismissed by the user; it is closed on a failed call-service
        // result or in onDestroy.
        progressDialog.cancelable = false;
        userNameField = findViewById(R.id.user_name);
        userNameField.requestFocus();
        textFieldBoxes = findViewById(R.id.text_field_boxes);
        textFieldBoxes.requestFocus();
        genderSpinner = findViewById(R.id.my_spinner);
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("Male");
        stringArrayList.add("Female");

        // Items are added Male then Female, and the position switch below depends on that order.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, stringArrayList);
        genderSpinner.setAdapter(arrayAdapter);
        genderSpinner.setDownArrowTintColor(getResources().getColor(R.color.colorAccent));
        genderSpinner.setOnSpinnerItemClickListener(new GenderSpinner.OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                String mText = (String) item;
                // "Male" is stored as 1, "Female" as 0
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

        prefs = this.getSharedPreferences(
                this.getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        findViewById(R.id.ivLetsGO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty nickname, then gender, then network. Only when all
                // pass does login or the rating prompt begin.
                if (userNameField.getText().toString().equals("")) {
                    MainApplication.instance.showHeaderDialog(LoginActivity.this, "Username Requires", "Please enter username or nickname to meet the strangers.", "Ok");
                } else if (!genderSpinner.isSelected()) {
                    MainApplication.instance.showHeaderDialog(LoginActivity.this, "Select Gender", "Select your Gender", "Ok");
                } else if (MainApplication.instance.isNetworkConnected()) {
                    // While the flag is unset, the tap shows the rating prompt instead of logging
                    // in; RateDialog's buttons decide what happens next.
                    if (!prefs.getBoolean("ratedialog", false)) {
                        RateDialog rd = new RateDialog(LoginActivity.this);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(rd.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        // Attributes are applied after show so the full-width layout takes effect
                        // on the shown window; lp was copied from the window's own attributes, so
                        // its other fields are kept.
                        rd.show();
                        rd.getWindow().setAttributes(lp);
                        rd.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        rd.getWindow().setDimAmount(0.7f);
                        rd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        rd.setCancelable(false);
                        rd.setCanceledOnTouchOutside(false);
                    } else {
                        // The progress dialog is shown and the keyboard hidden before createUser
                        // starts the account request.
                        progressDialog.show();
                        hideKeyboard();
                        createUser();
                    }
                } else {
                    MainApplication.instance.showHeaderDialog(LoginActivity.this, "Internet Requires!", "Internet requires to get connected..", "Ok");
                }
            }
        });

        textFieldBoxes.getEndIconImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameField.setText("");
            }
        });

        userNameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down hides the keyboard and consumes the event, returning true;
                // every other key returns false so normal typing goes through.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(userNameField.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    public void hideKeyboard() {
        EditText editText = (EditText) userNameField;
        // The input method service is fetched from the application context; when it returns null
        // the keyboard is simply left as it is.
        InputMethodManager inputMethodManager = (InputMethodManager) ContextProvider.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void createUser() {
        // Reads the stored id, with the field read in onCreate as the fallback.
        String android_id = PrefsHelper.getString("ANDROID_ID", androidId, this);

        QBUser user = null;
        if (!(TextUtils.isEmpty(android_id))) {
            TagList<String> tag_list = new TagList<>();
            tag_list.add("LiveChatRoom");
            user = new QBUser();
            // Login and full name are both "UN" plus the device id, so each device maps to one
            // account name. The password is "UP" plus the per-install secret.
            user.setFullName(("UN" + android_id));
            user.setLogin(("UN" + android_id));
            user.setPassword(("UP" + PrefsHelper.getString("USER_SECRET", "", this)));
            // The single tag becomes the room name that onActivityResult saves as the first tag.
            user.setTags(tag_list);
        }

        // LoginCallback gets this activity and the same user object that was just built.
        sessionManager.createUser(user, new LoginCallback(this, user));
    }

    public void startCallService(QBUser user) {
        // createPendingResult lets CallService send a result back to this activity's
        // onActivityResult.
        PendingIntent pendingResult = createPendingResult(
                REQUEST_CODE_SELECT_FRIENDS, new Intent(LoginActivity.this, CallService.class), 0
        );
        // The password is set again from the stored secret, so currentUser carries the same
        // password createUser used.
        user.setPassword("UP" + PrefsHelper.getString("USER_SECRET", "", this));
        this.currentUser = user;
        CallService.start(this, currentUser, pendingResult);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose result code equals REQUEST_CODE_SELECT_FRIENDS are handled; the
        // extras carry the success flag and an error message.
        if (resultCode == REQUEST_CODE_SELECT_FRIENDS) {
            boolean success = data.getBooleanExtra("login_result", false);
            String errorMessage = data.getStringExtra("login_error_message");
            if (success) {

                QBUser u = currentUser;
                SharedPrefsHelper sh = SharedPrefsHelper.getInstance();
                // Saves the first tag as the room name, plus the id, login, password, full name
                // and joined tags of the user given to CallService.
                sh.put("current_room_name", (String) u.getTags().get(0));
                sh.put("qb_user_id", u.getId());
                sh.put("qb_user_login", u.getLogin());
                sh.put("qb_user_password", u.getPassword());
                sh.put("qb_user_full_name", u.getFullName());
                sh.put("qb_user_tags", u.getTags().join());

                // Passing false is the only difference from other uses of LoginSuccessCallback;
                // its meaning lives in that class.
                sessionManager.login(currentUser, new LoginSuccessCallback(LoginActivity.this, false));

            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // On failure the spinner is closed and a retry prompt is shown; the user starts
                // again with the go button.
                MainApplication.instance.showHeaderDialog(LoginActivity.this, "Something went wrong!", "Please try again to get connected", "Try Again");
            }
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume and pause to the IronSource SDK, which expects these lifecycle calls
        // from each activity.
        IronSource.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }
    /**
     * Declared as an inner class so its buttons can use the outer activity's prefsEditor,
     * userNameField, progressDialog and createUser.
     */
    @SuppressLint("WrongConstant")
    public class RateDialog extends Dialog implements android.view.View.OnClickListener {

        public Activity activity;
        public Button yesButton, noButton;
        public TextView rateFirstText, rateMessageText;
        public SmileRating smileRating;

        public RateDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.review_report_dialog);
            yesButton = (Button) findViewById(R.id.yesbutton);
            noButton = (Button) findViewById(R.id.nobutton);
            rateFirstText = (TextView) findViewById(R.id.ratefirst);
            rateMessageText = (TextView) findViewById(R.id.ratemsg);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            smileRating = (SmileRating) findViewById(R.id.smile_rating);
            // The same bundled font is loaded from assets for both texts and both buttons.
            rateFirstText.setTypeface(Typeface.createFromAsset(activity.getAssets(),
                    "mr_bold.otf"));
            rateMessageText.setTypeface(Typeface.createFromAsset(activity.getAssets(),
                    "mr_bold.otf"));
            yesButton.setTypeface(Typeface.createFromAsset(activity.getAssets(),
                    "mr_bold.otf"));
            noButton.setTypeface(Typeface.createFromAsset(activity.getAssets(),
                    "mr_bold.otf"));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yesbutton:
                    // getSelectedSmile gives -1 when no smile is chosen, which sends the tap to
                    // the shake-and-vibrate branch.
                    int rating = smileRating.getSelectedSmile();
                    if (rating != -1) {
                        // Ratings 3 and 4 open the store page and do not start login. Any other
                        // chosen rating goes straight on to login.
                        if (rating == 3 || rating == 4) {
                            try {
                                // The market scheme is tried first. If no app handles it,
                                // ActivityNotFoundException falls back to the store's web page.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("market://details?id=" + getPackageName())));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("https://play.google.com/store/apps/details?id="
                                                + getPackageName())));
                            }
                            // The flag is set on every path that closes the dialog, so the prompt
                            // never shows again and the next go tap logs in directly.
                            prefsEditor.putBoolean("ratedialog", true);
                            prefsEditor.commit();
                            dismiss();
                        } else {
                            // Repeats the go button's nickname and network checks, but not the
                            // gender check, before starting login.
                            if (userNameField.getText().toString().equals("")) {
                                MainApplication.instance.showHeaderDialog(LoginActivity.this, "Username Requires", "Please enter username or nickname to meet the strangers.", "Ok");
                            } else if (MainApplication.instance.isNetworkConnected()) {
                                progressDialog.show();
                                hideKeyboard();
                                createUser();
                            } else {
                                MainApplication.instance.showHeaderDialog(LoginActivity.this, "Internet Requires!", "Internet requires to get connected..", "Ok");
                            }
                            prefsEditor.putBoolean("ratedialog", true);
                            prefsEditor.commit();
                            dismiss();
                        }
                    } else {
                        Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shakeanim);
                        rateFirstText.startAnimation(shake);
                        // The pattern alternates off and on durations in milliseconds: no delay,
                        // two 50 ms buzzes, then a 100 ms buzz. A repeat index of -1 plays it
                        // once.
                        long[] pattern = {0, 50, 50, 50, 50, 100};
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(pattern, -1);
                    }

                    break;
                case R.id.nobutton:
                    // No only records the flag and closes the dialog; the user has to tap go
                    // again, and that tap skips the prompt and logs in.
                    prefsEditor.putBoolean("ratedialog", true);
                    prefsEditor.commit();
                    dismiss();
                    break;
            }
        }
    }

    private void initQuickBlox() {
        try {
            // Credentials come from preferences, falling back to the bundled defaults, and are decoded before use
            SharedPreferences sharedPreferences = this.getSharedPreferences(
                    this.getPackageName(), Context.MODE_PRIVATE);
            // Each of the three init values is read from prefs, with a bundled default, and passed
            // through UrlCrypto.decrypt before use.
            QbClient.getInstance().init(this.getApplicationContext(),
                    UrlCrypto.decrypt(sharedPreferences.getString(CipherClient.key_appid(),
                            CipherClient.qu_app_id())),
                    UrlCrypto.decrypt(sharedPreferences.getString(CipherClient.key_auth_key(),
                            CipherClient.qu_authorization_key())),
                    UrlCrypto.decrypt(sharedPreferences.getString(CipherClient.key_auth_secret(),
                            CipherClient.qu_authorization_secret())));

            // accountKey is set only after init returns. An exception in init skips this line too.
            QbClient.getInstance().accountKey = UrlCrypto.decrypt
                    (sharedPreferences.getString(CipherClient.key_acck
                            (), CipherClient.qu_account_key()));

        } catch (Exception e) {
            // Failures are only printed, so the client can stay uninitialised with nothing shown
            // to the user.
            e.printStackTrace();
        }
    }
}
