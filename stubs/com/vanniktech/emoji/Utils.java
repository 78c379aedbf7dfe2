// Stand-in for the emoji library's Utils (not served here): its null check and the popup's keyboard condition.
package com.vanniktech.emoji;

import android.content.Context;
import android.content.res.Configuration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public final class Utils {

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new IllegalArgumentException(message);
        }
        return reference;
    }

    /** True when the keyboard would open full screen over the popup: landscape, and the field still allows the extract view. */
    public static boolean shouldOverrideRegularCondition(Context context, EditText editText) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && (editText.getImeOptions() & EditorInfo.IME_FLAG_NO_EXTRACT_UI) == 0;
    }
}
