/*
 * Each showPop call inflates a fresh layout and sets up four NumberPickers through picker(). It
 * also stores a new PopupWindow in the field that both buttons dismiss. Confirm reads the picker
 * values through format(), passes them to the listener and then closes the popup; cancel only
 * closes it.
 */
package com.torvero.qiantuebo.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.torvero.qiantuebo.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a bottom popup with hour and minute pickers (24 h) for a start and an end time of day, and
 * reports both to the TimeListener as "HH:mm" strings.
 */
public class XTimeUtil {
    private Activity context;
    private TimeListener timeListener;
    private PopupWindow popupWindow;

    public XTimeUtil(Activity context) {
        this.context = context;
    }

    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    public void showPop(View view) {
        View viewPop = LayoutInflater.from(context).inflate(R.layout.pop_xtime, null);
        // The start opens at the current hour and the end one hour later.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        final NumberPicker startHour = picker(viewPop, R.id.np_start_hour, 23, hour);
        final NumberPicker startMinute = picker(viewPop, R.id.np_start_minute, 59, 0);
        // The end hour is capped at 23, so at 23 h both start and end open at 23 rather than at an
        // out-of-range 24; at 9 h the end opens at 10.
        final NumberPicker endHour = picker(viewPop, R.id.np_end_hour, 23, Math.min(hour + 1, 23));
        final NumberPicker endMinute = picker(viewPop, R.id.np_end_minute, 59, 0);
        viewPop.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is assigned further down in showPop, before the popup is shown, so
                // it is already set by the time either button can be tapped.
                popupWindow.dismiss();
            }
        });
        viewPop.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeListener != null) {
                    timeListener.onTime(format(startHour, startMinute), format(endHour, endMinute));
                }
                popupWindow.dismiss();
            }
        });
        // The popup is focusable, so it takes touches and the back key. The background drawable
        // together with outside touchability lets a tap outside the popup dismiss it.
        popupWindow = new PopupWindow(viewPop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sets the range 0..max and the starting value on a picker from the inflated layout, plus a
     * formatter that pads each shown number to two digits, e.g. 5 shows as "05".
     */
    private NumberPicker picker(View parent, int id, int max, int value) {
        NumberPicker picker = parent.findViewById(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        });
        return picker;
    }

    /**
     * Joins the two picker values as zero-padded "HH:mm", e.g. hour 9 and minute 5 give "09:05".
     */
    private String format(NumberPicker hour, NumberPicker minute) {
        return String.format(Locale.CHINA, "%02d:%02d", hour.getValue(), minute.getValue());
    }

    public interface TimeListener {
        void onTime(String start, String end);
    }
}
