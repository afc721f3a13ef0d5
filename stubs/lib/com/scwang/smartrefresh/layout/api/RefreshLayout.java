/*
 * Stand-in for SmartRefreshLayout 1's RefreshLayout (com.scwang.smartrefresh.layout.api), which no
 * registry serves in this form: a layout that refreshes when pulled down at its top and loads more
 * when pulled up at the end of its content. SmartRefreshLayout implements it.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
