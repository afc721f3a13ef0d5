/*
 * Shows the owner's own parking space. On start it fetches the lot info with the login token,
 * fills the name, position, description, release and lock labels, and keeps the lot id and release
 * status for later calls. The lot id then drives a paged list of time slots, one row per group of
 * TimeDataBean entries, and each row holds its own nested list. Pull-to-refresh and load-more both
 * go through InfoTime using the shared page counter start. Tapping t_gfb sends the current release
 * status to the server and shows whatever status comes back.
 */
package com.torvero.qiantuebo.ui.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.adapter.ParktimeAdapter;
import com.torvero.qiantuebo.bean.ParkLotBean;
import com.torvero.qiantuebo.bean.TimeDataBean;
import com.torvero.qiantuebo.bean.base.ListBaseAdapter;
import com.torvero.qiantuebo.bean.base.SuperViewHolder;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.util.List;

public class ParkingLotAdminActivity extends BaseActivity {

    ParkLotBean parkLotBean;
    @BindView(R.id.rView)
    LRecyclerView rView;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Each item is one group of time entries. InfoTime appends groups, and pull-to-refresh empties
     * the list.
     */
    private ListBaseAdapter<List<TimeDataBean>> adapters;
    List<List<TimeDataBean>> lists;
    @BindView(R.id.r_lrecycleView)
    RecyclerView r_lrecycleView;
    @BindView(R.id.t_name)
    TextView t_name;
    @BindView(R.id.t_bh)
    TextView t_bh;
    @BindView(R.id.t_des)
    TextView t_des;
    @BindView(R.id.t_fb)
    TextView t_fb;
    @BindView(R.id.t_gfb)//关闭,发布
    TextView t_gfb;
    /**
     * Page number of the last page requested, starting at 1. Load-more raises it before the
     * request, and a failed request lowers it again, so it only stays raised when that page
     * arrived.
     */
    private int start = 1;
    /**
     * Page count from the latest reply. InfoTime compares it with the requested page to turn
     * load-more off.
     */
    private int totalPages = 1;
    private Dialog bottomDialog;

    @BindView(R.id.t_suo)
    TextView t_suo;
    @BindView(R.id.t_zong)
    TextView t_zong;
    @BindView(R.id.i_suo)
    ImageView i_suo;
    @BindView(R.id.l_zong)
    LinearLayout l_zong;

    /**
     * pid and rstatus are filled from the lot info reply. pid keys the time-slot requests, and
     * ztgl sends rstatus and replaces it with the status it gets back.
     */
    private String pid, rstatus;
    private String times;
    private JSONObject lotInfo;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_parking_lot_admin);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("车位管理");
        setHeaderLeft(R.mipmap.ic_back);
        rView.setLayoutManager(new LinearLayoutManager(context));
        adapters = new ListBaseAdapter<List<TimeDataBean>>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.parkment_item;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {

                List<TimeDataBean> beanList = getDataList().get(position);
                TextView t_data = holder.getView(R.id.t_data);
                TextView t_time = holder.getView(R.id.t_time);
                RecyclerView r_time = holder.getView(R.id.r_time);
                Log.e("beanList", "beanList");
                // The loop overwrites t_data on each pass, so the row shows the date of the
                // group's last entry. For an empty group, t_data keeps its earlier text.
                for (int i = 0; i < beanList.size(); i++) {
                    t_data.setText(beanList.get(i).getDate());
                }
                // A new layout manager and ParktimeAdapter are made at each bind, so a recycled
                // row shows the group it is bound to now.
                r_time.setLayoutManager(new LinearLayoutManager(ParkingLotAdminActivity.this.context));
                ParktimeAdapter parktimeAdapter = new ParktimeAdapter(beanList, ParkingLotAdminActivity.this.context);
                r_time.setAdapter(parktimeAdapter);
                Log.e("下拉刷新加载数据", "下拉刷新加载数据");
            }
        };
        // The base adapter is wrapped so LRecyclerView can place its refresh header and load-more
        // footer around the rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapters);
        rView.setAdapter(mLRecyclerViewAdapter);

        rView.setPullRefreshEnabled(true);
        rView.setLoadMoreEnabled(true);
        rView.setRefreshProgressStyle(23);
        rView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rView.setLoadingMoreProgressStyle(22);

        rView.setHeaderViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        rView.setFooterViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        rView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        rView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after page 2 has loaded, start becomes 3 and page 3 is requested; if
                // that request fails, the error handler sets start back to 2.
                start = start + 1;
                InfoTime(start);
            }
        });
        rView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the rows first and resetting start to 1 makes the refresh reload from
                // page 1 without keeping old rows.
                adapters.clear();
                start = 1;
                InfoTime(start);
            }
        });
    }

    @Override
    public void initData() {
        // With no logged-in user there is no token, so nothing is requested.
        if (userBean == null) {
            return;
        }
        //停车场主页信息
        ApiUtil.getApiService().LotInfo(userBean.getLogintoken())
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, null, getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String o) {
                        // On success the details block replaces t_zong, and the error handler
                        // swaps them back.
                        l_zong.setVisibility(View.VISIBLE);
                        t_zong.setVisibility(View.GONE);
                        Log.e("请求成功", "请求------成功" + o);
                        lotInfo = JSONObject.parseObject(o);
                        t_name.setText(lotInfo.getString("name"));//停车场名称
                        t_bh.setText(lotInfo.getString("position"));//车位编号
                        rstatus = lotInfo.getString("release_status");//发布状态
                        Log.e("发布", "发布" + lotInfo.getString("release_status"));
                        // A release_status of "1" shows the space as published, and t_gfb then
                        // offers to close it. Any other value shows it as unpublished.
                        if (lotInfo.getString("release_status").equals("1")) {//1已发布  其他未发布
                            t_fb.setText("已发布");
                            t_gfb.setText("关闭");
                        } else {
                            Log.e("未发布", "未发布");
                            t_fb.setText("未发布");
                            t_gfb.setText("发布");
                        }
                        Log.e("已开锁", "发布已开锁" + lotInfo.getString("status"));
                        // A status of "1" shows the unlocked text with the home_open_lock_no
                        // image. Any other value shows the locked text.
                        if (lotInfo.getString("status").equals("1")) {//是否开锁
                            i_suo.setImageResource(R.mipmap.home_open_lock_no);
                            t_suo.setText("已开锁");
                        } else {
                            t_suo.setText("已上锁");
                            i_suo.setImageResource(R.mipmap.home_open_lock);
                        }
                        t_des.setText("车位描述：    " + lotInfo.getString("desc"));

                        // The first page of time slots can only be requested once pid is known,
                        // which is why the call sits inside this success handler.
                        pid = lotInfo.getString("id");
                        InfoTime(1);
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        Log.e("打印code", "打印Code" + code);
                        t_zong.setVisibility(View.VISIBLE);
                        l_zong.setVisibility(View.GONE);
                        super.onHandleError(code, msg);
                    }
                });

    }

    //分页获取车位时间
    public void InfoTime(int start) {
        // The parameter start shadows the field. The page sent and the last-page check use the
        // parameter, while the empty-page toast and the rollback go through
        // ParkingLotAdminActivity.this to the field.
        ApiUtil.getApiService().LotInfoTimes(pid, "" + start)
                .compose(compose())
                .subscribe(new BaseObserver<ParkLotBean>(context, null, getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(ParkLotBean o) {
                        Log.e("请求成功", "请求--时-----间----成功" + o);
                        totalPages = o.getTotal_page();
                        // An empty page turns off load-more. The toast appears only when the field
                        // still points at page 1.
                        if (o.getTime_data().size() == 0) {
                            rView.setNoMore(true);
                            if (ParkingLotAdminActivity.this.start == 1) {
                                MyToast.show(ParkingLotAdminActivity.this.context, "暂无数据");
                            }
                        }
                        // Rows are appended, so earlier pages stay above them, and refreshComplete
                        // is given the number of groups added.
                        adapters.addAll(o.getTime_data());
                        rView.refreshComplete(o.getTime_data().size());
                        // Example: with total_page 3, the reply to page 3 turns off load-more even
                        // when it holds rows.
                        if (start == totalPages) {
                            rView.setNoMore(true);
                        }
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // A failed page ends the loading state and is asked for again next time.
                        rView.refreshComplete(0);
                        // Example: if page 3 fails, the field drops to 2 and the next load-more
                        // asks for page 3 again. A failed page 1 leaves it at 1.
                        if (start > 1) ParkingLotAdminActivity.this.start = start - 1;
                        Toast.makeText(ParkingLotAdminActivity.this.context, "暂无发布车位", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onViewClick(View v) {

        // Only t_gfb is handled here, so other clicks do nothing.
        if (v.getId() == R.id.t_gfb) {//关闭发布管理
            Log.e("点击了关闭", "点击了关闭");
            ztgl();
        }
    }

    //状态管理
    private void ztgl() {
        // Uses pid and rstatus from the lot info reply, so this depends on initData having
        // succeeded.
        ApiUtil.getApiService().SaveRele(userBean.getLogintoken(), pid, rstatus)
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String o) {
                        JSONObject jsonObject = JSONObject.parseObject(o);
                        String status = jsonObject.getString("status");
                        rstatus = status;
                        // The status in the reply becomes the new rstatus, so the labels follow
                        // the server's state rather than a local flip. "0" shows the space as
                        // unpublished; any other value shows it as published.
                        if (status.equals("0")) {
                            t_fb.setText("未发布");
                            t_gfb.setText("发布");
                        } else {
                            t_fb.setText("已发布");
                            t_gfb.setText("关闭");
                        }
                        Log.e("获取成功", "获取状态管理接口成功" + o);
                    }
                });
    }
}
