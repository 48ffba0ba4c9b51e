// Stand-in for vivo Push's PushClient: turning push on gives a reg id the stand-in makes.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public final class PushClient {
    /** turnOnPush's state when initialize has not succeeded. */
    public static final int STATE_NOT_INITIALIZED = 1;
    private static final PushClient INSTANCE = new PushClient();
    private boolean initialized;
    private String regId;

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (config == null || !config.privacyAgreed) throw new VivoPushException("privacy statement not agreed");
        initialized = true;
    }

    public synchronized void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(STATE_NOT_INITIALIZED);
            return;
        }
        if (regId == null) regId = UUID.randomUUID().toString().replace("-", "");
        listener.onStateChanged(0);
    }

    /** The reg id, or null before push is turned on. */
    public synchronized void getRegId(IPushQueryActionListener listener) {
        listener.onSuccess(regId);
    }
}
