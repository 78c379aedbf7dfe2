/*
 * Dialog button handler that closes SearchActivity. It clears sendOnPause first, so the flag is
 * already false when the activity pauses and finishes.
 */
package app.randomchat.handlers;

import android.content.DialogInterface;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

public class SearchExitClickListener implements DialogInterface.OnClickListener {
    public final SearchActivity activity;

    public SearchExitClickListener(final SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.sendOnPause = false;
        activity.finish();
    }
}
