/*
 * Gets one device location through LocationManager as soon as it is constructed, turns it into an
 * address with Geocoder, and reports through an abstract listener on the main thread. start checks
 * permission, then the enabled providers, then uses the first last-known fix or registers for
 * updates on every provider with a 10-second timeout. geocode runs on a new thread and posts its
 * result back. finish is the common exit: mDone stops any second report, and a null result also
 * triggers onTimeOut.
 */
package com.gardavik.online.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

/**
 * 定位: 取设备的一次位置 (系统 LocationManager), 由 Geocoder 转成省市区街道, 在主线程回调;
 * 没有权限、没有定位服务或超时没有位置时回调 null 与 onTimeOut
 */
public class LocationUtil {

    /**
     * Timeout in milliseconds: 10 * 1000 = 10,000, so 10 seconds.
     */
    private static final long TIME_OUT = 10 * 1000;
    /**
     * The request code is sent with the permission request; start runs only from the constructor,
     * so a retry after the grant needs a new instance.
     */
    private static final int REQUEST_LOCATION = 0x4c;

    private final Context mContext;
    private final LocationListener mListener;
    /**
     * This main-looper handler both delivers results and holds the timeout;
     * removeCallbacksAndMessages(null) clears both.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationManager mLocationManager;
    private android.location.LocationListener mUpdateListener;
    /**
     * Set by the first finish call, after which further results are dropped.
     */
    private boolean mDone;

    public LocationUtil(Context context, LocationListener listener) {
        mContext = context;
        mListener = listener;
        // Starts at once, so in the permission and no-provider cases the listener is called before
        // the constructor returns.
        start();
    }

    private void start() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Stops only when both permissions are denied; either fine or coarse permission is enough
        // to go on.
        if (ContextCompat.checkSelfPermission(mContext, permissions[0]) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
            // 先申请权限, 授权后再次定位
            if (mContext instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) mContext, permissions, REQUEST_LOCATION);
            }
            // Reports failure right away, even while the permission dialog is still showing.
            finish(null);
            return;
        }
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers, so an empty list means location is
        // switched off.
        List<String> providers = mLocationManager == null ? null : mLocationManager.getProviders(true);
        if (providers == null || providers.isEmpty()) {
            finish(null);
            return;
        }
        // 有最近的位置就直接用, 否则等一次新的位置
        for (String provider : providers) {
            // The first provider with any cached fix wins, whatever that fix's age or accuracy.
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                geocode(last);
                return;
            }
        }
        mUpdateListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The first fix unregisters this listener from every provider and cancels the
                // timeout before geocoding.
                mLocationManager.removeUpdates(this);
                mHandler.removeCallbacksAndMessages(null);
                geocode(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : providers) {
            // minTime and minDistance of 0 ask for the earliest possible update, delivered on the
            // main looper.
            mLocationManager.requestLocationUpdates(provider, 0, 0, mUpdateListener, Looper.getMainLooper());
        }
        // The timeout unregisters updates and reports null; a fix arriving earlier removes this
        // callback.
        mHandler.postDelayed(() -> {
            mLocationManager.removeUpdates(mUpdateListener);
            finish(null);
        }, TIME_OUT);
    }

    /**
     * Geocoder 会访问网络, 放在子线程
     */
    private void geocode(Location location) {
        new Thread(() -> {
            LocationEntity entity = new LocationEntity();
            try {
                // Locale.CHINA makes the address parts come back in Chinese, and at most one
                // result is requested.
                List<android.location.Address> list = new Geocoder(mContext, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    entity.address = new Address(list.get(0));
                }
            } catch (Exception e) {
                // 转换失败时 address 为 null
            }
            // A geocoding failure still posts a non-null entity with a null address, so onTimeOut
            // is not called in that case.
            mHandler.post(() -> finish(entity));
        }).start();
    }

    private void finish(LocationEntity entity) {
        if (mDone) {
            return;
        }
        mDone = true;
        mHandler.removeCallbacksAndMessages(null);
        // callBack always runs first; onTimeOut follows only for a null entity.
        mListener.callBack(entity);
        if (entity == null) {
            mListener.onTimeOut();
        }
    }

    public abstract static class LocationListener {
        /**
         * @param entity 定位结果, 失败时为 null 或 address 为 null
         */
        public abstract void callBack(LocationEntity entity);

        /**
         * 没有得到位置
         */
        public void onTimeOut() {
        }
    }

    public static class LocationEntity {
        public Address address;
    }

    public static class Address {
        public String province;
        public String city;
        public String district;
        public String street;
        /**
         * Unlike district, which may stay null, the street and number fields are never null.
         */
        public String streetNumber;

        Address(android.location.Address address) {
            province = address.getAdminArea();
            // 没有 locality 时 (如直辖市) 市与省同名
            city = address.getLocality() != null ? address.getLocality() : province;
            district = address.getSubLocality();
            // 街道与门牌拼进详细地址, 没有时为空
            street = address.getThoroughfare() != null ? address.getThoroughfare() : "";
            streetNumber = address.getSubThoroughfare() != null ? address.getSubThoroughfare() : "";
        }
    }
}
