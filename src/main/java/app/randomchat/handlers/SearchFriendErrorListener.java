package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.SearchFriendActivity;

import d.c.b.q.a_2;
import d.c.b.u;

public class SearchFriendErrorListener implements a_2 {
    public final SearchFriendActivity activity;

    public SearchFriendErrorListener(final SearchFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(final u error) {
    }
}
