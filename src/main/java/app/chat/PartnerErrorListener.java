/*
 * Volley error listener bound to a FindMessagePartner screen; onErrorResponse takes no action, so
 * a failed request leaves that screen as it is.
 */
package app.chat;

import com.talbelix.randomchat.strangervideocall.messages.FindMessagePartner;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PartnerErrorListener implements Response.ErrorListener {
    public final FindMessagePartner partner;

    public PartnerErrorListener(FindMessagePartner partner) {
        this.partner = partner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
