package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

import d.c.b.q.a_2;
import d.c.b.u;

public class SearchNoopErrorListener implements a_2 {
    public final SearchActivity activity;

    public SearchNoopErrorListener(final SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(final u error) {
    }
}
