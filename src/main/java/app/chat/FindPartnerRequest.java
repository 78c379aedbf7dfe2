package app.chat;

import com.talbelix.randomchat.strangervideocall.messages.FindMessagePartner;

import d.c.b.q;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FindPartnerRequest extends d.c.b.w.h_2 {
    public final FindMessagePartner partner;

    public FindPartnerRequest(FindMessagePartner partner, int method, String url, JSONObject jsonRequest,
                              q.b_2 listener, q.a_2 errorListener) {
        // jsonRequest is not passed on; the superclass always receives null.
        super(method, url, null, listener, errorListener);
        this.partner = partner;
    }

    @Override
    public Map<String, String> e()
            throws d.c.b.a_2 {
        Map<String, String> params = new HashMap<>();
        // The value is null if read before the application's onCreate has run.
        params.put("uuid", ChatApplication.uniqueId);
        return params;
    }
}
