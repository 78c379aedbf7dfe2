package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

import d.c.b.a_2;
import d.c.b.q.b_2;
import d.c.b.w.h_2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SearchUserRequest extends h_2 {
    public final SearchActivity activity;

    public SearchUserRequest(final SearchActivity activity, final int method, final String url, final JSONObject jsonRequest, final b_2 listener, final d.c.b.q.a_2 errorListener) {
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
