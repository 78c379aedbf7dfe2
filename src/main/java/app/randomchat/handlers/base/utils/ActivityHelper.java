/*
 * Singleton created at class load with no state; getInstance always returns it.
 */
package app.randomchat.handlers.base.utils;

public class ActivityHelper {
    private static final ActivityHelper instance = new ActivityHelper();

    public static ActivityHelper getInstance() {
        return instance;
    }
}
