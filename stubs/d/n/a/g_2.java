// Stand-in for the emoji library's keyboard ResultReceiver under its shrunk name: once the keyboard is up, opens the popup c that asked for it.
package d.n.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

public class g_2 extends ResultReceiver {

    public e_2 c;

    public g_2(e_2 popup) {
        super(new Handler(Looper.getMainLooper()));
        c = popup;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (c != null && c.h && (resultCode == InputMethodManager.RESULT_SHOWN
                || resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN)) {
            c.h = false;
            c.show();
        }
    }
}
