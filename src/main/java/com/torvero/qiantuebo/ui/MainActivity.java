/*
 * Hosts three tab fragments under a NavGroup footer, checks the server for another app version at
 * start, and needs Back pressed twice to exit. initData fills the fragment list and shows the
 * first. onCheckedChanged reads the tapped tab's tag as an index and sends users with no stored
 * USER_DATA to LoginActivity for any tab but 0. Otherwise changePager hides the current fragment
 * and adds or shows the target. pager holds the visible index, which changePager and onBackPressed
 * share, while isExit and mHandler keep a two-second window for the second Back press.
 */
package com.torvero.qiantuebo.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.DataBean;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.common.BaseFragment;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.fragment.HomeFragment;
import com.torvero.qiantuebo.ui.fragment.SecondFragment;
import com.torvero.qiantuebo.ui.fragment.ThirdlyFragment;
import com.torvero.qiantuebo.ui.login.LoginActivity;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.DownloadManagerUtils;
import com.torvero.qiantuebo.utils.VersionUtils;
import com.torvero.qiantuebo.utils.baseutils.MyLog;
import com.torvero.qiantuebo.utils.baseutils.MyToast;
import com.torvero.qiantuebo.view.NavGroup;
import com.torvero.qiantuebo.view.NavView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class MainActivity extends BaseActivity implements NavGroup.OnCheckedChangeListener {

    /**
     * The index matches the footer tab tag: 0 home, 1 second, 2 thirdly.
     */
    private List<BaseFragment> fragments;
    private NavGroup groupFooter;
    /**
     * Index of the visible fragment; it starts at 0 to match initData showing fragments.get(0).
     */
    private int pager;
    //退出程序的标志，点击一次
    private boolean isExit = false;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            super.handleMessage(m);
            isExit = false;
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideHeader();
        groupFooter = getView(R.id.main_groupFooter);
        groupFooter.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_main);
        ButterKnife.bind(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        try {
            // A server version other than the installed one offers the update. An exception
            // thrown while building the request is logged here and not rethrown.
            ApiUtil.getApiService().updateVersion()// 接口
                    .compose(this.compose())
                    .subscribe(new BaseObserver<DataBean>(this.context, buildProgressDialog(true), this.getCompositeDisposable()) {
                        @Override
                        public void onHandleSuccess(DataBean dataBean) {
                            Log.e("获取", "获取信息" + dataBean.toString());
                            // Compares with equals, so any difference prompts, including a server
                            // version older than the installed one.
                            if (!VersionUtils.getVerName(context).equals(dataBean.getVersion_num())) ShowDialog(dataBean);
                        }
                    });
        } catch (Exception e) {
            Log.e("错误", "错误处在首页" + e);
        }
    }
//角标
    public void jiaobiao() {
        // Posts a notification with id 1, so a later call replaces it rather than adding another.
        NotificationManager notifyManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(MainActivity.this)

                .setContentTitle("title")
                .setContentText("text")
                .setSmallIcon(R.drawable.logos)
                .build();

        try {
            // Looks up the field and method by reflection; where the notification class lacks
            // either, the exception is printed and the notification is still posted, only without
            // the count.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyManager.notify(1, notification);
    }
//版本更新
    private void ShowDialog(final DataBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // setCancelable(false) blocks Back and outside taps, so the dialog closes only through the
        // update button.
        builder.setTitle("版本更新")
                .setMessage("发现新的版本(v" + bean.getVersion_num() + ")请立即更新！！！")
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Log.e("hhh", "更新");
                        // The download starts from the server-supplied apk_url.
                        Uri uri = Uri.parse(bean.getApk_url());
                        DownloadManagerUtils.DownloadManagerUtils(context, uri);
                    }
                })
                .create()
                .show();
    }

    public void initData() {
        // The null check keeps the same fragment instances if initData runs again.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new HomeFragment());
            fragments.add(new SecondFragment());
            fragments.add(new ThirdlyFragment());
        }
        setStatusBarMode(true);
        // Only this first display uses replace; later switches use hide and add or show, so every
        // visited fragment keeps its view.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_flyContainer, fragments.get(0)).commit();
    }

    @Override
    public void onCheckedChanged(NavGroup group, NavView curView, @IdRes int checkedId) {
        // A tab with no tag is ignored.
        if (curView.getTag()==null) return;
        // A tag such as "2" selects fragments.get(2); a non-numeric tag throws
        // NumberFormatException.
        int pager = Integer.parseInt(curView.getTag().toString());
        if (pager != 0 && AppUtil.isEmpty(myShare.getString("USER_DATA"))) {
            // 未登录的模式
            startAct(LoginActivity.class);
            // Puts the footer back on the first tab so it does not point at a tab whose fragment
            // was never shown.
            groupFooter.check(R.id.main_nav0);
            return;
        }
        changePager(pager);
    }

    private void changePager(int pager) {
        // Re-selecting the current tab does nothing.
        if (pager==this.pager) return;
        // The outgoing fragment is read before pager is overwritten.
        Fragment fromFragment = fragments.get(this.pager), toFragment = fragments.get(pager);
        this.pager = pager;
        switchFragment(fromFragment, toFragment);
    }

    public void switchFragment(Fragment from, Fragment to) {
        if (from == null || to == null) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // A fragment's first visit adds it to the container; later visits show it and call
        // onStartData so it can reload.
        if (!to.isAdded()) {
            ft.hide(from).add(R.id.main_flyContainer, to).commit();
        } else {
            ft.hide(from).show(to).commit();
            try {  // 相当不安全的操作
                BaseFragment fragment = (BaseFragment) to;
                fragment.onStartData();
            } catch (Exception e) {
                MyLog.e("Fragment not extends BaseFragment!");
            }
        }

    }

    @Override
    public void onBackPressed() {
        // On any other tab, Back selects the first footer tab instead of starting the exit window.
        if (pager == 0)
            exit();
        else
            groupFooter.setCheckedChildByPosition(0);
    }

    /**
     * 退出程序
     */
    public void exit() {
        // Example: presses at 0 s and 1.5 s call getApp().clear(); presses at 0 s and 2.5 s only
        // show the toast again, because the handler cleared isExit at 2 s.
        if (!isExit) {
            isExit = true;
            MyToast.show(context, "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            getApp().clear();
        }
    }

    protected void onDestroy() {
        MyLog.e(this.getClass(), "主页挂掉");
        super.onDestroy();
    }

    @Override
    public void onViewClick(View v) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }
}
