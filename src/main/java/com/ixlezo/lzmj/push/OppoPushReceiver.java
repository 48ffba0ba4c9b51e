/*
 * Handles push broadcasts. It drops intents that are null or carry no extras, logs the action and
 * the whole extras bundle, and for two notification actions reads four string extras and logs
 * them.
 */
package com.ixlezo.lzmj.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * OPPO推送广播接收器
 * 用于接收推送广播并处理通知栏点击事件
 */
public class OppoPushReceiver extends BroadcastReceiver {
    private static final String TAG = "OppoPushUtil";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guards against a null intent before any field access.
        if (intent == null) {
            Log.w(TAG, "收到的Intent为空");
            return;
        }

        Bundle bundle = intent.getExtras();
        // `getExtras` returns null when the intent carries no extras, and both branches below need
        // the bundle.
        if (bundle == null) {
            Log.w(TAG, "收到的Bundle为空");
            return;
        }

        String action = intent.getAction();
        Log.i(TAG, "收到广播 - Action: " + action);
        Log.i(TAG, "完整数据: " + bundle.toString());

        // 处理点击事件
        if ("com.heytap.mcs.action.RECEIVE_NOTIFICATION".equals(action) ||
            "com.coloros.push.action.NOTIFICATION_OPENED".equals(action)) {

            // Only the two listed action strings reach click handling; any other action is logged
            // above and then ignored.
            handleNotificationClick(context, bundle);
        }
    }

    /**
     * 处理通知点击
     */
    private void handleNotificationClick(Context context, Bundle bundle) {
        // 获取通知相关数据
        String title = bundle.getString("title");
        // `Bundle.getString` returns null for a missing key, and that null is logged as the text
        // "null".
        String content = bundle.getString("content");
        String url = bundle.getString("url");
        String action = bundle.getString("action");

        Log.i(TAG, "用户点击了通知");
        Log.i(TAG, "标题: " + title);
        Log.i(TAG, "内容: " + content);
        Log.i(TAG, "URL: " + url);
        Log.i(TAG, "动作: " + action);
    }
}
