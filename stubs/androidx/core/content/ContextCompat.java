// Stand-in for the AndroidX ContextCompat (not served here): hands on to the framework Context.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    /** 0 (PERMISSION_GRANTED) when the permission is held, else -1. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
