// Stand-in for Honor Push's HonorPushClient: the push token, which the stand-in makes, and the notification switch.
package com.hihonor.push.sdk;

import android.content.Context;

import java.util.UUID;

public final class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private boolean initialized;
    private String token;
    private boolean notificationCenterOn = true;

    private HonorPushClient() {
    }

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    /** The stand-in's push service is always there. */
    public boolean checkSupportHonorPush(Context context) {
        return true;
    }

    public boolean isPushSupport(int messageType) {
        return true;
    }

    public void init(Context context, boolean autoInit) {
        initialized = true;
    }

    /**
     * The callback runs at once on the calling thread, before this returns; Honor Push answers
     * later, asynchronously.
     */
    public synchronized void getPushToken(HonorPushCallback<String> callback) {
        if (!initialized) {
            callback.onFailure(-1, "HonorPushClient not initialized");
            return;
        }
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        callback.onSuccess(token);
    }

    public synchronized void deletePushToken(HonorPushCallback<Void> callback) {
        token = null;
        callback.onSuccess(null);
    }

    public void getNotificationCenterStatus(HonorPushCallback<Boolean> callback) {
        callback.onSuccess(notificationCenterOn);
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        notificationCenterOn = true;
        callback.onSuccess(null);
    }

    public void turnOffNotificationCenter(HonorPushCallback<Void> callback) {
        notificationCenterOn = false;
        callback.onSuccess(null);
    }
}
