/*
 * The client and its options are built once in the constructor; locationStart and stopLocation
 * only start and stop that same client. A single lambda forwards each fix to whatever listener the
 * field holds at that moment.
 */
package com.torvero.qiantuebo.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * Wraps the AMap location client for a screen: continuous high-accuracy fixes with the address,
 * every 2000 ms from locationStart() until stopLocation(), handed to the LocationListener.
 */
public class LocationUtils {

    public interface LocationListener {
        void onLocation(AMapLocation loc);
    }

    private final AMapLocationClient locationClient;
    private LocationListener locationListener;

    public LocationUtils(Context context) {
        locationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setInterval(2000);
        locationClient.setLocationOption(option);
        // The field is read on every fix rather than captured, so a listener set before or after
        // locationStart takes effect from the next fix, and fixes that arrive while none is set
        // are dropped.
        locationClient.setLocationListener(loc -> {
            if (locationListener != null) {
                locationListener.onLocation(loc);
            }
        });
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public void locationStart() {
        locationClient.startLocation();
    }

    public void stopLocation() {
        locationClient.stopLocation();
    }
}
