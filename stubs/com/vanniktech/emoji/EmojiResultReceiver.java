// Stand-in for the emoji library's EmojiResultReceiver (not served here): once the keyboard is up, opens the popup that asked for it.
package com.vanniktech.emoji;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

public class EmojiResultReceiver extends ResultReceiver {

    public EmojiPopup receiver;

    public EmojiResultReceiver(EmojiPopup popup) {
        super(new Handler(Looper.getMainLooper()));
        receiver = popup;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null && receiver.isPendingOpen && (resultCode == InputMethodManager.RESULT_SHOWN
                || resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN)) {
            receiver.isPendingOpen = false;
            receiver.showAtBottom();
        }
    }
}
