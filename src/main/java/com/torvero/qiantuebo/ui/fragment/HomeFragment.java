/*
 * Shows a map that is centred once on the user's position, a top panel with the user's selected
 * parking space and a lock button, and buttons for monthly parking, short parking or publishing a
 * space. initData fetches the user's parking list and caches one entry in jsonObject. The lock
 * button, navigation, parking-space and list clicks all read that cached entry when they run. The
 * map view and location client follow the fragment lifecycle, and onInitView must run before
 * initView because initView uses aMap and the bound views. Two swipe listeners slide the side
 * buttons out and back, and shortflag and monthlyFlag record their positions.
 */
package com.torvero.qiantuebo.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.luck.picture.lib.rxbus2.RxBus;
import com.tencent.bugly.beta.Beta;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.LockBean;
import com.torvero.qiantuebo.common.BaseFragment;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.dialog.NavigationDialog;
import com.torvero.qiantuebo.ui.home.ParkingListActivity;
import com.torvero.qiantuebo.ui.home.ReleaseParkingActivity;
import com.torvero.qiantuebo.ui.home.SelectParkingActivity;
import com.torvero.qiantuebo.ui.home.StopCarActivity;
import com.torvero.qiantuebo.ui.home.StopCarShortActivity;
import com.torvero.qiantuebo.ui.login.LoginActivity;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.baseutils.ComUtil;
import com.torvero.qiantuebo.utils.baseutils.MyLog;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Receives fixes through onLocationChanged because initView registers this fragment as the
 * location listener.
 */
public class HomeFragment extends BaseFragment implements AMapLocationListener {

    /**
     * Bundle key under which the tv_title click passes the whole parking list, as JSON text, to
     * the list page.
     */
    public static final String HOMEFRAGMENT_TAG = "HOMEFRAGMENT_TAG";
    //******************* 高德地图定位相关对象 **********************
    MapView mMapView = null;
    /**
     * Map controller taken from mMapView in onInitView; initView styles it and onLocationChanged
     * moves its camera.
     */
    private AMap aMap;
    /**
     * Created in initView, so it is null before that; onResume, onPause and onDestroy check for
     * null before using it.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Subscription to lock events, created in initView and disposed in onDestroyView.
     */
    private Disposable lockEvents;
    public AMapLocationClientOption mLocationOption = null;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    Unbinder unbinder;
    @BindView(R.id.iv_open_lock)
    ImageView ivOpenLock;
    @BindView(R.id.tv_parking_lot)
    TextView tvParkingLot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_monthly)
    TextView tvMonthly;
    @BindView(R.id.tv_short)
    TextView tvShort;
    @BindView(R.id.tv_stop)
    TextView tvStop;
    @BindView(R.id.tv_owner)
    TextView tvOwner;
    /**
     * Full list from the last non-empty userParking response; the tv_title click sends it to the
     * list page.
     */
    JSONArray jsonArray;
    /**
     * Selected entry of jsonArray, replaced on each non-empty refresh. Lock events overwrite its
     * "status" with 0.
     */
    JSONObject jsonObject;

    //判断定位是第一次滑动地图设置到自己位置  其他位置不进行设置
    boolean locationFlag = true;
    /**
     * True while tvShort is slid to the right. A click then slides it back instead of opening a
     * page.
     */
    boolean shortflag = false;
    /**
     * Same as shortflag, for tvMonthly.
     */
    boolean monthlyFlag = false;

//******************** 以上为必要的属性对象定义 ***********************

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_home, container, false);
        // Binding must happen before initView, which reads tvShort, tvMonthly and the other bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        mMapView = getView(view, R.id.map);
        mMapView.onCreate(savedInstanceState);// 此方法必须调用
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, so callbacks that arrive later must check
        // them before use. The lock events of this view end with it.
        unbinder.unbind();
        lockEvents.dispose();
    }

    @Override
    public void initView() {
        // A swipe that moves a button returns true on release, which consumes the event so no
        // click follows. Every other touch returns false and reaches the normal click handling.
        tvShort.setOnTouchListener(shortTouch);
        tvMonthly.setOnTouchListener(monthlyTouch);
        //开启地图显示当前位置
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mine_location));//设置蓝点图片
        // With this type the dot rotates but the map is not re-centred on each fix;
        // onLocationChanged does the centring itself, and only while locationFlag is set.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // An alpha of 0 in both colours makes the accuracy circle invisible, leaving only the
        // icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置圆形的填充颜色

        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoBottomMargin(-50);//隐藏logo
        uiSettings.setZoomControlsEnabled(false);//隐藏缩放按钮
        uiSettings.setCompassEnabled(false);//隐藏指南针
        uiSettings.setScaleControlsEnabled(false);//隐藏缩放尺
        uiSettings.setMyLocationButtonEnabled(false);//隐藏定位按钮

        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。


        //******************* 定位设置 **************************
        mLocationClient = new AMapLocationClient(getApp());//初始化定位
        // From here on, fixes arrive in onLocationChanged; none come until startLocation is called
        // in onResume, a location click or a permission grant.
        mLocationClient.setLocationListener(this);//设置定位回调监听
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);// 设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setOnceLocation(false);//设置是否只定位一次,默认为false
        mLocationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setMockEnable(false);//设置是否允许模拟位置,默认为false，不允许模拟位置
        // setOnceLocation(false) keeps updates coming every 2000 ms while started. Most of these
        // fixes leave the camera alone because locationFlag is cleared after the first move.
        mLocationOption.setInterval(2000);//设置定位间隔,单位毫秒,默认为2000ms
        mLocationClient.setLocationOption(mLocationOption);//高德地图定位属性赋值


        //开关锁门 接受通知 刷新开关门状态
        lockEvents = RxBus.getDefault().toObservable(LockBean.class)
                .subscribe(new Consumer<LockBean>() {
                    @Override
                    public void accept(@NonNull LockBean lockBean) throws Exception {
                        if (ivOpenLock != null) {//-- 防崩溃
                            ivOpenLock.setImageResource(R.mipmap.home_open_lock);
                        }
                        // The unlock click reads the cached status, so it is enabled again too.
                        if (jsonObject != null) jsonObject.put("status", 0);
                    }
                });
    }

    @Override
    public void onStartData() {
        // Refreshes the parking data on each start, then sets the upgrade check period:
        // 2*24*60*60*1000 = 172,800,000 ms, or two days, which still fits in an int.
        initData();
        Beta.upgradeCheckPeriod = 2 * 24 * 60 * 60 * 1000;//bugly
    }

    @Override
    public void initData() {
        // With no logged-in user, no request is made and the panel and cached entry stay as they
        // were.
        if (userBean == null) return;
        ApiUtil.getApiService().userParking(userBean.getLogintoken())
                .compose(this.<String>compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String jsonStr) {
                        Log.e("预约的车位", "预约的车位" + jsonStr);
                        // An empty string or an empty array leaves jsonArray, jsonObject and every
                        // view unchanged.
                        if (AppUtil.isNoEmpty(jsonStr)) {
                            if (JSONArray.parseArray(jsonStr).size() != 0) {
                                //获取当前日期时间车位对象
                                //解析json
                                jsonArray = JSONArray.parseArray(jsonStr);
                                // Cleared so that a selection from an earlier refresh cannot
                                // survive. In the loop, the last entry whose "defaults" is "1"
                                // wins: if entries 0 and 2 both have it, entry 2 is kept.
                                jsonObject = null;
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    //是否默认车位
                                    if (jsonArray.getJSONObject(i).getString("defaults").equals("1")) {
                                        //获取默认车位
                                        jsonObject = jsonArray.getJSONObject(i);
                                    }
                                }
                                //没有默认车位，取jsonArray第一个数据

                                if (jsonObject == null) {
                                    // With no default entry, the first entry is used, so
                                    // jsonObject is non-null from here on.
                                    jsonObject = jsonArray.getJSONObject(0);
                                }

                                // The top panel is shown only after a non-empty list has arrived.
                                clTop.setVisibility(View.VISIBLE);
                                // An "is_lock" of 0 means no lock. The empty listener replaces any
                                // unlock listener set by an earlier refresh, so clicks do nothing.
                                if (jsonObject.getIntValue("is_lock") == 0) {//无锁
                                    ivOpenLock.setVisibility(View.VISIBLE);
                                    ivOpenLock.setImageResource(R.mipmap.ksss);
                                    ivOpenLock.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });

                                } else {//有锁
                                    ivOpenLock.setVisibility(View.VISIBLE);
                                    //可开关锁的状态   1  不可开锁
                                    if (jsonObject.getIntValue("status") == 1) {//开锁不可用
                                        ivOpenLock.setImageResource(R.mipmap.home_open_lock_no);
                                    } else {//开锁可用
                                        ivOpenLock.setImageResource(R.mipmap.home_open_lock);
                                    }


                                    // The listener reads jsonObject when clicked, not when set. A
                                    // later refresh or lock event therefore changes the id and
                                    // status it uses.
                                    ivOpenLock.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // No request is sent without a position id, or while
                                            // "status" is 1.
                                            if (jsonObject == null || AppUtil.isEmpty(jsonObject.getString("parking_position_id"))) {
                                                return;
                                            }
                                            if (jsonObject.getIntValue("status") == 1) {
                                                return;
                                            }

                                            // On success only the icon changes to the unusable
                                            // one. The cached "status" keeps its value until a
                                            // refresh or a lock event.
                                            ApiUtil.getApiService().Unlock(jsonObject.getString("parking_position_id"))
                                                    .compose(HomeFragment.this.<String>compose())
                                                    .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                                                        @Override
                                                        public void onHandleSuccess(String bean) {
                                                            MyToast.show(context, "指令发送成功");
                                                            ivOpenLock.setImageResource(R.mipmap.home_open_lock_no);
                                                        }
                                                    });

                                        }
                                    });
                                }
                                // Both texts come from the selected entry, whether or not it has a
                                // lock.
                                tvParkingLot.setText(jsonObject.getString("position"));
                                tvTitle.setText(jsonObject.getString("name"));
                            }
                        }
                    }
                });
    }

    /**
     * Chooses a case by the id of the clicked view. Ids without a case reach default and do
     * nothing.
     */
    @Override
    @OnClick({2131689938, 2131689937, 2131689862, 2131689936, 2131689740, 2131689719, 2131689932, 2131689933,
            2131689757})
    public void onViewClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.iv_location: //回到当前定位点
                // If the permission check returns false, nothing starts here. If it returns true,
                // setting locationFlag lets the next fix re-centre the camera.
                if (ComUtil.requesLocatioPermission(this)) {
                    locationFlag = true;
                    mLocationClient.startLocation();
                }
                break;

            case R.id.tv_title: //停车场列表
                Bundle bundle = new Bundle();//传递数据
                // Request code 10001 is also used by the parking-space page; an OK result from
                // either one triggers initData.
                bundle.putString(HOMEFRAGMENT_TAG, jsonArray.toJSONString());
                Intent intent = new Intent(context, ParkingListActivity.class);
                intent.putExtra("TAG_BUNDLE", bundle);
                startActivityForResult(intent, 10001);
                break;

            case R.id.tv_monthly:
                //  点击或者向右滑动划出整体状态列，再次滑动状态列消失。【包月】
                if (monthlyFlag) {
                    setRightToLeft(tvMonthly);
                    monthlyFlag = false;
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("type", 1);
                    startAct(StopCarActivity.class, bundle1);
                }
                break;

            case R.id.tv_short:
                if (shortflag) {
                    setRightToLeft(tvShort);
                    shortflag = false;
                } else {
                    Bundle bundle1 = new Bundle();
                    // The text marks the mode: tv_stop sets "短期停车", which opens the short page
                    // with type 2, and tv_owner sets "发布车位", which leads to publishing.
                    if (tvShort.getText().toString().equals("短期停车")) {
                        bundle1.putInt("type", 2);
                        startAct(StopCarShortActivity.class, bundle1);
                    } else {
                        //跳转发布车位 判断是否登陆 跳转登陆页面
                        if (AppUtil.isEmpty(myShare.getString("USER_DATA"))) {//未登陆
                            startAct(LoginActivity.class);

                        } else {//已登陆 去发布车位页面
                            startAct(ReleaseParkingActivity.class);

                        }

                    }
                }
                break;
            case R.id.tv_stop://切换到车主停车
                // Switching to the parking mode restyles both tabs, shows tvMonthly and slides
                // back any slid-out button, so the flags match the button positions.
                tvStop.setTextColor(Color.parseColor("#ffffff"));
                tvStop.setBackgroundResource(R.drawable.sharp_360_gradient);
                tvOwner.setTextColor(Color.parseColor("#C3C3C3"));
                tvOwner.setBackgroundResource(R.drawable.sharp_360_fff);
                tvMonthly.setVisibility(View.VISIBLE);
                tvShort.setText("短期停车");
                if (shortflag) {
                    setRightToLeft(tvShort);
                    shortflag = false;
                }
                if (monthlyFlag) {
                    setRightToLeft(tvMonthly);
                    monthlyFlag = false;
                }
                break;
            case R.id.tv_owner:
                tvOwner.setTextColor(Color.parseColor("#ffffff"));
                tvOwner.setBackgroundResource(R.drawable.sharp_360_gradient);
                tvStop.setTextColor(Color.parseColor("#C3C3C3"));
                tvStop.setBackgroundResource(R.drawable.sharp_360_fff);
                // INVISIBLE hides tvMonthly but keeps its layout space, so tvShort does not move.
                tvMonthly.setVisibility(View.INVISIBLE);
                tvShort.setText("发布车位");
                if (shortflag) {
                    setRightToLeft(tvShort);
                    shortflag = false;
                }
                if (monthlyFlag) {
                    setRightToLeft(tvMonthly);
                    monthlyFlag = false;
                }
                break;
            case R.id.tv_parking_lot:
                // A non-empty "position" means a space is already chosen for today, so the page is
                // not opened.
                if (AppUtil.isNoEmpty(jsonObject.getString("position"))) {
                    MyToast.show(context, "今日已选车位，不可重复选择");
                    return;
                }
                Bundle parkingLotBundle = new Bundle();
                // The page receives the selected entry and its "is_lock" value, both as strings.
                parkingLotBundle.putString("json", jsonObject.toJSONString()); //选择的车位对象
                parkingLotBundle.putString("LOCK", jsonObject.getString("is_lock").toString()); //是否是上锁
                Log.e("String", "String" + jsonObject.getString("is_lock").toString());
                Intent in = new Intent(context, SelectParkingActivity.class);
                in.putExtra("TAG_BUNDLE", parkingLotBundle);
                startActivityForResult(in, 10001);
                break;
            case R.id.iv_navigation:
                // The dialog opens only when an entry is selected and has both coordinates.
                if (jsonObject == null){
                    return;
                }
                if (AppUtil.isEmpty(jsonObject.getString("latitude"))
                        || AppUtil.isEmpty(jsonObject.getString("longitude"))){
                    return;
                }
                NavigationDialog dialog = new NavigationDialog(context,jsonObject.getString("name"),
                        jsonObject.getString("latitude"),jsonObject.getString("longitude"));
                dialog.show();
                break;
        }
    }

    //短期的滑动事件
    private View.OnTouchListener shortTouch = new View.OnTouchListener() {
        // Pixel threshold compared with event.getX. For example, a press at x=10 and a release at
        // x=55 give dt=45, which counts as a swipe; a release at x=30 gives 20, which counts as a
        // tap.
        float MIN_DISTANCE = 30;//最小滑动距离
        // x1 and x2 are fields of this listener, so they keep their values between gestures. Each
        // ACTION_DOWN overwrites x1 before the next release reads it.
        float x1;//手指按下x坐标
        float x2;//手指松开x坐标
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                //当手指按下时
                case MotionEvent.ACTION_DOWN:
                    x1 = event.getX();
                    break;
                //当手指松开时
                case MotionEvent.ACTION_UP:
                    x2 = event.getX();
                    float dt = x2 - x1;
                    MyLog.d(dt + "");
                    if (Math.abs(dt) > MIN_DISTANCE) {
                        //向右滑动：松开时x坐标大于按下时
                        if (x2 > x1) {
                            // A rightward swipe on a button that is already out changes nothing
                            // and returns false, as a leftward swipe does on a button at rest.
                            if (!shortflag) {
                                shortflag = true;
                                setLeftToRight(v);
                                return true;
                            }
                        }
                        //向左滑动：松开时x坐标小于按下时
                        else if (x2 < x1) {
                            if (shortflag) {
                                shortflag = false;
                                setRightToLeft(v);
                                return true;
                            }
                        }
                    }
                    break;
            }
            return false;
        }
    };


    //包月的滑动事件
    private View.OnTouchListener monthlyTouch = new View.OnTouchListener() {
        // Same logic as shortTouch, but it reads and writes monthlyFlag.
        float MIN_DISTANCE = 30;//最小滑动距离
        float x1;//手指按下x坐标
        float x2;//手指松开x坐标
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                //当手指按下时
                case MotionEvent.ACTION_DOWN:
                    x1 = event.getX();
                    break;
                //当手指松开时
                case MotionEvent.ACTION_UP:
                    x2 = event.getX();
                    float dt = x2 - x1;
                    MyLog.d(dt + "");
                    if (Math.abs(dt) > MIN_DISTANCE) {
                        //向右滑动：松开时x坐标大于按下时
                        if (x2 > x1) {
                            if (!monthlyFlag) {
                                monthlyFlag = true;
                                setLeftToRight(v);
                                return true;
                            }
                        }
                        //向左滑动：松开时x坐标小于按下时
                        else if (x2 < x1) {
                            if (monthlyFlag) {
                                monthlyFlag = false;
                                setRightToLeft(v);
                                return true;
                            }
                        }
                    }
                    break;
            }
            return false;
        }
    };





    /**
     * Always animates from 0 to AppUtil.dip2px(context, 80f) over 400 ms. Callers set the matching
     * flag to true, so the flag and the position stay paired.
     */
    private void setLeftToRight(View v) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(v, "translationX", 0f,
                AppUtil.dip2px(context, 80f));
        translationX.setDuration(400);
        translationX.start();

    }

    /**
     * Reverse of setLeftToRight; callers clear the flag at the same time.
     */
    private void setRightToLeft(View v) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(v, "translationX",
                AppUtil.dip2px(context, 80f), 0f);
        translationX.setDuration(400);
        translationX.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Only request code 10001 refreshes the data.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {

            case 10001:
                initData();//刷新列表
                break;

        }

    }


    @Override
    public void onResume() {
        MyLog.i("mf onResume");
        super.onResume();
        // The map view must get onResume as well. Location restarts only if the client exists and
        // the permission check passes; locationFlag is not set here, so resuming does not
        // re-centre the camera.
        mMapView.onResume();
        if (mLocationClient != null && ComUtil.requesLocatioPermission(this)) {
            mLocationClient.startLocation();//启动定位
        }
        // The null check comes before the cast, which would fail on a missing value. The value is
        // removed before initData, so a payment success causes one refresh.
        if (getApp().getValue("parking_pay_succ") != null
                && (Boolean) getApp().getValue("parking_pay_succ")) {

            //刷新数据
            getApp().removeValue("parking_pay_succ");
            initData();
        }

    }

    @Override
    public void onPause() {
        MyLog.i("mf onPause");
        super.onPause();
        // Stops fixes while the fragment is not in the foreground; onResume starts them again.
        mMapView.onPause();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        MyLog.i("mf onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Forwards the state bundle so the map view can restore its own state in onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        MyLog.i("mf onDestroy");
        super.onDestroy();
        // The client is stopped before it is destroyed, which ends updates to this listener.
        mMapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位
            mLocationClient.onDestroy();
        }
    }

    /**
     * 定位改变回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // On a null fix or a nonzero error code, the camera does not move and locationFlag stays
        // true, so a later successful fix still centres the map at zoom 14.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                LatLng latlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());//定位到的位置
                if (locationFlag) {//只在需要时移动一次地图到定位点
                    locationFlag = false;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 14f));// 越大地图越详细
                }
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }


    /**
     * 获取定位权限的结果
     * @param requestCode 当前请求权限的标识码
     * @param grantResults 获取权限的结果返回值 注意：grantResults[0] == 0 成功
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Only request code 2003 is handled. An empty grantResults array is treated as a denial.
        if (requestCode == 2003) {
            // On a grant, locationFlag is set so the first fix re-centres the camera. A denial
            // only shows a toast, and location stays off.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MyLog.d("获取定位权限成功1");
                locationFlag = true;
                mLocationClient.startLocation();//启动定位
            } else {
                MyToast.show(context, "您没有定位权限，请去权限管理中心开启");
            }
        }
    }





}
