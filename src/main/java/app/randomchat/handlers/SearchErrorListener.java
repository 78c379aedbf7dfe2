/*
 * Logs any Volley error from a SearchActivity request under the RESPONSE vChat tag. The activity
 * is not told, so the search screen stays as it was.
 */
package app.randomchat.handlers;

import android.util.Log;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SearchErrorListener implements Response.ErrorListener {
    public final SearchActivity activity;

    public SearchErrorListener(final SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Log.e("RESPONSE vChat", "error: " + error.toString());
    }
}
