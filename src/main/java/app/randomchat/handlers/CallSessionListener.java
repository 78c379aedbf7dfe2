package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.CallActivity;

import d.k.f.a.e_2;

public class CallSessionListener implements e_2.e_3 {

    public final CallActivity activity;

    public CallSessionListener(final CallActivity activity) {
        this.activity = activity;
    }


}
