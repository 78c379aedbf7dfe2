// Stand-in for the call service's request performer (QuickBlox Performer): does its work at once and answers the callback on the main Looper.
package com.quickblox.core.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public abstract class Performer {
    protected abstract Object perform() throws QBResponseException;

    /** Runs the request; a null callback drops the answer. */
    public void performAsync(final QBEntityCallback callback) {
        Runnable answer;
        try {
            // perform() runs at once on the caller's thread and only the answer is posted, where
            // QuickBlox runs the request in the background.
            final Object result = perform();
            answer = new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result, new Bundle());
                }
            };
        } catch (final QBResponseException e) {
            answer = new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                }
            };
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }
}
