/*
 * Screen that either pays a deposit or asks for a deposit refund, chosen by the "title" bundle
 * string read in initView. In deposit mode, confirm calls the addRecharge API with the chosen way
 * and hands the reply to the WeChat or Alipay SDK; balance payment goes to a password screen
 * instead. In refund mode, confirm calls returnDeposit. The chosen way is kept in the types field
 * and is changed by the bottom-sheet dialog in chooseWay. Alipay runs on a worker thread and
 * reports back through mHandler, which posts an EventBus event tagged "deposit"; the deposit
 * subscriber shows it as a toast and calls finish().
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.torvero.qiantuebo.ui.home.PayPasswordActivity;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

//交押金
public class DepositActivity extends BaseActivity {
    private String title;
    /**
     * Current payment way, one of "alpay", "wx" or "yue". It starts as Alipay and only the
     * chooseWay dialog changes it. Any value other than "alpay" or "wx" is treated as balance
     * payment in onViewClick.
     */
    private String types = "alpay";
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.rl_choose_way)
    RelativeLayout rl_choose_way;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.iv_pay_icon)
    ImageView iv_pay_icon;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // The title comes from the launching bundle. When it is null, neither the way row nor the
        // hint is shown and confirm does nothing.
        title = getBundle().getString("title");
        setTitle(title);
        if (title != null) {
            // Deposit mode shows the payment-way row. Any other non-null title is treated as
            // refund mode and shows the hint instead.
            if (title.equals("交押金")) {
                rl_choose_way.setVisibility(View.VISIBLE);
            } else {
                tv_hint.setVisibility(View.VISIBLE);
            }
        }
        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (title == null) return;
                if (title.equals("交押金")) {
                    // Alipay and WeChat first go through the server: addRecharge creates a
                    // recharge with the fixed amount "300" and returns the data the SDK needs.
                    if (types.equals("alpay") || types.equals("wx")) //去支付
                        ApiUtil.getApiService()
                                .addRecharge(userBean.getLogintoken(), types, "交押金", "300")
                                .compose(compose())
                                .subscribe(new BaseObserver<Recharge>(context, buildProgressDialog(true), getCompositeDisposable()) {
                                    @Override
                                    public void onHandleSuccess(Recharge recharge) {
                                        // types is read again inside the callback, so the way used
                                        // is the one selected when the response arrives, not when
                                        // the button was clicked.
                                        if (types.equals("wx")) {
                                            weiXinPay(recharge);
                                        }
                                        if (types.equals("alpay")) {
                                            alipay(recharge.getSdk());
                                        }
                                    }
                                });
                    else { //余额支付
                        // A pay password counts as existing if one is stored locally or the user
                        // record has a non-empty one. Only when both are absent does the user go
                        // to SetPayPswActivity with type "pay_in".
                        String psw = myShare.getString("PAY_PSW");
                        if (psw == null && (userBean.getPay_password() == null || userBean.getPay_password().equals(""))) { //没有设置支付密码
                            Bundle b = new Bundle();
                            b.putString("type", "pay_in");
                            startAct(SetPayPswActivity.class, b);
                        } else startAct(PayPasswordActivity.class);
                    }
                } else { //退押金
                    // Refund mode: on success it shows a toast, posts an event tagged
                    // "account_change", then closes the screen.
                    ApiUtil.getApiService()
                            .returnDeposit(userBean.getLogintoken())
                            .compose(compose())
                            .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                                @Override
                                public void onHandleSuccess(String s) {
                                    MyToast.show(context, "退押金发起成功");
                                    EventBus.getDefault().post("退还", "account_change");
                                    finish();
                                }
                            });
                }

                break;
            case R.id.rl_choose_way:
                chooseWay(types);
                break;
        }
    }

    //微信支付
    public void weiXinPay(Recharge weixinResultBean) {
        Log.e("微信支付===", weixinResultBean.toString());
        // Checks the installed packages before building the request. Without the WeChat app the
        // user gets a toast and nothing is sent.
        if (!isWeiXinAvailable(context)) {
            Toast.makeText(context, "您的手机还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        if (weixinResultBean == null) {
            return;
        }
        try {
            // Copies the server-supplied fields into a PayReq and sends it through the shared
            // MyApplication.api. This method does not wait for a payment result.
            PayReq req = new PayReq();
            req.appId = weixinResultBean.getAppid();
            //微信支付商户号
            req.partnerId = weixinResultBean.getMch_id();
            //预支付交易会话ID
            req.prepayId = weixinResultBean.getPrepay_id();
            //随机字符串
            req.nonceStr = weixinResultBean.getNonce_str();
            //时间戳
            req.timeStamp = weixinResultBean.getTimestamp();
            //扩展字段/暂填写固定值  @package
            req.packageValue = "Sign=WXPay";
            //签名
            req.sign = weixinResultBean.getSign();
            //打开微信
            MyApplication.api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断微信是否可用
     */
    public static boolean isWeiXinAvailable(Context context) {
        // Walks every installed package and returns true on the first exact match of the WeChat
        // package name. A null list gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 支付宝支付
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Receives the Alipay result on the main thread. Only messages whose what equals SDK_PAY_FLAG
     * are handled, and msg.obj must be the map returned by payV2.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than the success code counts as failure. Both branches post
                    // on the "deposit" tag, so deposit() shows the text and finishes either way.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        EventBus.getDefault().post("缴纳押金成功", "deposit");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        EventBus.getDefault().post("缴纳押金失败", "deposit");
                    }
                    break;
                }
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map goes
     * back as a Message to mHandler, which was created on the main thread.
     */
    private void alipay(final String orderInfo) {
        Log.e("支付宝支付===", orderInfo);
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(DepositActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Bottom sheet listing Alipay, WeChat and balance. It marks the current way s by making only
     * one of iv1, iv2 or iv3 visible; any s other than "alpay" or "wx" marks balance.
     */
    private void chooseWay(String s) {
        Dialog dlg = new Dialog(this, R.style.BottomDialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.choose_recharge_way, null);
        view.findViewById(R.id.rl_choose_yue).setVisibility(View.VISIBLE);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("选择支付方式");
        if (s.equals("alpay")) {
            view.findViewById(R.id.iv1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv2).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.iv3).setVisibility(View.INVISIBLE);
        } else if (s.equals("wx")) {
            view.findViewById(R.id.iv1).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.iv2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv3).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.iv1).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.iv2).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.iv3).setVisibility(View.VISIBLE);
        }
        // Each row closes the dialog, updates types, and changes the icon and name shown on the
        // page, so the next confirm uses the new way.
        view.findViewById(R.id.rl_choose_alipay).setOnClickListener(v -> {
            dlg.dismiss();
            types = "alpay";
            iv_pay_icon.setImageResource(R.mipmap.alipay);
            tv_name.setText("支付宝");
        });
        view.findViewById(R.id.rl_choose_wechat).setOnClickListener(v -> {
            dlg.dismiss();
            types = "wx";
            iv_pay_icon.setImageResource(R.mipmap.wechat);
            tv_name.setText("微信");
        });
        view.findViewById(R.id.rl_choose_yue).setOnClickListener(v -> {
            dlg.dismiss();
            types = "yue";
            iv_pay_icon.setImageResource(R.mipmap.wallet_pic);
            tv_name.setText("余额");
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dlg.dismiss());
        dlg.setContentView(view);
        // Layout params are read only after setContentView, because a view inflated with a null
        // parent has none until it is added. The width is then stretched to the full screen width.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        Window dialogWindow = dlg.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dlg.setCanceledOnTouchOutside(true);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        dlg.show();
    }

    /**
     * Handles the text posted on the "deposit" tag: it shows the text and closes the screen.
     */
    @Subscriber(tag = "deposit")
    public void deposit(String s) {
        MyToast.show(context, s);
        finish();
    }

    @Override
    public void initData() {

    }
}
