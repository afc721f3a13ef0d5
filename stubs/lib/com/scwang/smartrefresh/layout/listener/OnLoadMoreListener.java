/*
 * Stand-in for SmartRefreshLayout 1's OnLoadMoreListener (com.scwang.smartrefresh.layout.listener),
 * which no registry serves in this form: told when the layout is pulled up at the end of its
 * content.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
