/*
 * Runs the screen where a user starts a random partner search and, once matched, places a call.
 * Tapping the search button shows a spinning indicator and, when online and the stored BUSY flag
 * is false, queues a search request whose URL is a decrypted base from preferences plus a suffix.
 * The activity registers itself as the application's callback target and as AppUtils.openScreen,
 * and it passes itself to the request listeners, so their responses come back to this screen.
 * startCall builds and registers an RTC session, pushes a notification to the opponent and opens
 * CallActivity. onCreate, onPause, onResume and onDestroy all store the BUSY flag as false.
 */
package com.talbelix.randomchat.strangervideocall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.android.volley.Request;
import com.ironsource.mediationsdk.IronSource;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;
import com.quickblox.chat.QBChatService;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.messages.model.QBNotificationType;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCSessionDescription;
import com.quickblox.videochat.webrtc.QBRTCTypes;

import app.randomchat.handlers.AppBaseActivity;
import app.randomchat.main.handlers.CancelSearchRequest;
import app.randomchat.handlers.DeleteUserCallback;
import app.randomchat.handlers.SearchErrorListener;
import app.randomchat.handlers.SearchNoopErrorListener;
import app.randomchat.handlers.SearchResponseListener;
import app.randomchat.main.handlers.SearchSuccessListener;
import app.randomchat.handlers.SearchUserRequest;
import app.randomchat.handlers.UrlCrypto;
import app.randomchat.handlers.utils.storage.SharedPrefsHelper;
import app.event.callback.Callbacks;
import app.chatsdk.helpers.collections.TagList;
import app.randomchat.main.handlers.session.BusyStateHelper;
import app.randomchat.main.handlers.session.CallSessionManager;

import app.randomchat.handlers.utils.AppUtils;

import java.util.ArrayList;

import net.idik.lib.cipher.so.CipherClient;

public class SearchActivity extends AppBaseActivity implements Callbacks {
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs = null;
    /**
     * Holds whichever search or cancel URL was built most recently; it is rebuilt before each
     * request.
     */
    public String requestUrl;
    public ImageView spinnerImage;
    public LinearLayout searchButtonLayout;
    public Button searchButton;
    public TextView searchingText;
    /**
     * Read from the chat service in onCreate; startCall and onDestroy dereference it, so both need
     * a logged-in user.
     */
    public QBUser currentUser;
    public CallSessionManager callSessionManager;
    /**
     * Set from the "isRunForCall" extra in onCreate and onNewIntent; when true and a session is
     * active, the call screen is reopened.
     */
    public boolean runForCall;
    /**
     * Turns the spinner a full circle every 2000 ms around its own centre.
     */
    public RotateAnimation spinAnimation;

    /**
     * Starts as a single space, but onCreate overwrites it with the "qusername" extra, which is
     * null when that extra is absent.
     */
    public String username = " ";
    /**
     * When true, onPause queues a cancel request for the pending search.
     */
    public boolean sendOnPause = false;

    public SearchActivity() {
    }

    /**
     * Starts a one-to-one call with the user whose numeric id is opponentId. A non-numeric id
     * throws NumberFormatException before any session is built.
     */
    public void startCall(final boolean isVideoCall, final String opponentId, final String partnerName) {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        // The id is parsed here, so the list always holds exactly one entry and the count check
        // below passes.
        list.add(Integer.valueOf(opponentId));
        final QBRTCTypes.QBConferenceType conferenceType;
        if (isVideoCall) {
            conferenceType = QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO;
        } else {
            conferenceType = QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO;
        }
        final CallSessionManager instance = CallSessionManager.getInstance(this);
        final QBRTCClient rtcClient = QBRTCClient.getInstance(this.getApplicationContext());
        QBRTCClient.LOGGER.d("", new StringBuilder("Call createNewSessionWithOpponents").append(list.toString()).append("conference type=")
                .append(conferenceType).toString());
        if (list.size() <= 0) {
            throw new IllegalStateException("Wrong opponent count");
        }
        // The caller id is null when the chat service has no logged-in user.
        final QBRTCSessionDescription sessionConfig = new QBRTCSessionDescription(QBChatService.getInstance().getUser() == null ? null : QBChatService.getInstance().getUser().getId(), list, conferenceType);
        // The session gets the client's own callbacks, so its state changes reach the same
        // listeners as sessions the client creates itself.
        final QBRTCSession session = new QBRTCSession(rtcClient, sessionConfig, rtcClient.context, rtcClient.sessionCallbacks, rtcClient.sessionStateCallbacks);
        // Register the new session with the client and make it the current one
        rtcClient.sessions.put(session.sessionDescription.sessionId, session);
        // This static field is what onCreate and onNewIntent check to decide whether to reopen the
        // call screen.
        CallSessionManager.activeSession = session;

        // A null currentUser throws here, after the session has already been registered.
        final String fullName = this.currentUser.getFullName();
        // Puts the caller's full name into the string resource's format placeholder.
        final String format = String.format(this.getString(R.string.text_push_notification_message), fullName);
        final QBEvent qbEvent = new QBEvent();
        qbEvent.setNotificationType(QBNotificationType.PUSH);
        qbEvent.setEnvironment(QBEnvironment.DEVELOPMENT);
        qbEvent.setMessage(format);
        // The push goes only to the same single opponent id as the call.
        qbEvent.setUserIds(new TagList<>(list));
        // With a null callback the push result is ignored, and the call screen opens whether or
        // not the push succeeds.
        QBPushNotifications.createEvent(qbEvent).performAsync(null);
        final Intent intent = new Intent(this, CallActivity.class);
        // Extras read by CallActivity: false for "conversation_reason", plus the partner's display
        // name.
        intent.putExtra("conversation_reason", false);
        intent.putExtra("partner_name", partnerName);
        this.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // Keeps the display awake while searching.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_searching);
        // The application keeps only one callback target, so the activity that registers last
        // receives the events.
        MainApplication.instance.callbacks = this;
        this.spinnerImage = (ImageView)this.findViewById(R.id.rvcfg);
        this.searchButtonLayout = (LinearLayout)this.findViewById(R.id.searchbutt);
        this.searchingText = (TextView)this.findViewById(R.id.searching);
        this.searchButton = (Button)this.findViewById(R.id.splashimage);
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // Without extras, runForCall keeps its default of false.
            this.runForCall = extras.getBoolean("isRunForCall");
        }
        this.currentUser = QBChatService.getInstance().getUser();
        this.callSessionManager = CallSessionManager.getInstance(this.getApplicationContext());
        // Read from the raw preference map, so a value stored under this key as a non-String type
        // would throw on the cast below; a missing key gives an empty title.
        final Object value = SharedPrefsHelper.getInstance().preferences.getAll().get("current_room_name");
        String string;
        if (value == null) {
            string = "";
        }
        else {
            string = (String)value;
        }
        String fullName;
        if (QBChatService.getInstance().getUser() == null) {
            fullName = "";
        }
        else {
            fullName = QBChatService.getInstance().getUser().getFullName();
        }
        final ActionBar bar = this.getSupportActionBar();
        if (bar != null) {
            bar.setTitle(string);
        }
        final String subtitleFormat = this.getString(R.string.subtitle_text_logged_in_as);
        final String format = String.format(subtitleFormat, fullName);
        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(format);
        }
        // This is the same package-named file that onClick and onPause read the encrypted base URL
        // from.
        this.prefs = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        // The "adshownpref" flag is reset to false each time the screen is created.
        this.prefsEditor.putBoolean("adshownpref", false);
        this.prefsEditor.apply();
        // When opened for a call while a session exists, the call screen is shown right away.
        if (this.runForCall && CallSessionManager.activeSession != null) {
            CallActivity.showActiveCall(this, true);
        }
        (this.spinAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)).setDuration(2000L);
        // The spin runs until onResume clears it.
        this.spinAnimation.setRepeatCount(Animation.INFINITE);
        this.spinAnimation.setInterpolator(new LinearInterpolator());
        // Cleared again in onDestroy through clearOpenScreen.
        AppUtils.openScreen = this;
        BusyStateHelper.setBusy("BUSY", false, this);
        final TextView textView = (TextView)this.findViewById(R.id.linksdsn);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        final Spanned spanned = (Spanned)textView.getText();
        final TermsLinkSpan.LinkClickListener linkClickListener = new TermsLinkSpan.LinkClickListener() {
            @Override
            public void onLinkClick(final String url) {
                SearchActivity.this.startActivity(new Intent(SearchActivity.this, TermsFullActivity.class));
            }
        };
        final SpannableString spannableString = new SpannableString(spanned);
        // Each URLSpan is replaced by a TermsLinkSpan over the same range with the same flags, so
        // tapping any link opens the in-app terms screen; the URL is passed along, but this
        // listener ignores it.
        for (final URLSpan urlSpan : spannableString.getSpans(0, spannableString.length(), URLSpan.class)) {
            final int spanStart = spannableString.getSpanStart(urlSpan);
            final int spanEnd = spannableString.getSpanEnd(urlSpan);
            final int spanFlags = spannableString.getSpanFlags(urlSpan);
            spannableString.removeSpan(urlSpan);
            spannableString.setSpan(new TermsLinkSpan(urlSpan.getURL(), linkClickListener), spanStart, spanEnd, spanFlags);
        }
        textView.setText(spannableString);
        try {
            // getStringExtra returns null rather than throwing when the extra is missing.
            this.username = this.getIntent().getStringExtra("qusername");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The button stays disabled until onResume restores the idle view, which prevents
                // repeated searches.
                SearchActivity.this.searchButton.setEnabled(false);
                SearchActivity.this.searchingText.setVisibility(View.VISIBLE);
                SearchActivity.this.searchButtonLayout.setVisibility(View.GONE);
                SearchActivity.this.spinnerImage.setVisibility(View.VISIBLE);
                SearchActivity.this.spinnerImage.startAnimation(SearchActivity.this.spinAnimation);
                final SearchActivity activity = SearchActivity.this;
                // When offline, only the dialog is shown; the spinner keeps running and the button
                // stays disabled until onResume.
                if (MainApplication.instance.isNetworkConnected()) {
                    // Also points BusyStateHelper.preferences at the "VideoChatApp" file. The
                    // default of true means a missing flag sends no request; a search is queued
                    // only when BUSY is stored as false.
                    if (!(BusyStateHelper.preferences = activity.getSharedPreferences("VideoChatApp", Context.MODE_PRIVATE)).getBoolean("BUSY", true)) {
                        try {
                            // The base is decrypted from the stored value, or from the
                            // CipherClient default when the key is absent, and the search suffix
                            // is appended.
                            activity.requestUrl = UrlCrypto.decrypt(activity.getSharedPreferences(activity.getPackageName(), 0).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ocurlg();
                            // Both listeners receive this activity, so the outcome of the search
                            // is handled against this screen.
                            TransferThreadPool.getInstance(activity).add(new SearchUserRequest(activity, Request.Method.GET, activity.requestUrl, null, new SearchSuccessListener(activity), new SearchErrorListener(activity)));
                        }
                        catch (Exception ex) {
                            // Failures are only logged, and the screen stays in its searching
                            // state.
                            ex.printStackTrace();
                        }
                    }
                    // Returning here skips the offline dialog below.
                    return;
                }
                MainApplication.instance.showHeaderDialog(activity, "Internet Requires!", "Internet requires to get connected..", "Ok");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusyStateHelper.setBusy("BUSY", false, this);
        try {
            // Any exception from clearing the screen or deleting the user is only logged, so the
            // chat service is still torn down below.
            AppUtils.clearOpenScreen(this.getApplicationContext());
            this.sessionManager.deleteUser(this.currentUser.getId(), new DeleteUserCallback(this));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        QBChatService.getInstance().destroy();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // runForCall changes only when the new intent has extras; otherwise it keeps its earlier
        // value.
        if (intent.getExtras() != null && (this.runForCall = intent.getExtras().getBoolean("isRunForCall")) && CallSessionManager.activeSession != null) {
            CallActivity.showActiveCall(this, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        BusyStateHelper.setBusy("BUSY", false, this);
        // Uses the same decrypted base as the search, with a different suffix, and ignores errors
        // through the no-op listener.
        if (this.sendOnPause) {
            try {
                this.requestUrl = UrlCrypto.decrypt(this.getSharedPreferences(this.getPackageName(), 0).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ocurld();
                TransferThreadPool.getInstance(this).add(new CancelSearchRequest(this, Request.Method.GET, this.requestUrl, null, new SearchResponseListener(this), new SearchNoopErrorListener(this)));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        BusyStateHelper.setBusy("BUSY", false, this);
        // Restores the idle view each time the screen returns to the foreground, undoing the
        // button click's searching state, for example after coming back from the call screen.
        this.searchingText.setVisibility(View.GONE);
        this.searchButton.setEnabled(true);
        this.searchButtonLayout.setVisibility(View.VISIBLE);
        this.spinnerImage.setVisibility(View.GONE);
        this.spinnerImage.clearAnimation();
    }

    /**
     * A clickable span that hands its stored URL to a listener; with a null listener a click does
     * nothing.
     */
    public static class TermsLinkSpan extends ClickableSpan {
        public String url;
        public LinkClickListener listener;

        public TermsLinkSpan(final String url, final LinkClickListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onClick(final View view) {
            if (this.listener != null) {
                this.listener.onLinkClick(this.url);
            }
        }

        /**
         * Receives the URL of the span that was clicked.
         */
        public interface LinkClickListener {
            void onLinkClick(final String url);
        }
    }
}
