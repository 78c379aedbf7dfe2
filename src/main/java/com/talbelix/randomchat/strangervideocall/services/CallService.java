/*
 * Performs one asynchronous call-service sign-in per start, reports the outcome through the
 * PendingIntent the caller supplied, then stops for that start. start packs the user and
 * PendingIntent into the service intent; onStartCommand unpacks them, and answer sends the result.
 */
package com.talbelix.randomchat.strangervideocall.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

/**
 * Logs the user in to the call service and answers through the caller's pending result
 * (result code 1002, extras login_result and login_error_message), then stops.
 */
public class CallService extends Service {
    public static final int RESULT_CODE = 1002;

    public static void start(Context context, QBUser user, PendingIntent pendingIntent) {
        // The user travels as a Serializable extra and is read back the same way.
        context.startService(new Intent(context, CallService.class).putExtra("user", user).putExtra("pending_result", pendingIntent));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final PendingIntent pendingIntent = intent.getParcelableExtra("pending_result");
        QBUsers.signIn((QBUser) intent.getSerializableExtra("user")).performAsync(new QBEntityCallback() {
            @Override
            public void onSuccess(Object result, Bundle bundle) {
                answer(pendingIntent, new Intent().putExtra("login_result", true), startId);
            }

            @Override
            public void onError(QBResponseException e) {
                answer(pendingIntent, new Intent().putExtra("login_result", false).putExtra("login_error_message", e.getMessage()), startId);
            }
        });
        // The service is not restarted after being killed, so a sign-in cut off that way never
        // answers.
        return START_NOT_STICKY;
    }

    public void answer(PendingIntent pendingIntent, Intent result, int startId) {
        try {
            // The result Intent's extras are filled into the caller's PendingIntent when it is
            // sent.
            pendingIntent.send(this, RESULT_CODE, result);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        // stopSelf(startId) stops the service only if no later start has arrived, so overlapping
        // sign-ins each get to answer.
        stopSelf(startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
