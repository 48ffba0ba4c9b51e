// Stand-in for HMS Core's HmsMessaging: the auto-init switch and topic subscriptions of this app.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public final class HmsMessaging {
    private static final HmsMessaging INSTANCE = new HmsMessaging();
    private final Set<String> topics = new LinkedHashSet<>();
    private boolean autoInitEnabled;

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Only stores the flag; HMS Core, when it is enabled, also fetches a token and delivers it to
     * onNewToken.
     */
    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public Task<Void> subscribe(String topic) {
        return change(topic, true);
    }

    public Task<Void> unsubscribe(String topic) {
        return change(topic, false);
    }

    private synchronized Task<Void> change(String topic, boolean add) {
        if (topic == null || topic.isEmpty()) return new Task<>(new IllegalArgumentException("empty topic"));
        if (add) topics.add(topic);
        else topics.remove(topic);
        return new Task<>(null);
    }
}
