package com.ixlezo.lzmj.net.http;

import android.util.Log;

import com.ixlezo.lzmj.AccountInfo;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

    // 不需要添加 token 的 URL
    private final Set<String> noTokenUrls = new HashSet<>();

    public TokenInterceptor() {
        initNoTokenUrls();
    }

    /**
     * Requests whose URL contains an entry in noTokenUrls are sent without a token.
     */
    private void initNoTokenUrls() {
//        如果不需要token 可以在这里添加
        noTokenUrls.add("/kplzj/lukaoyi/version/query/info");
    }

    // 判断是否需要添加 token
    private boolean needAddToken(String url) {
        for (String noTokenUrl : noTokenUrls) {
            // Substring match against the full URL, query string included, so any URL containing a
            // listed path skips the token.
            if (url.contains(noTokenUrl)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();  //获取请求对象
        String url = originalRequest.url().toString();  // 获取当前请求的 URL
        String token = AccountInfo.getToken();
        Request newRequest = originalRequest;  // 默认使用原始请求对象
        if (needAddToken(url)) {
            // An empty token leaves the request unchanged.
            if (!token.isEmpty()){  // 通过判断 needToken 并且判断 token 是否为空来决定是否在请求头中添加 token
                Log.d("TAG", "intercept: " + url);
                // header() replaces any Authorization value the caller already set.
                newRequest = originalRequest.newBuilder()
                        .header("Authorization", token)
                        .build();  // 请求头携带 Authorization 没有 Bearer 字段
            }
        }
        return chain.proceed(newRequest);  //执行 HTTP 请求，并返回服务器响应结果
    }
}
