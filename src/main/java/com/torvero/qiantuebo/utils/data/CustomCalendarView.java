/*
 * The constructor builds the whole grid once as child LinearLayouts: a title, a weekday header
 * row, then week rows of equal-width TextView cells. The month shown is the one current at
 * construction time. Selection lives only in the sorted set of date tags; onClick toggles the
 * tapped cell's tag and recolours that cell, and getSelectdateList copies the set out.
 */
package com.torvero.qiantuebo.utils.data;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The days of the current month, one row a week. Tapping a day selects it, tapping it again
 * unselects it; each day cell is tagged with its date as "yyyy-MM-dd".
 */
public class CustomCalendarView extends LinearLayout implements View.OnClickListener {
    /**
     * The set keeps the tags sorted, and because they are zero-padded, string order matches date
     * order: day "09" sorts before "10", which unpadded "9" and "10" would not.
     */
    private final TreeSet<String> selectDates = new TreeSet<>();

    public CustomCalendarView(Context context) {
        this(context, null);
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 for both the title and the tags.
        int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH) + 1;
        TextView title = cell(year + "年" + month + "月");
        title.setTextSize(16);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout week = row();
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            week.addView(cell(name));
        }
        c.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts Sunday as 1, so a month whose first day is a Wednesday (4) gets 3
        // blank cells, lining day 1 up under the Sunday-first header.
        int blanks = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout line = null;
        // Blanks and days share one index, and every seventh index opens a new row. With 3 blanks
        // and 31 days, indexes 0..33 fill four full rows and a fifth of 6, which the loop after
        // this one pads to 7 so its cells keep the same width.
        for (int i = 0; i < blanks + days; i++) {
            if (i % 7 == 0) line = row();
            if (i < blanks) {
                line.addView(cell(""));
                continue;
            }
            int day = i - blanks + 1;
            TextView cell = cell(String.valueOf(day));
            cell.setTag(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day));
            cell.setOnClickListener(this);
            line.addView(cell);
        }
        while (line.getChildCount() < 7) line.addView(cell(""));
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        cell.setTextColor(Color.parseColor("#333333"));
        // Width 0 with weight 1 gives each of the seven cells in a row an equal share of it.
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    @Override
    public void onClick(View v) {
        String date = (String) v.getTag();
        // add returns false when the tag is already present, so one call both detects the state
        // and selects a new day; a second tap on the same day removes it again.
        boolean selected = selectDates.add(date);
        if (!selected) selectDates.remove(date);
        v.setBackgroundColor(selected ? Color.parseColor("#2D8CF0") : Color.TRANSPARENT);
        ((TextView) v).setTextColor(Color.parseColor(selected ? "#FFFFFF" : "#333333"));
    }

    /** The selected days as "yyyy-MM-dd", earliest first. */
    public List<String> getSelectdateList() {
        // A new list is returned, so changing it leaves the view's selection untouched.
        return new ArrayList<>(selectDates);
    }
}
