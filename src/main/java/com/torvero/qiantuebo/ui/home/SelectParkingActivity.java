/*
 * Loads the free spaces of one lot and lets a tap claim one of them. initData parses the rental
 * JSON from the bundle into the json field and then asks Yk_returnParking for that lot's spaces
 * using its p_id, and the answer fills the header text and the list. choose reads the rental id
 * from the same json field, so a tap only works after initData has run. Only a status-1 answer to
 * the claim sets RESULT_OK and closes the screen.
 */
package com.torvero.qiantuebo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.SelectPakingBean;
import com.torvero.qiantuebo.bean.base.ListBaseAdapter;
import com.torvero.qiantuebo.bean.base.SuperViewHolder;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

/**
 * Today's free spaces in the lot of the home card's rental (bundle "json"). A tap takes that space
 * for today and returns RESULT_OK.
 */
public class SelectParkingActivity extends BaseActivity {

    TextView tvName;
    LRecyclerView rList;
    ListBaseAdapter<SelectPakingBean.ListBean> adapter;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    /** The rental: id, p_id, name… as user/userParking gives it. */
    JSONObject json;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_select_parking);
    }

    @Override
    public void initView() {
        setTitle("选择车位");
        setHeaderLeft(R.mipmap.ic_back);
        tvName = getView(R.id.tv_name);
        rList = getView(R.id.r_list);
        rList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ListBaseAdapter<SelectPakingBean.ListBean>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.item_select_parking;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                TextView tv_position = holder.getView(R.id.tv_position);
                tv_position.setText(getDataList().get(position).getPosition());
            }
        };
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        rList.setAdapter(mLRecyclerViewAdapter);
        rList.setPullRefreshEnabled(false);
        rList.setLoadMoreEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                choose(adapter.getDataList().get(position));
            }
        });
    }

    @Override
    public void initData() {
        // json stays null until this line runs, and both the request below and choose depend on
        // it.
        json = JSONObject.parseObject(getBundle().getString("json"));
        ApiUtil.getApiService().Yk_returnParking(json.getString("p_id"))
                .compose(this.<SelectPakingBean>compose())
                .subscribe(new BaseObserver<SelectPakingBean>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(SelectPakingBean bean) {
                        // For example, name "A" with num 3 gives "A  空闲车位：3", with two spaces
                        // before the label.
                        tvName.setText(bean.getName() + "  空闲车位：" + bean.getNum());
                        adapter.setDataList(bean.getList());
                        // The empty list is still set, which clears any old rows, and the toast
                        // explains why the list is blank.
                        if (bean.getList().isEmpty()) {
                            MyToast.show(context, "暂无空闲车位");
                        }
                    }
                });
    }

    private void choose(SelectPakingBean.ListBean space) {
        // The space id and the lot id arrive as strings and are parsed here, so a non-numeric
        // value throws NumberFormatException before any request is made. getIntValue gives 0 when
        // the rental has no id.
        ApiUtil.getApiService().UpdateUserParking(Integer.parseInt(space.getId()),
                Integer.parseInt(space.getP_id()), json.getIntValue("id"))
                .compose(this.<String>compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        // Any status other than 1 shows the server's message and keeps the list
                        // open instead.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void onViewClick(View v) {
    }
}
