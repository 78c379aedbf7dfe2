// Stand-in for the emoji library's EmojiPopup (not served here): a PopupWindow over the bottom of the screen whose emoji are typed into the EditText.
package com.vanniktech.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class EmojiPopup {

    public final View rootView;
    public final Context context;
    public final PopupWindow popupWindow;
    public final EditText editText;
    /** Set when the popup should open as soon as the keyboard is up. */
    public boolean isPendingOpen;
    /** Listeners of the library's popup; none are called. */
    public Object onEmojiPopupShownListener, onSoftKeyboardCloseListener, onSoftKeyboardOpenListener,
            onEmojiBackspaceClickListener, onEmojiClickListener, onEmojiPopupDismissListener;
    /** The EditText's ime options before the popup changed them, or -1. */
    public int originalImeOptions = -1;
    public final EmojiResultReceiver emojiResultReceiver;

    /**
     * Only the root view and the EditText are used; the remaining arguments are ignored, where the
     * library uses what it is given.
     */
    public EmojiPopup(View rootView, EditText editText, Object unused1, Object unused2,
                      int unused3, int unused4, int unused5, int unused6, Object unused7) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        this.editText = editText;
        this.emojiResultReceiver = new EmojiResultReceiver(this);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(6);
        // EmojiManager.verifyInstalled is never called here, unlike the library's popup, so
        // without an installed provider this line throws NullPointerException.
        for (final String emoji : EmojiManager.getInstance().provider.emojis) {
            TextView key = new TextView(context);
            key.setText(emoji);
            key.setTextSize(28);
            key.setPadding(16, 16, 16, 16);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap replaces the selection or inserts at the cursor; there are no category
                    // pages, recents, variants or backspace key as in the library.
                    int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
                    int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
                    editText.getText().replace(start, end, emoji);
                }
            });
            grid.addView(key);
        }
        popupWindow = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the popup at the bottom of the root view's window. */
    public void showAtBottom() {
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /** Closes the popup and gives the EditText back its ime options. */
    public void dismiss() {
        popupWindow.dismiss();
        if (originalImeOptions != -1) {
            editText.setImeOptions(originalImeOptions);
            originalImeOptions = -1;
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.restartInput(editText);
            }
        }
    }

    /** Whether the popup is showing. */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
