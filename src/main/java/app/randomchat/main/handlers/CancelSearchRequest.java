package app.randomchat.main.handlers;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

import d.c.b.a_2;
import d.c.b.q.b_2;
import d.c.b.w.h_2;

import k.a.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Withdraws the user from the call-service flow's search queue.
 */
public class CancelSearchRequest extends h_2 {
    public final SearchActivity activity;

    public CancelSearchRequest(final SearchActivity activity, final int method, final String url, final c_2 jsonRequest, final b_2 listener, final d.c.b.q.a_2 errorListener) {
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> e() throws a_2 {
        HashMap<String, String> params = new HashMap<>();
        params.put("quid", String.valueOf(activity.currentUser.getId()));
        params.put("quname", activity.username);
        return params;
    }
}
