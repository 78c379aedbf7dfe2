/*
 * An android.app.Dialog subclass that adds only the listener type, which receives both the dialog
 * and the DialogAction pressed.
 */
package app.dialogs;

import android.content.Context;

/**
 * Base of the app's dialogs; their buttons report to an OnDialogButtonClickListener.
 */
public class Dialog extends android.app.Dialog {

    public interface OnDialogButtonClickListener {
        void onClick(Dialog dialog, DialogAction which);
    }

    public Dialog(Context context) {
        super(context);
    }
}
