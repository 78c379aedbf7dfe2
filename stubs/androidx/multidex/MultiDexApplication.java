// Stand-in for the AndroidX MultiDexApplication (not served here): the framework Application (the platform loads every dex itself).
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
