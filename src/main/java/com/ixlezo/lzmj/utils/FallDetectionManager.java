/*
 * Detects a phone drop from accelerometer readings using a two-step state machine. A reading whose
 * total magnitude drops below the free-fall threshold marks the start of a fall. A reading above
 * the impact threshold within 2000 ms of that start reports a fall to the listener. start
 * registers for sensor events and stop unregisters them, while isFalling and fallStartTime carry
 * state from one event to the next. The callback runs on the UI thread when the context is an
 * Activity, otherwise on the thread that called onSensorChanged.
 */
package com.ixlezo.lzmj.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class FallDetectionManager implements SensorEventListener {

    private static final float GRAVITY = 9.8f; // 标准重力加速度
    /**
     * Measured from the first free-fall reading. An impact at exactly 2000 ms is not counted, and
     * the mid-range timeout below needs more than 2000 ms.
     */
    private static final long MAX_FALL_DURATION = 2000; // 最大掉落时间窗口(毫秒)

    private SensorManager sensorManager;

    private Context context;

    private boolean isFalling = false; // 当前是否在掉落状态
    private long fallStartTime = 0;   // 掉落开始时间

    /**
     * At rest the magnitude is about GRAVITY, well between the two thresholds, so neither the
     * start nor the impact branch fires.
     */
    private float freeFallThreshold = 1f; // 失重阈值(m/s²) - 可根据需要调整
    private float impactThreshold = 35f; // 碰撞阈值(m/s²) - 可根据需要调整

    private FallDetectionManagerListener fallDetectionManagerListener;

    public FallDetectionManager(Context context, FallDetectionManagerListener fallDetectionManagerListener) {
        this.context = context;
        this.fallDetectionManagerListener = fallDetectionManagerListener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 开始监听加速度传感器
     */
    public void start() {
        // Does nothing when there is no sensor service or no accelerometer, and then no fall can
        // be reported.
        if (sensorManager != null) {
            // 获取加速度传感器（包括重力影响）
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer,
                        SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    /**
     * 停止监听传感器
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 获取三轴加速度值
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // 计算总加速度（包括重力）
            double acceleration = Math.sqrt(x * x + y * y + z * z);
            long currentTime = System.currentTimeMillis();

            // 检测失重状态（加速度接近0）
            if (acceleration < freeFallThreshold) {
                // Only the first low reading sets the start time, so a long free fall is timed
                // from its beginning.
                if (!isFalling) {
                    isFalling = true;
                    fallStartTime = currentTime;
                }
            }
            // 检测碰撞（加速度突然增大）
            else if (acceleration > impactThreshold) {
                if (isFalling) {
                    // 在时间窗口内检测到碰撞，确认为掉落
                    if (currentTime - fallStartTime < MAX_FALL_DURATION) {
                        onPhoneFallDetected();
                    }
                    // Cleared after any impact while falling, even a late one, so one drop yields
                    // at most one callback.
                    isFalling = false;
                }
            }
            // 检测恢复正常状态
            else if (isFalling && (currentTime - fallStartTime) > MAX_FALL_DURATION) {
                isFalling = false;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 手机掉落时的处理逻辑
     */
    private void onPhoneFallDetected() {
        Log.e("FallDetect", "⚠️⚠️⚠️ 手机掉落检测触发！ ⚠️⚠️⚠️");
        Log.d("FallDetect", "context类型: " + (context != null ? context.getClass().getSimpleName() : "null"));
        Log.d("FallDetect", "context是否为Activity: " + (context instanceof Activity));

        // 检查context是否为Activity实例
        if (context instanceof Activity) {
            Log.d("FallDetect", "准备在主线程调用notifyFallListener");
            ((Activity) context).runOnUiThread(() -> {
                Log.d("FallDetect", "正在执行notifyFallListener");
                notifyFallListener();
            });
        } else {
            Log.e("FallDetect", "❌ context不是Activity类型，无法显示UI");
            // 作为替代方案，直接在当前线程调用
            notifyFallListener();
        }
    }

    private void notifyFallListener() {
        Log.d("FallDetect", "notifyFallListener被调用");
        Log.d("FallDetect", "fallDetectionManagerListener是否为null: " + (fallDetectionManagerListener == null));

        if (fallDetectionManagerListener != null) {
            Log.d("FallDetect", "调用fallDetectionManagerListener.fallListener(0)");
            // The reported state is always 0.
            fallDetectionManagerListener.fallListener(0);
        } else {
            Log.e("FallDetect", "❌ fallDetectionManagerListener为null，无法触发回调");
        }
    }

    public interface FallDetectionManagerListener {
        void fallListener(int fallState);
    }

    // 提供接口设置阈值（可选功能）
    public void setThresholds(float freeFallThreshold, float impactThreshold) {
        this.freeFallThreshold = freeFallThreshold;
        this.impactThreshold = impactThreshold;
        Log.d("FallDetect", String.format("掉落检测阈值已更新: 失重=%.2f, 撞击=%.2f",
                freeFallThreshold, impactThreshold));
    }
}
