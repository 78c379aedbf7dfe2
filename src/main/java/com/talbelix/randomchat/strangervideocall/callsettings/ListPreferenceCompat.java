/*
 * ListPreference subclass that adds no behaviour: each constructor and setValue forward their
 * arguments unchanged to the platform class, so it can stand wherever a ListPreference is
 * expected.
 */
package com.talbelix.randomchat.strangervideocall.callsettings;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ListPreferenceCompat extends ListPreference {
    /**
     * The four-argument super constructor exists only from API 21, so callers on older platforms
     * must use the other constructors.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListPreferenceCompat(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListPreferenceCompat(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListPreferenceCompat(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ListPreferenceCompat(final Context context) {
        super(context);
    }
}
