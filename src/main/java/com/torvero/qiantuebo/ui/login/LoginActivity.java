package com.torvero.qiantuebo.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.MainActivity;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in with phone and password. The user data the server returns is kept as JSON under
 * myShare "USER_DATA", where every screen reads the logged-in user; then the screen closes
 * (opening the main screen when it was the last one left).
 */
public class LoginActivity extends BaseActivity {
    EditText et_phone, et_password;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_login);
        et_phone = getView(R.id.et_phone);
        et_password = getView(R.id.et_password);
    }

    @Override
    public void initView() {
        setTitle("登录");
        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                String phone = et_phone.getText().toString().trim();
                String password = et_password.getText().toString();
                if (AppUtil.isEmpty(phone)) {
                    MyToast.show(context, "请输入手机号！");
                    return;
                }
                if (!AppUtil.isMobile(phone)) {
                    MyToast.show(context, "请输入正确的手机号！");
                    return;
                }
                if (AppUtil.isEmpty(password)) {
                    MyToast.show(context, "请输入密码！");
                    return;
                }
                login(phone, password);
                break;
            default:
                break;
        }
    }

    private void login(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        ApiUtil.getApiService()
                .login(params)
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        myShare.putString("USER_DATA", data);
                        // After a logout no screen is left behind this one: open the main screen.
                        if (isTaskRoot()) startAct(MainActivity.class);
                        finish();
                    }
                });
    }
}
