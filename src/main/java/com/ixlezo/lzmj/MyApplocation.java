/*
 * Sets up process-wide state when the app process starts. It stores the application instance and
 * context in statics, starts the network manager, the messaging SDK helper and five push helpers,
 * and prints certificate fingerprints. Each SDK and push step has its own try/catch, so one
 * failure is logged and the rest still run. Location managers and pending crash-log upload run
 * only through init(), which onCreate calls only when AccountInfo.getIsfirst() is true. Otherwise
 * they wait for a later init() or getLocationManager() call, and until then the static getters can
 * return null.
 */
package com.ixlezo.lzmj;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.push.HmsPushUtil;
import com.ixlezo.lzmj.push.HonorPushUtil;
import com.ixlezo.lzmj.push.MiPushUtil;
import com.ixlezo.lzmj.push.OppoPushUtil;
import com.ixlezo.lzmj.push.VivoPushUtil;
import com.ixlezo.lzmj.utils.CertificateFingerprintUtil;
import com.ixlezo.lzmj.utils.CrashLogUploader;
import com.ixlezo.lzmj.utils.ILocationManager;
import com.ixlezo.lzmj.utils.RealTimeLocationManager;
import com.ixlezo.lzmj.utils.TianDiTuLocationAdapter;
import com.ixlezo.lzmj.utils.WeChatUtil;

public class MyApplocation extends Application {
    public static MyApplocation INSTANCE;
    private static Context context;
    public static boolean isAuth = false;
    
    // ✅ 统一的定位管理器实例（应用级别单例）
    private static ILocationManager locationManager;
    
    // ✅ 实时定位管理器
    private static RealTimeLocationManager realTimeLocationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        android.util.Log.i("HmsPushUtil", "========== MyApplocation.onCreate 被调用 ==========");
        android.util.Log.i("HmsPushUtil", "当前进程ID: " + android.os.Process.myPid());
        // Stored before any other step because init(), initGlobalLocationManager and getContext()
        // read this static, not an instance field.
        context = getApplicationContext();
        INSTANCE = this;
        // 初始化网络管理器
        NetWorkManager.getInstance().init(this);

        // 初始化微信SDK
        initWeChat();
        
        // 初始化推送SDK
        initHuaweiPush();
        // The push helpers start in a fixed order, and an exception in one is logged under its own
        // message while the next still runs.
        initOppoPush();
        initHonorPush();
        initVivoPush();
        initMiPush();
        
        // 打印证书指纹
        printCertificateFingerprint();
        
        intSpark();
// When the flag is false, location setup and crash-log upload are skipped for now; the log text
// ties this to privacy-policy consent, so a later caller must invoke init() once the flag is true.
if (AccountInfo.getIsfirst()){
    init();
}else {
    Log.d("MyApplocation", "用户未同意隐私政策，延迟初始化定位管理器");
}
    }
    /**
     * Public and static so it can run after onCreate once consent is given, and it relies on the
     * context onCreate stored. Each call builds fresh manager instances, replacing any earlier
     * ones.
     */
    public static void init(){
        // 初始化全局定位管理器
        initGlobalLocationManager();
        // 尝试上传未上传的错误日志
        CrashLogUploader.uploadPendingLogs(context);
    }

    public static MyApplocation getInstance(){
        return INSTANCE;
    }

    public static Context getContext(){
        return context;
    }
    public static boolean getIsAuth(){
        return isAuth;
    }


    public void intSpark(){
    }

    private void initWeChat() {
        try {
            WeChatUtil.initWXAPI(this);
            Log.d("MyApplocation", "微信SDK初始化完成");
        } catch (Exception e) {
            Log.e("MyApplocation", "微信SDK初始化失败", e);
        }
    }
    
    /**
     * 初始化华为推送
     */
    private void initHuaweiPush() {
        try {
            HmsPushUtil.init(this);
            Log.d("MyApplocation", "华为推送SDK初始化完成");
        } catch (Exception e) {
            Log.e("MyApplocation", "华为推送SDK初始化失败", e);
        }
    }

    /**
     * 初始化OPPO推送
     */
    private void initOppoPush() {
        try {
            OppoPushUtil.init(this);
            Log.d("MyApplocation", "OPPO推送SDK初始化完成");
        } catch (Exception e) {
            Log.e("MyApplocation", "OPPO推送SDK初始化失败", e);
        }
    }

    /**
     * 初始化荣耀推送
     */
    private void initHonorPush() {
        try {
            HonorPushUtil.init(this);
            Log.d("MyApplocation", "荣耀推送SDK初始化完成");
        } catch (Exception e) {
            Log.e("MyApplocation", "荣耀推送SDK初始化失败", e);
        }
    }

    /**
     * 初始化vivo推送
     */
    private void initVivoPush() {
        try {
            VivoPushUtil.init(this);
            Log.d("MyApplocation", "vivo推送SDK初始化完成");
        } catch (Exception e) {
            Log.e("MyApplocation", "vivo推送SDK初始化失败", e);
        }
    }

    /**
     * 初始化小米推送
     */
    private void initMiPush() {
        try {
            MiPushUtil.init(this);
            Log.d("MyApplocation", "小米推送SDK初始化完成");
        } catch (Exception e) {
            Log.e("MyApplocation", "小米推送SDK初始化失败", e);
        }
    }
    
    /**
     * 打印证书指纹
     */
    private void printCertificateFingerprint() {
        CertificateFingerprintUtil.printAllFingerprints(this);
    }

    /**
     * 初始化全局定位管理器（应用级别单例）
     */
    private static void initGlobalLocationManager() {
        // Both managers are assigned in sequence inside one try. If the second constructor throws,
        // locationManager keeps the new adapter and realTimeLocationManager keeps its old value,
        // which is null on a first run.
        try {
            // 创建天地图定位适配器
            locationManager = new TianDiTuLocationAdapter(context);
            // 创建实时定位管理器
            realTimeLocationManager = new RealTimeLocationManager(context, locationManager);
            Log.d("MyApplocation", "全局定位管理器初始化完成");
        } catch (Exception e) {
            Log.e("MyApplocation", "全局定位管理器初始化失败", e);
        }
    }
    
    /**
     * 获取全局定位管理器
     * 
     * @return 全局定位管理器；未初始化且用户已同意隐私政策时尝试初始化
     */
    public static ILocationManager getLocationManager() {
        // A null manager is rebuilt only while the consent flag is true; otherwise null is
        // returned and callers must handle it.
        if (locationManager == null&&AccountInfo.getIsfirst()) {
            // 防止空指针，尝试重新初始化
            Log.w("MyApplocation", "定位管理器未初始化，尝试重新初始化");
            synchronized (MyApplocation.class) {
                // Rechecked under the class lock so that two threads arriving together build the
                // managers once. The non-null getInstance() check means onCreate has already set
                // the context.
                if (locationManager == null && getInstance() != null) {
                    initGlobalLocationManager();
                }
            }
        }
        return locationManager;
    }
    
    /**
     * 获取实时定位管理器
     * 
     * @return 实时定位管理器，如果未初始化则返回null
     */
    public static RealTimeLocationManager getRealTimeLocationManager() {
        // Never builds anything itself; it is non-null only after init() or a rebuild triggered by
        // getLocationManager.
        return realTimeLocationManager;
    }
}
