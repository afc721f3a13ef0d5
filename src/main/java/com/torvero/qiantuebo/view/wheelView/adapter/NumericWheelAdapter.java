/*
 * Maps a wheel index to the number minValue + index, so index 0 is minValue and 0..59 gives 60
 * items. It also carries the text colour and size that WheelView reads while measuring and
 * drawing. The adapter holds no reference to a wheel, so its setters change nothing on screen
 * until that wheel next measures or draws.
 */
package com.torvero.qiantuebo.view.wheelView.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

/**
 * The numbers min..max as the items of a wheel, each written with format (when given) and the
 * label after it.
 */
public class NumericWheelAdapter {
    private final Context context;
    private final int minValue, maxValue;
    private final String format;
    private String label = "";
    private int textColor = Color.BLACK;
    private int textSize = 18;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public String getItemText(int index) {
        int value = minValue + index;
        // With a format such as "%02d", 5 gives "05". The label, empty by default, is appended in
        // either case, e.g. label "h" gives "05h".
        return (format == null ? Integer.toString(value) : String.format(format, value)) + label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The id of a colour resource. */
    public void setTextColor(int colorResId) {
        // The resource is turned into a colour value once, here, so the context is needed only for
        // this call.
        this.textColor = ContextCompat.getColor(context, colorResId);
    }

    public int getTextColor() {
        return textColor;
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }
}
