/*
 * Shows an agreement's HTML text in a web view. The header title and the protocol type both come
 * from the launching bundle. initData first applies the web view's settings and then asks the
 * server for that type's text, loading it when the answer comes. ButterKnife binding in onCreate
 * must come before initData uses webView.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.Agreement;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.web.MyWebView;

/**
 * Shows one agreement: the bundle's "title" in the header and the text of protocol "type".
 */
public class AgreementActivity extends BaseActivity {
    @BindView(R.id.bridge_webview)
    MyWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_use_help);
        // Fills webView through the generated binding; it must follow setContentView so the id can
        // be found.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle(getBundle().getString("title"));
        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void initData() {
        // Settings go on before any content loads, so the first page already fits the width.
        webView.initWebView();
        ApiUtil.getApiService().protocol(getBundle().getString("type"))
                .compose(compose())
                .subscribe(new BaseObserver<Agreement>(context, null, getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(Agreement entry) {
                        // A null or empty text leaves the page blank.
                        if (!TextUtils.isEmpty(entry.getContext())) {
                            // loadData takes the HTML itself rather than a URL, and the charset in
                            // the MIME type tells the view that the text is UTF-8.
                            webView.loadData(entry.getContext(), "text/html; charset=UTF-8", null);
                        }
                    }
                });
    }

    @Override
    public void onViewClick(View view) {

    }
}
