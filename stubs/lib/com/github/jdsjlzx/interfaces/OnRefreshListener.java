/*
 * Stand-in for LRecyclerView's OnRefreshListener (com.github.jdsjlzx), which no registry serves:
 * called by LRecyclerView when the list is pulled down at its top.
 */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
