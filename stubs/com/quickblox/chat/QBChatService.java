// Stand-in for the call service's chat service (QuickBlox QBChatService): getUser() is the signed-in user, destroy() signs it out.
package com.quickblox.chat;

import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

public class QBChatService {
    private static final QBChatService instance = new QBChatService();

    public static QBChatService getInstance() {
        return instance;
    }

    /** The signed-in user, or null. */
    public QBUser getUser() {
        return QBUsers.current;
    }

    public void destroy() {
        // Only forgets the user, where the SDK also closes its chat connection.
        QBUsers.current = null;
    }
}
