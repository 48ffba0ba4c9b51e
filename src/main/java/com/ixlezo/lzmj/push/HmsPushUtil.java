/*
 * Provides static helpers for HMS push. isHuaweiDevice gates setup and topic calls on the device
 * manufacturer string. enablePushAndRequestPermission turns on SDK auto-init and then fetches the
 * token on a background thread; a successful fetch is stored in AppConfig.DeviceToken and posted
 * as a sticky EventBus Event. deleteToken removes the token from the SDK and then clears the copy
 * kept in SharedPreferences, which saveToken, getSavedToken and hasToken also use through
 * MyApplocation.getContext().
 */
package com.ixlezo.lzmj.push;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import java.util.Locale;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.MyApplocation;
import com.ixlezo.lzmj.home.bean.Event;

import de.greenrobot.event.EventBus;

/**
 * 华为推送工具类
 * 用于管理华为 Push 的开启、Token 获取和消息处理
 */
public class HmsPushUtil {
    private static final String TAG = "HmsPushUtil";
    /**
     * This preferences file and key are shared by saveToken, getSavedToken, clearToken and
     * hasToken.
     */
    private static final String PREFS_NAME = "huawei_push_prefs";
    private static final String KEY_TOKEN = "huawei_push_token";

    /**
     * 初始化华为推送（在 Application 中调用）
     */
    public static void init(Context context) {
        // 检查是否是华为设备
        if (!isHuaweiDevice()) {
            Log.i(TAG, "非华为设备，跳过华为推送初始化");
            return;
        }

        try {
            Log.i(TAG, "华为推送SDK已加载（未启用自动初始化）");
        } catch (Exception e) {
            Log.e(TAG, "华为推送初始化失败", e);
        }
    }

    /**
     * 启用华为推送并请求通知权限
     */
    public static void enablePushAndRequestPermission(Context context) {
        // 检查是否是华为设备
        if (!isHuaweiDevice()) {
            Log.i(TAG, "非华为设备，跳过华为推送启用");
            return;
        }

        // Auto-init is enabled before the token request, so the SDK is active when
        // getHmsTokenAsync runs.
        try {
            // 启用推送功能
            HmsMessaging.getInstance(context).setAutoInitEnabled(true);
            
            Log.i(TAG, "华为推送已启用，系统将请求通知权限");

            // 获取Token
            getHmsTokenAsync(context);
        } catch (Exception e) {
            Log.e(TAG, "启用华为推送失败", e);
        }
    }

    /**
     * 检查通知权限是否已开启
     */
    public static boolean isNotificationEnabled(Context context) {
        // Returns false when the system service is unavailable.
        NotificationManager notificationManager = (NotificationManager) 
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            return notificationManager.areNotificationsEnabled();
        }
        return false;
    }

    /**
     * 检查是否是华为设备
     */
    public static boolean isHuaweiDevice() {
        // Locale.ROOT keeps lower-casing independent of the device language. The substring match
        // accepts any manufacturer string that contains either name.
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return manufacturer.contains("huawei") || manufacturer.contains("honor");
    }

    /**
     * 异步获取华为 Push Token
     */
    public static void getHmsTokenAsync(final Context context) {
        // getHmsToken blocks, so each call starts a new thread instead of running on the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = getHmsToken(context);
                    if (token != null && !token.isEmpty()) {
                        Log.i(TAG, "获取Token成功: " + token);
                        
                        // 设置全局DeviceToken
                        AppConfig.DeviceToken = token;
                        
                        // 发送EventBus消息
                        Log.i(TAG, "准备发送EventBus粘性消息: eventType=" + AppConfig.DeviceTokenString + ", token=" + token);
                        // A sticky post keeps the latest token available to subscribers that
                        // register later.
                        EventBus.getDefault().postSticky(new Event(AppConfig.DeviceTokenString, token));
                        Log.i(TAG, "EventBus粘性消息已发送");
                    } else {
                        Log.w(TAG, "获取Token为空");
                    }
                } catch (ApiException e) {
                    Log.e(TAG, "获取Token失败" , e);
                }
            }
        }).start();
    }

    /**
     * 同步获取华为 Push Token
     */
    public static String getHmsToken(Context context) throws ApiException {
        // This is a blocking call, and ApiException propagates to the caller; getHmsTokenAsync
        // catches it.
        HmsInstanceId instance = HmsInstanceId.getInstance(context);

        // 参数：appId 传空字符串，scope 为 "HCM"
        String token = instance.getToken("", "HCM");

        Log.i(TAG, "获取到的Token: " + token);
        return token;
    }

    /**
     * 删除 Token（如果需要重新获取）
     */
    public static void deleteToken(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HmsInstanceId instance = HmsInstanceId.getInstance(context);
                    // The token is deleted with the same "HCM" scope used in getHmsToken. The
                    // local copy is cleared only after the SDK call succeeds.
                    instance.deleteToken("", "HCM");
                    Log.i(TAG, "Token删除成功");
                    
                    // 本地也清除Token
                    clearToken();
                } catch (ApiException e) {
                    Log.e(TAG, "删除Token失败", e);
                }
            }
        }).start();
    }

    /**
     * 保存 Token 到本地
     */
    public static void saveToken(String token) {
        // apply() writes asynchronously, so a read immediately afterwards is served from the
        // in-memory preferences.
        MyApplocation.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_TOKEN, token)
                .apply();
        Log.i(TAG, "Token已保存到本地");
    }

    /**
     * 获取保存的 Token
     */
    public static String getSavedToken() {
        return MyApplocation.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_TOKEN, null);
    }

    /**
     * 清除本地保存的 Token
     */
    public static void clearToken() {
        MyApplocation.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(KEY_TOKEN)
                .apply();
        Log.i(TAG, "本地Token已清除");
    }

    /**
     * 检查是否已有 Token
     */
    public static boolean hasToken() {
        // Returns true only for a stored value that is neither null nor empty.
        return getSavedToken() != null && !getSavedToken().isEmpty();
    }

    /**
     * 订阅主题（可选）
     * @param topic 主题名称
     */
    public static void subscribeTopic(String topic) {
        if (!isHuaweiDevice()) {
            Log.w(TAG, "非华为设备，无法订阅主题");
            return;
        }

        HmsMessaging hmsMessaging = HmsMessaging.getInstance(MyApplocation.getContext());
        // The subscription completes asynchronously. The listener only logs the outcome, using the
        // topic captured by the lambda.
        hmsMessaging.subscribe(topic)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.i(TAG, "订阅主题成功: " + topic);
                    } else {
                        Log.e(TAG, "订阅主题失败: " + task.getException());
                    }
                });
    }

    /**
     * 取消订阅主题
     */
    public static void unsubscribeTopic(String topic) {
        if (!isHuaweiDevice()) {
            Log.w(TAG, "非华为设备，无法取消订阅");
            return;
        }

        HmsMessaging hmsMessaging = HmsMessaging.getInstance(MyApplocation.getContext());
        // This mirrors subscribeTopic: an asynchronous call whose result is only logged.
        hmsMessaging.unsubscribe(topic)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.i(TAG, "取消订阅成功: " + topic);
                    } else {
                        Log.e(TAG, "取消订阅失败: " + task.getException());
                    }
                });
    }
}
