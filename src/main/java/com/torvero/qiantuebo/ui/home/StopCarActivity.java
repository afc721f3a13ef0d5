/*
 * Shows a map centred on the device's location and lists parking lots near a chosen point, either
 * the first location fix (monthly mode) or a place picked on the search screen. Each query runs
 * getData, which chains a user-info request into the parking request and stores the returned lots
 * in json. It then starts an AMap POI search for "停车场" within 1000 m of latLng, and onPoiSearched
 * hands the results to myPoiOverlay, which merges them with json and draws the markers. Marker
 * clicks open an info window built by render, whose confirm button leads to the monthly-rent or
 * parking booking screen. The fields json, latLng, cityName and the s_/e_ date fields are shared
 * by these steps, and json must be set before any marker or info window is built.
 */
package com.torvero.qiantuebo.ui.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.torvero.qiantuebo.ui.my.MonthRentActivity;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.DateSelecterUtil;
import com.torvero.qiantuebo.utils.LocationUtils;
import com.torvero.qiantuebo.utils.baseutils.ComUtil;
import com.torvero.qiantuebo.utils.baseutils.MyLog;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StopCarActivity extends BaseActivity implements LocationUtils.LocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMapTouchListener, PoiSearch.OnPoiSearchListener {


    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.cl_main)
    ConstraintLayout clMain;
    /**
     * Read from the launching bundle in initData, with 0 if absent: 1 selects the monthly layout
     * and the automatic search on the first location fix, 2 selects the short-rent layout.
     */
    int type;
    @BindView(R.id.tv_start_title)
    TextView tvStartTitle;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_title)
    TextView tvEndTitle;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;

    EditText searchEdit;
    /**
     * Start and end of the chosen rental period. Months are 1-based here, unlike Calendar.MONTH,
     * and the values are copied into the booking JSON in render's confirm handler.
     */
    int s_year, s_month, s_day, e_year, e_month, e_day;
    DateSelecterUtil dateSelecterUtils;
    LocationUtils locationUtils;
    /**
     * Last successful location fix, kept so the search screen can be given the current city.
     */
    AMapLocation aMapLocation;
    /**
     * Centre of the parking query and the POI search bound. It stays null until the first
     * monthly-mode fix or a search result sets it.
     */
    LatLng latLng;
    /**
     * When true, the next successful fix animates the camera and then clears the flag. The locate
     * button and a granted permission set it again.
     */
    boolean locationFlag = true;
    /**
     * Lets the automatic parking query run only once, on the first successful fix in monthly mode.
     */
    boolean isSearch = true;
    boolean isShort = true;
    /**
     * Parking lots returned by the backend. Each entry is read for latitude, longitude, id, name,
     * num, month_money, the stop-time fields and user_par.
     */
    JSONArray json;
    String cityName;
    /**
     * User info fetched inside getData. It stays null when that request's status is not 1, and
     * then the plate line is not shown.
     */
    private UserBean bean;
    private AMap aMap;//地图对象
    /**
     * Marker for the searched place. onPoiSearched re-adds it after clearing the map.
     */
    private MarkerOptions markerOptions;
    private PoiSearch poiSearch;
    /**
     * Overlay of the latest POI results, kept so its markers can be removed before the next result
     * is drawn.
     */
    private myPoiOverlay poiOverlay;
    /**
     * Marker last clicked, whose info window is hidden on the next map touch.
     */
    private Marker mlastMarker;

    /**
     * The map view needs its own onCreate with the saved state, and ButterKnife must bind first so
     * mMapView is not null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_stopcar);
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        initSearchTitle();
        aMap = mMapView.getMap();
        aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
        aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
        aMap.setOnMapTouchListener(this);

        //设置定位的样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //小蓝点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mine_location));
        // Shows the location dot and rotates it with the device without moving the camera; camera
        // moves happen only in onLocation when locationFlag is set.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);        //圆圈的颜色和边框颜色
        // Fully transparent stroke and fill hide the accuracy circle around the location dot.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);

        //几个控制按钮的显示
        UiSettings uiSettings = aMap.getUiSettings();
        // A negative margin pushes the map logo below the visible area.
        uiSettings.setLogoBottomMargin(-50);//隐藏logo
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        //比例尺，显示当前地图的比例级别
        uiSettings.setMyLocationButtonEnabled(false); //前的定位按钮不显示
        aMap.setMyLocationEnabled(true); //定位的图标显示

        //定位
        locationUtils = new LocationUtils(this);
        // Location fixes arrive in onLocation; locationStart is called from onResume, the locate
        // button and the permission result.
        locationUtils.setLocationListener(this);
        dateSelecterUtils = new DateSelecterUtil(this);

        // Called when the user confirms a range in the date popup. Both strings are split on "/"
        // as year/month/day, matching the tags that onViewClick later parses with "yyyy/MM/dd".
        dateSelecterUtils.setTimeListener(new DateSelecterUtil.TimeListener() {
            @Override
            public void onTime(String stringStartDate, String stringEndDate) {
                Calendar calendar = Calendar.getInstance();
                String[] sa = stringStartDate.split("/");
                s_year = Integer.parseInt(sa[0]);
                s_month = Integer.parseInt(sa[1]);
                s_day = Integer.parseInt(sa[2]);
                tvStartTime.setText(s_month + "月" + s_day + "日");
                tvStartTime.setTag(stringStartDate);
                // Only the day of the month is compared with today. For example, a start on the
                // 15th shows 今天 when today is the 15th; every other day shows 明天, whatever its
                // month.
                if (calendar.get(Calendar.DATE) == s_day) {
                    tvStartDate.setText("今天");
                } else {
                    tvStartDate.setText("明天");
                }
                String[] ea = stringEndDate.split("/");
                e_year = Integer.parseInt(ea[0]);
                e_month = Integer.parseInt(ea[1]);
                e_day = Integer.parseInt(ea[2]);
                tvEndTime.setText(e_month + "月" + e_day + "日");
                tvEndTime.setTag(stringEndDate);
                tvEndDate.setText(AppUtil.getWeekOfDate(e_year, e_month, e_day));
                // The month count comes from AppUtil.CalculateTime on the end date alone, and a
                // result of 0 is shown as 1, so the label never reads 共0个月.
                long months =
                        AppUtil.CalculateTime(AppUtil.stringToDateTime(stringEndDate, "yyyy/MM/dd"));
                if (months == 0) {
                    months = months + 1;
                }
                tvHour.setText("共" + months + "个月");
            }
        });
        // Default period is today to one month later, with tags in the same year/month/day form
        // the date popup produces. Calendar.add clamps the day, so the 31st followed by a 30-day
        // month ends on the 30th.
        Calendar cl = Calendar.getInstance();
        s_year = cl.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added; for example, 0 becomes month 1.
        s_month = cl.get(Calendar.MONTH) + 1;
        s_day = cl.get(Calendar.DATE);
        tvStartTime.setTag(s_year + "/" + s_month + "/" + s_day);
        cl.add(Calendar.MONTH, 1);
        e_year = cl.get(Calendar.YEAR);
        e_month = cl.get(Calendar.MONTH) + 1;
        e_day = cl.get(Calendar.DATE);
        tvEndTime.setTag(e_year + "/" + e_month + "/" + e_day);

    }

    /**
     * The monthly branch shows the default dates that initView put into the s_/e_ fields. Any
     * other type than 1 or 2 leaves the layout's own texts.
     */
    @Override
    public void initData() {
        type = getBundle().getInt("type", 0);
        // Short rent shows fixed placeholder times and a 12-hour total; the date pickers for this
        // mode only call setComingSoon.
        if (type == 2) {//短租
            tvStartTitle.setText("进场日期");
            tvStartTime.setText("00:00");
            tvStartDate.setText("今天");

            tvEndTitle.setText("离场日期");
            tvEndTime.setText("00:12");
            tvEndDate.setText("今天");

            tvHour.setText("共12h");
            tvCarNumber.setVisibility(View.GONE);
        } else if (type == 1) {//月租
            tvStartTitle.setText("开始时间");
            tvStartTime.setText(s_month + "月" + s_day + "日");
            tvStartDate.setText("今天");

            tvEndTitle.setText("结束时间");
            tvEndTime.setText(e_month + "月" + e_day + "日");
            tvEndDate.setText(AppUtil.getWeekOfDate(e_year, e_month, e_day));

            tvHour.setText("共1个月");
            tvCarNumber.setVisibility(View.GONE);
        }
    }


    /**
     * Handles taps on the views bound for click handling.
     */
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // Reset the flag so the next fix re-centres the camera.
                locationFlag = true;
                locationUtils.locationStart();
                break;
            case R.id.ll_start_time:
                if (type == 2) {//短租-暂未开通
                    setComingSoon();
                } else {
                    dateSelecterUtils.showPop(clMain);
                }
                break;
            case R.id.ll_end_time:
                if (type == 2) {//短租-暂未开通
                    setComingSoon();
                } else {
                    dateSelecterUtils.showPop(clMain);
                }
                break;
            // Builds a query with the chosen period; nothing is sent until a point has been set.
            case R.id.tv_screen:
                if (type == 2) {//短租-暂未开通

                } else if (latLng != null) {
                    // Only once latLng is set: by the first location fix when type is 1, or by
                    // setSearchResult.
                    Map<String, String> params = new HashMap<>();
                    params.put("longitude", "" + latLng.longitude);
                    params.put("latitude", "" + latLng.latitude);
                    //转化为时间戳
                    String start = String.valueOf(AppUtil.stringToDateTime((String) tvStartTime.getTag(), "yyyy/MM/dd").getTime());
                    String end = String.valueOf(AppUtil.stringToDateTime((String) tvEndTime.getTag(), "yyyy/MM/dd").getTime());
                    Log.e("start_time", "开始时间" + tvStartTime.getTag());
                    Log.e("start_time", "开始时间戳" + start.substring(0, 10) + "");
                    Log.e("start_time", "结束时间戳" + end.substring(0, 10) + "");
                    params.put("start_time", start.substring(0, 10));
                    params.put("end_time", end.substring(0, 10));
                    buildProgressDialog(true).show();
                    getData(params);
                }
                break;
            // Opens the search screen with the current city, or an empty string before any fix,
            // plus the text already in the box.
            case R.id.search_edit:
                Bundle bundle = new Bundle();
                if (aMapLocation != null) {
                    bundle.putString("city", aMapLocation.getCity());
                } else {
                    bundle.putString("city", "");
                }
                bundle.putString("content", searchEdit.getText().toString());
                startAct(SearchActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the user-info request and then the parking request. The token is empty when userBean,
     * from the base class, is null.
     */
    private void getData(Map<String, String> params) {
        String token = "";
        if (userBean != null) {
            token = userBean.getLogintoken();
        }
        // flatMap runs returnParking after myInfo whatever its status; only a status of 1 stores
        // the user in bean.
        ApiUtil.getApiService()
                .myInfo(token).flatMap(new Function<BaseEntity<UserBean>, ObservableSource<BaseEntity<String>>>() {
            @Override
            public ObservableSource<BaseEntity<String>> apply(BaseEntity<UserBean> userBeanBaseEntity) throws Exception {
                if (userBeanBaseEntity.getStatus() == 1) {
                    bean = userBeanBaseEntity.getData();
                }

                return ApiUtil.getApiService().returnParking(params);
            }
        }).compose(compose()).subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable(), false) {
            @Override
            public void onHandleSuccess(String s) {

                Log.e("请求车位所有", "请求车位所有" + s);
                // The plate line is shown only when the user's brand field is non-empty; otherwise
                // it keeps the visibility initData gave it.
                if (bean != null) {
                    if (AppUtil.isNoEmpty(bean.getBrand())) {
                        tvCarNumber.setVisibility(View.VISIBLE);
                        tvCarNumber.setText("车牌：" + bean.getBrand());
                    }
                }
                // An empty response becomes an empty array, so later loops over json run zero
                // times instead of failing on null.
                if (AppUtil.isEmpty(s)) {
                    json = new JSONArray();
                } else {
                    json = JSONArray.parseArray(s);
                }
                // Keyword 停车场 limited to cityName, which is set by the same step that set latLng.
                PoiSearch.Query query = new PoiSearch.Query("停车场", "", cityName);
                poiSearch = new PoiSearch(StopCarActivity.this, query);
                // The search bound on the next statement is a 1000 m circle around latLng, the
                // same radius addToMap uses to filter backend lots.
                poiSearch.setOnPoiSearchListener(StopCarActivity.this);
                //设置周边搜索的中心点以及半径
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000));
                poiSearch.searchPOIAsyn();
            }
        });
    }


    /**
     * A non-zero error code is only logged, and the progress dialog is closed.
     */
    @Override
    public void onLocation(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                this.aMapLocation = aMapLocation;
                LatLng position = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Centre the camera at zoom 14 on the first fix after locationFlag was set, not on
                // every update.
                if (locationFlag) {
                    locationFlag = false;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 14));//移动镜头到当前定位位置
                }
                // In monthly mode the first fix becomes the query centre and city, and a query is
                // sent with coordinates only; later fixes just close the dialog.
                if (isSearch && type == 1) {
                    this.latLng = position;
                    this.cityName = aMapLocation.getCity();
                    isSearch = false;
                    Map<String, String> params = new HashMap<>();
                    params.put("longitude", "" + latLng.longitude);
                    params.put("latitude", "" + latLng.latitude);
                    buildProgressDialog(true, "定位中...").show();
                    getData(params);
                } else {
                    cancelProgressDialog();
                }
            } else {
                cancelProgressDialog();
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }


    /**
     * Supplies a custom info window only for markers that came from the backend, and returns null
     * for plain POI results and the search marker.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        for (int i = 0; i < json.size(); i++) {
            JSONObject jsone = json.getJSONObject(i);
            // Exact double comparison works because backend markers are placed at the same doubles
            // read from json in addToMap.
            if (marker.getPosition().latitude == jsone.getDoubleValue("latitude") && marker.getPosition().longitude == jsone.getDoubleValue("longitude")) {
                View view = getLayoutInflater().inflate(R.layout.in_layout_address, null);
                render(marker, view);
                return view;
            }
        }
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * Any touch on the map closes the last clicked marker's window.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (mlastMarker != null) {
            mlastMarker.hideInfoWindow();
        }
    }

    /***
     * 在地图上显示停车场标记
     */
    private class myPoiOverlay {
        private AMap mamap;
        private List<PoiItem> mPois;
        /**
         * Markers in the order they were added, so index j here matches mPois index j; getPoiIndex
         * and getPoiItem rely on this.
         */
        private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();

        /**
         * The POI list from the search result is kept as is and changed in place by addToMap.
         */
        public myPoiOverlay(AMap amap, List<PoiItem> pois) {
            mamap = amap;
            mPois = pois;
        }

        /**
         * 添加Marker到地图中。
         */
        public void addToMap() {
            // First pass removes SDK POIs that sit at exactly the coordinates of a backend lot, so
            // each such lot gets one marker, drawn from backend data.
            for (int y = 0; y < json.size(); y++) {
                JSONObject jsone = json.getJSONObject(y);
                for (int x = 0; x < mPois.size(); x++) {
                    PoiItem poiItem = mPois.get(x);
                    if (poiItem.getLatLonPoint().getLatitude() == jsone.getDoubleValue("latitude")&&
                            poiItem.getLatLonPoint().getLongitude() == jsone.getDoubleValue("longitude")) {
                        // The decrement cancels the loop's increment after removal. For example,
                        // removing item 1 of A, B, C sets x back to 0, then x++ makes it 1, so C,
                        // now at index 1, is still checked.
                        mPois.remove(x--);
                    }
                }
            }
            // Second pass adds backend lots as POI items. Lots 1000 m or more from latLng are
            // skipped, matching the search radius.
            for (int i = 0; i < json.size(); i++) {
                JSONObject jsone = json.getJSONObject(i);
                LatLonPoint poi = new LatLonPoint(jsone.getDoubleValue("latitude"), jsone.getDoubleValue("longitude"));
                LatLng where = new LatLng(poi.getLatitude(), poi.getLongitude());
                if (AMapUtils.calculateLineDistance(StopCarActivity.this.latLng, where) < 1000) {
                    // The name becomes the title and num the snippet of the marker.
                    PoiItem poiItem = new PoiItem(jsone.getString("id"), poi, jsone.getString("name"), jsone.getString("num"));
                    mPois.add(poiItem);
                }
            }

            // Third pass creates one marker per merged item and attaches the item to it.
            for (int j = 0; j < mPois.size(); j++) {
                PoiItem poiItem = mPois.get(j);
                Marker marker = mamap.addMarker(getMarkerOptions(j));

                marker.setObject(poiItem);
                mPoiMarks.add(marker);

            }
        }

        /**
         * 从地图上删除Marker
         */
        public void removeFromMap() {
            // Removes only the markers this overlay added.
            for (Marker mark : mPoiMarks) {
                mark.remove();
            }
        }

        /**
         * 移动镜头到当前的视角。
         */
        public void zoomToSpan() {
            // Fits the camera around every merged item with 100 px padding; an empty or null list
            // leaves the camera where it is.
            if (mPois != null && mPois.size() > 0) {
                if (mamap == null) {
                    return;
                }
                LatLngBounds bounds = getLatLngBounds();
                mamap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
        }

        private LatLngBounds getLatLngBounds() {
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (int i = 0; i < mPois.size(); i++) {
                b.include(new LatLng(mPois.get(i).getLatLonPoint().getLatitude(),
                        mPois.get(i).getLatLonPoint().getLongitude()));
            }
            return b.build();
        }

        /**
         * Position, title, snippet and icon all come from the merged item at the same index.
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

        /**
         * 得到marker的小图标。
         *
         * @param index 第几个poi
         */
        protected BitmapDescriptor getBitmapDescriptor(int index) {

            // Backend lots show their num on the marker layout. Any other POI hides the number and
            // uses the add_icon_2 image instead.
            PoiItem poiItem = mPois.get(index);
            View view = getLayoutInflater().inflate(R.layout.map_marker, null);
            ImageView im = getView(view, R.id.iv_marker);
            TextView tv_num = getView(view, R.id.tv_num);
            for (int i = 0; i < json.size(); i++) {
                JSONObject jsone = json.getJSONObject(i);
                if (poiItem.getLatLonPoint().getLatitude() == jsone.getDoubleValue("latitude") && poiItem.getLatLonPoint().getLongitude() == jsone.getDoubleValue("longitude")) {
                    tv_num.setText(jsone.getString("num"));
                    return BitmapDescriptorFactory.fromView(view);
                }
            }
            tv_num.setVisibility(View.GONE);
            im.setImageResource(R.mipmap.add_icon_2);
            return BitmapDescriptorFactory.fromView(view);
        }

        /**
         * 得到marker的Title
         *
         * @param index 第几个poi
         */
        protected String getTitle(int index) {
            return mPois.get(index).getTitle();
        }

        /**
         * 得到marker的Snippet。
         *
         * @param index 第几个poi
         */
        protected String getSnippet(int index) {
            return mPois.get(index).getSnippet();
        }

        /**
         * poi在总poi中的index。
         */
        public int getPoiIndex(Marker marker) {
            // Returns -1 when the marker is not in this overlay.
            for (int i = 0; i < mPoiMarks.size(); i++) {
                if (mPoiMarks.get(i).equals(marker)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 返回第index的poi的信息。
         */
        public PoiItem getPoiItem(int index) {
            // Out-of-range indexes, such as the -1 from getPoiIndex, give null.
            if (index < 0 || index >= mPois.size()) {
                return null;
            }
            return mPois.get(index);
        }

    }


    /**
     * Fills an inflated info-window view from the first json entry at the marker's exact
     * coordinates and wires its confirm button.
     */
    public void render(Marker marker, View view) {
        TextView tvTitle = getView(view, R.id.tv_title);
        TextView tvTime1 = getView(view, R.id.tv_time1);
        TextView tvTime2 = getView(view, R.id.tv_time2);
        TextView tvPrice = getView(view, R.id.tv_price);
        TextView tvConfirm = getView(view, R.id.tv_confirm);
        for (int i = 0; i < json.size(); i++) {
            JSONObject jsone = json.getJSONObject(i);
            Log.e("参数", "参数" + jsone.toString());
            if (marker.getPosition().latitude == jsone.getDoubleValue("latitude") && marker.getPosition().longitude == jsone.getDoubleValue("longitude")) {
                tvTitle.setText(jsone.getString("name"));
                tvPrice.setText(jsone.getString("month_money"));
                tvTime1.setText("周一至周五：" + jsone.getString("monday_stop_time_star") + "-" + jsone.getString("monday_stop_time_end"));

//看看返回的时间差别
                Log.e("获取时间", jsone.getString("monday_stop_time_star") + "获取" + "-------------"
                        + "时间" + jsone.getString("monday_stop_time_end") + "借宿" + jsone.getString("monday_stopb_time_star") +
                        "--------" + jsone.getString("monday_stopb_time_end"));

                // Weekend hours show as start-end; for example, 08:00 and 20:00 give 08:00-20:00,
                // while 00:00 for both start and end gives 全天.
                String weekendTime = jsone.getString("weekend_stop_time_star") + "-" + jsone.getString("weekend_stop_time_end");
                if (AppUtil.isNoEmpty(jsone.getString("weekend_stop_time_star")) && jsone.getString("weekend_stop_time_star").equals("00:00")
                        && AppUtil.isNoEmpty(jsone.getString("weekend_stop_time_end")) && jsone.getString("weekend_stop_time_end").equals("00:00")) {
                    weekendTime = "全天";
                }
                tvTime2.setText("周六、周日：" + weekendTime);
                break;
            }
        }
        // The handler looks up the marker's json entry again when it is tapped.
        tvConfirm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Bundle bundle = new Bundle();
                for (int i = 0; i < json.size(); i++) {
                    JSONObject json1 = json.getJSONObject(i);
                    Log.e("获取全部预定信息", "获取全部预定------------" + "的信息" + json1.toJSONString());
                    if (marker.getPosition().latitude == json1.getDoubleValue("latitude") && marker.getPosition().longitude == json1.getDoubleValue("longitude")) {
                        // user_par equal to 1 opens the monthly-rent screen with the lot id and
                        // name. Otherwise the chosen s_/e_ dates are put into the entry and the
                        // whole entry goes to the parking screen as a JSON string.
                        if (json1.getIntValue("user_par") == 1) {
                            bundle.putString("id", json1.getString("id"));
                            bundle.putString("title", json1.getString("name"));
                            startAct(MonthRentActivity.class, bundle);
                        } else {
                            json1.put("s_year", s_year);
                            json1.put("s_month", s_month);
                            json1.put("s_day", s_day);
                            json1.put("e_year", e_year);
                            json1.put("e_month", e_month);
                            json1.put("e_day", e_day);
                            bundle.putString("json", json1.toJSONString());
                            startAct(ParkingActivity.class, bundle);
                        }
                        break;
                    }
                }

            }
        });
    }

    /**
     * Returning false does not consume the click.
     */
    public boolean onMarkerClick(Marker marker) {
        mlastMarker = marker;
        return false;
    }

    private void getRepkshort() {
    }

    private void setComingSoon() {
    }

    /**
     * Applies a place chosen on the search screen, which is stored in the app-wide values under
     * search_.
     */
    private void setSearchResult() {
        PoiItem tip = (PoiItem) getApp().getValue("search_");
        if (tip == null) {
            return;
        }
        // Clearing the map drops the old markers; onPoiSearched adds the search marker back once
        // results arrive.
        aMap.clear();
        searchEdit.setText(tip.getTitle());
        cityName = tip.getCityName();
        latLng = new LatLng(tip.getLatLonPoint().getLatitude(), tip.getLatLonPoint().getLongitude());
        // The value is removed so it is applied only once.
        getApp().removeValue("search_");
        markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.search_result));
        Map<String, String> params = new HashMap<>();
        params.put("longitude", "" + latLng.longitude);
        params.put("latitude", "" + latLng.latitude);
        buildProgressDialog(true).show();
        getData(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (locationUtils != null) {
            locationUtils.stopLocation();
        }
    }

    /**
     * Map views need their resume call. Location restarts here because onPause stops it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        if (locationUtils != null) {
            locationUtils.locationStart();
        }
        // A refresh flag set to true is consumed and then triggers the search result; without the
        // flag a stored search_ value is ignored.
        if (getApp().getValue("refresh") != null) {
            if ((boolean) getApp().getValue("refresh")) {
                getApp().removeValue("refresh");
                setSearchResult();
            }
        }
    }

    /**
     * Location stops whenever the screen is hidden, and the map view is paused with it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        if (locationUtils != null) {
            locationUtils.stopLocation();
        }
    }

    /**
     * The map view keeps its own state in the same bundle it gets back in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Puts the back button and search box into the toolbar once per toolbar.
     */
    public void initSearchTitle() {
        Toolbar mToolbar = (Toolbar) getHeader();
        // The layout id is reused as the inflated view's id, so a second call finds it and does
        // not inflate the header twice.
        if (mToolbar.findViewById(R.layout.in_search) == null) {
            View view = View.inflate(context, R.layout.in_search, mToolbar);
            view.setId(R.layout.in_search);
            getView(view, R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StopCarActivity.this.finish();
                }
            });
            // The box is used as a button: the soft keyboard is suppressed and the cursor hidden,
            // and its tap is handled in onViewClick, which opens the search screen.
            searchEdit = getViewAndClick(view, R.id.search_edit);
            Drawable d = getResources().getDrawable(R.mipmap.search_head);
            int size = AppUtil.dip2px(context, 15);
            d.setBounds(0, 0, size, size);
            //左边的小图片
            searchEdit.setCompoundDrawables(d, null, null, null);
            ComUtil.hideSoftInputMethod(this, searchEdit);
            searchEdit.setCursorVisible(false);
        }
    }


    /**
     * Handles the permission request code 2003.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2003: {
                // 如果请求被取消，则结果数组为空。
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MyLog.d("获取定位权限成功1");
                    // On a grant the next fix re-centres the camera and location starts; a denial
                    // only shows a toast.
                    locationFlag = true;
                    locationUtils.locationStart();
                } else {
                    MyToast.show(context, "您没有定位权限，请去权限管理中心开启");
                }
                return;
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * The progress dialog closes whether the search succeeded or not.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        cancelProgressDialog();
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            // Old overlay markers are removed and the map cleared before drawing the new results;
            // a failed search only logs its code and leaves the earlier markers in place.
            if (poiOverlay != null) {
                poiOverlay.removeFromMap();
            }
            aMap.clear();
            // Present only after setSearchResult has run, so the searched place stays marked among
            // the results.
            if (markerOptions != null) {
                aMap.addMarker(markerOptions);
            }
            poiOverlay = new myPoiOverlay(aMap, poiResult.getPois());
            poiOverlay.addToMap();
            poiOverlay.zoomToSpan();
        } else {
            MyLog.e("查询失败 错误码：" + i);
        }
    }
}
