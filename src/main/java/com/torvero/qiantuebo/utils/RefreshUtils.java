package com.torvero.qiantuebo.utils;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RefreshUtils {

    /** Lets the layout both refresh when pulled down and load more when pulled up at its end. */
    public static void initRefresh(RefreshLayout refreshLayout, Context context) {
        refreshLayout.setEnableRefresh(true).setEnableLoadMore(true);
    }
}
