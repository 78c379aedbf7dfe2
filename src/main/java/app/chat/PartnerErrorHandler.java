package app.chat;

import com.talbelix.randomchat.strangervideocall.messages.FindMessagePartner;

import d.c.b.q;
import d.c.b.u;

/**
 * Error listener whose handler takes no action on a failed request.
 */
public class PartnerErrorHandler implements q.a_2 {
    public final FindMessagePartner partner;

    public PartnerErrorHandler(FindMessagePartner partner) {
        this.partner = partner;
    }

    @Override
    public void a(u error) {

    }
}
