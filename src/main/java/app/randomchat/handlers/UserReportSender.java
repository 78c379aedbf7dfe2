/*
 * Sends a user report from CallingActivity and then hangs up. The report URL comes from a stored
 * preference, or a CipherClient default when none is stored; it is passed through
 * UrlCrypto.decrypt and extended with a suffix before a GET request is queued. The request
 * parameters carry the activity's uuid and a type chosen from the reason index. Success shows a
 * toast, failures go to ReportErrorListener, and the hang-up runs whether or not queuing worked.
 */
package app.randomchat.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.talbelix.randomchat.strangervideocall.CallingActivity;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import backend.QueryJsonObjectRequest;

import app.randomchat.handlers.dialogs.ReportActionListener;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

public class UserReportSender implements ReportActionListener {

    public final CallingActivity activity;

    public UserReportSender(CallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReport(final int reason) {
        try {
            // Preferences are the private file named after the app's package.
            SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            String serverUrl = CipherClient.ip();
            // A stored value replaces the CipherClient default. Whichever is used then goes
            // through decryption, and the suffix is appended to the result.
            String reportUrl = prefs.getString(CipherClient.livetalk(), serverUrl);
            reportUrl = UrlCrypto.decrypt(reportUrl) + CipherClient.ru2();
            // Queue the report request
            TransferThreadPool.getInstance(activity).add(new QueryJsonObjectRequest(Request.Method.GET, reportUrl, null, new Response.Listener() {
                @Override
                public void onResponse(final Object response) {
                    // The toast uses the application instance as its context rather than the
                    // activity.
                    Toast.makeText(MainApplication.instance, "User Reported Successfully", Toast.LENGTH_SHORT).show();
                }
            }, ReportErrorListener.INSTANCE) {

                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("uuid", activity.uuid);
                    // The reason index picks the type: 0 gives VCall_Incorrect_Info, 1 gives
                    // VCall_Sexual_Content, 2 gives VCall_HarrasNRepulsive and 3 gives
                    // VCall_UnresnDemands. Any other value, such as -1 or 4, falls to the default
                    // and sends the same type as 1.
                    switch (reason) {
                        case 0: {
                            params.put("type", "VCall_Incorrect_Info");
                            break;
                        }
                        case 1: {
                            params.put("type", "VCall_Sexual_Content");
                            break;
                        }
                        case 2: {
                            params.put("type", "VCall_HarrasNRepulsive");
                            break;
                        }
                        case 3: {
                            params.put("type", "VCall_UnresnDemands");
                            break;
                        }
                        default: {
                            params.put("type", "VCall_Sexual_Content");
                            break;
                        }
                    }
                    return params;
                }

            });
        } catch (Exception ex) {
            // A failure while building or queuing the request is only printed. The hang-up below
            // still runs.
            ex.printStackTrace();
        }
        // This runs once the request has been queued, not once it is answered, so the call ends
        // even while the report is still in flight or has failed.
        activity.hangUpButton.performClick();
    }
}
