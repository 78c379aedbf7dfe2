package app.randomchat.handlers;

import android.os.Bundle;

import com.talbelix.randomchat.strangervideocall.LoginActivity;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;
import com.quickblox.users.model.QBUser;

import d.k.c.c_2;
import d.k.c.k.a_2;

public class LoginCallback implements c_2 {

    public final LoginActivity activity;
    public final QBUser user;

    public LoginCallback(final LoginActivity activity, final QBUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void b(final Object result, final Bundle bundle) {
        QBUser user = (QBUser) result;
        activity.startCallService(user);
    }

    @Override
    public void a(final a_2 e) {

        if (e.d == 422) {
            // Status 422: sign the user in instead
            new d.k.a.b.w(user).performAsync(new LoginSuccessCallback(activity, true));
        } else {
            if (e.getMessage().equals("base Required session does not exist")) {
                activity.createUser();
            } else {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                MainApplication.instance.showHeaderDialog(activity, "Something went wrong!", "Please try again to get connected", "Try Again");
            }
        }
    }
}
