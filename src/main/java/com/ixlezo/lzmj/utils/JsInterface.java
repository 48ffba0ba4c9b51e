/*
 * Lets script in a WebView trigger native actions. callNativeAsync takes one JSON string with a
 * method name and optional arguments. Each recognized name becomes a Message with a fixed what
 * code sent to the supplied Handler, whose owner does the actual work. For token and user-info
 * requests the callbackId travels in msg.obj; for dialing and sensitivity the phone number or
 * sensitivity string does. Nothing is returned to the script directly.
 */
package com.ixlezo.lzmj.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

public class JsInterface {
    private Activity mActivity;
    private WebView mWebView;
    private Handler handler;

    public JsInterface(Activity activity, WebView webView, Handler handler) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.handler = handler;
    }

    @JavascriptInterface
    public void callNativeAsync(String jsonRequest) {
        try {
            // For example, {"method":"getToken","callbackId":"cb1"} sends what 1 with obj "cb1".
            // Malformed JSON, a missing "method" or a missing argument key throws and is only
            // logged. An unknown method name matches no case and is ignored.
            JSONObject request = new JSONObject(jsonRequest);
            String method = request.getString("method");
            switch (method) {
                case "getToken":
                    // callbackId is declared in this case and assigned again in the next one,
                    // because all cases of a switch share one scope.
                    String callbackId = request.getString("callbackId");
                    handleGetToken(callbackId);
                    break;
                case "getUserInfoBean":
                    callbackId = request.getString("callbackId");
                    handleGetUserInfoBean(callbackId);
                    break;
                case "getStartGuard":
                    getStartGuard(); //开启监护
                    break;
                case "getEndGuard":
                    getEndGuard(); //结束监护
                    break;
                case "getExit":
                    getExit(); //退出登录
                    break;
                case "reloadListening":
                    reloadListening(); //重新启动监听服务
                    break;
                case "isOpenGuard":
                    isOpenGuard(); //app启动但用户已监护，开始监听
                    break;
                case "initLocation":
                    initLocation(); //初始化监护定位
                    break;
                case "getLocation":
                    getLocation(); //手动定位
                    break;
                case "closeAPP":
                    closeAPP(); //关闭APP
                    break;
                case "makePhoneCall":
                    String phoneNumber = request.getString("phoneNumber");
                    callPhone(phoneNumber); // 拨号
                    break;
                case "setSensitivity":
                    String sensitivity = request.getString("sensitivity");
                    setSensitivity(sensitivity); // 灵敏度
                    break;
                case "openContactService":
                    launchMiniProgramCustomerService(); // 在线客服
                    break;
            }
        } catch (Exception e) {
            Log.e("JsBridge", "解析请求失败", e);
        }
    }

    // 调用H5手动定位方法
    private void getLocation() {
        // The receiving Handler switches on these what values, so a number changed here must also
        // change there. Here 9 is manual location, 8 location init, 7 guard check, 5 restarting
        // listening, 6 logout, 4 ending guard and 3 starting guard.
        Message msg = new Message();
        msg.what = 9;
        handler.sendMessage(msg);
    }

    // 调用H5初始化定位方法
    private void initLocation() {
        Message msg = new Message();
        msg.what = 8;
        handler.sendMessage(msg);
    }

    // 调用H5是否开启监护的方法（app启动但用户已监护，开始监听）
    private void isOpenGuard() {
        Message msg = new Message();
        msg.what = 7;
        handler.sendMessage(msg);
    }

    // 重新启动监听服务
    private void reloadListening() {
        Message msg = new Message();
        msg.what = 5;
        handler.sendMessage(msg);
    }

    // 调用H5退出登录的方法
    private void getExit() {
        Message msg = new Message();
        msg.what = 6;
        handler.sendMessage(msg);
    }

    // 调用H5结束监护的方法
    private void getEndGuard() {
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    // 调用H5开启监护的方法
    private void getStartGuard() {
        Message msg = new Message();
        msg.what = 3;
        handler.sendMessage(msg);
    }

    // 调用H5获取token的方法
    private void handleGetToken(String callbackId) {
        // msg.obj carries the callbackId string from the request unchanged; the token itself is
        // not read here.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = callbackId;
        handler.sendMessage(msg);  // 将请求发送到主线程
    }

    // 调用H5获取用户信息的方法
    private void handleGetUserInfoBean(String callbackId) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = callbackId;
        handler.sendMessage(msg);  // 将请求发送到主线程
    }

    // 调用H5关闭APP的方法
    private void closeAPP() {
        Message msg = new Message();
        msg.what = 10;
        handler.sendMessage(msg);  // 将请求发送到主线程
    }

    // 调用H5拨号的方法
    private void callPhone(String phoneNumber) {
        Message msg = new Message();
        msg.what = 11;
        // The phone number is passed exactly as the script sent it, with no format check here.
        msg.obj = phoneNumber;
        handler.sendMessage(msg);  // 将请求发送到主线程
    }

    // 调用H5灵敏度的方法
    private void setSensitivity(String sensitivity) {
        Message msg = new Message();
        msg.what = 12;
        // Sensitivity stays a raw string, with no parsing or range check before the Handler
        // receives it.
        msg.obj = sensitivity;
        handler.sendMessage(msg);  // 将请求发送到主线程
    }

    // 调用小程序联系客服
    private void launchMiniProgramCustomerService() {
        Message msg = new Message();
        msg.what = 13;
        handler.sendMessage(msg);  // 将请求发送到主线程
    }
}
