/*
 * Stand-in for AMap location (com.amap.api.location), the phone's positioning: one result of
 * AMapLocationClient, either a fix (error code 0, latitude, longitude, city) or an error code with
 * its text.
 */
package com.amap.api.location;

public class AMapLocation {

    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;
    private final String city;

    AMapLocation(double latitude, double longitude, String city) {
        this(0, "success", latitude, longitude, city);
    }

    AMapLocation(int errorCode, String errorInfo) {
        this(errorCode, errorInfo, 0, 0, "");
    }

    private AMapLocation(int errorCode, String errorInfo, double latitude, double longitude, String city) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
