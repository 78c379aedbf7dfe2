/*
 * Volley request tied to a FindMessagePartner screen; like FindPartnerRequest, its parameter map
 * holds only this device's id.
 */
package app.chat;

import com.talbelix.randomchat.strangervideocall.messages.FindMessagePartner;

import backend.QueryJsonObjectRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FindPartnerRetryRequest extends QueryJsonObjectRequest {
    public final FindMessagePartner partner;

    public FindPartnerRetryRequest(FindMessagePartner partner, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        this.partner = partner;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Builds a new map on each call with the single key uuid. uniqueId must already be set by
        // ChatApplication.onCreate, otherwise the value is null.
        Map<String, String> params = new HashMap<>();
        params.put("uuid", ChatApplication.uniqueId);
        return params;
    }

}
