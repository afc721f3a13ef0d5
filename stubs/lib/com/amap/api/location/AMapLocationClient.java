/*
 * Stand-in for AMap location (com.amap.api.location), the phone's positioning, which gives no fix
 * here: startLocation() delivers on the main thread, then at the option's interval until
 * stopLocation() or onDestroy(), the newest fix that Android's LocationManager holds (GPS, network
 * or fused), with the city from Android's Geocoder; or an error code with its text when there is
 * none.
 * getGeocoder(context) is the one Geocoder of the application that names the city, so that a run
 * or a test can set what it answers (Robolectric: shadowOf(getGeocoder(app)).setFromLocation(list)).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    /** Ends the client: no more fixes, and the listener is let go. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public static Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return geocoder;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            for (String provider : PROVIDERS) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "缺少定位权限");
        }
        if (fix == null) {
            return new AMapLocation(13, "定位失败，GPS、网络均无可用位置");
        }
        if (fix.isFromMockProvider() && !option.mockEnable) {
            return new AMapLocation(15, "定位结果被模拟");
        }
        return new AMapLocation(fix.getLatitude(), fix.getLongitude(),
                option.needAddress ? city(fix) : "");
    }

    private String city(Location fix) {
        try {
            List<Address> found = getGeocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
                return found.get(0).getLocality();
            }
        } catch (IOException e) {
            // no address service: the fix carries no city
        }
        return "";
    }
}
