/*
 * Shows or hides the CallActivity's notification banner inside the fragment container. On show,
 * the text is set from the given string resource, and the view is added only when it has no
 * parent, so a repeated show just updates the text. On hide, messageRes is ignored and the view is
 * removed from the container.
 */
package app.randomchat.handlers;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talbelix.randomchat.strangervideocall.CallActivity;
import com.talbelix.randomchat.strangervideocall.R;

public class NotificationToggler implements Runnable {
    public final CallActivity activity;
    public final boolean visible;
    public final int messageRes;

    public NotificationToggler(final CallActivity activity, final boolean visible, final int messageRes) {
        this.activity = activity;
        this.visible = visible;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        if (visible) {
            TextView message = activity.notificationView.findViewById(R.id.notification);
            message.setText(messageRes);

            // A view can have only one parent, so adding it a second time would throw. This check
            // lets a second show simply replace the text.
            if (activity.notificationView.getParent() == null) {
                ViewGroup rootView = activity.findViewById(R.id.fragment_container);
                rootView.addView(activity.notificationView);
            }
        } else {
            ViewGroup rootView = activity.findViewById(R.id.fragment_container);
            rootView.removeView(activity.notificationView);
        }
    }
}
