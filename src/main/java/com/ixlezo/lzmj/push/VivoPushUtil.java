/*
 * Registers this app with the vivo push service on vivo devices only, and publishes the resulting
 * RegId to the rest of the app. init configures the SDK and hands off to getVivoRegIdWithRetry,
 * which reuses a RegId cached in SharedPreferences if one exists, and otherwise turns push on and
 * asks the SDK for the RegId. Empty or failed answers feed a delayed retry chain. Every successful
 * path ends in handleRegIdSuccess, which writes the same shared state each time: the preference
 * cache, AppConfig.DeviceToken and a sticky EventBus event. All SDK callbacks are asynchronous, so
 * the RegId may arrive long after init returns.
 */
package com.ixlezo.lzmj.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Locale;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.MyApplocation;
import com.ixlezo.lzmj.home.bean.Event;

import de.greenrobot.event.EventBus;

public class VivoPushUtil {
    private static final String TAG = "VivoPushUtil";
    /**
     * PREFS_NAME and KEY_TOKEN locate the single cached RegId that saveToken, getSavedToken,
     * clearToken and hasToken read or write. A non-empty value stored here makes
     * getVivoRegIdWithRetry skip the SDK entirely.
     */
    private static final String PREFS_NAME = "vivo_push_prefs";
    private static final String KEY_TOKEN = "vivo_push_token";

    /**
     * 初始化vivo推送并获取RegId
     */
    public static void init(final Context context) {
        // The manufacturer check comes first, so on other devices no PushClient call is ever made.
        if (!isVivoDevice()) {
            Log.i(TAG, "非vivo设备，跳过vivo推送初始化");
            return;
        }

        try {
            Log.i(TAG, "========== 开始初始化vivo推送SDK ==========");

            // 先初始化PushConfig，再开启推送
            try {
                // Privacy consent is passed to the SDK at configuration time. A VivoPushException
                // is caught right here, so the token request below still runs even if
                // initialization threw.
                PushClient.getInstance(context).initialize(new PushConfig.Builder()
                        .agreePrivacyStatement(true)
                        .build());
            } catch (VivoPushException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "SDK配置初始化完成");

            // 开启vivo推送服务（带延迟重试机制）
            getVivoRegIdWithRetry(context);
        } catch (Exception e) {
            // Any other exception from configuring or starting the request is only logged and
            // never rethrown to the caller.
            Log.e(TAG, "vivo推送初始化失败", e);
        }
    }

    /**
     * 检查是否是vivo设备
     */
    public static boolean isVivoDevice() {
        // Locale.ROOT keeps lowercasing independent of the device language. The substring test
        // accepts any manufacturer string that contains "vivo".
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return manufacturer.contains("vivo");
    }

    /**
     * 获取vivo推送RegId（带重试机制）
     * 优先使用缓存token，无缓存时turnOnPush
     */
    public static void getVivoRegIdWithRetry(final Context context) {
        Log.i(TAG, "========== 开始获取vivo推送Token(带重试) ==========");

        // 1. 首先检查是否已有缓存的token
        String cachedToken = getSavedToken();
        // A cached non-empty RegId is reused as is, without asking the SDK again, until clearToken
        // removes it.
        if (cachedToken != null && !cachedToken.isEmpty()) {
            Log.i(TAG, "✅ 检测到缓存Token: " + cachedToken);
            Log.i(TAG, "直接使用缓存Token，跳过turnOnPush检查");
            // 直接处理成功逻辑
            handleRegIdSuccess(context, cachedToken);
            return;
        }

        // 2. 无缓存token，需要turnOnPush获取
        Log.i(TAG, "⚠️ 无缓存Token，尝试开启vivo推送开关...");

        // turnOnPush reports its result only through onStateChanged, so everything that follows
        // runs later inside this callback.
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Log.d("PushApplication", " state= " + state);
                // State 0 is the code getVivoPushStateMessage labels as success. Only then is the
                // RegId queried.
                if (state == 0) {
                    PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                        @Override
                        public void onSuccess(String regId) {
                            Log.d("vivo推送RegId获取回调", " regId= " + regId);
                            // A null or empty RegId counts as a failure and starts the retry chain
                            // at 2 seconds as attempt 1, the same as onFail below.
                            if (regId != null && !regId.isEmpty()) {
                                handleRegIdSuccess(context, regId);
                            } else {
                                Log.w(TAG, "首次获取RegId为空，启动重试机制...");
                                retryGetRegIdWithDelay(context, 2000, 1);
                            }
                        }

                        @Override
                        public void onFail(Integer code) {
                            Log.e(TAG, "❌ 首次获取RegId失败，错误码: " + code);
                            Log.e(TAG, "错误详情: " + getErrorMessage(code));
                            retryGetRegIdWithDelay(context, 2000, 1);
                        }
                    });

                }else {
                    Log.e(TAG, "❌ vivo推送开关状态异常: " + state + ", 原因: " + getVivoPushStateMessage(state));
                    Log.e(TAG, "请检查: 1.系统通知权限是否开启 2.vivo推送服务是否启用");

                    // 即使turnOnPush返回1003，也尝试直接获取RegId
                    if (state == 1003) {
                        Log.w(TAG, "⚠️ turnOnPush返回1003，但仍尝试直接获取RegId...");
                        tryDirectGetRegId(context);
                    }
                }
            }
        });
    }

    /**
     * 直接尝试获取RegId（绕过turnOnPush检查）
     * 用于turnOnPush返回异常时的兜底方案
     */
    private static void tryDirectGetRegId(final Context context) {
        Log.i(TAG, "========== 尝试直接获取RegId（绕过turnOnPush） ==========");

        // Same handling as the state-0 branch: a non-empty RegId succeeds, while an empty one or a
        // failure starts the retry chain at 2 seconds, attempt 1.
        PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
            @Override
            public void onFail(Integer errorCode) {
                Log.e(TAG, "❌ 直接获取RegId失败，错误码: " + errorCode);
                Log.e(TAG, "错误详情: " + getErrorMessage(errorCode));
                retryGetRegIdWithDelay(context, 2000, 1);
            }

            @Override
            public void onSuccess(String regId) {
                if (regId != null && !regId.isEmpty()) {
                    Log.i(TAG, "✅ 直接获取RegId成功: " + regId);
                    handleRegIdSuccess(context, regId);
                } else {
                    Log.w(TAG, "⚠️ 直接获取RegId为空，启动重试机制...");
                    retryGetRegIdWithDelay(context, 2000, 1);
                }
            }
        });
    }

    /**
     * 处理RegId获取成功的逻辑
     */
    private static void handleRegIdSuccess(Context context, String regId) {
        // The order is cache, then the global field, then the event, so a subscriber reacting to
        // the event already finds the token in AppConfig and in preferences. On the cached path
        // this rewrites the same value.
        Log.i(TAG, "✅ vivo推送RegId获取成功: " + regId);

        // 保存到本地
        saveToken(regId);

        // 更新AppConfig
        AppConfig.DeviceToken = regId;

        // 发送到ui
        EventBus.getDefault().postSticky(new Event(AppConfig.DeviceTokenString, regId));
        // A sticky post keeps the last event in EventBus, so screens that register after this
        // point still receive the RegId.
        Log.i(TAG, "EventBus粘性消息已发送");
        Log.i(TAG, "========== vivo推送Token获取完成 ==========");
    }

    /**
     * 带延迟的重试机制
     * @param context 上下文
     * @param delayMs 延迟时间（毫秒）
     * @param retryCount 第几次重试（最多5次）
     */
    private static void retryGetRegIdWithDelay(final Context context, final long delayMs, final int retryCount) {
        // The delay is shown in whole seconds by integer division, for example 2000 ms is logged
        // as 2.
        Log.i(TAG, "⏳ 将在" + (delayMs / 1000) + "秒后进行第" + retryCount + "次重试...");

        // The sleep runs on a new background thread so the caller's thread is not blocked. The SDK
        // query is then posted back to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayMs);
                    Log.i(TAG, "========== 第" + retryCount + "次重试获取vivo推送Token ==========");
                    
                    // 在主线程中调用getRegId
                    android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                                @Override
                                public void onSuccess(String regId) {
                                    if (regId != null && !regId.isEmpty()) {
                                        Log.i(TAG, "✅ 第" + retryCount + "次重试获取RegId成功: " + regId);
                                        handleRegIdSuccess(context, regId);
                                    } else {
                                        Log.w(TAG, "⚠️ 第" + retryCount + "次重试后RegId仍为空");

                                        // 最多重试5次
                                        if (retryCount < 5) {
                                            // Each empty result adds 2 seconds to the delay.
                                            // Starting from 2000 ms at attempt 1, the attempts
                                            // wait 2, 4, 6, 8 and 10 seconds, and the chain stops
                                            // after attempt 5, about 30 seconds of waiting in
                                            // total.
                                            long nextDelay = delayMs + 2000; // 每次增加2秒延迟
                                            Log.i(TAG, "🔄 将在" + (nextDelay / 1000) + "秒后进行第" + (retryCount + 1) + "次重试...");
                                            retryGetRegIdWithDelay(context, nextDelay, retryCount + 1);
                                        } else {
                                            Log.e(TAG, "❌ 已达到最大重试次数(5次)，仍然无法获取RegId");
                                            Log.e(TAG, "请检查：");
                                            Log.e(TAG, "1. 是否为vivo设备: " + isVivoDevice());
                                            Log.e(TAG, "2. AndroidManifest中是否配置了api_key和app_id");
                                            Log.e(TAG, "3. vivo推送服务是否已开启（设置-通知与状态栏-通知管理）");
                                            Log.e(TAG, "4. 应用是否在vivo开发者平台正确注册");
                                            Log.e(TAG, "5. 网络连接是否正常");
                                            Log.e(TAG, "6. AppID和ApiKey是否与vivo开放平台一致");
                                        }
                                    }
                                }

                                @Override
                                public void onFail(Integer errorCode) {
                                    Log.e(TAG, "❌ 第" + retryCount + "次重试获取RegId失败，错误码: " + errorCode);
                                    Log.e(TAG, "错误详情: " + getErrorMessage(errorCode));

                                    // 最多重试5次
                                    if (retryCount < 5) {
                                        // Failures follow the same schedule as empty results, so a
                                        // mix of the two still ends after attempt 5.
                                        long nextDelay = delayMs + 2000; // 每次增加2秒延迟
                                        Log.i(TAG, "🔄 将在" + (nextDelay / 1000) + "秒后重试...");
                                        retryGetRegIdWithDelay(context, nextDelay, retryCount + 1);
                                    } else {
                                        Log.e(TAG, "❌ 已达到最大重试次数，请查看上方错误详情进行排查");
                                    }
                                }
                            });
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupted sleep ends this chain; no further attempt is scheduled.
                    Log.e(TAG, "重试等待被中断", e);
                }
            }
        }).start();
    }

    /**
     * 获取错误码对应的描述
     */
    private static String getErrorMessage(Integer errorCode) {
        // This null check must come before the switch, because switching on a null Integer would
        // throw a NullPointerException while unboxing.
        if (errorCode == null) {
            return "错误码为null，可能是SDK尚未完全初始化";
        }
        // These texts are used only in log output. Any code not listed falls through to default,
        // which echoes the number.
        switch (errorCode) {
            case 100:
                return "网络异常，请检查网络连接";
            case 101:
                return "参数错误，请检查AppID和ApiKey配置";
            case 102:
                return "应用未注册，请在vivo开发者平台注册应用";
            case 103:
                return "推送服务未开启，请在系统设置中开启通知权限";
            case 104:
                return "AppID或ApiKey无效，请检查配置";
            case 105:
                return "签名不匹配，请检查证书指纹配置";
            default:
                return "未知错误，错误码: " + errorCode;
        }
    }

    /**
     * 获取vivo推送状态对应的描述
     */
    private static String getVivoPushStateMessage(int state) {
        // This maps turnOnPush state codes to log text. Unlisted states, for example 2000, produce
        // "未知状态码: 2000".
        switch (state) {
            case 0:
                return "成功";
            case 1001:
                return "参数错误";
            case 1002:
                return "网络异常";
            case 1003:
                return "推送服务未开启或通知权限被禁用，请在系统设置中开启通知权限";
            case 1004:
                return "应用未注册或AppID/ApiKey配置错误";
            case 1005:
                return "签名不匹配";
            case 1006:
                return "SDK未初始化";
            default:
                return "未知状态码: " + state;
        }
    }

    /**
     * 重试机制（已弃用，使用retryGetRegIdWithDelay替代）
     */
    @Deprecated
    private static void retryGetRegId(final Context context) {
        // Starting at 3000 ms instead of 2000 ms shifts the schedule to 3, 5, 7, 9 and 11 seconds.
        retryGetRegIdWithDelay(context, 3000, 1);
    }

    /**
     * 获取vivo推送RegId（同步方式，供其他地方调用）
     */
    public static String getVivoRegId(Context context) throws Exception {
        // 直接从缓存获取
        String regId = getSavedToken();
        // This reads only the preference cache and never contacts the SDK, so it returns null
        // until some success path has called saveToken.
        Log.i(TAG, "获取到的RegId(从缓存): " + regId);
        return regId;
    }

    /**
     * 保存token到本地
     */
    public static void saveToken(String token) {
        // The application context from MyApplocation is used, so callers need not pass a context.
        // apply writes to disk asynchronously, but getSavedToken sees the new value immediately.
        SharedPreferences prefs = MyApplocation.getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_TOKEN, token).apply();
        Log.i(TAG, "Token已保存到本地");
    }

    /**
     * 获取保存的token
     */
    public static String getSavedToken() {
        SharedPreferences prefs = MyApplocation.getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // This returns null when no token was ever saved or after clearToken.
        return prefs.getString(KEY_TOKEN, null);
    }

    /**
     * 清除token
     */
    public static void clearToken() {
        SharedPreferences prefs = MyApplocation.getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // After removal, the next getVivoRegIdWithRetry call goes through turnOnPush again instead
        // of the cache.
        prefs.edit().remove(KEY_TOKEN).apply();
        Log.i(TAG, "本地Token已清除");
    }

    /**
     * 检查是否已获取token
     */
    public static boolean hasToken() {
        // This applies the same non-null, non-empty test that getVivoRegIdWithRetry uses before
        // trusting the cache.
        return getSavedToken() != null && !getSavedToken().isEmpty();
    }

}
