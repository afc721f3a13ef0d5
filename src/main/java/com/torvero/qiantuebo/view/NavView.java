package com.torvero.qiantuebo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tab of the bottom bar (a child of NavGroup): its label, blue on a light ground when checked,
 * grey when not. NavGroup checks it; android:tag is the index of the screen it shows.
 */
public class NavView extends TextView {

    private boolean checked;

    public NavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        setChecked(false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        setBackgroundColor(checked ? Color.parseColor("#E8F2FE") : Color.WHITE);
        setTextColor(checked ? Color.parseColor("#2D8CF0") : Color.parseColor("#999999"));
        setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
    }
}
