// Stand-in for the AppCompat ActionBar (not served here): title and subtitle, shown on the Activity's own action bar when it has one.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Concrete and tied to the platform action bar here, unlike AppCompat, whose ActionBar is
 * abstract.
 */
public class ActionBar {

    private final Activity activity;
    private CharSequence title;
    private CharSequence subtitle;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    /** Sets the title. */
    public void setTitle(CharSequence text) {
        title = text;
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setTitle(text);
        }
    }

    /** Sets the subtitle. */
    public void setSubtitle(CharSequence text) {
        subtitle = text;
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setSubtitle(text);
        }
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }
}
