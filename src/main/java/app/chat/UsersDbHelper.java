/*
 * SQLiteOpenHelper for the database file named UsersManager, at schema version 1.
 */
package app.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UsersDbHelper extends SQLiteOpenHelper {

    public UsersDbHelper(Context context) {
        super(context, "UsersManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database is first created, making a users table with an integer id
        // key and text columns. onUpgrade is empty, so raising the version changes no schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS users" + "(" + "id INTEGER PRIMARY KEY," + "fuuid TEXT," + "fname TEXT," + "fgender TEXT," + "fcountry TEXT," + "time TEXT," + "message TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
