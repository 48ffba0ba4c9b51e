/*
 * Runs the main map screen: a WebView loads a bundled HTML map page, the page calls Java through
 * an object registered as AndroidBridge, and Java calls the page back with evaluateJavascript. Map
 * data is requested only after the page reports onMapReady. Fixed and mobile AED points load in
 * parallel and are drawn together once both requests have finished, while the user's own help
 * request (blue) and nearby residents' requests (red) are drawn as separate marker sets. Location
 * fixes from a shared location manager update the remembered coordinates and recentre the map on
 * the first fix. Buttons open help dialogs, toggle the rescuer online state, dial numbers and open
 * other screens, and overridden base-class callbacks such as onSOSNewSuccess refresh status,
 * markers and alert sounds. Fields such as isMapReady, phone, userAlarmId, onLine and isMc6Playing
 * carry state between these asynchronous callbacks.
 */
package com.ixlezo.lzmj.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.MyApplocation;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityMapBinding;
import com.ixlezo.lzmj.dialog.PopAEDtipMenu;
import com.ixlezo.lzmj.dialog.PopHelpUnified;
import com.ixlezo.lzmj.dialog.PopIconMenu;
import com.ixlezo.lzmj.dialog.PopOverSosMenu;
import com.ixlezo.lzmj.dialog.PopSosDetailsMenu;
import com.ixlezo.lzmj.home.bean.Event;
import com.ixlezo.lzmj.home.bean.GetUserInfo;
import com.ixlezo.lzmj.home.bean.ResidentSOSBean;
import com.ixlezo.lzmj.home.bean.UserInfoBean;
import com.ixlezo.lzmj.home.bean.VideoListBean;
import com.ixlezo.lzmj.mine.MineActivity;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.net.Request;
import com.ixlezo.lzmj.push.MiPushUtil;
import com.ixlezo.lzmj.utils.AudioPlayerUtil;
import com.ixlezo.lzmj.utils.CoordinateTransform;
import com.ixlezo.lzmj.utils.ILocationManager;
import com.ixlezo.lzmj.utils.PermissionInterceptor;
import com.ixlezo.lzmj.utils.ToolUtil;
import com.ixlezo.lzmj.utils.WeChatUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.SubscribeRemindManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 地图页面
 */
public class MapActivity extends BaseActivity<ActivityMapBinding> implements View.OnClickListener {
    private static final String TAG = "MapActivity";
    /**
     * Sets the inherited isWebSocketEnabled flag before delegating to the base class. It then
     * copies the optional "type" extra into the type field. When the bundle or the extra is
     * missing, type keeps its empty default and initView opens no dialog at startup.
     */
    @Override
    protected boolean initArgs(Bundle bundle) {
        isWebSocketEnabled=true;
        if(bundle!=null){
            if(bundle.getString("type")!=null){
                type=bundle.getString("type");
            }
        }
        return super.initArgs(bundle);
    }

    /**
     * Stays null if the layout has no WebView and is set back to null in onDestroy. For that
     * reason every method that runs JavaScript checks it before calling evaluateJavascript.
     */
    private WebView webView;
    /**
     * This is the application-wide instance from MyApplocation, not one owned by this activity.
     * onDestroy therefore only stops it and never releases it.
     */
    private ILocationManager locationManager;

    /**
     * A value of 0 for either coordinate is treated as "no fix yet": onPageFinished and onMapReady
     * move the map only when both are non-zero. Writers are the location callback, the bridge's
     * onLocationUpdate, and updateMapLocation when it defers a move.
     */
    private double currentLatitude = 0.0;      // 当前纬度
    private double currentLongitude = 0.0;     // 当前经度
    /**
     * Set to true only inside onMapReady, on the UI thread. Every marker and location JS call is
     * skipped while it is false, so data fetched before the page is ready is not drawn.
     */
    private boolean isMapReady = false;         // 地图是否已加载完成（JS初始化完成）
    /**
     * Set when updateMapLocation defers a move and cleared in onMapReady. The replay in onMapReady
     * decides from the stored non-zero coordinates rather than from this flag.
     */
    private boolean hasPendingLocation = false; // 是否有待执行的定位
    /**
     * Makes only the first real location fix recentre the map. Later fixes only refresh the stored
     * coordinates, so the user's panning is not undone each time a fix arrives.
     */
    private boolean isFirstLocationUpdate = true; // 是否首次定位（实时定位）
    /**
     * While true, location fixes no longer recentre the map. The listener checks it before the
     * first-fix rule.
     */
    private boolean hasLocatedToSOS = false;    // 是否已定位到求助坐标（防止定位覆盖）
    /**
     * Holds the combined fixed and mobile AED markers that are sent to the page in a single call.
     * Both request callbacks append to it with addAll rather than replacing its contents.
     */
    private JSONArray allAEDData = new JSONArray();  // 存储所有AED数据（固定+移动）
    /**
     * getAEDRequest sets this on success, on a non-200 code, on an empty body, on a parse error
     * and on network failure. A failed fixed request therefore does not stop the mobile set from
     * being shown.
     */
    private boolean fixedAEDLoaded = false;     // 固定AED是否加载完成
    /**
     * getMoveAEDRequest sets this on success, on a non-200 code, on an empty body and on network
     * failure. checkAndShowAllAEDMarkers waits until both this flag and fixedAEDLoaded are true.
     */
    private boolean mobileAEDLoaded = false;    // 移动AED是否加载完成
    /**
     * EventBus registration here is paired with the unregister call in onDestroy. type is never
     * null because initArgs assigns it only non-null values: "shenghuo" opens the life-help
     * dialog, "sos" opens the emergency dialog (each after the audio permission check), and any
     * other value opens neither. The tip ticker is requested on every start.
     */
    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        initWebView();
        viewBinding.layMap.setOnClickListener(this);
        viewBinding.layGongyi.setOnClickListener(this);
        viewBinding.layChushuang.setOnClickListener(this);
        viewBinding.layJilu.setOnClickListener(this);
        viewBinding.laySetting.setOnClickListener(this);
        viewBinding.tvIcon.setOnClickListener(this);
        viewBinding.tvAED.setOnClickListener(this);
        viewBinding.tvCommonSense.setOnClickListener(this);
        viewBinding.layShenghuo.setOnClickListener(this);
        viewBinding.laySos.setOnClickListener(this);
        viewBinding.imPoints.setOnClickListener(this);
        viewBinding.tvGuanbi.setOnClickListener(this);
        viewBinding.tvClosetip.setOnClickListener(this);
        viewBinding.layPhone.setOnClickListener(this);
        viewBinding.tvOver.setOnClickListener(this);
        viewBinding.layPhoneaccept.setOnClickListener(this);
        viewBinding.tvQiangwang.setOnClickListener(this);
        if(type.equals("shenghuo")){
            shDia();
        }else  if(type.equals("sos")){
            SOSDialog();
        }
        getTipList();
    }


    /**
     * Launch mode taken from the intent extras and read only by initView. getHelpStatus has a
     * parameter with the same name, and inside that method the parameter shadows this field.
     */
    String type="";
    String locationStr="";
    /**
     * User info is fetched again on every resume, so the rescuer badge and guard banner reflect
     * changes made while the activity was paused. postRescuerOnline also calls initializeData
     * after a successful toggle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initializeData();
    }
    /**
     * Configures JavaScript and DOM storage, sends page console output to Logcat, registers the
     * AndroidBridge object and then loads the asset page. The bridge is added before loadUrl, so
     * the page's first scripts can already call it. Any exception is only logged. The screen then
     * has no working map, and later JS calls are skipped by their null or readiness checks.
     */
    private void initWebView() {
        try {
            webView = viewBinding.webView;

            if (webView == null) {
                Log.w(TAG, "⚠️ webView未找到，请检查布局文件activity_map.xml");
                return;
            }

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);

            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // 支持缩放和交互
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);

            // 支持更友好的布局
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);

            // 启用 WebView 调试（用于远程调试）
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            Log.d(TAG, "✅ WebView远程调试已启用，访问 chrome://inspect/#devices");

            // 设置WebViewClient
            webView.setWebViewClient(new WebViewClient() {
                // Page load completion does not mean the map script has initialised, so the move
                // runs here only if isMapReady is already true. Otherwise onMapReady replays the
                // stored coordinates when the page reports it is ready.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.d(TAG, "✅ 页面加载完成");

                    // 如果有当前坐标，立即执行定位
                    if (currentLatitude != 0 && currentLongitude != 0) {
                        Log.d(TAG, "📍 页面加载完成，检测到有效坐标: lat=" + currentLatitude + ", lng=" + currentLongitude);
                        // 如果地图已就绪，立即执行JS定位
                        if (isMapReady) {
                            updateMapLocation(currentLatitude, currentLongitude);
                        }
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    Log.e(TAG, "页面加载错误: " + errorCode + ", " + description);
                }
            });

            // 设置WebChromeClient，把网页控制台输出转到Logcat
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    String source = "WebView-" + consoleMessage.sourceId().substring(
                            consoleMessage.sourceId().lastIndexOf('/') + 1);
                    switch (consoleMessage.messageLevel()) {
                        case ERROR:
                            Log.e(source, consoleMessage.message() + " (line " + consoleMessage.lineNumber() + ")");
                            break;
                        case WARNING:
                            Log.w(source, consoleMessage.message() + " (line " + consoleMessage.lineNumber() + ")");
                            break;
                        default:
                            Log.d(source, consoleMessage.message() + " (line " + consoleMessage.lineNumber() + ")");
                            break;
                    }
                    return true;
                }
            });

            // 添加JavaScript接口
            webView.addJavascriptInterface(new WebAppInterface(), "AndroidBridge");

            // 加载HTML文件
            webView.loadUrl("file:///android_asset/tianditu_map.html");

            Log.d(TAG, "✅ WebView初始化成功");
        } catch (Exception e) {
            Log.e(TAG, "❌ WebView初始化失败", e);
        }
    }

    /**
     * 通过JS把地图定位到指定坐标；地图未就绪时先保存坐标
     */
    private void updateMapLocation(double latitude, double longitude) {
        if (webView == null) {
            Log.w(TAG, "⚠️ WebView未初始化，无法更新位置");
            return;
        }
        // Drops the call only when both coordinates are exactly 0. A point with just one zero
        // coordinate still reaches the page.
        if (latitude == 0 && longitude == 0) {
            Log.w(TAG, "⚠️ 无效的位置坐标");
            return;
        }
        // Before the map is ready, the coordinates are stored and the method returns. onMapReady
        // then calls this method again with the stored values once isMapReady is true.
        if (!isMapReady) {
            Log.d(TAG, "⏳ 地图未就绪，标记位置待处理: lat=" + latitude + ", lng=" + longitude);
            hasPendingLocation = true;
            currentLatitude = latitude;
            currentLongitude = longitude;
            return;
        }
        // Locale.US fixes the decimal separator as a dot. In a locale that writes decimals with a
        // comma, the call would gain extra JS arguments. %f prints six decimals, so (30.5,
        // 104.0661234) becomes "javascript:updateLocation(30.500000, 104.066123);".
        String jsCode = String.format(Locale.US, "javascript:updateLocation(%f, %f);", latitude, longitude);
        Log.d(TAG, "📍 ========== 开始执行JS定位 ==========");
        Log.d(TAG, "📍 目标坐标: lat=" + String.format("%.6f", latitude) + ", lng=" + String.format("%.6f", longitude));
        Log.d(TAG, "📍 JS代码: " + jsCode);
        Log.d(TAG, "📍 isMapReady=" + isMapReady);
        Log.d(TAG, "📍 ====================================");
        webView.evaluateJavascript(jsCode, result -> {
            Log.d(TAG, "✅ JS执行结果: " + result);
        });
    }

    /**
     * JavaScript接口类
     */
    public class WebAppInterface {
        @JavascriptInterface
        public void onLocationUpdate(double latitude, double longitude) {
            // WebView中的定位更新
            currentLatitude = latitude;
            currentLongitude = longitude;
        }

        /**
         * Shows the page's error text in a long toast; the toast is posted to the UI thread
         * because bridge calls arrive on a background thread.
         */
        @JavascriptInterface
        public void onError(String message) {
            Log.e(TAG, "收到JS错误: " + message);
            runOnUiThread(() -> {
                Toast.makeText(mContext, "地图错误: " + message, Toast.LENGTH_LONG).show();
            });
        }

        /**
         * Central start point for all map data. The flag is set and the coordinates replayed on
         * the UI thread, in order with the location listener's writes. Then the AED, own-help and
         * resident-help requests are sent. These requests start only after readiness because their
         * results can be drawn only through functions the page defines. The stored location is
         * cleared from pending once replayed.
         */
        @JavascriptInterface
        public void onMapReady() {
            Log.d(TAG, "✅ ========== 地图已就绪 ==========");
            Log.d(TAG, "✅ currentLatitude=" + currentLatitude);
            Log.d(TAG, "✅ currentLongitude=" + currentLongitude);
            Log.d(TAG, "✅ isMapReady=" + isMapReady);
            Log.d(TAG, "=====================================");

            runOnUiThread(() -> {
                // 标记地图已就绪
                isMapReady = true;

                // 如果有待处理的定位，立即执行
                if (currentLatitude != 0 && currentLongitude != 0) {
                    Log.d(TAG, "📍 地图就绪，立即定位到坐标: lat=" +
                      String.format("%.6f", currentLatitude) + ", lng=" + String.format("%.6f", currentLongitude));
                    updateMapLocation(currentLatitude, currentLongitude);
                    hasPendingLocation = false;
                } else {
                    Log.d(TAG, "⏳ 地图就绪，但暂无有效坐标，等待定位...");
                }

                Log.d(TAG, "🔍 地图已就绪，开始加载AED标记点");
                getAEDRequest();
                getMoveAEDRequest();
                getQuerySOS();
                getResidentSOS();
            });
        }
        /**
         * Blocks marker clicks while both notice layouts are visible, the same gate onClick
         * applies. Otherwise it parses the marker JSON on the UI thread and dispatches on its
         * "type" field. Fixed AEDs fetch details by id, mobile AEDs use the fields already in the
         * marker, and sos and baoan markers have their own handlers.
         */
        @JavascriptInterface
        public void onMarkerClick(String markerData) {
            Log.d(TAG, "地图标记被点击，数据: " + markerData);

            if(viewBinding.layAnsweTip.getVisibility()==View.VISIBLE&&viewBinding.layAnswe.getVisibility()==View.VISIBLE){
                ToolUtil.showTip(mContext, "请阅读重要通知后关闭通知！");
                return;
            }

            // 将点击事件传递到主线程
            runOnUiThread(() -> {
                try {
                    // 解析点击的标记数据
                    com.alibaba.fastjson.JSONObject markerObj = com.alibaba.fastjson.JSONObject.parseObject(markerData);
                    String markerType = markerObj.getString("type");

                    if ("fixed".equals(markerType)) {
                        // 固定AED标记点
                        double aedLatitude = markerObj.getDoubleValue("latitude");
                        double aedLongitude = markerObj.getDoubleValue("longitude");
                        markerObj.getLongValue("timestamp");
                        String id = markerObj.getString("id");

                        Log.d(TAG, "点击固定AED位置: lat=" + aedLatitude + ", lng=" + aedLongitude);
                         getAEDDetailsRequest(id);
                    } else if ("mobile".equals(markerType)) {
                        // 移动AED标记点
                        String aedFlag = markerObj.getString("aedFlag");

                        // Mobile markers already went through fixEncoding in getMoveAEDRequest, so
                        // this is a second pass. That is harmless for correct Chinese text:
                        // re-encoding it as ISO-8859-1 turns each character into '?', the decoded
                        // result has no Chinese, and the original string is returned unchanged.
                        String rescuerProvinceName = fixEncoding(markerObj.getString("rescuerProvinceName"));
                        String rescuerCityName = fixEncoding(markerObj.getString("rescuerCityName"));
                        String rescuerDistrictName = fixEncoding(markerObj.getString("rescuerDistrictName"));
                        String rescuerStreetName = fixEncoding(markerObj.getString("rescuerStreetName"));
                        String contactMobile = markerObj.getString("contactMobile");
                        String distance = markerObj.getString("distance");

                        Log.d(TAG, "从JS接收到的原始数据: " + markerData);

                        // 直接拼接所有字段，不加斜杠
                        String address = "";
                        // Joins the non-empty parts with no separator. For example, province "P",
                        // city "C", no district and street "S" give "PCS". An all-empty result is
                        // shown as "未知地址" by handleIconClick.
                        if (rescuerProvinceName != null && !rescuerProvinceName.isEmpty()) {
                            address += rescuerProvinceName;
                        }
                        if (rescuerCityName != null && !rescuerCityName.isEmpty()) {
                            address += rescuerCityName;
                        }
                        if (rescuerDistrictName != null && !rescuerDistrictName.isEmpty()) {
                            address += rescuerDistrictName;
                        }
                        if (rescuerStreetName != null && !rescuerStreetName.isEmpty()) {
                            address += rescuerStreetName;
                        }

                        // Only aedFlag "1" opens the AED popup, and other values do nothing on
                        // click. getMoveAEDRequest stores "0" for a missing flag, so markers built
                        // there always carry one. A marker JSON without aedFlag would throw here
                        // and fall into the catch below.
                        if(aedFlag.equals("1")){
                            handleIconClick("移动", address, contactMobile, distance);
                        }

                    } else if ("sos".equals(markerType)) {
                        // 处理求助标记点点击
                        handleSOSMarkerClick(markerObj);
                    } else if ("baoan".equals(markerType)) {
                        // 处理保安标记点点击
                        handleBaoAnMarkerClick(markerObj);
                    } else {
                        Log.w(TAG, "未知的标记类型: " + markerType);
                        Toast.makeText(mContext, "未知标记类型", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Covers both malformed JSON and null fields met while dispatching, with one
                    // generic toast.
                    Log.e(TAG, "解析标记点击数据失败", e);
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Location setup starts from initData, separately from the WebView set up in initView. Early
     * fixes are stored and replayed once the map reports it is ready.
     */
    @Override
    protected void initData() {
        super.initData();

        // 初始化天地图定位
        initTianDiTuLocation();

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPostLike(Event event) {
        "POST_help".equals(event.getEventType());
    }

    /**
     * Registers the listener on the shared manager before asking for permission. This way the
     * listener is already in place when startLocation runs inside the permission callback. Each
     * fix is handed to the UI thread, so coordinate writes and map moves are ordered with
     * onMapReady and the click handlers.
     */
    private void initTianDiTuLocation() {
        Log.d(TAG, "🔄 初始化天地图定位（使用全局定位管理器）");

        // 使用全局唯一的定位管理器（不重复创建实例）
        locationManager = MyApplocation.getLocationManager();

        // 注册定位回调
        locationManager.registerListener(new ILocationManager.LocationCallback() {
            @Override
            public void onLocationSuccess(ILocationManager.LocationInfo locationInfo) {
                // A null result is logged and ignored, and the stored coordinates keep their
                // previous values.
                if (locationInfo == null) {
                    Log.e(TAG, "定位结果为 null");
                    return;
                }

                double latitude = locationInfo.getLatitude();
                double longitude = locationInfo.getLongitude();
                Log.d(TAG, "🛰️ 收到实时位置更新: " + latitude + ", " + longitude);

                // 切换到主线程更新UI与地图位置
                runOnUiThread(() -> {
                    // 始终更新当前坐标
                    currentLatitude = latitude;
                    currentLongitude = longitude;
                    // Example: if the first fix arrives before the page is ready,
                    // updateMapLocation stores it as pending and isFirstLocationUpdate still turns
                    // false. onMapReady then moves the map to it, and any later fix only replaces
                    // the stored coordinates.
                    Log.d(TAG, "📍 收到新位置: " + String.format("%.6f", currentLatitude) + ", " + String.format("%.6f", currentLongitude));

                    // 只在首次实时定位且未定位到求助坐标时刷新地图视图
                    if (isFirstLocationUpdate && !hasLocatedToSOS) {
                        Log.d(TAG, "✅ 首次实时定位，更新地图位置");
                        updateMapLocation(currentLatitude, currentLongitude);
                        isFirstLocationUpdate = false;
                    } else if (hasLocatedToSOS) {
                        Log.d(TAG, "ℹ️ 已定位到求助坐标，跳过实时定位");
                    } else {
                        Log.d(TAG, "ℹ️ 非首次定位，仅保存坐标，不刷新地图视图");
                    }
                });
            }

            @Override
            public void onLocationFailed(int errorCode, String errorMsg) {
                Log.e(TAG, "❌ 定位失败: errorCode=" + errorCode + ", errorMsg=" + errorMsg);
            }
        });

        // 动态申请定位权限
        XXPermissions.with(mContext)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
            // Location starts whenever at least one of the two permissions is granted, even if
            // allGranted is false. If the user denies both, no fix ever arrives, and map moves
            // rely only on coordinates reported by the page through onLocationUpdate.
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                Log.d(TAG, "✅ 定位权限已授予，开始定位");
                // 定位权限已授予，开始接收实时位置
                locationManager.startLocation(MapActivity.this);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // never is true when the permission was denied permanently, so the user must grant
                // it in system settings.
                if (never) {
                    Toast.makeText(mContext, "被永久拒绝授权，请手动授予定位权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "获取定位权限失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before the rest of the teardown, so no EventBus delivery reaches an activity
        // whose WebView is being destroyed.
        EventBus.getDefault().unregister(this);

        // 停止定位（但不销毁全局单例的locationManager，因为其他地方可能还在使用）
        if (locationManager != null) {
            // Only stops updates, because the manager instance is shared through the application
            // class.
            locationManager.stopLocation();
        }

        if (webView != null) {
            try {
                // The clients and the bridge are detached first so that no page callback or bridge
                // call reaches this activity after destroy. The view is then removed from its
                // parent before WebView.destroy, and any failure in these steps is only logged.
                webView.stopLoading();
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                webView.removeJavascriptInterface("AndroidBridge");

                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.destroy();
            } catch (Exception e) {
                Log.e(TAG, "销毁WebView异常", e);
            }
        }

        // Clearing both references makes later network callbacks see webView as null and skip
        // their JS calls. Such callbacks can still arrive, because the Retrofit calls are not
        // cancelled here.
        webView = null;
        locationManager = null;
    }

    /**
     * The fast-click guard runs first, so a rapid second tap is dropped before any check. While
     * the notice (layAnsweTip) and the answer panel (layAnswe) are both visible, only the
     * close-notice button works. Every other button shows a tip until the notice is closed.
     */
    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (ToolUtil.isFastClick()) {
            return;
        }
        if(viewBinding.layAnsweTip.getVisibility()==View.VISIBLE&&resId!=R.id.tv_closetip&&viewBinding.layAnswe.getVisibility()==View.VISIBLE){
            ToolUtil.showTip(mContext, "请阅读重要通知后关闭通知！");
            return;
        }
        if (resId == R.id.lay_map) {//地图
            finish();
        } else if (resId == R.id.lay_gongyi) {//上线

            // Checks run in this order: without loaded user info a retry tip is shown, users
            // without rescuer access go to PublicWelfareActivity, users with no rescuer record get
            // an apply tip, and otherwise the online state is toggled after confirmation.
            if (AccountInfo.getUserInfoBean()==null) {
                ToolUtil.showTip(mContext,"网络异常，稍后重试");
                return;
            }
            if(AccountInfo.getUserInfoBean().getOpenRescuer()==null||AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")){
                startActivity(PublicWelfareActivity.class);
                return;
            }
            if (AccountInfo.getUserInfoBean().getUserRescuer()==null) {
                ToolUtil.showTip(mContext,"请先申请公益人身份！");
                return;
            }else {
                String msg="";
                // onLine is set to the opposite of the current state before the dialog is shown.
                // For example, getOnLine() "0" gives onLine "1" and the text "公益人上线申请？", and
                // confirming posts "1". Cancelling leaves onLine holding the requested state until
                // initializeData rewrites it.
                if(AccountInfo.getUserInfoBean().getUserRescuer().getOnLine().equals("0")){
                    onLine="1";
                    msg="公益人上线申请？";
                }else {
                    onLine="0";
                    msg="公益人下线申请？";
                }
                showDialog("温馨提示",msg,"","text",new onDialogClick() {
                    @Override
                    public void onClick(String text) {

                    }

                    @Override
                    public void onClick() {
                        postRescuerOnline(onLine);
                    }
                });
            }

        } else if (resId == R.id.lay_chushuang) {//荣誉
            startActivity(HonorActivity.class);
        } else if (resId == R.id.lay_jilu) {//记录
            startActivity(GuardianRecordsActivity.class);

        } else if (resId == R.id.lay_setting) {//设置
            startActivity(MineActivity.class);
        } else if (resId == R.id.tv_icon) {//图标
            handleiconClick();

        } else if (resId == R.id.tv_AED) {//AED
            startActivity(AddAEDActivity.class);
        } else if (resId == R.id.im_points) {//积分
            startActivity(PointsActivity.class);
        } else if (resId == R.id.tv_commonSense) {//急救常识
            startActivity(CommonSenseVideoActivity.class);
        } else if (resId == R.id.lay_shenghuo) {//生活求助
            shDia();
        } else if (resId == R.id.lay_sos) {//sos
            SOSDialog();

        } else if (resId == R.id.tv_guanbi) {//取消求助
            // The close-help request is sent only after the user confirms in the dialog.
            showDialog("温馨提示","确定要取消求助嘛？","","text", new onDialogClick() {
                @Override
                public void onClick(String text) {

                }

                @Override
                public void onClick() {
                    postCloseCallHelp();
                }
            });
        } else if (resId == R.id.tv_closetip) {//关闭通知
           viewBinding.layAnsweTip.setVisibility(View.GONE);
        } else if (resId == R.id.lay_phone) {//拨打电话
            // Both call buttons dial the shared phone field. getQuerySOS writes it with the help
            // seeker's number and getHelpStatus with the responding rescuer's number, so the most
            // recent of those responses decides which number is dialled.
            makePhoneCall(phone);
        }else if (resId == R.id.lay_phoneaccept) {//拨打电话
            makePhoneCall(phone);
        }else if (resId == R.id.tv_over) {//完成求助
            SosDiaClick();
        }else if (resId == R.id.tv_qiangwang) {//用户社区
            launchSheQU();
        }
    }
    /**
     * 跳转用户社区小程序
     */
    private void launchSheQU() {
        // 1. 初始化微信
        WeChatUtil.initWXAPI(mContext);

        // 2. 检查微信是否安装
        if (!WeChatUtil.isWXAppInstalled(mContext)) {
            Log.w(TAG, "微信未安装");
            Toast.makeText(mContext, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        // 3. 检查微信版本是否支持小程序
        if (!WeChatUtil.isWXAppSupportMiniProgram(mContext)) {
            Log.w(TAG, "微信版本过低，不支持小程序");
            Toast.makeText(mContext, "微信版本过低，请升级到最新版本", Toast.LENGTH_SHORT).show();
            return;
        }

        String originId="YOUR_MINIPROGRAM_ORIGINAL_ID";
        String path="customer-module/convenientLife/index";

        // launchMiniProgramWithPath repeats the WeChat installed and version checks, and also
        // rejects a blank id, before handing the id and page path to WeChatUtil.
        launchMiniProgramWithPath(originId, path);

    }
    /**
     * Asks for RECORD_AUDIO before showing the life-help dialog, because that dialog's submit
     * callback can return recorded audio as Base64. If the permission is denied, only a toast is
     * shown and no dialog opens.
     */
    public void shDia() {
        // 检查录音权限
        XXPermissions.with(mContext)
                .permission(Manifest.permission.RECORD_AUDIO)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // 权限已授予，显示生活求助对话框
                                handleShengHuoClick();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            Toast.makeText(mContext, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "获取权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Id of the help record loaded by getQuerySOS. It is sent as "id" in the completion report and
     * stays empty until a record with a userAlarmId has been loaded.
     */
    String userAlarmId="";
    /**
     * 完成求助，提交求助报告
     */
    private void SosDiaClick() {

        // The report takes its location from AppConfig.GLOBAL_LONGITUDE and GLOBAL_LATITUDE, not
        // from this activity's currentLatitude and currentLongitude. The image string and text
        // come straight from the popup.
        new XPopup.Builder(mContext)
                .atView(viewBinding.layMap)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new PopOverSosMenu(mContext,new PopOverSosMenu.ItemOnClickListener() {

                    @Override
                    public void onConfirm(String imgStr, String text) {
                        JSONObject obj = new JSONObject();
                        obj.put("reportImg", imgStr);
                        obj.put("report", text);
                        obj.put("lng", AppConfig.GLOBAL_LONGITUDE);
                        obj.put("lat", AppConfig.GLOBAL_LATITUDE);
                        obj.put("id", userAlarmId);

                        postOverCallHelp(obj);

                    }
                }))
                .show();

    }
    /**
     * 处理SOS按钮点击
     */
    public void SOSDialog() {
        // 检查录音权限
        XXPermissions.with(mContext)
                .permission(Manifest.permission.RECORD_AUDIO)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    // Same audio-permission gate as shDia. On grant, the dialog opens with mode
                    // "1" instead of "2".
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // 权限已授予，显示紧急呼叫对话框
                        handleSOSClick();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            Toast.makeText(mContext, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "获取权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * 处理图标按钮点击
     */
    private void handleiconClick() {
        // Opens the icon legend popup. Its confirm callback is empty, so closing it has no side
        // effects.
        Log.d(TAG, "图标\\n说明");
        new XPopup.Builder(mContext)
                .atView(viewBinding.layMap)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new PopIconMenu(mContext,"图标说明",new PopIconMenu.ItemOnClickListener() {
                    @Override
                    public void onConfirm() {

                    }


                }))
                .show();

    }
    /**
     * 处理SOS按钮点击
     */
    private void handleSOSClick() {
        // Opens the unified help dialog in mode "1". Both this dialog and the life-help dialog
        // pass the literal flag "1" to uploadHelpRequest, so the two differ only in the mode
        // passed to the popup and the helpType it reports.
        Log.d(TAG, "紧急呼叫点击");
        new XPopup.Builder(mContext)
                .atView(viewBinding.layMap)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new PopHelpUnified(mContext,"1",new PopHelpUnified.ItemOnClickListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onSubmit(String inputType, String textContent, String thankFee,
                                        String audioBase64, String helpType) {
                        // 打印调试信息
                        Log.d(TAG, "提交求助 - 类型: " + ("1".equals(helpType) ? "紧急呼叫" : "生活求助"));
                        Log.d(TAG, "文本内容: " + textContent);
                        Log.d(TAG, "感谢费: " + thankFee);
                        Log.d(TAG, "音频Base64: " + (audioBase64 != null ? "长度=" + audioBase64.length() : "无"));
                        Log.d(TAG, "输入类型: " + ("1".equals(inputType) ? "文字" : "语音"));

                        // 上传到服务器
                        uploadHelpRequest(inputType, textContent, thankFee, audioBase64, "1", helpType);                    }
                }))
                .show();

    }
    /**
     * Shows another user's help record from a marker. The popup's first value, content, is passed
     * to getAnswerTheAlarm as its id argument, and a successful answer reloads the answered help
     * through getQuerySOS.
     */
    private void handleSOSDetailsClick(JSONObject helpInfo) {
        new XPopup.Builder(mContext)
                .atView(viewBinding.layMap)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new PopSosDetailsMenu(mContext, helpInfo, new PopSosDetailsMenu.ItemOnClickListener() {
                    @Override
                    public void onConfirm(String content, String fee, String time) {
                       getAnswerTheAlarm(content);
                    }
                }))
                .show();
    }
    /**
     * 处理生活求助按钮点击
     */
    private void handleShengHuoClick() {
        // Opens the unified help dialog in mode "2", reached from shDia after the audio permission
        // is granted.
        Log.d(TAG, "生活求助点击");
        new XPopup.Builder(mContext)
                .atView(viewBinding.layMap)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new PopHelpUnified(mContext,"2",new PopHelpUnified.ItemOnClickListener() {
                    @Override
                    public void onConfirm() {
                    }


                    @Override
                    public void onSubmit(String inputType, String textContent, String thankFee,
                                        String audioBase64, String helpType) {
                        // 打印调试信息
                        Log.d(TAG, "提交求助 - 类型: " + ("1".equals(helpType) ? "紧急呼叫" : "生活求助"));
                        Log.d(TAG, "文本内容: " + textContent);
                        Log.d(TAG, "感谢费: " + thankFee);
                        Log.d(TAG, "音频Base64: " + (audioBase64 != null ? "长度=" + audioBase64.length() : "无"));
                        Log.d(TAG, "输入类型: " + ("1".equals(inputType) ? "文字" : "语音"));

                        // 上传到服务器
                        uploadHelpRequest(inputType, textContent, thankFee, audioBase64, "1", helpType);
                    }
                }))
                .show();

    }


    /**
     * Does nothing until user info has loaded. It then shows the avatar, reloads the user's own
     * help status with type "1" (which lets the waiting sound loop), and fetches residents' help
     * requests only for users whose openRescuer is set and not "0".
     */
    public void getResidentSOS() {
        UserInfoBean user = AccountInfo.getUserInfoBean();

        if (user==null) {
            return ;
        }
        String headPortrait = user.getHeadPortrait();

        if (headPortrait != null && !headPortrait.isEmpty()) {
            Glide.with(mContext).load(headPortrait).into(viewBinding.ivHeadImg);
        }
        getHelpStatus("1");
        // 已开通公益人
        if(AccountInfo.getUserInfoBean().getOpenRescuer() !=null&& !AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")){
            getqueryResidentSOS();
        }
    }
    /**
     * Upload payload rules: inputType "1" sends the typed text as the help content, and any other
     * value sends the Base64 audio instead. Coordinates go as strings made by concatenating the
     * AppConfig doubles, for example 30.5 becomes "30.5". A null inputType throws at the choice
     * below and ends in the outer catch with "参数错误".
     */
    private void uploadHelpRequest(String inputType, String textContent, String thankFee, String audioBase64, String flag, String helpType) {
        try {
            // 当前位置经纬度（字符串格式）
            String longitudeStr = AppConfig.GLOBAL_LONGITUDE + "";
            String latitudeStr = AppConfig.GLOBAL_LATITUDE + "";
            // 文字输入时提交文本内容，否则提交音频
            String helpContent=inputType.equals("1")?textContent:audioBase64;
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", AccountInfo.getToken());

            Call<String> call = NetWorkManager.getRequestRecord().postcallHelp(
                    headers,
                    "",
                    longitudeStr,
                    latitudeStr,
                    "2",
                    flag,
                    thankFee,
                    inputType,
                    helpType,
                    "2",
                    helpContent
            );

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A null body, for example on an HTTP error status, is ignored without any
                    // tip. A successful upload reloads status and markers through getResidentSOS
                    // instead of drawing the new request directly.
                    try {
                        String resp = response.body();
                        if (resp != null) {
                            org.json.JSONObject jo = new org.json.JSONObject(resp);
                            String code = jo.optString("code");
                            String msg = jo.optString("msg");
                            if (code.equals("200")) { // 兼容 Integer/String
                                // 请求成功后重新获取全部求助信息，并显示
                                getResidentSOS();

                            } else {
                                ToolUtil.showTip(mContext, msg);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "解析求助响应失败", e);
                        ToolUtil.showTip(mContext, "请求失败");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e(TAG, "求助请求失败", t);
                    ToolUtil.showTip(mContext, "网络请求失败");
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "构建求助参数失败", e);
            ToolUtil.showTip(mContext, "参数错误");
        }
    }

    /**
     * 获取固定AED数据
     */
    private void getAEDRequest() {

        // Without a network client the request is not sent and fixedAEDLoaded stays false. In that
        // case the combined AED markers are not drawn.
        Request request = NetWorkManager.getRequestRecord();
        if (request == null) {
            Toast.makeText(mContext, "网络初始化失败，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The server receives the global coordinates as latitude then longitude. Each returned
        // point is converted through CoordinateTransform before it reaches the page, so markers
        // line up with the page's map.
        Call<String> call = request.postMarkAED(
                NetWorkManager.getToken(),
                "" + AppConfig.GLOBAL_LATITUDE,
                "" + AppConfig.GLOBAL_LONGITUDE

        );

        call.enqueue(new Callback<String>() {

            @Override

            public void onResponse(Call<String> call, Response<String> response) {

                String jsonString = response.body();

                Log.e(TAG, "获取固定aed坐标" + response.body());

                try {
                    if (jsonString != null) {
                        JSONObject jsonObject = JSONObject.parseObject(jsonString);

                        String code = jsonObject.getString("code");

                        String msg = jsonObject.getString("msg");

                        if ("200".equals(code)) {
                            // 成功

                            JSONArray dataArray = jsonObject.getJSONArray("data");

                            JSONArray filteredArray = new JSONArray();

                            for (int i = 0; i < dataArray.size(); i++) {

                                JSONObject data = dataArray.getJSONObject(i);

                                // containsKey is true even when a key holds JSON null, so a second
                                // null check follows. For example,
                                // {"id":"7","deviceLat":null,"deviceLng":30.1} passes here, gets a
                                // null from getDouble, and is skipped with the warning below.
                                if (data.containsKey("deviceLat") && data.containsKey("deviceLng")   && data.containsKey("id")) {

                                    Double deviceLat = data.getDouble("deviceLat");

                                    Double deviceLng = data.getDouble("deviceLng");

                                    if (deviceLat != null && deviceLng != null) {

                                        double latitude = deviceLat;

                                        double longitude = deviceLng;

                                        String id = data.getString("id");

                                        // A missing aedFlag becomes "0", so every fixed marker
                                        // sent to the page carries a flag.
                                        String fixedAedFlag = data.getString("aedFlag");
                                        if(fixedAedFlag==null){
                                            fixedAedFlag="0";
                                        }

                                        String transformCoordinates = CoordinateTransform.gcj02ToWgs84(latitude, longitude);

                                        // gcj02ToWgs84 returns "lat,lng" text. The first part is
                                        // latitude and the second is longitude, the same order as
                                        // the arguments.
                                        String[] parts = transformCoordinates.split(",");

                                        double wgsLatitude = Double.parseDouble(parts[0]);

                                        double wgsLongitude = Double.parseDouble(parts[1]);

                                        JSONObject item = new JSONObject();

                                        item.put("id", id);

                                        // The converted point is written under both
                                        // deviceLat/deviceLng and lat/lng, so the page can read
                                        // either pair. type "fixed" is the value onMarkerClick
                                        // later dispatches on.
                                        item.put("deviceLat", wgsLatitude);

                                        item.put("deviceLng", wgsLongitude);

                                        item.put("lat", wgsLatitude);

                                        item.put("lng", wgsLongitude);

                                        item.put("aedFlag", fixedAedFlag);

                                        item.put("type", "fixed");

                                        filteredArray.add(item);

                                    } else {

                                        Log.w(TAG, "固定AED坐标为null，跳过: " + data.toJSONString());

                                    }

                                } else {

                                    Log.w(TAG, "固定AED数据缺少必要字段，跳过: " + data.toJSONString());

                                }

                            }

                            JSONObject result = new JSONObject();

                            result.put("code", 200);

                            result.put("msg", msg);

                            result.put("data", filteredArray);

                            result.toString();

                            // Appends to the combined array and marks the fixed set done. The
                            // combined markers are drawn only once the mobile request has also
                            // finished.
                            allAEDData.addAll(filteredArray);
                            fixedAEDLoaded = true;
                            Log.d(TAG, "✅ 固定AED已加载，数量: " + filteredArray.size() + ", 当前总数: " + allAEDData.size());

                            checkAndShowAllAEDMarkers();

                        } else {

                            // 失败（包括 code != 200）

                            Log.e(TAG, "❌ 固定AED请求失败: code=" + code + ", msg=" + msg);

                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                            // Error paths also mark the fixed set as done. With only failures
                            // here, the page still receives the mobile AEDs alone.
                            fixedAEDLoaded = true;
                            checkAndShowAllAEDMarkers();

                        }

                    } else {

                        Log.e(TAG, "❌ 固定AED请求响应为空");

                        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();

                        fixedAEDLoaded = true;
                        checkAndShowAllAEDMarkers();

                    }

                } catch (com.alibaba.fastjson.JSONException e) {

                    Log.e(TAG, "解析响应失败", e);

                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();

                    fixedAEDLoaded = true;
                    checkAndShowAllAEDMarkers();

                }

            }

            @Override

            public void onFailure(Call<String> call, Throwable t) {

                Log.e(TAG, "❌ 固定AED网络请求失败", t);

                Toast.makeText(mContext, "网络请求失败: " + t.getMessage(), Toast.LENGTH_SHORT).show();

                fixedAEDLoaded = true;
                checkAndShowAllAEDMarkers();

            }

        });

    }

    /**
     * 获取移动AED数据
     */
    private void getMoveAEDRequest() {

        // Same structure as getAEDRequest, but each mobile marker also carries the repaired
        // address parts, contact number and distance. A click can then open the popup directly
        // without the second request that fixed AEDs need.
        Request request = NetWorkManager.getRequestRecord();
        if (request == null) {
            Toast.makeText(mContext, "网络初始化失败，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        Call<String> call = request.postMoveMarkAED(
                NetWorkManager.getToken(),
                "" + AppConfig.GLOBAL_LATITUDE,
                "" + AppConfig.GLOBAL_LONGITUDE

        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String jsonString = response.body();
                Log.e(TAG, "获取移动aed坐标" + response.body());

                try {
                    if (jsonString != null) {
                        JSONObject jsonObject = JSONObject.parseObject(jsonString);
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");

                        if ("200".equals(code)) {
                            // 成功：过滤掉 lat/lng 为 null 的数据
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            JSONArray filteredArray = new JSONArray();

                            for (int i = 0; i < dataArray.size(); i++) {
                                JSONObject item = dataArray.getJSONObject(i);

                                // 检查 lat 和 lng 是否存在且不为 null
                                if (item.containsKey("lat") && item.containsKey("lng") && item.containsKey("id")  ) {
                                    Double lat = item.getDouble("lat");
                                    Double lng = item.getDouble("lng");

                                    // 只有当 lat 和 lng 都不为 null 时才添加
                                    if (lat != null && lng != null) {
                                         double latitude = lat;
                                         double longitude = lng;
                                        String id = item.getString("id");
                                        // Each address part goes through fixEncoding, which
                                        // returns null for null input. Null parts stay null in the
                                        // marker and are skipped again when the click handler
                                        // builds the address.
                                        String rescuerProvinceName = fixEncoding(item.getString("rescuerProvinceName"));
                                        String rescuerCityName = fixEncoding(item.getString("rescuerCityName"));
                                        String rescuerDistrictName = fixEncoding(item.getString("rescuerDistrictName"));
                                        String rescuerStreetName = fixEncoding(item.getString("rescuerStreetName"));
                                        String contactMobile = item.getString("contactMobile");
                                        String distance = item.getString("distance");
                                        String aedFlag = item.getString("aedFlag");
                                        if(aedFlag==null){
                                            aedFlag="0";
                                        }

                                        // Points are converted here the same way as fixed AEDs,
                                        // before being stored in the marker under lat/lng.
                                        String transformCoordinates = CoordinateTransform.gcj02ToWgs84(latitude, longitude);
                                        String[] parts = transformCoordinates.split(",");

                                         double wgsLatitude = Double.parseDouble(parts[0]);
                                         double wgsLongitude = Double.parseDouble(parts[1]);


                                        // 创建新的JSONObject包含 lat 和 lng
                                        JSONObject filteredItem = new JSONObject();
                                        filteredItem.put("id", id);
                                        filteredItem.put("lat", wgsLatitude);
                                        filteredItem.put("lng", wgsLongitude);
                                        filteredItem.put("aedFlag", aedFlag);
                                        filteredItem.put("type", "mobile");
                                        filteredItem.put("rescuerProvinceName", rescuerProvinceName);
                                        filteredItem.put("rescuerCityName", rescuerCityName);
                                        filteredItem.put("rescuerDistrictName", rescuerDistrictName);
                                        filteredItem.put("rescuerStreetName", rescuerStreetName);
                                        filteredItem.put("contactMobile", contactMobile);
                                        filteredItem.put("distance", distance);
                                        filteredArray.add(filteredItem);
                                    } else {
                                        Log.w(TAG, "AED坐标为null，跳过: " + item.toJSONString());
                                    }
                                } else {
                                    Log.w(TAG, "AED数据缺少必要字段，跳过: " + item.toJSONString());
                                }
                            }

                            // 创建新的响应JSON
                            JSONObject result = new JSONObject();
                            result.put("code", 200);
                            result.put("msg", msg);
                            result.put("data", filteredArray);

                            result.toString();
                            // Appends the mobile set and marks it done. Whichever of the two
                            // callbacks runs second triggers the actual drawing.
                            allAEDData.addAll(filteredArray);
                            mobileAEDLoaded = true;
                            Log.d(TAG, "✅ 移动AED已加载，数量: " + filteredArray.size() + ", 当前总数: " + allAEDData.size());

                            checkAndShowAllAEDMarkers();
                        } else {
                            // 失败（包括 code != 200）
                            Log.e(TAG, "❌ 移动AED请求失败: code=" + code + ", msg=" + msg);
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            mobileAEDLoaded = true;
                            checkAndShowAllAEDMarkers();
                        }
                    } else {
                        Log.e(TAG, "❌ 移动AED请求响应为空");
                        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                        mobileAEDLoaded = true;
                        checkAndShowAllAEDMarkers();
                    }
                } catch (com.alibaba.fastjson.JSONException e) {
                    Log.e(TAG, "解析响应失败", e);
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // 处理失败
                Log.e(TAG, "❌ 移动AED网络请求失败", t);
                Toast.makeText(mContext, "网络请求失败: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                mobileAEDLoaded = true;
                checkAndShowAllAEDMarkers();
            }
        });

    }
    /**
     * 获取固定AED详情
     */
    private void getAEDDetailsRequest(String id) {

        // Asks the server for one fixed AED's details by id, sending the global coordinates along
        // with it. Only the address, contact number and distance from the reply are used.
        Request request = NetWorkManager.getRequestRecord();
        if (request == null) {
            Toast.makeText(mContext, "网络初始化失败，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        Call<String> call = request.postMarkAEDDetails(
                NetWorkManager.getToken(),
                id,
                "" + AppConfig.GLOBAL_LATITUDE,
                "" + AppConfig.GLOBAL_LONGITUDE

        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String jsonString = response.body();
                Log.e(TAG, "获取固定aed详情" + response.body());

                try {
                    if (jsonString != null) {
                        JSONObject jsonObject = JSONObject.parseObject(jsonString);
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        if("200".equals(code)){
                            // 成功：拼接地址并显示详情
                            JSONObject data = jsonObject.getJSONObject("data");
                            // nullToEmpty keeps a missing part from being joined as the text
                            // "null". For example, province "P", city null, district "D", street
                            // null and location "L" give "PDL".
                            String address=nullToEmpty(data.getString("deviceProvinceName")) + nullToEmpty(data.getString("deviceCityName")) + nullToEmpty(data.getString("deviceDistrictName")) + nullToEmpty(data.getString("deviceStreetName")) + nullToEmpty(data.getString("deviceLocation"));
                            String contactMobile = data.getString("contactMobile");
                            String distance = data.getString("distance");
                            handleIconClick("固定",address,contactMobile,distance);
                        }
                        else {
                            // 失败（包括 code != 200）
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (com.alibaba.fastjson.JSONException e) {
                    Log.e(TAG, "解析响应失败", e);
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // 处理失败
                Log.e(TAG, "网络请求失败", t);
                Toast.makeText(mContext, "网络请求失败: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
    /**
     * 检查固定AED和移动AED是否都已加载完成，如果是则显示所有AED标记
     */
    private void checkAndShowAllAEDMarkers() {
        // Draws only when both loads have finished, whatever their outcome. For example, with 3
        // fixed and 2 mobile AEDs, the first callback to finish only logs the incomplete state and
        // the second sends all 5 markers in one JS call. If the map is not ready at that moment
        // the markers are not drawn, and nothing retries.
        if (fixedAEDLoaded && mobileAEDLoaded) {
            Log.d(TAG, "✅ 固定AED和移动AED都已加载，总数: " + allAEDData.size());

            // 创建包含所有AED数据的JSON对象
            JSONObject allAEDJson = new JSONObject();
            // The array is wrapped in a code/msg/data object that mirrors the server reply format,
            // with code 200 and a fixed message.
            allAEDJson.put("code", 200);
            allAEDJson.put("msg", "操作成功");
            allAEDJson.put("data", allAEDData);

            String allAEDString = allAEDJson.toString();
            Log.d(TAG, "合并后的AED数据: " + allAEDString);

            // 显示所有AED标记
            runOnUiThread(() -> {
                if (webView != null && isMapReady) {
                    byte[] bytes = allAEDString.getBytes();
                    // Base64 with NO_WRAP turns the JSON into a single line of letters, digits,
                    // '+', '/' and '='. Quotes or line breaks in the data therefore cannot end the
                    // single-quoted JS string literal early.
                    String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    String jsCode = "javascript:showAEDMarkersFromBase64('" + base64 + "');";
                    Log.d(TAG, "执行JS显示所有AED标记...");
                    webView.evaluateJavascript(jsCode, result -> {
                        Log.d(TAG, "显示AED标记JS执行结果: " + result);
                    });

                } else {
                    Log.w(TAG, "⚠️ 地图未就绪，无法显示AED标记，isMapReady=" + isMapReady + ", webView=" + (webView != null));
                }



            });
        } else {
            Log.w(TAG, "⚠️ AED数据未完全加载 - fixedAEDLoaded=" + fixedAEDLoaded + ", mobileAEDLoaded=" + mobileAEDLoaded);
        }
    }
    /**
     * 处理图标点击事件
     * @param aed AED类型（例如："移动"、"固定"）
     * @param address AED地址
     * @param contactMobile AED联系电话
     * @param distance AED与当前位置的距离
     */
    private void handleIconClick(String aed, String address, String contactMobile, String distance) {
        // 处理AED标记点被点击事件
        Log.d(TAG, "AED标记点被点击 - 类型: " + aed + ", 地址: " + address + ", 电话: " + contactMobile + ", 距离: " + distance);

        // 确保数据不为空
        String displayAddress = (address == null || address.isEmpty()) ? "未知地址" : address;
        // Placeholders stand in for empty values. A missing distance becomes "0" rather than an
        // empty string.
        String displayPhone = (contactMobile == null || contactMobile.isEmpty()) ? "未提供联系电话" : contactMobile;
        String displayDistance = (distance == null || distance.isEmpty()) ? "0" : distance;

        new XPopup.Builder(mContext)
                .atView(viewBinding.layMap)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new PopAEDtipMenu(mContext, aed, displayAddress, displayPhone, displayDistance, new PopAEDtipMenu.ItemOnClickListener() {
                    @Override
                    public void onConfirm() {
                        Log.d(TAG, "用户确认操作 - AED类型: " + aed);
                    }
                }))

                .show();


    }
    /**
     * 处理求助标记点点击事件
     * @param markerObj 标记点JSON对象，包含求助标记点的详细信息
     */
    private void handleSOSMarkerClick(JSONObject markerObj) {
        try {
            // A missing userId or unloaded user info throws here and ends in the catch below with
            // a generic toast.
            String userId=markerObj.getString("userId");

            // Tapping the user's own help marker does nothing, so the accept popup is offered only
            // for other users' requests.
            if(userId.equals(AccountInfo.getUserInfoBean().getId())){
                // 自己发起的求助，不处理
                return;
            }else {
                // Repeats the notice gate because this method can also be reached after the check
                // in onMarkerClick has already passed.
                if(viewBinding.layAnsweTip.getVisibility()==View.VISIBLE&&viewBinding.layAnswe.getVisibility()==View.VISIBLE){
                    ToolUtil.showTip(mContext, "请阅读重要通知后关闭通知！");
                    return;
                }
                handleSOSDetailsClick(markerObj);
            }

        } catch (Exception e) {
            Log.e(TAG, "处理求助标记点击失败", e);
            Toast.makeText(mContext, "获取求助信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 修复中文编码问题
     * 尝试将按ISO-8859-1解读的文本重新以UTF-8解码
     */
    public String fixEncoding(String str) {
        // Null and empty strings are returned as given, so callers can pass missing fields
        // straight through.
        if (str == null || str.isEmpty()) {
            return str;
        }

        // This repairs text whose UTF-8 bytes were read as ISO-8859-1. For example, "中" is the
        // UTF-8 bytes E4 B8 AD; read as Latin-1 it appears as three characters. Encoding those
        // back to ISO-8859-1 recovers E4 B8 AD, and decoding them as UTF-8 gives "中", which
        // matches the CJK range U+4E00–U+9FA5 and is returned. Plain ASCII such as "abc" has no
        // Chinese either way, so it reaches the warning and is returned unchanged.
        try {
            // 第一步：使用ISO-8859-1获取字节
            byte[] bytes = str.getBytes("ISO-8859-1");
            // 第二步：使用UTF-8重新解码
            String fixed = new String(bytes, "UTF-8");

            // 验证是否包含中文字符
            if (fixed.matches(".*[\\u4e00-\\u9fa5].*")) {
                Log.d(TAG, "✅ 编码修复成功: [" + str + "] -> [" + fixed + "]");
                return fixed;
            }

            // 如果原字符串已经是中文，直接返回
            if (str.matches(".*[\\u4e00-\\u9fa5].*")) {
                return str;
            }
        } catch (Exception e) {
            Log.e(TAG, "❌ 编码修复失败", e);
        }

        Log.w(TAG, "⚠️ 编码未修复，返回原文本: " + str);
        return str;
    }

    /**
     * 处理保安标记点点击事件
     * @param markerObj 标记点JSON对象，包含保安标记点的详细信息
     */
    private void handleBaoAnMarkerClick(JSONObject markerObj) {
        try {
            // 获取点击的保安信息
            double gcjLat = markerObj.getDoubleValue("gcjLat");
            double gcjLng = markerObj.getDoubleValue("gcjLng");
            double wgsLat = markerObj.getDoubleValue("wgsLat");
            double wgsLng = markerObj.getDoubleValue("wgsLng");

            Log.d(TAG, "点击保安标记: GCJ-02(" + gcjLat + "," + gcjLng + ") -> WGS-84(" + wgsLat + "," + wgsLng + ")");
            Toast.makeText(mContext, "点击了保安标记点", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "处理保安标记点击失败", e);
            Toast.makeText(mContext, "获取保安信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 清除地图上的所有求助标记点
     */
    private void clearSOSMarkersOnMap() {
        // Readiness is checked before posting to the UI thread. Only the blue markers for the
        // user's own help are removed, and the red resident markers stay.
        if (webView != null && isMapReady) {
            Log.d(TAG, "清除所有求助标记（蓝色）");

            String emptyData = "[]";
            String base64Data = Base64.encodeToString(
                    emptyData.getBytes(StandardCharsets.UTF_8),
                    Base64.NO_WRAP);

            // 使用clearSOSMarkers()清除求助标记
            String jsCode = "javascript:clearSOSMarkers();";

            runOnUiThread(() -> {
                webView.evaluateJavascript(jsCode, result -> {
                    Log.d(TAG, "清除求助标记JS执行完成");
                });
            });
        } else {
            Log.w(TAG, "地图未就绪，无法清除求助标记");
        }
    }

    /**
     * 在地图上显示居民求助标记点（红色）
     * @param residentSOSList 居民求助数据列表
     */
    private void showResidentSOSMarkersOnMap(ArrayList<ResidentSOSBean> residentSOSList) {
        // A null or empty list clears the red markers instead of drawing an empty set.
        if (webView != null && isMapReady) {
            try {
                if (residentSOSList == null || residentSOSList.isEmpty()) {
                    Log.d(TAG, "居民求助列表为空，清除所有居民求助标记");
                    runOnUiThread(() -> {
                        webView.evaluateJavascript("javascript:clearResidentSOSMarkers();", result -> {
                            Log.d(TAG, "清除居民求助标记JS执行完成");
                        });
                    });
                    return;
                }

                // 转换为JSON格式
                JSONArray jsonArray = new JSONArray();
                // Rules for each entry: payType and distressType default to "1", and text fields
                // default to "". Entries without coordinates or without userAlarmInfo are left
                // out. For example, a list of 3 where one lacks coordinates and one lacks
                // userAlarmInfo sends an array with 1 marker.
                for (ResidentSOSBean resident : residentSOSList) {
                    JSONObject residentJson = new JSONObject();

                    // 基本信息
                    residentJson.put("id", resident.getId());
                    residentJson.put("userId", resident.getUserId());
                    residentJson.put("userAlarmId", resident.getUserAlarmId());
                    residentJson.put("distance", resident.getDistance());
                    residentJson.put("payType", resident.getPayType() != null ? resident.getPayType() : "1");
                    residentJson.put("distressType", resident.getDistressType() != null ? resident.getDistressType() : "1");
                    residentJson.put("helpType", resident.getHelpType() != null ? resident.getHelpType() : "");
                    residentJson.put("helpContent", resident.getHelpContent() != null ? resident.getHelpContent() : "");

                    // 转换坐标（GCJ-02 -> WGS-84）
                    if (resident.getUserLat() != null && resident.getUserLng() != null) {
                        String transformCoordinates = CoordinateTransform.gcj02ToWgs84(resident.getUserLat(), resident.getUserLng());
                        String[] parts = transformCoordinates.split(",");

                        double wgsLatitude = Double.parseDouble(parts[0]);
                        double wgsLongitude = Double.parseDouble(parts[1]);

                        // 使用字符串存储坐标值
                        String wgsLatitudeStr = String.valueOf(wgsLatitude);
                        // Unlike the AED and blue help markers, which store numbers, these
                        // coordinates are sent to the page as strings.
                        String wgsLongitudeStr = String.valueOf(wgsLongitude);

                        Log.d(TAG, "✅ 坐标转换成功: GCJ-02(" + resident.getUserLat() + "," + resident.getUserLng() + ") -> WGS-84(" + wgsLatitude + "," + wgsLongitude + ")");
                        residentJson.put("lat", wgsLatitudeStr);
                        residentJson.put("lng", wgsLongitudeStr);

                        // 添加userAlarmInfo信息（使用显式null检查）
                        if (resident.getUserAlarmInfo() != null) {
                            ResidentSOSBean.UserAlarmInfoDTO alarmInfo = resident.getUserAlarmInfo();
                            residentJson.put("alarmName", resident.getUserName() != null ? resident.getUserName() : "");

                            residentJson.put("alarmAddress", alarmInfo.getAlarmAddress() != null ? alarmInfo.getAlarmAddress() : "");
                            residentJson.put("alarmEmergencyPhoneOne", alarmInfo.getAlarmEmergencyPhoneOne() != null ? alarmInfo.getAlarmEmergencyPhoneOne() : "");
                            residentJson.put("alarmPersonalInfo", alarmInfo.getAlarmPersonalInfo() != null ? alarmInfo.getAlarmPersonalInfo() : "");
                            residentJson.put("headPortrait", alarmInfo.getHeadPortrait() != null ? alarmInfo.getHeadPortrait() : "");
                            residentJson.put("createTime", alarmInfo.getCreateTime() != null ? alarmInfo.getCreateTime() : "");
                            residentJson.put("alarmSex", alarmInfo.getAlarmSex() != null ? alarmInfo.getAlarmSex() : "");
                            residentJson.put("alarmBirthday", alarmInfo.getAlarmBirthday() != null ? alarmInfo.getAlarmBirthday() : "");
                        } else {
                            Log.w(TAG, "⚠️ 居民求助数据缺少userAlarmInfo，跳过此条数据，ID: " + resident.getId());
                            continue;  // 跳过没有userAlarmInfo的数据
                        }

                        jsonArray.add(residentJson);
                    } else {
                        Log.w(TAG, "⚠️ 居民求助数据缺少坐标，ID: " + resident.getId());
                    }
                }

                // 执行地图显示居民求助标记（红色）
                String jsonString = jsonArray.toJSONString();
                Log.d(TAG, "准备显示居民求助标记（红色），数量: " + residentSOSList.size());
                Log.d(TAG, "居民求助数据JSON: " + jsonString);
                // Resident names and texts can hold any characters, so the JSON is encoded as
                // UTF-8 and then Base64 before it is embedded in the JS call.
                String jsCode = "javascript:showResidentSOSMarkers('" +
                        Base64.encodeToString(jsonString.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "');";

                runOnUiThread(() -> {
                    webView.evaluateJavascript(jsCode, result -> {
                        Log.d(TAG, "显示居民求助标记JS执行结果: " + result);
                    });
                });
            } catch (Exception e) {
                Log.e(TAG, "显示居民求助标记失败", e);
                Toast.makeText(mContext, "显示居民求助标记失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.w(TAG, "地图未就绪，无法显示居民求助标记");
        }
    }

    /**
     * 清除居民求助标记点
     */
    private void clearResidentSOSMarkersOnMap() {
        // Removes only the red resident markers; the blue marker for the user's own help stays on
        // the map.
        if (webView != null && isMapReady) {
            Log.d(TAG, "清除所有居民求助标记（红色）");

            // 调用JS清除居民求助标记（红色），保留求助标记（蓝色）
            String jsCode = "javascript:clearResidentSOSMarkers();";

            runOnUiThread(() -> {
                webView.evaluateJavascript(jsCode, result -> {
                    Log.d(TAG, "清除居民求助标记JS执行完成");
                });
            });
        } else {
            Log.w(TAG, "地图未就绪，无法清除居民求助标记");
        }
    }
    /**
     * Keeps the looping mc6 sound from being started twice. getHelpStatus sets it when the loop
     * starts. It is cleared when the help is closed, when a rescuer answers, when the user
     * confirms completion, and when the player reports completion.
     */
    private boolean isMc6Playing = false;  // 标记mc6是否正在播放
    /**
     * On a 200 reply, hides the help panel and resets AppConfig.isPopupShowing. It stops any
     * playing sound before playing mc5 once, so the mc6 loop cannot keep running under it, and
     * then removes the blue marker. A null body or a network failure changes nothing on screen.
     */
    private void postCloseCallHelp() {
        Request request = NetWorkManager.getRequest();

        Call<String> call = request.postCloseCallHelp(
                NetWorkManager.getToken()
        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (result == null) {
                    return;
                }
                Log.e("RetrofitLog", result);
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext, msg);
                    } else {
                        // 关闭呼叫成功后，隐藏求助布局
                       runOnUiThread(() -> {
                            viewBinding.layQiuzhu.setVisibility(View.GONE);
                        });
                        ToolUtil.showTip(mContext, "求助已关闭");
                        AppConfig.isPopupShowing =false;
                        isMc6Playing = false;
                        AudioPlayerUtil.stopAudio();
                        AudioPlayerUtil.playAudio(mContext, R.raw.mc5, null);
                        // 清除地图上的求助标记点
                        clearSOSMarkersOnMap();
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
     * Reloads the user's own help and drives the panels and sounds from alarmStatus. "0" (waiting)
     * shows the help panel, red for distressType "1" and green otherwise. "1" (answered) stops the
     * loop, plays mc7 and swaps to the rescuer panel. The type parameter only decides whether the
     * waiting loop may start: "1" and "3" may start it, while callers passing "2" or "4" never do.
     * Data that is not a JSON object is ignored.
     */
    private void getHelpStatus(String type) {
        Request request = NetWorkManager.getRequest();
        Call<String> call = request.getHelpStatus(
                NetWorkManager.getToken()
        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (result == null) {
                    return;
                }
                Log.e("RetrofitLog", result);
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext, msg);
                    } else {
                        Object   dataObj = jsonObject.opt("data");

                        // 只处理data为对象的情况
                        if (dataObj instanceof org.json.JSONObject) {
                            try {
                                org.json.JSONObject data = (org.json.JSONObject) dataObj;

                                JSONArray array = new JSONArray();
                                // Returns nothing to draw unless both userLat and userLng exist.
                                // The panels and sounds below are also updated only inside this
                                // branch.
                                if (data.has("userLat") && data.has("userLng")) {
                                    double latitude = data.getDouble("userLat");
                                    double longitude = data.getDouble("userLng");
                                    String transformCoordinates = CoordinateTransform.gcj02ToWgs84(latitude, longitude);
                                    String[] parts = transformCoordinates.split(",");
                                    double wgsLatitude = Double.parseDouble(parts[0]);
                                    double wgsLongitude = Double.parseDouble(parts[1]);
                                    String distressType = data.optString("distressType", "1");
                                    String alarmStatus = data.optString("alarmStatus");
                                    String distance = data.optString("distance");
                                    if(alarmStatus.equals("0")){
                                        Log.d(TAG, "报警求助循环播放 mtype="+type+", isMc6Playing="+isMc6Playing);
                                        // Example: onSOSNewSuccess calls this with "3" while the
                                        // status is "0" and no loop is playing, so mc6 starts
                                        // looping and the flag becomes true. A second status
                                        // reload finds the flag set and only logs. A reload with
                                        // "4" shows the panel without any sound.
                                        if((type.equals("1")||type.equals("3"))&&!isMc6Playing){
                                            isMc6Playing = true;
                                            AudioPlayerUtil.stopAudio();
                                            AudioPlayerUtil.playAudio(mContext, R.raw.mc6, null, true, new AudioPlayerUtil.OnPlayStateListener() {
                                                @Override
                                                public void onPlayStart() {
                                                    Log.d(TAG, "mc6开始循环播放");
                                                }
                                                @Override
                                                public void onPlayComplete() {
                                                    Log.d(TAG, "mc6播放完成（循环被停止）");
                                                    isMc6Playing = false;
                                                }
                                            });
                                        }else if(isMc6Playing){
                                            Log.d(TAG, "mc6已在播放中，跳过重复调用");
                                        }

                                        runOnUiThread(() -> {
                                             viewBinding.layQiuzhu.setVisibility(View.VISIBLE);
                                        });
                                              if(distressType.equals("1")){
                                                  viewBinding.layQiuzhu.setBackground(getResources().getDrawable(R.drawable.ra10_reb_bg));
                                              }else {
                                                  viewBinding.layQiuzhu.setBackground(getResources().getDrawable(R.drawable.ra10_green_bg1));
                                              }
                                    }else if(alarmStatus.equals("1")){
                                        isMc6Playing = false;
                                        AudioPlayerUtil.stopAudio();
                                        AudioPlayerUtil.playAudio(mContext, R.raw.mc7, null);
                                        runOnUiThread(() -> {
                                             viewBinding.layQiuzhu.setVisibility(View.GONE);
                                             viewBinding.layoutAnsweaccept.setVisibility(View.VISIBLE);
                                        });
                                        // getJSONObject throws if userRescuer is missing. The
                                        // inner catch then logs the error, and no marker is drawn
                                        // for this reply.
                                        org.json.JSONObject userRescuer = data.getJSONObject("userRescuer");
                                        // The rescuer's mobile replaces the shared phone field, so
                                        // both call buttons now dial the rescuer.
                                        phone = userRescuer.optString("rescuerMobile");
                                        viewBinding.tvName.setText(userRescuer.optString("rescuerName")+"已应答");
                                        viewBinding.tvPhoneaccept.setText(userRescuer.optString("rescuerMobile"));
                                        viewBinding.tvKm.setText(distance +"m");
                                            Glide.with(mContext)
                                                    .load(userRescuer.optString("headPortrait"))
                                                    .error(R.mipmap.icon_stu_bg)  // 加载失败时显示默认图片
                                                    .into(viewBinding.ivHeadaccept);

                                    }
                                    // 验证坐标有效性
                                    if (wgsLatitude == 0 || wgsLongitude == 0) {
                                        // The zero check here runs on the converted coordinates.
                                        // It comes after the panel and sound updates, so those
                                        // still happen when the marker is skipped.
                                        return;
                                    }

                                    Log.d(TAG, "准备显示求助标记: (" + wgsLatitude + "," + wgsLongitude + ")");

                                    // 使用SOS标记方法显示（在蓝色标记区域）
                                    JSONObject sosMarker = new JSONObject();

                                    // 基本信息
                                    String userId = data.optString("userId", "");
                                    // The marker's userAlarmId comes from the record's "id" field,
                                    // while getQuerySOS reads a field named "userAlarmId". The
                                    // marker's distance is an empty string, and the real distance
                                    // appears only in tvKm.
                                    String userAlarmId = data.optString("id", "");
                                    String payType = data.optString("payType", "1");
                                    String helpType = data.optString("helpType", "");
                                    String helpContent = data.optString("helpContent", "");
                                    // 固定字段
                                    String provinceName = "";
                                    String cityName = "";
                                    String districtName = "";
                                    String streetName = "";
                                    String address = data.optString("address", "");
                                    String distance_value = "";

                                    // 构建标记点JSON
                                    sosMarker.put("userId", userId);
                                    sosMarker.put("userAlarmId", userAlarmId);
                                    sosMarker.put("payType", payType);
                                    sosMarker.put("distressType", distressType);
                                    sosMarker.put("helpType", helpType);
                                    sosMarker.put("helpContent", helpContent);
                                    sosMarker.put("lat", wgsLatitude);
                                    sosMarker.put("lng", wgsLongitude);
                                    sosMarker.put("provinceName", provinceName);
                                    sosMarker.put("cityName", cityName);
                                    sosMarker.put("districtName", districtName);
                                    sosMarker.put("streetName", streetName);
                                    sosMarker.put("address", address);
                                    sosMarker.put("alarmName", data.optString("userName", ""));
                                    sosMarker.put("alarmAddress", data.optString("address", ""));
                                    sosMarker.put("alarmEmergencyPhoneOne", data.optString("userMobile", ""));
                                    sosMarker.put("alarmPersonalInfo", "");
                                    sosMarker.put("createTime", data.optString("alarmReceptionTime", ""));
                                    sosMarker.put("headPortrait", data.optString("headPortrait", ""));
                                    sosMarker.put("alarmSex", "");
                                    sosMarker.put("distance", distance_value);


                                    array.add(sosMarker);

                                    // 检查是否有有效数据
                                    if (array.isEmpty()) {
                                        return;
                                    }

                                    // 执行JS显示标记点
                                    String jsonString = array.toJSONString();
                                    Log.d(TAG, "准备显示求助标记，数量: " + 1);
                                    Log.d(TAG, "求助数据JSON: " + jsonString);

                                    String jsCode = "javascript:showSOSMarkers('" +
                                            Base64.encodeToString(jsonString.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "');";
                                     runOnUiThread(() -> {

                                        // Readiness is checked again on the UI thread, where
                                        // isMapReady is written. If the map is not ready, this
                                        // marker is not drawn, and this method does not retry.
                                        if (webView == null) {
                                            Log.e(TAG, "❌ WebView为null，无法执行JS");
                                            return;
                                        }

                                        // 检查地图是否已就绪
                                        if (!isMapReady) {
                                            Log.w(TAG, "⚠️ 地图未就绪，延迟执行JS");
                                            return;
                                        }

                                        webView.evaluateJavascript(jsCode, jsResult -> {
                                            Log.d(TAG, "显示求助标记JS执行完成 (result=" + jsResult + ")");
                                        });
                                    });
                                }


                            } catch (Exception e) {
                                Log.e(TAG, "解析求助数据失败", e);
                            }
                        }
                     }
                } catch (JSONException e) {
                    Log.e(TAG, "解析求助状态失败", e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {


            }
        });
    }

    /**
     * Resident markers are reloaded only for users with rescuer access, meaning openRescuer is set
     * and not "0". Nothing is reloaded before user info has loaded.
     */
    @Override
    protected void onVolunteerReceiveSOS(org.json.JSONArray data) {
        super.onVolunteerReceiveSOS(data);

        // 已开通公益人
        if(AccountInfo.getUserInfoBean() !=null&& AccountInfo.getUserInfoBean().getOpenRescuer() !=null&& !AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")){
            getqueryResidentSOS();
        }

    }

    /**
     * Resident markers are cleared before reloading. If the reload returns no data list, the map
     * is still left without stale red markers.
     */
    @Override
    protected void onVolunteerArrive() {
        super.onVolunteerArrive();

        // 已开通公益人
        if(AccountInfo.getUserInfoBean().getOpenRescuer() !=null&& !AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")){
            clearResidentSOSMarkersOnMap();
            getqueryResidentSOS();
        }

    }

    private void getqueryResidentSOS() {
        Request request = NetWorkManager.getRequest();

        // The "2" argument is passed as given to the server. The reply's data is read as a list of
        // ResidentSOSBean through Gson, and a Gson failure is only logged.
        Call<String> call = request.getqueryResidentSOS(
                NetWorkManager.getToken(),
                "2"
        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (result == null) {
                    return;
                }
                Log.e("RetrofitLog", result);
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext, msg);
                    } else {
                        // 使用Gson解析BaseBean（支持ArrayList）
                        try {
                            Gson gson = new Gson();
                            BaseBean<ArrayList<ResidentSOSBean>> baseBean = gson.fromJson(result,
                                new TypeToken<BaseBean<ArrayList<ResidentSOSBean>>>() {}.getType());

                            if (baseBean != null && baseBean.getData() != null) {

                                if(baseBean.getData().equals("")){
                                    return;
                                }else {
                                    ArrayList<ResidentSOSBean> residentSOSList = baseBean.getData();
                                    Log.d(TAG, "成功解析居民求助信息，数量: " + residentSOSList.size());

                                    // 在地图上显示居民求助标记
                                    showResidentSOSMarkersOnMap(residentSOSList);
                                }
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "Gson解析失败", e);
                        }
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
     * On success, loads the answered help with getQuerySOS, which fills the answer panel and draws
     * the blue marker.
     */
    public void getAnswerTheAlarm(String id) {
        Request request = NetWorkManager.getRequest();
        Call<String> call = request.getAnswerTheAlarm(
                NetWorkManager.getToken(),
                id
        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (result == null) {
                    return;
                }
                Log.e("RetrofitLog", result);
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext, msg);
                    } else {
                        ToolUtil.showTip(mContext, "成功接受求助");
                        getQuerySOS();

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
     * Number dialled by both call buttons; makePhoneCall ignores it while it is empty.
     */
    String phone="";
    /**
     * Loads a single help record. It keeps its id in userAlarmId for the completion report, draws
     * it as a blue marker and fills the answer panel (layAnswe). Showing that panel can activate
     * the notice gate in onClick and onMarkerClick, which needs both layAnswe and layAnsweTip
     * visible. A null or non-object data leaves the current markers and panel as they are.
     */
    public void getQuerySOS() {
        Request request = NetWorkManager.getRequest();
        Call<String> call = request.getQuerySOS(
                NetWorkManager.getToken()
        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (result == null) {
                    return;
                }
                Log.e("RetrofitLog", result);
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext, msg);
                    } else {
                        Object   dataObj = jsonObject.opt("data");
                        if (dataObj == null || !(dataObj instanceof org.json.JSONObject)) {
                            Log.w(TAG, "⚠️ 服务器返回的data为空或不是对象，清除所有求助标记");
                            return;
                        }
                        try {
                            org.json.JSONObject data = jsonObject.getJSONObject("data");
                            Log.d(TAG, "成功解析data对象");

                            // 保存userAlarmId供后续使用
                            if (data.has("userAlarmId")) {
                                // The id is stored before the coordinate checks, so a record
                                // without coordinates can still be completed through SosDiaClick.
                                userAlarmId = data.getString("userAlarmId");
                            }

                            // 获取坐标信息
                            JSONArray array = new JSONArray();
                            // Here the zero check runs on the raw coordinates from the server,
                            // before conversion, unlike getHelpStatus which checks the converted
                            // values.
                            if (data.has("userLat") && data.has("userLng")) {
                                double latitude = data.getDouble("userLat");
                                double longitude = data.getDouble("userLng");

                                // 验证坐标有效性
                                if (latitude == 0 || longitude == 0) {
                                    Log.w(TAG, "⚠️ 坐标无效，不显示标记，清除所有求助标记");
                                } else {
                                    Log.d(TAG, "准备显示求助标记: GCJ-02(" + latitude + "," + longitude + ")");

                                    // 使用SOS标记方法显示（在蓝色标记区域）
                                    JSONObject sosMarker = new JSONObject();

                                    // 基本信息
                                    String userId = data.optString("userId", "");
                                    String userAlarmId = data.optString("userAlarmId", "");
                                    String payType = data.optString("payType", "1");
                                    String distance = data.optString("distance", "0");
                                    String helpType = data.optString("helpType", "");
                                    String helpContent = data.optString("helpContent", "");
                                    String distressType = data.optString("distressType", "1");

                                    // 构建标记点JSON
                                    sosMarker.put("userId", userId);
                                    sosMarker.put("userAlarmId", userAlarmId);
                                    sosMarker.put("payType", payType);
                                    sosMarker.put("distance", distance);
                                    sosMarker.put("helpType", helpType);
                                    sosMarker.put("helpContent", helpContent);
                                    sosMarker.put("distressType", distressType);

                                    // 转换坐标（GCJ-02 -> WGS-84）用于地图标记显示
                                    String transformCoordinates = CoordinateTransform.gcj02ToWgs84(latitude, longitude);
                                    String[] parts = transformCoordinates.split(",");
                                    double wgsLatitude = Double.parseDouble(parts[0]);
                                    double wgsLongitude = Double.parseDouble(parts[1]);
                                    sosMarker.put("lat", wgsLatitude);
                                    sosMarker.put("lng", wgsLongitude);

                                    // 从userAlarmInfo中获取其他信息
                                    if (data.has("userAlarmInfo")) {
                                        org.json.JSONObject alarmInfo = data.getJSONObject("userAlarmInfo");
                                        String userName = data.optString("userName", "");

                                        // 从userAlarmInfo补充信息
                                        String alarmAddress = alarmInfo.optString("alarmAddress", "");
                                        String alarmPhone = alarmInfo.optString("alarmEmergencyPhoneOne", "");
                                        String headPortrait = alarmInfo.optString("headPortrait", "");
                                        String createTime = alarmInfo.optString("createTime", "");
                                        String alarmSex = alarmInfo.optString("alarmSex", "");
                                        String alarmPersonalInfo = alarmInfo.optString("alarmPersonalInfo", "");
                                        String alarmMobile = alarmInfo.optString("alarmMobile", "");

                                        // 构建完整的alarmInfo
                                        sosMarker.put("alarmName", userName);
                                        sosMarker.put("alarmAddress", alarmAddress);
                                        sosMarker.put("alarmEmergencyPhoneOne", alarmPhone);
                                        sosMarker.put("headPortrait", headPortrait);
                                        sosMarker.put("createTime", createTime);
                                        sosMarker.put("alarmSex", alarmSex);
                                        sosMarker.put("alarmPersonalInfo", alarmPersonalInfo);

                                        // The seeker's number comes from userAlarmInfo.alarmMobile
                                        // and becomes "" when missing. An empty number makes
                                        // makePhoneCall return without opening the dialler.
                                        phone=alarmMobile;

                                        if (headPortrait != null && !headPortrait.isEmpty()) {
                                            Glide.with(mContext).load(headPortrait).into(viewBinding.ivHead);
                                        }

                                        runOnUiThread(() -> {
                                            viewBinding.tvPhone.setText(phone);
                                            viewBinding.layAnswe.setVisibility(View.VISIBLE);
                                        });

                                        Log.d(TAG, "求助信息解析完成 - 姓名: " + userName + ", 电话: " + phone);
                                    } else {
                                        Log.w(TAG, "⚠️ userAlarmInfo字段不存在");
                                    }

                                    // 尝试从data中获取其他字段
                                    if (data.has("provinceName")) {
                                        // Optional location fields are copied only when the record
                                        // contains them, so the marker may lack these keys.
                                        sosMarker.put("provinceName", data.optString("provinceName", ""));
                                    }
                                    if (data.has("cityName")) {
                                        sosMarker.put("cityName", data.optString("cityName", ""));
                                    }
                                    if (data.has("districtName")) {
                                        sosMarker.put("districtName", data.optString("districtName", ""));
                                    }
                                    if (data.has("streetName")) {
                                        sosMarker.put("streetName", data.optString("streetName", ""));
                                    }
                                    if (data.has("address")) {
                                        sosMarker.put("address", data.optString("address", ""));
                                    }

                                    array.add(sosMarker);

                                    // 检查是否有有效数据
                                    if (array.isEmpty()) {
                                        return;
                                    }

                                    // 执行JS显示标记点
                                    String jsonString = array.toJSONString();
                                    Log.d(TAG, "准备显示求助标记，数量: " + 1);
                                    Log.d(TAG, "求助数据JSON: " + jsonString);
                                    Log.d(TAG, "WebView状态: webView=" + (webView != null ? "已初始化" : "null") + ", isMapReady=" + isMapReady);

                                    String jsCode = "javascript:showSOSMarkers('" +
                                            Base64.encodeToString(jsonString.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "');";
                                    // Only the first 100 characters of the JS call are logged,
                                    // because the Base64 payload can be long.
                                    Log.d(TAG, "即将执行JS: " + jsCode.substring(0, Math.min(100, jsCode.length())) + "...");

                                    // 执行地图更新
                                    runOnUiThread(() -> {
                                        if (webView == null) {
                                            Log.e(TAG, "❌ WebView为null，无法执行JS");
                                            return;
                                        }

                                        // 检查地图是否已就绪
                                        if (!isMapReady) {
                                            Log.w(TAG, "⚠️ 地图未就绪，延迟执行JS");
                                            return;
                                        }

                                        webView.evaluateJavascript(jsCode, jsResult -> {
                                            Log.d(TAG, "显示求助标记JS执行完成 (result=" + jsResult + ")");
                                        });
                                    });
                                }
                            } else {
                                Log.w(TAG, "⚠️ 缺少坐标信息，清除所有求助标记");
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "❌ JSON解析失败: " + e.getMessage(), e);
                        }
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
    private void postOverCallHelp(JSONObject obj) {

        // The network call runs on the io scheduler and the result is handled on the main thread.
        // The body is the report JSON text from SosDiaClick.
        NetWorkManager.getRequestRecord()
                .postOverCallHelp(
                        NetWorkManager.getToken(),
                        NetWorkManager.toRequestBody(obj.toString())
                )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<VideoListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<VideoListBean> baseBean) {
                        hideDialogLoading();
                        // A successful report clears both marker sets and hides the answer panel.
                        // With layAnswe gone, the notice gate in onClick and onMarkerClick no
                        // longer applies.
                        if (baseBean.getCode().equals("200")) {
                            ToolUtil.showTip(mContext,"求助完成");
                            clearSOSMarkersOnMap();
                            clearResidentSOSMarkersOnMap();
                            runOnUiThread(() -> {
                                viewBinding.layAnswe.setVisibility(View.GONE);
                            });
                        } else {
                            ToolUtil.showTip(mContext,baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideDialogLoading();
                        ToolUtil.showTip(mContext, "网络请求失败");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    private void makePhoneCall(String phoneNumber) {

        // 1. 检查电话号码是否为空
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            // A null or blank number is logged and ignored without a toast.
            Log.e(TAG, "拨打电话失败: 电话号码为空");
            return;
        }

        // 2. 清理电话号码（移除空格、破折号等特殊字符，保留数字、+、#、*）
        String cleanPhoneNumber = phoneNumber.trim().replaceAll("[^0-9+#*]", "");

        // Cleaning keeps only digits, '+', '#' and '*'. For example, "(010) 555-0100" becomes
        // "0105550100", and a number made only of separators becomes empty and is rejected here.
        if (cleanPhoneNumber.isEmpty()) {
            Log.e(TAG, "拨打电话失败: 电话号码格式错误 - " + cleanPhoneNumber);
            return;
        }

        // 3. 构建Intent并跳转到拨号页面
        try {
            // ACTION_DIAL only opens the dialler with the number filled in, so no call permission
            // is needed. Uri.fromParts encodes the number, so a '#' is not read as a URI fragment.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.fromParts("tel", cleanPhoneNumber, null));
            startActivity(intent);
            Log.d(TAG, "跳转到拨号页面: " + cleanPhoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "跳转拨号页面异常: " + e.getMessage());
            Toast.makeText(mContext, "无法打开拨号界面", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onVolunteerSubmitReport(org.json.JSONArray data) {
        super.onVolunteerSubmitReport(data);

        // After a volunteer's report, red markers are cleared and own-help status is reloaded with
        // "2", which can update the panels but never starts the mc6 loop.
        clearResidentSOSMarkersOnMap();
        getHelpStatus("2");
    }

    /**
     * alarmId is not used here. The status reload uses "3", which may start the looping mc6 sound
     * while the call waits.
     */
    @Override
    protected void onSOSNewSuccess(int alarmId) {
        super.onSOSNewSuccess(alarmId);

        // 求助呼叫成功
        clearResidentSOSMarkersOnMap();
        getHelpStatus("3");
    }

    @Override
    protected void onUserReceiveRescuerInfo(org.json.JSONObject helpInfo) {
        super.onUserReceiveRescuerInfo(helpInfo);
        // Reloads status with "4", which cannot start the waiting sound. If the server now reports
        // alarmStatus "1", getHelpStatus switches to the rescuer panel and plays mc7.
        getHelpStatus("4");


    }

    @Override
    protected void onUserConfirmComplete(String alarmId) {
        super.onUserConfirmComplete(alarmId);
        // Stops the sound and clears the flag before clearing markers, so a later waiting status
        // can start the loop again.
        isMc6Playing = false;
        AudioPlayerUtil.stopAudio();
        // 清除地图上的SOS标记点（蓝色）和居民求助标记点（红色）
        clearSOSMarkersOnMap();
        clearResidentSOSMarkersOnMap();

        // 隐藏公益人应答信息布局
         runOnUiThread(() -> {
            viewBinding.layoutAnsweaccept.setVisibility(View.GONE);
        });

        Log.d(TAG, "MapActivity收到code:900消息，已清除SOS标记，alarmId: " + alarmId);
    }
    @Deprecated
    public void getconfirmAlarm(String id, String flag) {
        Request request = NetWorkManager.getRequest();

        // Sends the alarm id and flag, and shows a tip: the server message on failure or "确认完成" on
        // success.
        Call<String> call = request.getConfirmAlarm(
                NetWorkManager.getToken(),
                id,
                flag);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (result == null) {
                    return;
                }
                Log.e("RetrofitLog", result);
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext, msg);
                    } else {
                        ToolUtil.showTip(mContext, "确认完成");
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
     * Holds the current state after initializeData, but the requested new state once the toggle
     * branch of onClick has run. postRescuerOnline receives it as a parameter that shadows this
     * field.
     */
    String onLine = "0";

    /**
     * On a 200 reply, the badge is set from the requested state, not from fresh server data. It
     * then calls initializeData to reload the user. That reload is skipped when the user has no
     * rescuer record, because the method returns first.
     */
    private void postRescuerOnline(String onLine) {
        Request request = NetWorkManager.getRequest();
        Call<String> call = request.postRescuerOnline(
                NetWorkManager.getToken(),
                onLine
        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (result == null) {
                    return;
                }
                Log.e("RetrofitLog", result);
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext, msg);
                    } else {
                        // 没有公益人信息时不处理
                        if(AccountInfo.getUserInfoBean().getUserRescuer()==null){
                            return;
                        }

                        // Only the value "0" shows the offline badge, and every other value shows
                        // online.
                        if (onLine.equals("0")) {
                            viewBinding.imOnLine.setImageDrawable(getResources().getDrawable(R.mipmap.heartoffline));
                            viewBinding.tvOnLine.setTextColor(getResources().getColor(R.color.c85000000));
                            viewBinding.tvOnLine.setText("离线");

                        } else {
                            viewBinding.imOnLine.setImageDrawable(getResources().getDrawable(R.mipmap.heartonline));
                            viewBinding.tvOnLine.setTextColor(getResources().getColor(R.color.cF30606));
                            viewBinding.tvOnLine.setText("在线");

                            // 检查是否为小米设备，只有小米设备才执行订阅功能
                            if (!MiPushUtil.isXiaomiDevice()) {
                                Log.i(TAG, "非小米设备，跳过小米订阅");
                            } else if(AccountInfo.getUserInfoBean().getSubscribeCalled().equals("0")){
                                // The subscription prompt appears only when going online on a
                                // Xiaomi device while getSubscribeCalled() is "0". Confirming it
                                // calls getMI.
                                showDialog("温馨提示","请订阅求助通知？","","text", new onDialogClick() {
                                    @Override
                                    public void onClick(String text) {

                                    }

                                    @Override
                                    public void onClick() {
                                        getMI();
                                    }
                                });
                            }

                        }
                        initializeData();

                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {


            }
        });
    }
    public void initializeData() {
        // The loaded user is read from AccountInfo rather than from the callback value. Nothing is
        // updated unless both the user and its alarm info exist. Without a rescuer record, only
        // the guard banner is updated.
        new GetUserInfo().GetUserApi(new GetUserInfo.UserBack() {
            @Override
            public void sucss(BaseBean<UserInfoBean> value) {
                UserInfoBean userInfoBean = AccountInfo.getUserInfoBean();

                // 保护代码，防止因用户信息为null导致闪退
                if (userInfoBean == null || userInfoBean.getUserAlarmInfo() == null) {
                    return;
                }

                setGuardView();
                if(AccountInfo.getUserInfoBean().getUserRescuer()==null){
                    return;
                }
                // 未开通公益人
                if(AccountInfo.getUserInfoBean().getOpenRescuer()==null||AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")){
                    // Users without rescuer access see an "申请" (apply) badge. onLine keeps its
                    // previous value in that case.
                    viewBinding.imOnLine.setImageDrawable(getResources().getDrawable(R.mipmap.heartoffline));
                    viewBinding.tvOnLine.setTextColor(getResources().getColor(R.color.c85000000));
                    viewBinding.tvOnLine.setText("申请");
                }else {
                    // 公益人在线状态
                    if(AccountInfo.getUserInfoBean().getUserRescuer().getOnLine().equals("0")){
                        // The badge and onLine are both set from the server's current state, so
                        // the next toggle in onClick requests the opposite value.
                        onLine="0";
                        viewBinding.imOnLine.setImageDrawable(getResources().getDrawable(R.mipmap.heartoffline));
                        viewBinding.tvOnLine.setTextColor(getResources().getColor(R.color.c85000000));
                        viewBinding.tvOnLine.setText("离线");

                    }else {
                        viewBinding.tvOnLine.setText("在线");
                        onLine="1";
                        viewBinding.imOnLine.setImageDrawable(getResources().getDrawable(R.mipmap.heartonline));
                        viewBinding.tvOnLine.setTextColor(getResources().getColor(R.color.cF30606));
                    }

                }

            }
            @Override
            public void erry(String msg) {
                ToolUtil.showTip(mContext,msg);
            }
        });
    }
    public void setGuardView(){
        // The banner starts hidden with the VIP animation loaded into it. guardPayType "1" shows
        // it, and "2" and "3" only run the expiry check, which may show the renewal image. "0"
        // leaves it hidden.
        viewBinding.imGif.setVisibility(View.GONE);
        Glide.with(this)
                .asGif()
                .load(R.mipmap.tiyanvip)  // 这里加载的是动画，所以指定 asGif()
                .error(R.mipmap.default_error)  // 加载失败时显示默认图片
                .into(viewBinding.imGif);

        if(AccountInfo.getUserInfoBean().getGuardPayType().equals("0")){

        }else if(AccountInfo.getUserInfoBean().getGuardPayType().equals("1")){
            viewBinding.imGif.setVisibility(View.VISIBLE);
            IsExpire();
        }else if( AccountInfo.getUserInfoBean().getGuardPayType().equals("2") ){
            IsExpire();
        }else if( AccountInfo.getUserInfoBean().getGuardPayType().equals("3")  ){
            IsExpire();

        }
    }
    String endDay="";
    /**
     * guardPayEndTime is an epoch time in milliseconds stored as text. Whole days left are diff /
     * 86,400,000, rounded down. For example, 19.9 days left gives 19, which is under 20, so the
     * renewal image is shown and made visible. Exactly 20 days (1,728,000,000 ms) gives 20 and
     * changes nothing. Text that cannot be parsed is only logged.
     */
    public void IsExpire(){
        String expiryTimestamp = AccountInfo.getUserInfoBean().getGuardPayEndTime();

        // 没有到期时间时不处理
        if(expiryTimestamp==null||expiryTimestamp.isEmpty()){
            return;
        }
        try {
            long expiryTime = Long.parseLong(expiryTimestamp);
            long currentTime = System.currentTimeMillis();

            // 直接比较毫秒值
            if (currentTime < expiryTime) {
                // 还未到期，计算剩余天数
                long diffMs = expiryTime - currentTime;
                long days = diffMs / (1000L * 60 * 60 * 24);
                if(days<20) {

                     // endDay keeps the remaining whole days as text. It is set only in this
                     // branch.
                     endDay=String.valueOf(days);
                    viewBinding.imGif.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(R.mipmap.xufei)
                            .error(R.mipmap.default_error)  // 加载失败时显示默认图片
                            .into(viewBinding.imGif);

                }
            }else {
                // After expiry, the renewal image is loaded but visibility is not changed. It
                // therefore appears only where setGuardView had already made the banner visible,
                // which is guardPayType "1".
                Glide.with(this)
                        .load(R.mipmap.xufei)
                        .error(R.mipmap.default_error)  // 加载失败时显示默认图片
                        .into(viewBinding.imGif);
            }

        } catch (NumberFormatException e) {
            Log.e(TAG, "解析到期时间失败: " + e.getMessage());
        }
    }
    private void getTipList() {
        Request request = NetWorkManager.getRequest();

        // getJSONArray throws when data is missing or not an array. That case ends in the catch
        // and the ticker stays as it was.
        Call<String> call = request.getTipList(
                NetWorkManager.getToken()
        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (result == null) {
                    return;
                }
                Log.e("RetrofitLog", result);
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext, msg);
                    } else {
                        org.json.JSONArray dataArray = jsonObject.getJSONArray("data");

                        // 设置tipFlipper显示循环滚动效果
                        if (dataArray != null && dataArray.length() > 0) {
                            List<String> tipList = new ArrayList<>();

                            // 将data数组转换为tip列表
                            for (int i = 0; i < dataArray.length(); i++) {
                                String tip = dataArray.optString(i);
                                // Empty entries are dropped, so the ticker may get fewer items
                                // than the server sent.
                                if (tip != null && !tip.isEmpty()) {
                                    tipList.add(tip);
                                }
                            }

                            // 在主线程更新UI
                            runOnUiThread(() -> setupTipFlipper(tipList));
                        }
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
     * 配置tip滚动效果
     * @param tipList tip列表
     */
    private void setupTipFlipper(List<String> tipList) {
        // 清空现有的子视图
        viewBinding.vfTip.removeAllViews();

        // 为每个tip创建一个视图并添加到ViewFlipper
        for (String tip : tipList) {
            // 加载tip条目布局
            View tipView = LayoutInflater.from(this).inflate(R.layout.item_tip, viewBinding.vfTip, false);
            // Old children are removed first, so a repeated load replaces the tips instead of
            // adding duplicates. Each tip gets its own inflated item view.
            TextView tvTip = tipView.findViewById(R.id.tv_tip_item);
            tvTip.setText(tip);
            viewBinding.vfTip.addView(tipView);
        }

        // 设置自动开始和切屏间隔（3秒）
        if (tipList.size() > 1) {
            // Automatic flipping every 3000 ms starts only with two or more tips. A single tip
            // stays fixed.
            viewBinding.vfTip.setAutoStart(true);
            viewBinding.vfTip.setFlipInterval(3000); // 3秒切屏间隔
            viewBinding.vfTip.startFlipping(); // 启动循环滚动
        }
    }

    /**
     * 跳转到小程序
     *
     * @param appId 小程序原始ID
     * @param path  小程序页面路径（可选）
     */
    private void launchMiniProgramWithPath(String appId, String path) {

        // A null or blank id is rejected before any WeChat call. WeChatUtil's boolean result
        // decides between the success log and the failure toast.
        if (appId == null || appId.trim().isEmpty()) {
            Log.e(TAG, "跳转小程序失败: 小程序原始ID为空");
            Toast.makeText(mContext, "小程序配置错误，请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        // 初始化微信
        WeChatUtil.initWXAPI(mContext);

        // 检查微信是否安装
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
        // 调用微信工具类跳转
        boolean success = WeChatUtil.launchMiniProgramWithPath(mContext, appId, path);

        if (success) {
            Log.d(TAG, "成功发起跳转小程序: " + appId + ", 页面: " + path);
        } else {
            Log.e(TAG, "跳转小程序失败: " + appId);
            Toast.makeText(mContext, "跳转失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends the user id, vendor, device push token and channel id to the server first. After a 200
     * reply, it asks the Mi push client to subscribe to the same channel id. A server error or a
     * network error gives no feedback.
     */
    private void getMI() {
        org.json.JSONObject subObj = new org.json.JSONObject();
        try {
            subObj.put("userId", AccountInfo.getUserInfoBean().getId());
            subObj.put("vendor", "XIAOMI");
            subObj.put("pushToken", AppConfig.DeviceToken);
            subObj.put("channelId", "157997");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        NetWorkManager.getRequest()
                .getMI(
                        NetWorkManager.getToken(),
                        NetWorkManager.toRequestBody(subObj)
                )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        if (baseBean.getCode().equals("200")) {

                            ArrayList<String> channelIdList = new ArrayList<>();
                            channelIdList.add("157997");
                            MiPushClient.requestSubscribeChannel(mContext, channelIdList, new SubscribeRemindManager.Callback() {
                                @Override
                                public void onResult(int code, Bundle bundle) {
                                    Log.i(TAG, "code: " + code + " bundle: " + bundle);
                                    // Code 0 shows success only when the bundle holds a non-null
                                    // "open_channel_result". Code 0 without it shows nothing, and
                                    // any other code shows "订阅失败".
                                    if (code == 0) {
                                        if (bundle != null && bundle.containsKey("open_channel_result") && bundle.getString("open_channel_result") != null) {
                                            ToolUtil.showTip(mContext,"订阅成功");
                                        }
                                    } else {
                                        ToolUtil.showTip(mContext,"订阅失败");
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
