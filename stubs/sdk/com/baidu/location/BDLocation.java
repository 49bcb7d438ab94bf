/*
 * Stand-in for the Baidu location SDK's BDLocation, which no registry here serves.
 * Written from this app's calls (MainActivity.MyLocationListener), not from the vendor's code.
 */
package com.baidu.location;

/**
 * 一次定位结果。LocationClient 从 android.location.Location 和 Geocoder 填写字段；
 * 没有来源的值保持默认。
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    float radius;
    float speed;
    int satelliteNumber;
    double altitude;
    float direction;
    String city;
    String addrStr;
    int operators;
    String locationDescribe;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 精度半径，单位米 */
    public float getRadius() {
        return radius;
    }

    /** 速度，单位公里每小时 */
    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    /** 海拔，单位米 */
    public double getAltitude() {
        return altitude;
    }

    public float getDirection() {
        return direction;
    }

    /** 城市；没有定位或没有地址时为 null */
    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public int getOperators() {
        return operators;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
