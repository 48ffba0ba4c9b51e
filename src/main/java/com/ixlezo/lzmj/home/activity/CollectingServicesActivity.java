/*
 * Screen for claiming a service. When it opens it fetches guard pay rules for the stored latitude
 * and longitude. Tapping the comment button sends a claim request straight away if the user
 * already has a WeChat union id. Otherwise it first runs WeChat binding: confirm dialog, WeChat
 * auth request, a one-shot broadcast receiver for the auth result, then a binding call that stores
 * a new token and sends the same claim. A successful claim posts an EventBus event and closes the
 * screen.
 */
package com.ixlezo.lzmj.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.databinding.ActivityCollectingServicesBinding;
import com.ixlezo.lzmj.home.bean.Event;
import com.ixlezo.lzmj.home.bean.GuardPayRulesBean;
import com.ixlezo.lzmj.home.bean.UserInfoBean;
import com.ixlezo.lzmj.home.bean.VideoListBean;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.ToolUtil;
import com.ixlezo.lzmj.utils.WeChatUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectingServicesActivity extends BaseActivity<ActivityCollectingServicesBinding> {
    /**
     * Holds the single currently registered auth-result receiver, or null when none is registered;
     * register and unregister both go through this field.
     */
    private BroadcastReceiver wechatBindingReceiver;
    private String TAG = "CollectingServicesActivity";
    @Override
    protected void initView() {
        super.initView();
        settingWindowTransparent(viewBinding.mLnMineTop);
        viewBinding.mTitle.layTitleBg.setBackground(null);
        viewBinding.mTitle.mline.setVisibility(View.GONE);
        viewBinding.mTitle.mTvtitleTitle.setText("");
        // Rules are requested once at view setup, before the user can tap anything.
        getGuardPayRules();


    }

    @Override
    protected void initData() {
        super.initData();
        viewBinding.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty union id counts as not bound; only the dialog's confirm callback
                // acts, and the string-valued callback does nothing here.
                if (AccountInfo.getUserInfoBean().getUnionId() == null  ||AccountInfo.getUserInfoBean().getUnionId().equals("")){
                    showDialog("绑定提醒", "确认绑微信吗？", "", "text", new onDialogClick() {
                        @Override
                        public void onClick() {
                           toWXLogin();
                        }

                        @Override
                        public void onClick(String value) {

                        }
                    });

                }else {
                    // Claim body: autoRenew "1", guardPayRuleIds ["1"], payMethod "0",
                    // preferential "0"; the binding success path builds an identical body.
                    JSONArray guardPayRuleIds = new JSONArray();
                    guardPayRuleIds.add("1");
                    JSONObject object = new JSONObject();
                    object.put("autoRenew", "1");
                    object.put("guardPayRuleIds", guardPayRuleIds);
                    object.put("payMethod", "0");
                    object.put("preferential", "0");
                    postRecordByServiceUser(object);
                }

            }
        });

    }
    private void getGuardPayRules() {
        // Coordinates are turned into strings by appending "", and the call runs asynchronously
        // via enqueue, with the callback delivered on the main thread.
        NetWorkManager.getRequestRecord().postGuardPayRules(NetWorkManager.getToken(), AppConfig.GLOBAL_LATITUDE + "", AppConfig.GLOBAL_LONGITUDE + "").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                // 响应体为空时（如服务器错误）不做处理
                if (result == null) {
                    return;
                }
                Log.e("RetrofitLog", result);
                // Only the Gson conversion below sits inside the try, so only its exceptions are
                // caught and logged.
                JSONObject resultobj = JSONObject.parseObject(result);
                String code = resultobj.getString("code");
                String msg = resultobj.getString("msg");
                if (code.equals("200")) {
                    JSONArray dataArray = resultobj.getJSONArray("data");
                    try {
                        Gson gson = new Gson();
                        // A TypeToken is needed because the generic list type is erased at runtime
                        // and Gson could not otherwise build GuardPayRulesBean elements.
                        Type type = new TypeToken<ArrayList<GuardPayRulesBean>>() {
                        }.getType();
                        ArrayList<GuardPayRulesBean> data = gson.fromJson(dataArray.toString(), type);

                    } catch (Exception e) {
                        Log.e(TAG, "解析失败", e);
                    }
                } else {
                    // Any code other than "200" shows the server's msg text as a tip.
                    ToolUtil.showTip(mContext, msg);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
    private void postRecordByServiceUser(JSONObject object) {
        // The request runs on an io thread and results are observed on the main thread so the
        // callbacks can show tips and finish the activity.
        NetWorkManager.getRequestRecord().postRecordByServiceUser(NetWorkManager.getToken(), NetWorkManager.toRequestBody(object.toString()))
                .subscribeOn(Schedulers.io()) //在非UI线程请求网络
                .unsubscribeOn(Schedulers.io())//非UI线程取消请求
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<VideoListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<VideoListBean> obj) {
                        hideDialogLoading();
                        // Success shows a tip, posts an Event carrying AppConfig.ReceiveSH for
                        // EventBus subscribers, then closes this screen; any other code shows the
                        // server message and stays open.
                        if (obj.getCode().equals("200")) {
                            ToolUtil.showTip(mContext,"领取成功");
                            EventBus.getDefault().post(new Event(AppConfig.ReceiveSH));
                            finish();
                        }else {
                            ToolUtil.showTip(mContext,obj.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only dismiss the loading dialog; no message is shown.
                        hideDialogLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 微信登录/绑定
     */
    private void toWXLogin() {
        // Checks run in order: API init, WeChat installed, mini program support, a known phone,
        // then the auth request itself; each failure shows a tip and returns before any receiver
        // is registered.
        WeChatUtil.initWXAPI(mContext);
        if (!WeChatUtil.isWXAppInstalled(mContext)) {
            ToolUtil.showTip(mContext, "请先安装微信");
            return;
        }
        if (!WeChatUtil.isWXAppSupportMiniProgram(mContext)) {
            ToolUtil.showTip(mContext, "微信版本过低，请升级到最新版本");
            return;
        }
        // 获取当前登录用户的phone
        String phone = getCurrentUserMobile();
        if (phone == null || phone.isEmpty()) {
            ToolUtil.showTip(mContext, "获取用户信息失败，请稍后重试");
            return;
        }
        // 发送授权请求
        boolean success = WeChatUtil.sendAuthRequest(mContext);
        if (!success) {
            ToolUtil.showTip(mContext, "微信授权请求失败");
            return;
        }
        // 注册广播接收器，接收微信授权回调
        registerWechatBindingReceiver(phone);
    }

    /**
     * 获取当前登录用户的手机号
     */
    private String getCurrentUserMobile() {
        // 优先从userInfoBean获取（如果已加载）
        UserInfoBean userInfoBean = AccountInfo.getUserInfoBean();
        if (userInfoBean != null) {
            String mobile = userInfoBean.getUserMobile();
            if (mobile != null && !mobile.isEmpty()) {
                return mobile;
            }
        }
        // 如果userInfoBean未加载，从本地存储获取
        String mobile = AccountInfo.getSubject("KEY_PHONE");
        if (mobile != null && !mobile.isEmpty()) {
            return mobile;
        }
        return null;
    }

    /**
     * 注册微信绑定广播接收器
     */
    private void registerWechatBindingReceiver(String mobile) {
        // Dropping any previous receiver first means repeated taps leave only one receiver
        // listening.
        unregisterWechatBindingReceiver();
        wechatBindingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra defaults to -1, so a broadcast without an error code is reported
                // as a cancel by the -1 case below.
                int errCode = intent.getIntExtra("wechat_err_code", -1);
                if (errCode == 0) {
                    // 授权成功，获取code
                    String code = intent.getStringExtra("wechat_code");
                    Log.e(TAG, "收到微信授权code");
                    // 调用绑定接口
                    postWechatBinding(code, mobile);
                } else {
                    String message;
                    switch (errCode) {
                        case -2:
                            message = "授权被拒绝";
                            break;
                        case -1:
                            message = "用户取消授权";
                            break;
                        default:
                            message = "授权失败，错误码: " + errCode;
                            break;
                    }
                    ToolUtil.showTip(mContext, message);
                }
                // 注销广播接收器
                unregisterWechatBindingReceiver();
            }
        };

        // 注册广播接收器
        IntentFilter filter = new IntentFilter("com.ixlezo.lzmj.WECHAT_LOGIN_CALLBACK");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, and the sender must
        // use this exact action string.
        mContext.registerReceiver(wechatBindingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 注销微信绑定广播接收器
     */
    private void unregisterWechatBindingReceiver() {
        // The null check makes repeated calls harmless; the field is cleared only if unregistering
        // succeeds, so after an exception it still holds the old receiver.
        if (wechatBindingReceiver != null) {
            try {
                mContext.unregisterReceiver(wechatBindingReceiver);
                wechatBindingReceiver = null;
            } catch (Exception e) {
                Log.e(TAG, "注销广播接收器失败", e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the receiver before super.onDestroy keeps an auth callback from reaching a
        // destroyed screen.
        unregisterWechatBindingReceiver();
        super.onDestroy();
    }

    /**
     * 调用微信绑定接口
     */
    private void postWechatBinding(String code, String mobile) {
        // Loading is shown here and hidden in both onResponse and onFailure.
        showLoading();
        NetWorkManager.getRequest().postWechatBinding(
                NetWorkManager.getToken(),
                code,
                mobile
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideDialogLoading();
                String result = response.body();
                if (result != null && !result.isEmpty()) {
                    Log.d(TAG, "微信绑定响应");
                    try {
                        // This uses org.json, whose getString and getJSONObject throw
                        // JSONException on missing keys; the catch below turns those into a
                        // parse-failure tip.
                        org.json.JSONObject resultObj = new org.json.JSONObject(result);
                        String code = resultObj.getString("code");
                        String msg = resultObj.getString("msg");
                        if ("200".equals(code)) {
                            // 绑定成功
                            ToolUtil.showTip(mContext, "绑定成功");
                            // 更新token
                            org.json.JSONObject dataObj = resultObj.getJSONObject("data");
                            String token = dataObj.getString("token");
                            AccountInfo.setToken(token);
                            JSONArray guardPayRuleIds = new JSONArray();
                            guardPayRuleIds.add("1");
                            JSONObject object = new JSONObject();
                            object.put("autoRenew", "1");
                            object.put("guardPayRuleIds", guardPayRuleIds);
                            object.put("payMethod", "0");
                            object.put("preferential", "0");
                            // A successful binding goes straight on to the same claim the
                            // already-bound path sends, so the user does not tap again.
                            postRecordByServiceUser(object);
                        } else {
                            ToolUtil.showTip(mContext, msg);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "JSON解析错误: " + e.getMessage());
                        e.printStackTrace();
                        ToolUtil.showTip(mContext, "数据解析失败");
                    }
                } else {
                    // A null or empty body is treated as a server error rather than parsed.
                    Log.e(TAG, "微信绑定响应体为空");
                    ToolUtil.showTip(mContext, "服务器响应异常");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialogLoading();
                // Network failures log the cause and show a generic tip; the receiver is already
                // unregistered by this point, so the user must tap again to retry.
                Log.e(TAG, "微信绑定网络请求失败: " + t.getMessage());
                t.printStackTrace();
                ToolUtil.showTip(mContext, "网络请求失败");
            }
        });
    }
}
