package app.randomchat.handlers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talbelix.randomchat.strangervideocall.SearchFriendActivity;

import d.c.b.a_2;
import d.c.b.q.b_2;
import d.c.b.w.h_2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SearchFriendUidRequest extends h_2 {
    public final SearchFriendActivity activity;

    public SearchFriendUidRequest(final SearchFriendActivity activity, final int method, final String url, final JSONObject body, final b_2 listener, final d.c.b.q.a_2 errorListener) {
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> e() throws a_2 {
        Map<String, String> params = new HashMap<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        params.put("uid", String.valueOf(sharedPreferences.getInt("user_id", 0)));
        return params;
    }
}
