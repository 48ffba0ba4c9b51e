/*
 * Static helpers around the WeChat Open SDK. One shared IWXAPI is created and registered on first
 * use, then reused to check for the installed app, open mini programs and send login authorization
 * requests. Every action goes through getWXAPI, so no separate initialization call is needed.
 * release detaches the shared instance, and the next call creates a fresh one.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信相关工具类
 * 用于处理微信SDK的初始化、小程序跳转等功能
 */
public class WeChatUtil {
    private static final String TAG = "WeChatUtil";
    
    // 微信开放平台申请的APP_ID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    
    // 微信API实例
    private static IWXAPI wxAPI;
    
    /**
     * 初始化微信API
     * @param context 上下文
     * @return IWXAPI 微信API实例
     */
    public static IWXAPI initWXAPI(Context context) {
        // Only the first call's context is used; later calls return the cached instance and ignore
        // their context.
        if (wxAPI == null) {
            wxAPI = WXAPIFactory.createWXAPI(context, APP_ID, true);
            // 将APP_ID注册到微信
            boolean registered = wxAPI.registerApp(APP_ID);
            Log.d(TAG, "微信SDK初始化结果: " + registered);
        }
        return wxAPI;
    }
    
    /**
     * 获取微信API实例
     * @param context 上下文
     * @return IWXAPI 微信API实例
     */
    public static IWXAPI getWXAPI(Context context) {
        // Performs the same lazy check as initWXAPI, so either method can be called first.
        if (wxAPI == null) {
            return initWXAPI(context);
        }
        return wxAPI;
    }
    
    /**
     * 检查微信是否已安装
     * @param context 上下文
     * @return boolean 是否已安装微信
     */
    public static boolean isWXAppInstalled(Context context) {
        IWXAPI api = getWXAPI(context);
        return api != null && api.isWXAppInstalled();
    }
    
    /**
     * 检查微信版本是否支持小程序
     * @param context 上下文
     * @return boolean 是否支持小程序
     */
    public static boolean isWXAppSupportMiniProgram(Context context) {
        IWXAPI api = getWXAPI(context);
        // The installed app must report an API level at or above the fixed minimum in this
        // comparison. If the app is not installed, the check returns false before the level is
        // read.
        return api != null && api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 0x27000606;
    }
    
    /**
     * 跳转到微信小程序
     * @param context 上下文
     * @param originalId 小程序原始ID
     * @param path 小程序页面路径（可选）
     * @param miniprogramType 小程序版本类型：0-正式版，1-开发版，2-体验版
     * @return boolean 是否成功发起跳转
     */
    public static boolean launchMiniProgram(Context context, String originalId, String path, int miniprogramType) {
        IWXAPI api = getWXAPI(context);
        
        if (api == null) {
            Log.e(TAG, "微信API未初始化");
            return false;
        }
        
        if (!api.isWXAppInstalled()) {
            Log.e(TAG, "微信未安装");
            return false;
        }
        
        // This repeats the install check and adds the API level comparison, so false here means
        // the app's level is below the minimum.
        if (!isWXAppSupportMiniProgram(context)) {
            Log.e(TAG, "微信版本过低，不支持小程序");
            return false;
        }
        
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originalId;                              // 小程序原始ID
            // A null path becomes an empty string, which launchMiniProgramCustomerService uses to
            // open the default page.
            req.path = path != null ? path : "";                   // 小程序页面路径
            req.miniprogramType = miniprogramType;                  // 小程序版本类型

            boolean result = api.sendReq(req);
            Log.d(TAG, "跳转小程序结果: " + result);
            return result;
            
        } catch (Exception e) {
            Log.e(TAG, "跳转小程序异常", e);
            return false;
        }
    }
    
    /**
     * 跳转到小程序客服（打开默认首页，正式版）
     * @param context 上下文
     * @param originalId 小程序原始ID
     * @return boolean 是否成功发起跳转
     */
    public static boolean launchMiniProgramCustomerService(Context context, String originalId) {
        Log.d(TAG, "跳转到小程序客服，原始ID: " + originalId);
        Log.d(TAG, "提示：如果小程序有专门的客服页面，请在代码中配置具体路径");
        
        // An empty path with type 0 opens the default page of the release version, following the
        // type mapping documented on launchMiniProgram.
        return launchMiniProgram(context, originalId, "", 0);
    }
    
    /**
     * 跳转到小程序指定页面
     * @param context 上下文
     * @param originalId 小程序原始ID
     * @param path 页面路径，如：pages/index/index?id=123
     * @return boolean 是否成功发起跳转
     */
    public static boolean launchMiniProgramWithPath(Context context, String originalId, String path) {
        Log.d(TAG, "跳转到小程序指定页面: " + path);
        // Always uses type 0, the release version; call launchMiniProgram directly to target
        // development or trial builds.
        return launchMiniProgram(context, originalId, path, 0);
    }
    
    /**
     * 释放微信API资源
     */
    public static void release() {
        if (wxAPI != null) {
            // Detaching and clearing the field makes the next getWXAPI call create and register a
            // new instance.
            wxAPI.detach();
            wxAPI = null;
        }
    }

    /**
     * 发起微信授权请求
     * @param context 上下文
     * @return boolean 是否成功发起授权请求
     */
    public static boolean sendAuthRequest(Context context) {
        IWXAPI api = getWXAPI(context);

        if (api == null) {
            Log.e(TAG, "微信API未初始化");
            return false;
        }

        // Unlike launchMiniProgram, this checks no API level; only an installed app is required.
        if (!api.isWXAppInstalled()) {
            Log.e(TAG, "微信未安装");
            return false;
        }

        try {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";  // 应用授权作用域，如获取用户信息
            // Every request carries this same fixed state string.
            req.state = "wechat_login_state";  // 用于保持请求和回调的状态

            // A true result only means the request was handed to WeChat; the outcome of the
            // authorization is not reported here.
            boolean result = api.sendReq(req);
            Log.d(TAG, "微信授权请求结果: " + result);
            return result;

        } catch (Exception e) {
            Log.e(TAG, "微信授权请求异常", e);
            return false;
        }
    }
}
