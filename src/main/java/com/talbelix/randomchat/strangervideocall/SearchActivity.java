package com.talbelix.randomchat.strangervideocall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.ironsource.mediationsdk.IronSource;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.messages.model.QBNotificationType;
import com.quickblox.users.model.QBUser;

import app.randomchat.handlers.AppBaseActivity;
import app.randomchat.main.handlers.CancelSearchRequest;
import app.randomchat.handlers.DeleteUserCallback;
import app.randomchat.handlers.SearchErrorListener;
import app.randomchat.handlers.SearchNoopErrorListener;
import app.randomchat.handlers.SearchResponseListener;
import app.randomchat.main.handlers.SearchSuccessListener;
import app.randomchat.handlers.SearchUserRequest;
import app.randomchat.handlers.UrlCrypto;
import app.event.callback.Callbacks;
import app.randomchat.main.handlers.session.BusyStateHelper;
import app.randomchat.main.handlers.session.CallSessionManager;

import d.g.b.b.h.a.u5;
import d.k.a.b.s;
import d.k.b.i_2;
import d.k.c.l.b_2;
import d.k.f.a.f0;
import d.k.f.a.h_2;
import d.k.f.a.j0;
import d.k.f.a.s0;
import d.k.f.a.t0;

import java.util.ArrayList;

import net.idik.lib.cipher.so.CipherClient;

public class SearchActivity extends AppBaseActivity implements Callbacks {
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs = null;
    public String requestUrl;
    public ImageView spinnerImage;
    public LinearLayout searchButtonLayout;
    public Button searchButton;
    public TextView searchingText;
    public QBUser currentUser;
    public CallSessionManager sessionManager2;
    public boolean runForCall;
    public RotateAnimation spinAnimation;

    public String username = " ";
    public boolean sendOnPause = false;

    public SearchActivity() {
    }

    /**
     * Starts a one-to-one call with the user whose numeric id is in message. A non-numeric id
     * throws NumberFormatException before any session is built.
     */
    public void startCall(final boolean isVideoCall, final String message, final String message2) {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(Integer.valueOf(message));
        final t0 conferenceType;
        if (isVideoCall) {
            conferenceType = t0.QB_CONFERENCE_TYPE_VIDEO;
        } else {
            conferenceType = t0.QB_CONFERENCE_TYPE_AUDIO;
        }
        final CallSessionManager instance = CallSessionManager.getInstance(this);
        final f0 rtcClient = f0.k(this.getApplicationContext());
        f0.p.a("", new StringBuilder("Call createNewSessionWithOpponents").append(list.toString()).append("conference type=")
                .append(conferenceType).toString());
        if (list.size() <= 0) {
            throw new IllegalStateException("Wrong opponent count");
        }
        final s0 sessionConfig = new s0(h_2.g(), list, conferenceType);
        final j0 session = new j0(rtcClient, sessionConfig, rtcClient.k, rtcClient.a, rtcClient.n);
        // Register the new session with the client and make it the current one
        rtcClient.m.put(session.r.c, session);
        // Publishing the session as the active one lets onCreate and onNewIntent reopen
        // CallActivity when they are started with isRunForCall.
        CallSessionManager.activeSession = session;

        final String fullName = this.currentUser.getFullName();
        final String format = String.format(this.getString(R.string.text_push_notification_message), fullName);
        final QBEvent qbEvent = new QBEvent();
        qbEvent.setNotificationType(QBNotificationType.PUSH);
        qbEvent.setEnvironment(QBEnvironment.DEVELOPMENT);
        qbEvent.setMessage(format);
        // The push goes only to the single opponent in list.
        qbEvent.setUserIds(new b_2<>(list));
        ((s) d.k.d.a_2.a(qbEvent)).performAsync(null);
        // The push result is not awaited (null callback), so CallActivity opens whether or not the
        // notification was delivered.
        final Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra("conversation_reason", false);
        intent.putExtra("partner_name", message2);
        this.startActivity(intent);
        new StringBuilder().append("conferenceType = ").append(conferenceType);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish this activity by default.
        g.a();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // 128 is FLAG_KEEP_SCREEN_ON, which keeps the display awake while searching.
        this.getWindow().addFlags(128);
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_searching);
        // Registers this activity as the application's Callbacks receiver. The last activity to
        // register replaces any earlier one.
        MainApplication.instance.callbacks = this;
        this.spinnerImage = (ImageView)this.findViewById(R.id.rvcfg);
        this.searchButtonLayout = (LinearLayout)this.findViewById(R.id.searchbutt);
        this.searchingText = (TextView)this.findViewById(R.id.searching);
        this.searchButton = (Button)this.findViewById(R.id.splashimage);
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.runForCall = extras.getBoolean("isRunForCall");
        }
        this.currentUser = s.b();
        this.sessionManager2 = CallSessionManager.getInstance(this.getApplicationContext());
        final Object value = s.a.getAll().get("current_room_name");
        String string;
        // A missing room name leaves the action bar title empty.
        if (value == null) {
            string = "";
        }
        else {
            string = (String)value;
        }
        String fullName;
        // A null result gives an empty name in the "logged in as" subtitle.
        if (s.b() == null) {
            fullName = "";
        }
        else {
            fullName = s.b().getFullName();
        }
        final c.b.k.a_2 bar = this.actionBar;
        if (bar != null) {
            bar.l(string);
        }
        final String string2 = this.getString(R.string.subtitle_text_logged_in_as);
        final Object[] array = { null };
        array[0] = fullName;
        final String format = String.format(string2, array);
        final c.b.k.a_2 bar2 = this.actionBar;
        if (bar2 != null) {
            bar2.k(format);
        }
        this.prefs = this.getSharedPreferences(this.getPackageName(), 0);
        this.prefsEditor = this.prefs.edit();
        // The ad-shown flag is reset each time this screen is created. apply() writes to disk
        // asynchronously.
        this.prefsEditor.putBoolean("adshownpref", false);
        this.prefsEditor.apply();
        // Relaunched for a call that is still running: return straight to CallActivity.
        if (this.runForCall && CallSessionManager.activeSession != null) {
            CallActivity.showActiveCall(this, true);
        }
        (this.spinAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f)).setDuration(2000L);
        // -1 is INFINITE. The spin runs until onResume clears it.
        this.spinAnimation.setRepeatCount(-1);
        this.spinAnimation.setInterpolator(new LinearInterpolator());
        this.getApplicationContext();
        u5.b = this;
        // Every entry and exit point clears the stored BUSY flag.
        BusyStateHelper.setBusy("BUSY", false, this);
        final TextView textView = (TextView)this.findViewById(R.id.linksdsn);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        final Spanned spanned = (Spanned)((TextView)textView).getText();
        final TermsLinkSpan.LinkClickListener linkClickListener = new TermsLinkSpan.LinkClickListener() {
            @Override
            public void onLinkClick(final String url) {
                SearchActivity.this.startActivity(new Intent(SearchActivity.this, TermsFullActivity.class));
            }
        };
        final SpannableString spannableString = new SpannableString((CharSequence)spanned);
        // Each URLSpan is swapped for a TermsLinkSpan with the same range and flags. A tap then
        // opens TermsFullActivity inside the app instead of following the URL. The old span is
        // removed first so only one span handles the click.
        for (final URLSpan urlSpan : spannableString.getSpans(0, spannableString.length(), URLSpan.class)) {
            final int spanStart = spannableString.getSpanStart((Object)urlSpan);
            final int spanEnd = spannableString.getSpanEnd((Object)urlSpan);
            final int spanFlags = spannableString.getSpanFlags((Object)urlSpan);
            spannableString.removeSpan((Object)urlSpan);
            spannableString.setSpan((Object)new TermsLinkSpan(urlSpan.getURL(), linkClickListener), spanStart, spanEnd, spanFlags);
        }
        textView.setText((CharSequence)spannableString);
        try {
            // getStringExtra returns null when the extra is absent, which replaces the " "
            // default.
            this.username = this.getIntent().getStringExtra("qusername");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The button stays disabled until onResume restores the idle view, which prevents
                // repeated searches. 0 is VISIBLE and 8 is GONE.
                SearchActivity.this.searchButton.setEnabled(false);
                SearchActivity.this.searchingText.setVisibility(0);
                SearchActivity.this.searchButtonLayout.setVisibility(8);
                SearchActivity.this.spinnerImage.setVisibility(0);
                SearchActivity.this.spinnerImage.startAnimation(SearchActivity.this.spinAnimation);
                final SearchActivity activity = SearchActivity.this;
                if (MainApplication.instance.isNetworkConnected()) {
                    // A search is sent only when BUSY reads false. A missing key defaults to true,
                    // so nothing is sent before the flag has been written.
                    if (!(BusyStateHelper.preferences = activity.getSharedPreferences("VideoChatApp", 0)).getBoolean("BUSY", true)) {
                        try {
                            // Base address from preferences, with a built-in fallback, plus the
                            // search path suffix.
                            activity.requestUrl = UrlCrypto.decrypt(activity.getSharedPreferences(activity.getPackageName(), 0).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ocurlg();
                            TransferThreadPool.getInstance(activity).add(new SearchUserRequest(activity, 0, activity.requestUrl, null, new SearchSuccessListener(activity), new SearchErrorListener(activity)));
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // When busy, nothing is sent and the spinner keeps running until onResume
                    // resets the view.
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
            u5.X(this.getApplicationContext());
            // A null current user or a failed delete throws inside this try and is only logged, so
            // teardown continues.
            this.sessionManager.deleteUser(this.currentUser.getId(), new DeleteUserCallback(this));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        i_2.j().h();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // runForCall changes only when the new intent carries extras.
        if (intent.getExtras() != null && (this.runForCall = intent.getExtras().getBoolean("isRunForCall")) && CallSessionManager.activeSession != null) {
            CallActivity.showActiveCall(this, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        BusyStateHelper.setBusy("BUSY", false, this);
        // sendOnPause starts false, so the cancel request goes out only after something sets it.
        if (this.sendOnPause) {
            try {
                // Same base address as the search, with the cancel path suffix.
                this.requestUrl = UrlCrypto.decrypt(this.getSharedPreferences(this.getPackageName(), 0).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ocurld();
                TransferThreadPool.getInstance(this).add(new CancelSearchRequest(this, 0, this.requestUrl, null, new SearchResponseListener(this), new SearchNoopErrorListener(this)));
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
        // Reverses the searching state set in the click handler, so returning from a call shows
        // the search button again.
        this.searchingText.setVisibility(8);
        this.searchButton.setEnabled(true);
        this.searchButtonLayout.setVisibility(0);
        this.spinnerImage.setVisibility(8);
        this.spinnerImage.clearAnimation();
    }

    /**
     * A clickable span that passes its URL to a listener instead of opening it.
     */
    public static class TermsLinkSpan extends ClickableSpan {
        public String url;
        public LinkClickListener listener;

        public TermsLinkSpan(final String s, final LinkClickListener l) {
            this.url = s;
            this.listener = l;
        }

        @Override
        public void onClick(final View view) {
            final LinkClickListener l = this.listener;
            // Without a listener the click does nothing.
            if (l != null) {
                l.onLinkClick(this.url);
            }
        }

        public interface LinkClickListener {
            void onLinkClick(final String url);
        }
    }
}
