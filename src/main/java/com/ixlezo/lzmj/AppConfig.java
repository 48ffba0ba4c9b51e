/*
 * Holds app-wide static values. Some are fixed: the API path, base URL, version code and string
 * keys. Others change while the app runs: the device token, the latest push-notification fields,
 * the last known location and the download-popup flag.
 */
package com.ixlezo.lzmj;

import android.os.Environment;

public class AppConfig {
    //主页
    public static final String Api = "/app";

    //版本  web端
    public static int AppCode = 3;//当前版本号
    //服务器地址
    public static String BASE_URL = "https://api.example";//线上

    /**
     * Both paths are built when the class first loads, so MyApplocation.getContext() must be ready
     * by then. The "" + turns the returned File into its path text.
     */
    public static String LocalUrl = "" + MyApplocation.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    public static String requestLogPath= MyApplocation.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+ "/requestLog/";
    //退出登陆
    public static String ExitLogin = "exitLogin";
    //刷新公告列表
    public static String InfoRefresh = "InfoRefresh";
    //接收审核
    public static String ReceiveSH = "ReceiveSH";
    //userId与DeviceToken 的绑定处理  注册设备标识 的  标识代号
    public static String DeviceTokenString = "DeviceTokenString";
    //存储值
    public static String DeviceToken = "";

    //荣耀推送点击
    public static String HONOR_PUSH_CLICK = "HonorPushClick";
    //VIVO跳转用于判断节点
    public static String VIVO_PUSH_CLICK = "VivoPushClick";
    //点击推送系统通知栏
    public static String PushNotificationTitle = "";
    /**
     * These fields start empty and are overwritten by whatever code handles the latest
     * notification. As static fields, they last only as long as the process.
     */
    public static String PushNotificationContent = "";
    public static String PushNotificationUrl = "";
    public static String PushNotificationAction = "";
    public static String PushNotificationNoticeType = "";

    //全局参数
    public static double GLOBAL_LATITUDE = 0;
    /**
     * Both coordinates start at 0 and stay there until a location is stored.
     */
    public static double GLOBAL_LONGITUDE = 0;
    public static String GLOBAL_LOCATION_STR = "";

    //是否有 下载进度 显示窗口
    public static boolean isPopupShowing = false;
}
