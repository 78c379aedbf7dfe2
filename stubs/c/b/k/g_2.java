// Stand-in for the AppCompat AlertDialog and its Builder under their shrunk names, on the framework AlertDialog.
package c.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class g_2 extends AlertDialog {

    protected g_2(Context context) {
        super(context);
    }

    /** What the builder collects: f title, h message, i/j positive text and listener, k/l negative text and listener. */
    public static class AlertParams {
        public CharSequence f;
        public CharSequence h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence k;
        public DialogInterface.OnClickListener l;
    }

    public static class a_2 {

        public final Context context;
        public final AlertParams a = new AlertParams();

        public a_2(Context context) {
            this.context = context;
        }

        /** Creates the dialog from the collected params. */
        public g_2 a() {
            g_2 dialog = new g_2(context);
            dialog.setTitle(a.f);
            dialog.setMessage(a.h);
            if (a.i != null) {
                dialog.setButton(BUTTON_POSITIVE, a.i, a.j);
            }
            if (a.k != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.k, a.l);
            }
            return dialog;
        }
    }
}
