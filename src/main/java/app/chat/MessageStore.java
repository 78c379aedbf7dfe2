/*
 * Reads the stored chat messages for one partner from the UsersManager SQLite database, in a table
 * named "user" followed by the partner id. The constructor opens a writable database. getMessages
 * can be called any number of times while it is open. close must come last, releasing the database
 * and then its helper.
 */
package app.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MessageStore {
    public UsersDbHelper helper;
    public SQLiteDatabase database;
    public String userTable;

    public MessageStore(Context context, String fuuid) {
        // For fuuid "42" the table is user42; a null fuuid gives usernull.
        userTable = "user" + fuuid;
        helper = new UsersDbHelper(context);
        database = helper.getWritableDatabase();
    }

    public void close() {
        database.close();
        helper.close();
    }

    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any inner quote, so a"b becomes "a""b" and
        // SQLite reads it as one identifier.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public List<ChatMessage> getMessages() {
        List<ChatMessage> list = new ArrayList<>();
        // Rows come back in ascending id order.
        String query = "Select * from " + quoteIdentifier(userTable) + " ORDER BY " + "id" + " ASC ";
        Cursor cursor = database.rawQuery(query, null);
        int index_type = cursor.getColumnIndex("type");
        int index_message = cursor.getColumnIndex("message");
        int index_time = cursor.getColumnIndex("time");
        int index_delivery = cursor.getColumnIndex("delivery");
        int index_isread = cursor.getColumnIndex("isread");
        // moveToFirst returns false on an empty table, so an empty list is returned and the cursor
        // is still closed.
        if (cursor.moveToFirst()) {
            do {
                ChatMessage cm = new ChatMessage();
                cm.type = cursor.getString(index_type);
                cm.message = cursor.getString(index_message);
                cm.time = cursor.getString(index_time);
                cursor.getInt(index_delivery);
                cm.isRead = cursor.getInt(index_isread);
                list.add(cm);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
}
