/*
 * Stand-in for the Baidu location SDK's LocationClient, which no registry here serves.
 * Written from this app's calls (MainActivity.locationLonLat), not from the vendor's code:
 * it works with Android's own LocationManager and Geocoder.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 取系统最后一次定位（先 GPS，后网络），需要地址时用 Geocoder 查城市和地址，
 * 在主线程交给每个监听器；scanSpan 不小于 1000 时每隔 scanSpan 毫秒再来一次。
 */
public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** 开始定位：结果在主线程送出 */
    public void start() {
        handler.post(locate);
    }

    /** 停止定位：不再送出结果 */
    public void stop() {
        handler.removeCallbacks(locate);
    }

    private BDLocation readLocation() {
        BDLocation bd = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        int type = BDLocation.TypeGpsLocation;
        try {
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException e) {
            // 没有定位权限：当作没有定位
            fix = null;
        }
        if (fix == null) {
            return bd;
        }
        bd.locType = type;
        bd.latitude = fix.getLatitude();
        bd.longitude = fix.getLongitude();
        bd.radius = fix.getAccuracy();
        bd.speed = fix.getSpeed() * 3.6f; // 米每秒 -> 公里每小时
        bd.altitude = fix.getAltitude();
        bd.direction = fix.getBearing();
        if (option.isNeedAddress) {
            try {
                List<Address> addresses = new Geocoder(context)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    bd.city = addresses.get(0).getLocality();
                    bd.addrStr = addresses.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                // 查不到地址：没有城市
            }
        }
        return bd;
    }
}
