/*
 * Hosts a map page loaded from the app's assets in a WebView and pushes the device location into
 * it. A bar of buttons around it opens other screens or popups. initView prepares the WebView and
 * the click listeners. initData registers a location listener and requests location permission,
 * and location starts only after a grant. Each location fix is stored in
 * currentLatitude/currentLongitude and sent to the page's updateLocation function. onPageFinished
 * re-sends the stored fix in case it arrived before the page was ready. The page can call back
 * through the AndroidBridge object, and onDestroy stops location before it destroys the WebView.
 */
package com.ixlezo.lzmj.home.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityMapBinding;
import com.ixlezo.lzmj.dialog.PopHelpUnified;
import com.ixlezo.lzmj.dialog.PopIconMenu;
import com.ixlezo.lzmj.mine.MineActivity;
import com.ixlezo.lzmj.utils.PermissionInterceptor;
import com.ixlezo.lzmj.utils.TianDiTuLocationManager;

import java.util.List;
import java.util.Locale;

public class MapWebActivity extends BaseActivity<ActivityMapBinding> implements View.OnClickListener {

    private static final String TAG = "MapWebActivity";

    private WebView webView;

    private TianDiTuLocationManager locationManager;
    /**
     * Zero in either coordinate is read as "no fix yet": onPageFinished pushes a position only
     * when both are non-zero, so a real fix that lies exactly on the equator or the prime meridian
     * is not re-sent there.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;

    @Override
    protected void initView() {
        super.initView();

        // 安全检查
        if (viewBinding == null) {
            Log.e(TAG, "❌ viewBinding is null!");
            // Failing fast here lets every later handler use viewBinding without null checks.
            throw new RuntimeException("ViewBinding initialization failed in MapWebActivity");
        }
        
        // 初始化WebView
        initWebView();

        // All eleven views share this activity as their listener, and onClick tells them apart by
        // view id.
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
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        webView = viewBinding.webView;
        
        if (webView == null) {
            Log.e(TAG, "❌ webView is null! Check layout file activity_map.xml");
            throw new RuntimeException("WebView not found in layout");
        }

        // WebView设置
        WebSettings webSettings = webView.getSettings();

        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);

        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);

        // 启用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 允许缩放
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);

        // 适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // With overview mode on, the page's viewport meta tag is honored and the page is zoomed
        // out to fit the screen width.
        webSettings.setUseWideViewPort(true);

        // WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "页面开始加载: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "页面加载完成");

                // 页面加载完成后，更新地图位置
                if (currentLatitude != 0 && currentLongitude != 0) {
                    // A fix that arrived while the page was still loading may have reached a page
                    // without updateLocation defined. Re-sending the stored coordinates here makes
                    // the map catch up once its scripts are ready.
                    updateMapLocation(currentLatitude, currentLongitude);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e(TAG, "页面加载错误: " + errorCode + " - " + description);
                // Besides the log entry, every reported load error shows a toast.
                Toast.makeText(mContext, "地图加载失败", Toast.LENGTH_SHORT).show();
            }
        });
        
        // 添加JavaScript接口，用于JS与Android通信
        webView.addJavascriptInterface(new WebAppInterface(), "AndroidBridge");
        
        // 加载HTML文件
        loadTianDiTuMap();
        
        Log.d(TAG, "✅ WebView initialized successfully");
    }
    
    /**
     * 加载天地图HTML文件
     */
    private void loadTianDiTuMap() {
        // The bundled page is loaded only after AndroidBridge was registered, because an interface
        // added with addJavascriptInterface becomes visible to pages loaded after it.
        webView.loadUrl("file:///android_asset/tianditu_map.html");
        Log.d(TAG, "开始加载天地图HTML页面");
    }
    
    /**
     * 更新地图位置
     */
    private void updateMapLocation(double latitude, double longitude) {
        // 使用固定Locale，保证小数点格式可被JS解析
        String js = String.format(Locale.US, "javascript:updateLocation(%f, %f);", latitude, longitude);
        // For example, 39.9042, 116.4074 becomes "javascript:updateLocation(39.904200,
        // 116.407400);". %f always prints six decimals, and Locale.US keeps the decimal separator
        // a dot rather than a comma. No result callback is used.
        webView.evaluateJavascript(js, null);
        Log.d(TAG, "已通知JS更新位置: " + latitude + ", " + longitude);
    }

    @Override
    protected void initData() {
        super.initData();
        initLocation();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        Log.d(TAG, "初始化定位");

        // 获取天地图定位管理器实例
        locationManager = TianDiTuLocationManager.getInstance(mContext);
        // The listener is registered before permission is requested, so it is in place when
        // startLocation runs in the grant callback.
        locationManager.registerListener(new TianDiTuLocationManager.TianDiTuLocationListener() {
            @Override
            public void onLocationChanged(TianDiTuLocationManager.TianDiTuLocation location) {
                Log.d(TAG, "收到位置更新: " + location.getLatitude() + ", " + location.getLongitude());
                currentLatitude = location.getLatitude();
                currentLongitude = location.getLongitude();

                // 更新地图位置
                updateMapLocation(currentLatitude, currentLongitude);
            }
        });

        // 使用XXPermissions请求权限
        XXPermissions.with(mContext)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        Log.d(TAG, "定位权限已授予，开始定位");
                        // Runs whether or not allGranted is true, so a partial grant, such as
                        // coarse location only, also starts location.
                        locationManager.startLocation(MapWebActivity.this);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // doNotAskAgain separates a permanent denial, where the system dialog will
                        // not appear again and the user must grant it in settings, from an
                        // ordinary one.
                        if (doNotAskAgain) {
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
        
        // 停止定位并销毁
        if (locationManager != null) {
            // Location is stopped before the WebView is destroyed, because each fix calls
            // updateMapLocation, which uses webView.
            locationManager.stopLocation();
            locationManager.onDestroy();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // An id with no matching branch is ignored.
        int viewId = v.getId();
        if (viewId == R.id.lay_map) { // 地图
            // 地图按钮关闭当前页面
            handleMapClick();
        } else if (viewId == R.id.lay_gongyi) { // 公益
            // 跳转到公益页面
            handleGongYiClick();
        } else if (viewId == R.id.lay_chushuang) { // 荣誉橱窗
            // 跳转到荣誉橱窗
            handleChuShuangClick();
        } else if (viewId == R.id.lay_jilu) { // 记录
            // 跳转到守护记录
            handleJiLuClick();
        } else if (viewId == R.id.lay_setting) { // 设置
            // 跳转到守护设置（个人中心）
            handleSettingClick();
        }else if (viewId == R.id.tv_icon){ //图标说明
            handleiconClick();
        }else if (viewId == R.id.tv_AED){ //AED
            handleAEDClick();
        }else if (viewId == R.id.im_points){ //积分
            handlepointsClick();
        }else if (viewId == R.id.tv_commonSense){ //常识
            handlecommonSenseClick();
        } else if (viewId == R.id.lay_shenghuo){ //生活
            handleShengHuoClick();
        } else if (viewId == R.id.lay_sos){ //sos
            handleSOSClick();
        }
    }
    private void handleiconClick(){
        Log.d(TAG, "图标\\n说明");
        // Anchors the popup next to layMap. Its confirm callback is empty, so closing is left to
        // the popup itself and to the back-press and outside-touch dismissal set here.
        new XPopup.Builder(mContext)
                .atView(viewBinding.layMap)  // 让弹窗靠近地图按钮显示
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new PopIconMenu(mContext, "图标说明", new PopIconMenu.ItemOnClickListener() {
                    @Override
                    public void onConfirm() {

                    }
                }))
                .show();
    }
    private void handleAEDClick(){
        Log.d(TAG, "AED\\n标注");
        // Like the points and common-sense handlers below, this passes only a class to
        // BaseActivity's startActivity helper, with no extras attached.
        startActivity(AddAEDActivity.class);
    }
    private void handlepointsClick(){
        startActivity(PointsActivity.class);
    }
    private void handlecommonSenseClick(){
        startActivity(CommonSenseVideoActivity.class);
    }


    private void  handleSOSClick(){
        Log.d(TAG, "紧急呼叫点击");
        // PopHelpUnified gets type "1" here and "2" in handleShengHuoClick. Both confirm and
        // onSubmit are empty, so nothing the user submits is handled by this activity.
        new XPopup.Builder(mContext)
                .atView(viewBinding.layMap)  // 让弹窗靠近地图按钮显示
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new PopHelpUnified(mContext, "1", new PopHelpUnified.ItemOnClickListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onSubmit(String aedType, String aedBrand, String aedAddress, String aedDetailLocation, String imageUrl) {

                    }
                }))
                .show();
    }
    private void handleShengHuoClick(){
        Log.d(TAG, "生活求助点击");
        // Same popup and anchor as the SOS handler, with type "2" and empty callbacks.
        new XPopup.Builder(mContext)
                .atView(viewBinding.layMap)  // 让弹窗靠近地图按钮显示
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new PopHelpUnified(mContext, "2", new PopHelpUnified.ItemOnClickListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onSubmit(String aedType, String aedBrand, String aedAddress, String aedDetailLocation, String imageUrl) {

                    }
                }))
                .show();
    }


    /**
     * 处理地图按钮点击
     */
    private void handleMapClick() {
        // 地图按钮 - 关闭当前页面
        finish();
    }
    
    /**
     * 处理公益按钮点击
     */
    private void handleGongYiClick() {
        Log.d(TAG, "公益在线点击");
        // 跳转到公益页面
        startActivity(PublicWelfareActivity.class);
    }
    
    /**
     * 处理荣誉橱窗按钮点击
     */
    private void handleChuShuangClick() {
        Log.d(TAG, "荣誉橱窗点击");
        // 跳转到荣誉橱窗
        startActivity(HonorActivity.class);
    }
    
    /**
     * 处理记录按钮点击
     */
    private void handleJiLuClick() {
        Log.d(TAG, "守护记录点击");
        // 跳转到守护记录
        startActivity(GuardianRecordsActivity.class);
    }
    
    /**
     * 处理设置按钮点击
     */
    private void handleSettingClick() {
        Log.d(TAG, "守护设置点击");
        // 跳转到守护设置（个人中心）
        startActivity(MineActivity.class);
    }
    
    /**
     * WebView JavaScript接口
     * 用于JS与Android通信
     */
    public class WebAppInterface {
        
        /**
         * JS调用：位置更新
         */
        @JavascriptInterface
        public void onLocationUpdate(double lat, double lng) {
            // Methods marked @JavascriptInterface run on the WebView's own background thread, not
            // the UI thread, so the toast is posted with runOnUiThread. The coordinates stored
            // here are the ones onPageFinished re-sends.
            currentLatitude = lat;
            currentLongitude = lng;
            runOnUiThread(() -> {
                Toast.makeText(mContext, "当前位置: " + lat + ", " + lng, Toast.LENGTH_SHORT).show();
            });
        }
        
        /**
         * JS调用：错误信息
         */
        @JavascriptInterface
        public void onError(String error) {
            // The page's error string is logged and then shown in the toast exactly as received.
            Log.e(TAG, "收到JS错误: " + error);
            runOnUiThread(() -> {
                Toast.makeText(mContext, "地图错误: " + error, Toast.LENGTH_SHORT).show();
            });
        }
    }
}
