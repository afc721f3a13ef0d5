/*
 * Sets a pay password in two steps on one PasswordInputEdt. The first complete entry is kept in
 * psw1, the field is cleared and the title switches to the confirm prompt, and the second entry
 * must match it. A match sends the password with the login token, and on success stores only a
 * flag saying a password exists, may forward to PayPasswordActivity, then finishes. A mismatch
 * shows a hint and returns to the first step.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.home.PayPasswordActivity;
import com.torvero.qiantuebo.utils.baseutils.MyToast;
import com.torvero.qiantuebo.view.PasswordInputEdt;

public class SetPayPswActivity extends BaseActivity {
    @BindView(R.id.edt)
    PasswordInputEdt edt;
    @BindView(R.id.tv_hint)
    TextView tv_hint;

    private String title;
    /**
     * Holds the first entry in memory between the two steps; it is overwritten whenever the user
     * starts over.
     */
    private String psw1;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_set_pay_psw);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        title = "设置支付密码";
        setTitle(title);
        setHeaderLeft(R.mipmap.ic_back);

        edt.setOnInputOverListener(text -> {
            // The title string doubles as the step state: "设置支付密码" means first entry, and any
            // other value means confirmation.
            if (title.equals("设置支付密码")) {
                psw1 = text;
                edt.clear();
                title = "确认支付密码";
                setTitle(title);
            } else {
                if (psw1.equals(text)) {
                    ApiUtil.getApiService().UpPayPwd(userBean.getLogintoken(), text)
                            .compose(compose())
                            .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                                @Override
                                public void onHandleSuccess(String string) {
                                    MyToast.show(SetPayPswActivity.this.context, "设置成功！");
                                    // Only that a pay password is set is kept here, never the password.
                                    myShare.putString("PAY_PSW", "1");
                                    // A non-null "type" in the launch bundle starts
                                    // PayPasswordActivity with no extras. Otherwise page == 1
                                    // forwards the whole bundle, and with neither the screen
                                    // simply closes.
                                    if (getBundle() != null && getBundle().getString("type") != null) {
                                        startAct(PayPasswordActivity.class);
                                    } else if (getBundle() != null && getBundle().getInt("page", 0) == 1) {
                                        startAct(PayPasswordActivity.class, getBundle());
                                    }
                                    finish();
                                }
                            });
                } else {
                    // Returns to the first step. This hint stays visible through the retry,
                    // because nothing shown here clears it.
                    tv_hint.setText("与第一次输入密码不符");
                    title = "设置支付密码";
                    setTitle(title);
                    edt.clear();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View view) {

    }
}
