// Stand-in for the app's request queue under the type name TransferThreadPool, on Volley's own RequestQueue: getInstance(context) gives the application's queue, add(request) sends a request.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import backend.QueryJsonObjectRequest;

public class TransferThreadPool {
    private static TransferThreadPool instance;

    private final Context application;
    private final RequestQueue queue;

    private TransferThreadPool(Context application) {
        this.application = application;
        queue = Volley.newRequestQueue(application);
    }

    /** The queue of the running application; a new application (as in each test) gets a new one. */
    public static synchronized TransferThreadPool getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            if (instance != null) {
                instance.queue.stop();
            }
            instance = new TransferThreadPool(application);
        }
        return instance;
    }

    public void add(QueryJsonObjectRequest request) {
        queue.add(request);
    }
}
