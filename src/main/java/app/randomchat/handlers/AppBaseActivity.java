/*
 * Base activity that, during onCreate, gives every subclass the single SessionManager kept on
 * MainApplication and the ActivityHelper instance. Subclasses must call super.onCreate before they
 * use either field, because both stay null until then.
 */
package app.randomchat.handlers;

import android.os.Bundle;

import com.talbelix.randomchat.strangervideocall.appmainapplication.MainApplication;

import app.randomchat.handlers.base.ui.activities.BaseActivity;
import app.randomchat.handlers.base.utils.ActivityHelper;
import app.randomchat.handlers.session.SessionManager;

public abstract class AppBaseActivity extends BaseActivity {

    public SessionManager sessionManager;
    public ActivityHelper activityHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication application = MainApplication.instance;
        SessionManager manager;
        // The application lazily creates one shared session manager
        synchronized (application) {
            if (application.sessionManager == null) {
                manager = new SessionManager();
                application.sessionManager = manager;
            } else {
                manager = application.sessionManager;
            }
        }
        sessionManager = manager;
        activityHelper = ActivityHelper.getInstance();
    }
}
