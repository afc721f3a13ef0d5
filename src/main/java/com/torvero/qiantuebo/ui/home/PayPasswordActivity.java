/*
 * Collects a six-digit pay password and uses it for one of three requests, chosen by the extras
 * the screen was opened with. With no extras bundle it calls deposit. With a bundle whose s_id is
 * non-null it calls addorder_Short; otherwise it calls addorder_1. Both order paths send the same
 * form fields (plus s_id for the short one). On success each either opens PayResultActivity when
 * page is 1, or posts a pay_for_parking event and finishes. The forget link opens
 * PayPWForgetActivity.
 */
package com.torvero.qiantuebo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.maning.pswedittextlibrary.MNPasswordEditText;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.baseutils.ComUtil;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class PayPasswordActivity extends BaseActivity {

    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.et_password)
    MNPasswordEditText etPassword;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget:
                startAct(PayPWForgetActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_password);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("输入支付密码");
        setHeaderLeft(R.mipmap.ic_back);
        // The listener fires on every change, and a request is sent only when the entry reaches
        // exactly six characters.
        etPassword.setOnPasswordChangeListener(password -> {
            if (password.length() == 6) {
                // A missing extras bundle selects the deposit path.
                if (getBundle() != null) {
                    // An exception thrown while reading extras or while starting the short order
                    // falls back to the regular order path.
                    try {
                        Log.e("短期","短期"+getBundle().toString());
                        Log.e("短期预定","短期预定"+getBundle().getString("s_id"));
                        if (getBundle().getString("s_id") != null){
                            // 带 s_id 的短期预定
                            goToPays(getBundle(), password);
                        } else {
                            goToPay(getBundle(), password);
                        }

                    } catch (Exception e) {
                        goToPay(getBundle(), password);
                    }
                } else {
                    // 无参数时交纳押金
                    gotoPayDeposit(password);
                }

            }
        });
        // Opens the soft keyboard on the password field so typing can start at once.
        ComUtil.showSoftInputFromWindow(this, etPassword);
    }

    private void gotoPayDeposit(String password) {
        ApiUtil.getApiService()
                .deposit(userBean.getLogintoken(), password,"300")
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        // Posts under the "deposit" tag, so only EventBus subscribers registered
                        // for that tag receive it; then this screen closes.
                        EventBus.getDefault().post("缴纳押金成功", "deposit");
                        finish();
                    }
                });
    }

    @Override
    public void initData() {

    }

    /**
     * 支付
     */
    private void goToPay(Bundle bundle, String psw) {
        Map<String, String> map = new HashMap<>();
        // Bundle.getString returns null for an absent key, so a missing extra becomes a null value
        // in the form map.
        map.put("p_id", bundle.getString("p_id"));
        map.put("start_time", bundle.getString("start_time"));
        map.put("end_time", bundle.getString("end_time"));
        map.put("money", bundle.getString("money"));
        map.put("pay_type", bundle.getString("pay_type"));
        map.put("body", bundle.getString("body"));
        map.put("pay_password", psw);


        ApiUtil.getApiService()
                .addorder_1(map)
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        // bundle is the method parameter captured by the observer; page defaults
                        // to 0, which takes the event path.
                        if (bundle.getInt("page", 0) == 1) {
                            // payType 1 makes PayResultActivity show success and, on back, go to
                            // MainActivity; this screen stays open on that path.
                            Bundle bundle = new Bundle();
                            bundle.putInt("payType", 1);
                            bundle.putString("title", "支付成功");
                            startAct(PayResultActivity.class, bundle);
                        } else {
                            // Listeners on the "pay_for_parking" tag get the message, and this
                            // screen closes.
                            EventBus.getDefault().post("3,支付成功", "pay_for_parking");
                            finish();
                        }
                    }
                });
    }


    /**
     * 支付-短期预定进来的
     */
    private void goToPays(Bundle bundle, String psw) {
        Log.e("短期买入","短期买入------------"+bundle.toString());
        Map<String, String> map = new HashMap<>();
        map.put("p_id", bundle.getString("p_id"));
        // s_id is the only field added beyond what goToPay sends.
        map.put("s_id", bundle.getString("s_id"));
        map.put("start_time", bundle.getString("start_time"));
        map.put("end_time", bundle.getString("end_time"));
        map.put("money", bundle.getString("money"));
        map.put("pay_type", bundle.getString("pay_type"));
        map.put("body", bundle.getString("body"));
        map.put("pay_password", psw);


        ApiUtil.getApiService()
                .addorder_Short(map)
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        Log.e("短期预定成功","短期预定成功"+s);
                        // Same result routing as goToPay: page 1 opens the result screen, and
                        // anything else posts the event and finishes.
                        if (bundle.getInt("page", 0) == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("payType", 1);
                            bundle.putString("title", "支付成功");
                            startAct(PayResultActivity.class, bundle);
                        } else {
                            EventBus.getDefault().post("3,支付成功", "pay_for_parking");
                            finish();
                        }
                    }
                });
    }
}
