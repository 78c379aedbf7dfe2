// Stand-in for the SmileRating view (not served here): a row of five smiles (0 worst .. 4 best); a tap selects one.
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {

    private static final String[] SMILES = {"\uD83D\uDE20", "\uD83D\uDE41", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE04"};

    private int selectedSmile = -1;

    /**
     * The layout attributes are handed to LinearLayout but not read here, so the library's XML
     * styling attributes have no effect.
     */
    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < SMILES.length; i++) {
            final int smile = i;
            TextView face = new TextView(context);
            face.setText(SMILES[i]);
            face.setTextSize(32);
            face.setGravity(Gravity.CENTER);
            face.setAlpha(0.5f);
            face.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedSmile(smile);
                }
            });
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setSelectedSmile(int smile) {
        selectedSmile = smile;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == smile);
            getChildAt(i).setAlpha(i == smile ? 1f : 0.5f);
        }
    }

    /** The selected smile, 0 (worst) to 4 (best), or -1 when none is selected. */
    public int getSelectedSmile() {
        return selectedSmile;
    }
}
