/*
 * Handles taps on push notifications: onReceive pulls the message fields out of the broadcast
 * Intent, and handleNotificationClick copies them into static AppConfig fields, posts a sticky
 * HONOR_PUSH_CLICK event on the default EventBus and brings HomeActivity forward with the same
 * extras. HonorPushService builds the PendingIntent that sends this broadcast, so its extras
 * (msg_type, title, content and the message data keys) are what arrive here.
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
 * 荣耀推送消息广播接收器
 * 用于处理通知消息点击事件
 */
public class HonorPushReceiver extends BroadcastReceiver {
    private static final String TAG = "HonorPushUtil";


    @Override
    public void onReceive(Context context, Intent data) {
        Log.i(TAG, "========== HonorPushReceiver.onReceive 被调用 ==========");
        Log.i(TAG, "当前进程ID: " + android.os.Process.myPid());
        Log.i(TAG, "Context类型: " + context.getClass().getName());
        Log.i(TAG, "Context是否为Application: " + (context.getApplicationContext() == context));

        if (data == null) {
            Log.w(TAG, "收到的Intent为空");
            return;
        }

        Log.i(TAG, "Intent Action: " + data.getAction());
        Log.i(TAG, "Intent Component: " + data.getComponent());
        Log.i(TAG, "Intent Flags: " + data.getFlags());
        Log.i(TAG, "Intent Categories: " + data.getCategories());
        
        // 输出Intent的完整信息
        String intentUri = data.toUri(Intent.URI_INTENT_SCHEME);
        Log.i(TAG, "Intent 完整信息: " + intentUri);
        Log.i(TAG, "Intent Data: " + data.getData());

        // getExtras returns null when the Intent carries no extras; the branch below then probes
        // the five known keys one by one.
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            Log.w(TAG, "收到的Bundle为空");
            Log.i(TAG, "尝试从Intent直接获取数据...");
            
            // 尝试从Intent直接获取数据
            String directMsgType = data.getStringExtra("msg_type");
            String directTitle = data.getStringExtra("title");
            String directContent = data.getStringExtra("content");
            String directUrl = data.getStringExtra("url");
            String directAction = data.getStringExtra("action");
            
            Log.i(TAG, "从Intent获取到msg_type: " + directMsgType);
            Log.i(TAG, "从Intent获取到title: " + directTitle);
            Log.i(TAG, "从Intent获取到content: " + directContent);
            Log.i(TAG, "从Intent获取到url: " + directUrl);
            Log.i(TAG, "从Intent获取到action: " + directAction);
            
            // Only msg_type, title or content count here, so url or action alone lead to the exit
            // below. In this path msg_type, not noticeType, is passed on as the notice type.
            if (directMsgType != null || directTitle != null || directContent != null) {
                Log.i(TAG, "使用Intent中的数据创建Bundle");
                // 创建Bundle并处理
                Bundle convertedBundle = new Bundle();
                if (directMsgType != null) convertedBundle.putString("msg_type", directMsgType);
                if (directTitle != null) convertedBundle.putString("title", directTitle);
                if (directContent != null) convertedBundle.putString("content", directContent);
                if (directUrl != null) convertedBundle.putString("url", directUrl);
                if (directAction != null) convertedBundle.putString("action", directAction);
                
                handleNotificationClick(context, convertedBundle, directMsgType);
                return;
            }
            
            Log.w(TAG, "无法获取任何数据，退出处理");
            return;
        }

        // 记录所有extras数据
        Log.i(TAG, "Bundle包含的keys数量: " + bundle.keySet().size());
        Log.i(TAG, "Bundle包含的keys: " + bundle.keySet());
        
        // 输出所有键值对
        for (String key : bundle.keySet()) {
            // Bundle.get is used because values may be non-String; getString below returns null
            // for any key whose value is not a String.
            Object value = bundle.get(key);
            Log.i(TAG, "Key: " + key + ", Value: " + value + ", Type: " + (value != null ? value.getClass().getSimpleName() : "null"));
        }

        // 获取消息类型
        String msgType = bundle.getString("msg_type");
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        String url = bundle.getString("url");
        String action = bundle.getString("action");
        // noticeType comes from the push data keys that HonorPushService copied into the extras,
        // and is null when the message had none.
        String noticeType = bundle.getString("noticeType");

        Log.i(TAG, "消息类型: " + msgType);
        Log.i(TAG, "标题: " + title);
        Log.i(TAG, "内容: " + content);
        Log.i(TAG, "URL: " + url);
        Log.i(TAG, "动作: " + action);
        Log.i(TAG, "通知类型noticeType: " + noticeType);

        // 处理不同类型的消息
        handleNotificationClick(context, bundle, noticeType);
    }

    private void handleNotificationClick(Context context, Bundle bundle, String noticeType) {
        Log.i(TAG, "========== 开始处理通知点击 ==========");
        Log.i(TAG, "noticeType: " + noticeType);
        
        if (bundle == null) {
            Log.w(TAG, "数据为空，无法处理");
            return;
        }
        
        // The two-argument getString turns a missing key into an empty string, so these AppConfig
        // fields get "" rather than null; noticeType is stored as passed and may be null.
        String title = bundle.getString("title", "");
        String content = bundle.getString("content", "");
        String url = bundle.getString("url", "");
        String action = bundle.getString("action", "");
        
        Log.i(TAG, "准备发送EventBus消息");
        Log.i(TAG, "标题: " + title);
        Log.i(TAG, "内容: " + content);
        Log.i(TAG, "URL: " + url);
        Log.i(TAG, "动作: " + action);
        Log.i(TAG, "通知类型: " + noticeType);

        // AppConfig is written before the event is posted, so a subscriber reading these fields on
        // the event sees the new values; the event payload itself is empty. Posting it sticky lets
        // a HomeActivity that registers later still receive it.
        AppConfig.PushNotificationTitle = title;
        AppConfig.PushNotificationContent = content;
        AppConfig.PushNotificationUrl = url;
        AppConfig.PushNotificationAction = action;
        AppConfig.PushNotificationNoticeType = noticeType;
        
        // 发送sticky事件，确保HomeActivity创建时能接收到
        EventBus.getDefault().postSticky(new Event(AppConfig.HONOR_PUSH_CLICK, ""));
        Log.i(TAG, "EventBus消息已发送（sticky），数据已通过AppConfig传递");
        
        // 启动主Activity
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK is needed because the receiver's Context is not an Activity; SINGLE_TOP and
        // REORDER_TO_FRONT reuse an existing HomeActivity instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtras(bundle);
        Log.i(TAG, "准备启动HomeActivity");
        context.startActivity(intent);
        Log.i(TAG, "========== 通知点击处理完成 ==========");
    }
}
