/*
 * Shows one help entry as a web page. initView reads the entry id and title from the launching
 * intent, and initData sends that stored id to the protocol request, so it relies on initView
 * having run first. The response's HTML body is rendered into the bound web view. onCreate must
 * bind the views before either step touches webView.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.adapter.UserhelpAdapter;
import com.torvero.qiantuebo.bean.Agreement;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.web.MyWebView;

public class UseHelpActivity extends BaseActivity {
    @BindView(R.id.bridge_webview)
    MyWebView webView;
    private String id;
    UserhelpAdapter userhelpAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_use_help);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("IDHELP");
        String name = getIntent().getStringExtra("NAMEHELP");
        // Appending an empty string turns a missing NAMEHELP extra into the text "null" instead of
        // passing null to setTitle.
        setTitle(name + "");
        setHeaderLeft(R.mipmap.ic_back);

    }

    @Override
    public void initData() {
        // The web view is prepared before the request starts, so it is ready when the response
        // arrives.
        webView.initWebView();
        ApiUtil.getApiService().protocol(id)
                .compose(compose())
                .subscribe(new BaseObserver<Agreement>(context, null, getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(Agreement entry) {
                        // TextUtils.isEmpty covers both null and "" content, and either case
                        // leaves the page blank.
                        if (!TextUtils.isEmpty(entry.getContext())) {
                            webView.getSettings().setDefaultTextEncodingName("UTF-8");
                            // The charset is given in the MIME type, so the HTML is read as UTF-8.
                            webView.loadData(entry.getContext(), "text/html; charset=UTF-8", null);
                        }
                    }
                });
    }

    @Override
    public void onViewClick(View view) {

    }

}
