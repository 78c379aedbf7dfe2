// Stand-in for the call service's client singleton (shrunk name): h() signs the current user out.
package d.k.b;

import com.quickblox.users.QBUsers;

public class i_2 {
    private static final i_2 instance = new i_2();

    public static i_2 j() {
        return instance;
    }

    public void h() {
        QBUsers.current = null;
    }
}
