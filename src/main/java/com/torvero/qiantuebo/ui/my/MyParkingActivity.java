/*
 * Shows the user's parking orders as a paged list that refreshes on pull and loads more on scroll.
 * Each page is requested from the order-info API with the page number in start, parsed from JSON
 * into MyParkingBean rows and handed to the ListBaseAdapter wrapped by the LRecyclerViewAdapter.
 * initView must run before initData or onResume, because both use adapter and rList. Refresh and
 * onResume reset start to 1 and clear the rows, load-more advances start, and a failed request
 * steps it back. Tapping a row of type 1 opens MonthRentActivity for that lot.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.MyParkingBean;
import com.torvero.qiantuebo.bean.base.ListBaseAdapter;
import com.torvero.qiantuebo.bean.base.SuperViewHolder;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.util.List;

public class MyParkingActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.r_list)
    LRecyclerView rList;

    LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Holds the last parsed page; each successful response overwrites it.
     */
    List<MyParkingBean> list;
    /**
     * Page number sent to the API, starting at 1; the success and error handlers also read it to
     * decide between replacing and appending rows.
     */
    private int start=1;
    ListBaseAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_my_parking);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("列表");
        setHeaderLeft(R.mipmap.ic_back);
        rList.setLayoutManager(new LinearLayoutManager(context));
        adapter=new ListBaseAdapter<MyParkingBean>(context) {

            @Override
            public int getLayoutId() {//设置item布局
                return R.layout.item_for_my_parking;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                MyParkingBean model= getDataList().get(position);
                TextView tv_title=holder.getView(R.id.tv_title);
                TextView tv_time=holder.getView(R.id.tv_time);
                tv_title.setText(model.getP_name());
                // start_time and end_time must be numeric strings, since Long.parseLong throws
                // NumberFormatException otherwise. The end pattern prints the literal text 24:00
                // after the date, because digits and colons are not pattern letters.
                String start = AppUtil.getDateTime(Long.parseLong(model.getStart_time()), "yyyy-MM-dd HH:mm");
                String end = AppUtil.getDateTime(Long.parseLong(model.getEnd_time()), "yyyy-MM-dd 24:00");
                tv_time.setText(start+" 至 "+end);
            }
        };
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        rList.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Type 1 rows pass the lot's p_id as a string and its name to MonthRentActivity;
                // other types only log.
                MyParkingBean model = (MyParkingBean) adapter.getDataList().get(position);
                if (model.getType()==1) {
                    Bundle bundle=new Bundle();
                    bundle.putString("id",""+model.getP_id());
                    bundle.putString("title",model.getP_name());
                    startAct(MonthRentActivity.class, bundle);
                }else {
                    Log.e("点击了短期的车位","点击了短期的车位");
                }
            }
        });
        rList.setPullRefreshEnabled(true);
        rList.setLoadMoreEnabled(true);
        rList.setRefreshProgressStyle(23);//设置刷新Progress样式
        rList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//设置下拉刷新箭头
        rList.setLoadingMoreProgressStyle(22);//设置加载更多Progress样式
        rList.setHeaderViewColor(R.color.colorAccent, R.color.colorPrimary , android.R.color.white );//设置刷新字体颜色
        rList.setFooterViewColor(R.color.colorAccent, R.color.colorPrimary , android.R.color.white);//设置加载更多字体颜色
        rList.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");//设置底部加载提示文字
        // Load-more only raises the page number; the success handler in initData appends the
        // returned rows.
        rList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                start ++;
                initData();
            }
        });
        // Clearing and resetting start before the request leaves the list empty while page 1
        // loads.
        rList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.clear();
                start =1;
                initData();
            }
        });
    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void initData() {
        // Example: after pages 1 and 2, start is 2; a load-more makes it 3, a failure brings it
        // back to 2, and the next load-more asks for 3 again.
        ApiUtil.getApiService().returnOrderinfo(start+"")
                .compose(this.<String>compose())
                .subscribe(new BaseObserver<String>(context,buildProgressDialog(true),getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String response) {
                        Log.e("获取停车场","获取停车场订单"+response);
                        list = JSON.parseArray(response, MyParkingBean.class);
                        // An empty page turns off further load-more; the 暂无数据 toast appears only
                        // when page 1 itself is empty.
                        if (list.size()==0){
                            rList.setNoMore(true);
                            if (start ==1)MyToast.show(context,"暂无数据");
                        }
                        // Page 1 replaces the rows: onCreate and onResume both ask for it.
                        if (start == 1) adapter.clear();
                        adapter.addAll(list);
                        // Passing the row count makes LRecyclerView stop its refresh or load-more
                        // indicator.
                        rList.refreshComplete(list.size());
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // Reports zero rows on failure so the loading indicator still stops. A
                        // failed page is asked for again by the next load-more.
                        rList.refreshComplete(0);
                        if (start > 1) start--;
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.clear();
        start =1;
        initData();
    }
}
