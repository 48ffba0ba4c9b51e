/*
 * Turns on the WebSocket that BaseActivity manages and logs its lifecycle. The flag is set in
 * initArgs before super.initArgs runs, and each of the four WebSocket callbacks calls its super
 * implementation first and then writes a log line.
 */
package com.ixlezo.lzmj.home;

import android.os.Bundle;
import android.util.Log;

import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.databinding.ActivityHomeBinding;

import org.json.JSONObject;

/**
 * WebSocket使用示例
 * 
 * 此示例展示如何在Activity中启用和使用WebSocket
 */
public class WebSocketExampleActivity extends BaseActivity<ActivityHomeBinding> {

    private static final String TAG = "WebSocketExample";

    @Override
    protected boolean initArgs(Bundle bundle) {
        // ⭐️ 启用WebSocket
        isWebSocketEnabled = true;  // 需要时设置为true
        Log.d(TAG, "设置 isWebSocketEnabled = true");
        return super.initArgs(bundle);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    // ========== WebSocket回调方法 ==========

    /**
     * ⭐️ WebSocket连接成功后会被调用
     */
    @Override
    protected void onWebSocketConnected() {
        super.onWebSocketConnected();

        Log.d(TAG, "✅ WebSocket已连接，可以开始通信");
        // getClass() returns the runtime class, so a subclass would log its own name here.
        Log.d(TAG, "当前Activity: " + getClass().getSimpleName());
    }

    /**
     * ⭐️ 收到WebSocket消息时会被调用
     */
    @Override
    protected void onWebSocketMessage(String message) {
        super.onWebSocketMessage(message);

        Log.d(TAG, "📨 收到消息: " + message);
    }

    /**
     * WebSocket连接关闭时会被调用
     */
    @Override
    protected void onWebSocketClosed(int code, String reason) {
        super.onWebSocketClosed(code, reason);

        Log.d(TAG, "❌ WebSocket已关闭 - code: " + code + ", reason: " + reason);
    }

    /**
     * WebSocket连接失败时会被调用
     */
    @Override
    protected void onWebSocketFailure(Throwable t) {
        super.onWebSocketFailure(t);

        // String concatenation turns a null message into the text "null"; the exception's class
        // name and stack trace are logged after it.
        Log.e(TAG, "⚠️ WebSocket连接失败: " + t.getMessage());
        Log.e(TAG, "异常类型: " + t.getClass().getSimpleName());
        t.printStackTrace();
    }

    /**
     * 处理业务消息的示例
     */
    private void handleChatMessage(JSONObject message) {
        // 示例：处理聊天消息
        Log.d(TAG, "处理聊天消息");
    }

    /**
     * 处理通知消息的示例
     */
    private void handleNotification(JSONObject message) {
        // 示例：处理系统通知
        Log.d(TAG, "处理通知消息");
    }
}
