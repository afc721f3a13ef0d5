/*
 * Shows a fixed list of lots parsed from a JSON string in the launching bundle and lets a tap mark
 * one as the default. initView sets up the adapter and the click handler, and initData, which
 * relies on that adapter, fills it from the bundle. A tap sends the lot's id to updateUserPars.
 * Only a status-1 answer sets RESULT_OK and closes the screen, and a refusal leaves the list open
 * with the server's message.
 */
package com.torvero.qiantuebo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.base.ListBaseAdapter;
import com.torvero.qiantuebo.bean.base.SuperViewHolder;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;

/**
 * The user's monthly lots, handed over by the home card (HomeFragment.HOMEFRAGMENT_TAG, the
 * userParking array). A tap makes that lot the default one, which the home card shows, and
 * returns RESULT_OK.
 */
public class ParkingListActivity extends BaseActivity {

    LRecyclerView rList;
    ListBaseAdapter<JSONObject> adapter;
    LRecyclerViewAdapter mLRecyclerViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_parking_list);
    }

    @Override
    public void initView() {
        setTitle("我的停车场");
        setHeaderLeft(R.mipmap.ic_back);
        rList = getView(R.id.r_list);
        rList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ListBaseAdapter<JSONObject>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.item_parking_list;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                // Each row is the raw JSON object. A missing key gives null from getString, and
                // setText then shows empty text.
                JSONObject lot = getDataList().get(position);
                TextView tv_name = holder.getView(R.id.tv_name), tv_address = holder.getView(R.id.tv_address),
                        tv_default = holder.getView(R.id.tv_default);
                tv_name.setText(lot.getString("name"));
                tv_address.setText(lot.getString("address"));
                // The badge shows only when defaults reads as the string "1", and a numeric 1 also
                // matches because getString converts it. Calling equals on the literal means a
                // missing key just hides the badge.
                tv_default.setVisibility("1".equals(lot.getString("defaults")) ? View.VISIBLE : View.GONE);
            }
        };
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        rList.setAdapter(mLRecyclerViewAdapter);
        // Pull-to-refresh and load-more are turned off because the whole list arrives in the
        // bundle at once.
        rList.setPullRefreshEnabled(false);
        rList.setLoadMoreEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setDefault(adapter.getDataList().get(position));
            }
        });
    }

    @Override
    public void initData() {
        // The key is this literal string, so the caller must put the array under exactly that
        // name.
        JSONArray lots = JSONArray.parseArray(getBundle().getString("HOMEFRAGMENT_TAG"));
        // Replaces the adapter's data, with each array element becoming one JSONObject row.
        adapter.setDataList(lots.toJavaList(JSONObject.class));
    }

    /** id is the rental's id; type "1" sets it as the default. */
    private void setDefault(JSONObject lot) {
        // The progress dialog can be cancelled and closes when the request completes or fails, and
        // the subscription joins the activity's disposables.
        ApiUtil.getApiService().updateUserPars(lot.getString("id"), "1")
                .compose(this.<String>compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        // The caller gets RESULT_OK only after the server has accepted the new
                        // default.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void onViewClick(View v) {
    }
}
