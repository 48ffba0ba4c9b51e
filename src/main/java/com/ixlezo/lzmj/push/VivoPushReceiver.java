/*
 * Handles push broadcasts by turning their extras into a notification click. It logs the intent
 * and takes its extras Bundle, or rebuilds one from six known string extras when there is none. It
 * then hands the bundle to handleNotificationClick whatever msg_type says. handleNotificationClick
 * copies title, content, url, action and noticeType into static AppConfig fields, posts a sticky
 * VIVO_PUSH_CLICK event, and starts HomeActivity carrying the same extras. The event itself
 * carries only an empty string, so the details travel through AppConfig and the launch intent.
 */
package com.ixlezo.lzmj.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.home.activity.HomeActivity;
import com.ixlezo.lzmj.home.bean.Event;

import de.greenrobot.event.EventBus;

/**
 * VIVO推送接收器
 * 处理VIVO推送消息的点击事件
 */
public class VivoPushReceiver extends BroadcastReceiver {
    private static final String TAG = "VivoPushUtil";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "========== VivoPushReceiver.onReceive 被调用 ==========");
        Log.i(TAG, "当前进程ID: " + android.os.Process.myPid());
        Log.i(TAG, "Context类型: " + context.getClass().getName());
        Log.i(TAG, "Context是否为Application: " + (context.getApplicationContext() == context));
        
        // A null intent ends handling with no event posted and no activity started.
        if (intent == null) {
            Log.w(TAG, "收到的Intent为空");
            return;
        }

        String action = intent.getAction();
        Log.i(TAG, "Intent Action: " + action);
        Log.i(TAG, "Intent Component: " + intent.getComponent());
        Log.i(TAG, "Intent Flags: " + intent.getFlags());
        Log.i(TAG, "Intent Categories: " + intent.getCategories());
        Log.i(TAG, "Intent 完整信息: " + intent.toUri(Intent.URI_INTENT_SCHEME));
        Log.i(TAG, "Intent Data: " + intent.getData());

        Bundle bundle = intent.getExtras();
        
        if (bundle == null) {
            Log.w(TAG, "收到的Bundle为空");
            Log.i(TAG, "尝试从Intent直接获取数据...");
            
            // 尝试从Intent直接获取常见字段
            String msgType = intent.getStringExtra("msg_type");
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            String url = intent.getStringExtra("url");
            String actionParam = intent.getStringExtra("action");
            String noticeType = intent.getStringExtra("noticeType");
            
            Log.i(TAG, "从Intent获取到msg_type: " + msgType);
            Log.i(TAG, "从Intent获取到title: " + title);
            Log.i(TAG, "从Intent获取到content: " + content);
            Log.i(TAG, "从Intent获取到url: " + url);
            Log.i(TAG, "从Intent获取到action: " + actionParam);
            Log.i(TAG, "从Intent获取到noticeType: " + noticeType);
            
            // 如果从Intent可以获取到数据，构建Bundle
            if (msgType != null || title != null || content != null) {
                Log.i(TAG, "使用Intent中的数据创建Bundle");
                bundle = new Bundle();
                if (msgType != null) bundle.putString("msg_type", msgType);
                if (title != null) bundle.putString("title", title);
                if (content != null) bundle.putString("content", content);
                if (url != null) bundle.putString("url", url);
                if (actionParam != null) bundle.putString("action", actionParam);
                if (noticeType != null) bundle.putString("noticeType", noticeType);
                
                // 处理推送点击
                handleNotificationClick(context, bundle, noticeType);
                return;
            } else {
                Log.w(TAG, "无法获取任何数据，退出处理");
                return;
            }
        }

        Log.i(TAG, "Bundle包含的keys数量: " + bundle.keySet().size());
        Log.i(TAG, "Bundle包含的keys: " + bundle.keySet());
        
        // 打印Bundle中的所有数据
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            Log.i(TAG, "Bundle数据 - Key: " + key + ", Value: " + value + ", Type: " + (value != null ? value.getClass().getSimpleName() : "null"));
        }

        // 解析消息数据
        String msgType = bundle.getString("msg_type");
        String noticeType = bundle.getString("noticeType");

        Log.i(TAG, "收到广播 - 消息类型: " + msgType);
        Log.i(TAG, "通知类型noticeType: " + noticeType);
        Log.i(TAG, "完整数据: " + bundle.toString());

        // 根据消息类型处理
        if ("notify_click".equals(msgType)) {
            handleNotificationClick(context, bundle, noticeType);
        } else {
            Log.i(TAG, "消息类型不是notify_click，当前类型: " + msgType);
            // 即使消息类型不对，也尝试处理一下
            handleNotificationClick(context, bundle, noticeType);
        }
        
        Log.i(TAG, "========== VivoPushReceiver.onReceive 处理完成 ==========");
    }

    /**
     * 处理推送点击事件
     */
    private void handleNotificationClick(Context context, Bundle bundle, String noticeType) {
        Log.i(TAG, "========== 开始处理通知点击 ==========");
        Log.i(TAG, "noticeType: " + noticeType);
        
        if (bundle == null) {
            Log.w(TAG, "数据为空，无法处理");
            return;
        }

        // 获取推送数据
        String title = bundle.getString("title", "");
        String content = bundle.getString("content", "");
        String url = bundle.getString("url", "");
        String action = bundle.getString("action", "");

        // 通过EventBus发送消息
        Log.i(TAG, "准备发送EventBus消息");
        Log.i(TAG, "标题: " + title);
        Log.i(TAG, "内容: " + content);
        Log.i(TAG, "URL: " + url);
        Log.i(TAG, "动作: " + action);
        Log.i(TAG, "通知类型: " + noticeType);
        
        // 将数据保存到AppConfig
        AppConfig.PushNotificationTitle = title;
        AppConfig.PushNotificationContent = content;
        AppConfig.PushNotificationUrl = url;
        AppConfig.PushNotificationAction = action;
        AppConfig.PushNotificationNoticeType = noticeType;
        
        // 使用postSticky确保后续订阅者也能收到消息
        EventBus.getDefault().postSticky(new Event(AppConfig.VIVO_PUSH_CLICK, ""));
        Log.i(TAG, "EventBus消息已发送（sticky），数据已通过AppConfig传递");

        // 启动应用主界面
        Intent launchIntent = new Intent(context, HomeActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context. SINGLE_TOP and
        // REORDER_TO_FRONT bring an existing HomeActivity forward instead of stacking a new copy.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The extras are copied onto the launch intent, so HomeActivity also sees the raw push
        // data, including keys that were not copied into AppConfig.
        launchIntent.putExtras(bundle);
        Log.i(TAG, "准备启动HomeActivity");
        context.startActivity(launchIntent);
        Log.i(TAG, "========== 通知点击处理完成 ==========");
    }

}
