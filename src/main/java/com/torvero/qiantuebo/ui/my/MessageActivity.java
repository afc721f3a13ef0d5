/*
 * Shows the user's messages a page at a time in an LRecyclerView. start holds the page number,
 * beginning at 1. Each load-more event increments it and calls initData again, which fetches that
 * page and appends it to the adapter. An empty page turns paging off with setNoMore.
 * refreshComplete is called on both success and error, which ends the list's loading state so it
 * can fire again.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.News;
import com.torvero.qiantuebo.bean.base.ListBaseAdapter;
import com.torvero.qiantuebo.bean.base.SuperViewHolder;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.util.List;

/**
 * 我的消息: the user's messages, newest first, a page at a time; the next page loads when the end
 * of the list shows.
 */
public class MessageActivity extends BaseActivity {

    LRecyclerView rList;
    ListBaseAdapter<News> adapter;
    /**
     * The page number sent to the news call, counted from 1; this code only ever increments it.
     */
    private int start = 1;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_message);
        rList = getView(R.id.r_list);
    }

    @Override
    public void initView() {
        setTitle("我的消息");
        setHeaderLeft(R.mipmap.ic_back);
        rList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ListBaseAdapter<News>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.item_message;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                News news = getDataList().get(position);
                TextView tv_title = holder.getView(R.id.tv_title), tv_content = holder.getView(R.id.tv_content),
                        tv_time = holder.getView(R.id.tv_time), tv_status = holder.getView(R.id.tv_status);
                tv_title.setText(news.getTitle());
                tv_content.setText(news.getContent());
                // getTime is a numeric string, and getDateTime takes seconds or milliseconds:
                // "1500000000" has ten digits, so it is multiplied by 1000 before formatting.
                tv_time.setText(AppUtil.getDateTime(Long.parseLong(news.getTime()), "yyyy-MM-dd HH:mm"));
                // The server marks a message read once sent, so this shows what was new on opening.
                tv_status.setVisibility(news.getStatus() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        // LRecyclerViewAdapter wraps the item adapter so the list can add its load-more footer,
        // while rows are still added to adapter itself.
        rList.setAdapter(new LRecyclerViewAdapter(adapter));
        // Only paging down is offered; with no pull-to-refresh, start never goes back to 1.
        rList.setPullRefreshEnabled(false);
        rList.setLoadMoreEnabled(true);
        rList.setOnLoadMoreListener(() -> {
            // Incrementing before the load means the first load-more asks for page 2.
            start++;
            initData();
        });
    }

    @Override
    public void initData() {
        ApiUtil.getApiService().news(userBean.getLogintoken(), start, "")
                .compose(this.<List<News>>compose())
                .subscribe(new BaseObserver<List<News>>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(List<News> list) {
                        // An empty page ends paging; the toast appears only when page 1 is empty,
                        // that is, when the user has no messages at all.
                        if (list.size() == 0) {
                            rList.setNoMore(true);
                            if (start == 1) MyToast.show(context, "暂无消息");
                        }
                        // addAll appends, so pages accumulate in order; an empty page adds
                        // nothing.
                        adapter.addAll(list);
                        // The count of rows just loaded lets the list finish its load-more state.
                        rList.refreshComplete(list.size());
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // A failed page still ends the loading state, as a load with 0 rows.
                        rList.refreshComplete(0);
                    }
                });
    }

    @Override
    public void onViewClick(View v) {

    }
}
