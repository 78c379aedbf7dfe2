/*
 * Volley response listener tied to SearchFriendActivity. Any response it receives is dropped
 * without changing the screen.
 */
package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.SearchFriendActivity;

import com.android.volley.Response;

public class SearchFriendResponseListener implements Response.Listener {
    public final SearchFriendActivity activity;

    public SearchFriendResponseListener(final SearchFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
    }
}
