package app.randomchat.main.handlers;

import android.app.AlertDialog;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

import app.randomchat.handlers.SearchExitClickListener;

import d.c.b.q.b_2;

import k.a.a_2;
import k.a.c_2;

/**
 * Answer of the call-service flow's search: nobody waiting, a partner to call, or only oneself.
 */
public class SearchSuccessListener implements b_2 {
    public final SearchActivity activity;

    public SearchSuccessListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object result) {
        c_2 response = (c_2) result;
        try {
            a_2 data = response.e("data");
            if (data.h() == 0) {
                // Waiting in the queue: leaving the screen withdraws
                activity.sendOnPause = true;
            } else {
                c_2 userNode = data.e(0);
                String quid = userNode.a("quid").toString();
                String quname = userNode.a("quname").toString();
                if (!quid.equals(String.valueOf(activity.currentUser.getId()))) {
                    activity.startCall(true, quid, quname);
                } else {
                    new AlertDialog.Builder(activity)
                            .setMessage("Right Now We didn't find any online user please try in sometime.")
                            .setPositiveButton("OK", new SearchExitClickListener(activity)).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
