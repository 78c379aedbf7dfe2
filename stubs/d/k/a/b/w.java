// Stand-in for the call service's sign-in request (shrunk name): checks the login and password against the in-process store.
package d.k.a.b;

import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import d.k.c.k.a_2;

public class w extends s {
    public final QBUser user;

    public w(QBUser user) {
        this.user = user;
    }

    @Override
    protected Object perform() throws a_2 {
        return QBUsers.checkSignIn(user);
    }
}
