/*
 * Wraps the Honor push SDK client. init checks the device manufacturer and SDK support,
 * initializes the client, and then requests a push token on a background thread. The token
 * callback stores a non-empty token in AppConfig.DeviceToken and posts it as a sticky EventBus
 * event. The other SDK wrappers follow one pattern: a manufacturer guard, then one SDK call in a
 * try that logs any Exception. Their callbacks only log, except that deleteToken's success
 * callback empties the stored token through clearToken; isPushSupportVoip returns its answer
 * directly. A separate group of helpers keeps a token string in a private SharedPreferences file
 * reached through MyApplocation.getContext().
 */
package com.ixlezo.lzmj.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.MyApplocation;

/**
 * 荣耀推送工具类
 */
public class HonorPushUtil {
    private static final String TAG = "HonorPushUtil";

    // SharedPreferences Key
    private static final String PREFS_NAME = "honor_push_prefs";
    /**
     * saveToken writes the token under this key in the PREFS_NAME file, and getSavedToken reads it
     * back from there. If either name changes, tokens stored earlier are no longer found.
     */
    private static final String KEY_TOKEN = "honor_push_token";

    /**
     * The order matters. The manufacturer check comes first, so non-Honor devices never touch the
     * SDK. Then comes the support check, then init with the application context, and only after a
     * successful init does the token request start. Any exception is logged and init returns
     * normally, with no token requested.
     */
    public static void init(Context context) {
        if (!isHonorDevice()) {
            android.util.Log.i(TAG, "非荣耀设备，跳过荣耀推送初始化");
            return;
        }

        try {
            android.util.Log.i(TAG, "开始初始化荣耀推送...");

            // 检查当前设备是否支持 HONOR PUSH 服务
            boolean isSupport = HonorPushClient.getInstance().checkSupportHonorPush(context);
            if (isSupport) {
                android.util.Log.i(TAG, "当前设备支持荣耀推送服务");

                // 初始化 HONOR PUSH SDK
                HonorPushClient.getInstance().init(context.getApplicationContext(), true);
                android.util.Log.i(TAG, "荣耀推送初始化成功");

                // 异步获取 Token
                getHonorTokenAsync(context);
            } else {
                android.util.Log.w(TAG, "当前设备不支持荣耀推送服务");
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "荣耀推送初始化失败", e);
        }
    }

    /**
     * 判断是否为荣耀设备
     * @return true: 荣耀设备, false: 非荣耀设备
     */
    public static boolean isHonorDevice() {
        String manufacturer = Build.MANUFACTURER;
        // The match is a case-insensitive substring test: "HONOR" and "Honor" both lower-case to
        // "honor" and return true. A manufacturer string without that substring returns false.
        return manufacturer.toLowerCase().contains("honor");
    }

    /**
     * 异步获取荣耀推送 Token（荣耀 SDK 方式）
     * @param context 上下文对象
     */
    public static void getHonorTokenAsync(final Context context) {
        // The request is issued from a new thread so the caller is not blocked. Nothing waits for
        // the result, which arrives only through the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    android.util.Log.i(TAG, "开始获取荣耀推送Token...");
                    HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                        @Override
                        public void onSuccess(String token) {
                            android.util.Log.i(TAG, "获取Token成功: " + token);

                            // A null or empty token is logged and dropped. AppConfig.DeviceToken
                            // keeps its previous value and no event is posted.
                            if (token == null || token.isEmpty()) {
                                android.util.Log.w(TAG, "获取Token为空");
                                return;
                            }

                            // 保存Token到AppConfig
                            AppConfig.DeviceToken = token;

                            // Sticky posting keeps the event so a subscriber that registers later
                            // still receives it. EventBus keeps one sticky event per event class,
                            // and MiPushReceiver posts the same Event class, so a later click
                            // there replaces this token event.
                            android.util.Log.i(TAG, "准备发送EventBus粘性消息: eventType=" + AppConfig.DeviceTokenString + ", token=" + token);
                            // 使用sticky模式，确保订阅者注册后也能收到消息
                            de.greenrobot.event.EventBus.getDefault().postSticky(
                                new com.ixlezo.lzmj.home.bean.Event(AppConfig.DeviceTokenString, token)
                            );
                            android.util.Log.i(TAG, "EventBus粘性消息已发送");
                        }

                        @Override
                        public void onFailure(int errorCode, String errorString) {
                            android.util.Log.e(TAG, "获取Token失败 - ErrorCode: " + errorCode + ", ErrorString: " + errorString);
                        }
                    });
                } catch (Exception e) {
                    android.util.Log.e(TAG, "获取Token异常", e);
                }
            }
        }).start();
    }

    /**
     * 删除荣耀推送Token
     */
    public static void deleteToken(Context context) {
        // Only a successful SDK deletion clears the local SharedPreferences copy. On failure or an
        // exception, the stored token is left as it was.
        if (!isHonorDevice()) {
            android.util.Log.w(TAG, "非荣耀设备，无法删除Token");
            return;
        }

        try {
            android.util.Log.i(TAG, "开始删除荣耀推送Token...");
            HonorPushClient.getInstance().deletePushToken(new HonorPushCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    android.util.Log.i(TAG, "Token删除成功");
                    // 清除本地保存的Token
                    clearToken();
                }

                @Override
                public void onFailure(int errorCode, String errorString) {
                    android.util.Log.e(TAG, "删除Token失败 - ErrorCode: " + errorCode + ", ErrorString: " + errorString);
                }
            });
        } catch (Exception e) {
            android.util.Log.e(TAG, "删除Token异常", e);
        }
    }

    /**
     * 保存Token到本地
     * @param token Token值
     */
    public static void saveToken(String token) {
        // Uses the application context from MyApplocation instead of a parameter, so getContext()
        // must return a non-null context before this runs. apply() updates the in-memory
        // preferences at once and writes to disk in the background.
        Context context = MyApplocation.getContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_TOKEN, token).apply();
        android.util.Log.i(TAG, "Token已保存到本地");
    }

    /**
     * 获取保存的Token
     * @return Token值，如果未保存则返回null
     */
    public static String getSavedToken() {
        Context context = MyApplocation.getContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null, not an empty string, when the key was never written or has been cleared.
        return prefs.getString(KEY_TOKEN, null);
    }

    /**
     * 清除本地保存的Token
     */
    public static void clearToken() {
        Context context = MyApplocation.getContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().remove(KEY_TOKEN).apply();
        android.util.Log.i(TAG, "本地Token已清除");
    }

    /**
     * 检查Token是否存在
     * @return true表示Token存在，false表示Token不存在
     */
    public static boolean hasToken() {
        String token = getSavedToken();
        // An empty stored string counts as no token. For example, after saveToken(""), hasToken
        // returns false while getSavedToken returns "".
        return token != null && !token.isEmpty();
    }

    /**
     * 获取通知中心状态
     * @param context 上下文对象
     */
    public static void getNotificationCenterStatus(Context context) {
        // The enabled flag is only logged; the caller gets no result back.
        if (!isHonorDevice()) {
            android.util.Log.w(TAG, "非荣耀设备，无法查询通知中心状态");
            return;
        }

        try {
            HonorPushClient.getInstance().getNotificationCenterStatus(new HonorPushCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean enabled) {
                    android.util.Log.i(TAG, "通知中心状态: " + (enabled ? "开启" : "关闭"));
                }

                @Override
                public void onFailure(int errorCode, String errorString) {
                    android.util.Log.e(TAG, "查询通知中心状态失败 - ErrorCode: " + errorCode + ", ErrorString: " + errorString);
                }
            });
        } catch (Exception e) {
            android.util.Log.e(TAG, "查询通知中心状态异常", e);
        }
    }

    /**
     * 开启通知中心
     * @param context 上下文对象
     */
    public static void turnOnNotificationCenter(Context context) {
        if (!isHonorDevice()) {
            android.util.Log.w(TAG, "非荣耀设备，无法开启通知中心");
            return;
        }

        try {
            HonorPushClient.getInstance().turnOnNotificationCenter(new HonorPushCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    android.util.Log.i(TAG, "开启通知中心成功");
                }

                @Override
                public void onFailure(int errorCode, String errorString) {
                    android.util.Log.e(TAG, "开启通知中心失败 - ErrorCode: " + errorCode + ", ErrorString: " + errorString);
                }
            });
        } catch (Exception e) {
            android.util.Log.e(TAG, "开启通知中心异常", e);
        }
    }

    /**
     * 关闭通知中心
     * @param context 上下文对象
     */
    public static void turnOffNotificationCenter(Context context) {
        if (!isHonorDevice()) {
            android.util.Log.w(TAG, "非荣耀设备，无法关闭通知中心");
            return;
        }

        try {
            HonorPushClient.getInstance().turnOffNotificationCenter(new HonorPushCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    android.util.Log.i(TAG, "关闭通知中心成功");
                }

                @Override
                public void onFailure(int errorCode, String errorString) {
                    android.util.Log.e(TAG, "关闭通知中心失败 - ErrorCode: " + errorCode + ", ErrorString: " + errorString);
                }
            });
        } catch (Exception e) {
            android.util.Log.e(TAG, "关闭通知中心异常", e);
        }
    }

    /**
     * 检查是否支持发送VoIP消息透传
     * @return true表示支持，false表示不支持
     */
    public static boolean isPushSupportVoip() {
        // Returns false in three cases: a non-Honor manufacturer, an SDK answer of false, or an
        // exception. Only the second reflects the SDK's own answer.
        if (!isHonorDevice()) {
            android.util.Log.w(TAG, "非荣耀设备，不支持VoIP消息");
            return false;
        }

        try {
            // 2 为 VoIP 消息类型
            boolean isSupport = HonorPushClient.getInstance().isPushSupport(2);
            android.util.Log.i(TAG, "VoIP消息支持状态: " + (isSupport ? "支持" : "不支持"));
            return isSupport;
        } catch (Exception e) {
            android.util.Log.e(TAG, "检查VoIP支持异常", e);
            return false;
        }
    }
}
