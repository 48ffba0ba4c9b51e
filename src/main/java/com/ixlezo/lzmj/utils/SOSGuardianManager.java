/*
 * Runs one app-wide emergency guardian that listens on the microphone, watches loudness and fall
 * events, and drives a spoken command dialog. AudioCollector hands raw audio to handleAudioData,
 * which feeds VoskService. Recognized text is accumulated and checked in processKeyword for a wake
 * phrase, either literally or by fuzzy pinyin, and onRetrieve then routes it to function commands,
 * help words, cancel words or confirm words. Loudness readings, fall callbacks and help words all
 * end in triggerHelpDialog, which shows a popup on a living activity and obeys the shared
 * AppConfig.isPopupShowing flag. Callers bind views and an executor with setVoiceFunctionExecutor,
 * initialize Vosk and call startListening once permissions are granted.
 */
package com.ixlezo.lzmj.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.MyApplocation;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.dialog.PopupQiZhuMenu;
import com.ixlezo.lzmj.home.bean.UserInfoBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * SOS一键求助守护管理器
 * 单例模式，独立工具类，不继承BaseActivity
 * 管理语音唤醒和多activity切换时，语音录制的生命周期
 */
public class SOSGuardianManager {

    private static final String TAG = "SOSGuardianManager";

    // 单例实例
    private static volatile SOSGuardianManager instance;

    // 主线程handler
    private android.os.Handler mainHandler = new Handler(Looper.getMainLooper());
    // 求助弹窗
    private BasePopupView xPopup;
    // 关键词列表
    private List<String> keyWordList = new ArrayList<>();
    /**
     * Once the dialog is active, these words close the help popup, clear the shared popup flag,
     * play the cancel sound and call onCancelDial. They match by substring, so any text that
     * contains one of them counts.
     */
    private List<String> cancelList = new ArrayList<>();
    /**
     * These words only act while the help popup is showing. onRetrieve checks help words before
     * these, so a word in both lists, such as 快来, takes the help branch.
     */
    private List<String> confirmList = new ArrayList<>();
    /**
     * textView and viewFlipper take turns on screen. textView shows the dialog prompts while
     * viewFlipper is hidden, and the reverse happens once the dialog ends.
     */
    private TextView textView;
    private ViewFlipper viewFlipper;
    /**
     * Receives the spoken command callbacks. It may stay null, and then each execute* method only
     * logs.
     */
    private VoiceFunctionExecutor functionExecutor; // 语音功能执行器
    // 语音激活状态管理
    private boolean isVoiceActivated = false; // 语音对话是否已激活
    /**
     * Millisecond time of the last dialog interaction, and 0 while inactive. onRetrieve and the
     * polling runnable both compare it against VOICE_TIMEOUT or HELP_KEYWORDS_TIMEOUT.
     */
    private long activationTime = 0; // 激活开始时间
    private static final long VOICE_TIMEOUT = 10000; // 默认10秒超时
    private static final long HELP_KEYWORDS_TIMEOUT = 15000; // 触发求助关键词后15秒超时
    /**
     * When set, the dialog window grows from 10 s to 15 s. deactivateVoiceDialog clears it, and so
     * does the automatic activation in onPlayComplete.
     */
    private boolean isHelpKeywordTriggered = false; // 是否已触发求助关键词（用于延长有效期）
    /**
     * triggerHelpDialog sets this for alarm-type triggers, and onPlayComplete consumes it, so the
     * dialog opens only after the alarm sound has finished. Both popup buttons clear it.
     */
    private boolean shouldActivateAfterAudio = false; // 是否应在音频播放完成后激活语音识别

    // 被动超时定时器相关成员变量
    private Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Built once in initTimeoutTimer and reused, so that removeCallbacks in stopTimeoutTimer can
     * cancel whichever copy is pending.
     */
    private Runnable timeoutRunnable;
    /**
     * One debounce window shared by the fall path and the loudness path.
     */
    private static final long TRIGGER_INTERVAL = 1000; // 求助弹窗触发间隔防抖 1s

    // 新增扩展关键词列表
    private List<String> activationKeywords = new ArrayList<>(); // 语音激活词
    /**
     * Pinyin spellings of the wake phrase, filled in initExtendedKeywords. processKeyword tests
     * them in list order with isFuzzyMatch, and the first hit wins.
     */
    private List<String> activationPinyins = new ArrayList<>(); // 语音激活词拼音
    private List<String> checkInKeywords = new ArrayList<>(); // 手动打卡
    private List<String> lockScreenKeywords = new ArrayList<>(); // 锁屏/暗屏
    private List<String> unlockScreenKeywords = new ArrayList<>(); // 解屏/亮屏
    private List<String> sleepStartKeywords = new ArrayList<>(); // 开启睡眠守护
    private List<String> sleepStopKeywords = new ArrayList<>(); // 关闭睡眠守护
    private List<String> openMedicineBoxKeywords = new ArrayList<>(); // 打开药箱
    private List<String> openSilverAgeKeywords = new ArrayList<>(); // 打开银色年华
    private List<String> openHonorKeywords = new ArrayList<>(); // 打开荣誉
    private List<String> openMapKeywords = new ArrayList<>(); // 打开地图
    private List<String> openGuardRecordKeywords = new ArrayList<>(); // 打开守护记录
    private List<String> openGuardSettingKeywords = new ArrayList<>(); // 打开我的

    // 核心组件
    private VoskService voskService;
    private AudioCollector audioCollector;
    private FallDetectionManager fallDetectionManager;

    // 状态标志
    private boolean isRecording = false;
    /**
     * While true, audio chunks and recognizer results are dropped, so the app's own spoken prompts
     * are not recognized. It is set on play start or by playResponseAudio and cleared after a
     * delay in onPlayComplete.
     */
    private boolean isAudioPlaying = false; // 新增：是否正在播放音频

    // 识别结果拼接
    private StringBuilder recognitionText = new StringBuilder();

    // Activity 引用
    private Activity currentActivity;
    /**
     * Taken from MyApplocation in the constructor. It serves permission checks, component
     * construction and audio playback, so none of these depends on an activity.
     */
    private Context applicationContext;

    // 新增：分贝连续检测计数器（解决误抖动）
    private int decibelTriggerCount = 0;
    /**
     * Loudness debounce rule: DECIBEL_TRIGGER_COUNT loud readings in a row, with no quieter
     * reading between them, inside a DECIBEL_CHECK_INTERVAL window that starts at
     * lastDecibelCheckTime.
     */
    private static final int DECIBEL_TRIGGER_COUNT = 3; // 连续 3 次触发
    private long lastDecibelCheckTime = 0;
    private static final long DECIBEL_CHECK_INTERVAL = 10000; // 10 秒内连续触发

    // 私有构造方法
    private SOSGuardianManager() {
        // The context must be set first because initializeComponents passes it to VoskService and
        // FallDetectionManager.
        this.applicationContext = MyApplocation.getContext();
        initializeKeywordLists();
        initializeComponents();
    }

    /**
     * 获取单例实例
     */
    public static SOSGuardianManager getInstance() {
        // Double-checked locking. The volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check under the lock stops two threads from both
        // constructing one.
        if (instance == null) {
            synchronized (SOSGuardianManager.class) {
                if (instance == null) {
                    instance = new SOSGuardianManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化组件
     */
    private void initializeComponents() {
        voskService = new VoskService(applicationContext);
        // Audio chunks and loudness readings both come back through this listener, and each goes
        // to a private handler that filters it.
        audioCollector = new AudioCollector(new AudioCollector.AudioListener() {
            @Override
            public void onAudioData(byte[] buffer, int length) {
                handleAudioData(buffer, length);
            }

            @Override
            public void onDecibelUpdate(double decibel) {
                handleDecibelUpdate(decibel);
            }
        });
        // Fall events skip the loudness counter and go straight to the debounce and the alarm-type
        // popup (type 1).
        fallDetectionManager = new FallDetectionManager(applicationContext, new FallDetectionManager.FallDetectionManagerListener() {
            @Override
            public void fallListener(int triggerType) {
                Log.d(TAG, "📱 掉落检测回调触发, isRecording=" + isRecording);

                // 防抖检查
                if (!ToolUtil.isFastClick(TRIGGER_INTERVAL)) {
                    Log.d(TAG, "✅ 防抖检查通过，准备触发求助弹窗");
                    triggerHelpDialog(1);
                } else {
                    Log.w(TAG, "⚠️ 防抖检查失败，忽略本次触发");
                }
            }
        });
        Log.d(TAG, "掉落检测器已初始化，使用默认阈值");


        // Couples recognition to playback. While a sound plays, recognition input is ignored, and
        // after it ends recognition resumes after a delay based on the clip length.
        AudioPlayerUtil.setOnPlayStateListener(new AudioPlayerUtil.OnPlayStateListener() {
            @Override
            public void onPlayStart() {
                Log.d(TAG, "🎤 开始播放语音，立即暂停语音识别");
                isAudioPlaying = true;
                // 不取消音频数据流，只是标记为播放中
                // 识别回调会自动跳过处理
            }

            @Override
            public void onPlayComplete() {
                Log.d(TAG, "✅ 播放完成，准备恢复语音识别");

                // 短期暂停而不是长期停止
                // 根据当前播放音频的时长计算恢复延迟
                long currentAudioDuration = AudioPlayerUtil.getCurrentAudioDuration();
                // The delay is a quarter of the clip, bounded to 500–1500 ms. A 4000 ms clip gives
                // 1000 ms. A 1000 ms clip gives 250, raised to the 500 floor. An 8000 ms clip
                // gives 2000, capped at 1500.
                long restoreDelay = Math.max(500, Math.min(currentAudioDuration / 4, 1500)); // 最多1.5秒

                Log.d(TAG, String.format("📊 音频时长: %dms, 恢复延迟: %dms",
                        currentAudioDuration, restoreDelay));

                mainHandler.postDelayed(() -> {
                    // Clearing the flag first lets new audio reach the recognizer again. The reset
                    // 300 ms later then discards any tail of the prompt that was buffered in that
                    // gap.
                    isAudioPlaying = false;
                    Log.d(TAG, "🔄 已重置isAudioPlaying标志");

                    // 重置Vosk识别器，清空缓冲区中积累的音频数据
                    // 延迟更长时间，确保残留音频被清空
                    mainHandler.postDelayed(() -> {
                        // Skipped if listening has stopped in the meantime, because stopListening
                        // already resets the recognizer.
                        if (voskService != null && isRecording) {
                            voskService.reset();
                            Log.d(TAG, "🔄 已安全重置Vosk识别器，清空音频缓冲区");
                        }
                    }, 300); // 额外300ms等待残留音频消失

                    // 处理需要播放完成后激活的语音识别
                    if (shouldActivateAfterAudio) {
                        Log.d(TAG, "🎤 [全局监听器] 检测到异常检测标志，激活语音识别");
                        // Consumed here so that a later unrelated sound does not reopen the
                        // dialog. This path opens the dialog without any wake phrase and with the
                        // normal 10 s window.
                        shouldActivateAfterAudio = false;
                        isVoiceActivated = true;
                        activationTime = System.currentTimeMillis();
                        isHelpKeywordTriggered = false;
                        // Drops text heard before or during the alarm so it cannot be matched as a
                        // command.
                        recognitionText.setLength(0);
                        // 启动被动超时定时器
                        startTimeoutTimer();
                        Log.d(TAG, "✅ [全局监听器] 语音识别已自动激活，有效期10秒，等待用户指令");

                        // 显示提示
                        if (textView != null) {
                            mainHandler.post(() -> {
                                textView.setText("小乐，等待指令中...");
                                if (viewFlipper != null) {
                                    viewFlipper.setVisibility(View.GONE);
                                }
                                if (textView != null) {
                                    textView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    Log.d(TAG, "🎤 已完全恢复语音识别状态");
                }, restoreDelay);
            }
        });
        initExtendedKeywords();
        initTimeoutTimer();
        Log.d(TAG, "SOSGuardianManager 组件初始化完成");
    }

    /**
     * 初始化超时定时器
     */
    private void initTimeoutTimer() {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Once isVoiceActivated is false the runnable ends without reposting itself, so
                // deactivation alone stops the polling chain.
                if (isVoiceActivated) {
                    long elapsedTime = System.currentTimeMillis() - activationTime;
                    long timeout = isHelpKeywordTriggered ? HELP_KEYWORDS_TIMEOUT : VOICE_TIMEOUT;

                    if (elapsedTime >= timeout) {
                        // 超时处理
                        Log.d(TAG, "⏰ 被动超时触发: 已激活" + elapsedTime + "ms，超过阈值" + timeout + "ms");
                        deactivateVoiceDialog();
                    } else {
                        // 继续检查
                        long remainingTime = timeout - elapsedTime;
                        // Example without a help word: at 1000 ms elapsed there are 9000 ms left,
                        // so the check reposts in 1000 ms. With only 300 ms left it reposts in 300
                        // ms, so expiry is caught on time rather than up to a second late.
                        timeoutHandler.postDelayed(this, Math.min(remainingTime, 1000)); // 每秒检查一次
                    }
                }
            }
        };
        Log.d(TAG, "✅ 被动超时定时器已初始化");
    }

    /**
     * 启动被动超时定时器
     */
    private void startTimeoutTimer() {
        // Removing the pending copy first keeps a single polling chain alive even though every
        // accepted utterance restarts the timer.
        stopTimeoutTimer(); // 先停止可能存在的旧定时器
        timeoutHandler.postDelayed(timeoutRunnable, 1000); // 1秒后开始检查
        Log.d(TAG, "⏱️ 被动超时定时器已启动，总时长: " + VOICE_TIMEOUT + "ms");
    }

    /**
     * 停止被动超时定时器
     */
    private void stopTimeoutTimer() {
        timeoutHandler.removeCallbacks(timeoutRunnable);
        Log.d(TAG, "⏹️ 被动超时定时器已停止");
    }

    /**
     * 初始化关键词列表
     */
    private void initializeKeywordLists() {
        // 取消关键词
        cancelList.add("取消");
        cancelList.add("不需要");
        cancelList.add("不用");
        cancelList.add("结束");
        cancelList.add("关闭");
        cancelList.add("不要");

        // 确认关键词
        confirmList.add("需要");
        confirmList.add("确定");
        confirmList.add("快来");
        confirmList.add("是的");
        confirmList.add("好的");
        confirmList.add("可以");

        // 求助触发关键词
        keyWordList.add("呼救");
        // Help words are matched by substring, and only inside an active dialog. Outside one,
        // onRetrieve ignores them.
        keyWordList.add("求救");
        keyWordList.add("救命");
        keyWordList.add("呼叫");
        keyWordList.add("求助");
        keyWordList.add("着火");
        keyWordList.add("摔倒");
        keyWordList.add("哎呀");
        keyWordList.add("帮帮");
        keyWordList.add("帮我");
        keyWordList.add("救我");
        keyWordList.add("来人");
        keyWordList.add("快来");
        keyWordList.add("报警");
    }

    /**
     * 初始化扩展关键词列表
     */
    private void initExtendedKeywords() {
        // 语音激活词（包含拼音组合）
        activationKeywords.add("小乐小乐"); // 中文激活词
        // 预生成拼音组合用于快速匹配
        List<String> pinyinCombos = PinyinUtil.getAllPinyinCombinations("小乐小乐");

        // 适配语音识别的常见偏差
        pinyinCombos.add("xiaoluxiaolu");

        // Extra spellings are appended to the list from PinyinUtil, so getAllPinyinCombinations
        // must return a modifiable list. Each entry is compared as a whole string against the
        // pinyin of the heard text.
        pinyinCombos.add("jiaoluojiaoluo");

        pinyinCombos.add("xiaolexiaolu");

        pinyinCombos.add("xiaoluxiaole");

        pinyinCombos.add("xiaoluxiaolu");

        pinyinCombos.add("xiaonexiaone");

        pinyinCombos.add("xianglexiangle");
        activationPinyins.addAll(pinyinCombos);
        Log.d(TAG, "✅ 激活词拼音组合: " + activationPinyins);

        // 手动打卡
        checkInKeywords.add("打卡");

        // 锁屏/暗屏
        lockScreenKeywords.add("锁屏");
        // Variants written with 平 in place of 屏 are listed so that either spelling of the same
        // sound from the recognizer is accepted.
        lockScreenKeywords.add("锁平");
        lockScreenKeywords.add("暗屏");
        lockScreenKeywords.add("暗平");

        // 解屏/亮屏
        unlockScreenKeywords.add("开屏");
        unlockScreenKeywords.add("开平");
        unlockScreenKeywords.add("解屏");
        unlockScreenKeywords.add("解平");
        unlockScreenKeywords.add("解锁");
        unlockScreenKeywords.add("亮屏");
        unlockScreenKeywords.add("亮平");

        // 开启睡眠守护
        sleepStartKeywords.add("开启睡眠");
        sleepStartKeywords.add("启动睡眠");
        sleepStartKeywords.add("打开睡眠");
        sleepStartKeywords.add("开启睡觉");
        sleepStartKeywords.add("启动睡觉");
        sleepStartKeywords.add("打开睡觉");

        // 关闭睡眠守护
        sleepStopKeywords.add("关闭睡眠");
        sleepStopKeywords.add("关掉睡眠");
        sleepStopKeywords.add("关闭睡觉");
        sleepStopKeywords.add("关掉睡觉");

        // 打开药箱
        openMedicineBoxKeywords.add("药箱");

        // 打开银色年华
        openSilverAgeKeywords.add("年华");

        // 打开荣誉
        openHonorKeywords.add("荣誉");

        // 打开地图
        openMapKeywords.add("地图");

        // 打开守护记录
        openGuardRecordKeywords.add("记录");

        // 打开我的
        openGuardSettingKeywords.add("我的");

        // The logged total counts only the Chinese keyword entries; the pinyin variants were
        // logged separately above.
        Log.d(TAG, "✅ 扩展关键词列表已初始化，共" +
                (activationKeywords.size() + checkInKeywords.size() +
                        lockScreenKeywords.size() + unlockScreenKeywords.size() +
                        sleepStartKeywords.size() + sleepStopKeywords.size() +
                        openMedicineBoxKeywords.size() + openSilverAgeKeywords.size() +
                        openHonorKeywords.size() + openMapKeywords.size() +
                        openGuardRecordKeywords.size() + openGuardSettingKeywords.size()) + "个关键词");
    }

    /**
     * 设置当前Activity引用，用于弹窗显示
     * 示例：onResume中setCurrentActivity(this);
     */
    public void setCurrentActivity(Activity activity) {
        // This activity wins over the activity stack in getCurrentValidActivity while it is
        // neither finishing nor destroyed. The singleton outlives activities, so the reference
        // stays until clearCurrentActivity replaces it.
        this.currentActivity = activity;
    }

    /**
     * 清除Activity引用，防止内存泄漏
     * 示例：onDestroy中clearCurrentActivity();
     */
    public void clearCurrentActivity() {
        this.currentActivity = null;
    }

    /**
     * 检查并请求麦克风及定位权限
     * 示例：在onCreate中checkAndRequestPermissions();
     */
    public boolean checkAndRequestPermissions(Activity activity) {
        // Only permissions not yet granted are collected, so an empty list means both are already
        // held.
        List<String> permissions = new ArrayList<>();

        // 麦克风权限
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        // 定位权限
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!permissions.isEmpty()) {
            Log.d(TAG, "需要请求权限: " + permissions);
            // The request is asynchronous, and its outcome reaches the activity's permission
            // callback under request code 1001. startListening still refuses to start until
            // recording audio is granted, but it does not check location.
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), 1001);
            return false;
        }

        return true;
    }

    /**
     * 启动语音识别和声音检测
     * 示例：startListening();
     */
    public void startListening() {
        // Guards against starting the collector and fall detection a second time.
        if (isRecording) {
            Log.w(TAG, "已经在监听中，无需重复启动");
            return;
        }

        // 检查麦克风权限
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "麦克风权限未授予，无法启动监听");
            return;
        }

        // 检查Vosk模型是否已加载
        // Without the model, fall and noise guarding still start; handleAudioData feeds the
        // recognizer once it is loaded.
        if (!voskService.isInitialized()) {
            Log.w(TAG, "Vosk模型尚未加载完成，先启动跌倒和分贝监听");
        }

        // Clears text left over from an earlier session so it cannot combine with new words.
        recognitionText.setLength(0);
        audioCollector.startRecording();
        // Set after recording starts. The delayed recognizer resets elsewhere test this flag when
        // they run, to confirm listening is still on.
        isRecording = true;
        if (fallDetectionManager != null) {
            // Fall detection runs only while listening, and stopListening stops it alongside the
            // collector.
            fallDetectionManager.start();
        }
        Log.d(TAG, "✅ 守护监听已启动");
        if (stateChangeListener != null) {
            stateChangeListener.onListeningStarted();
        }
    }

    /**
     * 停止语音识别和声音检测
     * 示例：stopListening();
     */
    public void stopListening() {
        if (!isRecording) {
            Log.w(TAG, "未在监听状态，无需停止");
            return;
        }

        audioCollector.stopRecording();
        // The delayed resets queued elsewhere read this flag when they fire, so once it is false
        // they become no-ops.
        isRecording = false;

        // 重置Vosk识别器，清空内部缓冲区
        if (voskService != null) {
            voskService.reset();
        }
        if (fallDetectionManager != null) {
            fallDetectionManager.stop();
        }
        Log.d(TAG, "⏹️ 守护监听已停止");

        if (stateChangeListener != null) {
            stateChangeListener.onListeningStopped();
        }
    }

    /**
     * 处理音频数据（从AudioCollector回调）
     */
    private void handleAudioData(byte[] buffer, int length) {
        // 【关键】如果正在播放音频，直接跳过语音识别处理
        if (isAudioPlaying) {
            // The chunk is dropped rather than queued, so speech spoken during a prompt is never
            // recognized.
            Log.d(TAG, "⏸️ 正在播放音频，跳过音频数据处理");
            return;
        }

        // Until the model loads, chunks are dropped here, while loudness readings still flow
        // through the other callback.
        if (voskService != null && voskService.isInitialized()) {
            voskService.processAudio(buffer, length, new VoskService.RecognitionListener() {
                @Override
                public void onResult(String text) {
                    // 【再次检查】识别回调中也进行检查，防止已在缓冲区的数据被处理
                    if (isAudioPlaying) {
                        Log.d(TAG, "⏸️ 识别回调中发现正在播放音频，跳过本次结果");
                        return;
                    }

                    // Parsing and matching are posted to the main looper, so recognitionText and
                    // the dialog state are changed from one thread on this path.
                    mainHandler.post(() -> {
                        try {
                            JSONObject result = new JSONObject(text);
                            // Vosk final results carry the words in the "text" field. An empty
                            // value, such as for silence, adds nothing and triggers no match.
                            String recognizedText = result.optString("text", "");
                            if (!recognizedText.isEmpty()) {
                                // Results are appended, so a phrase split across two results still
                                // matches. For example, "小乐" then "小乐打卡" gives "小乐小乐打卡", which
                                // holds the wake phrase.
                                recognitionText.append(recognizedText);
                                processKeyword(recognitionText.toString());
                                // The buffer is trimmed only after matching. Once it passes 40
                                // characters it is emptied, which limits how much old speech can
                                // combine with new.
                                if (recognitionText.length() > 40) {
                                    recognitionText.setLength(0);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "解析识别结果失败", e);
                        }
                    });
                }

                @Override
                public void onPartialResult(String text) {
                    // 部分结果不处理
                }

                @Override
                public void onError(String error) {
                    // Recognizer errors are only logged; listening continues.
                    mainHandler.post(() -> Log.e(TAG, "识别错误: " + error));
                }
            });
        }
    }

    /**
     * 处理分贝更新（从AudioCollector回调）
     * 使用连续触发计数法处理误抖动
     */
    private void handleDecibelUpdate(double decibel) {
        // Every reading is posted to the main looper, so the counter and window fields are changed
        // only there.
        mainHandler.post(() -> {
            // getSensitivityFromUser falls back to "60", so this check never fails with the shown
            // code.
            String sensitivity = getSensitivityFromUser();
            if (sensitivity != null && !sensitivity.isEmpty()) {
                // 解析阈值（取负值与用户设置比较）
                double threshold;
                try {
                    // The stored sensitivity is positive and is negated here. "60" becomes -60.0
                    // dB, and a reading louder than that, such as -45.0, counts.
                    threshold = Double.parseDouble("-" + sensitivity);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "分贝阈值解析失败: " + sensitivity, e);
                    return;
                }

                long now = System.currentTimeMillis();

                // 检查时间窗口，如果超过DECIBEL_CHECK_INTERVAL，重置计数器
                if (lastDecibelCheckTime == 0 || (now - lastDecibelCheckTime) > DECIBEL_CHECK_INTERVAL) {
                    decibelTriggerCount = 0;
                    lastDecibelCheckTime = now;
                }

                // 检查是否超过阈值
                if (decibel > threshold && decibel != -100) {
                    decibelTriggerCount++;
                    Log.d(TAG, String.format("分贝预警计数: %d/%d, 当前: %.2fdB, 阈值: %.2fdB",
                            decibelTriggerCount, DECIBEL_TRIGGER_COUNT, decibel, threshold));

                    // 达到触发条件
                    if (decibelTriggerCount >= DECIBEL_TRIGGER_COUNT) {
                        Log.e(TAG, String.format("⚠️ 分贝预警触发! 当前: %.2fdB, 阈值: %.2fdB", decibel, threshold));

                        // 防抖检查后触发弹窗
                        if (!ToolUtil.isFastClick(TRIGGER_INTERVAL)) {
                            triggerHelpDialog(1); // 1表示异常检测
                        }

                        // 重置计数器，准备下一轮检测
                        decibelTriggerCount = 0;
                        lastDecibelCheckTime = now;
                    }
                } else {
                    // 未达到阈值，重置计数器
                    if (decibelTriggerCount > 0) {
                        Log.d(TAG, String.format("分贝恢复正常: %.2fdB <= %.2fdB，重置计数器", decibel, threshold));
                    }
                    decibelTriggerCount = 0;
                }
            }
        });
    }

    /**
     * 从用户数据获取分贝敏感度阈值
     */
    private String getSensitivityFromUser() {
        // Falls back to "60" when there is no user info, no alarm info, or an empty setting.
        UserInfoBean userInfoBean = AccountInfo.getUserInfoBean();
        if (userInfoBean != null && userInfoBean.getUserAlarmInfo() != null) {
            String soundSensitivity = userInfoBean.getUserAlarmInfo().getSoundSensitivity();
            if (soundSensitivity != null && !soundSensitivity.isEmpty()) {
                return soundSensitivity;
            }
        }
        return "60"; // 默认值
    }

    /**
     * 处理识别出的关键词，增加拼音识别和模糊匹配
     */
    private void processKeyword(String text) {

        // Recognizer output may contain spaces between words. Removing them lets the unspaced
        // keywords match across word boundaries.
        text = text.replace(" ", "");

        Log.d(TAG, "识别结果：" + text);
        Log.d(TAG, "是否可以触发弹窗 (false为可触发)：" + AppConfig.isPopupShowing);

        // ========== 原文精确匹配激活词（最优先） ==========
        for (String keyword : activationKeywords) {
            // Example: "小乐小乐打卡" matches at index 0. The text after the phrase, "打卡", goes to
            // onRetrieve as a type "1" command.
            if (text.contains(keyword)) {
                Log.d(TAG, "✅ 激活词原文匹配: " + keyword);

                // 提取激活词之后的文本
                int keywordIndex = text.indexOf(keyword);
                String remainText = text.substring(keywordIndex + keyword.length());
                Log.d(TAG, "激活词后的文本: '" + remainText + "'");

                // The dialog is marked active and its clock set before onRetrieve runs. Its expiry
                // check therefore passes, and onRetrieve restarts the timeout poll itself.
                activationTime = System.currentTimeMillis();
                recognitionText.setLength(0);
                Tip("小乐，等待指令中...");
                // These direct view calls need both views bound through setVoiceFunctionExecutor
                // before any recognition result arrives.
                viewFlipper.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                isVoiceActivated = true;

                // Type "1" means the wake phrase was just heard. If the rest of the text holds no
                // command, onRetrieve plays the activation prompt.
                onRetrieve(remainText, "1");

                return;
            }
        }

        // ========== 如果原文未匹配，进行拼音识别以兼容语音 ==========
        String textPinyin = PinyinUtil.toPinyin(text);
        Log.d(TAG, "识别结果拼音: " + textPinyin);

        // 拼音模糊匹配激活词
        for (String pinyinCombo : activationPinyins) {
            // The pinyin of the whole utterance is compared, so the wake phrase can sit among
            // other words and still match by containment or subsequence.
            if (isFuzzyMatch(textPinyin, pinyinCombo)) {
                Log.d(TAG, "✅ 激活词拼音模糊匹配: " + pinyinCombo +
                        " (相似度: " + calculateSimilarity(textPinyin, pinyinCombo) + "%)");
                // The literal phrase was already shown absent above, so with the single activation
                // word this returns the whole text, and commands in the same utterance are still
                // searched there.
                String afterActivation = extractTextAfterActivation(text);
                Log.d(TAG, "拼音匹配-激活词后的文本: '" + afterActivation + "'");
                activationTime = System.currentTimeMillis();
                recognitionText.setLength(0);
                Tip("小乐，等待指令中...");
                viewFlipper.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                isVoiceActivated = true;

                onRetrieve(afterActivation, "1");
                return;
            }
        }

        // Without a wake phrase the text goes on as type "2". onRetrieve acts on it only while a
        // dialog is active, so follow-up commands in later utterances work without repeating the
        // wake phrase.
        onRetrieve(text, "2");
        Log.d(TAG, "⚠️ 未激活语音状态，忽略关键词:" + "isVoiceActivated " + isVoiceActivated + text);
    }

    /**
     * 提取激活词之后的文本 用于 执行弹窗内容文字判断
     */
    private String extractTextAfterActivation(String text) {
        // 遍历激活词列表，找到第一个匹配的激活词
        for (String keyword : activationKeywords) {
            // The first activation word in list order wins, and indexOf picks its first
            // occurrence.
            int index = text.indexOf(keyword);
            if (index != -1) {
                String remainText = text.substring(index + keyword.length());
                Log.d(TAG, "提取激活词'" + keyword + "'后的文本: '" + remainText + "'");
                return remainText;
            }
        }

        // 如果没找到激活词，返回原文
        Log.w(TAG, "未在文本中找到激活词，返回原文");
        return text;
    }

    /**
     * 激活后处理语音
     */
    public void onRetrieve(String text, String type) {
        // When no dialog is active this method does nothing, which is why plain type "2" text is
        // ignored.
        if (isVoiceActivated) {

            // 检查是否超过有效期
            long timeout = isHelpKeywordTriggered ? HELP_KEYWORDS_TIMEOUT : VOICE_TIMEOUT;
            if (System.currentTimeMillis() - activationTime > timeout) {
                playResponseAudio(R.raw.mcxl8);
                deactivateVoiceDialog();
                return;
            }

            // 用户有交互，重置超时定时器
            startTimeoutTimer();
            activationTime = System.currentTimeMillis();

            // ========== 功能指令判断 ==========
            // 使用原文进行功能指令匹配，不使用拼音
            if (handleFunctionKeywords(text)) {
                // 功能指令已执行，清空并返回，等待用户下一条指令
                recognitionText.setLength(0);
                return;
            }

            // ========== 求助指令判断 ==========
            // 检查求助触发关键词（在语音有效期内）
            for (String keyword : keyWordList) {
                if (text.contains(keyword)) {
                    // 识别到求助关键词，触发弹窗，并延长语音有效期
                    recognitionText.setLength(0);
                    activationTime = System.currentTimeMillis(); // 重置激活时间
                    // After a help word the window becomes 15 s. The flag stays set until
                    // deactivateVoiceDialog.
                    isHelpKeywordTriggered = true; // 标记已触发求助关键词
                    Log.d(TAG, "✅ 识别到求助关键词：" + keyword + "，语音有效期延长至15秒");
                    // Type 2 plays the alarm but does not set shouldActivateAfterAudio, so the
                    // current dialog simply continues.
                    triggerHelpDialog(2);
                    return;
                }
            }

            // ========== 确认/取消指令判断 ==========
            // 检查取消关键词
            for (String keyword : cancelList) {
                if (text.contains(keyword)) {
                    recognitionText.setLength(0);
                    dismissHelpDialog();
                    //取消弹窗确认，播放取消提示音
                    AppConfig.isPopupShowing = false;
                    AudioPlayerUtil.playAudio(applicationContext, R.raw.mc5, null);
                    Log.d(TAG, "✅ 识别到取消关键词：" + keyword);
                    // Cancelling does not close the dialog; it stays active for more commands
                    // until it times out.
                    executeCancelDial();
                    return;
                }
            }

            // 检查确认关键词
            // Only a help dialog on screen can be confirmed.
            for (String keyword : confirmList) {
                if (text.contains(keyword) && xPopup != null && xPopup.isShow()) {
                    recognitionText.setLength(0);
                    // Confirming does not clear it, so triggerHelpDialog ignores new triggers
                    // until it is cleared.
                    AppConfig.isPopupShowing = true;
                    dismissHelpDialog();
                    Log.d(TAG, "✅ 识别到确认关键词：" + keyword);
                    // 触发求助流程
                    if (stateChangeListener != null) {
                        stateChangeListener.onHelpConfirmed();
                        Log.d(TAG, "✅ 已触发求助回调");
                    }
                    return;
                }
            }

            // Only a fresh wake-phrase utterance with no recognized command gets the activation
            // prompt. Type "2" text without a command is dropped silently.
            if (type.equals("1")) {
                // 没有有效指令，激活语音对话
                activateVoiceDialog();
            }


        }
    }

    /**
     * 触发求助弹窗- 监听到求助关键词触发
     */
    public void triggerHelpDialog(int type) {
        Log.d(TAG, "🔔 triggerHelpDialog 被调用, triggerType=" + type);

        // 检查是否已有弹窗显示
        if (AppConfig.isPopupShowing) {
            Log.d(TAG, "弹窗已显示，忽略本次触发");
            return;
        }

        // 释放旧的弹窗资源
        if (xPopup != null) {
            if (xPopup.isShow()) {
                xPopup.dismiss();
            }
            xPopup = null;
        }

        // 播放告警提示音
        if (type == 1) {
            // 异常检测（如跌倒、分贝异常）
            Log.d(TAG, "🔊 播放异常检测告警音");
            AudioPlayerUtil.playAudio(applicationContext, R.raw.mc4, null);

        } else {
            // 语音求助（包含关键词）
            Log.d(TAG, "🔊 播放语音求助提示音");
            AudioPlayerUtil.playAudio(applicationContext, R.raw.mc4, null);
        }


        // 获取有效的 Activity
        Activity activity = getCurrentValidActivity();
        if (activity == null) {
            Log.e(TAG, "❌ 没有可用的Activity来显示弹窗");
            Log.e(TAG, "currentActivity: " + currentActivity);
            Log.e(TAG, "isRecording: " + isRecording);
            return;
        }

        Log.d(TAG, "✅ 找到有效Activity: " + activity.getClass().getSimpleName());

        // type == 1: 异常检测 -> 由全局播放监听在播放完后自动激活语音识别
        if (type == 1) {
            Log.d(TAG, "🎤 异常检测触发，将在音频播放完成后激活语音识别");
            shouldActivateAfterAudio = true;
            activateVoiceRecognitionAfterAudioComplete();
        }

        try {
            // Anchored to the decor view and not dismissible by back press or outside touch, so
            // only the buttons or voice words close it.
            xPopup = new XPopup.Builder(activity)
                    .atView(activity.getWindow().getDecorView())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new PopupQiZhuMenu(activity, new PopupQiZhuMenu.ItemOnClickListener() {
                        @Override
                        public void isCheng(int isOk) {
                            // 1 means confirm; any other value takes the cancel branch.
                            if (isOk == 1) {
                                Log.d(TAG, "用户确认求助");
                                shouldActivateAfterAudio = false; // 清除标志
                                if (stateChangeListener != null) {
                                    stateChangeListener.onHelpConfirmed();
                                }
                                // Unlike the cancel branch, this one leaves isPopupShowing
                                // unchanged.
                                deactivateVoiceDialog(); // 确认求助后重置语音识别，开始新的对话流程
                            } else {
                                Log.d(TAG, "用户取消求助");
                                //取消弹窗确认
                                AppConfig.isPopupShowing = false;
                                shouldActivateAfterAudio = false; // 清除标志
                                // 播放取消播报音频
                                AudioPlayerUtil.playAudio(applicationContext, R.raw.mc5, null);
                                deactivateVoiceDialog(); // 取消求助后停用语音对话
                            }
                        }
                    }));
            xPopup.show();
            // Set only after show() returns. If show throws, the catch clears the flag so later
            // triggers are not blocked.
            AppConfig.isPopupShowing = true;
            Log.d(TAG, "✅ 求助弹窗已成功显示，isPopupShowing=true");
        } catch (Exception e) {
            Log.e(TAG, "❌ 显示弹窗失败", e);
            AppConfig.isPopupShowing = false;
        }
    }

    /**
     * 关闭求助弹窗
     * 示例：dismissHelpDialog();
     */
    public void dismissHelpDialog() {
        // Safe to call with no popup; it only logs in that case.
        if (xPopup != null) {
            if (xPopup.isShow()) {
                xPopup.dismiss();
            }
            xPopup = null;
        }
        Log.d(TAG, "求助弹窗已关闭");
    }

    /**
     * 获取当前有效的Activity
     * 优先使用手动设置的
     * 否则从BaseActivity.getActivities()中获取栈顶Activity
     */
    private Activity getCurrentValidActivity() {
        // 优先使用手动设置的
        if (currentActivity != null && !currentActivity.isFinishing()
                && !currentActivity.isDestroyed()) {
            return currentActivity;
        }

        // 从BaseActivity的activityStack获取栈顶Activity
        List<WeakReference<BaseActivity>> activityStack = BaseActivity.getActivities();
        if (activityStack != null && !activityStack.isEmpty()) {
            // 从栈顶往下检查，找到第一个有效的Activity（优先栈顶的）
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                BaseActivity activity = activityStack.get(i).get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
            }
        }

        return null;
    }

    /**
     * 初始化Vosk语音模型（异步）
     * callback可为null
     * 示例：initializeVosk(null);
     */
    public void initializeVosk(VoskService.InitializationCallback callback) {
        Log.d(TAG, "开始初始化Vosk模型...");

        if (voskService == null) {
            Log.e(TAG, "voskService 为 null");
            return;
        }

        // The wrapper logs both outcomes, and it forwards to the caller's callback only when one
        // was given.
        voskService.initialize(new VoskService.InitializationCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "✅ Vosk模型初始化成功");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String message) {
                Log.e(TAG, "❌ Vosk模型初始化失败: " + message);
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    /**
     * 状态变化回调接口
     */
    public interface OnGuardianStateChangeListener {
        /**
         * 监听已启动
         */
        void onListeningStarted();

        /**
         * 监听已停止
         */
        void onListeningStopped();

        /**
         * 求助已确认，需要执行求助动作
         */
        void onHelpConfirmed();
    }

    /**
     * 语音功能执行器接口
     * 用于执行各类语音指令对应的功能操作
     */
    public interface VoiceFunctionExecutor {
        // 默认
        void onDefault();

        // 手动打卡
        void onCheckIn();

        // 锁屏/暗屏
        void onLockScreen();

        // 解屏/亮屏
        void onUnlockScreen();

        // 开启睡眠守护
        void onStartSleep();

        // 关闭睡眠守护
        void onStopSleep();

        // 打开药箱
        void onOpenMedicineBox();

        // 打开银色年华
        void onOpenSilverAge();

        // 打开荣誉
        void onOpenHonor();

        // 打开地图
        void onOpenMap();

        // 打开守护记录
        void onOpenGuardRecord();

        // 打开我的
        void onOpenGuardSetting();

        // 取消
        void onCancelDial();
    }

    //状态回调
    private OnGuardianStateChangeListener stateChangeListener;

    /**
     * 设置状态变化监听器
     */
    public void setStateChangeListener(OnGuardianStateChangeListener listener) {
        // Only one listener is held. A new call replaces the old one, and null turns the callbacks
        // off.
        this.stateChangeListener = listener;
    }

    /**
     * 检查是否正在监听
     *
     * @return 是否在监听
     */
    public boolean isListening() {
        return isRecording;
    }

    /**
     * 检查Vosk是否已初始化
     *
     * @return 是否已初始化
     */
    public boolean isVoskInitialized() {
        return voskService != null && voskService.isInitialized();
    }

    /**
     * 释放资源
     */
    public void release() {
        // The timer stops first so no poll fires during teardown. stopListening returns early when
        // not listening, so release works in either state.
        stopTimeoutTimer();  // 释放超时定时器
        stopListening();
        if (voskService != null) {
            voskService.release();
        }
        dismissHelpDialog();
        Log.d(TAG, "SOSGuardianManager 资源已释放");
    }

    /**
     * 停止循环播放音频
     * 示例：stopLoopingAudio();
     */
    public void stopLoopingAudio() {
        AudioPlayerUtil.stopAudio();
        Log.d(TAG, "已停止循环播放音频");
    }

    /**
     * 激活语音对话
     */
    private void activateVoiceDialog() {
        // This refreshes the clock but does not change isVoiceActivated, which the callers have
        // already set. Playing the prompt marks audio as playing, so recognition pauses until it
        // ends.
        activationTime = System.currentTimeMillis();
        Log.d(TAG, "✅ 语音对话已激活，有效期5秒");

        // 播放激活提示音频
        playResponseAudio(R.raw.mcxl0);
    }

    /**
     * 关闭语音对话
     */
    private void deactivateVoiceDialog() {
        isVoiceActivated = false;
        activationTime = 0;
        isHelpKeywordTriggered = false; // 重置求助关键词触发标志
        recognitionText.setLength(0);
        stopTimeoutTimer();

        // 【关键】停用语音对话后，重置Vosk识别器并清空识别数据集
        mainHandler.postDelayed(() -> {
            if (voskService != null && isRecording) {
                voskService.reset();
                Log.d(TAG, "🔄 停用语音对话，已重置Vosk识别器并清空识别数据集");
            }
        }, 200); // 延迟200ms确保识别结果完全清空

        Log.d(TAG, "⏹️ 语音对话已停用");

        // onDefault lets the executor return its own screen to the default state.
        if (functionExecutor != null) {
            functionExecutor.onDefault();
        }
        // 4秒后恢复默认提示文案
        android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interruption is only printed; the view swap is still posted afterwards.
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText("你好，我是小乐，请问需要什么帮助？");
                        viewFlipper.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * 设置标志，在音频播放完成后由全局监听器处理激活语音识别
     */
    private void activateVoiceRecognitionAfterAudioComplete() {
        // Only logs. The flag itself is set by triggerHelpDialog just before this call.
        Log.d(TAG, "🎤 已设置 shouldActivateAfterAudio 标志，等待音频播放完成后激活");
    }

    /**
     * 播放响应音频
     */
    private void playResponseAudio(int audioResId) {
        // isAudioPlaying is set before the previous sound stops, so no chunk reaches the
        // recognizer between that stop and the new start.
        mainHandler.post(() -> {
            isAudioPlaying = true; // 标记音频正在播放
            Log.d(TAG, "🔊 准备播放音频资源: " + audioResId + ", 已暂停语音识别");

            // 【关键】停止当前播放的其他音频
            AudioPlayerUtil.stopAudio();

            // 播放指定音频资源
            AudioPlayerUtil.playAudio(applicationContext, audioResId, null);

        });
    }

    /**
     * 处理功能关键词指令
     * @param text 识别的文本
     * @return 是否匹配到功能指令
     */
    private boolean handleFunctionKeywords(String text) {
        // 手动打卡
        for (String keyword : checkInKeywords) {
            // The lists are checked in a fixed order and the first hit wins. For example, "打开睡眠记录"
            // hits sleepStartKeywords before "记录" is tried.
            if (text.contains(keyword)) {
                // Each branch does the same three steps: show the text, run the executor callback,
                // then play its prompt, which pauses recognition until it finishes.
                Tip("我是小乐，已经为您完成手动打卡！");
                executeCheckIn();
                playResponseAudio(R.raw.mcxl3);
                return true;
            }
        }

        // 锁屏/暗屏
        for (String keyword : lockScreenKeywords) {
            if (text.contains(keyword)) {
                Tip("我是小乐，已经为您开启按屏防误触守护！");
                executeLockScreen();
                playResponseAudio(R.raw.mcxl4);
                return true;
            }
        }

        // 解屏/亮屏
        for (String keyword : unlockScreenKeywords) {
            if (text.contains(keyword)) {
                Tip("我是小乐，已经为您开启亮屏守护！");
                executeUnlockScreen();
                playResponseAudio(R.raw.mcxl5);
                return true;
            }
        }

        // 开启睡眠守护
        for (String keyword : sleepStartKeywords) {
            if (text.contains(keyword)) {
                Tip("我是小乐，已经为您开启睡眠守护！");
                executeStartSleep();
                playResponseAudio(R.raw.mcxl6);
                return true;
            }
        }

        // 关闭睡眠守护
        for (String keyword : sleepStopKeywords) {
            if (text.contains(keyword)) {
                Tip("我是小乐，已经为您关闭睡眠守护！");
                executeStopSleep();
                playResponseAudio(R.raw.mcxl7);
                return true;
            }
        }

        // 打开药箱
        for (String keyword : openMedicineBoxKeywords) {
            if (text.contains(keyword)) {
                Tip("我是小乐，正在为您打开智慧药箱！");
                executeOpenMedicineBox();
                playResponseAudio(R.raw.mcxl9);
                return true;
            }
        }

        // 打开银色年华
        for (String keyword : openSilverAgeKeywords) {
            if (text.contains(keyword)) {
                Tip("我是小乐，正在为您打开银色年华！");
                executeOpenSilverAge();
                playResponseAudio(R.raw.mcxl10);
                return true;
            }
        }

        // 打开荣誉
        for (String keyword : openHonorKeywords) {
            if (text.contains(keyword)) {
                Tip("我是小乐，正在为您打开荣誉板块！");
                executeOpenHonor();
                playResponseAudio(R.raw.mcxl11);
                return true;
            }
        }

        // 打开地图
        for (String keyword : openMapKeywords) {
            if (text.contains(keyword)) {
                Tip("我是小乐，正在为您打开地图板块！");
                executeOpenMap();
                playResponseAudio(R.raw.mcxl12);
                return true;
            }
        }

        // 打开守护记录
        for (String keyword : openGuardRecordKeywords) {
            // Short words like "记录" and "我的" match anywhere in an utterance, so any sentence
            // containing them opens that screen.
            if (text.contains(keyword)) {
                Tip("我是小乐，正在为您打开记录板块！");
                executeOpenGuardRecord();
                playResponseAudio(R.raw.mcxl13);
                return true;
            }
        }

        // 打开我的
        for (String keyword : openGuardSettingKeywords) {
            if (text.contains(keyword)) {
                Tip("我是小乐，正在为您打开我的板块！");
                executeOpenGuardSetting();
                playResponseAudio(R.raw.mcxl14);
                return true;
            }
        }

        // false lets onRetrieve go on to the help, cancel and confirm checks.
        return false;
    }

    /**
     * 执行手动打卡
     */
    private void executeCheckIn() {
        // Each execute* method is null-safe and only logs when no executor is bound.
        Log.d(TAG, "执行: 手动打卡");
        if (functionExecutor != null) {
            functionExecutor.onCheckIn();
        }
    }

    /**
     * 执行锁屏
     */
    private void executeLockScreen() {
        Log.d(TAG, "执行: 锁屏/暗屏");
        if (functionExecutor != null) {
            functionExecutor.onLockScreen();
        }
    }

    /**
     * 执行解屏
     */
    private void executeUnlockScreen() {
        Log.d(TAG, "执行: 解锁/开屏");
        if (functionExecutor != null) {
            functionExecutor.onUnlockScreen();
        }
    }

    /**
     * 执行开启睡眠守护
     */
    private void executeStartSleep() {
        Log.d(TAG, "执行: 开启睡眠守护");
        if (functionExecutor != null) {
            functionExecutor.onStartSleep();
        }
    }

    /**
     * 执行关闭睡眠守护
     */
    private void executeStopSleep() {
        Log.d(TAG, "执行: 关闭睡眠守护");
        if (functionExecutor != null) {
            functionExecutor.onStopSleep();
        }
    }

    /**
     * 执行打开药箱
     */
    private void executeOpenMedicineBox() {
        Log.d(TAG, "执行: 打开智慧药箱");
        if (functionExecutor != null) {
            functionExecutor.onOpenMedicineBox();
        }
    }

    /**
     * 执行打开银色年华
     */
    private void executeOpenSilverAge() {
        Log.d(TAG, "执行: 打开银色年华");
        if (functionExecutor != null) {
            functionExecutor.onOpenSilverAge();
        }
    }

    /**
     * 执行打开荣誉
     */
    private void executeOpenHonor() {
        Log.d(TAG, "执行: 打开荣誉");
        if (functionExecutor != null) {
            functionExecutor.onOpenHonor();
        }
    }

    /**
     * 执行打开地图
     */
    private void executeOpenMap() {
        Log.d(TAG, "执行: 打开地图");
        if (functionExecutor != null) {
            functionExecutor.onOpenMap();
        }
    }

    /**
     * 执行打开守护记录
     */
    private void executeOpenGuardRecord() {
        Log.d(TAG, "执行: 打开守护记录");
        if (functionExecutor != null) {
            functionExecutor.onOpenGuardRecord();
        }
    }

    /**
     * 执行打开我的
     */
    private void executeOpenGuardSetting() {
        Log.d(TAG, "执行: 打开守护设置");
        if (functionExecutor != null) {
            functionExecutor.onOpenGuardSetting();
        }
    }

    /**
     * 执行取消拨打
     */
    private void executeCancelDial() {
        Log.d(TAG, "执行: 取消报警");
        if (functionExecutor != null) {
            functionExecutor.onCancelDial();
        }
    }
    /**
     * 设置语音功能执行器
     */
    public void setVoiceFunctionExecutor(TextView tv, ViewFlipper fp, VoiceFunctionExecutor executor) {
        // Call this before recognition results arrive: processKeyword and the delayed view reset
        // in deactivateVoiceDialog use both views without null checks. Calling it again replaces
        // all three references.
        this.functionExecutor = executor;
        this.textView = tv;
        this.viewFlipper = fp;

        Log.d(TAG, "✅ 语音功能执行器已设置");
    }
    /**
     * Posts to the main looper, so it can be called from any thread. It colors the text app_blue
     * and leaves visibility unchanged.
     */
    public void Tip(String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (textView != null) {
                    textView.setText(result);
                    textView.setTextColor(MyApplocation.getContext().getResources().getColor(R.color.app_blue));
                } else {
                    Log.w(TAG, "⚠️ textView 未初始化，无法显示提示: " + result);
                }

            }
        });
    }
    /**
     * 模糊拼音匹配
     * @param recognizedPinyin 识别出的拼音
     * @param keywordPinyin 关键词拼音
     * @return 是否匹配
     */
    private boolean isFuzzyMatch(String recognizedPinyin, String keywordPinyin) {
        if (recognizedPinyin == null || keywordPinyin == null) {
            return false;
        }

        // 转小写
        String recognized = recognizedPinyin.toLowerCase();
        String keyword = keywordPinyin.toLowerCase();

        // 策略1: 精确包含匹配
        if (recognized.contains(keyword)) {
            Log.d(TAG, "模糊匹配-策略1: 精确包含匹配");
            return true;
        }

        // 策略2: 编辑距离相似度匹配（相似度 >= 60%）
        double similarity = calculateSimilarity(recognized, keyword);
        if (similarity >= 60.0) {
            Log.d(TAG, String.format("模糊匹配-策略2: 编辑距离相似度 %.2f%%", similarity));
            return true;
        }

        // 策略3: 子序列匹配（允许识别中夹杂多余字符）. Only while the keyword makes up at least 60 %
        // of the text, since a long utterance holds the keyword's letters in order by chance.
        if (keyword.length() * 100.0 / recognized.length() >= 60.0 && isSubsequenceMatch(recognized, keyword)) {
            Log.d(TAG, "模糊匹配-策略3: 子序列匹配");
            return true;
        }

        return false;
    }

    /**
     * 计算两个字符串的相似度（基于编辑距离）
     * @return 相似度 0-100
     */
    private double calculateSimilarity(String str1, String str2) {
        if (str1 == null || str2 == null) {
            return 0.0;
        }

        int len1 = str1.length();
        int len2 = str2.length();
        // Dividing by the longer length keeps the result between 0 and 100, because the edit
        // distance never exceeds that length.
        int maxLen = Math.max(len1, len2);

        // Two empty strings are identical.
        if (maxLen == 0) {
            return 100.0;
        }

        // 计算编辑距离
        int distance = editDistance(str1, str2);
        return (1.0 - (double) distance / maxLen) * 100.0;
    }

    /**
     * 计算编辑距离（Levenshtein距离）
     */
    private int editDistance(String str1, String str2) {
        int len1 = str1.length();
        int len2 = str2.length();

        // dp[i][j] holds the distance between the first i characters of str1 and the first j
        // characters of str2. Row and column zero count pure deletions or insertions.
        int[][] dp = new int[len1 + 1][len2 + 1];

        for (int i = 0; i <= len1; i++) {
            dp[i][0] = i;
        }
        for (int j = 0; j <= len2; j++) {
            dp[0][j] = j;
        }

        for (int i = 1; i <= len1; i++) {
            for (int j = 1; j <= len2; j++) {
                // Each cell takes the cheapest of delete, insert, or keep/substitute. For example,
                // "xiaole" against "xiaolu" ends at 1.
                int cost = str1.charAt(i - 1) == str2.charAt(j - 1) ? 0 : 1;
                dp[i][j] = Math.min(Math.min(
                        dp[i - 1][j] + 1,
                        dp[i][j - 1] + 1),
                        dp[i - 1][j - 1] + cost);
            }
        }

        // Costs len1 × len2 time and memory, and it runs once for each pinyin candidate tried.
        return dp[len1][len2];
    }

    /**
     * 检查一个字符串是否是另一个的子序列（允许不连续）
     */
    private boolean isSubsequenceMatch(String str, String pattern) {
        // A pattern longer than the text can never be embedded in it.
        if (pattern.length() > str.length()) {
            return false;
        }

        // Greedy two-pointer scan: each pattern character is matched at its earliest possible
        // position, which leaves the most room for the rest. For example, "xiaaole" contains
        // "xiaole" in order.
        int strIndex = 0;
        int patternIndex = 0;

        while (strIndex < str.length() && patternIndex < pattern.length()) {
            if (str.charAt(strIndex) == pattern.charAt(patternIndex)) {
                patternIndex++;
            }
            strIndex++;
        }

        // True only when every pattern character was found in order.
        return patternIndex == pattern.length();
    }
}
