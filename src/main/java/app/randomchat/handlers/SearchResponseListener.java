/*
 * Volley response listener tied to SearchActivity that discards every response and leaves the
 * activity unchanged.
 */
package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

import com.android.volley.Response;

public class SearchResponseListener implements Response.Listener {
    public final SearchActivity activity;

    public SearchResponseListener(final SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
    }
}
