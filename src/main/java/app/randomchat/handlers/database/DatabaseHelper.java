/*
 * SQLiteOpenHelper for callusers.db at schema version 1; onCreate builds the users table the first
 * time the file is opened and never again for an existing file.
 */
package app.randomchat.handlers.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local copy of the call service's users met in calls.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "callusers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is assigned by SQLite; userID is a separate column with no unique rule, so one user
        // can fill several rows.
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, userFullName TEXT, userLogin TEXT, userID INTEGER, userPass TEXT, userTag TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
