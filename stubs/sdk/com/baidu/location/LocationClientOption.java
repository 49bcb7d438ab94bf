/*
 * Stand-in for the Baidu location SDK's LocationClientOption, which no registry here serves.
 * Written from this app's calls (MainActivity.locationLonLat), not from the vendor's code.
 */
package com.baidu.location;

/**
 * 定位参数：LocationClient 读取 isNeedAddress 和 scanSpan，其余只保存。
 */
public class LocationClientOption {

    /** 定位模式 */
    public enum LocationMode {
        Hight_Accuracy
    }

    String coorType;
    boolean isNeedAddress;
    LocationMode locationMode;
    int scanSpan;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    /** 重复定位的间隔，单位毫秒；小于 1000 只定位一次 */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
