/*
 * Decides where the app goes after launch, after logging the launching intent for diagnosis. When
 * another activity already sits below this one in the task, initView forwards the intent's extras
 * straight to HomeActivity and finishes. Otherwise a two-second MyCount timer runs, and its
 * onFinish sends the user to LoginActivity, HomeActivity or RegisterActivity from the stored
 * account state. onNewIntent swaps in the newest intent so onFinish forwards its extras, and
 * onDestroy cancels the timer.
 */
package com.ixlezo.lzmj.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.databinding.ActivitySplashBinding;
import com.ixlezo.lzmj.home.activity.HomeActivity;
import com.ixlezo.lzmj.home.bean.UserInfoBean;

public class SplashActivity extends BaseActivity<ActivitySplashBinding> {

    /**
     * Created lazily in initView and cancelled in onDestroy, so a pending onFinish cannot start
     * another activity after this one is destroyed.
     */
    private MyCount mTimeCount;
    private static final String TAG = "LZMJ_PUSH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 记录启动 Intent
        dumpIntent("onCreate", getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dumpIntent("onNewIntent", intent);
        // Without setIntent, getIntent() keeps returning the launch intent, and onFinish would
        // copy the old extras instead of these.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Writes everything at error level under TAG. A null intent produces one line and returns. For
     * data with scheme "lezumeijia", the noticeType query parameter is printed. Then every extra
     * key is printed with its toString value.
     */
    public static void dumpIntent(String tag, Intent intent) {
        if (intent == null) {
            Log.e(TAG, tag + " intent=null");
            return;
        }
        Log.e(TAG, "========== " + tag + " DUMP START ==========");
        Log.e(TAG, "action=" + intent.getAction());
        Log.e(TAG, "data(URI)=" + (intent.getData() != null ? intent.getData().toString() : "null"));
        if (intent.getData() != null) {
            if ("lezumeijia".equals(intent.getData().getScheme())) {
                Log.e(TAG, "✅ 从 scheme URI 拿到 noticeType=" + intent.getData().getQueryParameter("noticeType"));
            }
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Log.e(TAG, "extras keys(" + extras.keySet().size() + ")=" + extras.keySet());
            for (String key : extras.keySet()) {
                // Read as an untyped Object so values of any type can be printed; null values
                // print as "null".
                Object val = extras.get(key);
                Log.e(TAG, "  extra[\"" + key + "\"]=" + (val != null ? val.toString() : "null"));
            }
            // 专门打印 noticeType
            if (extras.containsKey("noticeType")) {
                // Bundle.getString yields null when the stored value is not a String, so a numeric
                // noticeType prints as null here.
                Log.e(TAG, "✅ 从 Intent extras 拿到 noticeType=" + extras.getString("noticeType"));
            } else {
                Log.e(TAG, "❌ extras 中不包含 noticeType 字段");
            }
        } else {
            Log.e(TAG, "extras=null(无任何附加参数)");
        }
        Log.e(TAG, "========== " + tag + " DUMP END ==========");
    }

    @Override
    protected void initView() {
        super.initView();
        // This shortcut skips the timer and the token and alarm checks entirely; only the extras
        // are carried over.
        if (!isTaskRoot()) {
            Log.i("HmsPushUtil", "SplashActivity不是任务栈根，直接跳转到HomeActivity");
            Intent homeIntent = new Intent(mContext, HomeActivity.class);

            // 复制原始 Intent 的 extras
            if (getIntent() != null && getIntent().getExtras() != null) {
                homeIntent.putExtras(getIntent().getExtras());
                Log.i("HmsPushUtil", "已复制原始 Intent 的 Extras: " + getIntent().getExtras().keySet());
            }

            // REORDER_TO_FRONT brings an existing HomeActivity in the task forward instead of
            // stacking a new one, and SINGLE_TOP routes the intent to its onNewIntent when it is
            // already on top.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(homeIntent);
            finish();
            return;
        }

        // 初始化并开始计时器 (2秒后跳转)
        if (mTimeCount == null) {
            // 2000 ms total with 1000 ms ticks; onTick is empty, so only the end matters. The null
            // check keeps a single instance if initView runs again.
            mTimeCount = new MyCount(2000, 1000);
        }
        mTimeCount.start();
    }

    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Routing order: an empty token goes to LoginActivity. A non-empty alarm name goes to
            // HomeActivity with the launch extras. Anything else goes to RegisterActivity.
            if (AccountInfo.getToken().equals("")) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                UserInfoBean userInfoBean = AccountInfo.getUserInfoBean();
                // Missing user info or missing alarm info falls through to RegisterActivity, the
                // same as an empty alarm name.
                if (userInfoBean != null&&userInfoBean.getUserAlarmInfo()!=null) {
                    String alarmName = userInfoBean.getUserAlarmInfo().getAlarmName();
                    if (alarmName != null && !alarmName.equals("")) {
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        
                        // 复制原始 Intent 的 extras
                        if (getIntent() != null && getIntent().getExtras() != null) {
                            intent.putExtras(getIntent().getExtras());
                            Log.i("HmsPushUtil", "onFinish: 已复制原始 Intent 的 Extras: " + getIntent().getExtras().keySet());
                        }
                        
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, RegisterActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mContext, RegisterActivity.class);
                    startActivity(intent);
                }
            }
            // Runs after every branch, so the splash never stays in the back stack.
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
