/*
 * On any phone-state broadcast, ends an in-app call by simulating a tap on the call screen's
 * hang-up button, so the hang-up runs through that button's own click handler.
 */
package com.talbelix.randomchat.strangervideocall.latestreceiver.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;

import app.receiver.annotation.ReceiverActions;
import app.randomchat.handlers.utils.AppUtils;
import app.randomchat.handlers.call.CallScreen;

@ReceiverActions("android.intent.action.PHONE_STATE")
public class MyReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing happens unless AppUtils.openScreen is set and the application's player call
        // screen exists; both null checks must pass before the click is simulated.
        if (AppUtils.openScreen != null) {
            CallScreen callScreen = MainApplication.instance.player;
            if (callScreen != null ) {
                callScreen.hangUpButton.performClick();
            }

        }
    }
}
