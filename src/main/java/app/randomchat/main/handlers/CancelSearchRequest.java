/*
 * Adds no behaviour to SearchUserRequest: the constructor passes the screen, HTTP method, URL,
 * JSON body and both listeners through unchanged, so only its type sets it apart from a search.
 */
package app.randomchat.main.handlers;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

import app.randomchat.handlers.SearchUserRequest;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Withdraws the user from the call-service flow's search queue: the search request's parameters
 * sent to the withdraw path.
 */
public class CancelSearchRequest extends SearchUserRequest {
    public CancelSearchRequest(final SearchActivity activity, final int method, final String url, final JSONObject jsonRequest, final Response.Listener listener, final Response.ErrorListener errorListener) {
        super(activity, method, url, jsonRequest, listener, errorListener);
    }
}
