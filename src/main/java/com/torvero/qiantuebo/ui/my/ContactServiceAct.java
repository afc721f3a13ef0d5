/*
 * Shows the online customer-service page in a WebView under the app's own header. init is
 * overridden so that the header layout sits above the activity content in a vertical LinearLayout.
 * initData configures the WebView and loads the fixed service URL. Page progress drives pg1, links
 * open inside the same WebView, and the back key walks the web history before closing. The WebView
 * is destroyed along with the activity.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseActivity;

public class ContactServiceAct extends BaseActivity {

    @BindView(R.id.progressBar1)
    ProgressBar pg1;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_contact_service);
        ButterKnife.bind(this);
    }

    /**
     * Builds the page frame: inflates in_base, moves the existing content views under it into a
     * new vertical LinearLayout, and puts that layout back into android.R.id.content so the header
     * shows above the web page.
     */
    @Override
    protected void init() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(this).inflate(R.layout.in_base, linearLayout, false);
        mContent = findViewById(android.R.id.content);
        linearLayout.addView(view);
        for (int i= 0; i <mContent.getChildCount(); i++){
            View child = mContent.getChildAt(i);
            mContent.removeView(child);
            linearLayout.addView(child);
        }
        mContent.addView(linearLayout);

        // The title is blanked so the toolbar shows no default label. On Lollipop and later with a
        // translucent status bar, the status bar is also made transparent, while KitKat only gets
        // initTopView.
        toolbar = getView(view,R.id.head_toolBar);
        v_divider = getView(view,R.id.base_divider);
        toolbar.setTitle("");
        if (isTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            initTopView(toolbar);
        } else if (isTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initTopView(toolbar);
        }

        setSupportActionBar(toolbar);
    }

    @Override
    public void initView() {
        setTitle("在线客服");
        setHeaderLeft(R.mipmap.ic_back);
        // The keyboard starts hidden and resizes the window when it is shown, so the page content
        // is not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void initData() {
        initWeb();

        webView.loadUrl("https://m.youkeyun.cn/?comId=YOUR_COM_ID");
    }

    private void initWeb() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 把图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //取消缩放按钮
        webSettings.setDisplayZoomControls(false);

        // Images load, nothing is cached, file access is off and text defaults to UTF-8.
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);// 不允许访问文件数据
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);// 加载图片
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and otherwise shows the current percentage; for example, 40
                // sets the progress to 40.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and consumes the key. With no history
        // left, it finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();//返回上一页面
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
