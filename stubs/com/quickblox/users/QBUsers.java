// Stand-in for the call service's user API (QuickBlox QBUsers): an in-process user store; each call returns a performer.
package com.quickblox.users;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class QBUsers {
    /** Registered users by login, with their passwords. */
    private static final Map<String, QBUser> users = new LinkedHashMap<>();
    /**
     * Ids count from 1 and, like the whole store, last only as long as this process, while
     * QuickBlox keeps users and ids on its server.
     */
    private static int lastId;
    /** The signed-in user, null when nobody is signed in. */
    public static QBUser current;

    public static Performer signUp(final QBUser user) {
        return new Performer() {
            @Override
            protected Object perform() throws QBResponseException {
                synchronized (users) {
                    if (users.containsKey(user.getLogin())) {
                        throw new QBResponseException(422, "login has already been taken");
                    }
                    QBUser stored = copy(user);
                    stored.setId(++lastId);
                    stored.setPassword(user.getPassword());
                    users.put(stored.getLogin(), stored);
                    return copy(stored);
                }
            }
        };
    }

    public static Performer signIn(final QBUser user) {
        return new Performer() {
            @Override
            protected Object perform() throws QBResponseException {
                return checkSignIn(user);
            }
        };
    }

    /** Checks the login and password and makes that user the current one. */
    public static QBUser checkSignIn(QBUser user) throws QBResponseException {
        synchronized (users) {
            QBUser stored = users.get(user.getLogin());
            if (stored == null || !Objects.equals(stored.getPassword(), user.getPassword())) {
                throw new QBResponseException(401, "Unauthorized");
            }
            current = copy(stored);
            return current;
        }
    }

    public static Performer deleteUser(final int id) {
        return new Performer() {
            @Override
            protected Object perform() throws QBResponseException {
                synchronized (users) {
                    for (QBUser stored : users.values()) {
                        if (stored.getId() == id) {
                            users.remove(stored.getLogin());
                            if (current != null && current.getId() == id) {
                                current = null;
                            }
                            return null;
                        }
                    }
                    throw new QBResponseException(404, "Entity you are looking for was not found");
                }
            }
        };
    }

    public static Performer getUsersByIDs(final Collection<Integer> ids) {
        return new Performer() {
            @Override
            protected Object perform() {
                synchronized (users) {
                    ArrayList<QBUser> found = new ArrayList<>();
                    for (QBUser stored : users.values()) {
                        if (ids.contains(stored.getId())) {
                            found.add(copy(stored));
                        }
                    }
                    return found;
                }
            }
        };
    }

    /** The user as the service answers it: everything but the password. */
    private static QBUser copy(QBUser user) {
        QBUser answer = new QBUser();
        answer.setId(user.getId());
        answer.setLogin(user.getLogin());
        answer.setFullName(user.getFullName());
        answer.setTags(user.getTags());
        return answer;
    }
}
