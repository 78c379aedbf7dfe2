// Stand-in for the call service's sign-in request (shrunk name): checks the login and password against the in-process store.
package d.k.a.b;

import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import com.quickblox.core.exception.QBResponseException;

public class w extends s {
    public final QBUser user;

    public w(QBUser user) {
        this.user = user;
    }

    @Override
    protected Object perform() throws QBResponseException {
        return QBUsers.checkSignIn(user);
    }
}
