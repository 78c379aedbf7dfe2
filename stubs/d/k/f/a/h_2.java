// Stand-in for small static helpers under a shrunk name: a null check, and the emoji popup's keyboard condition.
package d.k.f.a;

import android.content.Context;
import android.content.res.Configuration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class h_2 {
    public static Object c(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
        return object;
    }

    /** True when the keyboard would open full screen over the popup: landscape, and the field still allows the extract view. */
    public static boolean s(Context context, EditText editText) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && (editText.getImeOptions() & EditorInfo.IME_FLAG_NO_EXTRACT_UI) == 0;
    }
}
