package app.chat;

import com.talbelix.randomchat.strangervideocall.messages.FindMessagePartner;

import d.c.b.q;

import org.json.JSONObject;

/**
 * Success listener for a partner lookup; the cast throws if the response is another type.
 */
public class PartnerResponseListener implements q.b_2 {
    public final FindMessagePartner partner;

    public PartnerResponseListener(FindMessagePartner partner) {
        this.partner = partner;
    }

    @Override
    public void a(Object o) {
        JSONObject response = (JSONObject) o;
    }
}
