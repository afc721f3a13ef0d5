/*
 * Shows the user's parking orders as a paged list with pull-to-refresh and load-more, plus two
 * toggle labels that restyle themselves and switch list visibility. `onInitView` inflates the
 * layout and binds the views, and `onDestroyView` releases that binding. `initView` gives `rList`
 * an adapter that renders each order and wires the refresh and load-more gestures to the page
 * counter `start`. Refresh and `onStartData` clear the list and reset `start` to 1, while
 * load-more increments it. Every path then calls `initData`, which fetches page `start`, parses
 * the JSON array and appends the orders.
 */
package com.torvero.qiantuebo.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.OrderBean;
import com.torvero.qiantuebo.bean.base.ListBaseAdapter;
import com.torvero.qiantuebo.bean.base.SuperViewHolder;
import com.torvero.qiantuebo.common.BaseFragment;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.util.List;

public class SecondFragment extends BaseFragment {

    /**
     * Returned by `ButterKnife.bind` in `onInitView` and released once in `onDestroyView`; the
     * binding throws if it is unbound twice.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_parking)
    TextView tvParking;
    @BindView(R.id.tv_lease)
    TextView tvLease;
    @BindView(R.id.r_list)
    LRecyclerView rList;
    @BindView(R.id.c_list)
    LRecyclerView cList;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    /**
     * Holds only the most recently parsed page, not the accumulated rows, which live in `adapter`.
     */
    List<OrderBean> list;
    List<OrderBean> lists;
    ListBaseAdapter adapter;
    ListBaseAdapter adapters;
    LRecyclerViewAdapter mLRecyclerViewAdapter;

    /**
     * 1-based page number sent to `returnOrderParking`. The first load, refresh and `onStartData`
     * set it to 1, load-more increments it, and a failed request on a later page steps it back.
     */
    private int start = 1;
    private int length = 10;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_second, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after `super` clears the bound view fields, so no code may touch `rList` or
        // the toggle labels once the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void initView() {
        initTopView(llTop);
        rList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ListBaseAdapter<OrderBean>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.adapter_second;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                // `position` indexes the adapter's own data list, which grows by one page per
                // successful `initData`.
                OrderBean bean = getDataList().get(position);
                TextView tv_title = holder.getView(R.id.tv_title);
                // Only the first row shows its title, so the title acts as a single header above
                // the whole list.
                tv_title.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                TextView tv_name = holder.getView(R.id.tv_name), t_time = holder.getView(R.id.t_time),
                        t_body = holder.getView(R.id.t_body), tv_state = holder.getView(R.id.tv_state),
                        tv_time = holder.getView(R.id.tv_time), tv_price = holder.getView(R.id.tv_price);
                tv_name.setText(bean.getP_name());
                // `getTime` is a string and is parsed with `Long.parseLong`; a non-numeric value
                // throws while the row is bound.
                t_time.setText("操作时间： " + AppUtil.getDateTime(Long.parseLong(bean.getTime()), "yyyy-MM-dd HH:mm:ss"));
                // Codes 1 to 5 each map to a label; any other code leaves `t_body` with whatever
                // text it already had.
                if (bean.getBody() == 1) {
                    t_body.setText("操作方式： 预定");
                } else if (bean.getBody() == 2) {
                    t_body.setText("操作方式： 续租");
                } else if (bean.getBody() == 3) {
                    t_body.setText("操作方式： 短期买入");
                } else if (bean.getBody() == 4) {
                    t_body.setText("操作方式： 试运营自动分配");
                } else if (bean.getBody() == 5) {
                    t_body.setText("操作方式： 短期续租");
                }

                // For every code except 3 the end shows only a date with a fixed "24:00" appended.
                // For code 3 both ends include hours and minutes.
                if (bean.getBody() != 3) {
                    Log.e("停车页面 订单时间", "停车页面订单时间" + bean.getStart_time());
                    tv_time.setText(AppUtil.getDateTime(Long.parseLong(bean.getStart_time()), "yyyy.MM.dd HH:mm") + " 至 " +
                            AppUtil.getDateTime(Long.parseLong(bean.getEnd_time()), "yyyy.MM.dd ") + "24:00");
                } else {
                    Log.e("停车页面 订单时间", "停车页面订单时间" + bean.getStart_time());
                    tv_time.setText(AppUtil.getDateTime(Long.parseLong(bean.getStart_time()), "yyyy.MM.dd HH:mm") + " 至 " +
                            AppUtil.getDateTime(Long.parseLong(bean.getEnd_time()), "yyyy.MM.dd HH:mm"));
                }
                tv_price.setText("总计：" + bean.getMoney() + "元");
            }
        };
        // The wrapping adapter is what `LRecyclerView` needs for its refresh header and load-more
        // footer; rows still come from `adapter`.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        rList.setAdapter(mLRecyclerViewAdapter);

        rList.setPullRefreshEnabled(true);
        rList.setLoadMoreEnabled(true);
        rList.setRefreshProgressStyle(23);//刷新动画
        rList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);        //设置刷新箭头图片
        rList.setLoadingMoreProgressStyle(22);//加载更多进度条
        rList.setHeaderViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);//设置刷新头
        rList.setFooterViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);//设置刷新尾
        rList.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        rList.setOnLoadMoreListener(new OnLoadMoreListener() {//底部加载中
            @Override
            public void onLoadMore() {
                // Advance the page before fetching; `onHandleError` undoes this when the request
                // fails, so the same page is asked for again.
                start++;
                initData();
            }
        });
        rList.setOnRefreshListener(new OnRefreshListener() {//上部刷新中
            @Override
            public void onRefresh() {
                // Rows are cleared before the reset so that page 1 replaces the list instead of
                // being appended after the old rows.
                adapter.clear();
                start = 1;
                initData();
            }
        });
    }

    @Override
    public void onStartData() {
        // Same reset as a pull-to-refresh, run when the fragment starts its data load.
        adapter.clear();
        start = 1;
        initData();
    }

    @Override
    public void initData() {
        // Requests page `start`; the outcome arrives in `onHandleSuccess` or `onHandleError`
        // below.
        ApiUtil.getApiService().returnOrderParking(start).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        // Any exception from logging the response is swallowed, so logging never
                        // stops the parse below.
                        try {
                            Log.e("订单信息", "获取订单信息" + s.toString());
                        } catch (Exception e) {

                        }
                        list = JSON.parseArray(s, OrderBean.class);
                        // An empty page turns off further load-more. The "no data" toast appears
                        // only when page 1 is empty, meaning there are no orders at all. The empty
                        // list still goes through `addAll` and `refreshComplete`.
                        if (list.size() == 0) {
                            rList.setNoMore(true);
                            if (start == 1) {
                                MyToast.show(context, "暂无数据");
                            }
                        }
                        adapter.addAll(list);
                        // Passing the page size ends the refresh or load-more state; for example,
                        // a 10-item page reports 10.
                        rList.refreshComplete(list.size());
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        // Ends the spinner with zero new items so the list does not stay stuck in
                        // a loading state.
                        rList.refreshComplete(0);
                        // The failed page is asked for again by the next load-more.
                        if (start > 1) start--;
                    }
                });

    }


    @OnClick({R.id.tv_parking, R.id.tv_lease})
    @Override
    public void onViewClick(View view) {
        // Both labels act as a two-way toggle: the tapped one gets the accent text color and a
        // rounded white background, and the other turns white on transparent.
        switch (view.getId()) {
            case R.id.tv_parking:
                tvParking.setTextColor(Color.parseColor("#6466D7"));
                tvParking.setBackgroundResource(R.drawable.sharp_5dp_fff_left);
                tvLease.setTextColor(Color.parseColor("#ffffff"));
                tvLease.setBackgroundColor(Color.TRANSPARENT);
                // The parking toggle shows only `rList`.
                rList.setVisibility(View.VISIBLE);
                cList.setVisibility(View.GONE);
                llDefault.setVisibility(View.GONE);
                break;
            case R.id.tv_lease:
                tvParking.setBackgroundColor(Color.TRANSPARENT);
                tvParking.setTextColor(Color.parseColor("#ffffff"));
                tvLease.setTextColor(Color.parseColor("#6466D7"));
                tvLease.setBackgroundResource(R.drawable.sharp_5dp_fff_right);
                // The lease toggle hides `rList`, `cList` and `llDefault`, so none of the three
                // stays visible.
                rList.setVisibility(View.GONE);
                cList.setVisibility(View.GONE);
                llDefault.setVisibility(View.GONE);
                break;
        }
    }
}
