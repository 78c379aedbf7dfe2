package com.talbelix.randomchat.strangervideocall.callsettings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.talbelix.randomchat.strangervideocall.R;

/**
 * Preference that stores an int chosen with a SeekBar and shows it as the summary.
 */
public class SeekBarPreference
        extends Preference
        implements SeekBar.OnSeekBarChangeListener {

    public SeekBar seekBar;

    public int max = 0;
    public int min = 0;
    public int stepSize = 0;
    public int value = 0;

    public SeekBarPreference(Context context) {
        this(context, null, 0);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Get value min and max from resources.
        setLayoutResource(R.layout.seekbar_preference);

        // Each attribute holds a resource reference, not a literal, and a missing one (or all of
        // them, for a preference made in code) falls back to pref_default_int_value. max comes
        // from the android namespace, min and stepSize from the app namespace.
        max = context.getResources().getInteger(
                attrs == null ? R.integer.pref_default_int_value : attrs.getAttributeResourceValue(
                        "http://schemas.android.com/apk/res/android",
                        "max",
                        R.integer.pref_default_int_value)
        );

        min = context.getResources().getInteger(
                attrs == null ? R.integer.pref_default_int_value : attrs.getAttributeResourceValue(
                        "http://schemas.android.com/apk/res-auto",
                        "min",
                        R.integer.pref_default_int_value)
        );

        stepSize = context.getResources().getInteger(

                attrs == null ? R.integer.pref_default_int_value : attrs.getAttributeResourceValue(
                        "http://schemas.android.com/apk/res-auto",
                        "stepSize",
                        R.integer.pref_default_int_value)

        );

        Log.v("Attribute", "max = " + max);
        Log.v("Attribute", "min = " + min);
        Log.v("Attribute", "step = " + stepSize);
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Get value from storage or set to default.
        setCurrentValue(restoreValue ? getPersistedInt(value) : (Integer) defaultValue);
    }


    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        // The bar runs from 0 to max. min is not applied to it.
        seekBar.setMax(max);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Persists the value when persisting is enabled, stores it and
     * shows it as the summary.
     */
    public void setCurrentValue(int newValue) {
        // Persists on every call, even when the value has not changed. notifyChanged fires only on
        // a real change.
        if (shouldPersist()) {
            persistInt(newValue);
        }

        if (newValue != value) {
            value = newValue;
            notifyChanged();
        }
        setSummary(String.valueOf(value));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Programmatic progress changes are ignored, so setProgress in onBindView does not write
        // back.
        if (fromUser) {
            // stepSize must be nonzero or this division throws. With stepSize 5 and min 10,
            // progress 23 gives 20, and progress 7 gives 5, which becomes 10.
            int bounded = progress / stepSize * stepSize;
            // Snap to the step size; values not above the minimum are clamped to it.
            setCurrentValue(bounded <= min ? min : bounded);
        }
    }
}
