/*
 * Receives a loaded list of QBUser objects and stores each one as a row in the local users table.
 * It then passes the same list to every UsersListener registered on the CallActivity. All rows are
 * written before any listener hears of the load.
 */
package app.randomchat.handlers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.talbelix.randomchat.strangervideocall.CallActivity;
import com.quickblox.users.model.QBUser;

import app.randomchat.handlers.database.DatabaseHelper;
import app.randomchat.handlers.database.LocalDatabaseHolder;
import app.randomchat.handlers.session.BaseCallback;

import java.util.ArrayList;

public class CallUsersCallback extends BaseCallback {

    public final CallActivity activity;

    public CallUsersCallback(final CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Object result, final Bundle bundle) {


        // The result is cast without a check. Anything other than a list of QBUser fails here with
        // a ClassCastException, before anything is stored.
        ArrayList<QBUser> users = (ArrayList<QBUser>) result;
        LocalDatabaseHolder localDb = activity.localDb;

        // Each user gets its own helper and writable database, opened and closed around a single
        // insert. With an empty list nothing is written, and the listeners still get the empty
        // list.
        for (QBUser loopUser : users) {

            ContentValues values = new ContentValues();
            SQLiteOpenHelper helper = new DatabaseHelper(localDb.context);
            SQLiteDatabase db = helper.getWritableDatabase();
            values.put("userFullName", loopUser.getFullName());
            values.put("userLogin", loopUser.getLogin());
            values.put("userID", loopUser.getId());
            values.put("userPass", loopUser.getPassword());
            // The user's tags are joined into one string because the userTag column holds a single
            // value.
            values.put("userTag", loopUser.getTags().join());
            db.insert("users", null, values);
            helper.close();

        }

        for (CallActivity.UsersListener usersListener : activity.usersListeners) {
            usersListener.onUsersLoaded(users);
        }
    }
}
