/*
 * Fans one audio chunk out to a list of registered listeners, copying the first length bytes once
 * per dispatch so that the caller's buffer can be reused. Every listener of one call shares that
 * same copy. An exception in one listener is logged, and delivery to the rest goes on.
 */
package com.ixlezo.lzmj.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频数据分发器
 * 管理多个音频数据监听器，支持动态注册/反注册
 */
public class AudioDispatcher {
    private static final String TAG = "AudioDispatcher";

    private List<AudioDataListener> listeners = new ArrayList<>();

    // 音频数据监听器
    public interface AudioDataListener {
        void onAudioData(byte[] audioData, int length);
    }

    /**
     * 注册监听器
     */
    public void registerListener(AudioDataListener listener) {
        // contains uses equals, so registering the same listener twice keeps one entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            Log.d(TAG, "注册音频监听器，当前监听器数量: " + listeners.size());
        }
    }

    /**
     * 反注册监听器
     */
    public void unregisterListener(AudioDataListener listener) {
        listeners.remove(listener);
        Log.d(TAG, "取消注册音频监听器，当前监听器数量: " + listeners.size());
    }

    /**
     * 分发音频数据
     */
    public void dispatchAudioData(byte[] audioData, int length) {
        // Null data, or a length of zero or less, sends nothing.
        if (audioData == null || length <= 0) {
            return;
        }
        
        // 创建数据副本
        byte[] dataCopy = new byte[length];
        System.arraycopy(audioData, 0, dataCopy, 0, length);
        
        // 分发给所有监听器
        for (AudioDataListener listener : listeners) {
            try {
                listener.onAudioData(dataCopy, length);
            } catch (Exception e) {
                Log.e(TAG, "分发音频数据失败", e);
            }
        }
    }

    /**
     * 清空所有监听器
     */
    public void clearListeners() {
        listeners.clear();
    }
}
