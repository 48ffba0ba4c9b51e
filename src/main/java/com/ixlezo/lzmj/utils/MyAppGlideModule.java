/*
 * Configures Glide so every GlideUrl image load fetches its InputStream through an OkHttp client,
 * instead of Glide's default HTTP stack. The client allows 15 seconds each to connect, read and
 * write. The @GlideModule annotation lets Glide pick up this module and call registerComponents
 * during setup.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    private static final String TAG = "MyAppGlideModule";
    
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        
        // 配置 OkHttp 作为 Glide 的网络层
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        
        // replace removes the other registered GlideUrl-to-InputStream loaders, not just adding
        // one, so all network image loads use this client and its timeouts.
        registry.replace(GlideUrl.class, InputStream.class, 
                new OkHttpUrlLoader.Factory(okHttpClient));
        
        Log.d(TAG, "Glide 网络层已配置为 OkHttp，超时时间设置为 15秒");
    }
}
