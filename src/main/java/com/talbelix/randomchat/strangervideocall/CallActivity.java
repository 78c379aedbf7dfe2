/*
 * Call screen for a call-service session. It takes the shared session from CallSessionManager,
 * marks the app busy and hooks session listeners into the client. It also captures the camera into
 * the local view and asks for the opponents' user records. onCreate registers everything that
 * onDestroy later undoes in matching pairs: the busy flag, the MainApplication player slot, both
 * client callbacks, camera capture and the handler's posted tasks. finishCall only drops the
 * shared session and finishes, leaving the teardown to onDestroy.
 */
package com.talbelix.randomchat.strangervideocall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.SurfaceViewRenderer;

import java.util.ArrayList;
import java.util.List;

import app.randomchat.handlers.CallSessionListener;
import app.randomchat.handlers.CallStateListener;
import app.randomchat.handlers.CallUsersCallback;
import app.randomchat.handlers.CameraEventsListener;
import app.randomchat.handlers.NotificationToggler;
import app.randomchat.handlers.SessionCheckRunnable;
import app.randomchat.handlers.database.LocalDatabaseHolder;
import app.randomchat.handlers.player.Player;
import app.randomchat.main.handlers.session.BusyStateHelper;
import app.randomchat.main.handlers.session.CallSessionManager;

/**
 * The call screen of the call-service flow: it starts the session SearchActivity created, keeps
 * the opponents in the local database and shows the call's state in a notification bar.
 */
public class CallActivity extends Player {
    public QBRTCSession session;
    public LocalDatabaseHolder localDb;
    public List<UsersListener> usersListeners = new ArrayList<>();
    public View notificationView;
    public CameraVideoCapturer camera;
    public CallSessionListener sessionListener;
    public CallStateListener stateListener;
    public Handler handler = new Handler();

    public interface UsersListener {
        void onUsersLoaded(ArrayList<QBUser> users);
    }

    /**
     * NEW_TASK lets a non-activity context such as a service or receiver start this screen;
     * SINGLE_TOP reuses an instance already on top instead of stacking a second one.
     */
    public static void showActiveCall(Context context, boolean isIncomingCall) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("conversation_reason", isIncomingCall);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        // This can be null if no session was set; the opponent lookup below is then skipped.
        session = CallSessionManager.activeSession;
        localDb = new LocalDatabaseHolder(this);
        getSupportActionBar().setTitle(getIntent().getStringExtra("partner_name"));
        // Set here and cleared in onDestroy, so the flag spans this screen's life.
        BusyStateHelper.setBusy("BUSY", true, this);
        // A phone call hangs this call up (MyReceiver)
        MainApplication.instance.player = this;
        QBRTCClient client = QBRTCClient.getInstance(this);
        // The listener objects are kept in fields because onDestroy removes them by reference.
        client.sessionCallbacks.add(sessionListener = new CallSessionListener(this));
        client.sessionStateCallbacks.add(stateListener = new CallStateListener(this));
        camera = new CameraVideoCapturer(new CameraEventsListener(this));
        camera.track.addSink((SurfaceViewRenderer) findViewById(R.id.local_view));
        camera.startCapture();
        // hangUpButton is a Player field, assigned here from the layout.
        hangUpButton = findViewById(R.id.hangup_button);
        hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCall();
            }
        });
        notificationView = getLayoutInflater().inflate(R.layout.call_notification, null);
        handler.post(new NotificationToggler(this, true, R.string.call_waiting));
        // The opponent's record, once loaded, names the call
        usersListeners.add(new UsersListener() {
            @Override
            public void onUsersLoaded(ArrayList<QBUser> users) {
                // Only the first returned user names the call; an empty list leaves the subtitle
                // unchanged.
                if (!users.isEmpty()) {
                    getSupportActionBar().setSubtitle(users.get(0).getFullName());
                }
            }
        });
        if (session != null) {
            QBUsers.getUsersByIDs(session.sessionDescription.opponents).performAsync(new CallUsersCallback(this));
        }
        handler.post(new SessionCheckRunnable(this));
    }

    public void finishCall() {
        // The shared slot is cleared only if it still holds this screen's session, so a newer
        // session stored there by other code survives.
        if (session != null && CallSessionManager.activeSession == session) {
            CallSessionManager.activeSession = null;
        }
        session = null;
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending post, including the session check and notification toggles, before
        // the camera and listeners go away.
        handler.removeCallbacksAndMessages(null);
        camera.stopCapture();
        QBRTCClient client = QBRTCClient.getInstance(this);
        client.sessionCallbacks.remove(sessionListener);
        client.sessionStateCallbacks.remove(stateListener);
        BusyStateHelper.setBusy("BUSY", false, this);
        // Another screen may have taken the player slot since; only this screen's own entry is
        // cleared.
        if (MainApplication.instance.player == this) {
            MainApplication.instance.player = null;
        }
    }
}
