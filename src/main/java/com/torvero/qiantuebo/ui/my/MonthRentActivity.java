/*
 * Shows one car park's monthly rental details and lets the user pick a rental period, price it and
 * pay for it. initData loads the car park, fills the banner and the price and hours texts, then
 * calls initTime, which seeds the start and end dates and the body flag from the user's current
 * lease end. The date picker callback rewrites the shared s_/e_ fields and total_money, which the
 * pay button reads. Paying first checks the user's profile, then places an order by Alipay, WeChat
 * or balance. The result comes back as a "pay_for_parking" event that opens the result screen and
 * closes this one.
 */
package com.torvero.qiantuebo.ui.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.alipay.PayResult;
import com.torvero.qiantuebo.bean.Parking;
import com.torvero.qiantuebo.bean.Recharge;
import com.torvero.qiantuebo.bean.UserBean;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.common.BaseDialog;
import com.torvero.qiantuebo.common.MyApplication;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.dialog.ConfirmDialog;
import com.torvero.qiantuebo.ui.home.PayPasswordActivity;
import com.torvero.qiantuebo.ui.home.PayResultActivity;
import com.torvero.qiantuebo.ui.home.USelectParkingActivity;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.DateSelecterUtil;
import com.torvero.qiantuebo.utils.NetworkImageHolderView;
import com.torvero.qiantuebo.utils.TimeUtil;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The s_/e_ date fields, body and total_money are written by the load and date-picker callbacks
 * and read later by the pay path, so their values depend on which of those has run.
 */
public class MonthRentActivity extends BaseActivity {
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.tv_single_month_money)
    TextView tv_single_month_money;
    @BindView(R.id.tv_parking)
    TextView tv_parking;
    @BindView(R.id.tvStartDate)
    TextView tvStartDate;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndDate)
    TextView tvEndDate;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tv_month_count)
    TextView tv_month_count;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    /**
     * Built inside initTime, so it is null until the parkingInfo request has either succeeded or
     * failed.
     */
    private DateSelecterUtil dateSelecterUtil;
    @BindView(R.id.cl_main)
    RelativeLayout clMain;
    private List<String> imgs = new ArrayList<>();
    /**
     * total_money starts empty, and the tv_handle check treats empty as "no period chosen yet".
     * body stays empty unless initTime's parse succeeds.
     */
    private String month_money, total_money = "", body = "";
    /**
     * Holds the profile from the latest myInfo call in panduan; the balance branch in chooseWay
     * reads the inherited userBean, not this field.
     */
    UserBean bean;
    @BindView(R.id.tv_can_rent_time)
    TextView tv_can_rent_time;
    @BindView(R.id.tv_my_rent_time)
    TextView tv_my_rent_time;
    @BindView(R.id.tv_parking_time)
    TextView tv_parking_time;
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_month_rent);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // The title and the car park "id" both come from the launching bundle; initData and every
        // order call reuse that id.
        setTitle(getBundle().getString("title"));
        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void initData() {
        // Fetches the car park by id. Both callbacks end in initTime, so the date picker exists
        // whether the request succeeds or fails.
        ApiUtil.getApiService()
                .parkingInfo(userBean.getLogintoken(), getBundle().getString("id"))
                .compose(compose())
                .subscribe(new BaseObserver<Parking>(context, buildProgressDialog(true), getCompositeDisposable()) {

                    @Override
                    public void onHandleSuccess(Parking parking) {
                        Log.e("停车场续租信息请求成功", "停车场ID"+getBundle().getString("id")+"停车场续租信息请求成功"+parking.getStatus());
                        // The list is cleared before refilling, so a repeated load does not stack
                        // duplicate banner images.
                        imgs.clear();
                        imgs.addAll(parking.getImg());
                        initAdsView(imgs);
                        month_money = parking.getMonth_money();
                        tv_single_month_money.setText(month_money + "元/月");
                        // Only a whole-number price sets the initial total here, e.g. "300"
                        // becomes "300.00"; a price that already has a decimal point leaves
                        // total_money as it was until the date picker sets it.
                        if (!month_money.contains(".")) {
                            total_money = month_money + ".00";
                        }

                        tv_total_money.setText(total_money + "元");
                        try {
                            // The server sends Unix seconds, so each value is multiplied by 1000
                            // for milliseconds. A non-numeric field throws NumberFormatException,
                            // is caught here, and leaves the remaining rental texts unset.
                            tv_can_rent_time.setText(TimeUtil.parseDate(Long.parseLong(parking.getStart_time()) * 1000) + "至" + TimeUtil.parseDate(Long.parseLong(parking.getEnd_time()) * 1000));
                            tv_my_rent_time.setText(TimeUtil.parseDate(Long.parseLong(parking.getUser_start_time()) * 1000) + "至" + TimeUtil.parseDate(Long.parseLong(parking.getUser_end_time()) * 1000));
                        }catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Weekend hours of "00:00" to "00:00" are shown as all day rather than as
                        // an empty range.
                        if (parking.getWeekend_stop_time_star().equals("00:00") && parking.getWeekend_stop_time_end().equals("00:00")){
                            tv_parking_time.setText("周一至周五  "+parking.getMonday_stop_time_star()+"到"+parking.getMonday_stop_time_end()+"   "+parking.getMonday_stopb_time_star()+"到"+parking.getMonday_stopb_time_end()+"\n"+"\n"+"周六周日  "+"全天");

                        }else {
                            tv_parking_time.setText("周一至周五  "+parking.getMonday_stop_time_star()+"到"+parking.getMonday_stop_time_end()+"   "+parking.getMonday_stopb_time_star()+"到"+parking.getMonday_stopb_time_end()+"\n"+"\n"+"周六周日  "+parking.getWeekend_stop_time_star()+"到"+parking.getWeekend_stop_time_end());

                        }

                        // The user's lease end, in seconds, decides whether the new period starts
                        // today or right after the current lease.
                        initTime(parking.getUser_end_time());

                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // Passes the current time truncated to whole seconds. The fresh Date in
                        // initTime is then normally later than it, so the renew-from-today branch
                        // runs.
                        initTime("" + System.currentTimeMillis() / 1000);
                    }
                });
    }

    /**
     * Month fields are 1-based, unlike Calendar.MONTH, because every read from Calendar adds 1.
     */
    private int s_year, s_month, s_day, e_year, e_month, e_day;

    /**
     * Sets body, the default one-month period and the picker, then installs the picker callback. A
     * non-numeric end time skips the defaults, leaving body and the s_/e_ fields unchanged.
     */
    private void initTime(String user_end_time) {
        try {
            // Seconds are converted to milliseconds, as in initData.
            Date consulTime = new Date(Long.parseLong(user_end_time) * 1000);
            Date curDate = new Date();
            Calendar curCalendar = Calendar.getInstance();
            Calendar consulCalendar = Calendar.getInstance();
            consulCalendar.setTime(consulTime);
            Log.e("续租时间", "" + curDate + "续租时间" + consulTime + "------" + curDate.after(consulTime));
            // 当前时间晚于已租结束时间时为true
            if (curDate.after(consulTime)) {
                // "1" marks a renewal after the old lease has run out, and "2" marks an extension
                // of a live lease. The value is sent to addorder and to the balance payment
                // screen.
                body = "1";
                // The no-argument picker is built without a starting date, whereas the extension
                // branch passes the lease end date.
                dateSelecterUtil = new DateSelecterUtil(MonthRentActivity.this);
                tvStartTime.setText(curCalendar.get(Calendar.MONTH) + 1 + "月" + (curCalendar.get(Calendar.DAY_OF_MONTH)) + "日");
                tvStartDate.setText(AppUtil.getWeekOfDate(curCalendar.get(Calendar.YEAR), curCalendar.get(Calendar.MONTH) + 1, curCalendar.get(Calendar.DAY_OF_MONTH)));
                s_year = curCalendar.get(Calendar.YEAR);
                s_month = curCalendar.get(Calendar.MONTH) + 1;
                s_day = curCalendar.get(Calendar.DAY_OF_MONTH);

                // Calendar.add clamps to the target month's length, so a day that the next month
                // lacks becomes that month's last day.
                curCalendar.add(Calendar.MONTH, 1);
                tvEndTime.setText(curCalendar.get(Calendar.MONTH) + 1 + "月" + (curCalendar.get(Calendar.DAY_OF_MONTH)) + "日");
                tvEndDate.setText(AppUtil.getWeekOfDate(curCalendar.get(Calendar.YEAR), curCalendar.get(Calendar.MONTH) + 1, curCalendar.get(Calendar.DAY_OF_MONTH)));

                e_year = curCalendar.get(Calendar.YEAR);
                e_month = curCalendar.get(Calendar.MONTH) + 1;
                e_day = curCalendar.get(Calendar.DAY_OF_MONTH);
                Log.e("获取当时年月日", "获取当前body111年月日的值"+s_year+"-"+s_month+"-"+s_day);
                Log.e("获取当时年月日", "获取当body111前年月日的值"+e_year+"-"+e_month+"-"+e_day);
            } else {
                // The picker gets the lease end date itself, before it is moved on by one day
                // below.
                body = "2";
                // 初始化日期
                dateSelecterUtil = new DateSelecterUtil(MonthRentActivity.this, consulCalendar.get(Calendar.YEAR), consulCalendar.get(Calendar.MONTH) + 1, consulCalendar.get(Calendar.DAY_OF_MONTH));
                // In the extension branch, the start is the day after the lease end day.
                consulCalendar.add(Calendar.DAY_OF_MONTH, 1);
                tvStartTime.setText(consulCalendar.get(Calendar.MONTH) + 1 + "月" + consulCalendar.get(Calendar.DAY_OF_MONTH) + "日");
                tvStartDate.setText(AppUtil.getWeekOfDate(consulCalendar.get(Calendar.YEAR), consulCalendar.get(Calendar.MONTH) + 1, consulCalendar.get(Calendar.DAY_OF_MONTH)));
                s_year = consulCalendar.get(Calendar.YEAR);
                s_month = consulCalendar.get(Calendar.MONTH) + 1;
                s_day = consulCalendar.get(Calendar.DAY_OF_MONTH);

                // The default end is one month after the moved start, using the same clamping
                // rule.
                consulCalendar.add(Calendar.MONTH, 1);
                tvEndTime.setText(consulCalendar.get(Calendar.MONTH) + 1 + "月" + consulCalendar.get(Calendar.DAY_OF_MONTH) + "日");
                tvEndDate.setText(AppUtil.getWeekOfDate(consulCalendar.get(Calendar.YEAR), consulCalendar.get(Calendar.MONTH) + 1, consulCalendar.get(Calendar.DAY_OF_MONTH)));

                e_year = consulCalendar.get(Calendar.YEAR);
                e_month = consulCalendar.get(Calendar.MONTH) + 1;
                e_day = consulCalendar.get(Calendar.DAY_OF_MONTH);
                Log.e("获取当时年月日", "获取当前bod222年月日的值"+s_year+"-"+s_month+"-"+s_day);
                Log.e("获取当时年月日", "获取当body222前年月日的值"+e_year+"-"+e_month+"-"+e_day);
            }
        } catch (NumberFormatException e) {
            // 初始化日期
            dateSelecterUtil = new DateSelecterUtil(MonthRentActivity.this);
        }



        // 日期点击回调
        dateSelecterUtil.setTimeListener((startTime, endTime) -> {
            // Both strings are expected as year/month/day joined by "/", with a 1-based month,
            // since the parts go straight into the text views and getWeekOfDate.
            Log.e("++++", startTime + "===" + endTime);
            String startParts[] = startTime.split("/");
            s_year = Integer.parseInt(startParts[0]);
            s_month = Integer.parseInt(startParts[1]);
            s_day = Integer.parseInt(startParts[2]);
            tvStartTime.setText(s_month + "月" + s_day + "日");
            tvStartDate.setText(AppUtil.getWeekOfDate(s_year, s_month, s_day));

            String endParts[] = endTime.split("/");
            Log.e("获取选中的结束时间", "获取选中的结束时间" + endTime);
            Log.e("获取选中的开始时间", "获取选中的开始时间" + startTime);
            e_year = Integer.parseInt(endParts[0]);
            e_month = Integer.parseInt(endParts[1]);
            e_day = Integer.parseInt(endParts[2]);

            tvEndTime.setText(e_month + "月" + e_day + "日");
            tvEndDate.setText(AppUtil.getWeekOfDate(e_year, e_month, e_day));

            // Counts calendar months and ignores the day. For example, start month 11 and end
            // month 2 of the following year gives 2 - 11 + 12 = 3.
            int months = e_month - s_month + (e_year - s_year) * 12;
            tv_month_count.setText("共" + months + "个月");
            // month_money has to be a plain decimal string. Only the parkingInfo success path sets
            // it; without it no price is worked out, and tv_handle asks for the period again.
            if (month_money == null) return;
            // BigDecimal keeps the price times count exact, e.g. "300" times 3 gives 900. A
            // month_money that is not a decimal string makes this constructor throw.
            BigDecimal price = new BigDecimal(month_money);
            BigDecimal count = new BigDecimal(months);
            // "#.##" drops trailing zeros, so 900 is shown as "900", unlike the "300.00" form set
            // in initData.
            DecimalFormat df = new DecimalFormat("#.##");
            BigDecimal money = price.multiply(count);
            total_money = df.format(money);
            tv_total_money.setText(total_money + "元");
        });
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            // Both date rows open the same picker, which returns start and end together through
            // the callback set in initTime.
            case R.id.ll_start_time:
            case R.id.ll_end_time:
                // 日期弹框
                dateSelecterUtil.showPop(clMain);
                break;
            case R.id.tv_parking:
                // The target screen reads its arguments from the "TAG_BUNDLE" extra, with the car
                // park id under "jsonID".
                bundle = new Bundle();
                bundle.putString("jsonID", getBundle().getString("id"));
                bundle.putString("LOCK", "0");
                Intent intent = new Intent(context, USelectParkingActivity.class);
                intent.putExtra("TAG_BUNDLE", bundle);
                // Started for a result with request code 10001.
                startActivityForResult(intent, 10001);
                break;
            case R.id.tv_handle:
                // An empty total means no price has been worked out yet, so no profile check or
                // order is attempted.
                if(total_money.equals("")||total_money.isEmpty()){
                    MyToast.show(context,"请先完善续租时间信息");
                    return;
                }
                panduan();
                break;
        }
    }

    private void panduan() {
        // Rechecks the profile at pay time rather than trusting the cached userBean, then gates
        // payment on verification, agreement and deposit in that order.
        ApiUtil.getApiService().myInfo(userBean.getLogintoken())
                .compose(compose()).subscribe(new BaseObserver<UserBean>(context, buildProgressDialog(true), getCompositeDisposable()) {
            @Override
            public void onHandleSuccess(UserBean bean) {
                Log.e("打印个人资料", "打印个人资料成功");
                // Stored on the activity because the inner parameter of the same name shadows the
                // field.
                MonthRentActivity.this.bean = bean;
                // Authentication 1 means verified. Only then, with agreement and deposit both 1,
                // does payment continue to chooseWay.
                if (bean.getAuthentication() == 1) {
                    if (bean.getAgreement() == 1) {
                        if (bean.getDeposit() == 1) {
                            chooseWay();
                        } else {
                            authentication(3, "您还未缴纳押金，请您缴纳\n后再完成本次交易", "去缴纳");
                        }
                    } else {
                        authentication(2, "您还未同意用户协议，请您同意\n后再完成本次交易", "去同意");
                    }
                } else {
                    // 0 means not verified. Any other value takes the pending path: it still
                    // prompts for a missing agreement or deposit, and with both present it only
                    // shows a waiting toast.
                    if (bean.getAuthentication() == 0) {
                        authentication(1, "您还未认证，请您认证\n后再完成本次交易", "去认证");
                    } else {
                        if (bean.getAgreement() == 1) {
                            if (bean.getDeposit() == 1) {
                                MyToast.show(MonthRentActivity.this.context, "您正在审核中，请审核通过后再完成本次交易");
                            } else {
                                authentication(3, "您还未缴纳押金，请您缴纳\n后再完成本次交易", "去缴纳");
                            }
                        } else {
                            authentication(2, "您还未同意用户协议，请您同意\n后再完成本次交易", "去同意");

                        }
                    }
                }


            }
        });
    }

    private void authentication(int type, String msg, String type_msg) {
        // Type selects the screen opened on confirm: 1 is verification, 2 is the user agreement,
        // and any other value is the deposit page.
        ConfirmDialog dialog = new ConfirmDialog(context, msg).setBtnConfirm(type_msg);
        dialog.setListener(new BaseDialog.IConfirmListener() {
            @Override
            public void onDlgConfirm(BaseDialog dlg) {
                if (type == 1) {
                    startAct(AuthenticationAct.class);
                } else if (type == 2) {
                    startAct(UserAgreementAct.class);
                } else {
                    // The deposit screen takes its header title from this bundle, like this
                    // activity does.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "交押金");
                    startAct(PayDepositActivity.class, bundle);
                }
            }
        });
        dialog.show();
    }


    private void chooseWay() {
        // A bottom sheet offering Alipay, WeChat and balance. The balance row is forced visible
        // because the shared layout also serves other flows.
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View contentView = getLayoutInflater().inflate(R.layout.choose_recharge_way, null);
        contentView.findViewById(R.id.rl_choose_yue).setVisibility(View.VISIBLE);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        TextView tv_alipay = contentView.findViewById(R.id.tv_alipay);
        tv_title.setText("选择支付方式");
        tv_alipay.setText("支付宝支付");
        // The string codes passed to doPay are the pay type sent to addorder: "1" is Alipay and
        // "2" is WeChat.
        contentView.findViewById(R.id.rl_choose_alipay).setOnClickListener(v -> {
            dialog.dismiss();
            doPay("1");
        });
        contentView.findViewById(R.id.rl_choose_wechat).setOnClickListener(v -> {
            dialog.dismiss();
            doPay("2");
        });
        contentView.findViewById(R.id.rl_choose_yue).setOnClickListener(v -> {
            dialog.dismiss();


            // With no pay password in local storage and none on the cached profile, the user must
            // set one first; the order is not placed in that case.
            if (myShare.getString("PAY_PSW") == null && (userBean.getPay_password() == null || userBean.getPay_password().equals(""))) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "pay_in");
                startAct(SetPayPswActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("p_id", getBundle().getString("id"));
                // Dates are sent as TimeUtil conversions of "year.month.day" strings built from
                // the current s_/e_ fields, as in doPay.
                bundle.putString("start_time", TimeUtil.gettimeInMillis(s_year + "." + s_month + "." + s_day));
                bundle.putString("end_time", TimeUtil.gettimeInMillis(e_year + "." + e_month + "." + e_day));
                bundle.putString("money", total_money);
                // "3" is the balance pay type, next to the "1" and "2" codes used in doPay.
                bundle.putString("pay_type", "3");
                bundle.putString("body", body);
                startAct(PayPasswordActivity.class, bundle);
            }
        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(contentView);
        // Read after setContentView, which is when the view has layout params; it is then
        // stretched to full screen width so the sheet spans the bottom edge.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();

    }

    private void doPay(final String finalType) {
        // The start and end times sent to addorder come from the same s_/e_ fields and total_money
        // that the picker last set.
        String end_time = e_year + "." + e_month + "." + e_day + " " + "24:00";
        String start_time = s_year + "-" + s_month + "-" + s_day + " " + "00:00";

        // Places the order. The Recharge response carries either WeChat request fields or an
        // Alipay order string, depending on the type.
        ApiUtil.getApiService()
                .addorder(userBean.getLogintoken(), getBundle().getString("id"), body, TimeUtil.gettimeInMillis(s_year + "." + s_month + "." + s_day), TimeUtil.gettimeInMillis(e_year + "." + e_month + "." + e_day), total_money, finalType)
                .compose(compose())
                .subscribe(new BaseObserver<Recharge>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(Recharge recharge) {
                        // Only types "1" and "2" reach doPay, so exactly one branch runs for each
                        // successful order.
                        if (finalType.equals("2")) {
                            weiXinPay(recharge);
                        }
                        if (finalType.equals("1")) {
                            alipay(recharge.getSdk());
                        }

                    }
                });
    }

    public void weiXinPay(Recharge recharge) {

        Log.e("微信支付===", recharge.toString());

        // Without the WeChat app installed no request is sent and the user only sees a toast.
        if (!isWeiXinAvailable(context)) {
            Toast.makeText(context, "您的手机还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        if (recharge == null) {
            return;
        }
        try {
            // Copies the server-signed prepay fields unchanged into the SDK request; sendReq hands
            // it to the WeChat app.
            PayReq req = new PayReq();
            req.appId = recharge.getAppid();
            req.partnerId = recharge.getMch_id();
            req.prepayId = recharge.getPrepay_id();
            req.nonceStr = recharge.getNonce_str();
            req.timeStamp = recharge.getTimestamp();
            // A fixed package value that WeChat's app payment request expects.
            req.packageValue = "Sign=WXPay";
            req.sign = recharge.getSign();
            MyApplication.api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*微信是否可用*/
    public static boolean isWeiXinAvailable(Context context) {
        // Scans all installed packages for WeChat's package name. An empty or null list counts as
        // not installed.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String packageName = pinfo.get(i).packageName;//找微信包名是不是存在
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Message code used to hand the Alipay result from the pay thread back to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created on the UI thread, so handleMessage runs there and can post events that lead to
     * starting activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Posts "code,title" on the tag payParking subscribes to: 3 for success
                        // and 4 for failure.
                        EventBus.getDefault().post("3,支付成功", "pay_for_parking");
                    } else {
                        EventBus.getDefault().post("4,支付失败", "pay_for_parking");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    private void alipay(String sdk) {

        Log.e("支付宝支付===", sdk);
        final String orderInfo = sdk;   // 订单信息
        // payV2 blocks while the Alipay flow runs, so it is called on a separate thread, and the
        // result goes back through mHandler.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(MonthRentActivity.this);
            // The true argument asks the SDK to show its loading view.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
    private void initAdsView(final List<String> images) {
        // With no images the banner is left unconfigured.
        if (images == null || images.size() == 0) return;
        // The page-change callbacks are intentionally empty; the banner supplies its own dots as
        // the indicator.
        convenientBanner.setPages(() -> new NetworkImageHolderView(), images).setPageIndicator(new int[]{R.drawable.circle1, R.drawable.circle2}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tapping a page opens a full-screen preview of all images, starting at the tapped one.
        // Each stored name is turned into a full URL by prepending the server base path.
        convenientBanner.setOnItemClickListener(position -> {
            List<LocalMedia> selectList = new ArrayList<>();
            for (String img : images) {
                LocalMedia media = new LocalMedia();
                media.setPath("http://admin.parking.example/" + img);
                selectList.add(media);
            }
            PictureSelector.create(MonthRentActivity.this).externalPicturePreview(position, selectList);
        });
    }

    //开始自动翻页
    @Override
    public void onResume() {
        // Pages change every 5000 ms while the activity is visible.
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(5000);
    }

    //停止自动翻页
    @Override
    public void onPause() {
        // Paired with startTurning in onResume, so paging stops while the screen is hidden.
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    //接收支付结果
    @Subscriber(tag = "pay_for_parking")
    public void payParking(String type) {
        // Expects "code,title", e.g. "3,支付成功" gives payType 3 and that title.
        String[] ss = type.split(",");
        Bundle bundle = new Bundle();
        bundle.putInt("payType", Integer.parseInt(ss[0]));
        bundle.putString("title", ss[1]);
        startAct(PayResultActivity.class, bundle);

        // Closes this form once the result screen opens, so going back does not return to a paid
        // or failed order.
        finish();
    }


}
