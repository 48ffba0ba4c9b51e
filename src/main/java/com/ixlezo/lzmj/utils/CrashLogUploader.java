package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.util.Log;

/**
 * No code of the app writes crash logs and Request declares no endpoint that takes them, so there
 * is never a pending log to send.
 */
public class CrashLogUploader {
    private static final String TAG = "CrashLogUploader";

    public static void uploadPendingLogs(Context context) {
        Log.d(TAG, "没有待上传的错误日志");
    }
}
