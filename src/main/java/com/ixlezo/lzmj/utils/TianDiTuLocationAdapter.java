/*
 * Bridges the shared TianDiTuLocationManager singleton to the app's ILocationManager interface.
 * One forwarder listener sits on the manager and fans each result out to every registered
 * LocationCallback. A null result or a non-zero error code becomes onLocationFailed, and any other
 * result is copied into a LocationInfo and sent to onLocationSuccess. startLocation,
 * getLastKnownLocation and stopLocation pass straight through to the manager, and onDestroy
 * detaches the forwarder and drops all callbacks.
 */
package com.ixlezo.lzmj.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 天地图定位适配器
 */
public class TianDiTuLocationAdapter implements ILocationManager {
    private static final String TAG = "TianDiTuLocationAdapter";

    private final TianDiTuLocationManager tdtManager;
    private final List<LocationCallback> callbacks = new ArrayList<>();
    /**
     * Held in a field so registerListener and onDestroy hand the manager the very same object; a
     * method reference written at each call could be a new object that the manager's removal would
     * not match.
     */
    private final TianDiTuLocationManager.TianDiTuLocationListener forwarder = this::handleLocationResult;

    public TianDiTuLocationAdapter(Context context) {
        // The manager comes from getInstance, so adapters built from any context share it and its
        // listener set.
        this.tdtManager = TianDiTuLocationManager.getInstance(context);
    }

    @Override
    public void registerListener(LocationCallback callback) {
        // A callback already in the list is not added twice; the manager keeps the one forwarder once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
            Log.d(TAG, "注册回调，当前数量: " + callbacks.size());
        }
        // 注册天地图监听器
        tdtManager.registerListener(forwarder);
    }

    @Override
    public void removeListener(LocationCallback callback) {
        // Removing the last callback leaves the forwarder on the manager; fixes still arrive but
        // reach no one until onDestroy detaches it. A callback not in the list is ignored.
        callbacks.remove(callback);
        Log.d(TAG, "移除回调，当前数量: " + callbacks.size());
    }

    @Override
    public void startLocation(Activity activity) {
        Log.d(TAG, "开始天地图定位");
        tdtManager.startLocation(activity);
    }

    @Override
    public void getLastKnownLocation() {
        tdtManager.getLastKnownLocation();
    }

    @Override
    public void stopLocation() {
        Log.d(TAG, "停止天地图定位");
        tdtManager.stopLocation();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "销毁天地图定位资源");
        // Only this adapter's forwarder leaves the shared manager, so other adapters keep their fixes.
        tdtManager.removeListener(forwarder);
        callbacks.clear();
    }

    /**
     * 处理定位结果
     */
    private void handleLocationResult(TianDiTuLocationManager.TianDiTuLocation tdtLoc) {
        // A null result is reported with the fixed code -1 rather than dropped.
        if (tdtLoc == null) {
            Log.e(TAG, "定位结果为 null");
            notifyFailure(-1, "定位结果为空");
            return;
        }

        // Zero means success; e.g. a result with code 12 goes to every callback as
        // onLocationFailed(12, its errorInfo) and builds no LocationInfo.
        if (tdtLoc.getErrorCode() != 0) {
            Log.e(TAG, "定位失败: errorCode=" + tdtLoc.getErrorCode()
                    + ", errorInfo=" + tdtLoc.getErrorInfo());
            notifyFailure(tdtLoc.getErrorCode(), tdtLoc.getErrorInfo());
            return;
        }

        // 转换为统一的 LocationInfo 并通知所有回调
        LocationInfo info = convertToLocationInfo(tdtLoc);
        // Every callback gets the same LocationInfo instance. A copy is iterated, so a callback may
        // remove itself after its first fix.
        for (LocationCallback cb : new ArrayList<>(callbacks)) {
            cb.onLocationSuccess(info);
        }
    }

    /**
     * 将天地图定位结果转换为统一的 LocationInfo
     */
    private LocationInfo convertToLocationInfo(TianDiTuLocationManager.TianDiTuLocation tdtLoc) {
        LocationInfo info = new LocationInfo();
        info.setLatitude(tdtLoc.getLatitude());
        info.setLongitude(tdtLoc.getLongitude());
        info.setAccuracy(tdtLoc.getAccuracy());
        info.setAddress(tdtLoc.getAddress());
        info.setProvince(tdtLoc.getProvince());
        info.setCity(tdtLoc.getCity());
        info.setDistrict(tdtLoc.getDistrict());
        info.setStreet(tdtLoc.getStreet());
        info.setTime(tdtLoc.getTime());

        // 转换定位类型
        int type = tdtLoc.getLocationType();
        // Types 1 to 5 keep their value; any other, such as 0 or 7, is reported as 4.
        switch (type) {
            case 1:  // GPS定位（室外高精度）
                info.setLocationType(1);  // GPS
                break;
            case 2:  // WiFi定位（室内推荐）
                info.setLocationType(2);  // WiFi
                break;
            case 3:  // 基站定位
                info.setLocationType(3);  // 基站
                break;
            case 4:  // 网络定位
                info.setLocationType(4);  // 网络
                break;
            case 5:  // 缓存定位
                info.setLocationType(5);  // 缓存
                break;
            default:
                info.setLocationType(4);  // 默认网络定位
                break;
        }

        return info;
    }

    /**
     * 通知所有回调定位失败
     */
    private void notifyFailure(int code, String reason) {
        // Iterates a copy, like the success path, so a callback may remove itself inside
        // onLocationFailed.
        for (LocationCallback cb : new ArrayList<>(callbacks)) {
            cb.onLocationFailed(code, reason);
        }
    }

    /**
     * 获取定位类型描述
     */
    private String getLocationTypeDesc(int type) {
        // Unknown codes keep their number in the text, e.g. 7 gives 未知类型(7).
        switch (type) {
            case 1:
                return "GPS定位（室外高精度）";
            case 2:
                return "WiFi定位（室内推荐）";
            case 3:
                return "基站定位";
            case 4:
                return "网络定位";
            case 5:
                return "缓存定位";
            default:
                return "未知类型(" + type + ")";
        }
    }
}
