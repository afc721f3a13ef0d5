package com.torvero.qiantuebo.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of the picture choosers (FeedbackActivity): spanCount columns laid out in orientation.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
