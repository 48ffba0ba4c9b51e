/*
 * Receives token updates and data messages from the Honor push SDK. onNewToken stores the token in
 * AppConfig and posts it over EventBus. onMessageReceived turns the message's JSON data into a
 * Bundle of strings, and handleMessage may unpack a nested message field into title, content and
 * extra keys. Whenever the Bundle holds any key, createNotificationWithClick posts a local
 * notification. Tapping it fires a one-shot broadcast to HonorPushReceiver carrying the same keys.
 */
package com.ixlezo.lzmj.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.home.bean.Event;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 荣耀推送服务类
 * 用于处理推送令牌更新和消息接收
 */
public class HonorPushService extends HonorMessageService {
    private static final String TAG = "HonorPushUtil";

    /**
     * 当推送令牌更新时回调
     * @param token 新的推送令牌
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.i(TAG, "========== HonorPushService.onNewToken 被调用 ==========");
        Log.i(TAG, "收到新的Token: " + token);
        Log.i(TAG, "当前进程ID: " + android.os.Process.myPid());
        
        // 保存设备Token
        AppConfig.DeviceToken = token;
        
        Log.i(TAG, "准备发送EventBus消息: eventType=" + AppConfig.DeviceTokenString + ", token=" + token);
        // The post is not sticky, so only subscribers registered at this moment receive the token;
        // later readers must use AppConfig.DeviceToken.
        EventBus.getDefault().post(new Event(AppConfig.DeviceTokenString, token));
        Log.i(TAG, "EventBus消息已发送");
        
        Log.i(TAG, "========== onNewToken 处理完成 ==========");
    }

    /**
     * 当接收到推送消息时回调
     * @param msg 推送消息体
     */
    @Override
    public void onMessageReceived(HonorPushDataMsg msg) {
        super.onMessageReceived(msg);
        Log.i(TAG, "========== HonorPushService.onMessageReceived 被调用 ==========");
        Log.i(TAG, "当前进程ID: " + android.os.Process.myPid());
        
        if (msg == null) {
            Log.e(TAG, "Received message entity is null!");
            return;
        }

        // 记录所有可能的消息信息
        Log.i(TAG, "========== HonorPushDataMsg 类信息 ==========");
        
        // 使用反射获取HonorPushDataMsg类声明的所有方法
        try {
            // Only logs the member list of the message class; nothing below depends on it, and a
            // reflection failure is caught and logged.
            Method[] methods = msg.getClass().getDeclaredMethods();
            Log.i(TAG, "可用方法数量: " + methods.length);
            for (Method method : methods) {
                Log.i(TAG, "方法: " + method.getName() + " -> " + method.getReturnType().getSimpleName());
            }
        } catch (Exception e) {
            Log.e(TAG, "反射获取方法失败: " + e.getMessage(), e);
        }
        
        Log.i(TAG, "===========================================");

        // The ID is the current time and is used only in logs. Title and content start empty and
        // can only be filled in handleMessage from a nested message field.
        String messageId = "msg_" + System.currentTimeMillis();
        String title = "";
        String content = "";
        Map<String, String> data = new HashMap<>();
        // The message's data is a JSON object of strings
        try {
            // msg.getData() is parsed as a JSON object and optString turns every value into its
            // string form, e.g. the number 5 becomes "5". If parsing fails the map stays empty,
            // and such a message yields no notification.
            JSONObject json = new JSONObject(msg.getData());
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, json.optString(key));
            }
        } catch (Exception e) {
            Log.e(TAG, "解析消息数据失败: " + e.getMessage());
        }
        
        // 将Map转换为Bundle
        Bundle bundle = new Bundle();
        // The Bundle holds only String values, which createNotificationWithClick relies on when it
        // reads every key with getString.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        
        Log.i(TAG, "收到消息 - ID: " + messageId);
        Log.i(TAG, "消息标题: " + title);
        Log.i(TAG, "消息内容: " + content);
        Log.i(TAG, "消息数据Map大小: " + data.size());
        Log.i(TAG, "消息数据: " + bundle.toString());
        
        // 逐一输出所有键值对
        if (!data.isEmpty()) {
            Log.i(TAG, "========== 消息详细数据 ==========");
            for (Map.Entry<String, String> entry : data.entrySet()) {
                Log.i(TAG, "Key: " + entry.getKey() + ", Value: " + entry.getValue());
            }
            Log.i(TAG, "==================================");
        }
        
        // 处理推送消息
        handleMessage(messageId, bundle, title, content);
    }

    /**
     * 处理推送消息
     */
    private void handleMessage(String messageId, Bundle data, String title, String content) {
        // Mutates data in place: keys parsed from the nested message field are added or overwrite
        // existing ones, and the same Bundle is passed to createNotificationWithClick.
        Log.i(TAG, "开始处理消息 - messageId: " + messageId);

        // noticeType 存在时记录日志
        if (data.containsKey("noticeType")) {
            Log.i(TAG, "✅ 前台 onMessageReceived 拿到 noticeType=" + data.getString("noticeType"));
            Log.i(TAG, "应用在前台运行，可以直接处理业务逻辑");
        }

        // ===== 处理特殊格式的消息：message 字段是 JSON =====
        String messageField = data.getString("message");

        // A message key holding JSON text is unpacked: notification.title and notification.body
        // replace the empty title and content, and its data string adds key/value pairs.
        if (messageField != null && !messageField.isEmpty()) {
            Log.i(TAG, "检测到特殊格式消息，尝试解析 message 字段中的 JSON");

            try {
                JSONObject json = new JSONObject(messageField);

                // 1. 先看有没有 notification
                if (json.has("notification")) {
                    JSONObject notification = json.getJSONObject("notification");
                    String nTitle = notification.optString("title", "");
                    String nBody = notification.optString("body", "");

                    // 如果 title / body 有内容，就覆盖进来
                    if (!nTitle.isEmpty()) {
                        title = nTitle;
                        Log.i(TAG, "从 JSON 中提取标题: " + title);
                    }
                    if (!nBody.isEmpty()) {
                        content = nBody;
                        Log.i(TAG, "从 JSON 中提取内容: " + content);
                    }
                }

                // 2. 再解析 data 字段：这是 key=value&key2=value2 形式
                if (json.has("data")) {
                    // Any exception from here on is caught below, after title or content may
                    // already have been replaced.
                    String dataField = json.getString("data");
                    Log.i(TAG, "从 JSON 中提取 data 字符串: " + dataField);

                    if (!dataField.isEmpty()) {
                        String[] pairs = dataField.split("&");
                        for (String pair : pairs) {
                            // Limit 2 keeps later '=' inside the value: "page=a=b&action=open"
                            // gives page -> "a=b" and action -> "open". A pair with no '=', such
                            // as "flag", is skipped, and values are not URL-decoded.
                            String[] kv = pair.split("=", 2); // 只分割成 2 段
                            if (kv.length == 2) {
                                String key = kv[0];
                                String value = kv[1];
                                data.putString(key, value);
                                Log.i(TAG, "解析数据字段 - Key: " + key + ", Value: " + value);
                            }
                        }
                    }
                }

                Log.i(TAG, "JSON 解析完成，更新后的标题: " + title + ", 内容: " + content);

            } catch (Exception e) {
                Log.e(TAG, "解析 message JSON 失败: " + e.getMessage(), e);
            }
        }
        // ===== 特殊格式处理结束 =====

        // 判断消息类型
        boolean hasNotification = !(title.isEmpty() && content.isEmpty());
        boolean hasData = data != null && !data.isEmpty();

        Log.i(TAG, "是否有通知内容: " + hasNotification);
        Log.i(TAG, "是否有数据内容: " + hasData);

        // 如果是通知消息（系统会自动显示）
        if (hasNotification) {
            Log.i(TAG, "这是通知消息，由系统自动显示");
            Log.i(TAG, "注意：通知消息点击后不会触发onMessageReceived或BroadcastReceiver");
            Log.i(TAG, "需要在荣耀推送控制台配置点击动作为'打开应用内指定页面'或'自定义动作'");

            // 通知消息包含数据时，记录其中的跳转参数
            if (hasData) {
                Log.i(TAG, "通知消息包含数据字段，尝试提取并处理...");
                String notificationUrl = data.getString("url");
                String notificationAction = data.getString("action");
                Log.i(TAG, "通知消息URL: " + notificationUrl);
                Log.i(TAG, "通知消息Action: " + notificationAction);
            }
        }

        // 如果是数据消息（透传消息），需要自己创建通知
        if (hasData) {
            Log.i(TAG, "这是数据消息（透传消息），需要自己创建通知");
            // 尝试从data中提取标题和内容
            String dataTitle = data.getString("title", title);
            String dataContent = data.getString("content", content);
            String url = data.getString("url");
            String action = data.getString("action");

            Log.i(TAG, "提取的通知标题: " + dataTitle);
            Log.i(TAG, "提取的通知内容: " + dataContent);
            Log.i(TAG, "提取的URL: " + url);
            Log.i(TAG, "提取的动作: " + action);

            createNotificationWithClick(dataTitle, dataContent, data);
        }

        // 记录跳转参数
        if (data.containsKey("url")) {
            Log.i(TAG, "消息包含跳转链接: " + data.getString("url"));
        }

        if (data.containsKey("action")) {
            Log.i(TAG, "消息动作: " + data.getString("action"));
        }
    }

    /**
     * 创建带点击事件的通知
     */
    private void createNotificationWithClick(String title, String content, Bundle data) {
        Context context = getApplicationContext();
        if (context == null) {
            Log.w(TAG, "Context为空，无法创建通知");
            return;
        }

        Log.i(TAG, "========== 开始创建本地通知 ==========");
        Log.i(TAG, "通知标题: " + title);
        Log.i(TAG, "通知内容: " + content);
        Log.i(TAG, "附加数据大小: " + (data != null ? data.size() : 0));
        if (data != null) {
            for (String key : data.keySet()) {
                Log.i(TAG, "数据字段 - Key: " + key + ", Value: " + data.getString(key));
            }
        }

        // 创建通知渠道（Android 8.0+ 需要）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The ID push_channel must match the one given to the builder below for the
            // notification to appear on Android 8.0 and later. Creating an existing channel again
            // does not add a second one, so this runs for every message.
            NotificationChannel channel = new NotificationChannel(
                    "push_channel",
                    "推送消息",
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription("接收推送消息");
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
                Log.i(TAG, "通知渠道创建成功");
            }
        }

        // 创建Intent - 使用BroadcastReceiver来处理
        Intent intent = new Intent(context, HonorPushReceiver.class);
        intent.setAction("com.hihonor.push.action.NOTIFICATION_OPENED");
        
        // 添加消息数据
        intent.putExtra("msg_type", "notify_click");
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        // Data keys are added after the fixed extras, so a data key named title, content or
        // msg_type overwrites them.
        if (data != null) {
            for (String key : data.keySet()) {
                intent.putExtra(key, data.getString(key));
                Log.i(TAG, "添加Extra - Key: " + key + ", Value: " + data.getString(key));
            }
        }

        Log.i(TAG, "Intent Action: " + intent.getAction());
        Log.i(TAG, "Intent Component: " + intent.getComponent());

        // 创建PendingIntent
        int requestCode = (int) System.currentTimeMillis();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // Android 12 and later require an explicit mutability flag, hence IMMUTABLE there;
        // ONE_SHOT lets the broadcast fire only once. The logged value is 1275068416 (0x4C000000)
        // on S and later, 1207959552 (0x48000000) before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags |= PendingIntent.FLAG_ONE_SHOT;
        }
        
        Log.i(TAG, "创建PendingIntent - requestCode: " + requestCode + ", flags: " + flags);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                flags
        );
        Log.i(TAG, "PendingIntent创建成功: " + pendingIntent);

        // 构建通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push_channel")
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // 显示通知
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(requestCode, builder.build());
            Log.i(TAG, "通知已显示 - ID: " + requestCode);
            Log.i(TAG, "========== 通知创建完成 ==========");
        } else {
            Log.e(TAG, "NotificationManager为空，无法显示通知");
        }
    }

    /**
     * 上传token到服务器（未实现）
     */
    private void uploadTokenToServer(String token) {
    }

}
