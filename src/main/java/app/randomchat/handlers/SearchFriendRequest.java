/*
 * Volley request from SearchFriendActivity whose form parameters identify the searcher: the stored
 * user id and the activity's own user name. The superclass always receives a null JSON body.
 */
package app.randomchat.handlers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talbelix.randomchat.strangervideocall.SearchFriendActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import backend.QueryJsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SearchFriendRequest extends QueryJsonObjectRequest {
    public final SearchFriendActivity activity;

    public SearchFriendRequest(final SearchFriendActivity activity, final int method, final String url, final JSONObject body, final Response.Listener listener, final Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // A user_id that was never stored reads as 0, so uid is sent as "0".
        params.put("uid", String.valueOf(sharedPreferences.getInt("user_id", 0)));
        // self_username is read each time the parameters are built, so it must be set before the
        // request is sent.
        params.put("uname", activity.self_username);
        return params;
    }
}
