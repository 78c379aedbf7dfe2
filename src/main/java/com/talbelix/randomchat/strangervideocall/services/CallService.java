package com.talbelix.randomchat.strangervideocall.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.users.model.QBUser;

import d.k.a.b.w;
import d.k.c.c_2;
import d.k.c.k.a_2;

/**
 * Logs the user in to the call service and answers through the caller's pending result
 * (result code 1002, extras login_result and login_error_message).
 */
public class CallService {
    public static final int RESULT_CODE = 1002;

    public static void start(final Context context, QBUser user, final PendingIntent pendingIntent) {
        new w(user).performAsync(new c_2() {
            @Override
            public void b(Object result, Bundle bundle) {
                answer(context, pendingIntent, new Intent().putExtra("login_result", true));
            }

            @Override
            public void a(a_2 e) {
                answer(context, pendingIntent, new Intent().putExtra("login_result", false).putExtra("login_error_message", e.getMessage()));
            }
        });
    }

    public static void answer(Context context, PendingIntent pendingIntent, Intent result) {
        try {
            pendingIntent.send(context, RESULT_CODE, result);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
