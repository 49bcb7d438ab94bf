/*
 * Stand-in for the Baidu location SDK's BDLocationListener, which no registry here serves.
 * Written from this app's calls (MainActivity.MyLocationListener), not from the vendor's code.
 */
package com.baidu.location;

/**
 * 定位结果回调，在主线程调用。
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    /** 这个替身从不调用 */
    void onConnectHotSpotMessage(String s, int i);
}
