// Stand-in for TextFieldBoxes (not served here): a FrameLayout around the text field with an end icon button over its right edge.
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class TextFieldBoxes extends FrameLayout {

    private final ImageButton endIconImageButton;

    public TextFieldBoxes(Context context, AttributeSet attrs) {
        super(context, attrs);
        endIconImageButton = new ImageButton(context);
        // A fixed clear icon, always shown; the library instead shows its endIcon attribute's
        // drawable.
        endIconImageButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        endIconImageButton.setBackground(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(endIconImageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public ImageButton getEndIconImageButton() {
        return endIconImageButton;
    }
}
