// Stand-in for ShawnLin's NumberPicker (not served here): the framework NumberPicker, its range read from the layout's np_min/np_max/np_value.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        int min = 1;
        int max = 100;
        int value = min;
        // Only these three attributes are read; the library's other np_ attributes, such as its
        // divider and text colours, have no effect.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("np_min".equals(name)) {
                min = attrs.getAttributeIntValue(i, min);
            } else if ("np_max".equals(name)) {
                max = attrs.getAttributeIntValue(i, max);
            } else if ("np_value".equals(name)) {
                value = attrs.getAttributeIntValue(i, value);
            }
        }
        setMinValue(min);
        setMaxValue(max);
        setValue(value);
    }
}
