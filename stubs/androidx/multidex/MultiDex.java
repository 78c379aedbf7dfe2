// Stand-in for the AndroidX MultiDex (not served here): the platform loads every dex file itself, so install has nothing to do.
package androidx.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
