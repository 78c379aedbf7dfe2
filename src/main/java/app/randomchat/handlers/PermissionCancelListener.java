/*
 * Dismisses the permissions dialog without requesting anything; the pressed button's id is not
 * looked at.
 */
package app.randomchat.handlers;

import android.content.DialogInterface;

import com.talbelix.randomchat.strangervideocall.MainScreen;

/**
 * "Cancel" on the permissions dialog: closes it.
 */
public class PermissionCancelListener implements DialogInterface.OnClickListener {
    public final MainScreen screen;

    public PermissionCancelListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
