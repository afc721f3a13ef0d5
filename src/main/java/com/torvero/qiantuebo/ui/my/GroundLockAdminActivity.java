/*
 * Fetches the user's ground locks as a JSON array string and shows one row per lock. initView
 * builds an adapter that reads each row's fields by key from a fastjson JSONObject, and initData
 * parses the lockInfo response into such objects. The adapter must exist before the response
 * arrives. The request reads the token straight from userBean, so this screen expects a logged-in
 * user.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.base.ListBaseAdapter;
import com.torvero.qiantuebo.bean.base.SuperViewHolder;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.util.List;

/**
 * 地锁管理: the ground locks of the spaces the user owns or rents today, with their state.
 */
public class GroundLockAdminActivity extends BaseActivity {

    RecyclerView rList;
    /**
     * Rows stay as raw JSONObjects, with no bean class, so every field is read by its key name at
     * bind time.
     */
    ListBaseAdapter<JSONObject> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_list);
        rList = getView(R.id.r_list);
    }

    @Override
    public void initView() {
        setTitle("地锁管理");
        setHeaderLeft(R.mipmap.ic_back);
        rList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ListBaseAdapter<JSONObject>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.item_ground_lock;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                JSONObject lock = getDataList().get(position);
                TextView t_name = holder.getView(R.id.t_name), t_bh = holder.getView(R.id.t_bh),
                        t_suo = holder.getView(R.id.t_suo);
                // A missing "name" gives null, which setText shows as empty text.
                t_name.setText(lock.getString("name"));
                // String concatenation turns a missing key into the word "null" here, e.g. no
                // lock_sn gives "地锁：null".
                t_bh.setText("车位编号：" + lock.getString("position") + "    地锁：" + lock.getString("lock_sn"));
                // Status is compared as a string: "1" shows unlocked, and any other value,
                // including a missing one, shows locked.
                t_suo.setText("1".equals(lock.getString("status")) ? "已开锁" : "已上锁");
            }
        };
        rList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        ApiUtil.getApiService().lockInfo(userBean.getLogintoken())
                .compose(this.<String>compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String response) {
                        // parseArray turns the array text into one JSONObject per lock, e.g.
                        // "[{…},{…}]" gives two rows.
                        List<JSONObject> locks = JSON.parseArray(response, JSONObject.class);
                        // The toast only adds a notice; the empty list is still set below.
                        if (locks.size() == 0) MyToast.show(context, "暂无地锁");
                        adapter.setDataList(locks);
                    }
                });
    }

    @Override
    public void onViewClick(View v) {

    }
}
