/*
 * Shows a one-to-one chat with the peer whose id arrives in the "uuid" extra, backed by a per-peer
 * SQLite table named by userTable. Messages are read through MessageStore into MessageAdapter by
 * loadMessages. Sending writes the row and the "users" preview locally, then publishes a JSON
 * payload through Service_Mqtt. RefreshReceiver reloads and marks messages read when a
 * "CONNECTION_CHAT_REFRESH" broadcast names this peer. onCreate picks an interstitial ad mode from
 * the "ad_type_full" preference and preloads the ad, onBackPressed shows it, sometimes after a
 * 1250 ms delay, and onPause/onDestroy cancel that pending step.
 */
package com.talbelix.randomchat.strangervideocall.messages;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.mukesh.countrypicker.Country;
import com.talbelix.randomchat.strangervideocall.R;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.EmojiResultReceiver;
import com.vanniktech.emoji.Utils;

import app.randomchat.handlers.AdNetworkMode;
import app.randomchat.handlers.UrlCrypto;
import app.chat.ChatApplication;
import app.chat.ChatListScroller;
import app.chat.ChatMessage;
import app.chat.MessageStore;
import app.chat.UsersDbHelper;
import app.randomchat.handlers.report.FirstIssueListener;
import app.randomchat.handlers.report.ReportCallback;
import app.randomchat.handlers.report.ReportDialogHelper;
import app.randomchat.handlers.report.SecondIssueListener;
import app.randomchat.handlers.report.ThirdIssueListener;
import app.randomchat.handlers.dialogs.AdDialogs.AdDelayTimer;

import app.randomchat.handlers.utils.AppUtils;
import backend.QueryJsonObjectRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.json.JSONObject;

public class ChatScreen extends AppCompatActivity {
    public EditText messageInput;
    public ImageView emojiOpenKeyboard;
    public LinearLayout rootLayout;
    public EmojiPopup emojiPopup;
    public MessageAdapter adapter;
    public ListView chatList;
    public String country;
    public TextView countryName;
    public ImageView countryFlag;
    public String gender;
    public ScrollView layoutempty;
    public ImageView backNavigation;
    public LinearLayout userDetailProfile;
    public ImageView deleteChat;
    /**
     * Set only when the report button is tapped; onDestroy checks it before dismissing the shared
     * static report dialog.
     */
    public ReportDialogHelper.ReportDialogBuilder myReportDialog;
    public ImageView reportUser;
    public ImageView profileImageView;
    public ImageView sendMessageButton;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy, so it only lives as long as
     * this screen.
     */
    public RefreshReceiver refreshReceiver;
    /**
     * Peer id taken from the "uuid" extra and stays null if that extra is missing. It names the
     * message table, filters refresh broadcasts, keys the "users" row and is the MQTT publish
     * target.
     */
    public String userId;
    public String userName;
    public TextView username;
    /**
     * Chosen once in onCreate from the "ad_type_full" preference; onBackPressed switches on it to
     * decide which interstitial to show.
     */
    public AdNetworkMode adNetworkMode;
    public InterstitialAd fanInterstitial;
    /**
     * Non-null only between a successful load and the ad being shown, dismissed or failing to
     * show, so onBackPressed reads non-null as "ready to show".
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd mediationInterstitial;
    public FullScreenContentCallback mediationCallback;
    public InterstitialAdLoadCallback mediationLoadCallback;
    /**
     * Filled either by the default ADX path or by the fallback load after a failed mediation load;
     * cleared by adxCallback the same way as the mediation ad.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adxInterstitial;
    public FullScreenContentCallback adxCallback;
    public InterstitialAdLoadCallback adxLoadCallback;
    /**
     * handler, pendingRunnable and adDelayTimer are only created in onBackPressed for the delayed
     * ad, and are cancelled in onPause and onDestroy.
     */
    public Handler handler;
    public Runnable pendingRunnable;
    public AdDelayTimer adDelayTimer;

    /**
     * Caches one inflated row's views. The "1" fields belong to the sent-side layout
     * (R.id.sentLayout) and the "2" fields to the received-side layout; getView shows exactly one
     * of the two.
     */
    public class ViewHolder {
        public LinearLayout messageLayout1;
        public LinearLayout messageLayout2;
        public TextView message1;
        public TextView time1;
        public TextView message2;
        public TextView time2;
    }

    public class RefreshReceiver extends BroadcastReceiver {
        public RefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops broadcasts with another action, with no extras, or with no "uuid" key, so
            // getString below always has a key to read.
            if (!intent.getAction().equals("CONNECTION_CHAT_REFRESH") || intent.getExtras() == null || !intent.getExtras().containsKey("uuid")) {
                return;
            }
            String senderId = intent.getExtras().getString("uuid");
            intent.getExtras().getString("ms");
            // Only messages from the peer shown on this screen cause a reload; broadcasts for
            // other conversations are ignored. The match ignores case.
            if (!senderId.equalsIgnoreCase(userId)) {
                return;
            }
            loadMessages();
            markAllAsRead();
        }
    }

    /**
     * Rereads the full message list each call instead of appending. The first call creates and
     * attaches the adapter; later calls swap the adapter's list and notify, so the ListView keeps
     * its adapter.
     */
    public void loadMessages() {

        List<ChatMessage> allMessages;
        try {
            MessageStore messageStore = new MessageStore(ChatScreen.this, userId);
            allMessages = messageStore.getMessages();
            if (adapter == null) {
                adapter = new MessageAdapter(ChatScreen.this, allMessages);
                chatList.setAdapter(adapter);
            } else {
                adapter.messages = allMessages;
                adapter.notifyDataSetChanged();
            }
            // The store is closed only after its list has been handed to the adapter.
            messageStore.close();
            // Posting ChatListScroller queues it on the list's UI queue, so it runs after the
            // data-change notification has been handled.
            chatList.post(new ChatListScroller(this));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // An empty conversation swaps the list for the layoutempty placeholder; any message
            // brings the list back.
            if (allMessages.size() == 0) {
                layoutempty.setVisibility(View.VISIBLE);
                chatList.setVisibility(View.GONE);
            } else {
                layoutempty.setVisibility(View.GONE);
                chatList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets isread to "1" on every row of the peer's table that isn't already "1". It opens and
     * closes its own helper and database each call, so no handle outlives it.
     */
    public void markAllAsRead() {
        String messageTable;
        messageTable = userTable(userId);
        SQLiteOpenHelper messageTableHelper = new UsersDbHelper(getApplicationContext());
        SQLiteDatabase messageTableDb = messageTableHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("isread", "1");
        messageTableDb.update(messageTable,
                contentValues,
                "isread != ?",
                new String[]{"1"});
        messageTableDb.close();
        messageTableHelper.close();
    }

    /**
     * Builds a quoted SQLite identifier from "user" plus the id, doubling any embedded double
     * quote. Example: id 42 gives "user42" in quotes, and id a"b gives "usera""b" in quotes, so
     * the id can't end the identifier early. A null id becomes "usernull" through string
     * concatenation.
     */
    private static String userTable(String id) {
        return "\"" + ("user" + id).replace("\"", "\"\"") + "\"";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.chatscreenactivity);

        AdNetworkMode current_ad_network_full;
        // Preference value 0 selects the FAN waterfall and 2 selects mediation. Any other value,
        // including the default 1, selects ADX.
        int chatfullad = getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE).getInt("ad_type_full", 1);
        switch (chatfullad) {
            case 0:
                current_ad_network_full = AdNetworkMode.FAN_WATERFALL;
                break;
            case 2:
                current_ad_network_full = AdNetworkMode.MEDIATION_NETWORK;
                break;
            default:
                current_ad_network_full = AdNetworkMode.ADX_WATERFALL;
        }

        adNetworkMode = current_ad_network_full;

        // Both ad unit ids come from preferences and fall back to string resources. They are read
        // before the switch because the mediation path may need adxid for its fallback.
        String medid =
                getSharedPreferences(getPackageName(),
                        Context.MODE_PRIVATE).getString(
                        "MED_FULL",
                        getResources().getString(R.string.med_intid));
        String adxid = getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE).getString(
                "ADX_FULL",
                getResources().getString(R.string.intid));

        // Each field is set only when its key is present; missing keys leave userId, userName,
        // country or gender null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("uuid")) {
                userId = extras.getString("uuid");
            }
            if (extras.containsKey("nm")) {
                userName = extras.getString("nm");
            }
            if (extras.containsKey("ctr")) {
                country = extras.getString("ctr");
            }
            if (extras.containsKey("gndr")) {
                gender = extras.getString("gndr");
            }
        }
        countryFlag = (ImageView) findViewById(R.id.country);
        countryName = (TextView) findViewById(R.id.cname);
        messageInput = (EditText) findViewById(R.id.myEditText);
        sendMessageButton = (ImageView) findViewById(R.id.sendtext);
        chatList = (ListView) findViewById(R.id.chatListview);
        layoutempty = (ScrollView) findViewById(R.id.whenchatempty);
        username = (TextView) findViewById(R.id.username);
        profileImageView = (ImageView) findViewById(R.id.profile);
        deleteChat = (ImageView) findViewById(R.id.delete);
        reportUser = (ImageView) findViewById(R.id.report_user);
        backNavigation = (ImageView) findViewById(R.id.backnav);
        userDetailProfile = (LinearLayout) findViewById(R.id.infoudser);
        emojiOpenKeyboard = (ImageView) findViewById(R.id.emojiopen);

        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        Utils.checkNotNull(rootLayout, "The root View can't be null");
        EditText emojiEditText = messageInput;
        EmojiManager.getInstance().verifyInstalled();
        Utils.checkNotNull(emojiEditText, "EditText can't be null");
        // The popup is built directly with its root view and EditText, and every listener is then
        // cleared, so it only reacts through the click and touch handlers set up below.
        EmojiPopup popup = new EmojiPopup(rootLayout, emojiEditText, null, null, 0, 0, 0, 0, null);
        // No popup listeners are used
        popup.onSoftKeyboardCloseListener = null;
        popup.onEmojiClickListener = null;
        popup.onSoftKeyboardOpenListener = null;
        popup.onEmojiPopupShownListener = null;
        popup.onEmojiPopupDismissListener = null;
        popup.onEmojiBackspaceClickListener = null;
        emojiPopup = popup;

        // Preloads one interstitial for the chosen mode so it is ready by the time the user
        // presses back. Mediation mode falls back to an ADX load if the mediation load fails.
        switch (current_ad_network_full) {
            case MEDIATION_NETWORK:
                mediationCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        // Clearing the reference on dismiss, on show failure and on show makes
                        // onBackPressed skip this ad afterwards, so each loaded ad is shown at
                        // most once.
                        mediationInterstitial = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when fullscreen content failed to show.
                        mediationInterstitial = null;

                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mediationInterstitial = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                };

                mediationLoadCallback = new

                        InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                // The content callback is attached as soon as the ad arrives, so
                                // any later show clears the reference through mediationCallback.
                                mediationInterstitial = interstitialAd;
                                mediationInterstitial.setFullScreenContentCallback(mediationCallback);

                                Log.i("TAG", "onAdLoaded");

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.i("TAG", loadAdError.getMessage());
                                mediationInterstitial = null;

                                // Fall back to the ADX interstitial
                                adxCallback = new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        Log.d("TAG", "The ad was dismissed.");
                                        adxInterstitial = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        adxInterstitial = null;

                                        Log.d("TAG", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        adxInterstitial = null;
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                };

                                adxLoadCallback = new

                                        InterstitialAdLoadCallback() {
                                            @Override
                                            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                                adxInterstitial = interstitialAd;
                                                adxInterstitial.setFullScreenContentCallback(adxCallback);

                                                Log.i("TAG", "onAdLoaded");

                                            }

                                            @Override
                                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                Log.i("TAG", loadAdError.getMessage());
                                                adxInterstitial = null;
                                            }
                                        };

                                com.google.android.gms.ads.interstitial.InterstitialAd.load(ChatScreen.this,
                                        adxid, new AdRequest.Builder().build(), adxLoadCallback);
                            }
                        };

                com.google.android.gms.ads.interstitial.InterstitialAd.load(ChatScreen.this,
                        medid, new AdRequest.Builder().build(), mediationLoadCallback);
                break;
            case FAN_WATERFALL:
                // The FAN placement id comes from the "WFAud_FULL" preference, with a string
                // resource as the default.
                fanInterstitial = new InterstitialAd(ChatScreen.this,
                        getSharedPreferences(getPackageName(),
                                Context.MODE_PRIVATE).getString(
                                "WFAud_FULL",
                                getResources().getString(R.string.fanintid)));

                // Create listeners for the Interstitial Ad
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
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

                // onBackPressed later checks isAdLoaded() before using this ad, so a load that
                // hasn't finished simply means no ad is shown.
                fanInterstitial.loadAd();

                fanInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener);

                break;
            default: {
                // Default path for ADX mode, which covers every preference value other than 0 and
                // 2. It uses the same clear-on-use callbacks as the fallback above.
                adxCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        adxInterstitial = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when fullscreen content failed to show.
                        adxInterstitial = null;

                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        adxInterstitial = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                };

                adxLoadCallback = new

                        InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                adxInterstitial = interstitialAd;
                                adxInterstitial.setFullScreenContentCallback(adxCallback);

                                Log.i("TAG", "onAdLoaded");

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.i("TAG", loadAdError.getMessage());
                                adxInterstitial = null;
                            }
                        };

                com.google.android.gms.ads.interstitial.InterstitialAd.load(ChatScreen.this,
                        adxid, new AdRequest.Builder().build(), adxLoadCallback);
            }
            break;
        }

        // findViewById returns null if the view is missing, so the NPE is caught here and the rest
        // of onCreate still runs.
        try {
            String stringBuilder = "Connect new people around the world \ud83c\udf0f and develop a profound friendship \ud83d\udc6b here";

            ((TextView) ChatScreen.this.findViewById(R.id.messagequot)).setText(stringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        emojiOpenKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When emojiPopup.isShowing() is true, the click only calls dismiss(). Otherwise the
                // popup's popupWindow decides between opening with the keyboard and calling dismiss().
                if (!emojiPopup.isShowing()) {
                    EmojiPopup currentPopup = emojiPopup;
                    if (!currentPopup.popupWindow.isShowing()) {
                        // Open the emoji popup together with the soft keyboard
                        if (Utils.shouldOverrideRegularCondition(currentPopup.context, currentPopup.editText) && currentPopup.originalImeOptions == -1) {
                            currentPopup.originalImeOptions = currentPopup.editText.getImeOptions();
                        }
                        currentPopup.editText.setFocusableInTouchMode(true);
                        currentPopup.editText.requestFocus();
                        currentPopup.isPendingOpen = true;
                        InputMethodManager inputManager = (InputMethodManager) currentPopup.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (Utils.shouldOverrideRegularCondition(currentPopup.context, currentPopup.editText)) {
                            EditText popupEditText = currentPopup.editText;
                            // A flag bit is ORed into the EditText's IME options, and restartInput
                            // makes the input method pick up the changed options before the
                            // keyboard is requested.
                            popupEditText.setImeOptions(popupEditText.getImeOptions() | 0x10000000);
                            if (inputManager != null) {
                                inputManager.restartInput(currentPopup.editText);
                            }
                        }
                        if (inputManager != null) {
                            EmojiResultReceiver resultReceiver = currentPopup.emojiResultReceiver;
                            // The popup's result receiver is pointed back at the popup, so the
                            // showSoftInput result reaches currentPopup.
                            resultReceiver.receiver = currentPopup;
                            // The popup's own receiver is handed to showSoftInput, with its receiver pointed
                            // back at the popup first.
                            inputManager.showSoftInput(currentPopup.editText, 0, resultReceiver);
                        }
                    } else {
                        currentPopup.dismiss();
                    }
                } else {
                    emojiPopup.dismiss();
                }
            }
        });

        messageInput.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only a touch-down acts, and only while emojiPopup.isShowing() is true. In that
                        // case the popup call, refocus and keyboard request replace normal
                        // handling, and the event is consumed.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (emojiPopup.isShowing()) {
                                emojiPopup.dismiss();
                                messageInput.requestFocus();
                                messageInput.setFocusableInTouchMode(true);
                                InputMethodManager manager = (InputMethodManager)
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                                manager.showSoftInput(messageInput, 1);
                                return true;
                            }
                        }
                        return false;
                    }
                }
        );

        // The back arrow goes through onBackPressed so it gets the same interstitial handling as
        // the system back key.
        backNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the same four extras this screen received, unchanged, including any
                // that are null.
                Intent intent = new Intent(ChatScreen.this, RegistredUserInfo.class);
                intent.putExtra("uuid", userId);
                intent.putExtra("nm", userName);
                intent.putExtra("ctr", country);
                intent.putExtra("gndr", gender);
                startActivity(intent);
            }
        });
        userDetailProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header area does the same thing as tapping the avatar.
                profileImageView.performClick();
            }
        });
        deleteChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. OK removes every row of the peer's message table
                // but keeps the table; Cancel does nothing.
                new AlertDialog.Builder(ChatScreen.this).setMessage(new StringBuilder("Do you Want to clear Chat with ").append(userName).append(" ?").toString()).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String messageTable = userTable(userId);
                        SQLiteOpenHelper messageTableHelper = new UsersDbHelper(getApplicationContext());
                        SQLiteDatabase messageTableDb = messageTableHelper.getWritableDatabase();
                        // A null where-clause deletes all rows, and the loadMessages call after it
                        // then shows the empty placeholder.
                        messageTableDb.delete(messageTable, null, null);
                        messageTableDb.close();
                        messageTableHelper.close();
                        loadMessages();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();

            }
        });
        reportUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myReportDialog = new ReportDialogHelper.ReportDialogBuilder(ChatScreen.this);
                myReportDialog.cancelable = true;
                // The callback receives the chosen issue number. It sends the report, removes the
                // peer locally and closes the screen without waiting for the server's reply.
                myReportDialog.callback = new ReportCallback() {
                    @Override
                    public void onReport(final int idissue) {
                        try {
                            // The base URL is read from preferences under a key supplied by
                            // CipherClient, with a CipherClient default, passed through
                            // UrlCrypto.decrypt, and then a CipherClient suffix is appended.
                            String reportUrl = UrlCrypto.decrypt(ChatScreen.this.getSharedPreferences(
                                    ChatScreen.this.getPackageName(),
                                    Context.MODE_PRIVATE).getString(CipherClient.livetalk(),
                                    CipherClient.ip())) + CipherClient.ru2();

                            TransferThreadPool.getInstance(ChatScreen.this).add(new QueryJsonObjectRequest(Request.Method.GET, reportUrl, null, new Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    // The toast uses MainApplication.instance as its context
                                    // because the activity has usually finished by the time the
                                    // response arrives.
                                    Toast.makeText(
                                            MainApplication.instance,
                                            "User Reported & Deleted Successfully",
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            }) {
                                @Override
                                public Map<String, String> getParams() throws AuthFailureError {
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("uuid", userId);
                                    // Maps the issue number to a report type. For example, 5 sends
                                    // "Chat_Sexual_Content", while 4 and any unmatched value such
                                    // as 0 send "Chat_Inappropriate".
                                    switch (idissue) {
                                        case 4:
                                            hashMap.put("type", "Chat_Inappropriate");
                                            break;
                                        case 5:
                                            hashMap.put("type", "Chat_Sexual_Content");
                                            break;
                                        case 6:
                                            hashMap.put("type", "Chat_HarrasNRepulsive");
                                            break;
                                        default:
                                            hashMap.put("type", "Chat_Inappropriate");
                                            break;
                                    }
                                    return hashMap;
                                }
                            });

                            String usersTable = "users";
                            SQLiteOpenHelper usersTableHelper = new UsersDbHelper(ChatScreen.this);
                            SQLiteDatabase usersTableDb = usersTableHelper.getWritableDatabase();
                            // The peer's preview row in "users" is deleted and the message table
                            // is dropped, which removes the conversation locally whatever the
                            // server answers.
                            usersTableDb.delete(usersTable, "fuuid = ?", new String[]{userId});
                            usersTableDb.close();
                            usersTableHelper.close();


                            String messageTable = userTable(userId);
                            SQLiteOpenHelper messageTableHelper = new UsersDbHelper(ChatScreen.this);
                            SQLiteDatabase messageTableDb = messageTableHelper.getWritableDatabase();
                            messageTableDb.execSQL("DROP TABLE IF EXISTS " + messageTable);
                            messageTableDb.close();
                            messageTableHelper.close();
                            ChatScreen.this.finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // Build and show the report dialog with its three issue options
                ReportDialogHelper.ReportDialogBuilder builder = myReportDialog;
                // The dialog is kept in the static ReportDialogHelper.dialog field, which lets
                // onDestroy dismiss it later. The three issue rows get listeners only when a
                // callback is set, and the callback is set just above.
                ReportDialogHelper.dialog = new Dialog(builder.context);
                ReportDialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ReportDialogHelper.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ReportDialogHelper.dialog.setCancelable(builder.cancelable);
                ReportDialogHelper.dialog.setContentView(R.layout.rep_dialog_2);
                RelativeLayout firstIssue = (RelativeLayout) ReportDialogHelper.dialog.findViewById(R.id.report_issue_0);
                RelativeLayout secondIssue = (RelativeLayout) ReportDialogHelper.dialog.findViewById(R.id.report_issue_1);
                RelativeLayout thirdIssue = (RelativeLayout) ReportDialogHelper.dialog.findViewById(R.id.report_issue_2);
                if (builder.callback != null) {
                    firstIssue.setOnClickListener(new FirstIssueListener(builder));
                    secondIssue.setOnClickListener(new SecondIssueListener(builder));
                    thirdIssue.setOnClickListener(new ThirdIssueListener(builder));
                }
                ReportDialogHelper.dialog.show();
                new ReportDialogHelper(builder, null);
            }
        });

        // Gender "1", compared without case, shows the boy icon; null, empty or any other value
        // shows the girl icon.
        int profileType = TextUtils.isEmpty(gender) || !gender.equalsIgnoreCase("1") ? R.drawable.ic_action_girl_padding : R.drawable.ic_action_boy_padding;
        profileImageView.setImageResource(profileType);
        username.setText(userName);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace is trimmed, so a message made only of spaces counts as
                // empty and gets a toast.
                String message = messageInput.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    AppUtils.showToast(ChatScreen.this, "Enter message.", Toast.LENGTH_LONG);
                } else if (MainApplication.instance.isNetworkConnected()) {
                    MqttAndroidClient client = Service_Mqtt.client;
                    // With no MQTT client or a disconnected one, the message is neither stored nor
                    // cleared, and a restart of the MQTT service is requested instead.
                    if (client == null || !client.isConnected()) {
                        Toast.makeText(ChatScreen.this, "You are not connected to our server. Try again.", Toast.LENGTH_SHORT).show();
                        try {
                            ChatApplication.instance.startMqttService(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String messageTable = userTable(userId);
                        SQLiteOpenHelper messageTableHelper = new UsersDbHelper(ChatScreen.this);
                        SQLiteDatabase messageTableDb = messageTableHelper.getWritableDatabase();
                        String time = "" + System.currentTimeMillis();
                        ContentValues contentValues = new ContentValues();
                        // Type "1" makes the adapter draw the row on the sent side. The row is
                        // stored as already read, and the time is the epoch-millis string also
                        // written to the preview.
                        contentValues.put("type", "1");
                        contentValues.put("message", message);
                        contentValues.put("time", time);
                        contentValues.put("isread", 1);
                        messageTableDb.insert(messageTable, null, contentValues);
                        messageTableDb.close();
                        messageTableHelper.close();
                        SQLiteOpenHelper usersTableHelper = new UsersDbHelper(getApplicationContext());
                        SQLiteDatabase usersTableDb = usersTableHelper.getWritableDatabase();
                        ContentValues previewValues = new ContentValues();
                        previewValues.put("message", message);
                        previewValues.put("time", time);
                        // Writes the latest message and its time into the peer's row in "users".
                        // That row is matched by fuuid, so no row is created if it doesn't already
                        // exist.
                        usersTableDb.update("users", previewValues, "fuuid = ?", new String[]{userId});
                        usersTableDb.close();
                        usersTableHelper.close();
                        messageInput.setText("");
                        // The payload carries "c":"ch", the text as "ms", and this device's
                        // ChatApplication.uniqueId as "uuid"; the receiving side compares that
                        // "uuid" against its own open chat.
                        JSONObject messageJson = new JSONObject();
                        try {
                            messageJson.put("c", "ch");
                            messageJson.put("ms", message);
                            messageJson.put("uuid", ChatApplication.uniqueId);
                            String payload = messageJson.toString();
                            Service_Mqtt.publish(userId,
                                    payload,
                                    1, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loadMessages();
                    }
                }
            }
        });
        // The receiver is registered before the first load, so a broadcast that arrives while the
        // screen is open reloads it.
        refreshReceiver = new RefreshReceiver();
        registerReceiver(refreshReceiver, new IntentFilter("CONNECTION_CHAT_REFRESH"));
        loadMessages();
        markAllAsRead();
        // Scans every country for a code match, ignoring case, without breaking out of the loop.
        // An unknown code leaves the flag and name views unchanged.
        if (!TextUtils.isEmpty(country)) {
            for (Country countryInfo : Country.getAllCountries()) {
                if (country.equalsIgnoreCase(countryInfo.getCode())) {
                    countryFlag.setImageResource(countryInfo.getFlag());
                    countryName.setText(countryInfo.getName());
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Chooses between delaying the ad, showing it at once, or closing right away based on the
        // mode fixed in onCreate.
        switch (adNetworkMode) {
            case MEDIATION_NETWORK:
                // A ready mediation ad is shown after 1250 ms, and finish() runs right after
                // show(). The return skips super.onBackPressed, so the screen stays open until the
                // runnable runs.
                if (mediationInterstitial != null) {
                    // Timer initialization
                    adDelayTimer = new AdDelayTimer(ChatScreen.this);

                    adDelayTimer.active = false;
                    adDelayTimer.start();

                    handler = new Handler();
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (adDelayTimer != null) {
                                adDelayTimer.cancel();
                            }

                            //show
                            mediationInterstitial.show(ChatScreen.this);

                            finish();
                        }
                    };
                    handler.postDelayed(pendingRunnable, 1250L);
                    return;
                } else {
                    // Mediation mode with no ready mediation ad shows the ADX fallback, if one
                    // loaded, and then closes normally through super.onBackPressed.
                    if (adxInterstitial != null) {
                        adxInterstitial.show(ChatScreen.this);
                    }
                }
                break;

            case FAN_WATERFALL:
                // A FAN ad is used only if isAdLoaded() confirms it. Otherwise the break leads to
                // an immediate super.onBackPressed.
                if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                    // Timer initialization
                    adDelayTimer = new AdDelayTimer(ChatScreen.this);

                    adDelayTimer.active = false;
                    adDelayTimer.start();

                    handler = new Handler();
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (adDelayTimer != null) {
                                adDelayTimer.cancel();
                            }

                            //show
                            fanInterstitial.show();
                            // Add listener to detect when the ad is dismissed
                            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    // Interstitial displayed callback
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // In FAN mode the screen closes from this dismissal callback
                                    // rather than from the runnable, so it stays open until the ad
                                    // is dismissed.
                                    finish();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Ad error callback
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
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

                            fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
                        }
                    };
                    handler.postDelayed(pendingRunnable, 1250L);
                    return;
                }
                break;
            case ADX_WATERFALL:
                // ADX mode shows any loaded ad at once and then calls super.onBackPressed without
                // waiting for the ad to be dismissed.
                if (adxInterstitial != null) {
                    adxInterstitial.show(ChatScreen.this);
                }
                break;
        }
        super.onBackPressed();
    }

    /**
     * Shows the list it is given by reference; loadMessages replaces the messages field and calls
     * notifyDataSetChanged rather than building a new adapter.
     */
    public class MessageAdapter extends BaseAdapter {
        public Context context;
        public List<ChatMessage> messages;

        public MessageAdapter(Context context, List<ChatMessage> incomingMessages) {
            messages = new ArrayList<>();
            this.context = context;
            messages = incomingMessages;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int i) {
            return messages.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply positions, so they change when the list is reloaded.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder in its tag, so inflating and the
            // findViewById lookups happen only for new rows.
            if (view == null) {
                ViewHolder newHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.individual_message, null);
                newHolder.messageLayout1 = (LinearLayout) view.findViewById(R.id.sentLayout);
                newHolder.messageLayout2 = (LinearLayout) view.findViewById(R.id.receivedLayout);
                newHolder.message1 = (TextView) view.findViewById(R.id.message_body);
                newHolder.time1 = (TextView) view.findViewById(R.id.time1);
                newHolder.message2 = (TextView) view.findViewById(R.id.message_their);
                newHolder.time2 = (TextView) view.findViewById(R.id.time2);
                view.setTag(newHolder);
                viewHolder = newHolder;
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            ChatMessage chatMessageData = messages.get(i);
            // Only type "1" (case-insensitive) uses the sent-side layout; any other type is shown
            // as received. Both sides show the time formatted by AppUtils.formatTime.
            if (chatMessageData.type.equalsIgnoreCase("1")) {
                viewHolder.messageLayout1.setVisibility(View.VISIBLE);
                viewHolder.messageLayout2.setVisibility(View.GONE);
                viewHolder.message1.setText(chatMessageData.message);
                viewHolder.time1.setText(AppUtils.formatTime(chatMessageData.time));
            } else {
                viewHolder.messageLayout1.setVisibility(View.GONE);
                viewHolder.messageLayout2.setVisibility(View.VISIBLE);
                viewHolder.message2.setText(chatMessageData.message);
                viewHolder.time2.setText(AppUtils.formatTime(chatMessageData.time));
            }
            return view;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(ChatScreen.this);
        // Removing the pending runnable when the screen goes to the background means a delayed
        // interstitial is neither shown nor followed by finish() from that runnable.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (adDelayTimer != null) {
            adDelayTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(ChatScreen.this);
    }

    @Override
    public void onDestroy() {
        // The report dialog is static, so it is dismissed only if this screen opened it, which is
        // what a non-null myReportDialog shows.
        if (this.myReportDialog != null) {
            if (ReportDialogHelper.dialog != null) {
                ReportDialogHelper.dialog.dismiss();
            }
        }
        if (fanInterstitial != null) {
            fanInterstitial.destroy();
        }
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; the pending runnable and timer are then
        // cleared the same way as in onPause.
        unregisterReceiver(refreshReceiver);
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (adDelayTimer != null) {
            adDelayTimer.cancel();
        }
    }
}
