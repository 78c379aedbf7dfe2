/*
 * Application class for the process. At start-up it installs multidex, starts two ad SDKs and an
 * app-open ad manager, publishes itself through the static instance field, and registers a
 * MyReceiver whose intent filter, permission and enabled state are read from annotations on that
 * class. It also offers a connectivity check and a helper that shows a one-button dialog with an
 * icon header. Other code reaches shared objects such as player, trackSelector, receiver and
 * searchActivity through public fields. Those fields stay null until something assigns them, and
 * only receiver is set here, in onCreate.
 */
package com.talbelix.randomchat.strangervideocall.appmainapplication;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.talbelix.randomchat.strangervideocall.AppOpenManager;
import com.talbelix.randomchat.strangervideocall.R;
import com.talbelix.randomchat.strangervideocall.SearchActivity;
import com.talbelix.randomchat.strangervideocall.latestreceiver.utils.MyReceiver;

import app.dialogs.Dialog;
import app.dialogs.DialogAction;
import app.randomchat.handlers.base.BaseApplication;
import app.randomchat.handlers.dialog.HeaderDialog;
import app.ui.mode.HeaderStyle;
import app.randomchat.handlers.player.Player;
import app.receiver.ReceiverHolder;
import app.randomchat.handlers.session.SessionManager;
import app.receiver.annotation.ReceiverActions;
import app.receiver.annotation.ReceiverDataAuthority;
import app.receiver.annotation.ReceiverDataPath;
import app.receiver.annotation.ReceiverDataScheme;
import app.receiver.annotation.ReceiverDataType;
import app.receiver.annotation.ReceiverEnabled;
import app.receiver.annotation.ReceiverPermission;

public class MainApplication extends BaseApplication {
    public Player player = null;


    /**
     * MultiDex.install has to run here, after the base context is attached and before onCreate, so
     * classes kept in secondary dex files can be loaded on platforms without built-in multidex
     * support.
     */
    @Override
    public void attachBaseContext(Context paramContext) {
        super.attachBaseContext(paramContext);
        MultiDex.install(this);
    }

    public SessionManager trackSelector;
    /**
     * Returns false both when there is no active network, because getActiveNetworkInfo gives null,
     * and when one exists but is not yet connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ani = cm.getActiveNetworkInfo();
        return ani != null && ani.isConnected();
    }
    public MyReceiver receiver;
    public SearchActivity searchActivity;
    /**
     * The activity is the context the builder uses for resources and colours. The dialog cannot be
     * dismissed by touching outside it, and its header is tinted with colorAccent.
     */
    public void showHeaderDialog(Activity activity, String title, String message, String btnText) {
        HeaderDialog.Builder builder = new HeaderDialog.Builder(activity);
        builder.title = title;
        builder.message = message;
        builder.headerStyle = HeaderStyle.HEADER_WITH_ICON;
        // drawable resource id of the header image
        Integer headerImage = 2131231190;
        // A null theme loads the drawable without resolving any theme attributes.
        builder.headerImage = builder.context.getResources().getDrawable(headerImage.intValue(), null);
        builder.cancelOnOutSideClick = false;
        builder.headerColor = ContextCompat.getColor(builder.context, R.color.colorAccent);
        builder.positiveButtonText = btnText;
        builder.onPositiveButtonClickListener = new Dialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, DialogAction which) {
            }
        };
        HeaderDialog headerDialog = new HeaderDialog(builder);
        headerDialog.show();
    }


    /**
     * instance is assigned only after the ad setup and the AppOpenManager construction. Code run
     * during those steps therefore still sees the static field unset.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Marks the given device hash as a test device before the Audience Network SDK is
        // initialised below.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

          // Initialisation is asynchronous. The callback ignores the status, so start-up does not
          // wait for ads to be ready.
          MobileAds.initialize(this, new OnInitializationCompleteListener() {
              @Override
              public void onInitializationComplete(InitializationStatus initializationStatus) {

              }
          });

          com.facebook.ads.AudienceNetworkAds.initialize(this);

        // Constructed only for what its constructor does; no reference is kept here.
        new AppOpenManager(this);
        instance = this;
         receiver = new MyReceiver();
        ReceiverHolder receiverHolder;
        // Build the receiver's intent filter and settings from its class annotations.
        if (receiver.getClass().getAnnotations().length > 0) {
            receiverHolder = new ReceiverHolder(receiver);
            // Each annotation is optional. A missing one leaves the holder's default for that
            // setting.
            ReceiverActions actions = MyReceiver.class.getAnnotation(ReceiverActions.class);
            if (actions != null) {
                for (String action : actions.value()) {
                    receiverHolder.intentFilter.addAction(action);
                }
            }
            ReceiverPermission permission = MyReceiver.class.getAnnotation(ReceiverPermission.class);
            if (permission != null) {
                // The permission string is stored in the holder's action field, which
                // registerReceiver below passes as its broadcast-permission argument.
                receiverHolder.action = permission.value();
            }
            ReceiverEnabled enabled = MyReceiver.class.getAnnotation(ReceiverEnabled.class);
            if (enabled != null) {
                receiverHolder.enabled = enabled.value();
            }
            ReceiverDataAuthority authority = MyReceiver.class.getAnnotation(ReceiverDataAuthority.class);
            if (authority != null) {
                String host = authority.host();
                String port = authority.port();
                receiverHolder.intentFilter.addDataAuthority(host, port);
            }
            ReceiverDataType dataType = MyReceiver.class.getAnnotation(ReceiverDataType.class);
            if (dataType != null) {
                String type = dataType.value();
                // A malformed MIME type is rethrown unchecked, so a bad annotation stops
                // application start-up.
                try {
                    receiverHolder.intentFilter.addDataType(type);
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    throw new RuntimeException(e);
                }
            }
            ReceiverDataPath dataPath = MyReceiver.class.getAnnotation(ReceiverDataPath.class);
            if (dataPath != null) {
                String path = dataPath.path();
                int type = dataPath.type();
                // type is a PatternMatcher constant that says how path is matched.
                receiverHolder.intentFilter.addDataPath(path, type);
            }
            ReceiverDataScheme dataScheme = MyReceiver.class.getAnnotation(ReceiverDataScheme.class);
            if (dataScheme != null) {
                String scheme = dataScheme.value();
                receiverHolder.intentFilter.addDataScheme(scheme);
            }
        } else {
            // With no annotations at all, every setting keeps the holder's default.
            receiverHolder = new ReceiverHolder(receiver);
        }
        // Sets the manifest component state from the enabled flag. DONT_KILL_APP keeps the running
        // process alive while the state changes.
        getPackageManager().setComponentEnabledSetting(
                new ComponentName(this, receiverHolder.receiver.getClass()),
                receiverHolder.enabled ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        // The same receiver instance is also registered at runtime with the built filter. If
        // handler is null, onReceive runs on the main thread.
        registerReceiver(receiverHolder.receiver, receiverHolder.intentFilter, receiverHolder.action, receiverHolder.handler);


    }

    /**
     * Set in onCreate, and null before the application object has been created.
     */
    public static MainApplication instance;

};
