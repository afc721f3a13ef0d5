/*
 * Lets the signed-in user confirm the account's own phone number with an SMS code before going on
 * to SetPayPswActivity. The code button checks the typed number and requires it to equal
 * userBean's phone. It then calls sendCode and, once that succeeds, starts a 60-second countdown.
 * canSendCode blocks the button from the moment a send starts until the countdown ends or the
 * request fails. The next button repeats the phone checks, requires a 4-character code and calls
 * codey; only success opens SetPayPswActivity. Two text watchers keep next enabled only while the
 * phone passes isMobile and the code has exactly four characters.
 */
package com.torvero.qiantuebo.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.my.SetPayPswActivity;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

public class PayPWForgetActivity extends BaseActivity {
    /**
     * Latest input text, written both by the text watchers and by the click handler, so the
     * watchers and the click handler read the same values.
     */
    String phone;
    String verify;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.ll_verify)
    LinearLayout llVerify;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Send gate: cleared just before a send request and set again only by a failed request or the
     * countdown's onFinish.
     */
    private boolean canSendCode = true;

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_verify:
                // Taps during a pending request or a running countdown do nothing.
                if (!canSendCode) return;
                phone = etPhone.getText().toString();
                if (AppUtil.isEmpty(phone)) {
                    MyToast.show(context, "请输入手机号！");
                    return;
                }
                if (!AppUtil.isMobile(phone)) {
                    MyToast.show(context, "请输入正确的手机号！");
                    return;
                }

                // Only an exact string match with the stored account phone passes, so a valid but
                // different number is refused here.
                String phones = userBean.getPhone();
                if (!phones.equals(phone)) {
                    MyToast.show(context, "请输入当前账户的手机号！");
                    return;
                }

                // Cleared before the request goes out, so a double tap cannot fire two sends while
                // the first is still pending.
                canSendCode = false;

                sendMessage(phone);
                break;
            case R.id.tv_next:
                phone = etPhone.getText().toString();
                verify = etVerify.getText().toString();
                if (AppUtil.isEmpty(phone)) {
                    MyToast.show(context, "请输入手机号！");
                    return;
                }
                if (!AppUtil.isMobile(phone)) {
                    MyToast.show(context, "请输入正确的手机号！");
                    return;
                }
                String s = userBean.getPhone();
                if (!s.equals(phone)) {
                    MyToast.show(context, "请输入当前账户的手机号！");
                    return;
                }
                if (AppUtil.isEmpty(verify)) {
                    MyToast.show(context, "请输入验证码！");
                    return;
                }
                // For example, "12345" passes the empty check but is stopped here with the 4-digit
                // message.
                if (verify.length() != 4) {
                    MyToast.show(context, "请输入4位验证码！");
                    return;
                }
                forget(phone, verify);
                break;
            default:
                break;
        }
    }

    /**
     * 校验验证码后进入重置密码
     */
    private void forget(String phone, String verify) {
        // Only onHandleSuccess is overridden, so the screen moves on to SetPayPswActivity only
        // when the code check call succeeds.
        ApiUtil.getApiService().codey(verify)
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        startAct(SetPayPswActivity.class);
                    }
                });
    }

    private void sendMessage(String phone) {
        ApiUtil.getApiService()
                .sendCode(phone, "2")
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        MyToast.show(context, "短信发送成功");
                        // The countdown starts only after the server confirms the send, and
                        // canSendCode stays false until onFinish.
                        timer.start();
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // Restores the gate after a failed send so the user can retry; the super
                        // call keeps BaseObserver's own error handling.
                        canSendCode = true;

                    }
                });
    }

    /**
     * Runs 60,000 ms with a tick every 1,000 ms. The label shows whole seconds left by integer
     * division, e.g. 59,400 ms shows "59s".
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Once the activity is finishing, cancel stops later ticks; this tick still updates
            // the label.
            if (isFinishing()) {
                timer.cancel();
            }
            tvVerify.setText((millisUntilFinished / 1000) + "s");
            tvVerify.setTextColor(Color.parseColor("#3E3E3E"));
            tvVerify.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
        }

        @Override
        public void onFinish() {
            if (isFinishing()) {
                timer.cancel();
            }
            // Re-opens the gate and restores the button's normal look so a new code can be
            // requested.
            canSendCode = true;
            tvVerify.setText("重新获取");
            tvVerify.setTextColor(Color.parseColor("#F5F5F5"));
            tvVerify.setBackgroundResource(R.drawable.sharp_btn_gradient);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_paypwforget);
        ButterKnife.bind(this);
        // Adds this screen to the app's activity list; onDestroy removes it.
        getApp().getAct().add(this);
    }

    @Override
    public void initView() {
        setTitle("找回支付密码");
        setHeaderLeft(R.mipmap.ic_back);


        // next starts disabled, and only the watchers below turn it on.
        tvNext.setEnabled(false);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();

                // Short-circuit order matters: verify.length() is reached only after
                // isNoEmpty(verify) returned true, and verify is unset until the code field is
                // first edited.
                if (!AppUtil.isMobile(phone) || !AppUtil.isNoEmpty(verify) || verify.length() != 4) {
                    tvNext.setEnabled(false);
                    tvNext.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
                } else {
                    tvNext.setBackgroundResource(R.drawable.sharp_btn_gradient);
                    tvNext.setEnabled(true);
                }

            }
        });

        etVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verify = s.toString();

                // Same rule as the phone watcher, so the button state follows whichever field
                // changed last.
                if (!AppUtil.isMobile(phone) || !AppUtil.isNoEmpty(verify) || verify.length() != 4) {
                    tvNext.setEnabled(false);
                    tvNext.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
                } else {
                    tvNext.setBackgroundResource(R.drawable.sharp_btn_gradient);
                    tvNext.setEnabled(true);
                }

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so no tick updates tvVerify after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        getApp().removeThisAct(this);
    }
}
