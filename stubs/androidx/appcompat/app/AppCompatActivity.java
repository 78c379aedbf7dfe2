// Stand-in for the AndroidX AppCompatActivity (not served here): a plain framework Activity with the few AppCompat members the app uses.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

import androidx.activity.OnBackPressedDispatcher;

public class AppCompatActivity extends Activity {

    private final ActionBar supportActionBar = new ActionBar(this);

    private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(new Runnable() {
        @Override
        public void run() {
            AppCompatActivity.super.onBackPressed();
        }
    });

    /** The action bar (title and subtitle), backed by the window's own action bar when it has one. */
    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }

    /** Its onBackPressed() runs the default Back handling (finishes), even when onBackPressed is overridden. */
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    /** The fragment manager that dialog fragments are shown with. */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
