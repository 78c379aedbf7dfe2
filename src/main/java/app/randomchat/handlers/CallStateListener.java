package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.CallActivity;

import d.k.f.a.e_2;

public class CallStateListener implements e_2.d_2 {

    public final CallActivity activity;

    public CallStateListener(final CallActivity activity) {
        this.activity = activity;
    }
}
