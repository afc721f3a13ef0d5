/*
 * Shows short-term parking near the user on an AMap map. A location fix, or a place picked in
 * SearchActivity, sets latLng and cityName. getData then loads the user profile and the platform
 * parks into json, and after that starts a 1000 m "停车场" POI search whose callback draws a
 * myPoiOverlay that merges the parks with the search POIs. When the camera settles in zoom band
 * 16–18 the platform parks load again (searchMode 1); in band 19–20 genParks asks for each park's
 * spots, which collect in bufferString until uiHandler parses them into spots and redraws. Info
 * windows find their entry by exact marker position, and confirming a spot sends it to
 * ParkingShortActivity, while for type 2 the time picker fills entry and leave times and their
 * second-level timestamps.
 */
package com.torvero.qiantuebo.ui.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.UserBean;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseEntity;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.DateSelecterUtil;
import com.torvero.qiantuebo.utils.LocationUtils;
import com.torvero.qiantuebo.utils.XTimeUtil;
import com.torvero.qiantuebo.utils.baseutils.ComUtil;
import com.torvero.qiantuebo.utils.baseutils.MyLog;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短期车位
 */

public class StopCarShortActivity extends BaseActivity implements LocationUtils.LocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMapTouchListener, PoiSearch.OnPoiSearchListener {

    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.cl_main)
    ConstraintLayout clMain;
    @BindView(R.id.map)
    MapView mMapView;

    /**
     * Delivers fixes to onLocation; it is started in onResume and by the location button, and
     * stopped in onPause and onDestroy.
     */
    LocationUtils locationUtils;
    /**
     * Last fix with error code 0, used for the city passed to SearchActivity; it stays null until
     * the first good fix.
     */
    private AMapLocation aMapLocation;
    /**
     * Set to true before a location restart; onLocation only clears it and nothing else reads it.
     */
    boolean locationFlag = true;
    /**
     * Lets the first good type-2 fix start the park load; onLocation then clears it, so later
     * fixes only close the progress dialog.
     */
    boolean isSearch = true;
    boolean isShort = true;
    EditText searchEdit;
    /**
     * Overlay from the latest successful POI search; uiHandler reuses it to draw spots, so it is
     * null until one search has finished.
     */
    private myPoiOverlay poiOverlay;
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    /**
     * City for the POI query in getData, taken from the first fix or from the chosen place.
     */
    String cityName;
    /**
     * Center for park requests, the POI search bound and the 1000 m distance filter in the
     * overlay; the zoom listener loads nothing while it is null.
     */
    LatLng latLng;
    private AMap aMap;
    int starttime;
    int endtime;
    private ArrayList<String> lists;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    private DateSelecterUtil dateSelecterUtil;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;
    @BindView(R.id.tv_start_title)
    TextView tvStartTitle;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.tv_end_title)
    TextView tvEndTitle;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    /**
     * spots is the merged spot list parsed from bufferString. parkSpots is only the last park reply.
     */
    private JSONArray spots;
    private JSONArray parkSpots;
    @BindView(R.id.tv_hour)
    TextView tvHour;

    private boolean isLoaded;
    private boolean ids;
    private String idss;
    /**
     * Grows with every spot reply. It is the source for spots.
     */
    private String bufferString;
    String dqtime;
    /**
     * Copied into the chosen spot JSON when a spot is confirmed.
     */
    int e_year, s_year, e_month, s_month, e_day, s_day;
    /**
     * Marker for a place chosen in search; onPoiSearched adds it again after clearing the map.
     */
    private MarkerOptions markerOptions;
    /**
     * Platform parks from the last getData reply. getData sets it to null when a request starts,
     * and an empty reply gives an empty array, not null.
     */
    JSONArray json;
    /**
     * Marker last tapped, so that a touch on the map can hide its info window.
     */
    private Marker mlastMarker;
    /**
     * Profile loaded inside getData when its status is 1; it supplies the plate number shown in
     * tvCarNumber.
     */
    private UserBean bean;
    /**
     * Spots already received in this band, rebuilt from bufferString before each new park reply is
     * appended.
     */
    private JSONArray bufferedSpots;
    /**
     * Mode from the launch bundle; 2 turns on the time rows, the time picker and the first
     * location load.
     */
    int type;
    private XTimeUtil xTimeUtil;
    String startHour;
    String startMinute;
    String endHour;
    String endMinute;
    /**
     * Start and end as second-level timestamp strings, set in initData and by the time picker.
     */
    private String start_times;
    private String end_times;
    /**
     * Length of the chosen stay, computed by the time picker listener for tvHour.
     */
    int minuteDuration;
    int hourDuration;
    /**
     * The latches of the zoom bands: parkBandLatch is for 16 to 18 and spotBandLatch is for 19 to
     * 20. A band loads only while its latch is 0.
     */
    int parkBandLatch = 0;
    int spotBandLatch = 0;
    boolean cc = true;


    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_stopcar);
        // ButterKnife.bind must run before mMapView is used, because it fills the @BindView
        // fields, including the map view.
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
    }

    /**
     * Hides the date labels and builds the search header. It then sets up the map's listeners,
     * location style and controls, and creates LocationUtils with this activity as its listener.
     * The camera listener is registered through CallBack, which runs it on a new thread, and the
     * XTimeUtil listener is set to turn picked times into labels, a duration and timestamps.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView() {
        tvStartDate.setVisibility(View.GONE);
        tvEndDate.setVisibility(View.GONE);
        initSearchTitle();
        // Marker clicks, info windows and touches all come back to this activity through the
        // interfaces it implements.
        aMap = mMapView.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapTouchListener(this);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.mine_location));
        // The location dot turns with the heading, and the camera is not moved to it on each fix.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        //自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        //自定义精度范围的圆形填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        //将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings settings = aMap.getUiSettings();  //aMap是地图控制器对象
        settings.setLogoBottomMargin(-50);//隐藏logo
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
        settings.setScaleControlsEnabled(false);
        settings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);

        // No fix comes until locationStart runs, which happens in onResume and from the location
        // button.
        locationUtils = new LocationUtils(this);
        locationUtils.setLocationListener(this);
        // CallBack starts a new thread that only registers this listener; onCameraChangeFinish
        // then runs once each time a camera move ends, including moves made by zoomToSpan.
        CallBack(new CallBack() {
            @Override
            public void BackCall() {
                // 对地图进行操作
                aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {
                        // The cast drops the fraction, so a zoom of 16.7 gives band level 16.
                        zoomLevel = (int) cameraPosition.zoom;
                        Log.e("ffj", "onCameraChangeFinish:      " + "" +
                                "getZoom: " + cameraPosition.zoom
                                + "      getLongitude: " + cameraPosition.target.longitude
                                + "        getLatitude: " + cameraPosition.target.latitude);
                        Log.e("监听 缩放的级别", cameraPosition.zoom + "监听缩放的级别 进行处理" + zoomLevel);

                        // The zoom is cut to an int, so 18.9 counts as 18. Levels 16 to 18 show
                        // platform parks from getData, and 19 to 20 show per-park spots. The two
                        // latches hold each band so it loads only once on entry. For example, 17
                        // then 18 loads once, 17 then 19 switches to spots, and 19 then 16 reloads
                        // the platform data.
                        if (zoomLevel == 16 || zoomLevel == 17 || zoomLevel == 18) {
                            // Only once a location or a chosen place has set latLng.
                            if (parkBandLatch == 0 && latLng != null) {
                                searchMode = 1;//获取这个字段是1==平台数据 2=云端数据
                                parkBandLatch = 1;
                                spotBandLatch = 0;
                                // Clears markers and the map cache before the platform parks are
                                // drawn again.
                                aMap.clear();
                                aMap.removecache();
                                Map<String, String> map = new HashMap<>();
                                map.put("longitude", latLng.longitude + "");
                                map.put("latitude", latLng.latitude + "");
                                // The dialog is closed in onPoiSearched, after the search that
                                // getData starts.
                                buildProgressDialog(true, "定位中...").show();
                                // getData sets json to null at once, so any POI answer that comes
                                // before its reply is ignored.
                                getData(map);
                                Log.e("else", parkBandLatch+ "else+加载-请求-数据了" + spotBandLatch);
                            } else {
                                Log.e("else", parkBandLatch + "else+加载---过数据了" + spotBandLatch);
                            }
                        }
                        // Entering 19 or 20 clears parkBandLatch, so the next return to 16 to 18
                        // loads again.
                        // spots and the spot buffer are emptied here, and spots is rebuilt only by
                        // the handler when a spot reply arrives.
                        if (zoomLevel == 19 || zoomLevel == 20) {
                            if (spotBandLatch == 0) {
                                parkBandLatch = 0;
                                spotBandLatch =1;
                                searchMode = 2;
                                spots = null;
                                bufferString = null;
                                // json is null until the platform reply arrives.
                                if (json != null && json.size() > 0) {
                                    aMap.clear();
                                    // With bufferString null, the first park reply in genParks is
                                    // joined onto this empty array.
                                    bufferedSpots = new JSONArray();
                                    //替换图标
                                    for (int i = 0; i < json.size(); i++) {
                                        JSONObject jsonObject = json.getJSONObject(i);
                                        // The id is parsed as an int; a non-numeric id would throw
                                        // NumberFormatException here.
                                        int parkId = Integer.parseInt(jsonObject.getString("id"));
                                        Log.e("获取ID信息", "获取ID 信息" + parkId);
                                        genParks(parkId);
                                        try {
                                            // Waits 100 ms between park requests on the calling
                                            // thread, so five parks take at least 500 ms before
                                            // the loop ends.
                                            Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    Log.e("JsonSs的数据", "JSONss的数据" + spots);
                                }
                                Log.e("else", parkBandLatch + "else+请求加载数据了" + spotBandLatch);
                            } else {
                                Log.e("else", parkBandLatch + "else+加载过数据了" + spotBandLatch);
                            }

                        }
                    }
                });
            }
        });
        // showPop opens the picker over clMain; onTime receives the start and end as strings.
        xTimeUtil = new XTimeUtil(this);
        xTimeUtil.setTimeListener(new XTimeUtil.TimeListener() {
            @Override
            public void onTime(String s, String e) {
                Log.e("时间", e + "时间" + s);
                // Takes the hour from the first two characters and the minute from the last two,
                // so "09:30" gives startHour "09" and startMinute "30".
                startMinute = s.substring(s.length() - 2);
                startHour = s.substring(0, 2) + "";
                endHour = e.substring(0, 2);
                endMinute = e.substring(e.length() - 2);
                Log.e("打印时间", startHour + "打印kais时间" + startMinute);
                Log.e("打印时间", endHour + "打印jieuss时间" + endMinute);
                try {
                    tvStartTime.setText(startHour + ":" + startMinute);
                    tvStartTime.setTag(s);
                    tvEndTime.setText(endHour + ":" + endMinute);
                    tvEndTime.setTag(e);

                    //获取结束时间跟进场时间的差值
                    if (Integer.parseInt(endMinute) < Integer.parseInt(startMinute)) {
                        minuteDuration = Integer.parseInt(endMinute) + 60 - Integer.parseInt(startMinute);
                        hourDuration = (Integer.parseInt(endHour) - 1) - Integer.parseInt(startHour);
                        tvHour.setText("共" + hourDuration + "h" + minuteDuration + "m");
                    } else {
                        minuteDuration = Integer.parseInt(endMinute) - Integer.parseInt(startMinute);
                        hourDuration = Integer.parseInt(endHour) - Integer.parseInt(startHour);
                        tvHour.setText("共" + hourDuration + "h" + minuteDuration + "m");
                    }
                } catch (Exception d) {
                }
                //转换时间跟进时间返回
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                String da = sd.format(new Date(System.currentTimeMillis()));
                String st = da + " " + startHour + ":" + startMinute;
                String et = da + " " + endHour + ":" + endMinute;
                //解析为秒级时间戳
                Log.e("解析S", da + "解析S");
                // getTime gives a 13-digit millisecond value, and its first 10 digits are the
                // whole seconds, so the stored value is a second-level timestamp string.
                start_times = String.valueOf(AppUtil.stringToDateTime(st, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
                end_times = String.valueOf(AppUtil.stringToDateTime(et, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
                Log.e("最新开始时间捅", "开始时间捅" + start_times);
                Log.e("最新开始时间捅", "开始结束时间捅" + end_times);
            }
        });
    }


    /**
     * Reads type, which defaults to 0. Only type 2 fills the time rows: entry is now, leave is one
     * hour later, with a default duration of one hour, and the same second-level timestamps the
     * picker produces.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initData() {
        type = getBundle().getInt("type", 0);
        if (type == 2) {
            Time time = new Time();
            time.setToNow();               //取得系统时间。
            tvStartTitle.setText("进场时间");
            // The four branches zero-pad whichever of hour and minute is below 10. For 8:05 the
            // start reads "08:05" and the end "09:05"; for 9:05 the end hour 10 is not padded,
            // giving "10:05".
            if (time.hour < 10 && time.hour >= 0 && time.minute < 10 && time.minute >= 0) {
                tvStartTime.setText("0" + time.hour + ":" + "0" + time.minute);

                if (time.hour + 1 < 10) {
                    tvEndTime.setText("0" + (time.hour + 1) + ":" + "0" + time.minute);
                } else {
                    tvEndTime.setText((time.hour + 1) + ":" + "0" + time.minute);
                }
            } else if (time.hour >= 10 && time.minute < 10 && time.minute >= 0) {
                tvStartTime.setText(time.hour + ":" + "0" + time.minute);
                tvEndTime.setText((time.hour + 1) + ":" + "0" + time.minute);
            } else if (time.hour < 10 && time.hour >= 0 && time.minute >= 10) {
                tvStartTime.setText("0" + time.hour + ":" + time.minute);
                if (time.hour + 1 < 10) {
                    tvEndTime.setText("0" + (time.hour + 1) + ":" + time.minute);
                } else {
                    tvEndTime.setText((time.hour + 1) + ":" + time.minute);
                }
            } else {
                tvStartTime.setText(time.hour + ":" + time.minute);
                tvEndTime.setText((time.hour + 1) + ":" + time.minute);
            }
            tvStartDate.setText("今天");
            tvEndTitle.setText("离场时间");
            tvHour.setText("共1h");
            tvCarNumber.setVisibility(View.GONE);
            // These raw fields are not padded, so at 9:05 they hold "9" and "5", and st reads
            // "<today> 9:5".
            startHour = time.hour + "";
            startMinute = time.minute + "";
            endHour = time.hour + 1 + "";
            endMinute = time.minute + "";

            //转换时间跟进时间返回
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            String da = sd.format(new Date(System.currentTimeMillis()));
            String st = da + " " + startHour + ":" + startMinute;
            String et = da + " " + endHour + ":" + endMinute;
            //解析为秒级时间戳
            Log.e("解析S", da + "解析S");
            start_times = String.valueOf(AppUtil.stringToDateTime(st, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
            end_times = String.valueOf(AppUtil.stringToDateTime(et, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
        }

    }


    /**
     * Last camera zoom with the fraction dropped, set by the camera listener.
     */
    int zoomLevel;
    /**
     * Chooses the marker layout in getBitmapDescriptor and the info window and data in
     * getInfoWindow and render.
     */
    private int searchMode = 1;//获取这个字段是1==平台数据 2=云端数据

    /**
     * Routes view clicks. The location button restarts location. The time rows open the picker
     * only when type is 2. The filter label only shows a toast. The search box opens
     * SearchActivity with the last fix's city, or an empty one without a fix, and the current
     * text.
     */
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                locationFlag = true;
                locationUtils.locationStart();
                break;
            case R.id.ll_start_time:
                if (type == 2) {
                    xTimeUtil.showPop(clMain);
                }
                break;
            case R.id.ll_end_time:
                if (type == 2) {
                    xTimeUtil.showPop(clMain);
                }
                break;
            case R.id.tv_screen:
                Toast.makeText(context, "附近暂无短期车位", Toast.LENGTH_SHORT).show();
                break;
            case R.id.search_edit:
                Bundle bundle = new Bundle();
                if (type == 2) {//短期
                    if (aMapLocation != null) {
                        bundle.putString("city", aMapLocation.getCity());
                    } else {
                        bundle.putString("city", "");
                    }
                    bundle.putString("content", searchEdit.getText().toString());
                    startAct(SearchActivity.class, bundle);
                } else {
                    if (aMapLocation != null) {
                        bundle.putString("city", aMapLocation.getCity());
                    } else {
                        bundle.putString("city", "");
                    }
                    bundle.putString("content", searchEdit.getText().toString());
                    startAct(SearchActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * 获取停车场数据
     */
    private void getData(Map<String, String> map) {
        // Null here tells onPoiSearched that parks are reloading, so it ignores answers until the
        // reply below sets json again.
        json = null;
        query = new PoiSearch.Query("停车场", "", cityName);
        // Without a logged-in userBean the profile call is sent with an empty token.
        String token = "";
        if (userBean != null) {
            token = userBean.getLogintoken();
        } else {
            token = "";
        }
        // flatMap chains the calls: the profile reply only sets bean when its status is 1, and the
        // parks call with longitude and latitude is made whatever that status is.
        ApiUtil.getApiService().myInfo(token)
                .flatMap(new Function<BaseEntity<UserBean>, ObservableSource<BaseEntity<String>>>() {
                    @Override
                    public ObservableSource<BaseEntity<String>> apply(BaseEntity<UserBean> userBeanBaseEntity) throws Exception {
                        if (userBeanBaseEntity.getStatus() == 1) {
                            bean = userBeanBaseEntity.getData();
                        }
                        return ApiUtil.getApiService().Reparks(map);
                    }
                })
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable(), false) {
                    @Override
                    public void onHandleSuccess(String s) {
                        Log.e("短期停车接口", "短期停车接口" + s);
                        // The plate label is shown only when the profile has a non-empty brand;
                        // otherwise it keeps its current visibility.
                        if (bean != null) {
                            if (AppUtil.isNoEmpty(bean.getBrand())) {
                                tvCarNumber.setVisibility(View.VISIBLE);
                                tvCarNumber.setText("车牌：" + bean.getBrand());
                            }
                        }
                        //处理地图数据
                        try {
                            // An empty reply becomes an empty array, and the get(0) log line then
                            // throws inside this try and is caught. A reply that cannot be parsed
                            // leaves json null, so the search below is drawn by nothing.
                            if (AppUtil.isEmpty(s)) {
                                json = new JSONArray();
                            } else {
                                json = JSONArray.parseArray(s);
                            }
                            Log.e("停车场", "停车" + json.get(0).toString());
                        } catch (Exception e) {
                        }
                        //构造 PoiSearch 对象，并设置监听
                        poiSearch = new PoiSearch(StopCarShortActivity.this, query);
                        poiSearch.setOnPoiSearchListener(StopCarShortActivity.this);
                        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                        // The same 1000 m radius as setSearchResult.
                        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 1000));//设置周边搜索的中心点以及半径
                        //调用异步查询接口
                        poiSearch.searchPOIAsyn();
                    }
                });
    }


    /**
     * Uses only fixes with error code 0. The first such fix in type 2 stores latLng and cityName
     * and starts getData; any other fix closes the progress dialog, and a failed fix also logs its
     * code and info.
     */
    @Override
    public void onLocation(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                aMapLocation = amapLocation;
                // This local latLng hides the field; it is copied to the field only on the first
                // search.
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

                if (locationFlag) {
                    locationFlag = false;
                }
                if (isSearch && type == 2) {//第一次定位时请求短期停车场数据
                    Log.e("短期定位停车场请求", "短期定位停车场请求");
                    this.latLng = latLng;
                    this.cityName = amapLocation.getCity();
                    isSearch = false;
                    Map<String, String> map = new HashMap<>();
                    map.put("longitude", latLng.longitude + "");
                    map.put("latitude", latLng.latitude + "");
                    buildProgressDialog(true, "定位中...").show();
                    getData(map);
                } else {
                    cancelProgressDialog();
                }
            } else {
                cancelProgressDialog();
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * POI 搜索回调方法
     */

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Closes the dialog first, even when the answer is then ignored.
        cancelProgressDialog();
        // An answer that comes while the platform parks reload is left to the search that
        // follows them.
        if (json == null) return;
        // On success the old overlay markers are removed and the map is cleared, then the search
        // marker is added back and a new overlay is drawn from this result merged with json.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiOverlay != null) {
                poiOverlay.removeFromMap();
            }
            aMap.clear();  //清空原有的覆盖物
            if (markerOptions != null) {
                aMap.addMarker(markerOptions);
            }
            //加载自定义的覆盖物
            poiOverlay = new myPoiOverlay(aMap, result.getPois());
            //添加到地图中并调整缩放级别
            poiOverlay.addToMap();
            // Moving the camera to fit the POIs also fires onCameraChangeFinish, which can enter a
            // zoom band and load more data.
            poiOverlay.zoomToSpan();
        } else {
            MyLog.e("查询失败 错误码：" + rCode);
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (mlastMarker != null) {
            mlastMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default click handling, which shows the marker's info
        // window through getInfoWindow.
        mlastMarker = marker;
        return false;
    }

    /**
     * Draws one set of POIs on mamap. addToMap merges json into mPois and addToMaps merges spots;
     * both then add one marker per POI and keep the markers in mPoiMarks, in the same order as
     * mPois.
     */
    private class myPoiOverlay {
        private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();
        private List<PoiItem> mPois;
        private List<PoiItem> mPoiss;
        private AMap mamap;

        public myPoiOverlay(AMap amap, List<PoiItem> pois) {
            mamap = amap;
            mPois = pois;
        }

        public myPoiOverlay(AMap amap, List<PoiItem> pois, int a) {
            mamap = amap;
            mPoiss = pois;
        }

        /**
         * 添加Marker到地图中。
         */
        public void addToMap() {
            //去重
            for (int u = 0; u < json.size(); u++) {
                JSONObject jsonObject = json.getJSONObject(u);
                for (int k = 0; k < mPois.size(); k++) {
                    PoiItem poiItem = mPois.get(k);
                    try {
                        if (poiItem.getLatLonPoint().getLatitude() == jsonObject.getDoubleValue("latitude")
                                && poiItem.getLatLonPoint().getLongitude() == jsonObject.getDoubleValue("longitude")) {
                            mPois.remove(k--);
                        }
                    } catch (Exception o) {
                        Log.e("删除经纬度相同的位置", "删除经纬度相同的位置" + o);
                    }
                }
            }
            // Adds server entries that lie less than 1000 m from latLng, with id, name and num as
            // the snippet; a park 1200 m away is left out. An entry that fails is logged and
            // skipped.
            for (int i = 0; i < json.size(); i++) {
                try {
                    JSONObject jsonObject = json.getJSONObject(i);
                    LatLonPoint latLonPoint = new LatLonPoint(jsonObject.getDoubleValue("latitude"), jsonObject.getDoubleValue("longitude"));

                    LatLng latLng2 = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                    float v = AMapUtils.calculateLineDistance(latLng, latLng2);
                    if (v < 1000) {
                        PoiItem poiItem = new PoiItem(jsonObject.getString("id"), latLonPoint, jsonObject.getString("name"), jsonObject.getString("num"));
                        mPois.add(poiItem);
                    }
                } catch (Exception o) {
                    Log.e("添加平台数据到sPois容器", "添加平台数据到sPois容器失败" + o);
                }
            }
            // Marker i is built from mPois[i], so getPoiIndex and getPoiItem share indices.
            for (int i = 0; i < mPois.size(); i++) {
                PoiItem poiItem = mPois.get(i);
                Marker marker = mamap.addMarker(getMarkerOptions(i));
                marker.setObject(poiItem);
                mPoiMarks.add(marker);
            }
        }

        /**
         * Same as addToMap, but it reads the merged spot array, spots.
         */
        public void addToMaps() {
            //去重
            for (int u = 0; u < spots.size(); u++) {
                JSONObject jsonObject = spots.getJSONObject(u);
                for (int k = 0; k < mPois.size(); k++) {
                    PoiItem poiItem = mPois.get(k);
                    try {
                        if (poiItem.getLatLonPoint().getLatitude() == jsonObject.getDoubleValue("latitude")
                                && poiItem.getLatLonPoint().getLongitude() == jsonObject.getDoubleValue("longitude")) {
                            mPois.remove(k--);
                        }
                    } catch (Exception o) {
                        Log.e("删除经纬度相同的位置", "删除经纬度相同的位置" + o);
                    }
                }
            }
            // Spots 1000 m or more from latLng are dropped here as well.
            for (int i = 0; i < spots.size(); i++) {
                try {
                    JSONObject jsonObject = spots.getJSONObject(i);
                    LatLonPoint latLonPoint = new LatLonPoint(jsonObject.getDoubleValue("latitude"), jsonObject.getDoubleValue("longitude"));

                    LatLng latLng2 = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                    float v = AMapUtils.calculateLineDistance(latLng, latLng2);
                    if (v < 1000) {
                        PoiItem poiItem = new PoiItem(jsonObject.getString("id"), latLonPoint, jsonObject.getString("name"), jsonObject.getString("num"));
                        mPois.add(poiItem);
                    }
                } catch (Exception o) {
                    Log.e("添加平台数据到sPois容器", "添加平台数据到sPois容器失败" + o);
                }
            }
            for (int i = 0; i < mPois.size(); i++) {
                PoiItem poiItem = mPois.get(i);
                Marker marker = mamap.addMarker(getMarkerOptions(i));
                marker.setObject(poiItem);
                mPoiMarks.add(marker);
            }
        }

        /**
         * 去掉PoiOverlay上所有的Marker。
         */
        public void removeFromMap() {
            // Removes the markers from the map but leaves them in mPoiMarks.
            for (Marker mark : mPoiMarks) {
                mark.remove();
            }
        }

        public void removePois() {
            mPois.clear();
        }

        /**
         * 移动镜头到当前的视角。
         */
        public void zoomToSpan() {
            // With no POIs the camera stays where it is; otherwise it fits all POIs with 100 px
            // padding.
            if (mPois != null && mPois.size() > 0) {
                if (mamap == null) {
                    return;
                }
                LatLngBounds bounds = getLatLngBounds();
                mamap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
            Log.e("地图放大数字", "地图放大的数字" + mPois.size());
        }

        private LatLngBounds getLatLngBounds() {
            // Builds bounds that cover the position of every POI in mPois.
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (int i = 0; i < mPois.size(); i++) {
                b.include(new LatLng(mPois.get(i).getLatLonPoint().getLatitude(),
                        mPois.get(i).getLatLonPoint().getLongitude()));
            }
            return b.build();
        }

        /**
         * Title and snippet come from the PoiItem, so for server entries the snippet is the num
         * value.
         */
        private MarkerOptions getMarkerOptions(int index) {
            return new MarkerOptions()
                    .position(
                            new LatLng(mPois.get(index).getLatLonPoint()
                                    .getLatitude(), mPois.get(index)
                                    .getLatLonPoint().getLongitude()))
                    .title(getTitle(index)).snippet(getSnippet(index))
                    .icon(getBitmapDescriptor(index));
        }

        protected String getTitle(int index) {
            return mPois.get(index).getTitle();
        }

        protected String getSnippet(int index) {
            return mPois.get(index).getSnippet();
        }

        /**
         * 从marker中得到poi在list的位置。
         *
         * @param marker 一个标记的对象。
         * @return 返回该marker对应的poi在list的位置。
         */
        public int getPoiIndex(Marker marker) {
            // Finds the marker by equals and returns its position in mPoiMarks, or -1 when it is
            // not there.
            for (int i = 0; i < mPoiMarks.size(); i++) {
                if (mPoiMarks.get(i).equals(marker)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 返回第index的poi的信息。
         *
         * @param index 第几个poi。
         * @return poi的信息。
         */
        public PoiItem getPoiItem(int index) {
            // An index outside mPois gives null instead of throwing.
            if (index < 0 || index >= mPois.size()) {
                return null;
            }
            return mPois.get(index);
        }

        protected BitmapDescriptor getBitmapDescriptor(int index) {
            // Mode 1 uses map_marker with the park count from json. Mode 2 uses map_markershort
            // with counts from spots, the spots of every park. A POI with no match hides the
            // count. Any other mode gives null.
            if (searchMode == 1) {
                PoiItem poiItem = mPois.get(index);
                View view = getLayoutInflater().inflate(R.layout.map_marker, null);
                ImageView imageView = getView(view, R.id.iv_marker);
                TextView textView = getView(view, R.id.tv_num);
                // The first entry at exactly the POI's position sets the count, and the icon is
                // made from the inflated view.
                for (int i = 0; i < json.size(); i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    if (poiItem.getLatLonPoint().getLatitude() == jsonObject.getDoubleValue("latitude")
                            && poiItem.getLatLonPoint().getLongitude() == jsonObject.getDoubleValue("longitude")) {
                        textView.setText(jsonObject.getString("num"));
                        BitmapDescriptor smallMarker = BitmapDescriptorFactory.fromView(view);
                        return smallMarker;
                    }
                }
                textView.setVisibility(View.GONE);
                BitmapDescriptor smallMarker = BitmapDescriptorFactory.fromView(view);
                return smallMarker;
            } else if (searchMode == 2) {
                PoiItem poiItem = mPois.get(index);
                View view = getLayoutInflater().inflate(R.layout.map_markershort, null);
                ImageView imageView = getView(view, R.id.iv_marker);
                TextView textView = getView(view, R.id.tv_num);
                // A failure on one spot is logged and the next spot is tried.
                for (int i = 0; i < spots.size(); i++) {
                    JSONObject jsonObject = spots.getJSONObject(i);
                    Log.e("获取", "获取" + jsonObject.toString());
                    try {
                        if (poiItem.getLatLonPoint().getLatitude() == jsonObject.getDoubleValue("latitude")
                                && poiItem.getLatLonPoint().getLongitude() == jsonObject.getDoubleValue("longitude")) {
                            textView.setText(jsonObject.getString("num"));
                            Log.e("图标", "图标暂时");
                            BitmapDescriptor smallMarker = BitmapDescriptorFactory.fromView(view);
                            return smallMarker;
                        }
                    } catch (Exception e) {
                        Log.e("获取", "获取失败" + e);
                    }

                }
                textView.setVisibility(View.GONE);
                BitmapDescriptor smallMarker = BitmapDescriptorFactory.fromView(view);
                return smallMarker;
            } else {
                return null;
            }
        }
    }

    /**
     * Entries are matched by exact marker position. Mode 2 looks in spots and mode 1 in json.
     * With no match the method returns null.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (searchMode == 2) {
            for (int i = 0; i < spots.size(); i++) {
                JSONObject jsonObject = spots.getJSONObject(i);
                if (marker.getPosition().latitude == jsonObject.getDoubleValue("latitude")
                        && marker.getPosition().longitude == jsonObject.getDoubleValue("longitude")) {
                    Log.e("展示View", "展示View");
                    Log.e("获取ID", jsonObject.getString("id") + "aa= 1时获取ID" + marker.getId());
                    View v = getLayoutInflater().inflate(R.layout.in_layout_shortaddress, null);
                    render(marker, v);
                    return v;
                }
            }
        } else if (searchMode == 1) {
            for (int i = 0; i < json.size(); i++) {
                JSONObject jsonObject = json.getJSONObject(i);
                Log.e("展示222View", "展示2222View");
                Log.e("获取ID", jsonObject.getString("id") + "aa= 1时获取ID" + marker.getId());
                // Entries without an id are skipped in mode 1.
                if (jsonObject.getString("id") != null) {
                    if (marker.getPosition().latitude == jsonObject.getDoubleValue("latitude")
                            && marker.getPosition().longitude == jsonObject.getDoubleValue("longitude")) {
                        int aa = Integer.parseInt(jsonObject.getString("id"));

                        Log.e("点击aa", "点击了停车场");
                        // Mode 1 uses the in_layout_short layout for parks; mode 2 uses
                        // in_layout_shortaddress for spots.
                        View v = getLayoutInflater().inflate(R.layout.in_layout_short, null);
                        Log.e("AA=1时", "展示弹框111");
                        render(marker, v);
                        return v;
                    }
                }

            }

        } else {
            return null;
        }
        return null;
    }


    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * 绘制自己的窗口视图
     */
    public void render(Marker marker, View view) {
        if (searchMode == 2) {
            TextView tv_title = getView(view, R.id.tv_title);
            TextView tv_time1 = getView(view, R.id.tv_time1);
            TextView tv_time2 = getView(view, R.id.tv_time2);
            TextView tv_price = getView(view, R.id.tv_price);
            TextView tv_confirm = getView(view, R.id.tv_confirm);//预约停车场
            for (int i = 0; i < spots.size(); i++) {
                JSONObject jsonObject = spots.getJSONObject(i);
                if (marker.getPosition().latitude == jsonObject.getDoubleValue("latitude")
                        && marker.getPosition().longitude == jsonObject.getDoubleValue("longitude")) {
                    // Reads "position" for the title and "money" for the price of the matching
                    // spot.
                    tv_title.setText(jsonObject.getString("position"));
                    tv_price.setText(jsonObject.getString("money"));
                    if (jsonObject.getString("id") != null) {
                        if (searchMode == 1) {
                            int aa = Integer.parseInt(jsonObject.getString("id"));
                            Log.e("点击aa", "点击了停车场赋值");
                        }
                    }
                    //设置放租的开始时间与结束时间
                    tv_time1.setText("放租时间：" + AppUtil.getDateTime(Long.parseLong(jsonObject.getString("start_unix_time")), "HH:mm") + " — " + AppUtil.getDateTime(Long.parseLong(jsonObject.getString("end_unix_time")), "HH:mm"));
                    break;
                }
            }
            // The click handler looks spots up again when it is clicked, so it sees whatever
            // uiHandler has parsed by then.
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    for (int i = 0; i < spots.size(); i++) {
                        JSONObject jsonObject = spots.getJSONObject(i);
                        Log.e("获取短期信息", "获取短期租车-----信息" + jsonObject.toJSONString());
                        if (marker.getPosition().latitude == jsonObject.getDoubleValue("latitude")
                                && marker.getPosition().longitude == jsonObject.getDoubleValue("longitude")) {
                            // A spot with user_par 1 does not open the booking screen; the loop
                            // stops at the first position match either way.
                            if (jsonObject.getIntValue("user_par") != 1) {
                                // Writes the date fields into the spot object in spots itself,
                                // then passes the whole object as a JSON string under "json".
                                jsonObject.put("s_year", s_year);
                                jsonObject.put("s_month", s_month);
                                jsonObject.put("s_day", s_day);
                                jsonObject.put("e_year", e_year);
                                jsonObject.put("e_month", e_month);
                                jsonObject.put("e_day", e_day);
                                bundle.putString("json", jsonObject.toJSONString());
                                startAct(ParkingShortActivity.class, bundle);
                            }
                            break;
                        }
                    }

                }
            });
        } else if (searchMode == 1) {
            Log.e("AA=1时", "展示弹框222");
            TextView tvTitle = getView(view, R.id.tv_title);
            TextView tv_confirm = getView(view, R.id.tv_confirm);//预约停车场
            // Takes the park name from the first json entry at the marker's position.
            for (int i = 0; i < json.size(); i++) {
                JSONObject jsonObject = json.getJSONObject(i);
                Log.e("AA=1时", "展示弹框" + jsonObject.getString("name"));
                if (marker.getPosition().latitude == jsonObject.getDoubleValue("latitude")
                        && marker.getPosition().longitude == jsonObject.getDoubleValue("longitude")) {
                    Log.e("AA=1时", "展示弹框333" + jsonObject.getString("name"));
                    tvTitle.setText(jsonObject.getString("name"));
                    break;
                }
            }
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm asks for the spots of every platform park and zooms to 19. When
                    // spotBandLatch is 0, that also enters the spot band in onCameraChangeFinish.
                    for (int i = 0; i < json.size(); i++) {
                        JSONObject jsonObject = json.getJSONObject(i);
                        int parkId = Integer.parseInt(jsonObject.getString("id"));
                        genParks(parkId);
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(19));
                    }
                }
            });
        }


    }


    /**
     * Requests the spots of park parkId. parkSpots holds only this reply. The spots are added to
     * what bufferString already holds, then message 2 asks the main thread to redraw.
     */
    private void genParks(int parkId) {
        Log.e("请求停车位", "请求停车位i" + parkId);
        ApiUtil.getApiService().ParkInfo(parkId, "")
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        Log.e("请求车位成功", "请求车位成功SID" + s);
                        // A reply that cannot be parsed throws here, before any merge or redraw
                        // message.
                        parkSpots = JSONArray.parseArray(s);
                        try {
                            // Picks up the spots collected so far. For example, park A returns 2
                            // spots and the buffer holds 2; park B returns 3, the buffer is parsed
                            // back to 2 and joined with the 3, giving 5.
                            if (bufferString != null) {
                                bufferedSpots = JSONArray.parseArray(bufferString);
                            }
                            if (bufferedSpots != null) {
                                Log.e("获取优质", bufferedSpots.toString());
                            }
                        } catch (Exception e) {
                            bufferedSpots = new JSONArray();
                            Log.e("获取", "" + bufferedSpots.toString());
                        }
                        // joinJSONArray writes the merged text into bufferString; the returned
                        // string is not used.
                        joinJSONArray(bufferedSpots, parkSpots);
                        //消息发送
                        uiHandler.sendEmptyMessage(2);
                        Log.e("或偶去车位信息", "'获取车位的信息'" + s);
                    }
                });
    }

    /**
     * 单个POI搜索回调
     *
     * @param poiItem
     * @param i
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    /**
     * Runs when onResume sees the refresh flag. It reads and removes the "search_" POI, if one is
     * stored, and keeps a marker for it in markerOptions. Then it starts a POI search and a getData
     * call, and getData starts a second search, which draws the map once the parks are in.
     */
    private void setSearchResult() {
        PoiItem tip = (PoiItem) getApp().getValue("search_");
        if (tip == null) {
            return;
        }
        // Clears the map before the chosen place's search and parks are drawn.
        aMap.clear();
        searchEdit.setText(tip.getTitle());
        cityName = tip.getCityName();
        latLng = new LatLng(tip.getLatLonPoint().getLatitude(),
                tip.getLatLonPoint().getLongitude());
        // Removing the place means the same choice is not applied again on the next resume.
        getApp().removeValue("search_");
        // Kept so that onPoiSearched adds the chosen place's marker back after clearing the map.
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.search_result));
        //设置查询参数信息
        PoiSearch.Query query = new PoiSearch.Query("停车场", "", tip.getCityName());
        //构造 PoiSearch 对象，并设置监听
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(tip.getLatLonPoint(), 1000));//设置周边搜索的中心点以及半径
        //调用异步查询接口
        poiSearch.searchPOIAsyn();
        Map<String, String> map = new HashMap<>();
        map.put("longitude", latLng.longitude + "");
        map.put("latitude", latLng.latitude + "");
        buildProgressDialog(true).show();
        getData(map);
    }

    @Override
    protected void onDestroy() {
        // The map view and location updates are released together with the activity.
        super.onDestroy();
        mMapView.onDestroy();
        if (locationUtils != null) {
            locationUtils.stopLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Location restarts on each resume; onLocation loads parks only for the first good type-2
        // fix.
        if (locationUtils != null) {
            locationUtils.locationStart();
        }
        // The refresh flag is stored as a Boolean and removed before use, so one choice triggers
        // setSearchResult only once.
        if (getApp().getValue("refresh") != null && (Boolean) getApp().getValue("refresh")) {
            getApp().removeValue("refresh");
            setSearchResult();
        }
    }

    /**
     * Writes each object of arr and then each of arr2, each followed by a comma, and wraps the
     * text in brackets. [{a}] and [{b}] give "[{a},{b},]". The text goes into bufferString and is
     * returned. A null array or a non-object element throws inside the try; the exception is
     * caught, and the old bufferString is returned.
     */
    public String joinJSONArray(JSONArray arr, JSONArray arr2) {
        StringBuffer joined = new StringBuffer();
        try {
            JSONObject obj;
            int i;
            int size = arr.size();
            for (i = 0; i < size; i++) {
                obj = (JSONObject) arr.get(i);

                if (i == size - 1) {
                    joined.append(obj.toString());
                    joined.append(",");
                } else {
                    joined.append(obj.toString());
                    joined.append(",");
                }
            }
            size = arr2.size();
            for (i = 0; i < size; i++) {
                obj = (JSONObject) arr2.get(i);

                if (i == size - 1) {
                    joined.append(obj.toString());
                    joined.append(",");
                } else {
                    joined.append(obj.toString());
                    joined.append(",");
                }
            }
            joined.insert(0, "[").append("]");
            bufferString = joined.toString();
            System.out.println("我输出的字符串到底哟没有++++++++++++++++++++++++" + bufferString);
        } catch (Exception e) {
        }
        return bufferString;

    }

    /**
     * Made by the no-argument constructor while the activity is built, so its messages run on the
     * main thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // If no POI search has finished yet, poiOverlay is null, and the catch drops
                    // the message with nothing drawn.
                    try {
                        // spots is always a fresh parse of the whole buffer. addToMaps,
                        // getInfoWindow and render read spots from it.
                        spots = JSONArray.parseArray(bufferString);
                        Log.e("获取Json", spots.toString() + "获取JsON " + spots.size());
                        // Emptying mPois first means the overlay draws only the parsed spots, not
                        // the earlier park POIs.
                        poiOverlay.removePois();
                        //添加服务器数据
                        poiOverlay.addToMaps();
                        poiOverlay.zoomToSpan();
                        break;
                    } catch (Exception e) {
                    }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        if (locationUtils != null) {
            locationUtils.stopLocation();
        }
    }

    /**
     * 保存地图
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its state into the same bundle that onCreate later passes to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Inflates the search bar into the toolbar only once; the layout id is also used as the view
     * id, so a later call finds it and skips. The back icon finishes the activity.
     */
    public void initSearchTitle() {
        Toolbar header = (Toolbar) getHeader();
        View view;
        if (header.findViewById(R.layout.in_search) == null) {
            view = View.inflate(context, R.layout.in_search, header);
            view.setId(R.layout.in_search);
            getView(view, R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // Clicks on search_edit are handled in onViewClick, which opens SearchActivity.
            searchEdit = getViewAndClick(view, R.id.search_edit);
            Drawable drawable = getResources().getDrawable(R.mipmap.search_head);
            int dp15 = AppUtil.dip2px(context, 15);
            drawable.setBounds(0, 0, dp15, dp15);
            searchEdit.setCompoundDrawables(drawable, null, null, null);
            // With the soft keyboard hidden and no cursor, the field works as a button rather than
            // for typing.
            ComUtil.hideSoftInputMethod(this, searchEdit);
            searchEdit.setCursorVisible(false);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2003 is handled. On a grant, location restarts; otherwise a toast asks
        // the user to turn on the permission.
        if (requestCode == 2003) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MyLog.d("获取定位权限成功1");
                //开启定位
                locationFlag = true;
                locationUtils.locationStart();
            } else {
                MyToast.show(context, "您没有定位权限，请去权限管理中心开启");
            }
        }
    }

    /**
     * Single-method callback used to run code away from the caller's thread.
     */
    interface CallBack {
        void BackCall();
    }

    /**
     * Each call starts a new thread that runs BackCall once and returns nothing to the caller.
     */
    public static void CallBack(final CallBack call) {
        new Thread(new Runnable() {
            public void run() {
                // 回调，执行BackCall方法。
                call.BackCall();
            }
        }).start();
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }
}
