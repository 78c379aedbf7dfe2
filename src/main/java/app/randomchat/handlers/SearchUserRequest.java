/*
 * Volley request from SearchActivity whose form parameters carry the current user's id as quid and
 * the activity's username as quname. The superclass always gets a null JSON body.
 */
package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import backend.QueryJsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SearchUserRequest extends QueryJsonObjectRequest {
    public final SearchActivity activity;

    public SearchUserRequest(final SearchActivity activity, final int method, final String url, final JSONObject jsonRequest, final Response.Listener listener, final Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> params = new HashMap<>();
        // currentUser must be set before the parameters are requested, or getId is called on null.
        params.put("quid", String.valueOf(activity.currentUser.getId()));
        params.put("quname", activity.username);
        return params;
    }
}
