// Stand-in for the AndroidX AppCompatActivity (not served here): a plain framework Activity with the few AppCompat members the app uses.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /** The action bar (title and subtitle), backed by the window's own action bar when it has one. */
    public c.b.k.a_2 actionBar = new c.b.k.a_2(this);

    /** Back dispatcher: a() runs the default Back handling (finishes), even when onBackPressed is overridden. */
    public final BackDispatcher g = new BackDispatcher();

    public class BackDispatcher {
        public void a() {
            AppCompatActivity.super.onBackPressed();
        }
    }

    /** The fragment manager that dialog fragments are shown with. */
    public FragmentManager Q() {
        return getFragmentManager();
    }
}
