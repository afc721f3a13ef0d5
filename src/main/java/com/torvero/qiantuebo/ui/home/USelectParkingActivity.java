/*
 * Lists the free spaces of one lot, fetched from the server, and hands the chosen space back to
 * the calling screen. onCreate sets the layout and finds the list. initView attaches an adapter
 * that turns each entry into a tappable position label. initData fills that adapter from
 * user_returnParking, so the adapter must already exist when the response arrives.
 */
package com.torvero.qiantuebo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.SelectPakingBean;
import com.torvero.qiantuebo.bean.base.ListBaseAdapter;
import com.torvero.qiantuebo.bean.base.SuperViewHolder;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

/**
 * The free spaces of the lot "jsonID" (from the bundle). Tapping one returns its "id" and
 * "position" as the result and closes the screen.
 */
public class USelectParkingActivity extends BaseActivity {

    /**
     * Found in onCreate and given its layout manager and adapter in initView.
     */
    RecyclerView rList;
    /**
     * Created in initView; its data is replaced when the server answers in initData.
     */
    ListBaseAdapter<SelectPakingBean.ListBean> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_list);
        rList = getView(R.id.r_list);
    }

    @Override
    public void initView() {
        setTitle("选择车位");
        setHeaderLeft(R.mipmap.ic_back);
        rList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ListBaseAdapter<SelectPakingBean.ListBean>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.item_select_parking;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                SelectPakingBean.ListBean model = getDataList().get(position);
                TextView tvPosition = holder.getView(R.id.tv_position);
                tvPosition.setText(model.getPosition());
                // The listener sits on the tv_position view, so a tap counts only where that label
                // covers the row.
                tvPosition.setOnClickListener(v -> {
                    // model is captured at bind time, so a recycled holder gets a fresh listener
                    // for the item it now shows; RESULT_OK plus "id" and "position" is what the
                    // caller reads.
                    setResult(RESULT_OK, new Intent().putExtra("id", model.getId()).putExtra("position", model.getPosition()));
                    finish();
                });
            }
        };
        rList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // With no logged-in user the token sent is an empty string rather than null.
        String token = userBean == null ? "" : userBean.getLogintoken();
        // The lot id comes from the launching bundle's "jsonID"; if that key is absent, getString
        // returns null and null is sent.
        ApiUtil.getApiService().user_returnParking(getBundle().getString("jsonID"), token)
                .compose(compose())
                .subscribe(new BaseObserver<SelectPakingBean>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(SelectPakingBean bean) {
                        // The list is set first even when empty, and then the toast tells the user
                        // there are no free spaces.
                        adapter.setDataList(bean.getList());
                        if (bean.getList().isEmpty()) MyToast.show(context, "暂无空闲车位");
                    }
                });
    }

    /**
     * Taps are handled by the per-item listeners in the adapter, so there is nothing to do here.
     */
    @Override
    public void onViewClick(View v) {
    }
}
