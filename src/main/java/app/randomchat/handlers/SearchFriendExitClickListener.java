/*
 * Dialog button handler that clears pendingRequest on SearchFriendActivity and then finishes it.
 * SearchFriendResponseHandler uses it for the OK button of its no-user dialog.
 */
package app.randomchat.handlers;

import android.content.DialogInterface;

import com.talbelix.randomchat.strangervideocall.SearchFriendActivity;

public class SearchFriendExitClickListener implements DialogInterface.OnClickListener {
    public final SearchFriendActivity activity;

    public SearchFriendExitClickListener(final SearchFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.pendingRequest = false;
        activity.finish();
    }
}
