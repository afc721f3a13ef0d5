/*
 * Screen for editing the user's nickname. It fills the field from the "content" bundle value and
 * checks the input on save. It then sends the nickname with the login token to upUserDetai; on
 * success it sets two refresh flags on the app object and closes.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.util.HashMap;
import java.util.Map;

//编辑昵称
public class EditInfoActivity extends BaseActivity {
    @BindView(R.id.et_nickname)
    EditText et_nickname;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("昵称");
        setHeaderLeft(R.mipmap.ic_back);
        String content = getBundle().getString("content");
        // Content equal to the screen title is skipped, which leaves the field empty.
        if (content != null && !content.equals("昵称"))
            et_nickname.setText(content);
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                String s = et_nickname.getText().toString();
                // Empty input, and input shorter than 2 characters, is rejected with a toast
                // before any request is sent.
                if (AppUtil.isEmpty(s)) {
                    MyToast.show(context, "请输入昵称！");
                    return;
                }else if (s.length()<2){
                    MyToast.show(context, "昵称最小长度需大于2小于8");
                    return;
                }
                // The parameters go as a plain map keyed by the server field names logintoken and
                // nickname.
                Map<String, String> params = new HashMap<>();
                params.put("logintoken", userBean.getLogintoken());
                params.put("nickname", et_nickname.getText().toString());
                ApiUtil.getApiService()
                        .upUserDetai(params)
                        .compose(compose())
                        .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                            @Override
                            public void onHandleSuccess(String s) {
                                // Both flags are stored on the app object before finish(), so
                                // other screens can read them.
                                getApp().putValue("refresh_thirdly", true);
                                getApp().putValue("refresh", true);
                                finish();
                            }
                        });
                break;
        }
    }

    @Override
    public void initData() {

    }
}
