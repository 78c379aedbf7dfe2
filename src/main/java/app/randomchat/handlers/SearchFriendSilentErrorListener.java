/*
 * Volley error listener for SearchFriendActivity that drops every error. A failed request changes
 * no state and shows nothing.
 */
package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.SearchFriendActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SearchFriendSilentErrorListener implements Response.ErrorListener {
    public final SearchFriendActivity activity;

    public SearchFriendSilentErrorListener(final SearchFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
    }
}
