/*
 * Shows one parking lot's monthly-rental offer and walks a signed-in user through to payment.
 * initData reads the lot and date range from the launch bundle, works out the month count and
 * total price, then requests the lot details; that reply fills in the hours, price and image
 * banner and posts message 2, which starts the status request that sets parkingStatus. Tapping
 * confirm fetches the user profile again and checks verification, agreement and deposit, prompting
 * for whichever one is missing. A fully set-up user reaches the payment chooser only when
 * parkingStatus is 1, and otherwise sees a bottom popup. The chosen method either creates an order
 * and hands the reply to PayUtils, or passes the same order fields to a password screen for wallet
 * payment.
 */
package com.torvero.qiantuebo.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.Parking;
import com.torvero.qiantuebo.bean.UserBean;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.common.BaseDialog;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.dialog.ConfirmDialog;
import com.torvero.qiantuebo.ui.dialog.RechargeDialog;
import com.torvero.qiantuebo.ui.login.LoginActivity;
import com.torvero.qiantuebo.ui.my.AuthenticationAct;
import com.torvero.qiantuebo.ui.my.PayDepositActivity;
import com.torvero.qiantuebo.ui.my.SetPayPswActivity;
import com.torvero.qiantuebo.ui.my.UserAgreementAct;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.PayUtils;
import com.torvero.qiantuebo.bean.Recharge;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkingActivity extends BaseActivity {

    /**
     * The bound views stay null until ButterKnife.bind runs in onCreate, so no other method may
     * touch them before then.
     */
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_time_title)
    TextView tvTimeTitle;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_time_title2)
    TextView tvTimeTitle2;
    @BindView(R.id.tv_monthly)
    TextView tvMonthly;
    @BindView(R.id.tv_stop_day)
    TextView tvStopDay;
    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.banner_main_rotate)
    BGABanner mRotateBanner;
    @BindView(R.id.tv_price_month)
    TextView tvPriceMonth;
    @BindView(R.id.tv_top_time)
    TextView tvTopTime;
    @BindView(R.id.tv_stop_title)
    TextView tvStopTitle;
    @BindView(R.id.tv_parking)
    TextView tv_parking;
    @BindView(R.id.v_line1)
    View vLine1;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.ll_time)
    LinearLayout llTime;

    /**
     * Image paths from the lot-details reply. The banner and the full-screen preview both build
     * URLs from these same entries with the same host prefix, so their positions line up.
     */
    private List<String> bannerList;
    /**
     * Rebuilt on every tap of tv_parking. The other bundles in this class are locals.
     */
    private Bundle bundle;
    /**
     * Profile from the latest confirm tap. The wallet branch of goToPay reads its pay password,
     * which is safe because goToPay is only reached after this field is assigned.
     */
    UserBean bean;

    @Override
    public void onCreate(final Bundle savedInstanceState, final Intent intent) {
        // The layout must be inflated before bind, since bind looks the annotated ids up in it.
        setContentView(R.layout.act_parking);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setHeaderLeft(R.mipmap.ic_back);
        // Each banner item is an ImageView loaded through Glide. The placeholder and error image
        // cover slow loads and failures, including the single filler entry that initData adds when
        // there are no images.
        mRotateBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                RequestOptions options = new RequestOptions()
                        .error(R.mipmap.default_1)
                        .placeholder(R.mipmap.default_1)
                        .dontAnimate()
                        .centerCrop();
                Glide.with(itemView.getContext())
                        .load("http://admin.parking.example/" + model)
                        .apply(options)
                        .into((ImageView) itemView);
            }
        });
        mRotateBanner.setDelegate(new BGABanner.Delegate() {
            // Tapping any banner item opens a preview of the whole list, starting at the tapped
            // position.
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                List<LocalMedia> selectList = new ArrayList<>();
                for (String path : bannerList) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath("http://admin.parking.example/" + path);
                    selectList.add(localMedia);
                }
                PictureSelector.create(ParkingActivity.this).externalPicturePreview(position, selectList);
            }
        });
    }

    /**
     * Lot data passed in the launch bundle under "json". The id read from it keys every request
     * and the order, so initData must run before any click or request.
     */
    JSONObject json;
    int s_year;
    int s_month;
    int s_day;
    int e_year;
    int e_month;
    int e_day;
    /**
     * Start and end dates in the unit produced by getTime() / 1000. These values go unchanged into
     * the order map and the wallet bundle.
     */
    long start_time;
    long end_time;
    /**
     * Month count times the monthly fee. It is a float, so money is formatted with String.valueOf,
     * for example 451.5f becomes "451.5".
     */
    float total_price;
    /**
     * Handler() binds to the looper of the thread that constructs the activity. Posting to it
     * makes qingqiu run on a later loop pass, after the details callback has finished.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Any exception thrown while the request is being built is swallowed here. One
                    // example is userBean being null when getLogintoken is called: the request is
                    // then sent again on the first resume with a user.
                    try {
                        qingqiu();
                    } catch (Exception e) {
                        statusFailed = true;
                    }
                    break;
            }
        }
    };

    @Override
    public void initData() {
        // JSON.parseObject of the bundle string. Every later json.get call depends on this
        // succeeding.
        json = JSON.parseObject(getBundle().getString("json"));

        setTitle(json.getString("name"));
        s_year = json.getIntValue("s_year");
        s_month = json.getIntValue("s_month");
        s_day = json.getIntValue("s_day");
        e_year = json.getIntValue("e_year");
        e_month = json.getIntValue("e_month");
        e_day = json.getIntValue("e_day");
        // Both dates are rebuilt from separate year, month and day ints. For example, 2024, 3, 5
        // gives "2024-3-5", which is parsed with the "yyyy-MM-dd" pattern.
        start_time = AppUtil.stringToDateTime(s_year + "-" + s_month + "-" + s_day, "yyyy-MM-dd").getTime() / 1000;
        end_time = AppUtil.stringToDateTime(e_year + "-" + e_month + "-" + e_day, "yyyy-MM-dd").getTime() / 1000;
        Log.e("获取Intzhi ", "获取int" + end_time);
        tvStartTime.setText(s_month + "月" + s_day + "日");
        tvStartDate.setText(AppUtil.getWeekOfDate(s_year, s_month, s_day));
        tvEndTime.setText(e_month + "月" + e_day + "日");
        tvEndDate.setText(AppUtil.getWeekOfDate(e_year, e_month, e_day));
        // The month count comes from the end date alone, parsed here with a slash pattern. A
        // result of 0 is raised to 1, so at least one month is always charged.
        long monthly = AppUtil.CalculateTime(AppUtil.stringToDateTime(e_year + "/" + e_month + "/" + e_day, "yyyy/MM/dd"));
        if (monthly == 0) {
            monthly += 1;
        }
        tvMonthly.setText("共" + monthly + "个月");
        // For example, 3 months at month_money 150.5 gives 451.5, which is shown as "451.50元". The
        // %.2f format rounds the display only, while total_price keeps the float value.
        total_price = monthly * json.getFloatValue("month_money");
        tvTotalPrice.setText(String.format("%.2f", total_price) + "元");
        // Lot details need no login token, so this request runs even for guests. The status
        // request only starts once this reply has arrived.
        ApiUtil.getApiService().user_parkingInfo(json.getString("id"))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String t) {
                        JSONObject jsonObject = JSON.parseObject(t);
                        // The weekday text joins two separate time ranges from the reply,
                        // separated by a space.
                        tvStopTime.setText("周一至周五：" + jsonObject.getString("monday_stop_time_star") + "-" + jsonObject.getString("monday_stop_time_end") + " " + jsonObject.getString("monday_stopb_time_star") + "-" + jsonObject.getString("monday_stopb_time_end"));
                        String descriptionV = jsonObject.getString("weekend_stop_time_star") + "-" + jsonObject.getString("weekend_stop_time_end");
                        String descriptionOther;
                        // The weekend range is replaced by the all-day label only when both the
                        // start and the end are exactly "00:00". Any other pair, such as 00:00 to
                        // 23:59, is shown as start-end.
                        if (AppUtil.isNoEmpty(jsonObject.getString("weekend_stop_time_star")) &&
                                jsonObject.getString("weekend_stop_time_star").equals("00:00") &&
                                AppUtil.isNoEmpty(jsonObject.getString("weekend_stop_time_end")) &&
                                jsonObject.getString("weekend_stop_time_end").equals("00:00")
                        ) {
                            descriptionOther = "全天";
                        } else {
                            descriptionOther = descriptionV;
                        }
                        tvStopDay.setText("周六周日：" + descriptionOther);
                        tvPriceMonth.setText(jsonObject.getString("month_money") + "元/月");
                        tvTopTime.setText(AppUtil.getDateTime(jsonObject.getLongValue("start_time"), "yyyy.MM.dd") + "至" + AppUtil.getDateTime(jsonObject.getLongValue("end_time"), "yyyy.MM.dd"));
                        // A missing or empty image array becomes a one-item list, so setData
                        // always gets at least one entry.
                        bannerList = JSON.parseArray(jsonObject.getString("img"), String.class);
                        if (bannerList == null || bannerList.size() == 0) {
                            bannerList = new ArrayList<>();
                            bannerList.add("");
                        }
                        mRotateBanner.setData(bannerList, null);
                        // Goes through the handler so that any exception from qingqiu is caught
                        // there rather than inside this callback.
                        uiHandler.sendEmptyMessage(2);
                    }
                });
    }

    int parkingStatus;
    private boolean statusFailed;

    /**
     * Retries the status request once a user is present. Clearing statusFailed first stops a retry
     * on every resume, and a second failure here is not caught by the handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (statusFailed && userBean != null) {
            statusFailed = false;
            qingqiu();
        }
    }

    /**
     * Needs both userBean and json. The reply sets parkingStatus, which stays 0 until this
     * succeeds, so a confirm tap that comes earlier takes the popup path.
     */
    private void qingqiu() {

        Log.e("停车场开放详情", "停车场开放" + "ID" + json.getString("id"));
        ApiUtil.getApiService().parkingInfo(userBean.getLogintoken(), json.getString("id"))
                .compose(compose())
                .subscribe(new BaseObserver<Parking>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(Parking info) {
                        // Only the status is kept. The other Parking fields are only logged.
                        parkingStatus = info.getStatus();
                        Log.e("停车场开放详情", "停车场开放详情" + parkingStatus);

                        try {
                            Log.e("停车场开放详情", "停车场开放详情----------" + info.getName() + info.getStatus());

                        } catch (Exception e) {
                            Log.e("停车场开放详情", "停车场开放详情----------" + e);
                        }


                    }

                    @Override
                    public void onHandleError(int errCode, String errMsg) {
                        super.onHandleError(errCode, errMsg);
                    }
                });
    }

    @Override
    public void onViewClick(View view) {
        // Confirm sends guests to login. For signed-in users it runs the profile checks, passing
        // the tapped view along as the popup anchor.
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (userBean == null) {
                    startAct(LoginActivity.class);
                } else {

                    authentication(view);
                }
                break;
            case R.id.tv_parking:
                // Opens the space-selection screen for this lot, with LOCK set to "0" and request
                // code 10001.
                bundle = new Bundle();
                bundle.putString("jsonID", json.getString("id")); //停车场ID
                bundle.putString("LOCK", "0");
                Intent intent = new Intent(context, USelectParkingActivity.class);
                intent.putExtra("TAG_BUNDLE", bundle);
                startActivityForResult(intent, 10001);
                break;
            default:
                break;
        }
    }

    /**
     * The profile is fetched on every tap, so completing verification, agreement or deposit in
     * another screen takes effect the next time the user taps.
     */
    private void authentication(View view) {
        ApiUtil.getApiService().myInfo(userBean.getLogintoken())
                .compose(compose())
                .subscribe(new BaseObserver<UserBean>(context,
                        buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(UserBean user) {
                        Log.e("打印个人资料", "打印个人资料成功");
                        bean = user;
                        // The checks run in a fixed order. With authentication 0, only the verify
                        // prompt is shown. With any other value except 1, the agreement and
                        // deposit prompts follow, and a user who passes both gets the under-review
                        // toast. Only authentication 1 with agreement 1 and deposit 1 reaches the
                        // parkingStatus choice.
                        if (bean.getAuthentication() != 1) {
                            if (bean.getAuthentication() == 0) {
                                authentication(1, "您还未认证，请您认证\n后再完成本次交易", "去认证");
                            } else {
                                if (bean.getAgreement() != 1) {
                                    authentication(2, "您还未同意用户协议，请您同意\n后再完成本次交易", "去同意");
                                } else {
                                    if (bean.getDeposit() != 1) {
                                        authentication(3, "您还未缴纳押金，请您缴纳\n后再完成本次交易", "去缴纳");
                                    } else {
                                        MyToast.show(context, "您正在审核中，请审核通过后再完成本次交易");
                                    }
                                }
                            }
                        } else {
                            if (bean.getAgreement() != 1) {
                                authentication(2, "您还未同意用户协议，请您同意\n后再完成本次交易", "去同意");
                            } else {
                                if (bean.getDeposit() != 1) {
                                    authentication(3, "您还未缴纳押金，请您缴纳\n后再完成本次交易", "去缴纳");
                                } else {

                                    if (parkingStatus == 1) {
                                        goToPay();
                                    } else {

                                        PopWindow(view);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The confirm button routes by type: 1 opens verification, 2 opens the agreement, and any
     * other value opens the deposit screen with its title in the bundle.
     */
    private void authentication(int type, String descr, String descrStr) {
        ConfirmDialog dialog =
                new ConfirmDialog(context, descr).setBtnConfirm(descrStr);
        dialog.setListener(new BaseDialog.IConfirmListener() {
            @Override
            public void onDlgConfirm(BaseDialog dialog) {
                if (type == 1) {
                    startAct(AuthenticationAct.class);
                } else if (type == 2) {
                    startAct(UserAgreementAct.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "交押金");
                    startAct(PayDepositActivity.class, bundle);
                }
            }
        });
        dialog.show();
    }

    /**
     * The dialog reports its choice through its tag. The two tags for outside payment map to pay
     * types "1" and "2", the wallet tag is handled locally, and any other string does nothing.
     */
    private void goToPay() {
        RechargeDialog dialog = new RechargeDialog(context);
        dialog.setListener(new BaseDialog.IConfirmListener() {
            @Override
            public void onDlgConfirm(BaseDialog dialog) {
                String tag = (String) dialog.getTag();
                if (tag.equals("aliPay")) {
                    goToPay("1");
                } else if (tag.equals("wxPay")) {
                    goToPay("2");
                } else if (tag.equals("wallet")) {
                    // Wallet payment sends the same order fields as goToPay(String) with pay_type
                    // "3", but as a bundle to the next screen rather than as a request from here.
                    Bundle bundle = new Bundle();
                    bundle.putString("p_id", json.getString("id"));
                    bundle.putString("start_time", String.valueOf(start_time));
                    bundle.putString("end_time", String.valueOf(end_time));
                    bundle.putString("money", String.valueOf(total_price));
                    bundle.putString("pay_type", "3");
                    bundle.putString("body", "1");
                    bundle.putInt("page", 1);
                    // Users without a pay password are sent to set one first, and everyone else
                    // goes straight to password entry. Both screens get the same bundle.
                    if (AppUtil.isEmpty(bean.getPay_password())
                    ) {
                        startAct(SetPayPswActivity.class, bundle);
                    } else {
                        startAct(PayPasswordActivity.class, bundle);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Creates the order on the server. The pay argument decides both the pay_type field and how
     * the reply is handed to PayUtils. For example, "1" with 451.5f posts money "451.5".
     */
    private void goToPay(final String pay) {
        Map<String, String> map = new HashMap<>();
        map.put("p_id", json.getString("id"));
        map.put("start_time", String.valueOf(start_time));
        map.put("end_time", String.valueOf(end_time));
        map.put("money", String.valueOf(total_price));
        map.put("pay_type", pay);
        map.put("body", "1");

        ApiUtil.getApiService().addorder_1(map)
                .compose(compose())
                .subscribe(new BaseObserver<String>(context,
                        buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String t) {
                        JSONObject jsonObject = JSON.parseObject(t);
                        PayUtils utils = new PayUtils(ParkingActivity.this);
                        Bundle bundle = new Bundle();
                        if (pay.equals("1")) {
                            // The SDK string comes from the "sdk" field of the reply. When it is
                            // empty, no payment starts and no result screen opens.
                            String sign = jsonObject.getString("sdk");
                            if (AppUtil.isNoEmpty(sign)) {
                                // One bundle per reply is shared by the callback. A true result
                                // opens the result screen with payType 1, and a false result opens
                                // it with payType 2.
                                utils.setAlipayBack(b -> {
                                    if (b) {
                                        bundle.putInt("payType", 1);
                                        bundle.putString("title", "支付成功");
                                    } else {
                                        bundle.putInt("payType", 2);
                                        bundle.putString("title", "支付失败");
                                    }
                                    startAct(PayResultActivity.class, bundle);
                                });
                                utils.toAlipay(sign);
                            }
                        } else if (pay.equals("2")) {
                            // The whole order reply is mapped onto Recharge.
                            Recharge result = JSON.parseObject(jsonObject.toJSONString(), Recharge.class);
                            utils.setWxBack(b -> {
                                if (b) {
                                    bundle.putInt("payType", 1);
                                    bundle.putString("title", "支付成功");
                                } else {
                                    bundle.putInt("payType", 2);
                                    bundle.putString("title", "支付失败");
                                }
                                startAct(PayResultActivity.class, bundle);
                            });
                            utils.toWx(result);
                        }
                    }
                });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        // Changes the whole activity window rather than the popup. The same call brings the window
        // back to normal on dismiss.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Only exactly 1 removes the dim flag. Any other value, such as 0.5, keeps dimming on.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    private void PopWindow(View view) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int Screen_width = dm.widthPixels;
        int Screen_height = dm.heightPixels;

        View v = LayoutInflater.from(this).inflate(R.layout.pop_park, null, false);//填充布局
        // Integer arithmetic gives the full width and half the height. For example, 1080x2340
        // gives a popup of 1080x1170 pixels.
        final PopupWindow pop = new PopupWindow(v, Screen_width * 5 / 5, Screen_height * 4 / 8);

        Drawable drawable = getResources().getDrawable(R.drawable.apop_back);
        // A background drawable together with setOutsideTouchable lets touches outside the popup
        // dismiss it, which also runs the dismiss listener.
        pop.setBackgroundDrawable(drawable);
        pop.setOutsideTouchable(true);
        LinearLayout fin = v.findViewById(R.id.l_fin);
        TextView qxiao = v.findViewById(R.id.quxiao);

        // Both the l_fin container and the cancel text only dismiss the popup, so every way of
        // closing it goes through onDismiss.
        fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        qxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pop.dismiss();
            }
        });

        // The popup sits 170 pixels above the bottom edge, plus the navigation bar height when a
        // bar is detected. For example, a bar of 126 gives an offset of 296.
        if (checkDeviceHasNavigationBar(this)) {          //有虚拟键而做的计算

            int height = getNavigationBarHeight();
            int old = 170;
            pop.showAtLocation(view, Gravity.BOTTOM, 0, old + height);// 显示位置
        } else {
            pop.showAtLocation(view, Gravity.BOTTOM, 0, 170);// 显示位置

        }

        // The dim is applied after the popup is shown. The dismiss listener registered next undoes
        // it.
        setBackgroundAlpha(ParkingActivity.this, 0.5f);//设置屏幕透明度
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            //在dismiss中恢复透明度
            public void onDismiss() {

                setBackgroundAlpha(ParkingActivity.this, 1f); //  恢复屏幕透明度

            }
        });
    }

    //检测设备是否有导航栏
    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        //先读系统配置，再由qemu.hw.mainkeys属性覆盖
        Resources rs = context.getResources();
        // The framework resource gives the starting answer. getIdentifier returns 0 when it is
        // absent, and the answer then stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // get is static, so the class passed as the receiver is ignored. An exact "1" forces
            // false, an exact "0" forces true, and any other value keeps the resource answer.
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

    //获取NavigationBar的高度
    private int getNavigationBarHeight() {
        //获取底部虚拟导航键高度
        Resources resources = this.getResources();
        // Called only after checkDeviceHasNavigationBar returns true. The platform dimen is
        // returned in pixels, which matches the pixel offsets passed to showAtLocation.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;

    }


}
