/*
 * Volley error listener for SearchFriendActivity requests that ignores every error. A failure
 * changes neither the screen nor pendingRequest.
 */
package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.SearchFriendActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SearchFriendErrorListener implements Response.ErrorListener {
    public final SearchFriendActivity activity;

    public SearchFriendErrorListener(final SearchFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
    }
}
