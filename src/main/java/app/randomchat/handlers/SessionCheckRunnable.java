package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.CallActivity;

import d.k.f.a.j_2;

import java.util.HashMap;

public class SessionCheckRunnable implements Runnable {
    public final CallActivity activity;

    public SessionCheckRunnable(final CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.session != null) {
            if (j_2.k_2.QB_RTC_SESSION_NEW.equals(activity.session.q())) {
                if (activity.session != null) {
                    activity.session.B(new HashMap<String, String>());
                }
            } else {
                activity.finishCall();
            }
        }
    }
}
