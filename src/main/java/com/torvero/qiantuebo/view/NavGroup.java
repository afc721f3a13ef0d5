package com.torvero.qiantuebo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bottom bar: a row of NavView tabs of which one is checked. A tap on a tab, check(id) and
 * setCheckedChildByPosition(position) check that tab and, when it was not checked already, tell
 * the OnCheckedChangeListener. The first tab starts checked.
 */
public class NavGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NavGroup group, NavView curView, int checkedId);
    }

    private OnCheckedChangeListener listener;

    public NavGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof NavView) {
                ((NavView) child).setChecked(i == 0);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        check(v.getId());
                    }
                });
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** Checks the tab with this id. */
    public void check(int id) {
        View view = findViewById(id);
        if (view instanceof NavView) checkChild((NavView) view);
    }

    public void setCheckedChildByPosition(int position) {
        View view = getChildAt(position);
        if (view instanceof NavView) checkChild((NavView) view);
    }

    private void checkChild(NavView tab) {
        if (tab.isChecked()) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof NavView) ((NavView) child).setChecked(child == tab);
        }
        if (listener != null) listener.onCheckedChanged(this, tab, tab.getId());
    }
}
