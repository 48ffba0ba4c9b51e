/*
 * Receives WeChat SDK callbacks in an activity with no layout and passes the result of a login
 * authorization to the rest of the app as a broadcast. onCreate and onNewIntent hand each incoming
 * intent to the SDK, which calls onReq or onResp on this activity. onResp turns a SendAuth
 * response into a broadcast limited to this package that carries the code and an error value. Both
 * callbacks finish the activity.
 */
package com.ixlezo.lzmj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    /**
     * This is the action of the outgoing broadcast; a receiver must register for this exact string
     * to get login results.
     */
    public static final String ACTION_WECHAT_LOGIN_CALLBACK = "com.ixlezo.lzmj.WECHAT_LOGIN_CALLBACK";
    public static final String EXTRA_CODE = "wechat_code";
    public static final String EXTRA_ERR_CODE = "wechat_err_code";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 不设置界面
        api = WXAPIFactory.createWXAPI(this, null);
        // handleIntent reads the launching intent and, when it holds an SDK message, calls onReq
        // or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent in step with the newest delivery before it is
        // dispatched.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // 微信发送的请求将回调到 onReq() 方法
        Log.d(TAG, "收到微信请求: " + baseReq.getType());
        finish(); // 处理完成后立即关闭
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "收到微信响应: errCode=" + baseResp.errCode + ", errStr=" + baseResp.errStr);

        // Responses other than SendAuth send no broadcast; the activity still closes below.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;

            // 创建广播 Intent
            Intent broadcastIntent = new Intent(ACTION_WECHAT_LOGIN_CALLBACK);
            // Setting the package keeps the broadcast from being delivered outside this app.
            broadcastIntent.setPackage(getPackageName());

            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 授权成功
                    String code = resp.code;
                    Log.d(TAG, "微信授权成功，code: " + code);
                    // Only the success branch adds EXTRA_CODE; receivers see cancel as -1, denial
                    // as -2 and any other failure as the SDK's own errCode.
                    broadcastIntent.putExtra(EXTRA_CODE, code);
                    broadcastIntent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 用户取消
                    Log.d(TAG, "用户取消微信授权");
                    broadcastIntent.putExtra(EXTRA_ERR_CODE, -1);
                    break;

                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // 授权被拒绝
                    Log.d(TAG, "微信授权被拒绝");
                    broadcastIntent.putExtra(EXTRA_ERR_CODE, -2);
                    break;

                default:
                    // 其他错误
                    Log.d(TAG, "微信授权失败: " + resp.errCode);
                    broadcastIntent.putExtra(EXTRA_ERR_CODE, resp.errCode);
                    break;
            }

            // 发送广播
            sendBroadcast(broadcastIntent);
        }

        // 关闭当前界面
        finish();
    }
}
