/*
 * Drives the home screen: it ties the global location manager and the SOS guardian manager to the
 * views, and routes taps, voice commands and push notifications to other screens or WeChat mini
 * programs. initView registers with EventBus, acts on any notification intent, starts the version,
 * guard and tip-list checks, and sends a type-3 WebSocket message; every onResume refreshes user
 * data through initializeData, which calls setGuardView and, through it, IsExpire. The text shown
 * in tvStart acts as shared state. setGuardView, IsExpire and startGuarding write it, and onClick
 * and getHelpStatus branch on it, so those literal strings must stay in step. Each location fix is
 * converted to GCJ-02, stored in AppConfig and SharedPreferences, and sent over the WebSocket as a
 * type-2 message. The lock, onLine, endDay, index and gdAED fields carry state between callbacks.
 */
package com.ixlezo.lzmj.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.MyApplocation;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityHome2Binding;
import com.ixlezo.lzmj.dialog.PopupTipMenu;
import com.ixlezo.lzmj.home.bean.Event;
import com.ixlezo.lzmj.home.bean.GetUserInfo;
import com.ixlezo.lzmj.home.bean.KeyWordBean;
import com.ixlezo.lzmj.home.bean.UserInfoBean;
import com.ixlezo.lzmj.login.LoginActivity;
import com.ixlezo.lzmj.mine.MineActivity;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.push.HmsPushUtil;
import com.ixlezo.lzmj.push.MiPushUtil;
import com.ixlezo.lzmj.utils.CoordinateTransform;
import com.ixlezo.lzmj.utils.HelpConfirmDialogManager;
import com.ixlezo.lzmj.utils.ILocationManager;
import com.ixlezo.lzmj.utils.SOSGuardianManager;
import com.ixlezo.lzmj.utils.ToolUtil;
import com.ixlezo.lzmj.utils.UpAppProgressDialog;
import com.ixlezo.lzmj.utils.VoskService;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity<ActivityHome2Binding> implements ILocationManager.LocationCallback, View.OnClickListener {
    /**
     * Log tag for most messages in this class; some calls log under literal tags such as
     * "HmsPushUtil", "LZMJ_PUSH", "RetrofitLog" or "HomeActivity" instead.
     */
    private static final String TAG = "MainActivity";

    // 权限请求码
    private static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Set from the user's alarm info in initializeData, and only when the server sends a non-null
     * soundSensitivity; otherwise it keeps its previous value.
     */
    String sensitivity = "";

    // SOS紧急求助监听由全局管理器负责
    private SOSGuardianManager guardianManager;

    // 守护提示是否已显示
    private boolean isTipShown = false;
    // 会员过期标识
    private boolean isExpire = false;

    List<KeyWordBean> KeyWordList = new ArrayList<>();

    /**
     * An empty string means no fix has arrived since initGuardianManager cleared it. After that,
     * onLocationSuccess holds the latest GCJ-02 "lat,lng" string here.
     */
    String locationStr = "";


    private ILocationManager locationManager;
    private Runnable timeRunnable;

    /** 启动时记录 Intent 信息 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ===== 诊断日志：APP启动时记录 Intent 信息 =====
        Log.i("HmsPushUtil", "========== HomeActivity.onCreate 被调用 ==========");
        // These ids are logged before super.onCreate, so they appear even if the base setup fails.
        Log.i("HmsPushUtil", "进程ID: " + android.os.Process.myPid());
        Log.i("HmsPushUtil", "任务ID: " + getTaskId());


        super.onCreate(savedInstanceState);
        // Only logs the launch intent. The intent is acted on by handleNotificationFromLaunch,
        // which initView and onNewIntent call.
        dumpIntent("onCreate", getIntent());

    }

    /** 全面打印 Intent 中的所有信息，确保通知参数没有丢失 */
    public static void dumpIntent(String where, Intent intent) {
        // A null intent is logged and ends the dump, so the lines after it assume a non-null
        // intent.
        if (intent == null) {
            Log.e("LZMJ_PUSH", where + " intent=null");
            return;
        }
        Log.e("LZMJ_PUSH", "========== " + where + " DUMP START ==========");
        Log.e("LZMJ_PUSH", "action=" + intent.getAction());
        Log.e("LZMJ_PUSH", "data(URI)=" + (intent.getData() == null ? "null" : intent.getData().toString()));
        // ---- scheme URI 参数 ----
        if (intent.getData() != null && "lezumeijia".equals(intent.getData().getScheme())) {
            Log.e("LZMJ_PUSH", "✅ 从 scheme URI 拿到 noticeType=" + intent.getData().getQueryParameter("noticeType"));
        }
        // ---- Bundle extras 参数 ----
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            Log.e("LZMJ_PUSH", "extras keys(" + keys.size() + ")=" + keys);
            for (String key : keys) {
                // Bundle.get returns each value whatever its type, so every extra is printed
                // through toString, not only strings.
                Object val = extras.get(key);
                Log.e("LZMJ_PUSH", "  extra[\"" + key + "\"]=" + (val == null ? "null" : val.toString()));
            }
            // getString returns null when noticeType was stored under a non-String type, so this
            // line can show "null" even though the key exists.
            if (extras.containsKey("noticeType")) {
                Log.e("LZMJ_PUSH", "✅ 从 Intent extras 拿到 noticeType=" + extras.getString("noticeType"));
            } else {
                Log.e("LZMJ_PUSH", "❌ extras 中不包含 noticeType 字段");
            }
        } else {
            Log.e("LZMJ_PUSH", "extras=null(无任何附加参数)");
        }
        Log.e("LZMJ_PUSH", "========== " + where + " DUMP END ==========");
    }
    @Override
    protected void initView() {
        super.initView();
        // The order below matters: EventBus registration and notification handling come before the
        // network requests and before the click listeners are attached.
        settingWindowTransparent(viewBinding.mLnMineTop);
        // 注册EventBus（必须）
        EventBus.getDefault().register(this);
        // 处理首次从通知点击启动带入的 Intent
        handleNotificationFromLaunch();

        // 加载动画背景
        Glide.with(this)
                .asGif()
                .load(R.mipmap.robot)
                .into(viewBinding.imImg);
        // 初始化各个管理器
        initGuardianManager();
        // getVersion and getTipList finish asynchronously. isGuard runs at once and may open the
        // permission popup, which is anchored on tvTime.
        getVersion();
        isGuard();
        setupClickListeners();
        getTipList();
        // Builds {"userId": id, "type": 3} for the WebSocket. onLocationSuccess sends type 2 with
        // coordinates. This line needs AccountInfo.getUserInfoBean() to be non-null.
        JSONObject object = new JSONObject();
        try {
            object.put("userId", AccountInfo.getUserInfoBean().getId());
            object.put("type", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendWebSocketMessage(object.toString());
        // The grey outline stays on tvStart until startGuarding clears the background to null.
        viewBinding.tvStart.setBackground(getResources().getDrawable(R.drawable.ra6_hui_line));
        // Attaches the slider listeners once. The slider stays hidden until a tap on a locked
        // screen shows it.
        setupSlideUnlock();
    }

    @Override
    protected void onRestart() {
        // Nothing runs here; the refresh work happens in onResume.
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come before handleNotificationFromLaunch, because that method reads
        // getIntent(). Without it, the original launch intent would be handled again in place of
        // the new notification.
        super.onNewIntent(intent);
        dumpIntent("onNewIntent", intent);
        setIntent(intent);
        handleNotificationFromLaunch();
    }

    /**
     * 初始化守护管理器
     */
    public void initGuardianManager() {
        // Everything sits in one try block, so an exception at any step skips the rest.
        // guardianManager can then be null or half set up, and startRecordingWithPermission checks
        // for null.
        try {
            // 每次设备打开时，将 locationStr 清空，模拟首次安装

            locationStr = "";
            Log.d("MainActivity", "【调试】已清空 locationStr，模拟首次安装");
            // 获取全局定位管理器并注册监听器
            locationManager = MyApplocation.getLocationManager();
            // The listener stays registered until onDestroy calls removeListener, so fixes keep
            // arriving while the activity is paused.
            locationManager.registerListener(this);

            // 获取SOS紧急求助管理器实例
            guardianManager = SOSGuardianManager.getInstance();

            // 设置当前Activity，用于显示Toast等操作
            guardianManager.setCurrentActivity(this);

            // 提前初始化Vosk模型（优化体验，避免语音识别启动时等待）
            Log.d(TAG, "提前初始化 Vosk 模型");
            // startRecordingWithPermission checks isVoskInitialized and retries; if this load has
            // not reported ready by then, listening starts without voice.
            guardianManager.initializeVosk(new VoskService.InitializationCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "✅ Vosk模型初始化成功");
                }

                @Override
                public void onError(String error) {
                    Log.e(TAG, "❌ Vosk模型初始化失败: " + error);
                }
            });

            // 设置状态变化监听器
            guardianManager.setStateChangeListener(new SOSGuardianManager.OnGuardianStateChangeListener() {
                @Override
                public void onListeningStarted() {
                    // 监听开始时的逻辑
                    Log.d(TAG, "守护监听已启动（语音关键词+手机坠落+分贝监听）");
                }

                @Override
                public void onListeningStopped() {
                    // 监听停止时的逻辑
                    Log.d(TAG, "守护监听已停止");

                }

                @Override
                public void onHelpConfirmed() {
                    Log.d(TAG, "用户确认求助，调用接口");
                    // Builds the help request from the coordinates last stored by
                    // onLocationSuccess, both as strings. housingId and payMoney are empty
                    // strings, so postCallHelp turns them into null.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("lat", AppConfig.GLOBAL_LATITUDE + "");
                        object.put("lng", AppConfig.GLOBAL_LONGITUDE + "");
                        object.put("payType", "1");
                        object.put("sosType", "2");
                        object.put("helpTextContent", "");
                        object.put("helpType", "1");
                        object.put("housingId", "");
                        object.put("payMoney", "");
                    } catch (JSONException e) {
                        // A JSONException from put becomes an unchecked exception on this
                        // callback's thread.
                        throw new RuntimeException(e);
                    }
                    postCallHelp(object);
                }
            });

            // 设置语音功能执行器
            guardianManager.setVoiceFunctionExecutor(viewBinding.tvStartText,viewBinding.vfTip,new SOSGuardianManager.VoiceFunctionExecutor() {
                @Override
                public void onCheckIn() {
                    // Most executor callbacks wrap their work in runOnUiThread, which runs at once
                    // on the main thread and posts otherwise, because they touch views.
                    runOnUiThread(() -> {
                        Log.d(TAG, "✅ 执行手动打卡");
                        postClockIn(); // 复用现有的打卡方法
                    });
                }

                @Override
                public void onLockScreen() {
                    runOnUiThread(() -> {
                        Log.d(TAG, "✅ 执行锁屏/暗屏");
                        Toast.makeText(mContext, "已开启暗屏防误触守护", Toast.LENGTH_SHORT).show();
                        // Applies the same locked state as confirming the lay_sp dialog in
                        // onClick: the lock flag, the "已锁屏" label, the closed-lock icon, the red
                        // background and brightness 0.05.
                        lock = true;
                        viewBinding.tvSuo.setText("已锁屏");
                        viewBinding.imSuo.setImageDrawable(getResources().getDrawable(R.mipmap.icon_guansuo));
                        viewBinding.laySp.setBackground(getResources().getDrawable(R.drawable.ra10_reb_bg));
                        setScreenBrightness(0.05f);
                    });
                }

                @Override
                public void onUnlockScreen() {
                    runOnUiThread(() -> {
                        Log.d(TAG, "✅ 执行解锁/开屏");
                        Toast.makeText(mContext, "已开启亮屏守护", Toast.LENGTH_SHORT).show();
                        // Unlike the slider path, which hides the slider after 500 ms and restores
                        // brightness in onComplete, voice unlock clears the lock, hides the slider
                        // and restores brightness 0.8 at once.
                        lock = false;
                        viewBinding.tvSuo.setText("未锁屏");
                        viewBinding.imSuo.setImageDrawable(getResources().getDrawable(R.mipmap.icon_kaisuo));
                        viewBinding.laySp.setBackground(getResources().getDrawable(R.drawable.ra10_hui_bg));
                        viewBinding.slideUnlock.setVisibility(View.GONE);
                        setScreenBrightness(0.8f);
                    });
                }

                @Override
                public void onStartSleep() {
                    runOnUiThread(() -> {
                        Log.d(TAG, "✅ 执行开启睡眠守护");
                        Toast.makeText(mContext, "已开启睡眠守护", Toast.LENGTH_SHORT).show();
                        // The extra post moves the label change to a later turn of the main loop,
                        // after the toast has been queued.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Sleep on and sleep off both keep the text "睡眠". Only the outline
                                // and text colour change: orange for on, grey for off.
                                viewBinding.tvShuimian.setText("睡眠");
                                viewBinding.tvShuimian.setBackground(HomeActivity.this.getDrawable(R.drawable.ra20_org_line));
                                viewBinding.tvShuimian.setTextColor(getResources().getColor(R.color.cFD6D21));
                            }
                        });
                    });
                }

                @Override
                public void onStopSleep() {
                    runOnUiThread(() -> {
                        Log.d(TAG, "✅ 执行关闭睡眠守护");
                        Toast.makeText(mContext, "已关闭睡眠守护", Toast.LENGTH_SHORT).show();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                viewBinding.tvShuimian.setText("睡眠");
                                viewBinding.tvShuimian.setBackground(HomeActivity.this.getDrawable(R.drawable.ra20_hui_line));
                                viewBinding.tvShuimian.setTextColor(getResources().getColor(R.color.cBBBBBB));
                            }
                        });
                    });
                }

                @Override
                public void onOpenMedicineBox() {
                    runOnUiThread(() -> {
                        Log.d(TAG, "✅ 打开智慧药箱");
                        Toast.makeText(mContext, "正在打开智慧药箱", Toast.LENGTH_SHORT).show();
                        // Goes through the same WeChat checks as tapping lay_box.
                        launchBox();
                    });
                }

                @Override
                public void onOpenSilverAge() {
                    runOnUiThread(() -> {
                        Log.d(TAG, "✅ 打开银色年华");
                        Toast.makeText(mContext, "正在打开银色年华", Toast.LENGTH_SHORT).show();
                        // 复用现有的launchShengHuo方法
                        launchShengHuo();
                    });
                }

                @Override
                public void onOpenHonor() {
                    runOnUiThread(() -> {
                        Log.d(TAG, "✅ 打开荣誉");
                        Toast.makeText(mContext, "正在打开荣誉版块", Toast.LENGTH_SHORT).show();
                        // startActivity(Class) is the base-class helper. The same screens can also
                        // be reached by taps and by handleNoticeType.
                        startActivity(HonorActivity.class);
                    });
                }

                @Override
                public void onOpenMap() {
                    runOnUiThread(() -> {
                        Log.d(TAG, "✅ 打开地图");
                        startActivity(MapActivity.class); // 复用现有的startActivity方法
                    });
                }

                @Override
                public void onOpenGuardRecord() {
                    runOnUiThread(() -> {
                        Log.d(TAG, "✅ 打开守护记录");
                        Toast.makeText(mContext, "正在打开守护记录", Toast.LENGTH_SHORT).show();
                        startActivity(GuardianRecordsActivity.class);
                    });
                }

                @Override
                public void onOpenGuardSetting() {
                    runOnUiThread(() -> {
                        Log.d(TAG, "✅ 打开守护设置");
                        Toast.makeText(mContext, "正在打开守护设置", Toast.LENGTH_SHORT).show();
                        startActivity(MineActivity.class);
                    });
                }

                @Override
                public void onDefault() {
                    // 默认情况，正常语音识别
                }

                @Override
                public void onCancelDial() {
                    // 取消拨号，停止求助
                    postCloseCallHelp();
                }
            });

            Log.d(TAG, "✅ 语音对话功能执行器已设置");


            // initViews only logs at present.
            initViews();

        } catch (Exception e) {
            Log.e("MainActivity", "onCreate错误", e);
        }
    }


    /**
     * Shows the permission popup at most once per activity instance, and only for pay types "1" to
     * "3" with an end time still in the future. For example, an end time one day from now shows
     * the tip and sets isTipShown; an end time in the past only logs.
     */
    public void isGuard() {
        UserInfoBean bean = AccountInfo.getUserInfoBean();

        if (bean != null) {
            String guardPayType = bean.getGuardPayType();
            // 只考虑付费状态，需要判断 guardPayEndTime 是否为空
            if (guardPayType.equals("1") || guardPayType.equals("2") ||
                    guardPayType.equals("3")) {
                String guardPayEndTime = bean.getGuardPayEndTime();

                // 确保 guardPayEndTime 不为空
                if (guardPayEndTime != null && !guardPayEndTime.isEmpty()) {
                    try {
                        // 将字符串转换为时间戳
                        long endTime = Long.parseLong(guardPayEndTime);
                        long currentTimeMillis = System.currentTimeMillis();

                        // 判断到期时间是否在当前时间之后
                        if (endTime > currentTimeMillis) {
                            if (!isTipShown) {
                                showTip();
                                isTipShown = true;
                            }

                        } else {

                            Log.d(TAG, "守护服务已过期，到期时间: " + guardPayEndTime);
                        }
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "解析守护服务到期时间失败: " + guardPayEndTime, e);
                    }
                }
            }
        }
    }

    /**
     * Sets tvStart's text from the pay type. "0" gives the free-trial label, which onClick treats
     * as a redirect to CollectingServicesActivity. "1" to "3" call IsExpire, which may replace the
     * text. Any other value keeps the authorisation label.
     */
    public void setGuardView() {
        viewBinding.imGif.setVisibility(View.GONE);
        // The GIF loads while imGif is still hidden. The view is shown only for pay type "1" or
        // when IsExpire finds fewer than 20 days left.
        Glide.with(this)
                .asGif()
                .load(R.mipmap.tiyanvip)           // 加载 GIF
                .error(R.mipmap.default_error)
                .into(viewBinding.imGif);
        viewBinding.tvStart.setText("去授权智慧和语言守护权限");
        // initializeData calls this on every resume, so tvStart's text is rewritten each time from
        // the latest user data.
        if (AccountInfo.getUserInfoBean().getGuardPayType().equals("0")) {
            viewBinding.tvStart.setText("去免费体验家庭智慧守护");
        } else if (AccountInfo.getUserInfoBean().getGuardPayType().equals("1")) {
            // 显示 imGif 并根据到期时间决定加载图片
            viewBinding.imGif.setVisibility(View.VISIBLE);
            IsExpire(); // 检查是否到期
        } else if (AccountInfo.getUserInfoBean().getGuardPayType().equals("2")) {
            IsExpire(); // 检查是否到期
        } else if (AccountInfo.getUserInfoBean().getGuardPayType().equals("3")) {
            IsExpire(); // 检查是否到期

        }
    }

    /**
     * Remaining whole days as a string when fewer than 20 are left, otherwise empty. startGuarding
     * picks the renewal message when it is non-empty.
     */
    String endDay = "";


    /**
     * A missing or non-numeric end time marks the guard as expired without touching any view. A
     * past end time also sets the renewal text that onClick matches to launchtaocan, swaps imGif
     * to the renewal image and shows a dialog. A future end time only updates endDay and the
     * image.
     */
    public void IsExpire() {
        String guardPayEndTime = AccountInfo.getUserInfoBean().getGuardPayEndTime();
        if (guardPayEndTime == null || guardPayEndTime.isEmpty()) {
            isExpire = true;
            return;
        }
        try {
            // 将字符串转换为Long类型
            long expireTime = Long.parseLong(guardPayEndTime);
            long currentTime = System.currentTimeMillis();
            // 判断是否到期
            if (currentTime >= expireTime) {
                isExpire = true;
                viewBinding.tvStart.setText("守护已停止 请点击去续费");
                Glide.with(this)
                        .load(R.mipmap.xufei)
                        .error(R.mipmap.default_error)
                        .into(viewBinding.imGif);
                // Confirming the dialog, through the no-argument onClick, opens the renewal mini
                // program; the text-input overload is unused for this plain-text dialog.
                showDialog("温馨提示", "体验期已到\n已无法提供守护\n请及时续费", "", "text", new onDialogClick() {

                    @Override
                    public void onClick() {
                        launchtaocan();
                    }

                    @Override
                    public void onClick(String inputText) {

                    }
                });
            } else {
                isExpire = false;
                // 计算剩余时间（天数）
                long remainingDays = (expireTime - currentTime) / (24 * 60 * 60 * 1000);

                if (remainingDays < 20) {
                    endDay = String.valueOf(remainingDays);
                    viewBinding.imGif.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(R.mipmap.xufei)
                            .error(R.mipmap.default_error)
                            .into(viewBinding.imGif);
                }
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "解析到期时间失败: " + e.getMessage());
            isExpire = true;
        }
    }


    @Override
    public void onLocationFailed(int errorCode, String errorMessage) {
        // A failed fix only logs. The stored coordinates and locationStr keep their last values.
        Log.w(TAG, "定位失败: errorCode=" + errorCode + ", errorMsg=" + errorMessage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重新设置Activity上下文，确保Toast等功能正常
        if (guardianManager != null) {
            // Reattaches the activity that onPause cleared, so the manager's toasts have a live
            // activity again.
            guardianManager.setCurrentActivity(this);
        }

        // 清理可能残留的Dialog资源
        HelpConfirmDialogManager.getInstance().cleanupOnActivityResume();

        if (realTimeLocationManager != null) {
            // Real-time location runs only between onResume and onPause. The listener registered
            // in initGuardianManager is separate from it.
            realTimeLocationManager.start();
        }

        // Only the label is restored from the lock field; the icon and background keep whatever
        // was last set.
        viewBinding.tvSuo.setText(lock ? "已锁屏" : "未锁屏");
        // 每次进入页面时调用 initializeData
        initializeData();
        
        // 检查WebSocket连接状态
        if (!isWebSocketConnected()) {
            Log.d(TAG, "HomeActivity onResume: WebSocket未连接，开始连接");
            initWebSocketIfNeeded();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止实时定位（对应onResume中start）
        if (realTimeLocationManager != null) {
            realTimeLocationManager.stop();
        }
        // 清理Activity上下文引用，防止内存泄漏
        if (guardianManager != null) {
            // Paired with setCurrentActivity in onResume so the singleton manager does not hold a
            // paused activity.
            guardianManager.clearCurrentActivity();
        }
    }

    @Override
    protected void initData() {
        // Nothing is loaded here; user data comes from initializeData on each resume.
        super.initData();

    }

    /**
     * 设置所有点击监听器
     */
    private void setupClickListeners() {
        // Every view goes to the single onClick. Some of them, such as the title area, tvText1,
        // tvTime and imImg, have no branch there and only go through its gating steps.
        viewBinding.mLnMineTop.setOnClickListener(this);
        viewBinding.layDaka.setOnClickListener(this);
        viewBinding.layAed.setOnClickListener(this);
        viewBinding.layShenghuo.setOnClickListener(this);
        viewBinding.laySos.setOnClickListener(this);
        viewBinding.layMap.setOnClickListener(this);
        viewBinding.layGongyi.setOnClickListener(this);
        viewBinding.layChushuang.setOnClickListener(this);
        viewBinding.layJilu.setOnClickListener(this);
        viewBinding.laySetting.setOnClickListener(this);
        viewBinding.layTitleBg.setOnClickListener(this);
        viewBinding.tvText1.setOnClickListener(this);
        viewBinding.tvTime.setOnClickListener(this);
        viewBinding.imImg.setOnClickListener(this);
        viewBinding.imPoints.setOnClickListener(this);
        viewBinding.tvStart.setOnClickListener(this);
        viewBinding.layJlb.setOnClickListener(this);
        viewBinding.laySp.setOnClickListener(this);
        viewBinding.tvQiangwang.setOnClickListener(this);
        viewBinding.layBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The order of the guards decides what a tap does: the fast-click filter first, then the
        // lock, then the free-trial redirect, then dispatch by view id.
        int id = v.getId();

        // Taps that ToolUtil.isFastClick rejects are dropped before any other check.
        if (ToolUtil.isFastClick()) {
            return;
        }
        // While locked, every tap only resets and shows the slider; this method never unlocks.
        if (lock) {
            viewBinding.slideUnlock.reset();
            viewBinding.slideUnlock.setVisibility(View.VISIBLE);
            ToolUtil.showTip(mContext, "请滑动解锁");
            return;
        }
        // 未体验守护时，除设置外的点击都进入服务领取页
        if (!isExpire && viewBinding.tvStart.getText().toString().equals("去免费体验家庭智慧守护") && id != R.id.lay_setting) {
            Intent intent;
            intent = new Intent(this, CollectingServicesActivity.class);
            startActivity(intent);
            return;
        }
        // Any tap that reaches dispatch resets the back-press counter, so the next back press
        // again only shows the exit hint.
        indexClear = 0;
        if (id == R.id.lay_daka) {
            postClockIn();
        } else if (id == R.id.lay_aed) {
            startActivity(MapActivity.class);
        } else if (id == R.id.lay_shenghuo) {
            launchSheQU();
        } else if (id == R.id.lay_jlb) {
            launchShengHuo();
        } else if (id == R.id.lay_sos) {
            // The "sos" type extra goes through the base startActivity(Class, Map) helper; lay_aed
            // and lay_map open the same screen without it.
            Map<String, Object> params = new HashMap<>();
            params.put("type", "sos");
            startActivity(MapActivity.class, params);
        } else if (id == R.id.lay_map) {
            startActivity(MapActivity.class);
        }
        else if (id == R.id.lay_sp) {
            // This branch only locks. Unlocking goes through the slider or the voice executor's
            // onUnlockScreen.
            showDialog("温馨提示", "锁屏后防止误触不影响在线智慧守护\n是否锁屏?", "", "text", new onDialogClick() {

                @Override
                public void onClick() {
                    lock = true;
                    viewBinding.tvSuo.setText("已锁屏");
                    viewBinding.imSuo.setImageDrawable(getResources().getDrawable(R.mipmap.icon_guansuo));
                    viewBinding.laySp.setBackground(getResources().getDrawable(R.drawable.ra10_reb_bg));
                    setScreenBrightness(0.05f);

                }

                @Override
                public void onClick(String inputText) {

                }
            });
        } else if (id == R.id.lay_gongyi) {
            gongyi();
        } else if (id == R.id.lay_chushuang) {
            startActivity(HonorActivity.class);
        } else if (id == R.id.lay_jilu) {
            startActivity(GuardianRecordsActivity.class);
        } else if (id == R.id.lay_setting) {
            startActivity(MineActivity.class);
        } else if (id == R.id.im_points) {
            startActivity(PointsActivity.class);
        } else if (id == R.id.tv_start) {
            // tv_start branches on its current label as written by setGuardView and IsExpire. Once
            // startGuarding hides the view and sets a guarding message, none of these branches
            // matches.
            if (!isExpire && viewBinding.tvStart.getText().toString().equals("去授权智慧和语言守护权限")) {
                showTip();
            } else if (!isExpire && viewBinding.tvStart.getText().toString().equals("去免费体验家庭智慧守护")) {
                Intent intent;
                intent = new Intent(this, CollectingServicesActivity.class);
                startActivity(intent);
            } else if (viewBinding.tvStart.getText().toString().equals("守护已停止 请点击去续费")) {
                // Renewal is chosen by the label alone, without checking isExpire.
                launchtaocan();
            }
        } else if (id == R.id.tv_qiangwang) {
            launchSheQU();
        } else if (id == R.id.lay_box) {
            launchBox();
        }
    }

    /**
     * A null user only shows a tip. A user who has not opened rescuer mode goes to
     * PublicWelfareActivity. Otherwise this toggles the online state: a current "0" asks to go
     * online with onLine "1", and any other value asks to go offline with onLine "0".
     */
    public void gongyi() {
        if (AccountInfo.getUserInfoBean() == null) {
            ToolUtil.showTip(mContext, "网络异常，稍后重试");
            return;
        } else {
            if (AccountInfo.getUserInfoBean().getOpenRescuer() == null || AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")) {
                startActivity(PublicWelfareActivity.class);
            } else {
                if (AccountInfo.getUserInfoBean().getUserRescuer() == null) {
                    ToolUtil.showTip(mContext, "请先申请公益人身份！");
                    return;
                }
                String message = "";
                if (AccountInfo.getUserInfoBean().getUserRescuer().getOnLine().equals("0")) {
                    // onLine is set before the dialog so the confirm callback posts the requested
                    // state. initializeData later overwrites it with the state the server reports.
                    onLine = "1";
                    message = "公益人上线申请？";
                } else {
                    onLine = "0";
                    message = "公益人下线申请？";
                }
                showDialog("温馨提示", message, "", "text", new onDialogClick() {

                    @Override
                    public void onClick() {
                        postRescuerOnline(onLine);
                    }

                    @Override
                    public void onClick(String inputText) {

                    }
                });
            }
        }
    }

    /**
     * All four launch helpers run the same WeChat install and mini-program support checks, then
     * differ only in page path. launchMiniProgramWithPath repeats both checks and also checks the
     * id before launching.
     */
    private void launchSheQU() {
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

        // The path has no leading slash, as launchMiniProgramWithPath expects.
        String targetPage = "customer-module/convenientLife/index";
        launchMiniProgramWithPath("gh_xxxxxxxxxxxx", targetPage);
    }

    /**
     * Same checks as launchSheQU; only the page path differs. It is reached from lay_box and the
     * voice command for the medicine box.
     */
    private void launchBox() {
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

        String targetPage = "map-module/pillBox/index";
        launchMiniProgramWithPath("gh_xxxxxxxxxxxx", targetPage);
    }

    /**
     * Opens the purchase page. It is reached from the expiry dialog and from the renewal label on
     * tv_start.
     */
    private void launchtaocan() {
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

        String targetPage = "map-module/eProtect/buyPage";
        launchMiniProgramWithPath("gh_xxxxxxxxxxxx", targetPage);
    }

    /**
     * Reached from lay_jlb and from the voice command for 银色年华.
     */
    private void launchShengHuo() {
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

        String shengHuoAppId = "gh_xxxxxxxxxxxx";  // 小程序原始ID
        String shengHuoPath = "pages/tabs/benefit/benefit";
        launchMiniProgramWithPath(shengHuoAppId, shengHuoPath);
    }

    /**
     * 初始化界面相关配置
     */
    private void initViews() {
        // Kept as the last step of initGuardianManager; it only logs.
        Log.d(TAG, "initViews完成，SOS监听由全局管理器负责");
    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only PERMISSION_REQUEST_CODE. If everything was granted, guarding and push
        // start. Otherwise "don't ask again" denials get a toast and simple denials get a
        // re-request dialog. An empty grantResults array skips the loop, so it counts as all
        // granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // 检查是否所有权限都已授予
            boolean allPermissionsGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }

            if (allPermissionsGranted) {
                // 所有权限已授予
                Log.d(TAG, "所有权限已授予，初始化业务");
                startRecordingWithPermission();
                HmsPushUtil.enablePushAndRequestPermission(mContext);
                return;
            }

            // 部分权限被拒绝：分别处理
            List<String> deniedPermissions = new ArrayList<>();
            List<String> permanentlyDeniedPermissions = new ArrayList<>();

            // After a denial, shouldShowRequestPermissionRationale returns false only when the
            // user chose not to be asked again, so that separates permanent denials from simple
            // ones.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);

                    // 检查是否永久拒绝（勾选了"不再提示"）
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        permanentlyDeniedPermissions.add(permissions[i]);
                    }
                }
            }

            // A single permanent denial decides the path: only the toast appears, and any simply
            // denied permissions from the same request are not re-requested.
            if (!permanentlyDeniedPermissions.isEmpty()) {
                // 有权限被勾选"不再提示"，只能引导到设置页
                showPermissionSettingsDialog(permanentlyDeniedPermissions);
                return;
            } else {
                // 简单拒绝，提供再次申请选项
                String message = buildPermissionDeniedMessage(deniedPermissions);
                // The dialog cannot be cancelled and re-requests only the denied permissions under
                // the same code, so their result returns to this method.
                new AlertDialog.Builder(this)
                    .setTitle("权限申请")
                    .setMessage(message)
                    .setPositiveButton("再次申请", (dialog, which) -> {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(
                            mContext,
                            deniedPermissions.toArray(new String[0]),
                            PERMISSION_REQUEST_CODE
                        );
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                        Log.w(TAG, "用户取消权限申请");
                    })
                    .setCancelable(false)
                    .show();
            }

            // Only the simple-denial path reaches this log, because the other two paths return
            // first.
            Log.w(TAG, "部分权限被拒绝: " + deniedPermissions);
        }
    }

    /**
     * 构建权限拒绝提示信息
     */
    private String buildPermissionDeniedMessage(List<String> deniedPermissions) {
        // Only RECORD_AUDIO and ACCESS_FINE_LOCATION add text. Any other permission adds nothing,
        // so the message can be just the heading.
        StringBuilder message = new StringBuilder();
        message.append("为了正常使用应用功能，我们需要以下权限：\n\n");

        for (String permission : deniedPermissions) {
            switch (permission) {
                case Manifest.permission.RECORD_AUDIO:
                    message.append("• 麦克风权限\n");
                    message.append("  用于语音识别、紧急求助语音录制及通话功能。该权限仅在您点击求助按钮或进行语音交互时使用，保障您的隐私安全。\n\n");
                    break;

                case Manifest.permission.ACCESS_FINE_LOCATION:
                    message.append("• 定位权限\n");
                    message.append("  用于获取您的位置信息，在紧急求助时提供精准位置，帮助救援人员快速找到您；同时支持基于位置的服务推荐。我们仅在必要时获取位置信息。\n\n");
                    break;
            }
        }

        return message.toString();
    }

    /**
     * 显示权限设置引导提示
     */
    private void showPermissionSettingsDialog(List<String> permanentlyDeniedPermissions) {
        // Shows a long toast, not a dialog. The "、" separator is added before the location name
        // only when something is already in the buffer. For example, both permissions give
        // "麦克风权限、定位权限".
        StringBuilder permissionNames = new StringBuilder();
        for (String permission : permanentlyDeniedPermissions) {
            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                permissionNames.append("麦克风权限");
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (permissionNames.length() > 0) permissionNames.append("、");
                permissionNames.append("定位权限");
            }
        }

        String message = "已拒绝" + permissionNames.toString() + "申请，" +
            "请前往设置页面手动开启权限。这些权限对于紧急求助等核心功能至关重要。";

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        Log.w(TAG, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this subscriber from EventBus; the ExitLogin branch of helloEventBus also
        // unregisters before finishing.
        EventBus.getDefault().unregister(this);
        // 清理守护管理器资源
        if (guardianManager != null) {
            // Stops listening before release so the manager's resources are freed after the
            // listeners end.
            guardianManager.stopListening();
            guardianManager.release();
        }

        if(locationManager !=null){
            // Detaches from the global location manager, which lives longer than this activity.
            locationManager.removeListener(this);
        }
        
        // 清理WebSocket资源
        Log.d(TAG, "HomeActivity onDestroy: 断开 WebSocket 连接");
        // Counterpart to initWebSocketIfNeeded in onResume.
        disconnectWebSocket();
        
        Log.d(TAG, "Activity销毁，资源已释放");
    }


    /**
     * The popup is anchored on tvTime and ignores back presses and outside touches, so the user
     * has to pick an item. Item 1 requests missing permissions or starts guarding. getHelpStatus
     * runs for every item.
     */
    public void showTip() {
        // 创建并显示 PopupTipMenu

        new XPopup.Builder(mContext).atView(viewBinding.tvTime).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(new PopupTipMenu(mContext, new PopupTipMenu.ItemOnClickListener() {
                    @Override
                    public void isCheng(int item) {
                        if (item == 1) {
                            // 检查必需的权限
                            List<String> permissionsToRequest = new ArrayList<>();

                            // Only missing permissions are collected; when none are missing,
                            // guarding and push start without a request.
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
                                ActivityCompat.requestPermissions(mContext,
                                    permissionsToRequest.toArray(new String[0]),
                                    PERMISSION_REQUEST_CODE);
                            } else {
                                startRecordingWithPermission();
                                HmsPushUtil.enablePushAndRequestPermission(mContext);
                            }
                        }

                        // Runs straight away, even while a permission request is still pending.
                        getHelpStatus();
                    }
                })).show();
    }


    /**
     * 使用权限启动录音功能（带有重试机制）
     */
    private void startRecordingWithPermission() {
        // Needs initGuardianManager to have set guardianManager. With the retry values below, the
        // voice model gets up to 5 × 500 ms = 2.5 s to finish loading.
        if (guardianManager == null) {
            Log.e(TAG, "guardianManager 为 null，无法启动录音");
            Toast.makeText(this, "系统初始化失败，请重启应用", Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查Vosk模型是否已初始化
        if (!guardianManager.isVoskInitialized()) {
            Log.w(TAG, "Vosk模型尚未加载完成，尝试延迟启动...");
            Toast.makeText(this, "语音模型加载中，请稍候...", Toast.LENGTH_SHORT).show();

            // 每500毫秒重试一次，最多5次
            retryStartRecording(5, 500);
            return;
        }
        startGuarding();
    }

    /** Starts listening and shows the guarding state: the labels, the tips instead of tvStart. */
    private void startGuarding() {
        // Turns the 语音 and 贴身 labels orange, starts listening, hides tvStart and shows the tip
        // flipper. tvStart's text is still set because getHelpStatus compares it.
        isGuardText(1);

        // 启动SOS紧急求助监听
        guardianManager.startListening();
        Log.d(TAG, "启动录音功能成功");
        // Paint.setTextSize takes pixels, so the dp value is converted first. The trial message
        // uses 17 dp instead of 15, for example "我是小乐，体验期还剩5天请续费！" when endDay is "5".
        viewBinding.tvStart.getPaint().setTextSize(ToolUtil.dp2px(mContext, 15));

        viewBinding.tvStart.setVisibility(View.GONE);
        if (endDay.equals("")) {
            viewBinding.tvStart.setText("我是小乐，正在守护着您！");
        } else {
            viewBinding.tvStart.getPaint().setTextSize(ToolUtil.dp2px(mContext, 17));
            viewBinding.tvStart.setText("我是小乐，体验期还剩" + endDay + "天请续费！");
        }
        viewBinding.tvStart.setTextColor(getResources().getColor(R.color.c85000000));
        viewBinding.tvStart.setBackground(null);
        viewBinding.vfTip.setVisibility(View.VISIBLE);
    }

    /**
     * 重试启动录音功能
     *
     * @param maxRetries    最大重试次数
     * @param delayMillis   每次延迟时间（毫秒）
     */
    private void retryStartRecording(int maxRetries, long delayMillis) {
        // A background thread sleeps before each check, so checks happen at about 500, 1000, …
        // 2500 ms. A success starts guarding on the UI thread and returns. Running out of retries
        // or being interrupted shows a toast and still starts guarding.
        new Thread(() -> {
            int retryCount = 0;
            while (retryCount < maxRetries) {
                try {
                    Thread.sleep(delayMillis);
                    retryCount++;

                    Log.d(TAG, "第" + retryCount + "次重试检查Vosk模型...");

                    // guardianManager is read from the worker thread; it is only assigned in
                    // initGuardianManager.
                    if (guardianManager != null && guardianManager.isVoskInitialized()) {
                        Log.d(TAG, "✅ Vosk模型已加载完成，启动录音");
                        runOnUiThread(this::startGuarding);
                        return;
                    }
                } catch (InterruptedException e) {
                    // An interrupt leaves the loop and falls through to the timeout path, which
                    // still calls startGuarding.
                    Log.e(TAG, "重试被中断", e);
                    break;
                }
            }

            Log.e(TAG, "❌ Vosk模型加载超时，重试" + maxRetries + "次后仍失败");
            runOnUiThread(() -> {
                Toast.makeText(this, "语音模型加载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
                // Fall and noise guarding run without the voice model.
                startGuarding();
            });
        }).start();
    }

    /**
     * Stays "1" until getHelpStatus's first 200 response, then becomes "0" for the life of this
     * instance, so that handling runs at most once.
     */
    String index = "1";

    /**
     * The success callback reads everything from AccountInfo.getUserInfoBean() rather than from
     * its userinfobean argument. It updates the clock-in tile, the guard label and the rescuer
     * status.
     */
    public void initializeData() {
        new GetUserInfo().GetUserApi(new GetUserInfo.UserBack() {
            @Override
            public void sucss(BaseBean<UserInfoBean> userinfobean) {
                // 判断是否有报警开关数据
                if (AccountInfo.getUserInfoBean() != null &&
                        AccountInfo.getUserInfoBean().getUserAlarmInfo() != null) {

                    // 获取分贝阈值
                    String soundSensitivity = AccountInfo.getUserInfoBean().getUserAlarmInfo().getSoundSensitivity();
                    if (soundSensitivity != null) {
                        sensitivity = soundSensitivity;
                    }

                    // 检查打卡状态
                    if (AccountInfo.getUserInfoBean().getClockInFlag().equals("1")) {
                        // 已打卡状态

                        viewBinding.layDaka.setBackground(getResources().getDrawable(R.drawable.ra10_hui_bg));
                    } else {
                        // 未打卡状态

                        viewBinding.layDaka.setBackground(getResources().getDrawable(R.drawable.ra10_blue_bg));
                    }

                    // 主线程更新UI
                    runOnUiThread(() -> {

                        setGuardView();

                        // Rescuer not opened gives "申请". Opened with no rescuer record returns and
                        // leaves the labels as they were. An online value of "0" gives "离线"; any
                        // other value gives "在线". onLine follows the state the server reports.
                        if (AccountInfo.getUserInfoBean().getOpenRescuer() == null || AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")) {
                            viewBinding.imOnLine.setImageDrawable(getResources().getDrawable(R.mipmap.heartoffline));
                            viewBinding.tvOnLine.setTextColor(getResources().getColor(R.color.c85000000));
                            viewBinding.tvOnLine.setText("申请");
                        } else {
                            if (AccountInfo.getUserInfoBean().getUserRescuer() == null) {
                                return;
                            }
                            if (AccountInfo.getUserInfoBean().getUserRescuer().getOnLine().equals("0")) {
                                onLine = "0";
                                viewBinding.imOnLine.setImageDrawable(getResources().getDrawable(R.mipmap.heartoffline));
                                viewBinding.tvOnLine.setTextColor(getResources().getColor(R.color.c85000000));
                                viewBinding.tvOnLine.setText("离线");
                            } else {
                                viewBinding.tvOnLine.setText("在线");
                                onLine = "1";
                                viewBinding.imOnLine.setImageDrawable(getResources().getDrawable(R.mipmap.heartonline));
                                viewBinding.tvOnLine.setTextColor(getResources().getColor(R.color.cF30606));
                            }
                        }
                    });
                }
            }

            @Override
            public void erry(String str) {
                // The error string is shown to the user as it is.
                ToolUtil.showTip(mContext, str);

            }
        });
    }



    /**
     * The opt getters fall back to "", false and 0, so a missing versionCode is 0 and never
     * prompts. For example, server 12 against installed 11 shows the dialog, and 11 against 11
     * returns. If getCurrentVersionCode fails and returns 0, any positive server code prompts.
     */
    public void versionDialog(JSONObject result) {
        // 解析更新信息
        String downloadUrl = result.optString("downloadUrl");
        boolean forceUpdate = result.optBoolean("forceUpdate");
        String versionName = result.optString("versionName");
        int versionCode = result.optInt("versionCode");
        String updateContent = result.optString("updateContent");
        long fileSize = result.optLong("fileSize");
        String updateTest = result.optString("updateTest");

        // 获取当前版本
        int currentVersionCode = getCurrentVersionCode();

        // 打印版本对比日志
        Log.e("VersionCheck", "当前版本: " + currentVersionCode + ", 服务器版本: " + versionCode);

        // 版本比较：当前版本大于等于服务器版本时不提示更新
        if (versionCode <= currentVersionCode) {
            Log.e("VersionCheck", "已是最新版本，无需更新");
            return;
        }

        // 处理文件大小
        long size = (fileSize > 0) ? fileSize : 0;
        // new 更新弹窗
        new UpAppProgressDialog(mContext, viewBinding.tvTime, true, forceUpdate,
                downloadUrl, updateContent, versionName, size,
                new UpAppProgressDialog.ItemOnClickListener() {
                    @Override
                    public void item(String item) {

                    }
                });
    }

    /**
     * 获取当前版本号
     */
    private int getCurrentVersionCode() {
        try {
            // Any lookup failure falls back to 0.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A null body, which Retrofit returns for a non-2xx response, returns silently, and network
     * failures are ignored. Code "200" passes the data object to versionDialog; other codes show
     * msg.
     */
    private void getVersion() {
        NetWorkManager.getRequestRecord().postInfoAndroid().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (result == null) {
                    return;
                }
                Log.e("RetrofitLog", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws when code or msg is missing; the catch below only logs.
                    String code = json.getString("code");
                    String msg = json.getString("msg");
                    if (code.equals("200")) {
                        JSONObject data = json.getJSONObject("data");
                        versionDialog(data);
                    } else {
                        ToolUtil.showTip(mContext, msg);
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
     * The request runs on the IO scheduler and the result is handled on the main thread. Code 200
     * greys the clock-in tile, matching initializeData's clocked-in look. Other codes show the
     * server message, and stream errors show a network tip.
     */
    private void postClockIn() {
        NetWorkManager.getRequestRecord().postClockIn(NetWorkManager.getToken())
                .subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<String> data) {
                        if (data.getCode().equals("200")) {
                            ToolUtil.showTip(mContext, "打卡成功");


                            // 已打卡状态
                            viewBinding.layDaka.setBackground(getResources().getDrawable(R.drawable.ra10_hui_bg));


                        } else {
                            ToolUtil.showTip(mContext, data.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtil.showTip(mContext, "打卡失败，请检查网络");
                    }


                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 发送求助请求
     *
     * @param object 包含求助参数的JSON对象
     */
    private void postCallHelp(JSONObject object) {

        // Each field becomes a typed value only when it is present and non-empty, otherwise null.
        // With onHelpConfirmed's input, lat "30.5" becomes BigDecimal 30.5, sosType "2" becomes 2
        // because org.json converts numeric strings, and housingId "" becomes null. A non-numeric
        // value throws and reaches the outer catch.
        try {
            // 构建参数 - 空字段传 null
            Long housingId = object.has("housingId") && !object.getString("housingId").isEmpty() ?
                    object.getLong("housingId") : null;

            BigDecimal lng = object.has("lng") && !object.getString("lng").isEmpty() ?
                    new BigDecimal(object.getString("lng")) : null;

            BigDecimal lat = object.has("lat") && !object.getString("lat").isEmpty() ?
                    new BigDecimal(object.getString("lat")) : null;

            Integer sosType = object.has("sosType") && !object.getString("sosType").isEmpty() ?
                    object.getInt("sosType") : null;

            Integer payType = object.has("payType") && !object.getString("payType").isEmpty() ?
                    object.getInt("payType") : null;

            BigDecimal payMoney = object.has("payMoney") && !object.getString("payMoney").isEmpty() ?
                    new BigDecimal(object.getString("payMoney")) : null;

            Integer helpType = object.has("helpType") && !object.getString("helpType").isEmpty() ?
                    object.getInt("helpType") : null;

            // A missing key gives "" rather than null, unlike the other fields.
            String helpTextContent = object.has("helpTextContent") ?
                    object.getString("helpTextContent") : "";

            // 调用API
            Map<String, String> header = new HashMap<>();
            // This header uses AccountInfo.getToken(), while the other requests in this class pass
            // NetWorkManager.getToken().
            header.put("Authorization", AccountInfo.getToken());

            // The literal "1" and "2" after helpType are passed unchanged for every call.
            NetWorkManager.getRequestRecord().postcallHelp(header, housingId, lng, lat, sosType,
                            payType, payMoney, helpType, "1", "2", helpTextContent)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                String responseBody = response.body();
                                if (responseBody != null) {
                                    JSONObject result = new JSONObject(responseBody);
                                    String code = result.optString("code");
                                    String msg = result.optString("msg");

                                    // Code 200 opens the map. Other codes show msg, and a null
                                    // body does nothing.
                                    if (code.equals("200")) {
                                        // 求助成功，跳转到地图页面
                                        startActivity(MapActivity.class);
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
     * Only a 200 response while index is "1" is acted on, and index is set to "0" before data is
     * inspected. A JSONObject in data opens the map. A string in data clears
     * AppConfig.isPopupShowing, but only when tvStart shows a guarding message. Any other data
     * type does nothing.
     */
    private void getHelpStatus() {
        NetWorkManager.getRequest().getHelpStatus(NetWorkManager.getToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (result == null) {
                    return;
                }
                Log.e("RetrofitLog", result);
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    String msg = json.getString("msg");
                    if (code.equals("200")) {
                        Object dataObj = json.opt("data");
                        if (index.equals("1")) {//去求助，至多一次
                            index = "0";
                            if (dataObj instanceof JSONObject) {
                                startActivity(MapActivity.class);
                            } else if (dataObj instanceof String) {
                                if (viewBinding.tvStart.getText().toString().equals("我是小乐，正在守护着您！") ||
                                        viewBinding.tvStart.getText().toString().contains("我是小乐，体验期还剩")) {
                                    AppConfig.isPopupShowing = false;
                                }
                            }

                        }
                    } else {
                        ToolUtil.showTip(mContext, msg);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "解析失败", e);
                    ToolUtil.showTip(mContext, "请求失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * "0" offline, "1" online. initializeData sets it from the server and gongyi sets the
     * requested state before confirming.
     */
    String onLine = "0";

    /**
     * 发送公益人上线/下线请求
     *
     * @param onLineParam "0"为下线，"1"为上线
     */
    private void postRescuerOnline(String onLineParam) {
        // On 200 this changes only the heart icon and colour for the requested state. Going online
        // may also offer the Xiaomi subscription. Then initializeData refreshes the labels from
        // the server. A parse failure is rethrown unchecked.
        NetWorkManager.getRequest().postRescuerOnline(NetWorkManager.getToken(), onLineParam).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (result == null) {
                    return;
                }
                Log.e("RetrofitLog", result);
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    String msg = json.getString("msg");
                    if (code.equals("200")) {
                        // Without a rescuer record everything below is skipped, including the
                        // initializeData refresh.
                        if (AccountInfo.getUserInfoBean().getUserRescuer() == null) {
                            return;
                        }
                        // 根据上传的onLine参数更新UI和状态
                        if (onLineParam.equals("0")) {
                            // 用户点击下线
                            viewBinding.imOnLine.setImageDrawable(getResources().getDrawable(R.mipmap.heartoffline));
                            viewBinding.tvOnLine.setTextColor(getResources().getColor(R.color.c85000000));
                        } else {
                            // 用户点击上线
                            viewBinding.imOnLine.setImageDrawable(getResources().getDrawable(R.mipmap.heartonline));
                            viewBinding.tvOnLine.setTextColor(getResources().getColor(R.color.cF30606));

                            // The subscribe prompt appears only on a Xiaomi phone, while the
                            // server reports subscribeCalled as "0".
                            if (!MiPushUtil.isXiaomiDevice()) {
                                Log.i(TAG, "非小米设备，跳过小米订阅");
                            } else if (AccountInfo.getUserInfoBean().getSubscribeCalled().equals("0")) {
                                showDialog("温馨提示", "请订阅求助通知？", "", "text", new onDialogClick() {
                                    @Override
                                    public void onClick() {
                                        getMI();
                                    }

                                    @Override
                                    public void onClick(String inputText) {

                                    }
                                });
                            }
                        }

                        // The refresh sets the "在线"/"离线" text, which the branches above leave
                        // unchanged.
                        initializeData();
                    } else {
                        ToolUtil.showTip(mContext, msg);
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

    /**
     * Collects the non-empty strings in data and hands them to setupTipFlipper on the UI thread. A
     * non-array data field throws and is only logged. An array of only empty strings passes an
     * empty list, which clears the flipper.
     */
    private void getTipList() {
        NetWorkManager.getRequest().getTipList(NetWorkManager.getToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (result == null) {
                    return;
                }
                Log.e("RetrofitLog", result);
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    String msg = json.getString("msg");
                    if (code.equals("200")) {
                        JSONArray dataArray = json.getJSONArray("data");
                        if (dataArray != null && dataArray.length() > 0) {
                            List<String> tips = new ArrayList<>();
                            for (int i = 0; i < dataArray.length(); i++) {
                                String tip = dataArray.optString(i);
                                if (tip != null && !tip.isEmpty()) {
                                    tips.add(tip);
                                }
                            }
                            // 设置到 ViewFlipper
                            runOnUiThread(() -> setupTipFlipper(tips));
                        }
                    } else {
                        ToolUtil.showTip(mContext, msg);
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
     * 设置温馨提示轮显（ViewFlipper）
     *
     * @param tips 提示文字列表
     */
    private void setupTipFlipper(List<String> tips) {
        // Replaces all children on each call. Flipping starts only with two or more tips; for
        // example, three tips each show for 3 s in turn, and a single tip stays fixed.
        ViewFlipper vfTip = viewBinding.vfTip;
        vfTip.removeAllViews();

        for (String tip : tips) {
            // 加载自定义布局
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_tip, vfTip, false);
            TextView tvTipItem = itemView.findViewById(R.id.tv_tip_item);
            tvTipItem.setText(tip);
            vfTip.addView(itemView);
        }

        // 设置轮播属性
        if (tips.size() > 1) {
            vfTip.setAutoStart(true);
            vfTip.setFlipInterval(3000); // 3秒切换一次
            vfTip.startFlipping();
        }
    }

    /**
     * As a sticky subscriber, this also receives the last posted event of this type when initView
     * registers. Runs on the main thread. Only the Honor and vivo click events are removed as
     * sticky, so other sticky events can be delivered again to a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void helloEventBus(Event message) {
        Log.d(TAG, "收到EventBus消息: eventType=" + message.getEventType());

        if (message.getEventType().equals(AppConfig.ExitLogin)) {
            // Clearing the token, unregistering and stopping the global location manager happen
            // before LoginActivity starts and this activity finishes.
            AccountInfo.setToken("");
            EventBus.getDefault().unregister(this);
            if(locationManager != null){
                // Stops the application-wide location manager itself, not just this listener,
                // which onDestroy removes later.
                locationManager.stopLocation();
                locationManager.onDestroy();
            }
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        } else if (message.getEventType().equals(AppConfig.InfoRefresh)) {
            //更新用户信息
            initializeData();
        } else if (message.getEventType().equals(AppConfig.ReceiveSH)) {
            showTip();
        } else if (message.getEventType().equals(AppConfig.DeviceTokenString)) {
            //收到DeviceToken消息，需要调用setDeviceToken
            Log.d(TAG, "收到DeviceToken消息，准备调用setDeviceToken()");
            setDeviceToken();
        } else if (message.getEventType().equals(AppConfig.HONOR_PUSH_CLICK)) {
            //收到荣耀推送点击消息
            EventBus.getDefault().removeStickyEvent(message);
            Log.d(TAG, "收到荣耀推送点击消息");
            handleHonorPushClick(message.getMessage());
        } else if (message.getEventType().equals(AppConfig.VIVO_PUSH_CLICK)) {
            //收到vivo推送点击消息
            EventBus.getDefault().removeStickyEvent(message);
            Log.d(TAG, "收到vivo推送点击消息");
            handleVivoPushClick(message.getMessage());
        }
    }

    /**
     * 跳转到微信小程序指定页面（带路径）
     *
     * @param originalId 小程序原始ID（"gh_"开头）
     * @param path 小程序页面路径（不需要前缀斜杠）
     */
    private void launchMiniProgramWithPath(String originalId, String path) {
        // 检查小程序ID是否为空
        if (originalId == null || originalId.trim().isEmpty()) {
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

        // 跳转到微信小程序指定页面
        boolean success = WeChatUtil.launchMiniProgramWithPath(mContext, originalId, path);
        if (success) {
            Log.d(TAG, "成功发起跳转小程序: " + originalId + ", 页面: " + path);
        } else {
            Log.e(TAG, "跳转小程序失败: " + originalId);
            Toast.makeText(mContext, "跳转失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLocationSuccess(ILocationManager.LocationInfo locationInfo) {
        // 空指针检查
        if (locationInfo == null) {
            // A null fix is ignored and leaves every stored value as it was.
            return;
        }

        double wgsLat = locationInfo.getLatitude();
        double wgsLng = locationInfo.getLongitude();


        // On the first fix after initGuardianManager, the converted string is stored and logged
        // before the common path below.
        if (locationStr.equals("")) {
            // 第一次获取坐标：WGS84 → GCJ-02
            String initialCoord = CoordinateTransform.wgs84ToGcj02(wgsLat, wgsLng);
            locationStr = initialCoord;
            Log.d(TAG, "首次获取坐标，已传递给H5: " + initialCoord);
        }

        // WGS84 → GCJ-02 → 赋值并缓存
        String coordStr = CoordinateTransform.wgs84ToGcj02(wgsLat, wgsLng);
        // The conversion returns "lat,lng", so part 0 is latitude and part 1 longitude; for
        // example "30.1,120.2" gives 30.1 and 120.2.
        String[] parts = coordStr.split(",");
        double gcjLat = Double.parseDouble(parts[0]);
        double gcjLng = Double.parseDouble(parts[1]);

        // 赋值到静态变量
        AppConfig.GLOBAL_LATITUDE = gcjLat;
        AppConfig.GLOBAL_LONGITUDE = gcjLng;

        // 保存到 SharedPreferences 持久化缓存
        saveLocationToCache(gcjLat, gcjLng);

        // gdAED stays "1" until one AED response has been parsed, so fixes keep retrying the
        // request until then.
        if (gdAED.equals("1")) {
            // 获取AED位置信息
            getAEDRequest();

        }
        locationStr = CoordinateTransform.wgs84ToGcj02(wgsLat, wgsLng);
        AppConfig.GLOBAL_LOCATION_STR = locationStr;
        // Builds {"userId", "type": 2, "lat", "lng"}, with the coordinates sent as strings. userId
        // comes from AccountInfo, as in initView.
        JSONObject object = new JSONObject();
        try {
            object.put("userId", AccountInfo.getUserInfoBean().getId());
            object.put("type", 2);
            object.put("lat", AppConfig.GLOBAL_LATITUDE + "");
            object.put("lng", AppConfig.GLOBAL_LONGITUDE + "");
            sendWebSocketMessage(object.toString());
        } catch (JSONException e) {
            Log.e(TAG, "JSON构造失败", e);
        }
    }

    /**
     * 2 turns both labels grey; any other value turns them orange. Both branches rewrite the same
     * texts, so only the colours and outlines change.
     */
    public void isGuardText(int index) {
        if (index == 2) {
            viewBinding.tvShouhu.setText("语音");
            viewBinding.tvShouhu.setBackground(this.getDrawable(R.drawable.ra20_hui_line));
            viewBinding.tvShouhu.setTextColor(getResources().getColor(R.color.cBBBBBB));
            viewBinding.tvTieshen.setText("贴身");
            viewBinding.tvTieshen.setBackground(this.getDrawable(R.drawable.ra20_hui_line));
            viewBinding.tvTieshen.setTextColor(getResources().getColor(R.color.cBBBBBB));
        } else {
            viewBinding.tvShouhu.setText("语音");
            viewBinding.tvShouhu.setBackground(this.getDrawable(R.drawable.ra20_org_line));
            viewBinding.tvShouhu.setTextColor(getResources().getColor(R.color.cFD6D21));
            viewBinding.tvTieshen.setText("贴身");
            viewBinding.tvTieshen.setBackground(this.getDrawable(R.drawable.ra20_org_line));
            viewBinding.tvTieshen.setTextColor(getResources().getColor(R.color.cFD6D21));
        }
    }

    /**
     * True while the screen is locked. The lay_sp confirm and onLockScreen set it; slide
     * completion and onUnlockScreen clear it. onClick blocks all taps while it is set.
     */
    boolean lock = false;
    /**
     * Back-press counter: 0 means the next back press shows the exit hint, 1 means it finishes.
     * onClick resets it on any dispatched tap.
     */
    int indexClear = 0;
    int firstIndex = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a hint and the second finishes the activity, with no time
        // limit between them. super is not called for back, so the default back handling never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (indexClear == 0) {
                indexClear = 1;
                ToolUtil.showTip(mContext, "再次按下退出应用");
            } else {
                indexClear = 0;
                // 执行退出操作
                finish();
            }
            // 返回 false 表示不继续执行默认行为（退出）
        } else {
            // 其他按键继续执行默认行为
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * 设置屏幕亮度
     *
     * @param brightness 亮度值，范围0.0-1.0，0.0为最暗，1.0为最亮
     */
    private void setScreenBrightness(float brightness) {
        // Window brightness always applies. System brightness is also written on API 23+ when
        // WRITE_SETTINGS is granted, scaled to 0–255: 0.05 gives (int) 12.75 = 12 and logs 5%, and
        // 0.8 gives 204 and logs 80%.
        try {
            // 方法1：设置当前窗口亮度（仅对当前Activity有效）
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = brightness;
            getWindow().setAttributes(lp);

            // 方法2：设置系统亮度（对整个系统有效，需要WRITE_SETTINGS权限）
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                    android.provider.Settings.System.canWrite(this)) {
                android.provider.Settings.System.putInt(
                        getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS,
                        (int) (brightness * 255)
                );
                Log.d(TAG, "系统亮度已设置为: " + (int) (brightness * 100) + "%");
            } else {
                Log.d(TAG, "窗口亮度已设置为: " + (int) (brightness * 100) + "% (未授予WRITE_SETTINGS权限)");
            }
        } catch (Exception e) {
            Log.e(TAG, "设置屏幕亮度失败", e);
        }
    }

    /**
     * 设置滑动解锁监听
     */
    private void setupSlideUnlock() {
        // Two listeners are used: completion resets the lock state after 500 ms, and the change
        // listener's onComplete restores brightness 0.8 straight away.
        com.ixlezo.lzmj.utils.SlideUnlockView slideUnlockView = viewBinding.slideUnlock;
        slideUnlockView.setOnSlideCompleteListener(new com.ixlezo.lzmj.utils.SlideUnlockView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(com.ixlezo.lzmj.utils.SlideUnlockView slideUnlockView) {
                // 滑动完成，执行解锁操作
                Toast.makeText(mContext, "解锁成功", Toast.LENGTH_SHORT).show();
                // The 500 ms delay keeps the slider visible briefly after the "解锁成功" toast before
                // it is hidden.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lock = false;
                        viewBinding.tvSuo.setText("未锁屏");
                        viewBinding.imSuo.setImageDrawable(getResources().getDrawable(R.mipmap.icon_kaisuo));
                        viewBinding.laySp.setBackground(getResources().getDrawable(R.drawable.ra10_hui_bg));
                        viewBinding.slideUnlock.setVisibility(View.GONE);
                    }
                }, 500);
            }
        });

        slideUnlockView.setOnSlideToActChangeListener(new com.ixlezo.lzmj.utils.SlideUnlockView.OnSlideChangeListener() {
            @Override
            public void onStart(com.ixlezo.lzmj.utils.SlideUnlockView unlockView) {
            }

            @Override
            public void onSlideChanged(com.ixlezo.lzmj.utils.SlideUnlockView unlockView, float progress) {
            }

            @Override
            public void onComplete(com.ixlezo.lzmj.utils.SlideUnlockView unlockView) {
                setScreenBrightness(0.8f);
            }

            @Override
            public void onReset(com.ixlezo.lzmj.utils.SlideUnlockView unlockView) {

            }
        });
    }


    /**
     * "1" means no AED response has been parsed yet. Any parsed response sets it to "2", whatever
     * the code; a failure or null body keeps "1" so the next location fix asks again.
     */
    String gdAED = "1";

    /**
     * Sends the current global coordinates. On code 200, a true data value turns the tvAed label
     * orange and false turns it grey.
     */
    private void getAEDRequest() {
        NetWorkManager.getRequestRecord().postMarkAEDT(NetWorkManager.getToken(), AppConfig.GLOBAL_LATITUDE + "", AppConfig.GLOBAL_LONGITUDE + "")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // 安全获取响应体
                        String responseBody = response.body();
                        Log.e(TAG, "获取固定aed坐标" + response.body());

                        if (responseBody != null) {
                            try {
                                // 使用 FastJSON 解析 String 响应
                                com.alibaba.fastjson.JSONObject jsonObject =
                                        com.alibaba.fastjson.JSONObject.parseObject(responseBody);

                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                // Set before the code check, so a parsed non-200 response also
                                // stops further requests.
                                gdAED = "2";
                                if ("200".equals(code)) {
                                    // 获取 data 字段
                                    Boolean aed = jsonObject.getBoolean("data");
                                    if (aed) {
                                        viewBinding.tvAed.setBackground(HomeActivity.this.getDrawable(R.drawable.ra20_org_line));
                                        viewBinding.tvAed.setTextColor(getResources().getColor(R.color.cFD6D21));
                                    } else {
                                        viewBinding.tvAed.setBackground(HomeActivity.this.getDrawable(R.drawable.ra20_hui_line));
                                        viewBinding.tvAed.setTextColor(getResources().getColor(R.color.cBBBBBB));

                                    }
                                }
                            } catch (com.alibaba.fastjson.JSONException e) {
                                Log.e(TAG, "解析响应失败", e);
                            }
                        } else {
                            Log.e(TAG, "❌ 固定AED请求响应为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e(TAG, "❌ 固定AED网络请求失败", t);
                    }
                });
    }

    /**
     * 保存坐标到 SharedPreferences 缓存（持久化保存）
     *
     * @param lat 纬度
     * @param lng 经度
     */
    private void saveLocationToCache(double lat, double lng) {
        // Writes both coordinates as strings plus the save time to the private
        // "map_location_cache" file. apply() writes in the background.
        android.content.SharedPreferences.Editor editor = getSharedPreferences("map_location_cache", android.content.Context.MODE_PRIVATE).edit();
        editor.putString("cached_latitude", String.valueOf(lat));
        editor.putString("cached_longitude", String.valueOf(lng));
        editor.putLong("cached_timestamp", System.currentTimeMillis());
        editor.apply();
        Log.d(TAG, "✅ 坐标已保存到缓存: lat=" + lat + ", lng=" + lng);
    }


    /**
     * 获取缓存的坐标
     * @param context 上下文
     * @return 缓存的坐标数组 [lat, lng]，如果没有缓存返回 null
     */
    public static double[] getCachedLocation(android.content.Context context) {
        // Missing keys default to "0.0", and a coordinate exactly 0.0 counts as no cache, so the
        // result is null. The timestamp is only logged and never limits the cache's age. For
        // example, a stored "30.1" and "120.2" give {30.1, 120.2}.
        android.content.SharedPreferences prefs = context.getSharedPreferences("map_location_cache", android.content.Context.MODE_PRIVATE);
        String latStr = prefs.getString("cached_latitude", "0.0");
        String lngStr = prefs.getString("cached_longitude", "0.0");
        long timestamp = prefs.getLong("cached_timestamp", 0L);

        try {
            double lat = Double.parseDouble(latStr);
            double lng = Double.parseDouble(lngStr);

            // 检查缓存是否有效（坐标不为 0）
            if (lat != 0.0 && lng != 0.0) {
                Log.d("HomeActivity", "📍 读取到缓存坐标: lat=" + lat + ", lng=" + lng + ", time=" + timestamp);
                return new double[]{lat, lng};
            }
        } catch (NumberFormatException e) {
            Log.e("HomeActivity", "解析缓存坐标失败", e);
        }

        Log.d("HomeActivity", "ℹ️ 没有有效的缓存坐标");
        return null;
    }

    /**
     * Called from the voice cancel command. It reports "求助已关闭" on 200, the server message
     * otherwise, and a retry tip on network failure.
     */
    private void postCloseCallHelp() {
        NetWorkManager.getRequest().postCloseCallHelp(NetWorkManager.getToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (result == null) {
                    return;
                }
                Log.e("RetrofitLog", result);
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    String msg = json.getString("msg");
                    if (code.equals("200")) {
                        ToolUtil.showTip(mContext, "求助已关闭");
                    } else {
                        ToolUtil.showTip(mContext, msg);
                    }
                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToolUtil.showTip(mContext, "关闭求助失败，请重试");
            }
        });
    }

    /**
     * 将设备 token 绑定到用户
     */

    private void setDeviceToken() {
        // deviceId falls back from ANDROID_ID to Build.SERIAL, then to "unknown". The manufacturer
        // is matched on upper-case substrings in order: HUAWEI before HONOR, REDMI counts as
        // XIAOMI and ONEPLUS as OPPO. The initial "VIVO" is always overwritten, and unmatched
        // makers give "OTHER".
        JSONObject object = new JSONObject();
        try {
            // token 信息
            object.put("pushToken", AppConfig.DeviceToken);
            // userId 信息
            object.put("userId", AccountInfo.getUserInfoBean().getId());
            // deviceId 信息
            String deviceId = android.provider.Settings.Secure.getString(
                    getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID
            );
            if (deviceId == null || deviceId.isEmpty()) {
                deviceId = android.os.Build.SERIAL != null ?
                        android.os.Build.SERIAL :
                        "unknown";
            }
            object.put("deviceId", deviceId);
            // vendor 信息
            String vendor = "VIVO";
            String manufacturer = android.os.Build.MANUFACTURER.toUpperCase();
            if (manufacturer.contains("HUAWEI")) {
                vendor = "HUAWEI";
            } else if (manufacturer.contains("HONOR")) {
                vendor = "HONOR";
            } else if (manufacturer.contains("XIAOMI") || manufacturer.contains("REDMI")) {
                vendor = "XIAOMI";
            } else if (manufacturer.contains("OPPO") || manufacturer.contains("ONEPLUS")) {
                vendor = "OPPO";
            } else if (manufacturer.contains("VIVO")) {
                vendor = "VIVO";
            } else {
                vendor = "OTHER";
            }
            object.put("vendor", vendor);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Sent when the DeviceTokenString event arrives. Success is only logged and errors are
        // ignored.
        NetWorkManager.getRequest().setBindDeviceToken(NetWorkManager.getToken(), NetWorkManager.toRequestBody(object))
                .subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<String> data) {
                        if (data.getCode().equals("200")) {
                            Log.i("HmsPushUtil", "推送Token上传成功 ");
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

    /**
     * 处理从通知点击启动APP时的 Intent 数据
     */
    private void handleNotificationFromLaunch() {
        // Reads whatever intent is current, so onNewIntent must call setIntent first. Title,
        // content, URL and action are only logged; only a non-empty noticeType leads to
        // navigation, through handleNoticeType.
        Log.i("HmsPushUtil", "========== 检查通知启动数据 ==========");

        // 获取启动 Intent
        Intent launchIntent = getIntent();
        if (launchIntent == null) {
            Log.w("HmsPushUtil", "Intent为空");
            return;
        }

        // ===== 诊断日志：启动Intent信息 =====
        Log.i("HmsPushUtil", "Intent Action: " + launchIntent.getAction());
        Log.i("HmsPushUtil", "Intent Component: " + launchIntent.getComponent());
        Log.i("HmsPushUtil", "Intent Flags: " + launchIntent.getFlags());

        Bundle extras = launchIntent.getExtras();
        if (extras != null) {
            Log.i("HmsPushUtil", "Intent Extras 包含 " + extras.size() + " 个键值对");
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                String valueType = (value != null) ? value.getClass().getSimpleName() : "null";
                Log.i("HmsPushUtil", "  Extra - Key: " + key + ", Value: " + value + ", Type: " + valueType);
            }
        } else {
            Log.w("HmsPushUtil", "Intent Extras 为空");
        }

        // 提取推送数据（统一字段，兼容华为标准推送）
        String title = launchIntent.getStringExtra("push_title");
        String content = launchIntent.getStringExtra("push_content");
        String url = launchIntent.getStringExtra("push_url");
        String action = launchIntent.getStringExtra("push_action");

        // 备用字段尝试
        if (title == null) title = launchIntent.getStringExtra("title");
        if (content == null) content = launchIntent.getStringExtra("content");
        if (url == null) url = launchIntent.getStringExtra("url");
        if (action == null) action = launchIntent.getStringExtra("action");

        // 华为标准推送字段获取
        if (title == null) title = launchIntent.getStringExtra("hw_push_title");
        if (content == null) content = launchIntent.getStringExtra("hw_push_body");

        // 解析消息类型 noticeType
        String noticeType = launchIntent.getStringExtra("noticeType");


        Log.i("HmsPushUtil", "noticeType: " + noticeType);

        // The placeholder title and content are filled in for the log only; they are not shown to
        // the user.
        if (noticeType != null && !noticeType.isEmpty()) {
            Log.i("HmsPushUtil", "✅ 检测到华为标准通知消息 (noticeType=" + noticeType + ")");
            if (title == null) title = "推送消息";
            if (content == null) content = "您有一条新消息，请注意查看";
        }

        // 输出检测到的推送内容
        Log.i("HmsPushUtil", "【最终提取结果】");
        Log.i("HmsPushUtil", "标题: " + title);
        Log.i("HmsPushUtil", "内容: " + content);
        Log.i("HmsPushUtil", "URL: " + url);
        Log.i("HmsPushUtil", "动作: " + action);
        Log.i("HmsPushUtil", "消息类型noticeType: " + noticeType);
        // 判断是否有有效的推送数据
        if (noticeType != null && !noticeType.isEmpty()) {
            Log.i("HmsPushUtil", "✅ 检测到从通知启动，处理点击事件");
            handleNoticeType(noticeType);
        } else {
            Log.i("HmsPushUtil", "ℹ️ 不是从通知启动，或通知不包含有效数据");
        }

        Log.i("HmsPushUtil", "========== 通知启动检查完成 ==========");
    }

    /**
     * 处理 noticeType 消息类型
     * noticeType=1: 打开地图
     * noticeType=2: 打开守护记录
     * noticeType=3: 打开守护设置
     * noticeType=4: 打开荣誉
     */
    private void handleNoticeType(String noticeType) {
        // The same mapping serves launch intents and the Honor and vivo click events. Any other
        // value only logs.
        switch (noticeType) {
            case "1":
                Log.i("HmsPushUtil", "noticeType=1: 打开地图页面");
                startActivity(MapActivity.class);
                break;

            case "2":
                Log.i("HmsPushUtil", "noticeType=2: 打开守护记录页面");
                startActivity(GuardianRecordsActivity.class);
                break;

            case "3":
                Log.i("HmsPushUtil", "noticeType=3: 打开守护设置页面");
                startActivity(MineActivity.class);
                break;

            case "4":
                Log.i("HmsPushUtil", "noticeType=4: 打开荣誉橱窗");
                startActivity(HonorActivity.class);
                break;

            default:
                Log.i("HmsPushUtil", "noticeType=" + noticeType + ": 未知类型，使用默认处理");
                break;
        }
    }


    /**
     * 处理荣耀推送点击事件
     */
    private void handleHonorPushClick(Object message) {
        // Reads the static AppConfig push fields rather than the event message. A non-empty
        // noticeType goes to navigation; otherwise a non-empty action or URL is only logged;
        // otherwise a non-empty content is shown as a tip.
        Log.i(TAG, "========== 处理荣耀推送点击 ==========");

        // 直接从 AppConfig 中读取推送数据
        String noticeType = AppConfig.PushNotificationNoticeType;
        String title = AppConfig.PushNotificationTitle;
        String content = AppConfig.PushNotificationContent;
        String url = AppConfig.PushNotificationUrl;
        String action = AppConfig.PushNotificationAction;

        Log.i(TAG, "noticeType: " + noticeType);
        Log.i(TAG, "title: " + title);
        Log.i(TAG, "content: " + content);
        Log.i(TAG, "url: " + url);
        Log.i(TAG, "action: " + action);

        // 根据 noticeType 处理
        if (noticeType != null && !noticeType.isEmpty()) {
            Log.i(TAG, "根据 noticeType=" + noticeType + " 执行相应操作");
            handleNoticeType(noticeType);
        } else if (!action.isEmpty()) {
            Log.i(TAG, "使用 action 处理: " + action);
        } else if (!url.isEmpty()) {
            Log.i(TAG, "准备打开 URL: " + url);
        } else {
            Log.i(TAG, "普通通知点击，仅显示提示");
            if (!content.isEmpty()) {
                ToolUtil.showTip(mContext, content);
            }
        }

        Log.i(TAG, "========== 荣耀推送点击处理完成 ==========");
    }

    /**
     * 处理 vivo 推送点击事件
     */
    private void handleVivoPushClick(Object message) {
        // Same decision order as handleHonorPushClick, over the same AppConfig fields.
        Log.i(TAG, "========== 处理vivo推送点击 ==========");

        // 直接从 AppConfig 中读取推送数据
        String noticeType = AppConfig.PushNotificationNoticeType;
        String title = AppConfig.PushNotificationTitle;
        String content = AppConfig.PushNotificationContent;
        String url = AppConfig.PushNotificationUrl;
        String action = AppConfig.PushNotificationAction;

        Log.i(TAG, "noticeType: " + noticeType);
        Log.i(TAG, "title: " + title);
        Log.i(TAG, "content: " + content);
        Log.i(TAG, "url: " + url);
        Log.i(TAG, "action: " + action);

        // 根据 noticeType 处理
        if (noticeType != null && !noticeType.isEmpty()) {
            Log.i(TAG, "根据 noticeType=" + noticeType + " 执行相应操作");
            handleNoticeType(noticeType);
        } else if (!action.isEmpty()) {
            Log.i(TAG, "使用 action 处理: " + action);
        } else if (!url.isEmpty()) {
            Log.i(TAG, "准备打开 URL: " + url);
        } else {
            Log.i(TAG, "普通通知点击，仅显示提示");
            if (!content.isEmpty()) {
                ToolUtil.showTip(mContext, content);
            }
        }

        Log.i(TAG, "========== vivo推送点击处理完成 ==========");
    }

    /**
     * 上报小米推送信息并订阅求助通知频道（仅小米设备调用）
     */
    private void getMI() {
        // First reports userId, vendor, push token and channel to the server. Only a 200 reply
        // leads to the MiPushClient channel subscription. The channel id string appears in both
        // places and must match.
        JSONObject object = new JSONObject();
        try {
            // userId
            object.put("userId", AccountInfo.getUserInfoBean().getId());
            // vendor
            object.put("vendor", "XIAOMI");
            // 推送token
            object.put("pushToken",AppConfig.DeviceToken);
            // channelId
            object.put("channelId", "157997");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        NetWorkManager.getRequest().getMI(NetWorkManager.getToken(), NetWorkManager.toRequestBody(object))
                .subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<String> data) {
                        if (data.getCode().equals("200")) {
                            ArrayList<String> topics = new ArrayList<>();
                            String channelId = "157997";
                            topics.add(channelId);
                            MiPushClient.requestSubscribeChannel(mContext, topics, new SubscribeRemindManager.Callback() {
                                @Override
                                public void onResult(int code, Bundle extras) {
                                    Log.i(TAG, "code: " + code + " bundle: " + extras);
                                    // Code 0 shows success only when the extras carry a non-null
                                    // "open_channel_result". A non-zero code shows failure, and
                                    // code 0 without that key shows nothing.
                                    if (code == 0) {
                                        if (extras != null && extras.containsKey("open_channel_result")) {
                                            String msg = extras.getString("open_channel_result");
                                            if (msg != null) {
                                                ToolUtil.showTip(mContext, "订阅成功");
                                            }
                                        }
                                    } else {
                                        ToolUtil.showTip(mContext, "订阅失败");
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
