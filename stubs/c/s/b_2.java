// Stand-in for the AndroidX MultiDexApplication under its shrunk name: the framework Application (the platform loads every dex itself).
package c.s;

import android.app.Application;

public class b_2 extends Application {
}
