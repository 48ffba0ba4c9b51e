/*
 * Sets up OPPO and OnePlus push on matching devices and keeps the push token in private
 * SharedPreferences. init checks the manufacturer and initialises HeytapPushManager. It then reads
 * the app key and secret from manifest meta-data, registers an OppoPushService as the callback,
 * and starts getOppoTokenAsync. That thread republishes a previously saved token through
 * AppConfig.DeviceToken and a sticky EventBus event. saveToken, getSavedToken and clearToken share
 * one preferences file and key, and saveToken and the token thread lock the same class monitor.
 * deleteToken unregisters with the same credentials and clears the stored token.
 */
package com.ixlezo.lzmj.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.MyApplocation;
import com.ixlezo.lzmj.home.bean.Event;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * OPPO推送工具类
 */
public class OppoPushUtil {
    private static final String TAG = "OppoPushUtil";
    /**
     * These are the preferences file and key behind every token read, write and removal below, so
     * changing either loses tokens already stored.
     */
    private static final String PREFS_NAME = "oppo_push_prefs";
    private static final String KEY_TOKEN = "oppo_push_token";

    /**
     * 初始化OPPO推送服务
     * @param context 应用上下文
     */
    public static void init(Context context) {
        // 检查是否是OPPO设备
        if (!isOppoDevice()) {
            android.util.Log.i(TAG, "非OPPO设备，跳过OPPO推送初始化");
            return;
        }

        // An exception from SDK init, registration or starting the token thread is logged and
        // swallowed here rather than passed to the caller.
        try {
            android.util.Log.i(TAG, "开始初始化OPPO推送...");
            
            // 初始化OPPO推送SDK
            HeytapPushManager.init(context, true); // true表示开启日志
            android.util.Log.i(TAG, "HeytapPushManager.init() 调用成功");
            
            // 创建OPPO推送服务实例
            OppoPushService pushService = new OppoPushService();
            android.util.Log.i(TAG, "OppoPushService实例创建成功");
            
            // 获取OPPO开放平台的App配置
            // 注意：这些信息需要在AndroidManifest.xml中配置
            String appKey = getAppKey(context);
            String appSecret = getAppSecret(context);
            
            // At most the first 8 characters of the key are logged. A 20-character key prints its
            // first 8 followed by "...", and a 5-character key prints all 5 followed by "...". The
            // secret only ever shows as *** or null.
            android.util.Log.i(TAG, "AppKey: " + (appKey != null ? (appKey.substring(0, Math.min(8, appKey.length())) + "...") : "null"));
            android.util.Log.i(TAG, "AppSecret: " + (appSecret != null ? "***" : "null"));
            
            // Registration needs both values non-null and non-empty. Otherwise it is skipped, but
            // the saved-token check below still runs.
            if (appKey != null && !appKey.isEmpty() && appSecret != null && !appSecret.isEmpty()) {
                android.util.Log.i(TAG, "准备调用HeytapPushManager.register()...");
                HeytapPushManager.register(context, appKey, appSecret, pushService);
                android.util.Log.i(TAG, "HeytapPushManager.register() 调用成功，等待SDK异步回调");
            } else {
                android.util.Log.e(TAG, "AppKey或AppSecret未配置，请在AndroidManifest中配置");
            }

            // 获取OPPO Token
            getOppoTokenAsync(context);

        } catch (Exception e) {
            android.util.Log.e(TAG, "OPPO推送初始化失败", e);
        }
    }

    /**
     * 从AndroidManifest.xml获取AppKey
     */
    private static String getAppKey(Context context) {
        try {
            android.content.pm.ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            // If the manifest has no meta-data at all, metaData is null and the resulting
            // exception is caught, so callers get null just as for a missing key.
            return appInfo.metaData.getString("com.heytap.msp.push.client.appkey");
        } catch (Exception e) {
            android.util.Log.e(TAG, "获取AppKey失败", e);
            return null;
        }
    }

    /**
     * 从AndroidManifest.xml获取AppSecret
     */
    private static String getAppSecret(Context context) {
        try {
            android.content.pm.ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            // This is the same lookup as getAppKey under the secret's meta-data name, and it
            // returns null on any failure.
            return appInfo.metaData.getString("com.heytap.msp.push.client.appsecret");
        } catch (Exception e) {
            android.util.Log.e(TAG, "获取AppSecret失败", e);
            return null;
        }
    }

    /**
     * 检查是否是OPPO设备
     */
    public static boolean isOppoDevice() {
        // The manufacturer is lowercased with Locale.ROOT so the match does not depend on the
        // device language. Any manufacturer containing oppo or oneplus counts; for example
        // "OnePlus" becomes "oneplus" and returns true.
        String brand = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return brand.contains("oppo") || brand.contains("oneplus");
    }

    /**
     * 异步获取OPPO Token
     */
    public static void getOppoTokenAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This locks the same monitor as the static synchronized saveToken, so reading
                    // the stored token and assigning DeviceToken cannot run in the middle of a
                    // save.
                    synchronized (OppoPushUtil.class) {
                    // 尝试从本地存储获取Token
                    String oppoToken = getSavedToken();
                    String currentToken = AppConfig.DeviceToken;
                    // The saved token is adopted only if it is non-empty and no different token is
                    // already set. Saved "A" with a current value that is empty or "A" posts "A".
                    // Saved "A" with current "B" leaves "B" and waits for the registration
                    // callback.
                    if (oppoToken != null && !oppoToken.isEmpty()
                            && (currentToken == null || currentToken.isEmpty() || currentToken.equals(oppoToken))) {
                        android.util.Log.i(TAG, "使用已保存的Token: " + oppoToken);
                        AppConfig.DeviceToken = oppoToken;
                        
                        // 发送Token事件
                        EventBus.getDefault().postSticky(new Event(AppConfig.DeviceTokenString, oppoToken));
                    } else {
                        // 需要等待OPPO推送服务注册回调来获取Token
                        android.util.Log.i(TAG, "等待OPPO推送注册回调获取Token");
                    }
                    }
                    
                } catch (Exception e) {
                    android.util.Log.e(TAG, "获取Token失败", e);
                }
            }
        }).start();
    }

    /**
     * 删除OPPO Token
     */
    public static void deleteToken(Context context) {
        if (!isOppoDevice()) {
            android.util.Log.w(TAG, "非OPPO设备，无法删除Token");
            return;
        }
        
        try {
            String appKey = getAppKey(context);
            String appSecret = getAppSecret(context);
            
            // Unregistration runs only when both credentials are present. The local token is
            // cleared either way unless an exception is thrown first.
            if (appKey != null && !appKey.isEmpty() && appSecret != null && !appSecret.isEmpty()) {
                // 反注册推送服务（使用带AppKey和AppSecret的参数）
                HeytapPushManager.unRegister(context, appKey, appSecret, null, null);
                android.util.Log.i(TAG, "OPPO推送反注册成功");
            } else {
                android.util.Log.e(TAG, "AppKey或AppSecret未配置，无法反注册");
            }
            
            // 清除本地存储的Token
            clearToken();
            
        } catch (Exception e) {
            android.util.Log.e(TAG, "删除Token失败", e);
        }
    }

    // ==================== 本地存储相关方法 ====================

    /**
     * 保存Token到本地
     */
    public static synchronized void saveToken(String token) {
        // The application context from MyApplocation is used here, so these storage helpers need
        // no context parameter.
        Context context = MyApplocation.getContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_TOKEN, token);
        // apply updates the in-memory preferences immediately and writes to disk in the
        // background, so a following getSavedToken already sees the new value.
        editor.apply();
        android.util.Log.i(TAG, "Token已保存到本地");
    }

    /**
     * 获取本地保存的Token
     */
    public static String getSavedToken() {
        Context context = MyApplocation.getContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // This returns null when nothing was saved or after clearToken. hasToken treats an empty
        // string the same as null.
        return prefs.getString(KEY_TOKEN, null);
    }

    /**
     * 清除本地保存的Token
     */
    public static void clearToken() {
        Context context = MyApplocation.getContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_TOKEN);
        editor.apply();
        android.util.Log.i(TAG, "本地Token已清除");
    }

    /**
     * 检查是否有保存的Token
     */
    public static boolean hasToken() {
        String token = getSavedToken();
        return token != null && !token.isEmpty();
    }

    /**
     * 设置用户别名
     */
    public static void setAlias(String alias) {
        if (!isOppoDevice()) {
            android.util.Log.w(TAG, "非OPPO设备，无法设置别名");
            return;
        }
        
        try {
            android.util.Log.w(TAG, "设置别名功能待根据SDK版本调整");
        } catch (Exception e) {
            android.util.Log.e(TAG, "设置别名失败", e);
        }
    }

    /**
     * 取消用户别名
     */
    public static void unsetAlias(String alias) {
        if (!isOppoDevice()) {
            android.util.Log.w(TAG, "非OPPO设备，无法取消别名");
            return;
        }
        
        try {
            android.util.Log.w(TAG, "取消别名功能待根据SDK版本调整");
        } catch (Exception e) {
            android.util.Log.e(TAG, "取消别名失败", e);
        }
    }

    /**
     * 添加标签
     */
    public static void addTags(List<String> tags) {
        if (!isOppoDevice()) {
            android.util.Log.w(TAG, "非OPPO设备，无法添加标签");
            return;
        }
        
        try {
            android.util.Log.w(TAG, "添加标签功能待根据SDK版本调整");
        } catch (Exception e) {
            android.util.Log.e(TAG, "添加标签失败", e);
        }
    }

    /**
     * 删除标签
     */
    public static void removeTags(List<String> tags) {
        if (!isOppoDevice()) {
            android.util.Log.w(TAG, "非OPPO设备，无法删除标签");
            return;
        }
        
        try {
            android.util.Log.w(TAG, "删除标签功能待根据SDK版本调整");
        } catch (Exception e) {
            android.util.Log.e(TAG, "删除标签失败", e);
        }
    }
}
