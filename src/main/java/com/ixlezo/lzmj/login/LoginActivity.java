/*
 * Drives the login screen: phone number plus SMS code, or a WeChat authorization whose result
 * comes back by broadcast, both gated by the agreementState consent flag. On start, initView wires
 * the clicks, registers the WeChat receiver and prefills the saved phone. initData then asks the
 * server for a newer app version and, on API 23 and above, shows the consent dialog, whose agree
 * button sets agreementState to 2. A successful login from either path stores the token through
 * AccountInfo and calls initializeData, which fetches the user profile, opens HomeActivity or
 * RegisterActivity and then finishes. Network replies are JSON strings with code, msg and data
 * fields, and only code "200" counts as success.
 */
package com.ixlezo.lzmj.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.MyApplocation;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityLoginBinding;
import com.ixlezo.lzmj.home.activity.HomeActivity;
import com.ixlezo.lzmj.home.bean.GetUserInfo;
import com.ixlezo.lzmj.home.bean.UserInfoBean;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.net.Request;
import com.ixlezo.lzmj.utils.ToolUtil;
import com.ixlezo.lzmj.utils.UpAppProgressDialog;
import com.ixlezo.lzmj.utils.WeChatUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles every click itself through onClick; initView registers it on nine views, which onClick
 * tells apart by id.
 */
public class LoginActivity extends BaseActivity<ActivityLoginBinding> implements View.OnClickListener {
    String token = "";
    /**
     * Consent flag: 1 means not agreed and 2 means agreed. Both tv_login and wechatLogin refuse to
     * continue while it is 1. It becomes 2 through the dialog's agree button or a toggle of rbNan
     * or tvComment.
     */
    int agreementState = 1;
    /**
     * Countdown for the resend button. It is created on the first successful code request and
     * reused afterwards; onDestroy cancels it so no tick touches the views after the activity is
     * gone.
     */
    private MyCount mTimeCount;
    /**
     * Listener for the WeChat authorization broadcast, kept in a field so onDestroy can unregister
     * it.
     */
    private BroadcastReceiver wechatLoginReceiver;
    private static final String TAG = "LoginActivity";

    @Override
    protected void initView() {
        super.initView();
        viewBinding.tvCode.setOnClickListener(this);
        viewBinding.tvLogin.setOnClickListener(this);
        viewBinding.tvRegister.setOnClickListener(this);
        viewBinding.tvComment.setOnClickListener(this);
        viewBinding.tvText1.setOnClickListener(this);
        viewBinding.tvText2.setOnClickListener(this);
        viewBinding.tvText3.setOnClickListener(this);
        viewBinding.rbNan.setOnClickListener(this);
        viewBinding.tvVx.setOnClickListener(this);
        
        // 注册微信登录回调广播接收器
        registerWechatLoginReceiver();
        
        // Prefills the phone field with the number saved under KEY_PHONE after the last successful
        // SMS login; an empty stored value leaves the field untouched.
        if (!AccountInfo.getSubject("KEY_PHONE").equals(""))
            viewBinding.edPhone.setText(AccountInfo.getSubject("KEY_PHONE"));
    }

    @Override
    protected void initData() {
        super.initData();
        // This only enqueues the request; the update dialog, if any, appears later when the reply
        // arrives, after showdialogs has already run.
        getVersion();
        // The consent dialog appears only on API 23 and above. Below that, agreementState stays 1
        // until the user taps rbNan or tvComment.
        if (Build.VERSION.SDK_INT >= 23) {
            showdialogs();
        }
    }

    @Override
    public void onClick(View v) {
        // A click that ToolUtil.isFastClick flags is dropped for every view, before any id check.
        if (ToolUtil.isFastClick()) {
            return;
        }
        // SMS code request: the phone must be non-empty, pass ToolUtil.isValidPhoneNumber and be
        // exactly 11 characters, checked in that order so the first failing rule picks the tip.
        if (v.getId() == R.id.tv_code) {
            if (viewBinding.edPhone.getText().toString().length() == 0) {
                ToolUtil.showTip(mContext, "请输入手机号");
                return;
            }
            // 验证手机号格式
            if (!ToolUtil.isValidPhoneNumber(viewBinding.edPhone.getText().toString())) {
                ToolUtil.showTip(mContext, "请输入有效的手机号");
                return;
            }
            if (viewBinding.edPhone.getText().toString().length() != 11) {
                ToolUtil.showTip(mContext, "请正确输入手机号");
                return;
            }
            postCode();
        } else if (v.getId() == R.id.tv_login) {
            // Login checks consent first, then the same three phone rules as tv_code, then a
            // non-empty code of exactly 6 characters; e.g. a 5-digit code stops at the length
            // check with a tip.
            if (agreementState == 1) {
                ToolUtil.showTip(mContext, "请选择并同意协议");
                return;
            }
            if (viewBinding.edPhone.getText().toString().length() == 0) {
                ToolUtil.showTip(mContext, "请输入手机号");
                return;
            }
            // 验证手机号格式
            if (!ToolUtil.isValidPhoneNumber(viewBinding.edPhone.getText().toString())) {
                ToolUtil.showTip(mContext, "请输入有效的手机号");
                return;
            }
            if (viewBinding.edPhone.getText().toString().length() != 11) {
                ToolUtil.showTip(mContext, "请正确输入手机号");
                return;
            }
            if (viewBinding.edCode.getText().toString().length() == 0) {
                ToolUtil.showTip(mContext, "请输入验证码");
                return;
            }
            if (viewBinding.edCode.getText().toString().length() != 6) {
                ToolUtil.showTip(mContext, "请正确输入验证码");
                return;
            }
            
            postLogin();
            
        } else if (v.getId() == R.id.tv_register) {
            startActivity(new Intent(mContext, RegisterActivity.class));
        }

        // A second if chain. View ids are distinct, so at most one branch across both chains runs
        // per click. The three text links open WebAgreementActivity with a key and title map, the
        // same keys the consent dialog's spans pass.
        if (v.getId() == R.id.tv_text1) {
            Map<String, Object> map = new HashMap<>();
            map.put("key", "service.agreement");
            map.put("title", "用户协议");
            startActivity(WebAgreementActivity.class, map);
        } else if (v.getId() == R.id.tv_text2) {
            Map<String, Object> map = new HashMap<>();
            map.put("key", "privacy.agreement");
            map.put("title", "隐私政策");
            startActivity(WebAgreementActivity.class, map);
        } else if (v.getId() == R.id.tv_text3) {
            Map<String, Object> map = new HashMap<>();
            map.put("key", "guardian.instructions");
            map.put("title", "守护说明");
            startActivity(WebAgreementActivity.class, map);
        } else if (v.getId() == R.id.rb_nan || v.getId() == R.id.tv_comment) {
            // Toggles the agreement and sets rbNan's checked state explicitly to match
            // agreementState.
            if (agreementState == 2) {

                agreementState = 1;
                viewBinding.rbNan.setChecked(false);
                
            } else {
                agreementState = 2;
                viewBinding.rbNan.setChecked(true);
                
            }
        } else if (v.getId() == R.id.tv_vx) {
            // wechatLogin repeats the consent check itself, so this branch needs no gate here.
            wechatLogin();
        }
    }


    /**
     * Sends the phone and code through Request.postLogin and handles the reply on the Retrofit
     * callback.
     */
    private void postLogin() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", viewBinding.edCode.getText().toString());
            obj.put("mobile", viewBinding.edPhone.getText().toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Request request = NetWorkManager.getRequestRecord();
        // A null Request stops here with a retry tip, and no request is made.
        if (request == null) {
            ToolUtil.showTip(mContext, "网络初始化失败，请重试");
            return;
        }
        
        // The request sends trimmed text, whereas the KEY_PHONE value saved on success is the
        // untrimmed field text.
        Call<String> call = request.postLogin(viewBinding.edPhone.getText().toString().trim(), viewBinding.edCode.getText().toString().trim());
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                
                // A null body covers an empty reply and also a non-2xx status, since Retrofit
                // leaves body() null for unsuccessful responses.
                if (result == null || result.isEmpty()) {
                    Log.e("RetrofitLog", "响应体为空");
                    ToolUtil.showTip(mContext, "服务器响应异常");
                    return;
                }
                
                // 响应中含有登录令牌，只记录状态码
                Log.e("RetrofitLog", "code: " + response.code());
                try {
                    JSONObject object = new JSONObject(result);
                    // getString turns a numeric code into text, so both 200 and "200" match. A
                    // missing code or msg throws and lands in the parse-error tip, even when data
                    // holds a token.
                    String code = object.getString("code");
                    String msg = object.getString("msg");
                    if ("200".equals(code)){
                        JSONObject data = object.getJSONObject("data");
                        // The token is stored before initializeData runs its profile request.
                        AccountInfo.setToken(data.getString("token"));
                        // setSubject takes the value first and the key second; initView reads this
                        // key back to prefill the phone.
                        AccountInfo.setSubject(viewBinding.edPhone.getText().toString(), "KEY_PHONE");
                        Log.d("LoginActivity", "登录成功，现在初始化定位功能");
                        // MyApplocation.init runs only on this SMS path; the WeChat success path
                        // stores the token and goes straight to initializeData.
                        MyApplocation.init();
                        
                        initializeData();
                    } else {
                        // The server's no-login-permission message is shown as an
                        // account-does-not-exist message; any other msg is shown unchanged.
                        if (msg.equals("没有登录权限")) {
                            msg = "账号不存在";
                        }
                        ToolUtil.showTip(mContext, msg);
                    }
                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                    e.printStackTrace();
                    ToolUtil.showTip(mContext, "数据解析失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("RetrofitLog", "网络请求失败: " + t.getMessage());
                t.printStackTrace();
                ToolUtil.showTip(mContext, "网络请求失败");
            }
        });
    }
    
    /**
     * Asks the server to send an SMS code to the trimmed phone; only a "200" reply starts the
     * 60-second countdown.
     */
    private void postCode() {
        
        Call<String> call = NetWorkManager.getRequestRecord().postCode(viewBinding.edPhone.getText().toString().trim());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                
                if (result == null || result.isEmpty()) {
                    Log.e("RetrofitLog", "响应体为空");
                    ToolUtil.showTip(mContext, "服务器响应异常");
                    return;
                }
                
                Log.e("RetrofitLog", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    String msg = object.getString("msg");
                    if ("200".equals(code)){
                        // The timer is built once with 60000 ms in total and 1000 ms steps, then
                        // restarted on each later success. Because the button is disabled during
                        // ticks, a new request normally has to wait for onFinish.
                        if (mTimeCount == null) {
                            mTimeCount = new MyCount(60000, 1000);
                        }
                        mTimeCount.start();
                        ToolUtil.showTip(mContext, "验证码已发送");
                    } else {
                        ToolUtil.showTip(mContext, msg);
                    }
                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                    e.printStackTrace();
                    ToolUtil.showTip(mContext, "数据解析失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("RetrofitLog", "网络请求失败: " + t.getMessage());
                t.printStackTrace();
                ToolUtil.showTip(mContext, "网络请求失败");
            }


        });

    }


    /*
     * 定义一个倒计时的内部类
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // onFinish re-enables the button with a resend label, while onTick disables it on
            // every step, so it stays locked for the whole run.
            viewBinding.tvCode.setEnabled(true);//重新获得点击
            viewBinding.tvCode.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            viewBinding.tvCode.setEnabled(false);
            // Integer division truncates: 59,400 ms left shows 59, and 900 ms left shows 0.
            viewBinding.tvCode.setText("(" + millisUntilFinished / 1000 + ")秒后重发");
        }
    }

    /**
     * Fetches the user profile after a login and routes by the alarm name. A non-empty name goes
     * to HomeActivity; a null profile, missing alarm info, or a null or empty name all go to
     * RegisterActivity.
     */
    public void initializeData() {

        GetUserInfo userInfo = new GetUserInfo();
        userInfo.GetUserApi(new GetUserInfo.UserBack() {

            @Override
            public void sucss(BaseBean<UserInfoBean> bean) {
                UserInfoBean userInfoBean = bean.getData();
                if (userInfoBean != null && userInfoBean.getUserAlarmInfo() != null) {
                    String alarmName = userInfoBean.getUserAlarmInfo().getAlarmName();
                    if (alarmName != null && !alarmName.equals("")) {
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        startActivity(intent);
                    } else {
                        startActivity(RegisterActivity.class);
                    }
                } else {
                    startActivity(RegisterActivity.class);
                }
                // finish runs after either route, so Back does not return to the login screen; on
                // error the activity stays open and shows a tip.
                finish();
            }

            @Override
            public void erry(String err) {
                ToolUtil.showTip(mContext, err);
            }
        });

    }

    /**
     * Asks the server for the latest Android release. Empty bodies, parse errors and network
     * failures are ignored without a tip, while a non-200 reply shows msg.
     */
    private void getVersion() {
        Request request = NetWorkManager.getRequestRecord();
        Call<String> call = request.postInfoAndroid();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (result == null || result.isEmpty()) {
                    return;
                }
                Log.e("RetrofitLog", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String msg = obj.getString("msg");
                    if (code.equals("200")) {
                        JSONObject object = obj.getJSONObject("data");
                        versionDialog(object);
                    }else{
                        ToolUtil.showTip(mContext,msg);
                    }
                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    /**
     * The opt getters return defaults for missing keys. An absent versionCode becomes 0, which is
     * never greater than the current code, so no dialog appears.
     */
    public void versionDialog(JSONObject object) {
        // 从服务器数据中获取版本信息
        String downloadUrl = object.optString("downloadUrl");
        boolean forceUpdate = object.optBoolean("forceUpdate");
        String versionName = object.optString("versionName");
        int versionCode = object.optInt("versionCode");
        String updateContent = object.optString("updateContent");
        long fileSize = object.optLong("fileSize");

        // 获取当前APP版本号
        int currentVersionCode = getCurrentVersionCode();

        Log.e("VersionCheck", "当前版本: " + currentVersionCode + ", 服务器版本: " + versionCode);

        // 比较版本号
        if (versionCode > currentVersionCode) {
            // 有新版本，弹出更新对话框
            long size = fileSize > 0 ? fileSize : 0;

            // Example: server versionCode 12 against installed 11 opens this dialog, and a
            // negative fileSize is passed as 0. The dialog receives tvLogin as its view argument,
            // and its item callback does nothing here.
            new UpAppProgressDialog(mContext,
                    viewBinding.tvLogin,
                    true,
                    forceUpdate,
                    downloadUrl,
                    updateContent,
                    versionName,
                    size,
                    new UpAppProgressDialog.ItemOnClickListener() {
                        @Override
                        public void item(String text) {
                        }
                    });
        } else {
            Log.e("VersionCheck", "已是最新版本，无需更新");
        }
    }

    /**
     * 获取当前APP版本号
     * @return 版本号
     */
    private int getCurrentVersionCode() {
        // Reads versionCode from the installed package info. Any failure returns 0, and then every
        // server versionCode above 0 offers an update.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    private void initLocationManagerAfterConsent() {
        try {
            // 获取定位管理器，这会触发定位管理器的初始化
            MyApplocation.getLocationManager();
            Log.d("LoginActivity", "定位管理器初始化完成");
        } catch (Exception e) {
            Log.e("LoginActivity", "定位管理器初始化失败", e);
        }
    }

    /**
     * Builds the consent dialog: three string resources joined into one text, clickable spans on
     * each agreement title, and agree and disagree buttons as the only ways out.
     */
    public void showdialogs() {

        Log.e("PrivacyDialog", "------点击隐私政策的相关操作------");

        String des1 = getString(R.string.dialog_context1);
        String des2 = getString(R.string.dialog_context2);
        String des3 = getString(R.string.dialog_context3);
        // Each "&" becomes three spaces, so each paragraph starts with six; e.g. "&&Hi" turns into
        // six spaces followed by "Hi". Any "&" inside the resources is replaced as well.
        String disstr = ("&&" + des1 + "\n\n" + "&&" + des2 + "\n\n" + "&&" + des3).replace("&", "   ");
        View view = LayoutInflater.from(getApplication()).inflate(R.layout.dialog_yinsi, null);
        // Stored in the dialog field so the button listeners below can dismiss it.
        dialog = new Dialog(LoginActivity.this, R.style.dialogss);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        TextView mTv_disDia = (TextView) dialog.findViewById(R.id.mTv_disDia);
        TextView mTv_agreeDia = (TextView) dialog.findViewById(R.id.mTv_agreeDia);
        TextView mTv_context = (TextView) dialog.findViewById(R.id.mTv_context);
        SpannableString spannableString = new SpannableString(disstr);
        // Spans every occurrence of the title: after a match, index moves past its 6 characters
        // and indexOf searches on from there until it returns -1.
        int index = 0;
        while (true) {
            index = disstr.indexOf("《用户协议》", index);
            if (index > -1) {
                spannableString.setSpan(
                        new ToolUtil.QMUITouchableSpan(
                                ContextCompat.getColor(mContext, R.color.cFD6D21),
                                ContextCompat.getColor(mContext, R.color.cFD6D21),
                                ContextCompat.getColor(mContext, R.color.white),
                                ContextCompat.getColor(mContext, R.color.white)
                        ) {
                            @Override
                            public void onSpanClick(View widget) {
                                Log.e("PrivacyDialog", "------点击用户协议的相关操作------");
                                Map<String,Object> map = new HashMap<>();
                                map.put("key","service.agreement");
                                map.put("title","用户协议");
                                startActivity(WebAgreementActivity.class,map);
                            }
                        },
                        index,
                        index + 6,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
                index += 6;
            } else {
                break;
            }
        }

        // index is reset to 0 so each title is searched across the whole text.
        index = 0;
        while (true) {
            index = disstr.indexOf("《隐私政策》", index);
            if (index > -1) {
                spannableString.setSpan(new ToolUtil.QMUITouchableSpan(ContextCompat.getColor(mContext, R.color.cFD6D21),
                        ContextCompat.getColor(mContext, R.color.cFD6D21),
                        ContextCompat.getColor(mContext, R.color.white),
                        ContextCompat.getColor(mContext, R.color.white)
                ) {
                    @Override
                    public void onSpanClick(View widget) {
                        Map<String,Object> map = new HashMap<>();
                        map.put("key","privacy.agreement");
                        map.put("title","隐私政策");
                        startActivity(WebAgreementActivity.class,map);
                    }
                }, index, index + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                index += 6;
            } else {
                break;
            }
        }

        index = 0;
        while (true) {
            // This title is 8 characters long, which gives the 8 in both the span end and the
            // step.
            index = disstr.indexOf("《手机守护说明》", index);
            if (index > -1) {
                spannableString.setSpan(new ToolUtil.QMUITouchableSpan(ContextCompat.getColor(mContext, R.color.cFD6D21),
                        ContextCompat.getColor(mContext, R.color.cFD6D21),
                        ContextCompat.getColor(mContext, R.color.white),
                        ContextCompat.getColor(mContext, R.color.white)
                ) {
                    @Override
                    public void onSpanClick(View widget) {
                        Map<String,Object> map = new HashMap<>();
                        map.put("key","guardian.instructions");
                        map.put("title","守护说明");
                        startActivity(WebAgreementActivity.class,map);
                    }
                }, index, index + 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                index += 8;
            } else {
                break;
            }
        }

        // Setting LinkMovementMethod on the next line is what lets taps on the spans reach
        // onSpanClick.
        mTv_context.setText(spannableString);
        // 启用点击监听
        mTv_context.setMovementMethod(LinkMovementMethod.getInstance());

        // 隐私同意接口
        mTv_agreeDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records consent as true, while the disagree button records false.
                AccountInfo.setIsfirst(true);
                // This unlocks both login paths and ticks rbNan to match.
                agreementState = 2;
                viewBinding.rbNan.setChecked(true);

                dialog.dismiss();

                Log.d("LoginActivity", "用户已同意隐私政策，将在登录后初始化定位功能");
            }
        });


        // 拒绝接口
        mTv_disDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing records false and closes the whole login screen, not just the dialog.
                AccountInfo.setIsfirst(false);
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes Back key events with a zero repeat count, so a normal Back press does
                // not close the dialog; with setCanceledOnTouchOutside(false), only the two
                // buttons dismiss it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 注册微信登录回调广播接收器
     */
    private void registerWechatLoginReceiver() {
        // Reacts only to the WeChat callback action, reading the result from the wechat_err_code
        // and wechat_code extras.
        wechatLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.ixlezo.lzmj.WECHAT_LOGIN_CALLBACK".equals(intent.getAction())) {
                    // 获取微信授权结果
                    int errCode = intent.getIntExtra("wechat_err_code", -1);
                    
                    // errCode 0 means success and carries the code. A missing wechat_err_code
                    // extra defaults to -1, which the switch below reports as a cancelled
                    // authorization.
                    if (errCode == 0) {
                        // 授权成功
                        String code = intent.getStringExtra("wechat_code");
                        Log.d("LoginActivity", "收到微信授权code");
                        
                        // 调用后台接口进行微信登录
                        postWechatLogin(code);
                    } else {
                        // 授权失败
                        String errorMsg = "";
                        // Maps -1 and -2 to fixed messages; any other code, e.g. -4, gives the
                        // generic message ending in that number.
                        switch (errCode) {
                            case -1:
                                errorMsg = "用户取消授权";
                                break;
                            case -2:
                                errorMsg = "授权被拒绝";
                                break;
                            default:
                                errorMsg = "授权失败，错误码: " + errCode;
                                break;
                        }
                        ToolUtil.showTip(mContext, errorMsg);
                    }
                }
            }
        };
        
        // 注册广播接收器
        IntentFilter filter = new IntentFilter("com.ixlezo.lzmj.WECHAT_LOGIN_CALLBACK");
        // RECEIVER_NOT_EXPORTED keeps this receiver from getting the action from other apps; it
        // stays registered until onDestroy.
        registerReceiver(wechatLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 微信登录方法
     */
    private void wechatLogin() {
        // 检查用户是否同意协议
        if (agreementState == 1) {
            // Same consent gate as tv_login, checked before any WeChat setup.
            ToolUtil.showTip(mContext, "请选择并同意协议");
            return;
        }
        
        // 初始化微信API
        WeChatUtil.initWXAPI(mContext);
        
        // 检查微信是否安装
        if (!WeChatUtil.isWXAppInstalled(mContext)) {
            ToolUtil.showTip(mContext, "请先安装微信");
            return;
        }
        
        // 发起微信授权请求
        boolean success = WeChatUtil.sendAuthRequest(mContext);
        
        // A successful send only launches authorization; the outcome arrives later through
        // wechatLoginReceiver, not as this return value.
        if (!success) {
            ToolUtil.showTip(mContext, "微信授权请求失败");
        }
    }

    /**
     * 微信登录接口调用
     */
    private void postWechatLogin(String code) {
        // The outer catch covers exceptions while building or enqueuing the call, such as a null
        // Request; reply errors are handled in the callbacks.
        try {
            Request request = NetWorkManager.getRequestRecord();

            Call<String> call = request.postWechatLogin(code);

            
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String result = response.body();
                    
                    if (result == null || result.isEmpty()) {
                        Log.e("LoginActivity", "微信登录响应体为空");
                        ToolUtil.showTip(mContext, "服务器响应异常");
                        return;
                    }
                    
                    // 响应中含有登录令牌，只记录状态码
                    Log.d("LoginActivity", "微信登录响应: " + response.code());
                    try {
                        JSONObject object = new JSONObject(result);
                        String code = object.getString("code");
                        String msg = object.getString("msg");
                        
                        // Same "200" rule as postLogin; on success only the token is stored before
                        // initializeData routes the user.
                        if ("200".equals(code)){
                            JSONObject data = object.getJSONObject("data");
                            AccountInfo.setToken(data.getString("token"));
                            
                            initializeData();
                        } else {
                            ToolUtil.showTip(mContext, msg);
                        }
                    } catch (JSONException e) {
                        Log.e("LoginActivity", "JSON解析错误: " + e.getMessage());
                        e.printStackTrace();
                        ToolUtil.showTip(mContext, "数据解析失败");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("LoginActivity", "微信登录网络请求失败: " + t.getMessage());
                    t.printStackTrace();
                    ToolUtil.showTip(mContext, "网络请求失败");
                }
            });
        } catch (Exception e) {
            Log.e("LoginActivity", "构造微信登录请求异常", e);
            ToolUtil.showTip(mContext, "请求异常");
        }
    }
    
    @Override
    protected void onDestroy() {
        // Cancels the countdown and unregisters the receiver; nulling the field means a repeated
        // call will not unregister it twice.
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        // 取消注册广播接收器
        if (wechatLoginReceiver != null) {
            unregisterReceiver(wechatLoginReceiver);
            wechatLoginReceiver = null;
        }
    }


}
