/*
 * Shows the user's account detail entries in a paged list with pull-to-refresh and load-more.
 * initView wires the list to an adapter over the lists field and sets two refresh callbacks. Each
 * callback adjusts page and calls initData, which fetches that page with the login token. The
 * result then replaces the list (page 1) or extends it, and the adapter is notified. initView must
 * have run before any fetch completes, because the success callback uses the adapter that initView
 * builds.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.adapter.AccountDetailAdapter;
import com.torvero.qiantuebo.bean.DetailInfo;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.RefreshUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    AccountDetailAdapter accountDetailAdapter;
    /**
     * Page number sent to the server, starting at 1. A refresh resets it to 1 and each load-more
     * raises it by one.
     */
    private int page = 1;
    private List<DetailInfo> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_account_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("明细");
        setHeaderLeft(R.mipmap.ic_back);

        RefreshUtils.initRefresh(refreshLayout, context);
        accountDetailAdapter = new AccountDetailAdapter(context, lists);
        listView.setAdapter(accountDetailAdapter);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            initData();
            refreshLayout.finishRefresh();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            page++;
            initData();
            refreshLayout.finishLoadMore();
        });
    }


    @Override
    public void initData() {
        ApiUtil.getApiService().detailed(userBean.getLogintoken(), page)
                .compose(this.compose())
                .subscribe(new BaseObserver<List<DetailInfo>>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(List<DetailInfo> infoList) {
                        // Page 1 replaces the list and later pages append. After a refresh the old
                        // rows are dropped, while a load-more at page 3 keeps the rows of pages 1
                        // and 2 and adds the new ones after them.
                        if (page == 1) lists.clear();
                        lists.addAll(infoList);
                        accountDetailAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onViewClick(View v) {
    }
}
