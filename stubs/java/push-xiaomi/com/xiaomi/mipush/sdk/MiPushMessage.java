// Stand-in for Mi Push's MiPushMessage: a delivered message, read from the extras it arrived with.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Extras: "content", "description", "message_id", "title", and "extra", a Bundle of strings. */
public class MiPushMessage {
    private final Bundle extras;

    public MiPushMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getContent() {
        return extras.getString("content");
    }

    public String getDescription() {
        return extras.getString("description");
    }

    public String getMessageId() {
        return extras.getString("message_id");
    }

    public String getTitle() {
        return extras.getString("title");
    }

    public Map<String, String> getExtra() {
        Map<String, String> map = new HashMap<>();
        Bundle extra = extras.getBundle("extra");
        if (extra != null) {
            for (String key : extra.keySet()) map.put(key, extra.getString(key));
        }
        return map;
    }
}
