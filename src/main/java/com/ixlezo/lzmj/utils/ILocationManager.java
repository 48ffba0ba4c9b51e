/*
 * Defines the location contract that pages code against. A caller registers LocationCallback
 * objects and starts location with an Activity, then receives each fix as a LocationInfo or each
 * failure as a code and message through those callbacks. getLastKnownLocation returns nothing
 * itself and reports through the same callbacks, so a callback must be registered before calling
 * it. stopLocation and onDestroy end updates, and LocationInfo is a plain mutable holder that an
 * implementation fills through its setters.
 */
package com.ixlezo.lzmj.utils;

import android.app.Activity;

/**
 * 统一定位接口，页面只依赖它，不依赖具体的定位实现
 */
public interface ILocationManager {

    void registerListener(LocationCallback callback);

    void removeListener(LocationCallback callback);

    void startLocation(Activity activity);

    /**
     * 取最近一次位置，结果同样经 LocationCallback 返回
     */
    void getLastKnownLocation();

    void stopLocation();

    void onDestroy();

    interface LocationCallback {
        void onLocationSuccess(LocationInfo locationInfo);

        void onLocationFailed(int code, String msg);
    }

    /**
     * 定位结果
     */
    class LocationInfo {
        /**
         * Latitude and longitude are plain doubles with no range check; a LocationInfo that was
         * never filled reads 0 for both.
         */
        private double latitude;
        private double longitude;
        /**
         * Accuracy, address, time and locationType have setters only, so this class lets them be
         * written but never read back.
         */
        private float accuracy;
        private String address;
        private String province;
        private String city;
        private String district;
        private String street;
        private long time;
        /**
         * 1 GPS, 2 WiFi, 3 基站, 4 网络, 5 缓存
         */
        private int locationType;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setAccuracy(float accuracy) {
            this.accuracy = accuracy;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setLocationType(int locationType) {
            this.locationType = locationType;
        }
    }
}
