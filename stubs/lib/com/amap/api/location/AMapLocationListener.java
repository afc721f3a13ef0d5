/*
 * Stand-in for AMap location (com.amap.api.location), the phone's positioning: the callback that
 * AMapLocationClient calls with each fix or error.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
