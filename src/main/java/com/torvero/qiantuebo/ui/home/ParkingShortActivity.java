/*
 * Lets a signed-in user book a parking space for a stretch of time today and pay for it. initData
 * reads the space from the bundle's "json" string and sets a default one-hour window from now. It
 * then fetches the server price, which replaces the bundle price and recomputes the total. The
 * time picker's listener rewrites the window, the duration text, the total and the
 * start_times/end_times strings. The confirm button checks the user's status through myInfo and
 * only then opens the payment dialog, which forwards those strings and total_price to the
 * pay-password screens.
 */
package com.torvero.qiantuebo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.Parking;
import com.torvero.qiantuebo.bean.Recharge;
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
import com.torvero.qiantuebo.utils.XTimeUtil;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkingShortActivity extends BaseActivity {

    @BindView(R.id.tv_stop_title)
    TextView tvStopTitle;
    @BindView(R.id.banner_main_rotate)
    BGABanner mRotateBanner;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_time_title)
    TextView tvTimeTitle;
    @BindView(R.id.tv_stop_day)
    TextView tvStopDay;
    @BindView(R.id.v_line1)
    View vLine1;
    @BindView(R.id.tv_monthly)
    TextView tvMonthly;
    @BindView(R.id.tv_time_title2)
    TextView tvTimeTitle2;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.cons)
    ConstraintLayout cons;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.tv_top_time)
    TextView tvTopTime;
    @BindView(R.id.tv_price_month)
    TextView tvPriceMonth;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;

    /**
     * Parsed from the bundle in initData; later steps read its "id" and "p_id" keys, so initData
     * must run before any click or request that uses them.
     */
    JSONObject json;
    /**
     * Hourly price kept as a string, first from the bundle and then overwritten by the ParkInfo
     * response; every total is this value times the chosen hours.
     */
    private String money;
    private String position;
    private String p_id;
    /**
     * Amount forwarded to payment, recomputed whenever the window or the price changes; the wallet
     * path sends it through String.valueOf, so 12 becomes "12.0".
     */
    float total_price;

    String startHour;
    String startMinute;
    String endHour;
    String endMinute;
    /**
     * Length of the chosen window split into whole hours and leftover minutes; initData sets only
     * the hours to 1 and leaves the minutes at 0.
     */
    int durationHours;
    int durationMinutes;

    int s_month;
    int s_day;
    int s_year;

    int e_month;
    int e_day;
    int e_year;

    long start_time;
    long end_time;

    private List<String> bannerList;
    /**
     * Start and end of the window as strings of epoch seconds, built from today's date plus the
     * chosen hour and minute, and passed on unchanged to the order and payment screens.
     */
    private String start_times;
    private String end_times;
    private String start_unix_time;
    private String end_unix_time;
    private XTimeUtil xTimeUtil;
    UserBean bean;
    double hourlyPrice;

    // 消息2时请求停车场开放详情
    private Handler uiHandler = new Handler() {
        // Only message code 2 does anything; any exception thrown while making the request is
        // caught and dropped here, so a failure shows nothing.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    try {
                        qingqiu();
                    } catch (Exception exception) {
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_parkingshort);
        ButterKnife.bind(this);

    }

    @Override
    public void initView() {
        setHeaderLeft(R.mipmap.ic_back);

        // Each banner item loads its model, a relative image path, behind a fixed image host
        // through Glide, with the same default image as placeholder and on error.
        mRotateBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                RequestOptions options = new RequestOptions().error(R.mipmap.default_1).placeholder(R.mipmap.default_1).dontAnimate().centerCrop();
                Glide.with(itemView.getContext()).load("http://admin.parking.example/" + model).apply(options).into((ImageView) itemView);
            }
        });
        // A tap opens a full-screen preview of all banner images starting at the tapped index p,
        // so bannerList must hold the same paths the banner shows.
        mRotateBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int p) {
                List<LocalMedia> list = new ArrayList<>();
                for (String b : bannerList) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath("http://admin.parking.example/" + b);
                    list.add(localMedia);
                }
                PictureSelector.create(ParkingShortActivity.this).externalPicturePreview(p, list);
            }
        });
        //时间区间选择
        xTimeUtil = new XTimeUtil(this);
        // Called after a start and end time are picked; recomputes the window, its length text and
        // the total, then today's timestamps.
        xTimeUtil.setTimeListener(new XTimeUtil.TimeListener() {
            @Override
            public void onTime(String stime, String etime) {
                Log.e("时间", etime + "时间" + stime);
                // Hour is taken as the first two characters and minute as the last two, so the
                // picker strings are expected to look like "09:45".
                startMinute = stime.substring(stime.length() - 2);
                startHour = "" + stime.substring(0, 2);
                endHour = etime.substring(0, 2);
                endMinute = etime.substring(etime.length() - 2);
                Log.e("打印时间", startHour + "打印kais时间" + startMinute);
                Log.e("打印时间", endHour + "打印jieuss时间" + endMinute);
                try {
                    tvStartTime.setText(startHour + ":" +startMinute);
                    tvStartTime.setTag(stime);
                    tvEndTime.setText(endHour + ":" + endMinute);
                    tvEndTime.setTag(etime);
                    // When the end minute is below the start minute, an hour is borrowed; for
                    // example 09:45 to 11:15 gives 15+60-45 = 30 minutes and 11-1-9 = 1 hour,
                    // shown as 共1h30m.
                    if (Integer.parseInt(endMinute) < Integer.parseInt(startMinute)) {
                        durationMinutes = Integer.parseInt(endMinute) + 60 - Integer.parseInt(startMinute);
                        durationHours = Integer.parseInt(endHour) - 1 - Integer.parseInt(startHour);
                        tvMonthly.setText("共" + durationHours + "h" + durationMinutes + "m");
                    } else {
                        durationMinutes = Integer.parseInt(endMinute) - Integer.parseInt(startMinute);
                        durationHours = Integer.parseInt(endHour) - Integer.parseInt(startHour);
                        tvMonthly.setText("共" + durationHours + "h" + durationMinutes + "m");
                    }
                    // The total is the hourly price times the chosen hours and minutes.
                    total_price = (float) ((durationHours + durationMinutes / 60.0) * Double.parseDouble(money));
                    tvTotalPrice.setText(String.format("%.2f", total_price) + "元");
                } catch (Exception exception) {

                }

                // The window is always placed on the current system date, so a pick can only
                // describe today.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String date = formatter.format(new Date(System.currentTimeMillis()));// 当前系统日期




                String start = date + " " + startHour+ ":" + startMinute;
                String end=  date + " " + endHour+ ":" + endMinute;
                Log.e("解析S", date + "解析S");
                 // getTime returns milliseconds; keeping the first 10 digits of a 13-digit value
                 // drops the last three, giving whole epoch seconds.
                 start_times = String.valueOf(AppUtil.stringToDateTime(start, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
                 end_times = String.valueOf(AppUtil.stringToDateTime(end, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
                Log.e("最新开始时间搓", "开始时间搓" + start_times);
                Log.e("最新开始时间搓", "开始结束时间搓" + end_times);


            }
        });
    }

    @Override
    public void initData() {
        // Requires the launching screen to put a JSON string under "json" with at least money,
        // position, id and p_id.
        json = JSON.parseObject(getBundle().getString("json"));
        money = json.getString("money");
        position = json.getString("position");

        Time time = new Time();
        time.setToNow();
        // The four branches add a leading zero to hour and minute where needed, so 9:05 shows
        // 09:05 to 10:05 and 14:30 shows 14:30 to 15:30.
        if (time.hour < 10 && time.hour >= 0 && time.minute < 10 && time.minute >= 0) {
            tvStartTime.setText("0" + time.hour + ":0" + time.minute);
            if (time.hour + 1 < 10) {
                tvEndTime.setText("0" + (time.hour + 1) + ":0" + time.minute);
            } else {
                tvEndTime.setText((time.hour + 1) + ":0" + time.minute);
            }

        } else if (time.hour >= 10 && time.minute < 10 && time.minute >= 0) {
            tvStartTime.setText(time.hour + ":0" + time.minute);
            tvEndTime.setText((time.hour + 1) + ":0" + time.minute);

        } else if (time.hour < 10 && time.hour >= 0 && time.minute >= 10) {
            tvStartTime.setText("0" + time.hour + ":" + time.minute);
            if (time.hour + 1 < 10) {
                tvEndTime.setText("0" + (time.hour + 1) + ":" + time.minute);
            } else {
                tvEndTime.setText((time.hour + 1) + ":" + time.minute);
            }
        } else {
            tvStartTime.setText(time.hour + ":" + time.minute);
            tvEndTime.setText((time.hour + 1) + ":" + time.minute);

        }

        // The stored parts are unpadded ("9", "5"), unlike the displayed text, and are what the
        // default timestamps below are built from.
        startHour = "" + time.hour;
        startMinute = "" + time.minute;
        endHour = "" + (time.hour + 1);
        endMinute = "" + (time.minute);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        String date = formatter.format(new Date(System.currentTimeMillis()));// 当前系统日期

        String start = date + " " + startHour+ ":" + startMinute;
        String end=  date + " " + endHour+ ":" + endMinute;
        Log.e("解析S", date + "解析S");
        start_times = String.valueOf(AppUtil.stringToDateTime(start, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
        end_times = String.valueOf(AppUtil.stringToDateTime(end, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
        tvMonthly.setText("共1个小时");
        durationHours = 1;
        // Default total for the one-hour window at the bundle price, shown until the ParkInfo
        // response replaces it.
        total_price = 1 * Float.parseFloat(money);
        tvTotalPrice.setText(String.format("%.2f", total_price) + "元");

        // Asks for this space's details by p_id and id; the response is a JSON array whose first
        // element holds the times, price and position.
        ApiUtil.getApiService()
                .ParkInfo(Integer.parseInt(json.getString("p_id")), json.getString("id"))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        // Only element 0 is read; an empty array would throw here before any field
                        // is updated.
                        JSONObject info = (JSONObject) JSONArray.parseArray(s).get(0);
                        start_unix_time = info.getString("start_unix_time");
                        end_unix_time = info.getString("end_unix_time");
                        // Replaces the bundle's money with the server value, and works the total out
                        // again at that price for the window chosen so far.
                        money = info.getString("money");
                        hourlyPrice = Double.parseDouble(money);
                        total_price = (float) ((durationHours + durationMinutes / 60.0) * hourlyPrice);
                        tvTotalPrice.setText(String.format("%.2f", total_price) + "元");
                        // hourlyPrice is printed as a double, so a value of 8 shows "8.0元/小时".
                        tvPriceMonth.setText(hourlyPrice+"元/小时");
                        position = info.getString("position");
                        Log.e("获取车位详情信息", "获取车位详情信息" + s);
                    }
                });
    }

    /**
     * Status of the parking lot as returned by parkingInfo; set only in qingqiu's success
     * callback.
     */
    int parkingStatus;

    /**
     * Fetches the lot's details with the signed-in user's token and the space id and stores only
     * the status; it runs when uiHandler receives message 2.
     */
    private void qingqiu() {
        Log.e("停车场开放详情", "停车场开放ID" + json.getString("id"));
        ApiUtil.getApiService()
                .parkingInfo(userBean.getLogintoken(), json.getString("id"))
                .compose(compose())
                .subscribe(new BaseObserver<Parking>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(Parking info) {

                        parkingStatus = info.getStatus();
                        Log.e("停车场开放详情", "停车场开放详情" + parkingStatus);

                        try {
                            Log.e("停车场开放详情", "停车场开放详情" + "----------" + info.getName() + info.getStatus());

                        } catch (Exception exception) {
                            Log.e("停车场开放详情", "停车场开放详情" + "----------" + exception);
                        }

                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);

                    }
                });
    }

    @Override
    public void onViewClick(View v) {

        // ll_time opens the time picker anchored on the root layout; tv_confirm starts the checks
        // that lead to payment.
        switch (v.getId()) {
            case R.id.ll_time:
                Log.e("点击了", "点击了弹窗");
                xTimeUtil.showPop(cons);
                break;
            case R.id.tv_confirm:
                // With no signed-in user the login screen opens and no status request is made.
                if (userBean == null) {
                    startAct(LoginActivity.class);
                    return;
                }
                authentication(v);
                break;
        }

    }

    /**
     * Reloads the user's profile, then chooses the first unmet step: identity check, agreement,
     * deposit, or payment when all are met.
     */
    private void authentication(View v) {
        ApiUtil.getApiService()
                .myInfo(userBean.getLogintoken())
                .compose(compose())
                .subscribe(new BaseObserver<UserBean>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(UserBean bean) {
                        Log.e("打印个人资料", "打印个人资料成功");

                        // Saved here because goToPay later reads the pay password from it, so it
                        // is set before any payment dialog can open.
                        ParkingShortActivity.this.bean = bean;
                        // Authentication 0 asks for identity checking. Any other value except 1
                        // checks the agreement and deposit and, if both are done, shows an
                        // under-review message instead of paying.
                        if (bean.getAuthentication() != 1) {
                            if (bean.getAuthentication() == 0) {
                                authentication(1, "您还未认证，请您认证\n后再完成本次交易", "去认证");
                            } else {
                                if (bean.getAgreement() != 1) {
                                    authentication(2, "您还未同意用户协议，请您同意\n后再完成本次交易", "去同意");
                                } else if (bean.getDeposit() != 1) {
                                    authentication(3, "您还未缴纳押金，请您缴纳\n后再完成本次交易", "去缴纳");
                                } else {
                                    MyToast.show(ParkingShortActivity.this.context, "您正在审核中，请审核通过后再完成本次交易");
                                }
                            }
                        } else if (bean.getAgreement() != 1) {
                            authentication(2, "您还未同意用户协议，请您同意\n后再完成本次交易", "去同意");
                        } else if (bean.getDeposit() != 1) {
                            authentication(3, "您还未缴纳押金，请您缴纳\n后再完成本次交易", "去缴纳");
                        } else {
                            goToPay();
                        }
                    }
                });
    }

    /**
     * Shows a confirm dialog with message s and button text tips; i picks the target, with 1 for
     * identity, 2 for the agreement and any other value for the deposit page.
     */
    private void authentication(int i, String s, String tips) {
        ConfirmDialog dialog = new ConfirmDialog(context, s).setBtnConfirm(tips);
        dialog.setListener(new BaseDialog.IConfirmListener() {
            @Override
            public void onDlgConfirm(BaseDialog dlg) {
                if (i == 1) {
                    startAct(AuthenticationAct.class);
                } else if (i == 2) {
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
     * Opens the payment-method dialog; the chosen method is read from the dialog's tag when the
     * user confirms.
     */
    private void goToPay() {
        RechargeDialog dialog = new RechargeDialog(context);
        dialog.setListener(new BaseDialog.IConfirmListener() {
            @Override
            public void onDlgConfirm(BaseDialog dlg) {
                String tag = (String) dlg.getTag();

                // 只处理钱包余额支付
                if (!tag.equals("aliPay") && !tag.equals("wxPay") && tag.equals("wallet")) {
                    // Only the "wallet" tag builds the order bundle; any other tag closes with no
                    // action.
                    Bundle bundle = new Bundle();
                    bundle.putString("p_id", json.getString("p_id"));
                    bundle.putString("s_id", json.getString("id"));
                    bundle.putString("start_time", start_times);
                    bundle.putString("end_time", end_times);
                    // The order uses the current window and total; pay_type and body are both "3".
                    bundle.putString("money", String.valueOf(total_price));
                    bundle.putString("pay_type", "3");
                    bundle.putString("body", "3");
                    bundle.putInt("page", 1);

                    // Users without a stored pay password go to set one first, and the same bundle
                    // is passed to either screen.
                    if (AppUtil.isEmpty(bean.getPay_password())) {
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
     * pay_type selects the channel: "1" Alipay, "2" WeChat, "3" wallet balance. It creates the
     * short-stay order on the server and then starts the matching payment SDK.
     */
    private void goToPay(String pay_type) {
        // pay_type: 1 支付宝 2 微信 3 钱包余额

        Map<String, String> map = new HashMap<>();
        map.put("p_id", json.getString("p_id"));
        map.put("s_id", json.getString("id"));
        map.put("start_time", start_times);
        map.put("end_time", end_times);
        map.put("money", "0.01");
        map.put("pay_type", pay_type);
        map.put("body", "3");

        // Success returns the order JSON; only the fields the chosen SDK needs are read from it.
        ApiUtil.getApiService()
                .addorder_Short(map)
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        JSONObject object = JSON.parseObject(s);

                        PayUtils payUtils = new PayUtils(ParkingShortActivity.this);
                        Bundle bundle = new Bundle();
                        if (pay_type.equals("1")) {
                            String sdk = object.getString("sdk");
                            // Alipay starts only when the response carries a non-empty sdk string;
                            // otherwise nothing further happens.
                            if (AppUtil.isNoEmpty(sdk)) {
                                // Either outcome opens the result screen, with payType 1 and a
                                // success title or payType 2 and a failure title.
                                payUtils.setAlipayBack(newsuccess -> {
                                    if (newsuccess) {
                                        bundle.putInt("payType", 1);
                                        bundle.putString("title", "支付成功");
                                    } else {
                                        bundle.putInt("payType", 2);
                                        bundle.putString("title", "支付失败");
                                    }

                                    startAct(PayResultActivity.class, bundle);
                                });


                                payUtils.toAlipay(sdk);
                            }
                        } else if (pay_type.equals("2")) {

                            // The whole order response is mapped onto Recharge for the WeChat
                            // call.
                            Recharge bean = JSON.parseObject(object.toJSONString(), Recharge.class);
                            // Same result handling as Alipay, using the order response mapped to
                            // Recharge as the WeChat request.
                            payUtils.setWxBack(newsuccess -> {
                                if (newsuccess) {
                                    bundle.putInt("payType", 1);
                                    bundle.putString("title", "支付成功");
                                } else {
                                    bundle.putInt("payType", 2);
                                    bundle.putString("title", "支付失败");
                                }

                                startAct(PayResultActivity.class, bundle);
                            });
                            payUtils.toWx(bean);
                        }

                    }
                });
    }


}
