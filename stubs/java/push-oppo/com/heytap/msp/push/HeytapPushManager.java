// Stand-in for OPPO Push's HeytapPushManager: registration with a token the stand-in makes.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import org.json.JSONObject;

import java.util.UUID;

public final class HeytapPushManager {
    private static boolean initialized;
    private static String token;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debugLog) {
        initialized = true;
    }

    /** Answers onRegister(0, token, …) once initialised with a key and secret; otherwise onError. */
    public static synchronized void register(Context context, String appKey, String appSecret,
                                             ICallBackResultService callback) {
        String pkg = context.getPackageName();
        if (!initialized || appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
            callback.onError(-1, initialized ? "missing app key or secret" : "not initialized", pkg, null);
            return;
        }
        // The token is made here at random, not issued by OPPO's push service, and it lasts until
        // unRegister.
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        callback.onRegister(0, token, pkg, pkg);
    }

    public static synchronized void unRegister(Context context, String appKey, String appSecret, JSONObject extras,
                                               ICallBackResultService callback) {
        token = null;
        if (callback != null) callback.onUnRegister(0, null, context.getPackageName());
    }
}
