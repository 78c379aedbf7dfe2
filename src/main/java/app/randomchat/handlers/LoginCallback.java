/*
 * Handles the result of a QuickBlox user request made from LoginActivity. It keeps the QBUser the
 * request was made for so that it can retry. Success starts the call service with the user the
 * server returned. An error either signs in with the kept user, makes the activity create the user
 * when the session is missing, or closes the progress dialog and shows a retry dialog.
 */
package app.randomchat.handlers;

import android.os.Bundle;

import com.talbelix.randomchat.strangervideocall.LoginActivity;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class LoginCallback implements QBEntityCallback {

    public final LoginActivity activity;
    public final QBUser user;

    public LoginCallback(final LoginActivity activity, final QBUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onSuccess(final Object result, final Bundle bundle) {
        // The returned user hides the kept field here, so the call service gets the server's copy.
        QBUser user = (QBUser) result;
        activity.startCallService(user);
    }

    @Override
    public void onError(final QBResponseException e) {

        if (e.getHttpStatusCode() == 422) {
            // Status 422: sign the user in instead
            QBUsers.signIn(user).performAsync(new LoginSuccessCallback(activity, true));
        } else {
            // The message must match exactly; any other wording falls through to the generic retry
            // dialog.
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
