/*
 * Stand-in for SmartRefreshLayout 1 (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
 * registry serves in this form: a layout holding its content view (its first child). A pull down
 * that starts with the content at its top calls the OnRefreshListener; a pull up that starts with
 * the content at its end calls the OnLoadMoreListener (once setEnableLoadMore(true)). Neither starts
 * again, nor does the other, until finishRefresh / finishLoadMore.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** How far (in dp) a pull must go to start a refresh or a load. */
    static final int PULL_DP = 50;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private boolean downAtTop;
    private boolean downAtEnd;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loadingMore = false;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getChildAt(0);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                downAtTop = content == null || !content.canScrollVertically(-1);
                downAtEnd = content == null || !content.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                float pulled = e.getY() - downY;
                float needed = PULL_DP * getResources().getDisplayMetrics().density;
                if (refreshing || loadingMore) break;
                if (pulled > needed && downAtTop && enableRefresh && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                } else if (-pulled > needed && downAtEnd && enableLoadMore && loadMoreListener != null) {
                    loadingMore = true;
                    loadMoreListener.onLoadMore(this);
                }
                break;
        }
        // Takes the gesture even where the content does not, so that its end is seen here.
        return super.dispatchTouchEvent(e) || e.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
