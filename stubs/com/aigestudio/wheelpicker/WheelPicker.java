/*
 * Stand-in for the WheelPicker library (com.aigestudio.wheelpicker), which no registry here
 * serves: a working wheel built on android.widget.NumberPicker, with only the members Tama calls.
 * A wheel position is the index of an item in the list given to setData.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class WheelPicker extends NumberPicker {

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows each item's text; the selected position is kept where the new list allows. */
    public void setData(List data) {
        String[] values = new String[data.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(data.get(i));
        }
        int position = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(values.length - 1, 0));
        setDisplayedValues(values.length > 0 ? values : null);
        setValue(position);
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    /** NumberPicker always shows the selected item with one on each side, three in all. */
    public void setVisibleItemCount(int count) {
    }

    /** Sets the typeface of the selected item's text. */
    public void setTypeface(Typeface typeface) {
        // Only the selected item's text changes here, while the library applies the typeface to
        // every item.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) ((TextView) child).setTypeface(typeface);
        }
    }
}
