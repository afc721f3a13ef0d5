/*
 * Fetches the help entries as a JSON array string and hands them to UserhelpAdapter as fastjson
 * JSONObjects. What each row shows and what a tap opens are up to that adapter. onCreate finds the
 * list, initView attaches the adapter, and initData loads the data, so the adapter is in place
 * before the response arrives.
 */
package com.torvero.qiantuebo.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.adapter.UserhelpAdapter;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;

/**
 * 使用帮助: the help entries of the server; a tap opens one (UserhelpAdapter).
 */
public class UserhelpActivity extends BaseActivity {

    RecyclerView rList;
    /**
     * Created in initView; it gets its rows in initData.
     */
    UserhelpAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_list);
        rList = getView(R.id.r_list);
    }

    @Override
    public void initView() {
        setTitle("使用帮助");
        setHeaderLeft(R.mipmap.ic_back);
        rList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new UserhelpAdapter(context);
        rList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // No ids: every help entry.
        ApiUtil.getApiService().UserHelp("")
                .compose(this.<String>compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String response) {
                        // Each array element becomes one JSONObject row. An empty array gives an
                        // empty list with no message.
                        adapter.setDataList(JSON.parseArray(response, JSONObject.class));
                    }
                });
    }

    /**
     * Taps on entries are handled inside UserhelpAdapter, so there is nothing to do here.
     */
    @Override
    public void onViewClick(View v) {

    }
}
