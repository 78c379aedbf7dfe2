package app.chat;

import com.talbelix.randomchat.strangervideocall.messages.FindMessagePartner;

import d.c.b.q;
import d.c.b.u;

/**
 * Error listener for a partner lookup; its handler takes no action.
 */
public class PartnerErrorListener implements q.a_2 {
    public final FindMessagePartner partner;

    public PartnerErrorListener(FindMessagePartner partner) {
        this.partner = partner;
    }

    @Override
    public void a(u error) {

    }
}
