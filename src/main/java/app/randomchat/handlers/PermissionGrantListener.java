/*
 * Passes the stored screen as both arguments of the static MainScreen.checkPermissions, so the
 * request runs again from the same screen.
 */
package app.randomchat.handlers;

import android.content.DialogInterface;

import com.talbelix.randomchat.strangervideocall.MainScreen;

/**
 * "Grant" on the permissions dialog: asks for the three permissions again.
 */
public class PermissionGrantListener implements DialogInterface.OnClickListener {
    public final MainScreen screen;

    public PermissionGrantListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainScreen.checkPermissions(screen, screen);
    }
}
