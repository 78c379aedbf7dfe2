/*
 * The constructor turns a Builder into a view tree made in code, reading every Builder value once,
 * so later changes to the builder do not reach a dialog already built. Views stack top to bottom
 * in the order they are added: header, title, message, button.
 */
package app.randomchat.handlers.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialogs.Dialog;
import app.dialogs.DialogAction;
import app.ui.mode.HeaderStyle;

/**
 * Dialog with a coloured header holding an image, a title, a message and one button; the button runs
 * its listener and closes the dialog.
 */
public class HeaderDialog extends Dialog {
    public final Builder builder;

    public HeaderDialog(final Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Must come before setContentView, since Android rejects feature requests once content is
        // set; it drops the default title bar above the header.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // One flag controls both back-button cancel and outside-touch cancel; the Builder defaults
        // it to true.
        setCancelable(builder.cancelOnOutSideClick);
        setCanceledOnTouchOutside(builder.cancelOnOutSideClick);
        // 16 dp converted to pixels and truncated: density 2.0 gives 32 px, density 1.5 gives 24
        // px.
        int padding = (int) (16 * builder.context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView header = new ImageView(builder.context);
        header.setImageDrawable(builder.headerImage);
        header.setBackgroundColor(builder.headerColor);
        header.setPadding(padding, padding, padding, padding);
        layout.addView(header);
        TextView title = new TextView(builder.context);
        title.setText(builder.title);
        title.setTextSize(20);
        // Text rows get no bottom padding, so each gap comes only from the next view's top
        // padding.
        title.setPadding(padding, padding, padding, 0);
        layout.addView(title);
        TextView message = new TextView(builder.context);
        message.setText(builder.message);
        message.setPadding(padding, padding, padding, 0);
        layout.addView(message);
        Button positive = new Button(builder.context);
        positive.setText(builder.positiveButtonText);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.onPositiveButtonClickListener != null) {
                    // The listener runs before dismiss, so it still sees the dialog showing; with
                    // no listener, the button just closes the dialog.
                    builder.onPositiveButtonClickListener.onClick(HeaderDialog.this, DialogAction.POSITIVE);
                }
                dismiss();
            }
        });
        layout.addView(positive);
        setContentView(layout);
    }

    public static class Builder {
        public final Context context;
        public String title;
        public String message;
        public HeaderStyle headerStyle;
        public Drawable headerImage;
        public boolean cancelOnOutSideClick = true;
        /**
         * A colour int, not a resource id; the default 0 leaves the header background transparent.
         */
        public int headerColor;
        public String positiveButtonText;
        public Dialog.OnDialogButtonClickListener onPositiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
