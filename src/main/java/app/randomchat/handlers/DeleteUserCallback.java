/*
 * Callback for a QuickBlox request made from SearchActivity. Success does nothing; a failure is
 * only logged under the SearchActivity tag with the exception text, and the search flow is never
 * told.
 */
package app.randomchat.handlers;

import android.os.Bundle;
import android.util.Log;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class DeleteUserCallback implements QBEntityCallback {
    public final SearchActivity activity;

    public DeleteUserCallback(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Object result, final Bundle bundle) {

    }

    @Override
    public void onError(final QBResponseException e) {
        Log.e("SearchActivity", "Current user wasn't deleted from QB " + e);
    }
}
