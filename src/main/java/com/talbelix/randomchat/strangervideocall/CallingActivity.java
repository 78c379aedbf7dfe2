/*
 * Runs a peer-to-peer WebRTC call with one partner. The camera feeds the mirrored local view, and
 * a track the connection reports is attached to the remote view on the UI thread. onCreate picks
 * the role from the intent: with no offer JSON it creates an offer for the partner's numeric id,
 * otherwise it applies that offer and creates an answer. setRemoteAnswer completes the caller's
 * side later. The screen puts itself in MainApplication.player, AppUtils.openScreen and
 * AdManager.callScreen, and onDestroy clears them only if they still point here.
 */
package com.talbelix.randomchat.strangervideocall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

import app.randomchat.handlers.AnswerSdpObserver;
import app.randomchat.handlers.CameraSwitchListener;
import app.randomchat.handlers.OfferSdpObserver;
import app.randomchat.handlers.UserReportSender;
import app.randomchat.handlers.VideoSinkAttacher;
import app.randomchat.handlers.connection.AdManager;
import app.randomchat.handlers.player.Player;
import app.randomchat.handlers.rtc.SdpObserverBase;
import app.randomchat.handlers.utils.AppUtils;
import org.json.JSONObject;

/**
 * The video call with the partner the search found. As caller (started with the partner's id)
 * it sends the offer; as callee (started with the partner's offer) it answers it.
 */
public class CallingActivity extends Player {
    public PeerConnection peerConnection;
    public CameraVideoCapturer camera;
    public SurfaceViewRenderer localView;
    public SurfaceViewRenderer remoteView;
    /** The partner's user id: this call's offer and answer go to it. */
    public String sessionTag;
    /** The partner's device id, named by a report. */
    public String uuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);
        localView = findViewById(R.id.local_view);
        remoteView = findViewById(R.id.remote_view);
        hangUpButton = findViewById(R.id.hangup_button);
        // The partner's video shows once the connection has its track
        remoteView.setVisibility(View.INVISIBLE);
        camera = new CameraVideoCapturer(null);
        camera.track.addSink(localView);
        localView.setMirror(true);
        camera.startCapture();
        peerConnection = new PeerConnection(new PeerConnection.Observer() {
            @Override
            public void onAddTrack(VideoTrack track) {
                // runOnUiThread runs the attach at once when already on the UI thread and posts it
                // otherwise, so the views are touched only there.
                runOnUiThread(new VideoSinkAttacher(CallingActivity.this, track));
            }
        });
        // A phone call hangs this call up (MyReceiver)
        MainApplication.instance.player = this;
        AppUtils.openScreen = this;
        AdManager.getInstance().callScreen = this;
        // A missing flag counts as a video call.
        boolean isVideo = getIntent().getBooleanExtra(CipherClient.ivcall(), true);
        String offer = getIntent().getStringExtra(CipherClient.rtcjsn());
        try {
            if (offer == null) {
                // A missing id becomes 0, so sessionTag is then "0".
                sessionTag = String.valueOf(getIntent().getIntExtra(CipherClient.cuid(), 0));
                peerConnection.createOffer(new OfferSdpObserver(this, "createOffer", isVideo ? "video" : "audio"));
            } else {
                JSONObject json = new JSONObject(offer);
                // optString yields an empty string for missing keys, so a payload without "from"
                // or "uuid" leaves these fields empty rather than null.
                sessionTag = json.optString("from");
                uuid = json.optString("uuid");
                // The offer must be the remote description before createAnswer, since a WebRTC
                // answer is built against it.
                peerConnection.setRemoteDescription(new SdpObserverBase("setRemoteOffer"),
                        new SessionDescription(SessionDescription.Type.OFFER, json.optString(CipherClient.sdp())));
                peerConnection.createAnswer(new AnswerSdpObserver(this, "createAnswer"));
            }
        } catch (Exception e) {
            // Malformed JSON lands here. It is only printed, and the screen stays open with no
            // offer or answer sent.
            e.printStackTrace();
        }
        findViewById(R.id.switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.switchCamera(new CameraSwitchListener(CallingActivity.this));
            }
        });
        hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the connection and stopping the camera are left to onDestroy.
                finish();
            }
        });
        findViewById(R.id.report_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(CallingActivity.this)
                        .setTitle("Report User")
                        .setItems(new String[]{"Incorrect Information", "Sexual Content", "Harassment or Repulsive", "Unreasonable Demands"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the tapped item's index, 0 to 3 in the order
                                        // listed above.
                                        new UserReportSender(CallingActivity.this).onReport(which);
                                    }
                                })
                        .show();
            }
        });
    }

    /** The partner's answer to this screen's offer. */
    public void setRemoteAnswer(JSONObject answer) {
        // The caller learns the partner's device id only from this answer.
        uuid = answer.optString("uuid");
        peerConnection.setRemoteDescription(new SdpObserverBase("setRemoteAnswer"),
                new SessionDescription(SessionDescription.Type.ANSWER, answer.optString(CipherClient.sdp())));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        peerConnection.close();
        camera.stopCapture();
        if (MainApplication.instance.player == this) {
            MainApplication.instance.player = null;
            // openScreen is cleared only inside this check, so it stays set when the player slot
            // had already passed to another screen.
            AppUtils.clearOpenScreen(this);
        }
        if (AdManager.getInstance().callScreen == this) {
            AdManager.getInstance().callScreen = null;
        }
    }
}
