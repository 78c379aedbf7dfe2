/*
 * Keeps only the Context it was given, for as long as the holder lives.
 */
package app.randomchat.handlers.database;

import android.content.Context;

/**
 * The context the call screen's local users database is opened with.
 */
public class LocalDatabaseHolder {
    public final Context context;

    public LocalDatabaseHolder(Context context) {
        this.context = context;
    }
}
