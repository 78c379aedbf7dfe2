/*
 * Finishes a QuickBlox sign-in for LoginActivity. A retried sign-in starts the call service at
 * once. A first sign-in checks the network and, if connected, opens SearchActivity with the typed
 * user name and closes the login screen. Any error closes the progress dialog and shows the same
 * retry dialog that LoginCallback uses.
 */
package app.randomchat.handlers;

import android.content.Intent;
import android.os.Bundle;

import com.talbelix.randomchat.strangervideocall.LoginActivity;
import com.talbelix.randomchat.strangervideocall.SearchActivity;
import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;
import com.quickblox.users.model.QBUser;

import app.randomchat.handlers.session.BaseCallback;

import com.quickblox.core.exception.QBResponseException;

public class LoginSuccessCallback extends BaseCallback {

    public final LoginActivity activity;
    /**
     * True only when LoginCallback creates this after a 422 error; it selects the call-service
     * path in onSuccess.
     */
    public final boolean fromRetry;

    public LoginSuccessCallback(final LoginActivity activity, final boolean fromRetry) {
        this.activity = activity;
        this.fromRetry=fromRetry;
    }

    @Override
    public void onSuccess(final Object result, final Bundle bundle) {
        QBUser user = (QBUser) result;
        if (fromRetry==true) {
            activity.startCallService(user);
        }
        else {
            // With no network, only a dialog is shown and the login screen stays open.
            if (!MainApplication.instance.isNetworkConnected()) {
                MainApplication.instance.showHeaderDialog(activity, "Internet Requires!", "Internet requires to get connected..", "Ok");
            } else {
                Intent intent = new Intent(activity, SearchActivity.class);
                // REORDER_TO_FRONT brings an existing SearchActivity forward instead of stacking a
                // second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("isRunForCall", false);
                // The user name is read from the text field at this moment, not from the returned
                // QBUser.
                intent.putExtra("qusername", activity.userNameField.getText().toString());
                activity.startActivity(intent);
                // Finishing after the start removes the login screen from the back stack.
                activity.finish();
            }
        }
    }

    @Override
    public void onError(final QBResponseException e) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        MainApplication.instance.showHeaderDialog(activity, "Something went wrong!", "Please try again to get connected", "Try Again");
    }

}
