package app.randomchat.handlers.session;

import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import d.k.c.c_2;

/**
 * The application's session on the call service: sign up, sign in and delete its user.
 */
public class SessionManager {

    public void createUser(QBUser user, c_2 callback) {
        QBUsers.signUp(user).performAsync(callback);
    }

    public void login(QBUser user, c_2 callback) {
        QBUsers.signIn(user).performAsync(callback);
    }

    public void deleteUser(Integer id, c_2 callback) {
        QBUsers.deleteUser(id).performAsync(callback);
    }
}
