/*
 * Volley request tied to a FindMessagePartner screen whose parameter map holds only this device's
 * id from ChatApplication.
 */
package app.chat;

import com.talbelix.randomchat.strangervideocall.messages.FindMessagePartner;

import backend.QueryJsonObjectRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FindPartnerRequest extends QueryJsonObjectRequest {
    public final FindMessagePartner partner;

    public FindPartnerRequest(FindMessagePartner partner, int method, String url, JSONObject jsonRequest,
                              Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        this.partner = partner;
    }

    @Override
    public Map<String, String> getParams()
            throws AuthFailureError {
        // Builds a new map on each call with the single key uuid. ChatApplication.onCreate must
        // have set uniqueId first, otherwise the value is null.
        Map<String, String> params = new HashMap<>();
        params.put("uuid", ChatApplication.uniqueId);
        return params;
    }
}
