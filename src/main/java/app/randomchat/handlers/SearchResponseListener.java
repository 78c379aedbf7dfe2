package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

import d.c.b.q.b_2;

public class SearchResponseListener implements b_2 {
    public final SearchActivity activity;

    public SearchResponseListener(final SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(Object response) {
    }
}
