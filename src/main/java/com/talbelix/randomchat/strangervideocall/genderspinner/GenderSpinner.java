/*
 * Stacks an invisible GenderSpinnerPref over a TextView with a down arrow, so taps open the
 * spinner's list while the text shows the chosen value. Picks reach outer code through callback,
 * which forwards them to the listener given to setOnSpinnerItemClickListener. setSelection sends a
 * stored position down the same path and also sets hasSelected, which isSelected reports.
 */
package com.talbelix.randomchat.strangervideocall.genderspinner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.spinner.GenderSpinnerListener;

/**
 * Gender picker: a text showing "Gender" until a gender is chosen, over a see-through GenderSpinnerPref
 * that opens the list on a tap. Selected once the user picked a gender or a stored one was set.
 */
public class GenderSpinner extends FrameLayout {

    public interface OnSpinnerItemClickListener {
        void onItemClick(int position, Object item);
    }

    /** Told each gender the user picks (GenderSpinnerListener skips the spinner's first, initial event). */
    public interface GenderCallback {
        void onGenderSelected(int position, String item);
    }

    public final GenderSpinnerPref spinnerView;
    public final TextView selectedText;
    public OnSpinnerItemClickListener itemClickListener;
    public boolean selectionEnabled;
    public boolean hasSelected;
    public final GenderCallback callback = new GenderCallback() {
        @Override
        public void onGenderSelected(int position, String item) {
            // With no listener set, picks are dropped silently.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, item);
            }
        }
    };

    public GenderSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedText = new TextView(context);
        selectedText.setText("Gender");
        selectedText.setGravity(Gravity.CENTER_VERTICAL);
        selectedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        addView(selectedText, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        spinnerView = new GenderSpinnerPref(context, null);
        // Alpha 0 hides the spinner, but it still takes touches; because it is added after the
        // text, it lies on top.
        spinnerView.setAlpha(0f);
        spinnerView.setOnItemSelectedListener(new GenderSpinnerListener(this));
        addView(spinnerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public static void setSelectedText(GenderSpinner spinner, String text) {
        spinner.selectedText.setText(text);
    }

    public void setAdapter(android.widget.ArrayAdapter adapter) {
        // The hidden spinner owns the items; the label changes only when a pick or setSelection
        // writes it.
        spinnerView.setAdapter(adapter);
    }

    public void setDownArrowTintColor(int color) {
        selectedText.setCompoundDrawableTintList(ColorStateList.valueOf(color));
    }

    public void setOnSpinnerItemClickListener(OnSpinnerItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Selects a stored gender: shown and reported like a pick. */
    public void setSelection(int position) {
        spinnerView.setSelection(position);
        hasSelected = true;
        // Adapter items must be Strings; any other item type makes this cast throw.
        String item = (String) spinnerView.getItemAtPosition(position);
        setSelectedText(this, item);
        callback.onGenderSelected(position, item);
    }

    @Override
    public boolean isSelected() {
        return hasSelected;
    }
}
