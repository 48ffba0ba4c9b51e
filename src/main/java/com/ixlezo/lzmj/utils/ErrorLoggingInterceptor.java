/*
 * OkHttp interceptor that lets each call proceed, then handles any response with status 400 or
 * above. For those it appends a one-line record to a per-day file under the app's external
 * Downloads directory and writes the same line to Logcat. Two status-and-URL combinations also
 * post a task to the main thread. The response is always returned unchanged, and any exception
 * while writing is caught and logged, so it never reaches the caller.
 */
package com.ixlezo.lzmj.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixlezo.lzmj.MyApplocation;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ErrorLoggingInterceptor implements Interceptor {
    private static final String TAG = "ErrorLoggingInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logging happens only after a response arrives, so an IOException thrown by proceed
        // reaches the caller with no log entry.
        Response response = chain.proceed(request);

        // 检查错误码（客户端错误4xx或服务器错误5xx）
        if (response.code() >= 400) {
            logErrorRequest(request, response);
        }

        return response;
    }

    private void logErrorRequest(Request request, Response response) {
        try {
            // 获取日志目录
            String logDir = MyApplocation.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/requestLog/";
            File logDirectory = new File(logDir);
            if (!logDirectory.exists()) {
                logDirectory.mkdirs();
            }

            // 按天创建日志文件
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // One file per calendar day in the default locale, so all error entries from the same
            // day build up in one file.
            String fileName = "error_requests_" + dateFormat.format(new Date()) + ".log";
            File logFile = new File(logDirectory, fileName);

            // 构建日志内容
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String timestamp = sdf.format(new Date());
            // Each entry is a single line such as "[timestamp] GET url -> Status: 404".
            String logEntry = String.format("[%s] %s %s -> Status: %d\n",
                    timestamp,
                    request.method(),
                    request.url().toString(),
                    response.code());

            // 写入日志文件 - 使用追加模式
            FileWriter fileWriter = new FileWriter(logFile, true);
            fileWriter.write(logEntry);
            fileWriter.close();

            Log.d(TAG, "Logged error request: " + logEntry.trim());

            // 如果是特定错误码和接口，触发异常逻辑
            if ((response.code() == 401 && !request.url().toString().contains("phone/login")) || (response.code() == 500 && request.url().toString().contains("auth/refreshToken"))) {
                triggerErrorLogic();
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to write error log", e);
        }
    }

    // 在主线程投递一个空任务
    private void triggerErrorLogic() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
        });
    }
}
