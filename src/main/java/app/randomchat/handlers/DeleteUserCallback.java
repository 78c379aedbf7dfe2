package app.randomchat.handlers;

import android.os.Bundle;
import android.util.Log;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

import d.k.c.c_2;
import d.k.c.k.a_2;

public class DeleteUserCallback implements c_2 {
    public final SearchActivity activity;

    public DeleteUserCallback(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(final Object result, final Bundle bundle) {

    }

    @Override
    public void a(final a_2 e) {
        Log.e("SearchActivity", "Current user wasn't deleted from QB " + e);
    }
}
