/*
 * Builds Retrofit instances and caches them by base URL. Every instance uses Gson conversion and
 * RxJava 2 call adapters, and all of them share one lazily created OkHttpClient. getInstance
 * checks the cache first and creates a missing instance under the class lock. The client, the
 * token interceptor and the logging interceptor are each created once, with double-checked locking
 * on that same lock. Each request passes through body-level logging, error logging, the token
 * interceptor and a User-Agent interceptor, in that order.
 */
package com.ixlezo.lzmj.net.http;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.ixlezo.lzmj.MyApplocation;
import com.ixlezo.lzmj.utils.ErrorLoggingInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    /**
     * Timeouts in seconds, applied once when the shared client is built.
     */
    private static final int CONN_TIMEOUT = 12;
    private static final int READ_TIMEOUT = 60;

    /**
     * Volatile so the unlocked first check sees fully built objects.
     */
    private static volatile HttpLoggingInterceptor sLoggingInterceptor;
    private static volatile OkHttpClient sOkHttpClient;
    private static volatile TokenInterceptor sTokenInterceptor;

    // 缓存Retrofit实例
    private static final Map<String, Retrofit> retrofitCache = new ConcurrentHashMap<>();

    private RetrofitUtils() {}

    // 获取完整的User-Agent
    private static String getFullUserAgent() {
        // Rebuilt for every request, because the User-Agent interceptor calls this each time. It
        // combines the device's Android release, model and build ID with the installed Chrome
        // version.
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/"
                + getChromeVersion() + " Mobile Safari/537.36";
    }

    // 获取Chrome版本
    private static String getChromeVersion() {
        try {
            PackageManager pm = MyApplocation.getContext().getPackageManager();
            // Throws when Chrome is not installed; the catch then returns a fixed fallback version
            // string.
            PackageInfo info = pm.getPackageInfo("com.android.chrome", 0);
            return info.versionName;
        } catch (Exception e) {
            return "91.0.4472.120"; // 默认版本
        }
    }

    public static Retrofit getInstance(String baseUrl) {
        Retrofit retrofit = retrofitCache.get(baseUrl);
        if (retrofit == null) {
            // The second lookup inside the lock stops two threads that both missed from building
            // two instances for the same URL.
            synchronized (RetrofitUtils.class) {
                retrofit = retrofitCache.get(baseUrl);
                if (retrofit == null) {
                    retrofit = createRetrofitInstance(baseUrl);
                    // If building throws, for example on a malformed base URL, nothing is cached
                    // and the next call tries again.
                    retrofitCache.put(baseUrl, retrofit);
                }
            }
        }
        return retrofit;
    }

    public static Retrofit newInstance(String baseUrl) {
        // Returns the cached instance, exactly as getInstance does.
        return getInstance(baseUrl);
    }

    private static Retrofit createRetrofitInstance(String baseUrl) {
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            synchronized (RetrofitUtils.class) {
                if (sOkHttpClient == null) {
                    // The logging interceptor is added first, so it logs the request as received,
                    // before later interceptors add the token and User-Agent headers.
                    sOkHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(getLoggingInterceptor())
                            .addInterceptor(new ErrorLoggingInterceptor())
                            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                            .connectTimeout(CONN_TIMEOUT, TimeUnit.SECONDS)
                            .addInterceptor(getTokenInterceptor())
                            .addInterceptor(chain -> {
                                // 统一添加User-Agent
                                Request request = chain.request();
                                // addHeader appends rather than replaces, so any User-Agent
                                // already on the request is kept alongside this one.
                                Request newRequest = request.newBuilder()
                                        .addHeader("User-Agent", getFullUserAgent())
                                        .build();
                                return chain.proceed(newRequest);
                            })
                            .build();
                }
            }
        }
        return sOkHttpClient;
    }

    private static TokenInterceptor getTokenInterceptor() {
        if (sTokenInterceptor == null) {
            synchronized (RetrofitUtils.class) {
                if (sTokenInterceptor == null) {
                    sTokenInterceptor = new TokenInterceptor();
                }
            }
        }
        return sTokenInterceptor;
    }

    private static HttpLoggingInterceptor getLoggingInterceptor() {
        if (sLoggingInterceptor == null) {
            synchronized (RetrofitUtils.class) {
                if (sLoggingInterceptor == null) {
                    sLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            // Every log line goes out at error level under the RetrofitLog tag.
                            Log.e("RetrofitLog", "retrofitBack=" + message);
                        }
                    });
                    // BODY level logs headers plus full request and response bodies.
                    sLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                }
            }
        }
        return sLoggingInterceptor;
    }

    @Deprecated
    public static HttpLoggingInterceptor intercept() {
        // Hands out the same shared logging interceptor the client uses.
        return getLoggingInterceptor();
    }
}
