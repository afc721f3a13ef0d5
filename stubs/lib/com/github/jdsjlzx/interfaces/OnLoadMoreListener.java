/*
 * Stand-in for LRecyclerView's OnLoadMoreListener (com.github.jdsjlzx), which no registry serves:
 * called by LRecyclerView when its last row shows.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
