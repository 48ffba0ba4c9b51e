/*
 * Receives callbacks from the Mi push SDK and turns them into app state, local notifications and
 * navigation. Pass-through messages are copied into a Bundle and handed to handleMessage. That
 * method may enrich the Bundle from a JSON "message" field, then posts a local notification whose
 * tap is sent as a broadcast to MiPushReceiver. Registration results store the reg id in
 * AppConfig.DeviceToken and post a sticky EventBus event. Notification clicks store their text and
 * data in static AppConfig fields, post a sticky event and open HomeActivity, so AppConfig and
 * sticky events are the state shared with the rest of the app.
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

import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.MyApplocation;
import com.ixlezo.lzmj.home.activity.HomeActivity;
import com.ixlezo.lzmj.home.bean.Event;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * 小米推送消息接收器（处理消息、注册结果和通知点击）
 */
public class MiPushService extends PushMessageReceiver {
    /**
     * Shared log tag; filtering logcat by this value follows every callback in this receiver.
     */
    private static final String TAG = "MiPushUtil";

    /**
     * Entry point for pass-through messages, which the SDK delivers without showing anything
     * itself. Extras are flattened into a Bundle of strings so that handleMessage can add parsed
     * keys to the same container the local notification later copies.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        Log.i(TAG, "========== MiPushService.onReceivePassThroughMessage 被调用 ==========");
        Log.i(TAG, "当前进程ID: " + android.os.Process.myPid());
        
        // A null message stops here before any getter is called, so handleMessage never receives a
        // null extras Bundle.
        if (message == null) {
            Log.e(TAG, "Received message entity is null!");
            return;
        }
        
        String messageId = message.getMessageId();
        String title = message.getTitle();
        String description = message.getDescription();
        // content is only logged; handleMessage works from title, description and extras.
        String content = message.getContent();  // 尝试获取content字段
        Map<String, String> dataMap = message.getExtra();
        
        // Each extra is copied as a string. A null map leaves the Bundle empty, which later makes
        // hasData false and suppresses the local notification.
        Bundle extras = new Bundle();
        if (dataMap != null) {
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                extras.putString(entry.getKey(), entry.getValue());
            }
        }
        
        Log.i(TAG, "收到消息 - ID: " + messageId);
        Log.i(TAG, "消息标题: " + title);
        Log.i(TAG, "消息内容: " + description);
        Log.i(TAG, "消息Content: " + content);
        Log.i(TAG, "消息数据Map大小: " + (dataMap != null ? dataMap.size() : 0));
        Log.i(TAG, "消息数据: " + extras.toString());
        
        // 打印Map中的所有键值对
        if (dataMap != null && !dataMap.isEmpty()) {
            Log.i(TAG, "========== 消息详细数据 ==========");
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                Log.i(TAG, "Key: " + entry.getKey() + ", Value: " + entry.getValue());
            }
            Log.i(TAG, "==================================");
        }
        
        // 处理消息
        handleMessage(messageId, extras, title, description);
    }

    /**
     * Handles the result of a command sent to the push service. Only a zero result code with a
     * non-empty command is treated as success.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        Log.i(TAG, "========== MiPushService.onReceiveRegisterResult 被调用 ==========");
        Log.i(TAG, "当前进程ID: " + android.os.Process.myPid());
        
        if (message == null) {
            Log.e(TAG, "Register result message is null!");
            return;
        }
        
        String command = message.getCommand();
        long resultCode = message.getResultCode();
        String reason = message.getReason();
        
        Log.i(TAG, "命令类型: " + command);
        Log.i(TAG, "执行结果 - ResultCode: " + resultCode);
        Log.i(TAG, "原因: " + reason);
        
        // Example: resultCode 0 with command "register" reads the reg id. A nonzero code goes to
        // the failure log whatever the command is.
        if (resultCode == 0L && command != null && !command.isEmpty()) {
            // 检查命令类型
            if ("register".equals(command) || command.contains("regid")) {
                Log.i(TAG, "小米推送注册成功");
                // The token is read back from the client rather than from the message. A null or
                // empty value skips both the AppConfig write and the event.
                String regToken = MiPushClient.getRegId(context);
                Log.i(TAG, "RegId/Token: " + regToken);
                if (regToken != null && !regToken.isEmpty()) {
                    AppConfig.DeviceToken = regToken;
                    // AppConfig.DeviceToken is set before the post, so it is filled when the event
                    // is handled. The sticky post keeps the last token event in EventBus, so a
                    // subscriber registered after this callback still receives it.
                    Log.i(TAG, "准备发送EventBus粘性消息: eventType=" + AppConfig.DeviceTokenString + ", token=" + regToken);
                    // 使用postSticky发送粘性事件
                    EventBus.getDefault().postSticky(new Event(AppConfig.DeviceTokenString, regToken));
                    Log.i(TAG, "EventBus粘性消息已发送");
                }
            } else {
                Log.i(TAG, "其他命令执行成功: " + command);
            }
        } else {
            Log.e(TAG, "命令执行失败 - ResultCode: " + resultCode + ", Reason: " + reason);
        }
        
        Log.i(TAG, "========== onReceiveRegisterResult 处理完成 ==========");
    }

    /**
     * Called when the user taps a notification shown by the push service. Extras are copied the
     * same way as for pass-through messages, and the rest is delegated to handleNotificationClick,
     * which needs the context to start an activity.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        Log.i(TAG, "========== MiPushService.onNotificationMessageClicked 被调用 ==========");
        Log.i(TAG, "当前进程ID: " + android.os.Process.myPid());
        
        if (message == null) {
            Log.e(TAG, "Click message is null!");
            return;
        }
        
        String messageId = message.getMessageId();
        String title = message.getTitle();
        String description = message.getDescription();
        Map<String, String> dataMap = message.getExtra();
        
        Bundle extras = new Bundle();
        if (dataMap != null) {
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                extras.putString(entry.getKey(), entry.getValue());
            }
        }
        
        Log.i(TAG, "用户点击了通知");
        Log.i(TAG, "消息ID: " + messageId);
        Log.i(TAG, "标题: " + title);
        Log.i(TAG, "内容: " + description);
        
        // 处理点击事件
        handleNotificationClick(context, messageId, extras, title, description);
    }

    /**
     * Only logs; nothing is stored or shown when a notification arrives.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        if (message == null) {
            return;
        }
        Log.i(TAG, "通知消息到达 - ID: " + message.getMessageId());
        Log.i(TAG, "标题: " + message.getTitle());
        Log.i(TAG, "内容: " + message.getDescription());
        // 这里不做操作，只记录日志
    }

    /**
     * 处理推送消息
     * 区分通知消息和数据消息；有数据内容时创建本地通知
     */
    private void handleMessage(String messageId, Bundle extras, String title, String description) {
        // Works in three stages. First it merges data embedded in extras["message"], then it
        // classifies the message, and finally it builds a local notification whenever any extras
        // exist. title and description are reassigned locally, so JSON values only change the
        // fallback text used later.
        Log.i(TAG, "开始处理消息 - messageId: " + messageId);
        // A noticeType key only produces log output here; no branch depends on it.
        if (extras.containsKey("noticeType")) {
            Log.i(TAG, "✅ 前台 onReceivePassThroughMessage 拿到 noticeType=" + extras.getString("noticeType"));
            Log.i(TAG, "应用在前台运行，可以直接处理业务逻辑");
        }
        // 优先从 message 字段中提取 JSON 数据（处理特殊格式）
        String messageContent = extras.getString("message");
        // The message value must parse as a JSON object. A parse failure is logged and caught, and
        // the method continues with whatever title, description and extras were set before the
        // failure.
        if (messageContent != null && !messageContent.isEmpty()) {
            Log.i(TAG, "检测到特殊格式消息，尝试解析 message 字段中的 JSON");
            try {
                JSONObject jsonObj = new JSONObject(messageContent);
                
                // 提取通知内容
                if (jsonObj.has("notification")) {
                    JSONObject notification = jsonObj.getJSONObject("notification");
                    // optString with an empty default means a missing or empty title or body keeps
                    // the value that came with the push message.
                    String jsonTitle = notification.optString("title", "");
                    String jsonBody = notification.optString("body", "");
                    
                    if (!jsonTitle.isEmpty()) {
                        title = jsonTitle;
                        Log.i(TAG, "从 JSON 中提取标题: " + title);
                    }
                    if (!jsonBody.isEmpty()) {
                        description = jsonBody;
                        Log.i(TAG, "从 JSON 中提取内容: " + description);
                    }
                }
                
                // 提取 data 字段中的键值对（data 是字符串格式，需要解析）
                if (jsonObj.has("data")) {
                    String dataString = jsonObj.getString("data");
                    Log.i(TAG, "从 JSON 中提取 data 字符串: " + dataString);
                    // data 字段是 key=value&key=value 格式的字符串
                    if (!dataString.isEmpty()) {
                        // Example: data "url=a&action=b=c&flag" yields url=a and action=b=c,
                        // because the split limit of 2 keeps later '=' signs in the value; "flag"
                        // has no '=' and is dropped. Parsed keys overwrite existing extras of the
                        // same name.
                        String[] dataPairs = dataString.split("&");
                        for (String pair : dataPairs) {
                            String[] keyValue = pair.split("=", 2);
                            if (keyValue.length == 2) {
                                String key = keyValue[0];
                                String value = keyValue[1];
                                extras.putString(key, value);
                                Log.i(TAG, "解析数据字段 - Key: " + key + ", Value: " + value);
                            }
                        }
                    }
                }
                
                Log.i(TAG, "JSON 解析完成，更新后的标题: " + title + ", 内容: " + description);
            } catch (Exception e) {
                Log.e(TAG, "解析 message JSON 失败: " + e.getMessage(), e);
            }
        }
        
        // hasNotification only drives logging; whether a local notification is built depends on
        // hasData alone.
        boolean hasNotification = !title.isEmpty() || !description.isEmpty();
        boolean hasData = extras != null && !extras.isEmpty();
        
        Log.i(TAG, "是否有通知内容: " + hasNotification);
        Log.i(TAG, "是否有数据内容: " + hasData);
        
        if (hasNotification) {
            Log.i(TAG, "这是通知消息，由系统自动显示");
            Log.i(TAG, "注意：通知消息点击后会触发onNotificationMessageClicked");
            if (hasData) {
                Log.i(TAG, "通知消息包含数据字段，尝试提取并处理...");
                String url = extras.getString("url");
                String action = extras.getString("action");
                Log.i(TAG, "通知消息URL: " + url);
                Log.i(TAG, "通知消息Action: " + action);
            }
        }
        
        // Any extra at all, including the raw message key, makes this a data message. One message
        // can therefore be logged as a notification and still produce a local notification.
        if (hasData) {
            Log.i(TAG, "这是数据消息（透传消息），需要自己创建通知");
            
            // 优先从extras中提取title/content（如果存在），否则使用原始title/description
            String finalTitle = extras.getString("title", title);
            String finalContent = extras.getString("content", description);
            
            // 提取url（如果存在）
            String url = extras.getString("url");
            // 提取action（如果存在）
            String action = extras.getString("action");
            
            Log.i(TAG, "提取的通知标题: " + finalTitle);
            Log.i(TAG, "提取的通知内容: " + finalContent);
            Log.i(TAG, "提取的URL: " + url);
            Log.i(TAG, "提取的动作: " + action);
            
            // 创建本地通知
            createNotificationWithClick(finalTitle, finalContent, extras);
        }

        if (extras.containsKey("url")) {
            Log.i(TAG, "消息包含跳转链接: " + extras.getString("url"));
        }
        if (extras.containsKey("action")) {
            Log.i(TAG, "消息动作: " + extras.getString("action"));
        }
    }

    /**
     * 处理通知点击
     */
    private void handleNotificationClick(Context context, String messageId, Bundle extras, String title, String description) {
        // Hands click data to HomeActivity two ways: through static AppConfig fields plus a sticky
        // EventBus event with an empty payload, and through the same data as intent extras.
        Log.i(TAG, "========== 开始处理通知点击 ==========");
        
        // 确保extras不为空
        if (extras == null) {
            extras = new Bundle();
        }
        
        // 将通知标题和内容也保存到extras中，便于传递
        extras.putString("msg_type", "notify_click");
        extras.putString("title", title);
        extras.putString("content", description);
        
        // url and action default to an empty string, while noticeType and payload stay null when
        // absent. The AppConfig fields receive exactly these values, and payload is only logged.
        String url = extras.getString("url", "");
        String action = extras.getString("action", "");
        String noticeType = extras.getString("noticeType");
        String payload = extras.getString("payload");

        Log.i(TAG, "消息类型: notify_click");
        Log.i(TAG, "标题: " + title);
        Log.i(TAG, "内容: " + description);
        Log.i(TAG, "URL: " + url);
        Log.i(TAG, "动作: " + action);
        Log.i(TAG, "通知类型noticeType: " + noticeType);
        Log.i(TAG, "payload: " + payload);

        // 通过EventBus发送点击事件通知，同时传递通知数据
        Log.i(TAG, "准备发送EventBus消息");
        Log.i(TAG, "标题: " + title);
        Log.i(TAG, "内容: " + description);
        Log.i(TAG, "URL: " + url);
        Log.i(TAG, "动作: " + action);
        Log.i(TAG, "通知类型: " + noticeType);
        
        // 使用静态变量保存数据
        AppConfig.PushNotificationTitle = title;
        // The static fields are written before the sticky event is posted, so a subscriber reading
        // them on delivery sees this click's values. Each click overwrites them, so only the most
        // recent click is available to readers.
        AppConfig.PushNotificationContent = description;
        AppConfig.PushNotificationUrl = url;
        AppConfig.PushNotificationAction = action;
        AppConfig.PushNotificationNoticeType = noticeType;
        
        // 使用postSticky发送粘性事件
        EventBus.getDefault().postSticky(new Event(AppConfig.HONOR_PUSH_CLICK, ""));
        Log.i(TAG, "EventBus消息已发送（sticky），数据已通过AppConfig传递");

        // 启动HomeActivity
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK is needed because the context here is not an activity. SINGLE_TOP and
        // REORDER_TO_FRONT reuse an existing HomeActivity where possible instead of stacking
        // another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtras(extras);
        Log.i(TAG, "准备启动HomeActivity");
        context.startActivity(intent);
        Log.i(TAG, "========== 通知点击处理完成 ==========");
    }

    /**
     * 上传Token到服务端（空实现）
     */
    private void uploadTokenToServer(String regToken) {
    }


    /**
     * 创建带点击事件的通知
     */
    private void createNotificationWithClick(String title, String content, Bundle extras) {
        // Uses the application context from MyApplocation because handleMessage receives no
        // callback context. A null context means no notification is shown.
        Context context = MyApplocation.getContext();
        if (context == null) {
            Log.w(TAG, "Context为空，无法创建通知");
            return;
        }

        Log.i(TAG, "========== 开始创建本地通知 ==========");
        Log.i(TAG, "通知标题: " + title);
        Log.i(TAG, "通知内容: " + content);
        Log.i(TAG, "附加数据大小: " + (extras != null ? extras.size() : 0));
        
        // 打印所有extras内容
        if (extras != null) {
            for (String key : extras.keySet()) {
                Log.i(TAG, "数据字段 - Key: " + key + ", Value: " + extras.getString(key));
            }
        }

        // 创建通知渠道（Android 8.0+）
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Re-creating the same channel id on each message updates its name and description
            // without duplicating the channel. The builder below must use this same id, or on
            // Android 8.0 and later the notification is not shown.
            String channelId = "push_channel";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "推送消息",
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription("接收推送消息");
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                Log.i(TAG, "通知渠道创建成功");
            }
        }

        // 创建PendingIntent，点击通知时发送广播给MiPushReceiver
        Intent intent = new Intent(context, MiPushReceiver.class);
        // The tap becomes an explicit broadcast to MiPushReceiver. It carries msg_type
        // notify_click, the title, the content and every extra as a string.
        intent.setAction("com.xiaomi.push.action.NOTIFICATION_OPENED");
        intent.putExtra("msg_type", "notify_click");
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        
        // 将extras中的所有数据添加到intent
        if (extras != null) {
            // Extras are read back as strings. handleMessage stored every value with putString, so
            // none are lost. Keys named title or content here overwrite the values set just above.
            for (String key : extras.keySet()) {
                intent.putExtra(key, extras.getString(key));
                Log.i(TAG, "添加Extra - Key: " + key + ", Value: " + extras.getString(key));
            }
        }
        
        Log.i(TAG, "Intent Action: " + intent.getAction());
        Log.i(TAG, "Intent Component: " + intent.getComponent());

        // Casting the current time to int keeps only its low 32 bits. The result serves as both
        // request code and notification id, so each message gets its own entry and earlier
        // notifications and PendingIntents are not replaced; two messages in the same millisecond
        // would share both.
        int requestCode = (int) System.currentTimeMillis();
        // FLAG_ONE_SHOT lets the PendingIntent fire only once. Android 12 and later require an
        // explicit mutability flag, so FLAG_IMMUTABLE is added there.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        Log.i(TAG, "创建PendingIntent - requestCode: " + requestCode + ", flags: " + flags);
        
        PendingIntent contentIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                flags
        );
        Log.i(TAG, "PendingIntent创建成功: " + contentIntent);

        // 创建通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push_channel")
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // 显示通知
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Using requestCode as the notification id ties each shown notification to its own
            // PendingIntent.
            notificationManager.notify(requestCode, builder.build());
            Log.i(TAG, "通知已显示 - ID: " + requestCode);
            Log.i(TAG, "========== 通知创建完成 ==========");
        } else {
            Log.e(TAG, "NotificationManager为空，无法显示通知");
        }
    }
}
