/*
 * Volley response listener bound to a FindMessagePartner screen; onResponse casts the reply to
 * JSONObject and does nothing further with it.
 */
package app.chat;

import com.talbelix.randomchat.strangervideocall.messages.FindMessagePartner;

import com.android.volley.Response;

import org.json.JSONObject;

public class PartnerResponseListener implements Response.Listener {
    public final FindMessagePartner partner;

    public PartnerResponseListener(FindMessagePartner partner) {
        this.partner = partner;
    }

    @Override
    public void onResponse(Object reply) {
        JSONObject response = (JSONObject) reply;
    }
}
