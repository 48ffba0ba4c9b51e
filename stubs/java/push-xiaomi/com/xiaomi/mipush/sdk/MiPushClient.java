// Stand-in for Mi Push's MiPushClient: registration with a reg id the stand-in makes, aliases and topics.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class MiPushClient {
    private static volatile String regId;
    private static final Set<String> aliases = new LinkedHashSet<>();
    private static final Set<String> topics = new LinkedHashSet<>();

    private MiPushClient() {
    }

    /** Makes the reg id, then tells the app's PushMessageReceiver the "register" command succeeded. */
    public static void registerPush(Context context, String appId, String appKey) {
        synchronized (MiPushClient.class) {
            // The reg id is made here at random, and appId and appKey are ignored; Mi Push gets
            // the reg id from its servers.
            if (regId == null) regId = UUID.randomUUID().toString().replace("-", "");
        }
        context.sendBroadcast(new Intent(PushMessageReceiver.RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra("command", "register")
                .putExtra("result_code", 0L));
    }

    /** Null until registerPush. */
    public static String getRegId(Context context) {
        return regId;
    }

    public static void unregisterPush(Context context) {
        regId = null;
    }

    /**
     * The alias is only kept in a local set, as are topics; Mi Push sends aliases and topics to
     * its servers.
     */
    public static synchronized void setAlias(Context context, String alias, String category) {
        aliases.add(alias);
    }

    public static synchronized void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
    }

    public static synchronized void subscribe(Context context, String topic, String category) {
        topics.add(topic);
    }

    public static synchronized void unsubscribe(Context context, String topic, String category) {
        topics.remove(topic);
    }

    /** Subscribes the channels and answers with the ones now open; fails (-1) before registerPush. */
    public static void requestSubscribeChannel(Context context, List<String> channelIds,
                                               SubscribeRemindManager.Callback callback) {
        if (regId == null) {
            callback.onResult(-1, null);
            return;
        }
        synchronized (MiPushClient.class) {
            topics.addAll(channelIds);
        }
        Bundle extras = new Bundle();
        extras.putString("open_channel_result", TextUtils.join(",", channelIds));
        callback.onResult(0, extras);
    }
}
