/*
 * One shared Volley error listener, INSTANCE: a failed report request is only logged under
 * "UserReportSender", with nothing retried or shown.
 */
package app.randomchat.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ReportErrorListener implements Response.ErrorListener {
    public static final ReportErrorListener INSTANCE = new ReportErrorListener();

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("UserReportSender", "report failed: " + error);
    }
}
