/*
 * Account-settings screen that sends row taps to other screens and confirms logout and account
 * cancellation in dialogs. It also binds WeChat and shows status labels fetched from the server.
 * On every resume it reloads the user (WeChat-bound label, resident rescuer status) and queries
 * the community for the current location. Only when a community comes back does it show the
 * volunteer row, store communityId and fetch the relief record status. Binding runs in this order:
 * toWXLogin checks WeChat and the mobile number, then sendAuthRequest, then a one-shot broadcast
 * receiver, then postWechatBinding, which saves the new token and calls initializeData.
 * communityId and wechatBindingReceiver are the state shared between these steps.
 */
package com.ixlezo.lzmj.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityAccountBinding;
import com.ixlezo.lzmj.home.activity.PublicWelfareActivity;
import com.ixlezo.lzmj.home.bean.Event;
import com.ixlezo.lzmj.home.bean.GetUserInfo;
import com.ixlezo.lzmj.home.bean.UserInfoBean;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.ToolUtil;
import com.ixlezo.lzmj.utils.WeChatUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity<ActivityAccountBinding> implements View.OnClickListener {
    
    private static final String TAG = "AccountActivity";

    /**
     * Text of the data value from the last getOpenVolunteer response that had one. It starts empty
     * and is only overwritten when a non-empty community comes back, and the volunteer row passes
     * it to VolunteerActivity.
     */
    String communityId = "";

    // 微信绑定相关变量
    private BroadcastReceiver wechatBindingReceiver;

    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("账户设置");
        // Each row registered here is handled in onClick, which branches on the view id. A row
        // added to the layout but not registered here never reaches it.
        viewBinding.layInformation.setOnClickListener(this);
        viewBinding.layPopw.setOnClickListener(this);
        viewBinding.layAgreement.setOnClickListener(this);
        viewBinding.layContact.setOnClickListener(this);
        viewBinding.layVersion.setOnClickListener(this);
        viewBinding.tvSubmit.setOnClickListener(this);
        viewBinding.layCance.setOnClickListener(this);
        viewBinding.layVx.setOnClickListener(this);
        viewBinding.layVolunteer.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        try {
            // Flag 0 asks for no extra package details, since only versionName is shown. If the
            // lookup throws NameNotFoundException, the label falls back to the fixed text 1.0.0.
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            viewBinding.tvVersion.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            viewBinding.tvVersion.setText("1.0.0");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both refreshes run on every resume, not only on first creation, so statuses changed in
        // screens opened from here appear when the user returns. The two requests are independent
        // and may finish in either order.
        initializeData();
        getOpenVolunteer();

    }
    
    /**
     * 点击事件分发方法
     * 
     * 该方法作为AccountActivity页面的统一点击事件处理入口，
     * 根据不同的控件ID分发到相应的处理方法中。
     * 
     * @param v 被点击的View对象
     */
    @Override
    public void onClick(View v) {
        // A click whose id matches none of the branches below does nothing.
        int viewId = v.getId();
        
        // 处理用户信息点击事件
        if (viewId == R.id.lay_information) {
            handleInformationClick();
        } 
        // 处理公益点击事件
        else if (viewId == R.id.lay_popw) {
            handlePopwClick();
        } 
        // 处理协议点击事件
        else if (viewId == R.id.lay_agreement) {
            handleAgreementClick();
        } 
        // 处理联系客服点击事件
        else if (viewId == R.id.lay_contact) {
            handleContactClick();
        }
         // 志愿者招募
        else if (viewId == R.id.lay_volunteer) {
            // The volunteer row is only made visible after getOpenVolunteer found a community, so
            // communityId normally holds that community's id here. It is sent under the key
            // communityId.
            Map<String,Object> map = new HashMap<>();
            map.put("communityId",communityId);
            startActivity(VolunteerActivity.class,map);
        }
        // 处理退出登录点击事件
        else if (viewId == R.id.tv_submit) {
            // Only the no-argument onClick confirms. Logout itself is an ExitLogin event posted on
            // EventBus for its subscribers, after which this screen closes.
            showDialog("温馨提示", "确定退出账号？", "", "text", new onDialogClick() {
                @Override
                public void onClick(String inputContent) {

                }

                @Override
                public void onClick() {
                    EventBus.getDefault().post(new Event(AppConfig.ExitLogin));
                    finish();
                }
            });

        //    登出
        } 
        // 处理注销账号点击事件
        else if (viewId == R.id.lay_cance) {
            showDialog("温馨提示", "确认注销账号嘛？", "", "text", new onDialogClick() {
                @Override
                public void onClick(String inputContent) {

                }

                @Override
                public void onClick() {
                    // Nothing changes locally until the server answers. On code 200, getCancelUser
                    // posts the same ExitLogin event as logout and closes the screen.
                    getCancelUser();
                }
            });
        } 
        // 处理微信绑定点击事件
        else if (viewId == R.id.lay_vx) {
            // A non-null, non-empty unionId counts as already bound, the same rule initializeData
            // uses for the label, so no auth flow starts for a bound account.
            if (AccountInfo.getUserInfoBean().getUnionId() != null && !AccountInfo.getUserInfoBean().getUnionId().equals("")) {
                ToolUtil.showTip(mContext,"已绑定微信");
            } else {
                showDialog("绑定提醒", "确认绑微信吗？", "", "text", new onDialogClick() {
                    @Override
                    public void onClick(String inputContent) {

                    }

                    @Override
                    public void onClick() {
                        toWXLogin();
                    }
                });
            }
        }
    }
    
    /**
     * 处理用户信息点击事件
     * 当用户点击用户信息按钮时，跳转到用户信息页面
     */
    private void handleInformationClick() {
        startActivity(UserInformationActivity.class);
    }
    
    /**
     * 处理公益点击事件
     * 当用户点击公益入口时，跳转到公益页面
     */
    private void handlePopwClick() {
        startActivity(PublicWelfareActivity.class);
    }
    
    /**
     * 处理协议点击事件
     * 当用户点击协议按钮时，跳转到协议管理页面
     */
    private void handleAgreementClick() {
        startActivity(AgreementManagementActivity.class);
    }
    
    /**
     * 处理联系客服按钮点击事件
     * 
     * 当用户点击联系客服按钮时，启动微信小程序进行客服联系
     * 此方法仅负责分发到具体的小程序启动逻辑
     */
    private void handleContactClick() {
        launchMiniProgramCustomerService();
    }
    
    /**
     * 启动微信小程序进行客服联系
     * 
     * 检查流程：
     * 1. 初始化微信API实例
     * 2. 检查微信客户端是否已安装
     * 3. 检查微信版本是否支持小程序功能
     * 4. 执行小程序跳转操作
     */
    private void launchMiniProgramCustomerService() {
        // 初始化微信API实例
        WeChatUtil.initWXAPI(mContext);
        
        // 检查微信客户端是否已安装
        if (!WeChatUtil.isWXAppInstalled(mContext)) {
            Log.w(TAG, "微信未安装");
            Toast.makeText(mContext, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 检查微信版本是否支持小程序功能
        if (!WeChatUtil.isWXAppSupportMiniProgram(mContext)) {
            Log.w(TAG, "微信版本过低，不支持小程序");
            Toast.makeText(mContext, "微信版本过低，请升级到最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 小程序跳转参数
        String miniProgramId = "YOUR_MINI_PROGRAM_ORIGINAL_ID";  // 小程序原始ID
        // The path is the page to open inside the mini program. Both values go to
        // launchMiniProgramWithPath, which first rejects a blank id and then repeats the install
        // and version checks made above.
        String customerServicePath = "pages/tabs/mine/mine";  // 客服页面路径

        // 跳转到指定小程序配置页面
        AccountActivity.this.launchMiniProgramWithPath(miniProgramId, customerServicePath);
    }
    
    /**
     * 微信绑定授权方法
     * 用户确认绑定微信后调用此方法，启动微信授权流程
     */
    private void toWXLogin() {
        // 初始化微信API实例
        WeChatUtil.initWXAPI(mContext);

        // 检查微信客户端是否已安装
        if (!WeChatUtil.isWXAppInstalled(mContext)) {
            ToolUtil.showTip(mContext, "请先安装微信");
            return;
        }

        // 检查微信是否支持小程序
        if (!WeChatUtil.isWXAppSupportMiniProgram(mContext)) {
            ToolUtil.showTip(mContext, "微信版本过低，请升级到最新版本");
            return;
        }

        // 获取当前用户信息
        String userMobile = getCurrentUserMobile();
        // The mobile number is resolved before any auth request is sent, because the receiver
        // registered below captures it for the later binding call. Without it the flow stops here
        // and nothing is registered.
        if (userMobile == null || userMobile.isEmpty()) {
            ToolUtil.showTip(mContext, "获取用户信息失败，请稍后重试");
            return;
        }

        // 发送微信授权请求
        boolean success = WeChatUtil.sendAuthRequest(mContext);
        // The receiver is registered only when sendAuthRequest returns true. A false result leaves
        // no receiver waiting for a callback.
        if (success) {
            // 注册广播接收器接收微信授权回调
            registerWechatBindingReceiver(userMobile);
        } else {
            ToolUtil.showTip(mContext, "微信授权请求失败");
        }
    }

    /**
     * 获取当前用户的手机号
     */
    private String getCurrentUserMobile() {
        // 从用户信息中获取手机号
        UserInfoBean userInfo = AccountInfo.getUserInfoBean();
        // The cached user bean's mobile is used first, and the locally stored KEY_PHONE subject
        // only as a fallback. If both are null or empty the method returns null, which toWXLogin
        // treats as failure.
        if (userInfo != null) {
            String mobile = userInfo.getUserMobile();
            if (mobile != null && !mobile.isEmpty()) {
                return mobile;
            }
        }

        // 如果用户信息中没有手机号，尝试从本地保存的信息获取
        String spMobile = AccountInfo.getSubject("KEY_PHONE");
        if (spMobile != null && !spMobile.isEmpty()) {
            return spMobile;
        }

        return null;
    }

    /**
     * 注册微信绑定广播接收器
     */
    private void registerWechatBindingReceiver(String userMobile) {
        // Any earlier receiver is removed first, so at most one binding listener exists at a time
        // and repeated taps replace receivers instead of stacking them.
        unregisterWechatBindingReceiver();
        wechatBindingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing wechat_err_code extra reads as -1, which the switch below reports with
                // the user-cancelled message. Only 0 leads to the binding request. In either case
                // the receiver then unregisters itself, so each registration handles a single
                // callback.
                int errCode = intent.getIntExtra("wechat_err_code", -1);

                if (errCode == 0) {
                    String code = intent.getStringExtra("wechat_code");
                    Log.d(TAG, "收到微信授权code");

                    // 调用绑定接口
                    postWechatBinding(code, userMobile);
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

                // 清理接收器
                unregisterWechatBindingReceiver();
            }
        };

        // 注册广播接收器
        IntentFilter filter = new IntentFilter("com.ixlezo.lzmj.WECHAT_LOGIN_CALLBACK");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so the callback must be sent
        // from inside this app with this exact action string.
        mContext.registerReceiver(wechatBindingReceiver, filter,
                Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 注销微信绑定广播接收器
     */
    private void unregisterWechatBindingReceiver() {
        // The field is nulled only after a successful unregister. That lets the calls from
        // onReceive and onDestroy both run without unregistering the same receiver twice. If
        // unregisterReceiver throws, the error is logged and the reference is kept.
        if (wechatBindingReceiver != null) {
            try {
                mContext.unregisterReceiver(wechatBindingReceiver);
                wechatBindingReceiver = null;
            } catch (Exception e) {
                Log.e(TAG, "注销广播接收器失败", e);
            }
        }
    }
    
    /**
     * 发送微信绑定请求
     */
    private void postWechatBinding(String authCode, String userMobile) {
        // The loading indicator is hidden at the start of both the response and failure callbacks,
        // before any early return, so no path leaves it showing.
        showLoading();

        retrofit2.Call<String> call = NetWorkManager.getRequest().postWechatBinding(
                NetWorkManager.getToken(),
                authCode,
                userMobile
        );

        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                hideDialogLoading();

                String result = response.body();
                if (result == null || result.isEmpty()) {
                    Log.e(TAG, "微信绑定响应体为空");
                    ToolUtil.showTip(mContext, "服务器响应异常");
                    return;
                }

                Log.d(TAG, "收到微信绑定响应");

                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");

                    // On code 200 the token from the data object replaces the stored token.
                    // initializeData then fetches the user again so the WeChat label can switch to
                    // bound. Any other code shows the server's msg.
                    if ("200".equals(code)) {
                        ToolUtil.showTip(mContext, "绑定成功");
                        org.json.JSONObject dataObject = jsonObject.getJSONObject("data");
                        String token = dataObject.getString("token");
                        AccountInfo.setToken(token);

                        initializeData();
                    } else {
                        ToolUtil.showTip(mContext, msg);
                    }
                } catch (org.json.JSONException e) {
                    Log.e(TAG, "JSON解析错误: " + e.getMessage());
                    e.printStackTrace();
                    ToolUtil.showTip(mContext, "数据解析失败");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                hideDialogLoading();
                Log.e(TAG, "微信绑定网络请求失败: " + t.getMessage());
                t.printStackTrace();
                ToolUtil.showTip(mContext, "网络请求失败");
            }
        });
    }
    
    /**
     * 跳转到指定微信小程序
     */
    private void launchMiniProgramWithPath(String miniProgramId, String path) {
        // 检查小程序原始ID是否有效
        if (miniProgramId == null || miniProgramId.trim().isEmpty()) {
            Log.e(TAG, "跳转小程序失败: 小程序原始ID为空");
            Toast.makeText(mContext, "小程序配置错误，请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 初始化微信API实例
        WeChatUtil.initWXAPI(mContext);
        
        // The id is checked before the WeChat API is initialised, so a blank id fails without
        // touching WeChat. Because of trim, an id of only spaces also counts as blank.
        if (!WeChatUtil.isWXAppInstalled(mContext)) {
            Log.w(TAG, "微信未安装");
            Toast.makeText(mContext, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 检查微信版本是否支持小程序
        if (!WeChatUtil.isWXAppSupportMiniProgram(mContext)) {
            Log.w(TAG, "微信版本过低，不支持小程序");
            Toast.makeText(mContext, "微信版本过低，请升级到最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The true or false result comes from WeChatUtil. True is only logged, and false shows the
        // retry toast.
        boolean success = WeChatUtil.launchMiniProgramWithPath(mContext, miniProgramId, path);
        if (success) {
            Log.d(TAG, "成功发起跳转小程序: " + miniProgramId + ", 页面: " + path);
        } else {
            Log.e(TAG, "跳转小程序失败: " + miniProgramId);
            Toast.makeText(mContext, "跳转失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 获取用户信息并刷新微信绑定与救助员状态
     */
    public void initializeData() {
        //获取个人信息
        GetUserInfo userInfo = new GetUserInfo();
        // The success callback reads the user from AccountInfo rather than from its data argument,
        // so it depends on the cached bean being current when sucss runs. An error shows msg and
        // leaves the labels as they were.
        userInfo.GetUserApi(new GetUserInfo.UserBack() {
            @Override
            public void sucss(BaseBean<UserInfoBean> data) {
                // 检查微信绑定信息
                if (AccountInfo.getUserInfoBean().getUnionId() != null && !AccountInfo.getUserInfoBean().getUnionId().equals("")) {
                    viewBinding.tvVx.setText("已绑定");
                }else {
                    viewBinding.tvVx.setText("未绑定");
                }
                // The labels are first reset to the shown-state layout, and status 0 then swaps
                // back to the register prompt. A value outside 0 to 3 keeps the state label
                // visible with whatever text it already had, and leaves imGyr unchanged.
                viewBinding.tvGyrReg.setVisibility(View.GONE);
                viewBinding.tvGyrState.setVisibility(View.VISIBLE);
                // 常驻救助员开通状态（0未申请，1通过，2审核中，3审核不通过）
                if (AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")){
                    viewBinding.imGyr.setVisibility(View.GONE);
                    viewBinding.tvGyrReg.setVisibility(View.VISIBLE);
                    viewBinding.tvGyrState.setVisibility(View.GONE);

                }else if (AccountInfo.getUserInfoBean().getOpenRescuer().equals("1")){
                    viewBinding.tvGyrState.setText("（通过）");
                    viewBinding.imGyr.setVisibility(View.VISIBLE);

                }else if (AccountInfo.getUserInfoBean().getOpenRescuer().equals("2")){
                    viewBinding.tvGyrState.setText("（审核中）");
                    viewBinding.imGyr.setVisibility(View.VISIBLE);

                }else if (AccountInfo.getUserInfoBean().getOpenRescuer().equals("3")){
                    viewBinding.tvGyrState.setText("（审核不通过）");
                    viewBinding.imGyr.setVisibility(View.VISIBLE);

                }


            }

            @Override
            public void erry(String msg) {
                ToolUtil.showTip(mContext,msg);
            }
        });
    }
    /**
     * 注销账户
     */
    private void getCancelUser() {
        // 调用getRequest()方法创建API接口实例
        retrofit2.Call<String> call = NetWorkManager.getRequest().getCancelUser(NetWorkManager.getToken());

        // 使用enqueue()方法将API接口实例设置成异步，并通过Callback接口得到返回数据
        call.enqueue(new retrofit2.Callback<String>() {
            // A non-200 code shows the server's msg and keeps the user signed in. A body that
            // cannot be parsed as JSON is only logged, with no tip to the user.
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                // 处理返回结果
                String result = response.body();
                if (result == null) {
                    ToolUtil.showTip(mContext, "服务器响应异常");
                    return;
                }
                //使用Log.e方法输出Retrofit的打印信息，方便调试
                Log.e("RetrofitLog",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")){
                        ToolUtil.showTip(mContext,msg);
                    }else {

                        ToolUtil.showTip(mContext,"注销成功");

                        EventBus.getDefault().post(new Event(AppConfig.ExitLogin));
                        finish();

                    }

                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                }


            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                ToolUtil.showTip(mContext, "网络请求失败");
            }
        });

    }
    
    @Override
    protected void onDestroy() {
        // Removes any receiver still waiting for a WeChat callback, so it does not stay registered
        // after this activity is gone.
        super.onDestroy();
        // 清理微信绑定广播接收器
        unregisterWechatBindingReceiver();
    }

    /**
     * 查询当前位置所属社区，决定是否显示志愿者招募入口
     */
    private void getOpenVolunteer() {
        // The global coordinates are turned into text by string concatenation. For example, 30.5
        // becomes "30.5".
        String latitude = AppConfig.GLOBAL_LATITUDE + "";
        String longitude = AppConfig.GLOBAL_LONGITUDE + "";

        // 调用getRequest()方法创建API接口实例
        retrofit2.Call<String> call = NetWorkManager.getRequest().getQueryCommunity(NetWorkManager.getToken(),
                latitude,longitude);

        // 使用enqueue()方法将API接口实例设置成异步，并通过Callback接口得到返回数据
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                // 处理返回结果
                String result = response.body();
                // The volunteer row is hidden on an empty body or a non-200 code, while a network
                // failure leaves it as it was.
                if (result == null) {
                    viewBinding.layVolunteer.setVisibility(View.GONE);
                    return;
                }
                //使用Log.e方法输出Retrofit的打印信息，方便调试
                Log.e("RetrofitLog",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")){
                        viewBinding.layVolunteer.setVisibility(View.GONE);
                    }else {
                        Object obj = jsonObject.opt("data");
                        // opt returns null for a missing key, and JSON null prints as "null". Both
                        // of these, and empty text, hide the row. Otherwise the value's text
                        // becomes communityId (data 12 gives "12"), and only then is the relief
                        // record fetched, so getRecordDetails runs only when a community exists.
                        if (obj==null||obj.toString().equals("null")||obj.toString().equals("")){
                            viewBinding.layVolunteer.setVisibility(View.GONE);
                        }else {
                            viewBinding.layVolunteer.setVisibility(View.VISIBLE);
                            communityId = ""+obj;
                            getRecordDetails();
                        }

                    }

                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                }


            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
            }
        });

    }

    /**
     * 查询公益救助申请记录详情
     */
    private void getRecordDetails() {
        // 调用getRequest()方法创建API接口实例
        retrofit2.Call<String> call = NetWorkManager.getRequest().getWelfareReliefByRecordDetails(NetWorkManager.getToken());

        // 使用enqueue()方法将API接口实例设置成异步，并通过Callback接口得到返回数据
        call.enqueue(new retrofit2.Callback<String>() {
            // Unlike getOpenVolunteer, a non-200 code here shows the server's msg as a tip. An
            // empty body or a network failure leaves the relief labels untouched.
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                // 处理返回结果
                String result = response.body();
                if (result == null) {
                    return;
                }
                //使用Log.e方法输出Retrofit的打印信息，方便调试
                Log.e("RetrofitLog",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")){
                        ToolUtil.showTip(mContext,msg);
                    }else {

                        // A missing data key gives "", and JSON null counts as empty. Any other
                        // value takes the detail branch, which reads data as an object with a status field.
                        String obj = jsonObject.optString("data","");
                        if (obj==null||obj.isEmpty()||jsonObject.isNull("data")){
                            viewBinding.imZhulao.setVisibility(View.GONE);
                            viewBinding.tvZhulaoReg.setVisibility(View.VISIBLE);
                            viewBinding.tvZhulaoState.setVisibility(View.GONE);
                        }else {
                            viewBinding.imZhulao.setVisibility(View.VISIBLE);
                            viewBinding.tvZhulaoReg.setVisibility(View.GONE);
                            viewBinding.tvZhulaoState.setVisibility(View.VISIBLE);

                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            String type = jsonObject1.getString("status");
                            // Statuses 0 to 3 map to pending, second review passed, first review
                            // passed and rejected. Any other value leaves the state label visible
                            // with its previous text.
                            if (type.equals("0")){
                                viewBinding.tvZhulaoState.setText("（待审核）");
                            }else if (type.equals("1")){
                                viewBinding.tvZhulaoState.setText("（复审通过）");

                            }else if (type.equals("2")){
                                viewBinding.tvZhulaoState.setText("（初审通过）");

                            }else if (type.equals("3")){
                                viewBinding.tvZhulaoState.setText("（审核被拒）");

                            }
                        }
                    }

                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                }


            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
            }
        });

    }

}
