/*
 * Holds the waiting spinner; each show applies the current cancelable field before the dialog
 * appears.
 */
package app.randomchat.handlers.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialogs shown while a screen waits.
 */
public class ProgressDialogs {

    /**
     * A modal spinner shown while the screen connects or signs in; cancelable says whether the
     * user may cancel it.
     */
    public static class LoadingDialog extends ProgressDialog {
        public boolean cancelable = true;

        public LoadingDialog(Context context) {
            super(context);
            setMessage("Please wait...");
        }

        @Override
        public void show() {
            // Read on every show, so the field can be changed between shows.
            setCancelable(cancelable);
            super.show();
        }
    }
}
