// Stand-in for the AndroidX ContextCompat permission check under its shrunk name: hands on to the framework Context.
package c.i.f;

import android.content.Context;

public class a_2 {

    /** 0 (PERMISSION_GRANTED) when the permission is held, else -1. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
