/*
 * Lets the user either recharge a balance or, when the launch bundle's "type" is "提现", request a
 * withdrawal, choosing Alipay or WeChat in a bottom dialog. A tap on tv_recharge checks the input
 * and calls the API. A withdrawal request completes at that point, while a recharge returns order
 * data that goes to the chosen payment SDK. Results are posted as "code,title" strings under the
 * EventBus tag "account_change", and AccountChange turns each one into a PayResultActivity launch
 * and closes this screen. The field types carries the chosen channel from the dialog to the click
 * handler and the API callbacks.
 */
package com.torvero.qiantuebo.ui.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.alipay.PayResult;
import com.torvero.qiantuebo.bean.Recharge;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.common.MyApplication;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.home.PayResultActivity;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RechargeActivity extends BaseActivity {


    @BindView(R.id.iv_pay_icon)
    ImageView iv_pay_icon;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_recharge)
    TextView tv_recharge;
    @BindView(R.id.et_money)
    EditText et_money;
    @BindView(R.id.et_account)
    EditText et_account;

    /**
     * Only the chooseWay dialog changes this value. It is sent as the recharge channel and mapped
     * to an account type for withdrawals, so a user who never opens the dialog goes through
     * Alipay.
     */
    private String types = "alpay";// "alpay" 支付宝，"wx" 微信
    /**
     * Only the exact value "提现" selects withdrawal mode; null or any other value means recharge.
     */
    private String type;

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created during construction on the main thread, so messages from the worker thread started
     * in alipay() are handled on the main looper, where the status check and EventBus post run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both outcomes reach AccountChange: the number before the comma becomes
                        // payType (3 here, 4 below) and the text after it becomes the result
                        // title.
                        EventBus.getDefault().post("3,充值成功", "account_change");
                    } else {
                        EventBus.getDefault().post("4,充值失败", "account_change");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        type = getBundle().getString("type");
        if (type != null && type.equals("提现")) {
            setTitle("提现");
            // The account field is shown only for withdrawals. In recharge mode its text is still
            // read in onViewClick but is never checked or sent.
            et_account.setVisibility(View.VISIBLE);
            tv_recharge.setText("确认提现");
            et_money.setHint("输入提现金额");
        } else {
            setTitle("充值");
        }
        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_recharge_way:
                chooseWay(type);
                break;
            case R.id.tv_recharge:
                String money = et_money.getText().toString();
                String account = et_account.getText().toString();
                // Checks run in order (account, then empty amount, then positive amount), and the
                // first failure shows a toast and returns without sending a request.
                if (type != null && type.equals("提现") && AppUtil.isEmpty(account)) {
                    MyToast.show(context, "请输入账户");
                    return;
                }
                if (AppUtil.isEmpty(money)) {
                    MyToast.show(context, "请输入金额");
                    return;
                }
                // Parsing only validates: the API receives the raw text money, not amount. For
                // example, "0.00" parses to 0.0 and is rejected, while ".5" passes and is sent as
                // ".5".
                double amount;
                try {
                    amount = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    amount = 0; // not a number, such as a lone "."
                }
                if (amount <= 0) {
                    MyToast.show(context, "金额需大于0");
                    return;
                }
                if (type != null && type.equals("提现")) {
                    String account_type = "";
                    String account_name = "";
                    // Maps the channel to the server's account type: Alipay sends "2", and
                    // anything else (only "wx" can be set) sends "3", each with its display name.
                    if (types.equals("alpay")) {
                        account_type = "2";
                        account_name = "支付宝";
                    } else {
                        account_type = "3";
                        account_name = "微信";
                    }
                    ApiUtil.getApiService().withdrawals(account_type, money, account, account_name)
                            .compose(compose())
                            .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                                @Override
                                public void onHandleSuccess(String string) {
                                    // A withdrawal needs no client-side payment, so success goes
                                    // straight to the result screen with payType 5.
                                    EventBus.getDefault().post("5,提现申请", "account_change");
                                }
                            });
                } else {
                    ApiUtil.getApiService().addRecharge((userBean.getLogintoken()), types, "充值", money)
                            .compose(compose())
                            .subscribe(new BaseObserver<Recharge>(context, buildProgressDialog(true), getCompositeDisposable()) {
                                @Override
                                public void onHandleSuccess(Recharge recharge) {
                                    // types is read when the response arrives, not when the button
                                    // was tapped. Only one branch can match, because types is only
                                    // ever "alpay" or "wx".
                                    if (types.equals("wx")) {
                                        weiXinPay(recharge);
                                    }
                                    if (types.equals("alpay")) {
                                        alipay(recharge.getSdk());
                                    }
                                }
                            });

                }
                break;
        }
    }


    /**
     * 微信支付
     */
    public void weiXinPay(Recharge recharge) {
        Log.e("微信支付===", recharge.toString());
        // 判断是否是手机安装微信
        if (!isWeiXinAvailable(context)) {
            Toast.makeText(context, "您的手机还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // 判断支付数据是否为空
        if (null == recharge) {
            return;
        } else {
            // 封装请求参数
            try {
                PayReq req = new PayReq();
                req.appId = recharge.getAppid();
                req.partnerId = recharge.getMch_id();
                req.prepayId = recharge.getPrepay_id();
                req.nonceStr = recharge.getNonce_str();
                req.timeStamp = recharge.getTimestamp();
                // The package value is fixed, while the signature comes from the server rather
                // than being computed on the device.
                req.packageValue = "Sign=WXPay";
                req.sign = recharge.getSign();
                // 调用微信支付api
                MyApplication.api.sendReq(req);
            } catch (Exception e) {
                // Any failure while building or sending the request is only logged. The user sees
                // no message and no account_change event is posted.
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否是手机安装微信
     */
    public static boolean isWeiXinAvailable(Context context) {
        // 得到packagemanager对象
        PackageManager mPackage = context.getPackageManager();
        // 获取安装的包列表
        List<PackageInfo> pinfo = mPackage.getInstalledPackages(0);
        // 判断是否有安装包
        if (pinfo != null) {
            // Scans every installed package for the exact WeChat package name; it returns false
            // when the list is null or nothing matches.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // 判断是不是该安装包
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void alipay(String sdk) {
        Log.e("支付宝支付===", sdk);
        final String orderInfo = sdk;   // 订单信息

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
        // returns through mHandler tagged with SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The parameter type shadows the field and only changes the dialog title. Only the one of iv1
     * and iv2 that matches the current types is visible, and picking a row updates types plus the
     * icon and label on the main screen.
     */
    private void chooseWay(String type) {
        final Dialog mPop = new Dialog(this, R.style.BottomDialog);
        View payWayView = getLayoutInflater().inflate(R.layout.choose_recharge_way, null);
        TextView tv_title = payWayView.findViewById(R.id.tv_title);
        if (type != null && type.equals("提现")) {
            tv_title.setText("选择提现方式");
        }
        if (types.equals("alpay")) {
            payWayView.findViewById(R.id.iv1).setVisibility(View.VISIBLE);
            payWayView.findViewById(R.id.iv2).setVisibility(View.INVISIBLE);
        } else {
            payWayView.findViewById(R.id.iv1).setVisibility(View.INVISIBLE);
            payWayView.findViewById(R.id.iv2).setVisibility(View.VISIBLE);
        }
        payWayView.findViewById(R.id.rl_choose_alipay).setOnClickListener(v -> {
            mPop.dismiss();
            types = "alpay";
            iv_pay_icon.setImageResource(R.mipmap.alipay);
            tv_name.setText("支付宝");
        });
        payWayView.findViewById(R.id.rl_choose_wechat).setOnClickListener(v -> {
            mPop.dismiss();
            types = "wx";
            iv_pay_icon.setImageResource(R.mipmap.wechat);
            tv_name.setText("微信支付");
        });
        payWayView.findViewById(R.id.iv_close).setOnClickListener(v -> mPop.dismiss());
        mPop.setContentView(payWayView);

        // Layout params exist only after setContentView attaches the view with match-parent
        // params. The view was inflated with no parent, so reading them earlier gives null.
        ViewGroup.LayoutParams layoutParams = payWayView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        payWayView.setLayoutParams(layoutParams);

        Window mWindow = mPop.getWindow();
        // 弹窗位于底部
        mPop.getWindow().setGravity(Gravity.BOTTOM);
        // 点击外围可消失
        mPop.setCanceledOnTouchOutside(true);
        // 设置弹窗动画
        mWindow.setWindowAnimations(R.style.BottomDialog_Animation);

        mPop.show();
    }

    @Subscriber(tag = "account_change")
    public void AccountChange(String value) {
        // For example, "3,充值成功" yields payType 3 and the title 充值成功. The screen then finishes so
        // that back navigation skips it.
        String[] str = value.split(",");
        Bundle bundle = new Bundle();
        bundle.putInt("payType", Integer.parseInt(str[0]));
        bundle.putString("title", str[1]);
        startAct(PayResultActivity.class, bundle);
        finish();
    }
}
