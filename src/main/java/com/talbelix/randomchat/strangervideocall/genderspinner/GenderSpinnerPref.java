package com.talbelix.randomchat.strangervideocall.genderspinner;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class GenderSpinnerPref extends AppCompatSpinner {
    public int selectedPosition = 0;

    public GenderSpinnerPref(Context context, AttributeSet attrs) {
        super(context, attrs);
        int mColor = 0;
        // CLEAR erases the background's pixels, which hides the spinner background.
        getBackground().setColorFilter(mColor, PorterDuff.Mode.CLEAR);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);

        // Spinner does not report reselecting the current item, so this forces the callback, when a
        // listener is attached. It passes null parent and view, and listeners must accept them.
        if (position == getSelectedItemPosition() && selectedPosition == position) {
            OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) listener.onItemSelected(null, null, position, 0L);
        }
        selectedPosition = position;
    }
}
