/*
 * Offers a bottom sheet of map-app choices that start driving directions to a fixed destination
 * given by latitude, longitude and title. Every click goes through onViewClick, which first
 * converts the coordinates with AppUtil.gaoDeToBaidu, then builds a URI for the chosen app, starts
 * it and dismisses; a missing app gives a toast instead. The coordinate strings must parse as
 * doubles, because the conversion runs before the switch even for cancel.
 */
package com.torvero.qiantuebo.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseDialog;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.baseutils.MyLog;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.net.URISyntaxException;

public class NavigationDialog extends BaseDialog {

    private String latitude;
    private String longitude;
    private Button gaode;
    private Button baidu;
    /**
     * The only constructor always overwrites this default with its title argument, so the default
     * is never shown.
     */
    String title = "停车场位置";

    public NavigationDialog(Context context, String title, String latitude, String longitude) {
        super(context);
        this.latitude=latitude;
        this.longitude=longitude;

        this.title = title;
    }

    @Override
    protected void initWindow() {
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void initView() {
        gaode = getViewAndClick(R.id.gaode);
        baidu = getViewAndClick(R.id.baidu);
        setOnClickListener(R.id.tengxun);
        setOnClickListener(R.id.cancel);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onViewClick(View v) {
        // The baidu branch reads index 0 as latitude and index 1 as longitude; the other branches
        // use the raw strings.
        double[] baiduPosition = AppUtil.gaoDeToBaidu(Double.valueOf(latitude), Double.valueOf(longitude));
        String baiduLatitude=String.valueOf(baiduPosition[0]);
        String baiduLongitude=String.valueOf(baiduPosition[1]);
        MyLog.d(baiduLatitude+"  "+baiduLongitude);
        switch (v.getId()) {
            case R.id.gaode:
                // The app is checked by package name first; if it is absent, the dialog stays open
                // after the toast so another choice can be made.
                boolean route_installed = AppUtil.checkPackage(getContext(), "com.autonavi.minimap");
                if (route_installed) {
                    // Uri.encode escapes the title so spaces or ampersands in it cannot split the
                    // query string; the coordinates go in unencoded.
                    String url ="amapuri://route/plan/?sid=BGVIS1&slat=&slon=&sname=&did=BGVIS2"+
                            "&dlat="+latitude+"&dlon="+longitude+"&dname="+Uri.encode(title)+
                            "&dev=1&t=0";
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url, Intent.FLAG_ACTIVITY_NEW_TASK);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    // If parsing fails, the exception is only printed and nothing is launched, but
                    // the dialog is still dismissed.
                    if (intent != null) {
                        intent.setPackage("com.autonavi.minimap");
                        getContext().startActivity(intent);
                    }
                    dismiss();
                } else {
                    MyToast.show(getContext(), "未检测到高德地图！");
                }
                break;
            case R.id.baidu:
                boolean route_installed1 = AppUtil.checkPackage(getContext(), "com.baidu.BaiduMap");
                if (route_installed1) {
                    //百度地图的scheme;
                    Intent intent = null;
                    try {
                        // The #Intent;...;end suffix carries the scheme and the target package
                        // inside the URI, so unlike the gaode branch no setPackage call is made.
                        intent =Intent.parseUri("intent://map/direction?" +
                                "destination=latlng:"+baiduLatitude+","+baiduLongitude+"|name:"+Uri.encode(title)+        //终点
                                "&mode=driving"+          //导航路线方式
                                "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", Intent.FLAG_ACTIVITY_NEW_TASK);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    if (intent != null) {
                        getContext().startActivity(intent);
                    }
                    dismiss();
                } else {
                    MyToast.show(getContext(), "未检测到百度地图！");
                }
                break;
            case R.id.tengxun:
                // This branch has no install check; a missing or blocked app surfaces as an
                // exception from startActivity, which is caught to show the toast, and the dialog
                // is dismissed either way.
                String url1 = "qqmap://map/routeplan?type=drive&to="+Uri.encode(title)+"&tocoord="+latitude+","+longitude+"&policy=0&referer=myapp";
                try{
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setPackage("com.tencent.map");
                    intent.setData(Uri.parse(url1));
                    getContext().startActivity(intent);
                } catch (Exception e){
                    e.printStackTrace();
                    MyToast.show(getContext(), "您尚未安装腾讯地图软件或无权限调用.");
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_navigation;
    }

}
