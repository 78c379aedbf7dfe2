/*
 * Returns the static MainApplication.instance as a Context; SharedPrefsHelper.getInstance builds
 * on it.
 */
package app.randomchat.handlers.utils;

import android.content.Context;

import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;

public class ContextProvider {

    public static Context getAppContext() {
        return MainApplication.instance;
    }
}
