/*
 * Volley error listener for SearchActivity requests that does nothing. SearchErrorListener, by
 * contrast, logs the error.
 */
package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SearchNoopErrorListener implements Response.ErrorListener {
    public final SearchActivity activity;

    public SearchNoopErrorListener(final SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
    }
}
