// Stand-in for Mi Push's PushMessageReceiver: the app's receiver, fed by broadcasts from the push host.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * RECEIVE_MESSAGE with the extra "command" (plus "result_code" long, "reason") is a command result;
 * without it, a pass-through message, or a tapped notification when the extra "clicked" is true.
 * MESSAGE_ARRIVED is a notification that was shown. Messages carry MiPushMessage's extras.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, new MiPushMessage(extras));
        } else if (RECEIVE_MESSAGE.equals(intent.getAction())) {
            if (extras.containsKey("command")) {
                onReceiveRegisterResult(context, new MiPushCommandMessage(extras.getString("command"),
                        extras.getLong("result_code"), extras.getString("reason")));
            } else if (extras.getBoolean("clicked")) {
                onNotificationMessageClicked(context, new MiPushMessage(extras));
            } else {
                onReceivePassThroughMessage(context, new MiPushMessage(extras));
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
