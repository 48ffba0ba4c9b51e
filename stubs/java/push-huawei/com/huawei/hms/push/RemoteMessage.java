// Stand-in for HMS Core's RemoteMessage: a delivered push message, read from the extras it arrived with.
package com.huawei.hms.push;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Extras: "data" (a JSON object of strings), "from", "to", "message_id", "message_type", "sent_time" (long),
 * "ttl" (int), and "title"/"body" for the notification part.
 */
public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getData() {
        return extras.getString("data");
    }

    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        String data = getData();
        if (data == null || data.isEmpty()) return map;
        try {
            JSONObject json = new JSONObject(data);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException ignored) {
            // data that is not a JSON object has no map form
        }
        return map;
    }

    public String getFrom() {
        return extras.getString("from");
    }

    public String getTo() {
        return extras.getString("to");
    }

    public String getMessageId() {
        return extras.getString("message_id");
    }

    public String getMessageType() {
        return extras.getString("message_type");
    }

    public long getSentTime() {
        return extras.getLong("sent_time");
    }

    public int getTtl() {
        return extras.getInt("ttl");
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        return extras.containsKey("title") || extras.containsKey("body") ? new Notification() : null;
    }

    public class Notification {
        public String getTitle() {
            return extras.getString("title");
        }

        public String getBody() {
            return extras.getString("body");
        }
    }
}
