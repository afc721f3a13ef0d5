/*
 * Shows one help entry as plain text. initView reads the entry id and title from the intent and
 * logs the id, and initData fetches that entry by id. The body is placed straight into a TextView,
 * so any HTML markup in it shows as raw text.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.Agreement;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;

public class UserHelpActivitys extends BaseActivity {

    @BindView(R.id.t_content)
    TextView t_content;

    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_helps);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("IDHELP");
        String name = getIntent().getStringExtra("NAMEHELP");
        setHeaderLeft(R.mipmap.ic_back);
        setTitle(name);
        Log.e("获取ID", "获取ID" + id);
    }

    @Override
    public void initData() {
        Log.e("获取ID", "获取ID请求" + id);
        ApiUtil.getApiService().protocol(id)
                .compose(compose())
                .subscribe(new BaseObserver<Agreement>(context, null, getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(Agreement entry) {
                        Log.e("请求成功", "请求成功" + entry);
                        // There is no emptiness check: null content is shown as the text "null"
                        // because of the string concatenation.
                        t_content.setText(""+entry.getContext());

                    }
                });
    }

    @Override
    public void onViewClick(View view) {

    }

}
