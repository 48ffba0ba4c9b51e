/*
 * Callback contract for a download: the finished file, byte progress against a total, or an error
 * message.
 */
package com.ixlezo.lzmj.net.body;

import java.io.File;

public abstract class DownloadResponseHandler {
    public abstract void onFinish(File downloadFile);
    public abstract void onProgress(long progress, long total);
    public abstract void onFailure(String error_msg);
}
