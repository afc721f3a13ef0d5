/*
 * Shows the launch screen for at least two seconds, then opens MainActivity and finishes. initData
 * records the start time, saves the running versionCode under LAST_VERSION when it differs from
 * the stored one, and calls goToNext. goToNext either navigates at once or posts a delayed
 * navigation for the rest of the two seconds.
 */
package com.torvero.qiantuebo.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.common.MyApplication;
import com.torvero.qiantuebo.utils.AppUtil;

public class LaunchActivity extends BaseActivity {

    /**
     * Set at the start of initData; goToNext measures elapsed time from it, so initData must run
     * before goToNext.
     */
    private long curTime;

    @Override
    public void onViewClick(View v) {

    }

    private static final String LAUNCH_URL = "LAUNCH_URL";
    private static final String LAUNCH_VERSION = "LAUNCH_VERSION";
    /**
     * Set to true only when the stored version differed from the running one.
     */
    private boolean enterGuide;
    private ImageView imageView;

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_launch);
    }

    @Override
    public void initView() {
        hideHeader();
        setStatusBarMode(true);
    }


    @Override
    public void initData() {
        curTime = System.currentTimeMillis();

        // 判断当前版本号与上一个版本号并保存
        // Compares the versionCode stored at an earlier launch with the running one.
        int lastVersion = MyApplication.myShare.getInt("LAST_VERSION");
        PackageInfo appVersion = AppUtil.getAppVersion(context);
        enterGuide = false;
        // On a first launch nothing is stored, so the saved value reads as 0 and any other
        // versionCode counts as a change; a null PackageInfo skips saving.
        if (appVersion != null && appVersion.versionCode != lastVersion) {
            enterGuide = true;
            MyApplication.myShare.putInt("LAST_VERSION", appVersion.versionCode);
            goToNext();
        } else {
            goToNext();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void goToNext() {
        // Example: 300 ms elapsed gives a post delayed by 1700 ms, and 2500 ms elapsed navigates
        // at once.
        long goTime = System.currentTimeMillis() - curTime;
        if (goTime >= 2000) {
            toGuideActivityOrMainActivity();
        } else {
            // A Handler built with no Looper uses the current thread's looper, so the navigation
            // runs on the UI thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    toGuideActivityOrMainActivity();
                }
            }, 2000 - goTime);
        }
    }

    /**
     * 跳转到主页
     */
    public void toGuideActivityOrMainActivity() {
        startAct(MainActivity.class);
        // Finishing removes the launch screen, so Back from MainActivity does not return to it.
        finish();
    }
}
