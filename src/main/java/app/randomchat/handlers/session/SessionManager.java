/*
 * Each method builds one QuickBlox users request and runs it with performAsync, so the call
 * returns at once and the outcome reaches callback later; no state is kept between calls.
 */
package app.randomchat.handlers.session;

import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import com.quickblox.core.QBEntityCallback;

/**
 * The application's session on the call service: sign up, sign in and delete its user.
 */
public class SessionManager {

    public void createUser(QBUser user, QBEntityCallback callback) {
        QBUsers.signUp(user).performAsync(callback);
    }

    public void login(QBUser user, QBEntityCallback callback) {
        QBUsers.signIn(user).performAsync(callback);
    }

    public void deleteUser(Integer id, QBEntityCallback callback) {
        QBUsers.deleteUser(id).performAsync(callback);
    }
}
