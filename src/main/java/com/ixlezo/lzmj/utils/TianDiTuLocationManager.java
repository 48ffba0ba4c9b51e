/*
 * A single app-wide instance built on the application context. startLocation checks permission,
 * registers one platform listener on each enabled provider among GPS and network, and reports the
 * newest cached fix at once. Each fix goes through onFix, which copies the coordinates,
 * reverse-geocodes on one background thread and posts the result to the main thread for every
 * registered listener. Errors skip geocoding and are posted straight to the main thread, so every
 * result arrives after the calling method has returned.
 */
package com.ixlezo.lzmj.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 天地图定位管理器（单例）
 * 位置取自系统 LocationManager（GPS 与网络），省市区街道与地址由系统 Geocoder 反查。
 * 结果与错误都在主线程交给每个监听器；errorCode 为 0 表示成功。
 */
public class TianDiTuLocationManager {
    private static final String TAG = "TianDiTuLocationManager";

    /**
     * These error codes are carried in TianDiTuLocation.errorCode; a successful result keeps the
     * default 0.
     */
    public static final int ERROR_NO_PERMISSION = 12;
    public static final int ERROR_NO_PROVIDER = 13;
    public static final int ERROR_NO_LOCATION = 14;
    /**
     * 页面在 onRequestPermissionsResult 中按 1004 识别定位权限请求
     */
    private static final int REQUEST_CODE_LOCATION = 1004;
    /**
     * This is the minimum interval asked of each provider; with a 0 m distance filter, updates are
     * limited by time only.
     */
    private static final long MIN_TIME_MS = 2000;

    /**
     * Marked volatile so that the double-checked getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile TianDiTuLocationManager instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    /**
     * Copy-on-write lets dispatch iterate while a callback registers or removes listeners, without
     * a ConcurrentModificationException.
     */
    private final List<TianDiTuLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread geocodes fixes one at a time, so results are posted in the order the fixes
     * arrived.
     */
    private final ExecutorService geocodeExecutor = Executors.newSingleThreadExecutor();

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // GPS fixes are typed 1 and fixes from every other provider are typed 4.
            onFix(location, LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 1 : 4);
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

    private TianDiTuLocationManager(Context context) {
        // Only the application context is kept, so the singleton holds no Activity; the context
        // passed on later calls is ignored.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        this.geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    public static TianDiTuLocationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TianDiTuLocationManager.class) {
                if (instance == null) {
                    instance = new TianDiTuLocationManager(context);
                }
            }
        }
        return instance;
    }

    public void registerListener(TianDiTuLocationListener listener) {
        // A listener registered twice still receives each result only once; null is dropped.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TianDiTuLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * 开始连续定位。没有定位权限时向 activity 申请（请求码 1004）并回调错误。
     */
    public void startLocation(Activity activity) {
        if (!hasPermission()) {
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
            }
            // The error is posted even while the permission dialog is showing. Nothing in this
            // class retries after the grant, so location starts only when startLocation is called
            // again.
            notifyError(ERROR_NO_PERMISSION, "缺少定位权限");
            return;
        }
        try {
            // Any earlier registration is cleared first, so a repeated call listens only to the
            // providers that are enabled now.
            locationManager.removeUpdates(platformListener);
            boolean requested = false;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // With both providers enabled, both feed the same listener on the main looper,
                    // and their fixes interleave.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, platformListener, Looper.getMainLooper());
                    requested = true;
                }
            }
            if (!requested) {
                notifyError(ERROR_NO_PROVIDER, "定位服务未开启");
                return;
            }
            // 先给出最近一次的缓存位置，新的定位随后到达
            Location last = newestLastKnown();
            if (last != null) {
                onFix(last, 5);
            }
        } catch (SecurityException e) {
            notifyError(ERROR_NO_PERMISSION, "缺少定位权限");
        }
    }

    /**
     * 取系统最近一次位置（类型 5，缓存）
     */
    public void getLastKnownLocation() {
        if (!hasPermission()) {
            notifyError(ERROR_NO_PERMISSION, "缺少定位权限");
            return;
        }
        Location last = newestLastKnown();
        if (last == null) {
            notifyError(ERROR_NO_LOCATION, "暂无位置信息");
        } else {
            onFix(last, 5);
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(platformListener);
    }

    public void onDestroy() {
        stopLocation();
        // This also drops every listener; the singleton remains, so a later page can register
        // again and restart location.
        listeners.clear();
    }

    private boolean hasPermission() {
        // Either fine or coarse permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private Location newestLastKnown() {
        Location newest = null;
        try {
            // Checks every enabled provider, not only GPS and network, and keeps the fix with the
            // latest time; a GPS fix at 1000 ms and a network fix at 2000 ms yield the network
            // fix.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "读取缓存位置失败", e);
        }
        return newest;
    }

    /**
     * 反查地址放在后台线程，完成后回到主线程分发
     */
    private void onFix(Location location, int locationType) {
        // Coordinates are copied before the hand-off; the address fields stay null unless
        // fillAddress finds them.
        TianDiTuLocation result = new TianDiTuLocation();
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        result.accuracy = location.getAccuracy();
        result.time = location.getTime();
        result.locationType = locationType;
        geocodeExecutor.execute(() -> {
            fillAddress(result);
            mainHandler.post(() -> dispatch(result));
        });
    }

    @SuppressWarnings("deprecation")
    private void fillAddress(TianDiTuLocation result) {
        // Without a geocoder backend, the result is dispatched with coordinates only and null
        // address fields.
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            // This lookup blocks and runs only on geocodeExecutor, off the main thread.
            List<Address> list = geocoder.getFromLocation(result.latitude, result.longitude, 1);
            if (list != null && !list.isEmpty()) {
                Address address = list.get(0);
                result.province = address.getAdminArea();
                // Some addresses have no locality, so the sub-admin area is used as the city
                // instead.
                result.city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                result.district = address.getSubLocality();
                result.street = address.getThoroughfare();
                // getMaxAddressLineIndex is -1 when the address has no lines, and address then
                // stays null.
                result.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
            }
        } catch (Exception e) {
            // 反查失败时只返回经纬度
            Log.w(TAG, "地址反查失败: " + e.getMessage());
        }
    }

    private void notifyError(int errorCode, String errorInfo) {
        // Error results carry only the code and message; their coordinates read as 0 and their
        // address fields as null.
        TianDiTuLocation result = new TianDiTuLocation();
        result.errorCode = errorCode;
        result.errorInfo = errorInfo;
        mainHandler.post(() -> dispatch(result));
    }

    private void dispatch(TianDiTuLocation result) {
        for (TianDiTuLocationListener listener : listeners) {
            listener.onLocationChanged(result);
        }
    }

    public interface TianDiTuLocationListener {
        void onLocationChanged(TianDiTuLocation location);
    }

    /**
     * 定位结果；locationType：1 GPS，4 网络，5 缓存
     */
    public static class TianDiTuLocation {
        private int errorCode;
        private String errorInfo;
        private double latitude;
        private double longitude;
        private float accuracy;
        private String address;
        private String province;
        private String city;
        private String district;
        private String street;
        private long time;
        private int locationType;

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

        public float getAccuracy() {
            return accuracy;
        }

        public String getAddress() {
            return address;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getStreet() {
            return street;
        }

        public long getTime() {
            return time;
        }

        public int getLocationType() {
            return locationType;
        }
    }
}
