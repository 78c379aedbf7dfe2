// Stand-in for the AppCompat ActionBar under its shrunk name: title and subtitle, shown on the Activity's own action bar when it has one.
package c.b.k;

import android.app.ActionBar;
import android.app.Activity;

public class a_2 {

    public final Activity activity;
    public CharSequence title;
    public CharSequence subtitle;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** Sets the title. */
    public void l(CharSequence text) {
        title = text;
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setTitle(text);
        }
    }

    /** Sets the subtitle. */
    public void k(CharSequence text) {
        subtitle = text;
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setSubtitle(text);
        }
    }
}
