/*
 * Stand-in for SmartRefreshLayout 1's OnRefreshListener (com.scwang.smartrefresh.layout.listener),
 * which no registry serves in this form: told when the layout is pulled down at its top.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
