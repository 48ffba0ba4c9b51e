package com.ixlezo.lzmj.push;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.home.bean.Event;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OPPO推送服务
 * 接收OPPO推送SDK的各种回调
 */
public class OppoPushService implements ICallBackResultService {
    /**
     * This uses the same tag as the OPPO receiver and utility.
     */
    private static final String TAG = "OppoPushUtil";

    /**
     * 推送注册结果回调
     * 注册成功后会回调这个方法
     * @param code 结果码，0表示成功
     * @param reason 失败原因或Token
     * @param regId RegId或包名
     * @param packageName 包名
     */
    @Override
    public void onRegister(int code, String reason, String regId, String packageName) {
        Log.i(TAG, "========== onRegister回调被触发 ==========");
        Log.i(TAG, "Code: " + code);
        Log.i(TAG, "Reason (可能是Token): " + reason);
        Log.i(TAG, "RegId (可能是包名): " + regId);
        Log.i(TAG, "PackageName: " + packageName);

        if (code == 0) {
            // On success the token is taken from the reason argument, not from regId. It is not
            // checked for null or empty before being stored.
            String token = reason;  // reason实际包含Token

            // The order is preferences, then AppConfig, then the event, so a subscriber reacting
            // to the event can already read both. Unlike the Xiaomi path, the post is not sticky:
            // subscribers registered later miss it and must read AppConfig.DeviceToken instead.
            Log.i(TAG, "OPPO推送注册成功 - Token: " + token);

            // 保存Token到本地
            OppoPushUtil.saveToken(token);

            // 保存到AppConfig（与小米推送保持一致）
            AppConfig.DeviceToken = token;

            // 发送EventBus通知Token
            EventBus.getDefault().post(new Event(AppConfig.DeviceTokenString, token));
        } else {
            // Failures are only logged, and nothing here retries registration.
            Log.e(TAG, "OPPO推送注册失败 - Code: " + code + ", Reason: " + reason);
        }
    }

    /**
     * 推送反注册结果回调
     * @param code 结果码，0表示成功
     * @param reason 失败原因
     * @param packageName 包名
     */
    @Override
    public void onUnRegister(int code, String reason, String packageName) {
        if (code == 0) {
            Log.i(TAG, "OPPO推送反注册成功 - Package: " + packageName);
        } else {
            Log.e(TAG, "OPPO推送反注册失败 - Code: " + code + ", Reason: " + reason);
        }
    }

    /**
     * 设置推送时间结果回调
     * @param code 结果码，0表示成功
     * @param reason 失败原因
     */
    @Override
    public void onSetPushTime(int code, String reason) {
        if (code == 0) {
            Log.i(TAG, "设置推送时间成功");
        } else {
            Log.e(TAG, "设置推送时间失败 - Code: " + code + ", Reason: " + reason);
        }
    }

    /**
     * 获取推送状态结果回调
     * @param code 结果码
     * @param status 推送状态
     */
    @Override
    public void onGetPushStatus(int code, int status) {
        // Both values are logged as raw numbers, and the code is not checked.
        Log.i(TAG, "推送状态 - Code: " + code + ", Status: " + status);
    }

    /**
     * 获取通知状态结果回调
     * @param code 结果码
     * @param status 通知状态
     */
    @Override
    public void onGetNotificationStatus(int code, int status) {
        // 不实现具体逻辑，只保留方法定义以满足SDK要求
    }

    /**
     * 设置别名结果回调
     * @param code 结果码，0表示成功
     * @param reason 失败原因
     * @param packageName 包名
     */
    public void onSetAlias(int code, String reason, String packageName) {
        // onSetAlias, onUnsetAlias, onSetTags and onUnsetTags carry no @Override. The compiler
        // therefore does not check that they match an SDK callback signature.
        if (code == 0) {
            Log.i(TAG, "设置别名成功: " + packageName);
        } else {
            Log.e(TAG, "设置别名失败 - Code: " + code + ", Reason: " + reason);
        }
    }

    /**
     * 取消别名结果回调
     * @param code 结果码，0表示成功
     * @param reason 失败原因
     * @param packageName 包名
     */
    public void onUnsetAlias(int code, String reason, String packageName) {
        if (code == 0) {
            Log.i(TAG, "取消别名成功: " + packageName);
        } else {
            Log.e(TAG, "取消别名失败 - Code: " + code + ", Reason: " + reason);
        }
    }

    /**
     * 设置标签结果回调
     * @param code 结果码，0表示成功
     * @param reason 失败原因
     * @param tags 标签列表
     */
    public void onSetTags(int code, String reason, List<String> tags) {
        if (code == 0) {
            Log.i(TAG, "设置标签成功");
        } else {
            Log.e(TAG, "设置标签失败 - Code: " + code + ", Reason: " + reason);
        }
    }

    /**
     * 取消标签结果回调
     * @param code 结果码，0表示成功
     * @param reason 失败原因
     * @param tags 标签列表
     */
    public void onUnsetTags(int code, String reason, List<String> tags) {
        if (code == 0) {
            Log.i(TAG, "取消标签成功");
        } else {
            Log.e(TAG, "取消标签失败 - Code: " + code + ", Reason: " + reason);
        }
    }

    /**
     * 错误回调
     * @param code 错误码
     * @param message 错误消息
     * @param detail1 错误详情1
     * @param detail2 错误详情2
     */
    @Override
    public void onError(int code, String message, String detail1, String detail2) {
        Log.e(TAG, "========== onError回调被触发 ==========");
        Log.e(TAG, "Error Code: " + code);
        Log.e(TAG, "Error Message: " + message);
        Log.e(TAG, "Error Detail1: " + detail1);
        Log.e(TAG, "Error Detail2: " + detail2);
    }

    /**
     * 透传消息到达回调
     * @param context 上下文
     * @param message 消息内容
     * @param extras 额外数据
     */
    public void onReceiveMessage(Context context, String message, String extras) {
        // The message and extras are logged before parsing, whatever their format.
        Log.i(TAG, "收到透传消息: " + message);
        Log.i(TAG, "额外数据: " + extras);

        // 处理透传消息
        handleMessage(context, message, extras);
    }

    /**
     * 处理消息（自定义业务逻辑）
     */
    private void handleMessage(Context context, String message, String extras) {
        // 解析消息内容
        try {
            // The message must be a JSON object. Anything else throws JSONException, which is
            // caught below and only logged. extras is never parsed.
            JSONObject jsonObject = new JSONObject(message);

            if (jsonObject.has("url")) {
                // getString also accepts non-string values and returns their string form, e.g. 5
                // becomes "5".
                String url = jsonObject.getString("url");
                Log.i(TAG, "消息包含跳转链接: " + url);
            }

            if (jsonObject.has("action")) {
                String action = jsonObject.getString("action");
                Log.i(TAG, "消息动作: " + action);
            }

        } catch (JSONException e) {
            // 不是JSON格式时只记录错误
            Log.e(TAG, "解析消息失败", e);
        }
    }

    // 上传Token到服务器，暂未实现
    private void uploadTokenToServer(String token) {
    }
}
