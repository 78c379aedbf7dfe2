/*
 * Checks MainScreen's two home tiles against the runtime permissions for phone state, camera and
 * microphone. tap builds a fresh screen and clicks one tile. With the permissions granted, the
 * tile opens its screen directly. With them denied, a permission request is started, which refuse
 * answers as the system would, and the refusal dialog then either asks again or gives up.
 */
package com.talbelix.randomchat.strangervideocall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.talbelix.randomchat.strangervideocall.messages.ChatMainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The three permissions, in the order the refusal answer lists them.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private MainScreen screen;

    private void tap(int tile) {
        // A new MainScreen for every tap, so each tile's started activity is read from its own
        // screen.
        screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) screen.findViewById(R.id.recycler_view_home)).getChildAt(tile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tilesOpenTheirScreensWithPermissionsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        tap(0);
        assertEquals(SelectAge_User.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(1);
        assertEquals(ChatMainScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The system's answer to the pending permission request: all three refused. */
    private void refuse() {
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // Each -1 is PackageManager.PERMISSION_DENIED, one per name, in the same order as
        // PERMISSIONS.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1, -1});
        // receiveResult routes the answer to the screen as the result of that request intent.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedPermissionsShowGrantOrCancel() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        tap(0);
        refuse();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please allow these permissions for working this app", shadowOf(dialog).getMessage().toString());
        // Grant starts a new permission request, which the second refuse checks for and refuses
        // again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        refuse();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel dismisses the dialog and starts nothing further.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
