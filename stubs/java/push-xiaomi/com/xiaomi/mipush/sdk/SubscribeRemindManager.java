// Stand-in for Mi Push's SubscribeRemindManager: only its Callback, which answers a channel subscription.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

public final class SubscribeRemindManager {
    private SubscribeRemindManager() {
    }

    public interface Callback {
        /** code 0 is success; extras then hold "open_channel_result". */
        void onResult(int code, Bundle extras);
    }
}
