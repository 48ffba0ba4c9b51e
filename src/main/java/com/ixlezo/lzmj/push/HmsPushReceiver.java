/*
 * Receives a push broadcast, logs the process, the intent and every extra, then opens HomeActivity
 * with the push fields copied into extras. Data normally comes from the intent's extras bundle.
 * When that bundle is null, a new one is rebuilt from individual string extras, as long as at
 * least one of msg_type, title or content is present. Every path that has data reaches
 * handleNotificationClick whatever the message type, so each such broadcast brings HomeActivity
 * forward.
 */
package com.ixlezo.lzmj.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixlezo.lzmj.home.activity.HomeActivity;

/**
 * HMS Push广播接收器
 * 用于接收华为推送消息，并在用户点击通知时启动HomeActivity
 */
public class HmsPushReceiver extends BroadcastReceiver {
    
    /**
     * Log tag shared by every message in this receiver.
     */
    private static final String TAG = "HmsPushUtil";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "========== HmsPushReceiver.onReceive 被调用 ==========");
        
        // 添加进程信息日志
        int pid = android.os.Process.myPid();
        Log.i(TAG, "当前进程ID: " + pid);
        Log.i(TAG, "Context类型: " + context.getClass().getName());
        // True only when the receiver was given the application context itself.
        Log.i(TAG, "Context是否为Application: " + (context.getApplicationContext() == context));
        
        // A null intent ends processing without opening any screen.
        if (intent == null) {
            Log.w(TAG, "收到的Intent为空");
            return;
        }

        // 记录完整的Intent信息
        Log.i(TAG, "Intent Action: " + intent.getAction());
        Log.i(TAG, "Intent Component: " + intent.getComponent());
        Log.i(TAG, "Intent Flags: " + intent.getFlags());
        Log.i(TAG, "Intent Categories: " + intent.getCategories());
        Log.i(TAG, "Intent 完整信息: " + intent.toUri(Intent.URI_INTENT_SCHEME));
        Log.i(TAG, "Intent Data: " + intent.getData());
        
        // 获取Intent中的数据
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            Log.w(TAG, "收到的Bundle为空");
            
            // 尝试直接从Intent获取数据
            Log.i(TAG, "尝试从Intent直接获取数据...");
            String directMsgType = intent.getStringExtra("msg_type");
            String directTitle = intent.getStringExtra("title");
            String directContent = intent.getStringExtra("content");
            String directUrl = intent.getStringExtra("url");
            String directAction = intent.getStringExtra("action");
            
            Log.i(TAG, "从Intent获取到msg_type: " + directMsgType);
            Log.i(TAG, "从Intent获取到title: " + directTitle);
            Log.i(TAG, "从Intent获取到content: " + directContent);
            Log.i(TAG, "从Intent获取到url: " + directUrl);
            Log.i(TAG, "从Intent获取到action: " + directAction);
            
            // 如果直接从Intent获取到了数据，继续处理
            if (directMsgType != null || directTitle != null || directContent != null) {
                Log.i(TAG, "使用Intent中的数据创建Bundle");
                Bundle newBundle = new Bundle();
                if (directMsgType != null) newBundle.putString("msg_type", directMsgType);
                if (directTitle != null) newBundle.putString("title", directTitle);
                if (directContent != null) newBundle.putString("content", directContent);
                if (directUrl != null) newBundle.putString("url", directUrl);
                if (directAction != null) newBundle.putString("action", directAction);
                
                // 使用新创建的Bundle继续处理
                bundle = newBundle;
                // Returns right after, so the completion log at the end of onReceive is not
                // written on this path.
                handleNotificationClick(context, bundle, directMsgType);
                return;
            }
            
            Log.w(TAG, "无法获取任何数据，退出处理");
            return;
        }

        // 记录所有Bundle中的key和value
        Log.i(TAG, "Bundle包含的keys数量: " + bundle.keySet().size());
        Log.i(TAG, "Bundle包含的keys: " + bundle.keySet());
        for (String key : bundle.keySet()) {
            // The untyped get lets values of any type be logged with their class name.
            Object value = bundle.get(key);
            Log.i(TAG, "Bundle数据 - Key: " + key + ", Value: " + value + ", Type: " + (value != null ? value.getClass().getSimpleName() : "null"));
        }

        // 获取消息类型
        String msgType = bundle.getString("msg_type");
        Log.i(TAG, "收到广播 - 消息类型: " + msgType);
        Log.i(TAG, "完整数据: " + bundle.toString());

        // 处理notify_click类型的消息
        if ("notify_click".equals(msgType)) {
            handleNotificationClick(context, bundle, msgType);
        } else {
            Log.i(TAG, "消息类型不是notify_click，当前类型: " + msgType);
            // 即使不是notify_click类型，也尝试处理
            handleNotificationClick(context, bundle, msgType);
        }
        
        Log.i(TAG, "========== HmsPushReceiver.onReceive 处理完成 ==========");
    }

    /**
     * 处理推送通知点击事件
     */
    private void handleNotificationClick(Context context, Bundle bundle, String msgType) {
        Log.i(TAG, "========== 开始处理通知点击事件 ==========");
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        String url = bundle.getString("url");
        String action = bundle.getString("action");

        Log.i(TAG, "用户点击了通知");
        Log.i(TAG, "消息类型: " + msgType);
        Log.i(TAG, "标题: " + title);
        Log.i(TAG, "内容: " + content);
        Log.i(TAG, "URL: " + url);
        Log.i(TAG, "动作: " + action);
        Log.i(TAG, "Bundle中所有数据:");
        for (String key : bundle.keySet()) {
            // Bundle.getString returns null for a value that is not a String, so non-string extras
            // print as null here even though onReceive logged their real values.
            Log.i(TAG, "  " + key + " = " + bundle.getString(key));
        }

        // 启动HomeActivity
        try {
            // Starting an activity from a receiver's non-Activity context requires
            // FLAG_ACTIVITY_NEW_TASK, which is why it is set below.
            Intent homeIntent = new Intent(context, HomeActivity.class);
            
            // 设置标志位，确保Activity正确启动
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在新任务中启动Activity
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); // 如果Activity已存在，将其移到前台
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 如果Activity已存在且在栈顶，不创建新实例

            // 传递推送相关信息到HomeActivity
            if (title != null) {
                // Each field is copied only when non-null and renamed with a push_ prefix;
                // msg_type keeps its own key.
                homeIntent.putExtra("push_title", title);
            }
            if (content != null) {
                homeIntent.putExtra("push_content", content);
            }
            if (url != null) {
                homeIntent.putExtra("push_url", url);
            }
            if (action != null) {
                homeIntent.putExtra("push_action", action);
            }
            if (msgType != null) {
                homeIntent.putExtra("msg_type", msgType);
            }
            // HomeActivity opens the page from this extra
            homeIntent.putExtra("noticeType", bundle.getString("noticeType"));

            // Unlike the fields above, noticeType is always put, and holds null when the push
            // carried none.
            context.startActivity(homeIntent);
            Log.i(TAG, "✅ 已启动HomeActivity，Flags: NEW_TASK | SINGLE_TOP | REORDER_TO_FRONT");
            Log.i(TAG, "HomeActivity Intent Action: " + homeIntent.getAction());
            Log.i(TAG, "HomeActivity Intent Component: " + homeIntent.getComponent());
            Log.i(TAG, "HomeActivity Intent Flags: " + homeIntent.getFlags());
            Log.i(TAG, "========== 通知点击事件处理完成 ==========");

        } catch (Exception e) {
            // Any failure to start the activity is logged and swallowed, so onReceive still
            // returns normally and writes its final log line.
            Log.e(TAG, "❌ 启动Activity失败", e);
            e.printStackTrace();
        }
    }
}
