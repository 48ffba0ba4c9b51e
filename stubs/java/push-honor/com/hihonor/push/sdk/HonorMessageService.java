// Stand-in for Honor Push's HonorMessageService: the app's push service, fed by intents from the push host.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** An intent with the extra "token" delivers a new token; one with the extra "data" delivers a message. */
public class HonorMessageService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("token")) onNewToken(intent.getStringExtra("token"));
        else if (intent != null && intent.hasExtra("data")) onMessageReceived(new HonorPushDataMsg(intent.getStringExtra("data")));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }
}
