/*
 * Wraps the Xiaomi push client behind static helpers. `init` registers with the SDK.
 * `getMiTokenAsync` later reads the registration id on a background thread, stores it in
 * `AppConfig.DeviceToken` and posts it as a sticky EventBus `Event`. The alias and topic helpers,
 * along with `init` and `unregisterPush`, first check `Build.MANUFACTURER` and only log on other
 * devices; `getMiTokenAsync` and the token-store methods skip that check. `saveToken`,
 * `getSavedToken`, `hasToken` and `clearToken` share one SharedPreferences entry, which
 * `unregisterPush` also empties. Every SDK call sits in a try block, so its exceptions are logged
 * and not passed to the caller.
 */
package com.ixlezo.lzmj.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.MyApplocation;
import com.ixlezo.lzmj.home.bean.Event;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

/**
 * 小米推送工具类
 * 提供动态初始化、获取Token、注销推送等功能
 */
public class MiPushUtil {
    private static final String TAG = "MiPushUtil";
    /**
     * SharedPreferences file name shared by every token-store method; renaming it leaves tokens
     * saved under the old name unreachable.
     */
    private static final String PREFS_NAME = "xiaomi_push_prefs";
    /**
     * Key of the single token entry in that file, so only one token is kept at a time.
     */
    private static final String KEY_TOKEN = "xiaomi_push_token";

    // 小米推送AppID和AppKey
    private static final String MI_APP_ID = "YOUR_MI_APP_ID";
    private static final String MI_APP_KEY = "YOUR_MI_APP_KEY";

    /**
     * 初始化小米推送（仅小米设备）
     * @param context 应用上下文
     */
    public static void init(Context context) {
        // Registration is never attempted on devices that fail the manufacturer check.
        if (!isXiaomiDevice()) {
            Log.i(TAG, "非小米设备，跳过小米推送初始化");
            return;
        }

        try {
            Log.i(TAG, "开始初始化小米推送...");
            // The caller's context is reduced to the application context before registering, so an
            // Activity passed in is not what the SDK receives.
            MiPushClient.registerPush(context.getApplicationContext(), MI_APP_ID, MI_APP_KEY);
            Log.i(TAG, "小米推送注册成功");
        } catch (Exception e) {
            Log.e(TAG, "小米推送初始化失败", e);
        }
    }

    /**
     * 检查是否为小米设备
     * @return true-是小米设备
     */
    public static boolean isXiaomiDevice() {
        // `Locale.ROOT` makes lower-casing independent of the device language, so "XIAOMI" always
        // becomes "xiaomi" even under a Turkish locale, where "I" would otherwise turn into a
        // dotless i.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        // Matching is by substring, not equality, so any manufacturer string containing one of the
        // three terms counts; for example "Redmi" becomes "redmi" and returns true.
        return manufacturer.contains("xiaomi") ||
               manufacturer.contains("redmi") ||
               manufacturer.contains("mi");
    }

    /**
     * 获取小米推送Token（异步）
     * @param context 应用上下文
     */
    public static void getMiTokenAsync(final Context context) {
        // Each call starts a new thread and returns at once. The id is never returned to the
        // caller; it reaches the rest of the app only through `AppConfig.DeviceToken` and the
        // EventBus event. No manufacturer check is made here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "开始获取小米推送Token...");
                    // Unlike `init`, this passes the caller's context unchanged.
                    String token = MiPushClient.getRegId(context);
                    if (token != null && !token.isEmpty()) {
                        Log.i(TAG, "获取Token成功: " + token);

                        // 保存到AppConfig
                        AppConfig.DeviceToken = token;

                        // 发送EventBus粘性消息，让后续注册的事件能接收到
                        Log.i(TAG, "准备发送EventBus粘性消息: eventType=" + AppConfig.DeviceTokenString + ", token=" + token);
                        // The event is posted from the worker thread, so plain EventBus
                        // subscribers run on that thread. The id is not written to the
                        // SharedPreferences store here, so `hasToken` stays false unless
                        // `saveToken` is also called.
                        EventBus.getDefault().postSticky(new Event(AppConfig.DeviceTokenString, token));
                        Log.i(TAG, "EventBus粘性消息已发送");

                    } else {
                        // On a null or empty id nothing is stored or posted and there is no retry;
                        // the caller must call again later.
                        Log.w(TAG, "获取Token为空，可能还未注册完成");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "获取Token异常", e);
                }
            }
        }).start();
    }

    /**
     * 注销推送
     * @param context 应用上下文
     */
    public static void unregisterPush(Context context) {
        if (!isXiaomiDevice()) {
            Log.w(TAG, "非小米设备，无法注销推送");
            return;
        }

        try {
            Log.i(TAG, "开始注销小米推送...");
            // `clearToken` runs only if this call returns without throwing; on an exception the
            // saved token is kept.
            MiPushClient.unregisterPush(context.getApplicationContext());
            Log.i(TAG, "小米推送注销成功");

            // 清除本地Token
            clearToken();

        } catch (Exception e) {
            Log.e(TAG, "注销推送异常", e);
        }
    }

    /**
     * 保存Token到本地（SharedPreferences）
     * @param token 推送Token
     */
    public static void saveToken(String token) {
        // The token-store methods take no context and rely on `MyApplocation.getContext()`
        // instead. `apply` writes to disk in the background, but the in-memory value changes at
        // once, so `getSavedToken` sees it immediately.
        SharedPreferences prefs = MyApplocation.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_TOKEN, token).apply();
        Log.i(TAG, "Token已保存到本地");
    }

    /**
     * 获取保存的Token
     * @return Token或null
     */
    public static String getSavedToken() {
        SharedPreferences prefs = MyApplocation.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null when nothing was saved or after `clearToken`.
        return prefs.getString(KEY_TOKEN, null);
    }

    /**
     * 清除本地Token
     */
    public static void clearToken() {
        SharedPreferences prefs = MyApplocation.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().remove(KEY_TOKEN).apply();
        Log.i(TAG, "本地Token已清除");
    }

    /**
     * 检查是否已有Token
     * @return true-已有Token
     */
    public static boolean hasToken() {
        // True only for a stored non-empty string; a saved "" counts as having no token.
        return getSavedToken() != null && !getSavedToken().isEmpty();
    }

    /**
     * 设置小米推送别名
     * @param context 应用上下文
     * @param alias 别名字符串
     */
    public static void setAlias(Context context, String alias) {
        if (!isXiaomiDevice()) {
            Log.w(TAG, "非小米设备，无法设置别名");
            return;
        }

        try {
            Log.i(TAG, "开始设置别名: " + alias);
            // The null third argument is passed straight to the SDK. Any result arrives outside
            // this method, so the following log only confirms the request was sent.
            MiPushClient.setAlias(context, alias, null);
            Log.i(TAG, "别名设置请求已发送");
        } catch (Exception e) {
            Log.e(TAG, "设置别名异常", e);
        }
    }

    /**
     * 取消别名
     * @param context 应用上下文
     * @param alias 要取消的别名
     */
    public static void unsetAlias(Context context, String alias) {
        if (!isXiaomiDevice()) {
            Log.w(TAG, "非小米设备，无法取消别名");
            return;
        }

        try {
            Log.i(TAG, "开始取消别名: " + alias);
            // Same pattern as `setAlias`: a request is sent and nothing is returned.
            MiPushClient.unsetAlias(context, alias, null);
            Log.i(TAG, "别名取消请求已发送");
        } catch (Exception e) {
            Log.e(TAG, "取消别名异常", e);
        }
    }

    /**
     * 订阅主题
     * @param context 应用上下文
     * @param topic 主题名称
     */
    public static void subscribeTopic(Context context, String topic) {
        if (!isXiaomiDevice()) {
            Log.w(TAG, "非小米设备，无法订阅主题");
            return;
        }

        try {
            Log.i(TAG, "开始订阅主题: " + topic);
            // The topic string is passed unchanged; a null or empty topic is not checked here.
            MiPushClient.subscribe(context, topic, null);
            Log.i(TAG, "主题订阅请求已发送");
        } catch (Exception e) {
            Log.e(TAG, "订阅主题异常", e);
        }
    }

    /**
     * 取消订阅主题
     * @param context 应用上下文
     * @param topic 主题名称
     */
    public static void unsubscribeTopic(Context context, String topic) {
        if (!isXiaomiDevice()) {
            Log.w(TAG, "非小米设备，无法取消订阅");
            return;
        }

        try {
            Log.i(TAG, "开始取消订阅主题: " + topic);
            // Mirrors `subscribeTopic`, with the same null third argument.
            MiPushClient.unsubscribe(context, topic, null);
            Log.i(TAG, "主题取消订阅请求已发送");
        } catch (Exception e) {
            Log.e(TAG, "取消订阅主题异常", e);
        }
    }

    /**
     * 获取所有已订阅的主题
     * @param context 应用上下文
     */
    public static void getAllTopics(Context context) {
        if (!isXiaomiDevice()) {
            Log.w(TAG, "非小米设备，无法查询主题");
            return;
        }

        try {
            Log.i(TAG, "开始查询所有订阅主题...");
            Log.i(TAG, "主题查询功能需要根据具体SDK版本实现");
        } catch (Exception e) {
            Log.e(TAG, "查询主题异常", e);
        }
    }

    /**
     * 设置通知栏显示样式
     * @param context 应用上下文
     * @param styleId 样式ID
     */
    public static void setNotificationStyle(Context context, int styleId) {
        if (!isXiaomiDevice()) {
            Log.w(TAG, "非小米设备，无法设置通知样式");
            return;
        }

        try {
            Log.i(TAG, "设置通知栏样式: " + styleId);
            Log.i(TAG, "通知样式设置功能需要根据具体SDK版本实现");
        } catch (Exception e) {
            Log.e(TAG, "设置通知栏样式异常", e);
        }
    }

    /**
     * 开启通知栏显示
     * @param context 应用上下文
     */
    public static void enableNotify(Context context) {
        if (!isXiaomiDevice()) {
            Log.w(TAG, "非小米设备，无法开启通知");
            return;
        }

        try {
            Log.i(TAG, "开启通知栏显示...");
            Log.i(TAG, "请在系统设置中开启应用通知权限");
        } catch (Exception e) {
            Log.e(TAG, "开启通知异常", e);
        }
    }

    /**
     * 关闭通知栏显示
     * @param context 应用上下文
     */
    public static void disableNotify(Context context) {
        if (!isXiaomiDevice()) {
            Log.w(TAG, "非小米设备，无法关闭通知");
            return;
        }

        try {
            Log.i(TAG, "关闭通知栏显示...");
            Log.i(TAG, "请在系统设置中关闭应用通知权限");
        } catch (Exception e) {
            Log.e(TAG, "关闭通知异常", e);
        }
    }
}
