package app.chat;

import com.talbelix.randomchat.strangervideocall.messages.FindMessagePartner;

import d.c.b.q;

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
        k.a.c_2 response = (k.a.c_2) o;
    }
}
