/*
 * Receives push tokens and messages from the HMS push SDK and turns data messages into local
 * notifications. A new token is stored in AppConfig.DeviceToken and posted on EventBus as an Event
 * keyed by AppConfig.DeviceTokenString. For an incoming message, onMessageReceived copies the
 * notification title and body plus the data map into a Bundle, then passes them through
 * processWithin10s to handleMessage. handleMessage may merge fields from a JSON string held under
 * the "message" key. Whenever the bundle has any entry, it calls createNotificationWithClick,
 * which posts a notification whose click sends a broadcast carrying every bundle entry. The send
 * callbacks only log.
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

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.home.bean.Event;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * 华为 Push 消息接收服务（继承 HmsMessageService）
 * 用于接收推送消息和 Token
 */
public class HmsPushService extends HmsMessageService {
    private static final String TAG = "HmsPushUtil";

    /**
     * Token 更新回调
     */
    @Override
    public void onNewToken(String token) {
        // The base class handler runs before the token is copied into global state.
        super.onNewToken(token);

        Log.i(TAG, "========== HmsPushService.onNewToken 被调用 ==========");
        Log.i(TAG, "收到新的Token: " + token);
        Log.i(TAG, "当前进程ID: " + android.os.Process.myPid());

        // 设置全局DeviceToken
        AppConfig.DeviceToken = token;

        // 发送EventBus消息
        Log.i(TAG, "准备发送EventBus消息: eventType=" + AppConfig.DeviceTokenString + ", token=" + token);
        // A plain post reaches only subscribers registered at this moment, unlike the sticky post
        // in HmsPushUtil.getHmsTokenAsync, which later subscribers still receive.
        EventBus.getDefault().post(new Event(AppConfig.DeviceTokenString, token));
        Log.i(TAG, "EventBus消息已发送");
        
        Log.i(TAG, "========== onNewToken 处理完成 ==========");
    }

    /**
     * 消息接收回调
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        
        Log.i(TAG, "========== HmsPushService.onMessageReceived 被调用 ==========");
        Log.i(TAG, "当前进程ID: " + android.os.Process.myPid());
        
        // 判空，防止NPE
        if (message == null) {
            Log.e(TAG, "Received message entity is null!");
            return;
        }

        // 打印详细信息
        Log.i(TAG, "get Data: " + message.getData()
                + "\n getFrom: " + message.getFrom()
                + "\n getTo: " + message.getTo()
                + "\n getMessageId: " + message.getMessageId()
                + "\n getSentTime: " + message.getSentTime()
                + "\n getDataMap: " + message.getDataOfMap()
                + "\n getMessageType: " + message.getMessageType()
                + "\n getTtl: " + message.getTtl());

        String messageId = message.getMessageId();
        String messageType = message.getMessageType();
        // This map may be null, so every use below is guarded by a null check.
        java.util.Map<String, String> dataMap = message.getDataOfMap();
        
        // Title and content start as empty strings rather than null, so the isEmpty checks in
        // handleMessage cannot throw.
        String title = "";
        String content = "";
        Bundle data = new Bundle();
        
        // 提取通知内容
        if (message.getNotification() != null) {
            title = message.getNotification().getTitle() != null ? message.getNotification().getTitle() : "";
            content = message.getNotification().getBody() != null ? message.getNotification().getBody() : "";
        }
        
        // 提取数据字段
        if (dataMap != null) {
            // Every data entry is copied as a string. The notification title and body are not put
            // in the bundle; they travel as separate arguments.
            for (java.util.Map.Entry<String, String> entry : dataMap.entrySet()) {
                data.putString(entry.getKey(), entry.getValue());
            }
        }

        Log.i(TAG, "收到消息 - ID: " + messageId);
        Log.i(TAG, "消息类型: " + (messageType == null ? "null" : messageType));
        Log.i(TAG, "消息标题: " + title);
        Log.i(TAG, "消息内容: " + content);
        Log.i(TAG, "消息数据Map大小: " + (dataMap != null ? dataMap.size() : 0));
        Log.i(TAG, "消息数据: " + data.toString());
        
        // 打印数据Map中的所有键值对
        if (dataMap != null && !dataMap.isEmpty()) {
            Log.i(TAG, "========== 消息详细数据 ==========");
            for (java.util.Map.Entry<String, String> entry : dataMap.entrySet()) {
                Log.i(TAG, "Key: " + entry.getKey() + ", Value: " + entry.getValue());
            }
            Log.i(TAG, "==================================");
        }
        

        // 设计上区分是否使用 WorkManager 长时任务
        boolean isUsingWorkManager = false;
        if (isUsingWorkManager) {
            startWorkManagerJob(message);
        } else {
            processWithin10s(message, messageId, data, title, content);
        }
    }
    /**
     * Delegates straight to handleMessage; the RemoteMessage itself is not read past this point.
     */
    private void processWithin10s(RemoteMessage message, String messageId, Bundle data, String title, String content) {
        Log.i(TAG, "Processing message within 10 seconds - messageId: " + messageId);
        handleMessage(messageId, data, title, content);
    }
    private void startWorkManagerJob(RemoteMessage message) {
        Log.d(TAG, "Start new job processing for long-running task.");
    }
    /**
     * The title, content and data are resolved in this order: values from the message itself, then
     * overrides from the embedded JSON, then the "title"/"content" bundle keys inside the data
     * branch. The data bundle is modified in place, and the same bundle becomes the notification's
     * click extras.
     */
    private void handleMessage(String messageId, Bundle data, String title, String content) {
        Log.i(TAG, "开始处理消息 - messageId: " + messageId);
        
        // 检查是否有 noticeType（应用在前台运行时）
        if (data.containsKey("noticeType")) {
            String noticeType = data.getString("noticeType");
            Log.i(TAG, "✅ 前台 onMessageReceived 拿到 noticeType=" + noticeType);
            Log.i(TAG, "应用在前台运行，可以直接处理业务逻辑");
        }
        // The value under "message" is treated as JSON. Its notification.title and
        // notification.body replace the current title and content only when they are non-empty,
        // and its "data" string is split into extra bundle entries.
        if (data.getString("message") != null && !data.getString("message").isEmpty()) {
            Log.i(TAG, "检测到特殊格式消息，尝试解析 message 字段中的 JSON");
            try {
                String messageJson = data.getString("message");
                JSONObject jsonObject = new JSONObject(messageJson);
                
                // 从JSON中提取通知内容，为空时保留原有的标题和内容
                if (jsonObject.has("notification")) {
                    JSONObject notification = jsonObject.getJSONObject("notification");
                    String notificationTitle = notification.optString("title", "");
                    String notificationBody = notification.optString("body", "");
                    if (!notificationTitle.isEmpty()) {
                        title = notificationTitle;
                        Log.i(TAG, "从 JSON 中提取标题: " + title);
                    }
                    if (!notificationBody.isEmpty()) {
                        content = notificationBody;
                        Log.i(TAG, "从 JSON 中提取内容: " + content);
                    }
                }
                
                // 解析data字段
                if (jsonObject.has("data")) {
                    String dataString = jsonObject.getString("data");
                    Log.i(TAG, "从 JSON 中提取 data 字符串: " + dataString);
                    
                    // 解析格式：key1=value1&key2=value2
                    if (!dataString.isEmpty()) {
                        // For example, "a=1&b=x=y&c" yields a→"1" and b→"x=y", because limit 2
                        // keeps later '=' characters in the value; "c" is skipped because it has
                        // no '='. Keys that already exist are overwritten.
                        String[] params = dataString.split("&");
                        for (String param : params) {
                            String[] keyValue = param.split("=", 2);
                            if (keyValue.length == 2) {
                                String key = keyValue[0];
                                String value = keyValue[1];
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
        
        // 判断消息类型
        boolean hasNotification = !title.isEmpty() || !content.isEmpty();
        // Any key counts, including "message" or "noticeType" themselves. A message carrying only
        // the JSON "message" field therefore still produces a local notification.
        boolean hasData = data != null && !data.isEmpty();
        
        Log.i(TAG, "是否有通知内容: " + hasNotification);
        Log.i(TAG, "是否有数据内容: " + hasData);
        
        // 处理逻辑
        if (hasNotification) {
            // 1. 如果有通知部分（notification），由系统自动显示，不需要代码处理
            Log.i(TAG, "这是通知消息，由系统自动显示");
            Log.i(TAG, "注意：通知消息点击后不会触发onMessageReceived或BroadcastReceiver");
            Log.i(TAG, "需要在华为推送控制台配置点击动作为'打开应用内指定页面'或'自定义动作'");
            
            // This branch only logs the url and action values; nothing is dispatched from here.
            if (hasData) {
                Log.i(TAG, "通知消息包含数据字段，尝试提取并处理...");
                String notificationUrl = data.getString("url");
                String notificationAction = data.getString("action");
                Log.i(TAG, "通知消息URL: " + notificationUrl);
                Log.i(TAG, "通知消息Action: " + notificationAction);
            }
        }
        
        // This check is independent of hasNotification, so a message that has both notification
        // text and data also gets a local notification here.
        if (hasData) {
            Log.i(TAG, "这是数据消息（透传消息），需要自己创建通知");
            
            // 从data中提取通知内容
            String dataTitle = data.getString("title", title);
            // The data keys take priority. For example, data {title:"A"} with a notification title
            // "B" shows "A"; without a "title" key it shows "B". Content is resolved the same way.
            String dataContent = data.getString("content", content);
            String url = data.getString("url");
            String action = data.getString("action");
            
            Log.i(TAG, "提取的通知标题: " + dataTitle);
            Log.i(TAG, "提取的通知内容: " + dataContent);
            Log.i(TAG, "提取的URL: " + url);
            Log.i(TAG, "提取的动作: " + action);
            
            // 创建通知，点击通知时传递完整的data数据
            createNotificationWithClick(dataTitle, dataContent, data);
        }
        
        // 检查是否有跳转链接的数据字段
        if (data.containsKey("url")) {
            String url = data.getString("url");
            Log.i(TAG, "消息包含跳转链接: " + url);
        }
        
        // 检查是否有其他自定义字段
        if (data.containsKey("action")) {
            String action = data.getString("action");
            Log.i(TAG, "消息动作: " + action);
        }
    }

    /**
     * 消息发送失败回调
     */
    @Override
    public void onSendError(String messageId, Exception exception) {
        super.onSendError(messageId, exception);
        Log.e(TAG, "消息发送失败 - ID: " + messageId + ", 错误: " + exception.getMessage());
    }

    /**
     * 消息发送状态回调
     */
    @Override
    public void onMessageSent(String messageId) {
        super.onMessageSent(messageId);
        Log.i(TAG, "消息发送成功 - ID: " + messageId);
    }


    private void uploadTokenToServer(String token) {
    }
    
    /**
     * 创建通知并在点击时传递数据
     * @param title 通知标题
     * @param content 通知内容
     * @param data 数据Bundle
     */
    private void createNotificationWithClick(String title, String content, Bundle data) {
        // The application context is used so that the channel, the PendingIntent and the
        // notification do not depend on this service instance.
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
        
        // 1. 创建通知渠道（Android 8.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id "push_channel" must match the id passed to NotificationCompat.Builder below.
            // Creating a channel that already exists is allowed, so this runs on every
            // notification.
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
        
        // 2. 创建点击意图
        Intent intent = new Intent(context, HmsPushReceiver.class);
        // The extras are written in order: msg_type, title, content, then every bundle entry. A
        // bundle key named "title" or "content" therefore replaces the earlier extra of the same
        // name.
        intent.setAction("com.huawei.push.action.NOTIFICATION_OPENED");
        intent.putExtra("msg_type", "notify_click");
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        
        // 传递所有data数据
        if (data != null) {
            for (String key : data.keySet()) {
                // getString fits every entry here, because every value was put into the bundle as
                // a string.
                intent.putExtra(key, data.getString(key));
                Log.i(TAG, "添加Extra - Key: " + key + ", Value: " + data.getString(key));
            }
        }
        
        Log.i(TAG, "Intent Action: " + intent.getAction());
        Log.i(TAG, "Intent Component: " + intent.getComponent());
        
        // 3. 创建PendingIntent
        int requestCode = (int) System.currentTimeMillis();
        // Android 12+ 需要使用 FLAG_MUTABLE 或 FLAG_IMMUTABLE
        int flags = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S 
            ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            : PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
        // The current time in milliseconds is cast to int, keeping its low 32 bits. This gives
        // each notification its own PendingIntent, so FLAG_UPDATE_CURRENT does not rewrite the
        // extras of an earlier one. FLAG_IMMUTABLE is added on Android 12 and above, and
        // FLAG_ONE_SHOT lets the intent fire once.
        Log.i(TAG, "创建PendingIntent - requestCode: " + requestCode + ", flags: " + flags);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            flags
        );
        Log.i(TAG, "PendingIntent创建成功: " + pendingIntent);
        
        // 4. 构建通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push_channel")
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH);
        
        // 5. 显示通知
        NotificationManager notificationManager = (NotificationManager) 
            context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // 使用唯一的通知ID，避免相同通知ID导致的更新问题
            int notificationId = requestCode;
            // The id equals requestCode. Two notifications created in the same millisecond share
            // an id, and the later one replaces the earlier.
            notificationManager.notify(notificationId, builder.build());
            Log.i(TAG, "通知已显示 - ID: " + notificationId);
            Log.i(TAG, "========== 通知创建完成 ==========");
        } else {
            Log.e(TAG, "NotificationManager为空，无法显示通知");
        }
    }
}
