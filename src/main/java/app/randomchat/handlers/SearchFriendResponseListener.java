package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.SearchFriendActivity;

import d.c.b.q.b_2;

public class SearchFriendResponseListener implements b_2 {
    public final SearchFriendActivity activity;

    public SearchFriendResponseListener(final SearchFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(Object response) {
    }
}
