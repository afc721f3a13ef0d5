/*
 * Lets the user publish a parking space. Start and end times arrive as string-list extras, and the
 * screen shows the start times. Publishing turns each start/end pair into second-precision epoch
 * strings and posts them as one JSON array through ApiUtil's Repark call. Clicks from the bound
 * rows go through onViewClick, which opens DataActivity, switches the monthly and short-term tabs,
 * or shows a bottom popup with one of two hints. The popup dims the window while it is open and
 * restores full opacity when it is dismissed.
 */
package com.torvero.qiantuebo.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.data.DataActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReleaseParkingActivity extends BaseActivity {
    @BindView(R.id.tv_monthly)
    TextView tv_monthly;
    @BindView(R.id.t_data)
    TextView t_data;
    @BindView(R.id.tv_short)
    TextView tv_short;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.ll_date)
    LinearLayout ll_date;
    /**
     * End times from the "JSSJ" extra, paired by index with slist; null when the extra is absent.
     */
    private ArrayList<String> elist;
    /**
     * The last payload built by scJson, holding one {start_time, end_time} object per pair.
     */
    private JSONArray array;
    /**
     * Start times from the "KSSJ" extra; publishing proceeds only when this is non-null and
     * non-empty.
     */
    private ArrayList<String> slist;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_release);
        // Binding must follow setContentView so the @BindView ids resolve in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("发布车位");
        setHeaderLeft(R.mipmap.ic_back);
        try {
            // A missing extra leaves slist null, so toString throws and the catch swallows it,
            // leaving t_data with its layout text; otherwise t_data shows the list's bracketed
            // form, such as [a, b].
            slist = getIntent().getStringArrayListExtra("KSSJ");
            t_data.setText(slist.toString());
        } catch (Exception e) {
        }
        try {
            // Read in its own try, so a missing end list does not stop the start list from
            // loading; elist then stays null.
            elist = getIntent().getStringArrayListExtra("JSSJ");
        } catch (Exception e) {
        }
    }

    /**
     * Builds one {start_time, end_time} object per index and posts the array. endTimes must hold at
     * least as many entries as startTimes, and entries are paired by position.
     */
    private void scJson(List<String> startTimes, List<String> endTimes) {
        array = new JSONArray();
        for (int i = 0; i < startTimes.size(); i++) {
            JSONObject object = new JSONObject();
            Date endDate = AppUtil.stringToDateTime(endTimes.get(i).toString(), "yyyy-MM-dd HH:mm");
            String endMillis = String.valueOf(endDate.getTime());
            // Keeping the first 10 characters of a 13-digit millisecond value drops the last three
            // digits and leaves whole seconds: 1234567890000 becomes "1234567890". This holds for
            // 13-digit values.
            String endSeconds = endMillis.substring(0, 10);
            object.put("end_time", endSeconds);
            Date startDate = AppUtil.stringToDateTime(startTimes.get(i).toString(), "yyyy-MM-dd HH:mm");
            String startMillis = String.valueOf(startDate.getTime());
            String startSeconds = startMillis.substring(0, 10);
            object.put("start_time", startSeconds);
            array.add(object);
        }
        Log.e("Json", "Json素组" + array.toString());
        gdate(array.toString());
    }

    private void gdate(String p) {
        Log.e("获取时间数组", "获取时间数组" + p);
        // Repark posts the array string, and compose() applies this activity's transformer. The
        // observer shows the dialog from buildProgressDialog and registers with the activity's
        // CompositeDisposable; success is only logged.
        ApiUtil.getApiService()
                .Repark(p)
                .compose(this.<String>compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(final String result) {
                        Log.e("发布车位车位信息", "'发布车位的信息成功'" + result);
                    }
                });
    }

    @Override
    public void initData() {
    }

    @Override
    @OnClick({R.id.ll_time, R.id.tv_monthly, R.id.tv_short, R.id.ll_date, R.id.ll_price})
    public void onViewClick(View v) {
        switch (v.getId()) {
            // The date row opens the date/time-segment picker; the time and price rows show the
            // "select a space below" prompt (mode 1).
            case R.id.ll_date:
                startAct(DataActivity.class);
                break;
            case R.id.ll_time:
                PopWindow(v, 1);
                break;
            case R.id.ll_price:
                PopWindow(v, 1);
                break;
            case R.id.tv_confirm:
                Log.e("点击了发布", "点击了发布");
                // The times chosen in DataActivity are published; with none, the popup says so.
                if (slist != null && !slist.isEmpty()) scJson(slist, elist);
                else PopWindow(v, 2);
                break;
            case R.id.tv_monthly:
                // The selected tab gets the gradient background and white text, and the other gets
                // the ececec background and 999999 text. The two cases mirror each other, so only
                // one tab looks selected.
                tv_short.setBackgroundResource(R.drawable.sharp_360_ececec);
                tv_short.setTextColor(Color.parseColor("#999999"));
                tv_monthly.setBackgroundResource(R.drawable.sharp_360_gradient);
                tv_monthly.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.tv_short:
                tv_monthly.setBackgroundResource(R.drawable.sharp_360_ececec);
                tv_short.setBackgroundResource(R.drawable.sharp_360_gradient);
                tv_short.setTextColor(Color.parseColor("#ffffff"));
                tv_monthly.setTextColor(Color.parseColor("#999999"));
                break;
        }
    }

    //弹出提示框
    private void PopWindow(View v, int i) {
        DisplayMetrics dm = getResources().getDisplayMetrics(); // 获取分辨率
        int width = dm.widthPixels;// 获取宽度
        int height = dm.heightPixels;
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_gl, null);
        // Full screen width (width*7/7) and half the height (height*4/8): on a 1080x1920 display
        // the popup is 1080x960 pixels.
        final PopupWindow pop = new PopupWindow(inflate, (width * 7 / 7), height * 4 / 8);
        pop.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.apop_back));// 设置整个popwindow的背景
        // A background drawable plus outside-touchable lets a touch outside the popup dismiss it.
        pop.setOutsideTouchable(true);
        LinearLayout l_fin = inflate.findViewById(R.id.l_fin);
        TextView tvSelectHint = inflate.findViewById(R.id.test);
        TextView tvNoSpaceHint = inflate.findViewById(R.id.tests);
        // Mode 1 shows the hint to pick a space below. Any other value, such as 2, shows the
        // no-space hint, so exactly one of the two TextViews is visible.
        switch (i) {
            case 1:
                tvSelectHint.setText("请在下方车位列表中选中要发布的车位");
                tvSelectHint.setVisibility(View.VISIBLE);
                tvNoSpaceHint.setVisibility(View.GONE);
                break;
            default:
                tvNoSpaceHint.setText("您暂时无车位可以发布，请查看“车位管理”增加车位");
                tvNoSpaceHint.setVisibility(View.VISIBLE);
                tvSelectHint.setVisibility(View.GONE);
                break;
        }

        // Both l_fin and quxiao dismiss the popup, which also runs the dismiss listener set below.
        l_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

        TextView quxiao = inflate.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

        // Placed 170 px above the bottom edge and raised by the navigation bar height when a bar
        // is detected: with a 126-px bar the offset is 296.
        if (checkDeviceHasNavigationBar(this)) {
            pop.showAtLocation(v, Gravity.BOTTOM, 0, getNavigationBarHeight()+170);
        } else {
            pop.showAtLocation(v, Gravity.BOTTOM, 0, 170);
        }
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        setBackgroundAlpha(this, 0.5f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(ReleaseParkingActivity.this, 1f);
            }
        });

    }

    //设置窗口背景透明度
    public static void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Only an alpha of exactly 1 clears the dim flag; any other value adds it.
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            //此行代表添加背景变暗的效果
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    private static boolean checkDeviceHasNavigationBar(Context activity) {
        Resources rs = activity.getResources();
        // An id of 0 means the framework boolean is absent, which counts as no navigation bar.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = id > 0 ? rs.getBoolean(id) : false;
        //系统属性 qemu.hw.mainkeys 可覆盖上面的配置
        try {
            // SystemProperties is reached by reflection. A value of "1" means hardware keys and no
            // bar, and "0" forces a bar. Any other value, or any reflection failure, keeps the
            // config result.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    private int getNavigationBarHeight() {
        Resources resources = this.getResources();
        // If this framework dimen is absent, resourceId is 0 and getDimensionPixelSize throws
        // Resources.NotFoundException; PopWindow calls this only after checkDeviceHasNavigationBar
        // returns true.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

}
