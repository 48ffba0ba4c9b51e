package com.ixlezo.lzmj.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.net.http.RetrofitUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Static access to the API. The Retrofit comes from RetrofitUtils (its shared client adds the token,
 * User-Agent and logging); scalars go before Gson so Call<String> gets the raw body. The address is
 * AppConfig.BASE_URL as it is when a request is asked for.
 */
public class NetWorkManager {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final NetWorkManager INSTANCE = new NetWorkManager();
    private static String requestUrl;
    private static Request request;

    public static NetWorkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        getRequest();
    }

    public static synchronized Request getRequest() {
        String url = AppConfig.BASE_URL;
        if (request == null || !url.equals(requestUrl)) {
            Retrofit.Builder builder = RetrofitUtils.getInstance(url).newBuilder();
            builder.converterFactories().add(0, ScalarsConverterFactory.create());
            // callbacks on the main thread, as Retrofit gives them on Android (it sees no Android on the JVM)
            builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
            request = builder.build().create(Request.class);
            requestUrl = url;
        }
        return request;
    }

    public static Request getRequestRecord() {
        return getRequest();
    }

    /**
     * The header the server reads the user from: Authorization with the raw token, no "Bearer ".
     */
    public static Map<String, String> getToken() {
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", AccountInfo.getToken());
        return map;
    }

    public static RequestBody toRequestBody(JSONObject jsonObject) {
        return toRequestBody(jsonObject.toString());
    }

    public static RequestBody toRequestBody(String json) {
        return RequestBody.create(JSON, json);
    }
}
