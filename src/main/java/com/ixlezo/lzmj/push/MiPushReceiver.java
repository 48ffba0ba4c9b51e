/*
 * Handles a push-click broadcast. onReceive logs the incoming intent, reads title, content, url,
 * action and noticeType from its extras, and hands them to handleNotificationClick. That method
 * copies the values into static AppConfig fields and posts a sticky Event tagged
 * AppConfig.HONOR_PUSH_CLICK with an empty payload. It then starts HomeActivity with the same
 * extras, so the data is reachable both through AppConfig and through the activity's intent. When
 * the intent has no extras bundle, a fallback rebuilds one from individual string extras before
 * taking the same path.
 */
package com.ixlezo.lzmj.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.home.activity.HomeActivity;

/**
 * 小米推送广播接收器
 * 接收小米推送的点击事件
 */
public class MiPushReceiver extends BroadcastReceiver {
    private static final String TAG = "MiPushUtil";

    @Override
    public void onReceive(Context context, Intent intent) {
        android.util.Log.i(TAG, "========== MiPushReceiver.onReceive 被调用 ==========");
        android.util.Log.i(TAG, "当前进程ID: " + android.os.Process.myPid());
        android.util.Log.i(TAG, "Context类型: " + context.getClass().getName());
        android.util.Log.i(TAG, "Context是否为Application: " + (context.getApplicationContext() == context));

        // 检查Intent是否为空
        if (intent == null) {
            android.util.Log.w(TAG, "收到的Intent为空");
            return;
        }

        android.util.Log.i(TAG, "Intent Action: " + intent.getAction());
        android.util.Log.i(TAG, "Intent Component: " + intent.getComponent());
        android.util.Log.i(TAG, "Intent Flags: " + intent.getFlags());
        android.util.Log.i(TAG, "Intent Categories: " + intent.getCategories());
        android.util.Log.i(TAG, "Intent 完整信息: " + intent.toUri(Intent.URI_INTENT_SCHEME));

        // 检查Intent中的原始数据
        android.util.Log.i(TAG, "Intent Data: " + intent.getData());

        // 获取Intent中的Bundle
        Bundle bundle = intent.getExtras();
        // In this branch msg_type fills the notice-type argument. A bundle is built only if
        // msg_type, title or content is present; url or action alone leads to the exit.
        if (bundle == null) {
            android.util.Log.w(TAG, "收到的Bundle为空");

            // 尝试从Intent直接获取数据
            android.util.Log.i(TAG, "尝试从Intent直接获取数据...");
            String msgType = intent.getStringExtra("msg_type");
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            String url = intent.getStringExtra("url");
            String action = intent.getStringExtra("action");

            android.util.Log.i(TAG, "从Intent获取到msg_type: " + msgType);
            android.util.Log.i(TAG, "从Intent获取到title: " + title);
            android.util.Log.i(TAG, "从Intent获取到content: " + content);
            android.util.Log.i(TAG, "从Intent获取到url: " + url);
            android.util.Log.i(TAG, "从Intent获取到action: " + action);

            if (msgType != null || title != null || content != null) {
                android.util.Log.i(TAG, "使用Intent中的数据创建Bundle");
                Bundle dataBundle = new Bundle();
                if (msgType != null) dataBundle.putString("msg_type", msgType);
                if (title != null) dataBundle.putString("title", title);
                if (content != null) dataBundle.putString("content", content);
                if (url != null) dataBundle.putString("url", url);
                if (action != null) dataBundle.putString("action", action);

                handleNotificationClick(context, dataBundle, msgType);
            } else {
                android.util.Log.w(TAG, "无法获取任何数据，退出处理");
            }
            return;
        }

        // 打印Bundle中的所有信息
        android.util.Log.i(TAG, "Bundle包含的keys数量: " + bundle.keySet().size());
        android.util.Log.i(TAG, "Bundle包含的keys: " + bundle.keySet());

        // Logs every extra with its runtime class, which shows when a key arrives as a non-String
        // type. For such a key, bundle.getString below returns null.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            android.util.Log.i(TAG, "Key: " + key + ", Value: " + value + ", Type: " + (value != null ? value.getClass().getSimpleName() : "null"));
        }

        // 获取推送数据
        String msgType = bundle.getString("msg_type");
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        String url = bundle.getString("url");
        String action = bundle.getString("action");
        // On this path noticeType, not msg_type, is passed on as the notice type. The other values
        // are only logged here; the handler reads them again from the bundle.
        String noticeType = bundle.getString("noticeType");

        android.util.Log.i(TAG, "消息类型: " + msgType);
        android.util.Log.i(TAG, "标题: " + title);
        android.util.Log.i(TAG, "内容: " + content);
        android.util.Log.i(TAG, "URL: " + url);
        android.util.Log.i(TAG, "动作: " + action);
        android.util.Log.i(TAG, "通知类型noticeType: " + noticeType);

        // 处理点击事件
        handleNotificationClick(context, bundle, noticeType);
    }

    /**
     * 处理通知点击事件
     */
    private void handleNotificationClick(Context context, Bundle bundle, String noticeType) {
        android.util.Log.i(TAG, "========== 开始处理通知点击 ==========");
        android.util.Log.i(TAG, "noticeType: " + noticeType);

        if (bundle == null) {
            android.util.Log.w(TAG, "数据为空，无法处理");
            return;
        }

        // 构建用于传递给 HomeActivity 的数据
        String title = bundle.getString("title", "");
        String content = bundle.getString("content", "");
        String url = bundle.getString("url", "");
        String action = bundle.getString("action", "");

        android.util.Log.i(TAG, "准备发送EventBus消息");
        android.util.Log.i(TAG, "标题: " + title);
        android.util.Log.i(TAG, "内容: " + content);
        android.util.Log.i(TAG, "URL: " + url);
        android.util.Log.i(TAG, "动作: " + action);
        android.util.Log.i(TAG, "通知类型: " + noticeType);

        // 将数据保存到 AppConfig
        AppConfig.PushNotificationTitle = title;
        AppConfig.PushNotificationContent = content;
        AppConfig.PushNotificationUrl = url;
        AppConfig.PushNotificationAction = action;
        // All five fields are set before the event is posted, so a subscriber that reacts to the
        // empty-payload event finds them already filled.
        AppConfig.PushNotificationNoticeType = noticeType;

        // 发送 EventBus 消息（sticky模式，确保订阅者注册后也能收到）
        de.greenrobot.event.EventBus.getDefault().postSticky(
            new com.ixlezo.lzmj.home.bean.Event(AppConfig.HONOR_PUSH_CLICK, "")
        );
        android.util.Log.i(TAG, "EventBus消息已发送（sticky），数据已通过AppConfig传递");

        // 启动 HomeActivity
        Intent launchIntent = new Intent(context, HomeActivity.class);
        // NEW_TASK is needed because a receiver's context is not an Activity. REORDER_TO_FRONT
        // brings an existing HomeActivity forward, and SINGLE_TOP delivers the intent to it
        // through onNewIntent when it is already on top.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Copies all received extras, including keys not read above, into the launch intent.
        launchIntent.putExtras(bundle);
        android.util.Log.i(TAG, "准备启动HomeActivity");
        context.startActivity(launchIntent);
        android.util.Log.i(TAG, "========== 通知点击处理完成 ==========");
    }
}
