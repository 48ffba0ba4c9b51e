/*
 * Requests the device location every 10 seconds through the Handler of the main looper. start sets
 * isRunning and runs the Runnable at once. Each run asks ILocationManager for the last known
 * location when fine-location permission is granted, then reposts itself with a 10-second delay
 * while isRunning is still true. stop clears the flag and removes the pending post; release also
 * removes everything queued on the Handler and sets both references to null.
 */
package com.ixlezo.lzmj.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * 实时定位管理器（每10秒自动获取一次位置）
 * 可以被其他文件引用，用于定期获取用户位置
 */
public class RealTimeLocationManager {
    private static final String TAG = "RealTimeLocationManager";
    
    // 定位更新间隔（10秒）
    private static final long LOCATION_INTERVAL = 10000;
    
    // 定位管理器接口，用于获取位置
    private final ILocationManager locationManager;
    
    // 用于定期更新位置的Handler
    private Handler locationHandler;
    private Runnable locationRunnable;
    
    // 上下文
    private final Context context;
    
    // 定位更新标志
    private boolean isRunning = false;
    
    /**
     * 构造方法
     * 
     * @param context 上下文
     * @param locationManager 位置管理器接口
     */
    public RealTimeLocationManager(Context context, ILocationManager locationManager) {
        // The application context is kept instead of the caller's context, so no shorter-lived
        // context is held.
        this.context = context.getApplicationContext();
        this.locationManager = locationManager;
        initHandler();
    }
    
    /**
     * 初始化Handler和Runnable
     */
    private void initHandler() {
        // Every delayed run happens on the main thread, which is also where isRunning is checked
        // before reposting.
        locationHandler = new Handler(Looper.getMainLooper());
        locationRunnable = new Runnable() {
            @Override
            public void run() {
                // 执行位置更新
                performLocationUpdate();
                
                // 如果正在运行，计划下一次更新
                if (isRunning) {
                    // The next run is scheduled after the current update finishes, so the 10
                    // seconds count from the end of one update.
                    locationHandler.postDelayed(this, LOCATION_INTERVAL);
                }
            }
        };
    }
    
    /**
     * 执行位置更新
     */
    private void performLocationUpdate() {
        // With no manager, each run only logs, and the chain keeps reposting.
        if (locationManager == null) {
            Log.w(TAG, "定位管理器为空，无法获取位置");
            return;
        }
        
        // Permission is checked on every run, so a grant made later takes effect at the next run
        // without a restart.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) 
                == PackageManager.PERMISSION_GRANTED) {
            // 请求最新的位置
            locationManager.getLastKnownLocation();
        } else {
            Log.w(TAG, "定位权限未授予，无法获取位置");
        }
    }
    
    /**
     * 开始定期更新位置
     */
    public void start() {
        // A second start is ignored, which keeps a single chain of posts.
        if (isRunning) {
            Log.d(TAG, "定期位置更新已在运行");
            return;
        }
        
        // 清除之前的回调
        stop();
        
        // 设置运行标志
        isRunning = true;
        
        // 立即执行一次位置更新
        locationRunnable.run();
        
        Log.d(TAG, "已启动定期位置更新（每" + (LOCATION_INTERVAL / 1000) + "秒）");
    }
    
    /**
     * 停止定期更新位置
     */
    public void stop() {
        // Calling stop while not running does nothing.
        if (!isRunning) {
            return;
        }
        
        isRunning = false;
        
        if (locationHandler != null && locationRunnable != null) {
            locationHandler.removeCallbacks(locationRunnable);
        }
        
        Log.d(TAG, "已停止定期位置更新");
    }
    
    /**
     * 释放资源
     */
    public void release() {
        stop();
        
        if (locationHandler != null) {
            // A null token removes all callbacks and messages posted to this Handler, not only
            // locationRunnable.
            locationHandler.removeCallbacksAndMessages(null);
            locationHandler = null;
        }
        
        locationRunnable = null;
        Log.d(TAG, "实时定位管理器资源已释放");
    }
    
    /**
     * 检查是否正在运行
     */
    public boolean isRunning() {
        return isRunning;
    }
}
