/*
 * Hosts the app's H5 home page in a WebView and acts as its native side. The page's requests reach
 * `handler`, which is passed to JsInterface under the name "AndroidBridge"; `handler` switches on
 * msg.what and answers by loading javascript: URLs that call window functions on the page.
 * Location goes through an ILocationManager adapter, with a 10-second poll on locationHandler that
 * runs between onResume and onPause. Guard mode needs microphone and location permission, and
 * isGuardPending carries a pending start across the system permission dialog. Start-up also
 * fetches a keyword list, version info and user info from the server; isPopupShowing and xPopup
 * together track the single help popup.
 */
package com.ixlezo.lzmj.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityHomeBinding;
import com.ixlezo.lzmj.dialog.PopupQiZhuMenu;
import com.ixlezo.lzmj.dialog.PopupTipMenu;
import com.ixlezo.lzmj.home.bean.GetUserInfo;
import com.ixlezo.lzmj.home.bean.KeyWordBean;
import com.ixlezo.lzmj.home.bean.UserInfoBean;
import com.ixlezo.lzmj.login.LoginActivity;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.net.Request;
import com.ixlezo.lzmj.utils.AudioPlayerUtil;
import com.ixlezo.lzmj.utils.ILocationManager;
import com.ixlezo.lzmj.utils.JsInterface;
import com.ixlezo.lzmj.utils.TianDiTuLocationAdapter;
import com.ixlezo.lzmj.utils.ToolUtil;
import com.ixlezo.lzmj.utils.UpAppProgressDialog;
import com.ixlezo.lzmj.utils.WeChatUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 首页
 */
public class HomeWebActivity extends BaseActivity<ActivityHomeBinding> implements ILocationManager.LocationCallback {
    private static final String TAG = "MainActivity";
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1002;
    /**
     * The only request code passed to requestPermissions here. onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    // 定位超时配置（毫秒）
    private static final long LOCATION_TIMEOUT = 30000; // 30秒
    /**
     * The help popup built by getQiuZhuDial. onResume drops it whenever isPopupShowing is false,
     * so the field and the flag must be changed together.
     */
    BasePopupView xPopup;

    // 弹窗及录音状态
    private boolean isPopupShowing = false;
    /**
     * Set to true only by startRecording, after its microphone check passes. Message 7 reports it
     * to the page, and onDestroy reads it.
     */
    private boolean isRecording = false;
    /**
     * Driven by the AudioPlayerUtil listener. It turns true when playback starts and false 1000 ms
     * after playback completes.
     */
    private boolean isAudioPlaying = false;
    /**
     * Sound sensitivity as a string. It is written both by message 12 from the page and by
     * initializeData from the server, so whichever arrives last wins.
     */
    String sensitivity = "";
    // H5页面加载状态标记
    private boolean isH5Loading = false;
    /**
     * Set in onPageStarted. onPageFinished subtracts it from the current time to get the load
     * duration it logs.
     */
    private long h5LoadStartTime = 0;

    // 守护提示是否已展示
    private boolean isTipShown = false;

    // 守护开启是否等待权限授予
    private boolean isGuardPending = false;

    // 主线程Handler
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // List
    List<KeyWordBean> KeyWordList = new ArrayList<>();
    /**
     * Replaced and filled in initView: six cancel words here and six confirm words in confirmList.
     */
    List<String> CancelList = new ArrayList<>();
    List<String> confirmList = new ArrayList<>();

    // 位置数据
    String locationStr = "";

    // 定位相关
    private ILocationManager locationManager;
    /**
     * Stays 0 until the page sends message 8. Message 9 only reports a timeout when this is
     * non-zero, so before any start request the page keeps getting an empty string.
     */
    private long locationStartTime = 0; // 定位开始时间
    /**
     * Kept apart from mainHandler so that removeCallbacks(locationRunnable) cancels only the
     * location poll and not the delayed flag resets.
     */
    private Handler locationHandler = new Handler(Looper.getMainLooper());

    // 定期位置更新任务
    private Runnable locationRunnable = new Runnable() {
        // Asks the adapter for its last known location only while fine-location permission is
        // granted. It then reposts itself 10000 ms later either way, so the loop keeps running,
        // even without permission, until removeCallbacks is called.
        @Override
        public void run() {
            // 每隔10秒更新位置
            if (locationManager != null) {
                // 检查定位权限是否已授予
                if (ContextCompat.checkSelfPermission(HomeWebActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    locationManager.getLastKnownLocation();
                } else {
                    Log.w(TAG, "定位权限未授予，无法获取位置");
                }
            }
            // 10秒后再次执行
            locationHandler.postDelayed(this, 10000);
        }
    };
    /**
     * Scratch buffer shared by the handler cases and startRecordingWithPermission. Each use resets
     * it to "javascript:" before appending a window call.
     */
    String jsUrl = "";
    /**
     * Bridge handler on the main looper, so every case may touch the WebView directly. It
     * dispatches on msg.what values 1 to 13, and any other value falls through the switch and does
     * nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    jsUrl = "javascript:";
                    // Passes the stored token to the page as a single-quoted JS string argument to
                    // window.getToken.
                    jsUrl = jsUrl + "window.getToken('" + AccountInfo.getToken() + "');";
                    viewBinding.webView.loadUrl(jsUrl);
                    break;
                case 2:
                    jsUrl = "javascript:";
                    // Passes the stored "userinfo" subject to window.getUserInfoBean in the same
                    // quoted form.
                    jsUrl = jsUrl + "window.getUserInfoBean('" + AccountInfo.getSubject("userinfo") + "');";
                    viewBinding.webView.loadUrl(jsUrl);
                    ToolUtil.showTip(mContext,"getUserInfoBean");
                    break;
                case 3://喊人
                    showTip();
                    break;
                // Cases 4 and 5 let the page report its own popup state. getQiuZhuDial refuses to
                // open while the flag is true.
                case 4://弹窗显示时
                    isPopupShowing = true;
                    break;
                case 5://弹窗关闭时
                    isPopupShowing = false;
                    break;
                case 6://退出登录
                    // Clears the token before finishing and opening LoginActivity, so the stored
                    // session is gone before the login screen appears.
                    AccountInfo.setToken("");
                    finish();
                    //LoginActivity
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    break;
                case 7://判断是否开启守护
                    jsUrl = "javascript:";

                    // Concatenating the boolean sends the text 'true' or 'false' to
                    // window.isOpenGuard.
                    jsUrl = jsUrl + "window.isOpenGuard('" + isRecording + "');";
                    viewBinding.webView.loadUrl(jsUrl);
                    break;
                case 8://启动定位
                    Log.d(TAG, "H5 请求启动定位 (initLocation)");
                    // Records the start before starting location, so the 30-second timeout checked
                    // in case 9 counts from this request. Without permission, checkPermissions
                    // asks for both microphone and location, and location starts only once the
                    // result comes back granted.
                    locationStartTime = System.currentTimeMillis();
                    // 确保权限已授予再开始定位
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        onAllPermissionsGranted();
                        Log.d(TAG, "已调用高德 startLocation，等待位置更新...");
                    } else {
                        Log.w(TAG, "定位权限未授予，重新请求权限");
                        checkPermissions();
                    }
                    break;
                case 9://H5请求获取当前位置坐标

                    Log.d(TAG, "H5 请求获取坐标 (getLocation)");
                    Log.d(TAG, "当前 locationStr: " + (locationStr.isEmpty() ? "空" : locationStr));

                    // Example: the start is recorded at t=0 and locationStr is still empty. A
                    // request at 12 s gets '' and the page must ask again. A request at 31 s gives
                    // elapsed 31000 > 30000, so the page gets 'timeout' and a toast is shown. A
                    // non-empty locationStr is returned at any time.
                    if (!locationStr.isEmpty()) {
                        // 通过 WebView 的 JavaScript 接口回调 window.getLocation 方法
                        String locationJs = "javascript:window.getLocation('" + locationStr + "');";
                        viewBinding.webView.loadUrl(locationJs);
                        Log.d(TAG, "已返回坐标给 H5: " + locationStr);
                    } else {
                        // 位置未获取到，检查是否超时
                        long elapsedTime = System.currentTimeMillis() - locationStartTime;
                        // The locationStartTime > 0 guard matters because, without a prior message
                        // 8, elapsed would be the whole epoch time and would always count as a
                        // timeout.
                        if (locationStartTime > 0 && elapsedTime > LOCATION_TIMEOUT) {
                            // 定位超时，返回提示
                            Log.w(TAG, "定位超时 (" + (elapsedTime / 1000) + "秒)，返回默认值");
                            String timeoutJs = "javascript:window.getLocation('timeout');";
                            viewBinding.webView.loadUrl(timeoutJs);
                            Toast.makeText(mContext, "定位超时，请移动到室外开阔地带重试", Toast.LENGTH_LONG).show();
                        } else {
                            // 继续等待，返回空字符串
                            Log.d(TAG, "位置尚未获取到，已用时: " + (elapsedTime / 1000) + "秒，继续等待...");
                            String emptyJs = "javascript:window.getLocation('');";
                            viewBinding.webView.loadUrl(emptyJs);
                        }
                    }
                    break;
                case 10://返回参数
                    finish();
                    break;
                case 11://打开拨号盘
                    // msg.obj is expected to be a String. A null or blank value is rejected inside
                    // makePhoneCall.
                    String phone = (String) msg.obj;
                    makePhoneCall(phone);
                    break;
                case 12://设置声音灵敏度
                    sensitivity = (String) msg.obj;
                    break;
                case 13://跳转到微信客服
                    launchMiniProgramCustomerService();
                    break;

            }
        }
    };


    //启动时调用
    @Override
    protected void initView() {
        // settingView runs first so that the bridge, the WebViewClient and the settings are in
        // place before the first loadUrl below.
        super.initView();
        settingView();

        try {
            // 首次安装：清空 locationStr，模拟从未获取过定位的状态
            locationStr = "";
            Log.d(TAG, "【调试】已清空 locationStr，模拟首次安装");

            // The adapter is created and this activity registered as its listener before any
            // startLocation call. An exception anywhere in this block is logged, and the WebView
            // setup below still runs.
            locationManager = new TianDiTuLocationAdapter(this);
            locationManager.registerListener(this);
            initViews();

            // 提前初始化Vosk
            Log.d(TAG, "提前初始化 Vosk 模型");
            initializeVosk();

            Log.d(TAG, "Activity 初始化完成，等待用户操作");
        }catch (Exception e){

            Log.e(TAG, "onCreate错误", e);
        }
        // The chrome client drives WebProgress; the bar is shown here and hidden by the client at
        // 100 %.
        viewBinding.webView.setWebChromeClient(new HomeWebActivity.MyWebChromeClient());
        viewBinding.webView.loadUrl("https://h5.app.example/");
        viewBinding.WebProgress.show();

        // postKeyword, getVersion and the periodic poll all return at once; their results arrive
        // later on callbacks.
        postKeyword();
        
        // 启动定期位置更新
        startPeriodicLocationUpdate();

        getVersion();
        // Fresh lists are assigned before adding, so each list holds exactly the six words below
        // however the fields were set before.
        CancelList = new ArrayList<>();
        confirmList = new ArrayList<>();
        CancelList.add("取消");
        CancelList.add("不需要");
        CancelList.add("不用");
        CancelList.add("结束");
        CancelList.add("关闭");
        CancelList.add("不要");

        confirmList.add("需要");
        confirmList.add("确定");
        confirmList.add("快来");
        confirmList.add("是的");
        confirmList.add("好的");
        confirmList.add("可以");
        UserInfoBean userInfoBean = AccountInfo.getUserInfoBean();
        // The guard tip shows only for pay types "1", "2" or "3" with a non-empty end time. The
        // end time is parsed as a millisecond count and compared with System.currentTimeMillis();
        // a non-numeric value is logged and no tip is shown.
        if (userInfoBean != null &&
                (userInfoBean.getGuardPayType().equals("1") ||
                        userInfoBean.getGuardPayType().equals("2") ||
                        userInfoBean.getGuardPayType().equals("3")) &&
                userInfoBean.getGuardPayEndTime() != null && !userInfoBean.getGuardPayEndTime().isEmpty()) {

            try {
                long endTime = Long.parseLong(userInfoBean.getGuardPayEndTime());
                long currentTime = System.currentTimeMillis();
                
                // 判断是否在有效期内
                if (endTime > currentTime) {
                    // 在有效期内，只展示一次提示
                    if (!isTipShown) {
                        showTip();
                        // isTipShown only prevents a second tip from this path within the same
                        // activity instance. Message 3 calls showTip without checking it.
                        isTipShown = true;
                    }
                } else {
                    Log.d(TAG, "守护服务已过期，到期时间: " + userInfoBean.getGuardPayEndTime());
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, "解析守护服务到期时间失败: " + userInfoBean.getGuardPayEndTime(), e);
            }
        }
    }
    
    /**
     * 启动定期位置更新
     */
    private void startPeriodicLocationUpdate() {
        // Removing callbacks first means that repeated calls (initView and then onResume) leave
        // only one loop queued. The direct run() fetches at once and schedules the next run 10 s
        // later.
        locationHandler.removeCallbacks(locationRunnable);
        locationRunnable.run(); // 立即执行一次
        Log.d(TAG, "已启动定期位置更新（每10秒）");
    }
    
    /**
     * 停止定期位置更新
     */
    private void stopPeriodicLocationUpdate() {
        locationHandler.removeCallbacks(locationRunnable);
        Log.d(TAG, "已停止定期位置更新");
    }
    
    @Override
    protected void onResume() {
        // Before showing the page again, an xPopup that is still set while isPopupShowing is false
        // is dismissed if visible and then dropped. This keeps the next getQiuZhuDial from finding
        // a stale popup.
        super.onResume();
        // 如果弹窗没有显示但xPopup不为null，说明状态不一致，清理并重置
        if (!isPopupShowing && xPopup != null) {
            Log.d(TAG, "检测到状态不一致，清理旧的xPopup对象");
            if (xPopup.isShow()) {
                xPopup.dismiss();
            }
            xPopup = null;
        }
        // 确保定位定时器处于运行状态
        startPeriodicLocationUpdate();
        // Refreshes user info on every resume, so a sensitivity changed on the server is picked up
        // after returning to the screen.
        initializeData();
    }
    
    @Override
    protected void onPause() {
        // Stops the poll while the activity is in the background; onResume restarts it.
        super.onPause();
        // 暂停时停止定期定位
         stopPeriodicLocationUpdate();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    /**
     * 初始化视图
     * 注意：SOS录音监听由全局管理器统一管理，不在此处初始化
     */
    private void initViews() {
        // Only registers the playback listener; isAudioPlaying is the state it maintains.
        Log.d(TAG, "initViews完成，SOS监听由全局管理器负责");
        // 记录放音组件播放状态
        AudioPlayerUtil.setOnPlayStateListener(new AudioPlayerUtil.OnPlayStateListener() {
            @Override
            public void onPlayStart() {
                Log.d("strUrl", "开始播放");
                isAudioPlaying = true;
            }

            @Override
            public void onPlayComplete() {
                Log.d("strUrl", "播放完成，2秒后改变状态");
                mainHandler.postDelayed(() -> {
                    isAudioPlaying = false;
                    Log.d("strUrl", "已恢复语音识别状态");
                }, 1000);
            }
        });
    }

    // ==================== 权限处理相关方法 ====================
    
    /**
     * 检查并申请权限（录音权限和定位权限）
     */
    private void checkPermissions() {
        // Requests only the permissions that are still missing, microphone and fine location
        // together, under one code, so a single result comes back to onRequestPermissionsResult.
        // When nothing is missing it goes straight to onAllPermissionsGranted. Any exception is
        // logged and shown as a toast.
        try {
            List<String> permissionsToRequest = new ArrayList<>();
            
            // 检查录音权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) 
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.RECORD_AUDIO);
            }
            
            // 检查定位权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) 
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            
            if (!permissionsToRequest.isEmpty()) {
                Log.d(TAG, "需要请求权限: " + permissionsToRequest);
                ActivityCompat.requestPermissions(this,
                        permissionsToRequest.toArray(new String[0]),
                        PERMISSION_REQUEST_CODE);
            } else {
                Log.d(TAG, "所有权限已授予，初始化业务");
                onAllPermissionsGranted();
            }
        } catch (Exception e) {
            Log.e(TAG, "权限检查错误", e);
            Toast.makeText(this, "权限检查失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * 所有权限授予后的回调
     */
    private void onAllPermissionsGranted() {
        // Starts the adapter's location updates and nothing else; recording is started separately.
        // Exceptions from startLocation are caught, so callers continue either way.
        Log.d(TAG, "========== onAllPermissionsGranted 开始 ==========");
        Log.d(TAG, "locationManager 对象: " + locationManager);
        Log.d(TAG, "locationManager 是否为 null: " + (locationManager == null));
        // 启动天地图定位服务
        Log.d(TAG, "启动天地图定位服务");
        if (locationManager != null) {
            Log.d(TAG, "即将调用 locationManager.startLocation(mContext)");
            Log.d(TAG, "mContext 类型: " + mContext.getClass().getName());
            try {
                locationManager.startLocation(mContext);
                Log.d(TAG, "已调用 locationManager.startLocation()");
            } catch (Exception e) {
                Log.e(TAG, "调用 startLocation 时发生异常", e);
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "locationManager 为 null，无法启动定位");
        }
        
        Log.d(TAG, "========== onAllPermissionsGranted 结束 ==========");
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with other request codes are ignored here.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // 检查所有权限是否都已授予
            boolean allGranted = true;
            // A single denied entry is enough to take the denial branch.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            
            if (allGranted) {
                Log.d(TAG, "所有权限已授予，初始化业务");
                onAllPermissionsGranted();
                // isGuardPending is set when the guard tip asks for permissions. It is cleared
                // before recording starts, so a later grant does not start guard a second time.
                if (isGuardPending) {
                    isGuardPending = false;
                    startRecordingWithPermission();
                }
            } else {
                // 检查是否有权限被永久拒绝
                List<String> deniedPermissions = new ArrayList<>();
                List<String> permanentlyDeniedPermissions = new ArrayList<>();
                
                // A denied permission for which shouldShowRequestPermissionRationale returns false
                // counts as permanently denied. The system will not show its dialog again, so only
                // the settings screen can enable it.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            permanentlyDeniedPermissions.add(permissions[i]);
                        }
                    }
                }
                
                // If any permission is permanently denied, the toast path wins, even when others
                // could be asked for again, and the pending guard start is dropped.
                if (!permanentlyDeniedPermissions.isEmpty()) {
                    // 有权限被永久拒绝，提示用户去设置页面
                    isGuardPending = false;
                    showPermissionSettingsDialog(permanentlyDeniedPermissions);
                } else {
                    // 权限被拒绝但可以再次请求，显示原因并引导用户
                    String message = buildPermissionDeniedMessage(deniedPermissions);
                    // "再次申请" asks again for the denied permissions only, under the same code, so
                    // the answer returns to this method. isGuardPending is kept on that path, so a
                    // grant can still start guard. "取消" clears it.
                    new AlertDialog.Builder(this)
                            .setTitle("权限申请")
                            .setMessage(message)
                            .setPositiveButton("再次申请", (dialog, which) -> {
                                dialog.dismiss();
                                // 再次请求权限
                                ActivityCompat.requestPermissions(this,
                                        deniedPermissions.toArray(new String[0]),
                                        PERMISSION_REQUEST_CODE);
                            })
                            .setNegativeButton("取消", (dialog, which) -> {
                                dialog.dismiss();
                                Log.w(TAG, "用户取消权限申请");
                                isGuardPending = false;
                                // 取消后不再强制，让用户继续使用
                            })
                            .setCancelable(false)
                            .show();

                    Log.w(TAG, "部分权限被拒绝: " + deniedPermissions);
                }
            }
        }
    }

    public void settingView(){
        viewBinding.WebProgress.setColor(ContextCompat.getColor(mContext, R.color.purple_200), ContextCompat.getColor(mContext, R.color.purple_200));
        // The JsInterface gets `handler`, so page calls arrive as messages handled on the main
        // thread. The page sees the object as window.AndroidBridge.
        viewBinding.webView.addJavascriptInterface(new JsInterface(this,viewBinding.webView,handler), "AndroidBridge");
        //设置是否支持js
        viewBinding.webView.getSettings().setJavaScriptEnabled(true);
        //设置网页宽度自适应
        viewBinding.webView.getSettings().setLoadWithOverviewMode(true);  //确认webView自适应手机屏幕大小
        //设置是否支持震动
        viewBinding.webView.setHapticFeedbackEnabled(false);
        // 不允许file URL中的JS访问任意来源
        viewBinding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        viewBinding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // 支持DOM存储
        viewBinding.webView.getSettings().setDomStorageEnabled(true);
        // 支持自动开启新窗口加载页面
        viewBinding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置内置的缩放控件
        viewBinding.webView.getSettings().setBuiltInZoomControls(true);
        // 设置可进行缩放操作
        viewBinding.webView.getSettings().setSupportZoom(true);
        // 设置默认比率为ZoomDensity.CLOSE
        viewBinding.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        // 打开页面时， 自适应屏幕
        viewBinding.webView.getSettings().setUseWideViewPort(true);
        // 设置缓存模式
        viewBinding.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置可以获得焦点
        viewBinding.webView.requestFocus(View.FOCUS_DOWN);
        // 允许无需用户手势自动播放媒体
        viewBinding.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // 设置硬件加速
        viewBinding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Keeps navigation inside this WebView. Below API 26 the client loads the URL itself and
        // returns true; from API 26 on it returns false and lets the WebView load it.
        viewBinding.webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("网址打印1111",url);
                if (Build.VERSION.SDK_INT < 26 ) {
                    view.loadUrl(url);
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Marks the page as loading and stamps the start time used by onPageFinished.
                super.onPageStarted(view, url, favicon);
                // 标记 H5 开始加载
                isH5Loading = true;
                h5LoadStartTime = System.currentTimeMillis();
                Log.d(TAG, "H5 页面开始加载，暂停分贝检测: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The elapsed time is measured when loading finishes, but isH5Loading stays true
                // for 2000 ms more before it is cleared.
                super.onPageFinished(view,url);
                
                // 延迟 2 秒后再标记加载完成并恢复检测（界面切换稳定时间）
                long elapsed = System.currentTimeMillis() - h5LoadStartTime;
                mainHandler.postDelayed(() -> {
                    isH5Loading = false;
                    Log.d(TAG, String.format("H5 页面加载完成（耗时 %dms），恢复分贝检测", elapsed));
                }, 2000); // 2 秒延迟
            }

            // Any certificate error cancels the load instead of proceeding, so such a page never
            // appears.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败，停止加载
                handler.cancel();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            viewBinding.webView.loadUrl("javascript:window.navigateBack();");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void stopRecording() {
        Log.d(TAG, "停止录音和识别");
    }
    @Override
    protected void onDestroy() {
        // The WebView is destroyed after super.onDestroy, and the location poll is removed
        // afterwards, so no queued run survives the activity.
        super.onDestroy();
        
        viewBinding.webView.destroy();
        
        // 清理录音资源
        if (isRecording) {
            stopRecording();
        }
        
        // 清理位置更新定时器
        stopPeriodicLocationUpdate();

        
        Log.d(TAG, "Activity销毁，资源已释放");
    }

    /**
     * Opens the guard tip, which stays until a choice is made because back and outside taps are
     * disabled. Choice 1 either requests the missing permissions, with isGuardPending set so
     * onRequestPermissionsResult finishes the start, or starts recording at once. Other choices do
     * nothing here.
     */
    public void showTip() {

            new XPopup.Builder(mContext)
                    .atView(viewBinding.webView)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new PopupTipMenu(mContext, new PopupTipMenu.ItemOnClickListener() {
                        @Override
                        public void isCheng(int i) {
                            if(i==1){
                                List<String> permissionsToRequest = new ArrayList<>();
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    permissionsToRequest.add(Manifest.permission.RECORD_AUDIO);
                                }
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                }
                                if (!permissionsToRequest.isEmpty()) {
                                    Log.d(TAG, "检测到缺失权限，开始请求: " + permissionsToRequest);
                                    isGuardPending = true;
                                    ActivityCompat.requestPermissions(HomeWebActivity.this,
                                            permissionsToRequest.toArray(new String[0]),
                                            PERMISSION_REQUEST_CODE);
                                } else {
                                    startRecordingWithPermission();
                                }
                            }
                        }
                    }))
                    .show();

    }

    /**
     * 开始录音
     */
    private void startRecordingWithPermission() {
        // 如果已经在录音，先停止
        if (isRecording) {
            // A recording already running is stopped first, so startRecording always begins from a
            // stopped state.
            stopRecording();
        }

        // 启动录音
        startRecording();
        // After startRecording, the page is told through window.getStartGuard('true').
        jsUrl = "javascript:";

        jsUrl = jsUrl + "window.getStartGuard('true');";

        viewBinding.webView.loadUrl(jsUrl);
        Log.d(TAG, "启动录音功能成功");
    }


    private void startRecording() {
        
        // This microphone check is the only gate before isRecording turns true. Without permission
        // it shows a toast and returns with the flag unchanged.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) 
                != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "麦克风权限未授予，无法启动录音");
            Toast.makeText(this, "请先授予麦克风权限", Toast.LENGTH_SHORT).show();
            return;
        }
        
        isRecording = true;
        Log.d(TAG, "开始录音和识别");
    }
    
    /**
     * 初始化Vosk语音识别引擎
     */
    private void initializeVosk() {
        Log.d(TAG, "开始初始化Vosk...");
        Log.d(TAG, "调用 voskService.initialize...");
        Log.d(TAG, "voskService.initialize 调用完成");
    }
 
 
    // ==================== 守护功能相关方法 ====================
 

    public void getQiuZhuDial( int type) {
        // Only one help popup at a time: it returns while one is marked showing, and dismisses a
        // stale visible one first. The flag is set before show() so that a second call arriving in
        // between is rejected.
        if (isPopupShowing) {
            return;
        }
        
        if (xPopup != null && xPopup.isShow()) {
            xPopup.dismiss();
            xPopup = null;
        }
        if(type==1){
            AudioPlayerUtil.playAudio(mContext, R.raw.mc4, null);
        }else {
            AudioPlayerUtil.playAudio(mContext, R.raw.mc4, null);
        }

        isPopupShowing = true;
        xPopup = new XPopup.Builder(mContext)
                .atView(viewBinding.webView)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new PopupQiZhuMenu(mContext, new PopupQiZhuMenu.ItemOnClickListener() {
                    @Override
                    public void isCheng(int type) {
                        // Choice 1 asks the page to run window.getHelp and keeps the popup marked
                        // as showing. Any other choice clears the flag and plays mc5.
                        if (type == 1) {
                            viewBinding.webView.loadUrl("javascript:window.getHelp();");
                            isPopupShowing = true;
                        } else {
                            isPopupShowing = false;
                            AudioPlayerUtil.playAudio(mContext, R.raw.mc5, null);
                        }
                    }
                }));
        xPopup.show();
    }

    /**
     * Builds its own Retrofit instance whose converter returns every response body as a raw
     * string, then posts for the keyword list. A code other than "200" shows msg. Otherwise
     * KeyWordList is cleared and rebuilt from "data", so a JSONException in the middle of the loop
     * leaves only the entries parsed so far.
     */
    private void postKeyword(){
        new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return ResponseBody::string; // 直接返回响应字符串
                    }
                })
                .build()
                .create(Request.class)
                .postKeyword()
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        String jsonResponse = response.body();
                        Log.e("RetrofitLog", String.valueOf(jsonResponse));
                        // response.body() is null for non-success HTTP responses, so those end
                        // here silently.
                        if (jsonResponse == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResponse);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (!code.equals("200")) {
                                ToolUtil.showTip(mContext, msg);
                            } else {
                                //保存关键词列表
                                KeyWordList.clear();
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = (JSONObject) array.get(i);
                                    KeyWordBean bean = new KeyWordBean();
                                    // optString returns "" for a missing key, so an entry lacking
                                    // a field is still added, with empty values.
                                    bean.setId(object.optString("id"));
                                    bean.setCreateTime(object.optString("createTime"));
                                    bean.setDelFlag(object.optString("delFlag"));
                                    bean.setKeywordsContent(object.optString("keywordsContent"));
                                    KeyWordList.add(bean);
                                }
                            }

                        } catch (JSONException e) {
                            Log.e("RetrofitLog", "关键词解析失败", e);
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

    }

    public void initializeData(){
        // On success the callback reads the bean stored in AccountInfo, not the userBean argument.
        // It overwrites sensitivity only when a non-null value is present.
        new GetUserInfo().GetUserApi(new GetUserInfo.UserBack() {
            @Override
            public void sucss(BaseBean<UserInfoBean> userBean) {
                UserInfoBean userInfoBean = AccountInfo.getUserInfoBean();

                if (userInfoBean != null && userInfoBean.getUserAlarmInfo() != null) {
                    String soundSensitivity = userInfoBean.getUserAlarmInfo().getSoundSensitivity();
                    if (soundSensitivity != null){
                        sensitivity = soundSensitivity;
                    }
                }
            }

            @Override
            public void erry(String erry) {
                ToolUtil.showTip(mContext, erry);
            }
        });
    
    }

    /**
     * 检测版本信息
     * @param data 服务器返回的版本信息数据
     */
    public void versionDialog(JSONObject data){

        // opt* getters fall back to "", false, 0 or 0L when a key is missing. A missing
        // versionCode therefore becomes 0 and is never newer than the installed version.
        String downloadUrl = data.optString("downloadUrl");      // 下载地址
        boolean forceUpdate = data.optBoolean("forceUpdate");    // 是否强制更新
        String versionName = data.optString("versionName");      // 版本名称
        int versionCode = data.optInt("versionCode");            // 版本号
        String updateContent = data.optString("updateContent");  // 更新内容
        long fileSize = data.optLong("fileSize");                // 文件大小

        // 获取当前版本号
        int currentVersionCode = getCurrentVersionCode();
        Log.e("VersionCheck", "当前版本: " + currentVersionCode + ", 服务器版本: " + versionCode);
        // Example: server 12 and installed 11 go on to the dialog. Server 11 or lower, or a failed
        // package lookup together with a server value of 0, returns here.
        if (versionCode <= currentVersionCode) {
            Log.e("VersionCheck", "已是最新版本，无需更新");
            return;
        }
        long checkFileSize = 0;
        // A zero or negative size is passed to the dialog as 0.
        if(fileSize > 0){
            checkFileSize = fileSize;
        }else {
            checkFileSize = 0;
        }

        // 显示更新对话框
        new UpAppProgressDialog(mContext, viewBinding.webView, true, forceUpdate, downloadUrl, updateContent, versionName, checkFileSize, new UpAppProgressDialog.ItemOnClickListener() {
            @Override
            public void item(String path) {
            }
        });
    }

    /**
     * 获取当前App版本号
     *
     * @return 当前版本号（versionCode）
     */
    private int getCurrentVersionCode() {
        // Reads the installed versionCode; any lookup failure yields 0, so every positive server
        // version then counts as newer.
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 打开拨号盘
     * @param phoneNumber 要拨打的电话号码
     */
    private void makePhoneCall(String phoneNumber) {
        // Example: " 12-34 56 " is trimmed, and every character except digits, +, # and * is
        // removed, giving "123456". Input made only of other characters becomes empty and is
        // rejected. ACTION_DIAL only opens the dialer with the number filled in.
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            Log.e(TAG, "拨打电话失败: 电话号码为空");
            return;
        }
        
        // 清理电话号码，移除空格和特殊字符
        String cleanPhoneNumber = phoneNumber.trim().replaceAll("[^0-9+#*]", "");
        
        if (cleanPhoneNumber.isEmpty()) {
            Log.e(TAG, "拨打电话失败: 电话号码格式错误 - " + cleanPhoneNumber);
            return;
        }
        
        try {
            // 创建拨号Intent
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.fromParts("tel", cleanPhoneNumber, null));
            
            // 启动拨号页面
            startActivity(intent);
            Log.d(TAG, "跳转到拨号页面: " + cleanPhoneNumber);
            
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "跳转拨号页面异常: " + e.getMessage());
            Toast.makeText(mContext, "无法打开拨号界面", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 启动小程序客服界面
     */
    private void launchMiniProgramCustomerService() {
        // 初始化微信API
        WeChatUtil.initWXAPI(mContext);
        
        // 检查微信是否已安装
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
        
        String miniAppId = "MINI_PROGRAM_ORIGINAL_ID"; // 小程序原始ID
        String path = "pages/tabs/mine/mine";   // 默认页面路径
        launchMiniProgramWithPath(miniAppId, path);
    }
    
    /**
     * 使用指定路径启动小程序
     * @param miniAppId 小程序原始ID
     * @param path 小程序页面路径
     */
    private void launchMiniProgramWithPath(String miniAppId, String path) {
        // A null or blank id stops here with a toast before WeChatUtil is touched.
        if (miniAppId == null || miniAppId.trim().isEmpty()) {
            Log.e(TAG, "跳转小程序失败: 小程序原始ID为空");
            Toast.makeText(mContext, "小程序配置错误，请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 初始化微信API
        WeChatUtil.initWXAPI(mContext);
        
        // 检查微信是否已安装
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
        
        // 启动小程序
        boolean success = WeChatUtil.launchMiniProgramWithPath(mContext, miniAppId, path);
        if (success) {
            Log.d(TAG, "成功发起跳转小程序: " + miniAppId + ", 页面: " + path);
        } else {
            Log.e(TAG, "跳转小程序失败: " + miniAppId);
            Toast.makeText(mContext, "跳转失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLocationSuccess(ILocationManager.LocationInfo locationInfo) {

    }

    @Override
    public void onLocationFailed(int err, String msg) {

    }

    private  void getVersion(){
        // Uses the shared NetWorkManager client. Code "200" passes the "data" object to
        // versionDialog. Any other code shows msg, and a missing "data" throws a JSONException
        // that is logged.
        NetWorkManager.getRequestRecord().postInfoAndroid().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                String jsonResponse = response.body();
                Log.e("RetrofitLog", String.valueOf(jsonResponse));
                if (jsonResponse == null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonResponse);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext, msg);
                    } else {
                        //检测版本
                        JSONObject data = jsonObject.getJSONObject("data");
                        versionDialog(data);
                    }

                } catch (JSONException e) {
                    Log.e("RetrofitLog", "版本信息解析失败", e);
                }

            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }
    
    /**
     * 构建权限拒绝提示信息
     * @param deniedPermissions 被拒绝的权限列表
     * @return 提示信息
     */
    private String buildPermissionDeniedMessage(List<String> deniedPermissions) {
        // Adds a heading and one explanatory block for each recognised permission. Permissions
        // other than microphone and fine location add nothing, so an input without either yields
        // the heading alone.
        StringBuilder message = new StringBuilder();
        message.append("为了正常使用应用功能，我们需要以下权限：\n\n");
        
        for (String permission : deniedPermissions) {
            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                message.append("• 麦克风权限\n");
                message.append("  用于语音识别、紧急求助语音录制及通话功能。该权限仅在您点击求助按钮或进行语音交互时使用，保障您的隐私安全。\n\n");
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                message.append("• 定位权限\n");
                message.append("  用于获取您的位置信息，在紧急求助时提供精准位置，帮助救援人员快速找到您；同时支持基于位置的服务推荐。我们仅在必要时获取位置信息。\n\n");
            }
        }
        
        return message.toString();
    }
    
    /**
     * 提示权限被永久拒绝
     * @param permanentlyDeniedPermissions 被永久拒绝的权限列表
     */
    private void showPermissionSettingsDialog(List<String> permanentlyDeniedPermissions) {
        // Shows a long toast, not a dialog. The separator is added only before the location name.
        // Example: [RECORD_AUDIO, ACCESS_FINE_LOCATION] gives "麦克风权限、定位权限", and
        // [ACCESS_FINE_LOCATION] gives "定位权限".
        StringBuilder names = new StringBuilder();
        
        for (int i = 0; i < permanentlyDeniedPermissions.size(); i++) {
            String permission = permanentlyDeniedPermissions.get(i);
            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                names.append("麦克风权限");
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append("定位权限");
            }
        }
        
        String message = "已拒绝" + names.toString() + "申请，请前往设置页面手动开启权限。这些权限对于紧急求助等核心功能至关重要。";
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        Log.w(TAG, message);
    }
    
    /**
     * 打开应用设置页面
     */
    private void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Log.d(TAG, "已跳转到应用设置页面");
        } catch (Exception e) {
            Log.e(TAG, "跳转设置页面失败", e);
            Toast.makeText(this, "无法打开设置页面，请手动进入应用设置", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Mirrors page load progress in WebProgress: any value below 100 shows the bar at that value,
     * and 100 hides it and sets it to GONE.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                viewBinding.WebProgress.hide();
                viewBinding.WebProgress.setVisibility(View.GONE);
            } else {
                viewBinding.WebProgress.setVisibility(View.VISIBLE);
                viewBinding.WebProgress.setProgress(newProgress);
            }

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }
    }
}
