// Stand-in for the emoji library's EmojiPopup under its shrunk name: a PopupWindow over the bottom of the screen whose emoji are typed into the EditText.
package d.n.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class e_2 {

    public final View rootView;
    public final Context b;
    public final PopupWindow f;
    public final EditText g;
    /** Set when the popup should open as soon as the keyboard is up. */
    public boolean h;
    /** Listeners of the original popup; none are called. */
    public Object j, k, l, m, n, o;
    /** The EditText's ime options before the popup changed them, or -1. */
    public int p = -1;
    public final g_2 q;

    public e_2(View rootView, EditText editText, Object unused1, Object unused2,
               int unused3, int unused4, int unused5, int unused6, Object unused7) {
        this.rootView = rootView;
        this.b = rootView.getContext();
        this.g = editText;
        this.q = new g_2(this);
        GridLayout grid = new GridLayout(b);
        grid.setColumnCount(6);
        for (final String emoji : c_2.f.provider.emojis) {
            TextView key = new TextView(b);
            key.setText(emoji);
            key.setTextSize(28);
            key.setPadding(16, 16, 16, 16);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int start = Math.max(0, Math.min(g.getSelectionStart(), g.getSelectionEnd()));
                    int end = Math.max(0, Math.max(g.getSelectionStart(), g.getSelectionEnd()));
                    g.getText().replace(start, end, emoji);
                }
            });
            grid.addView(key);
        }
        f = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the popup at the bottom of the root view's window. */
    public void show() {
        f.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /** Closes the popup and gives the EditText back its ime options. */
    public void a() {
        f.dismiss();
        if (p != -1) {
            g.setImeOptions(p);
            p = -1;
            InputMethodManager inputManager = (InputMethodManager) b.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.restartInput(g);
            }
        }
    }

    /** Whether the popup is showing. */
    public boolean b() {
        return f.isShowing();
    }
}
