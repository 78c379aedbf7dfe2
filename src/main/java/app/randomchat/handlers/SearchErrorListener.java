package app.randomchat.handlers;

import android.util.Log;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

import d.c.b.q.a_2;
import d.c.b.u;

public class SearchErrorListener implements a_2 {
    public final SearchActivity activity;

    public SearchErrorListener(final SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(final u error) {
        Log.e("RESPONSE vChat", "error: " + error.toString());
    }
}
