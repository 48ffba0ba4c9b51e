/*
 * Shows a full-screen lock screen with a clock that updates every second, an animated GIF and a
 * slide control that closes the screen. onCreate sets up the window, then starts the clock loop
 * and wires the slider. The clock's Handler and Runnable are kept in fields so that onDestroy can
 * cancel the pending repeat. Completing the slide shows a toast and finishes the activity half a
 * second later with a fade-out. The back key is consumed, so it cannot close the screen.
 */
package com.ixlezo.lzmj.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityLockScreenBinding;
import com.ixlezo.lzmj.utils.SlideUnlockView;
import com.ixlezo.lzmj.utils.TimeUtils;

public class LockScreenActivity extends AppCompatActivity {
    
    private static final String TAG = "LockScreenActivity";
    
    private ActivityLockScreenBinding viewBinding;
    private Handler timeHandler;
    private Runnable timeRunnable;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 首先隐藏标题栏 - 必须在setContentView之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // 清除绘制系统栏背景的标志
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        
        // 初始化ViewBinding
        viewBinding = ActivityLockScreenBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        // Set after setContentView, this gives the window a transparent background, so any area
        // the layout does not cover shows what lies behind the window.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置全屏显示
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        
        initTimeDisplay();
        // 初始化底部滑动控件
        setupSlideUnlock();
        // Glide loads the drawable as an animated GIF into imImg and ties the load to this
        // activity's lifecycle.
        Glide.with(this).asGif().load(R.mipmap.robot).into(viewBinding.imImg);
    }
    
    /**
     * 初始化时间显示
     */
    private void initTimeDisplay() {
        // 立即更新一次时间
        updateTime();
        // 使用Handler每秒更新一次时间
        timeHandler = new Handler(Looper.getMainLooper());
        // Each run re-posts itself one second later, forming an endless loop on the main looper
        // until onDestroy removes it. The first post below runs at once, so the time is written
        // twice right after startup.
        timeRunnable = new Runnable() {
            @Override
            public void run() {
                updateTime();
                timeHandler.postDelayed(this, 1000); // 每秒更新一次
            }
        };
        // 开始更新
        timeHandler.post(timeRunnable);
    }
    
    /**
     * 更新时间显示
     */
    private void updateTime() {
        // Returns quietly when the binding or the label is not there yet, instead of throwing
        // inside the repeating loop.
        if (viewBinding == null || viewBinding.tvLockTime == null) {
            return;
        }
        // All formatting is left to TimeUtils; this method only puts the result into the label.
        long timestamp = TimeUtils.getCurrentTime();
        String formattedTime = TimeUtils.formatTime(timestamp);
        viewBinding.tvLockTime.setText(formattedTime);
    }
    
    /**
     * 设置底部滑动解锁控件
     */
    private void setupSlideUnlock() {
        SlideUnlockView slideUnlockView = viewBinding.slideUnlock;
        // Each completed slide creates a new main-looper Handler for the delayed finish. That
        // Handler is not kept in a field, so onDestroy's removeCallbacks does not reach it.
        slideUnlockView.setOnSlideCompleteListener(new SlideUnlockView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideUnlockView view) {
                // 滑动完成，显示提示并关闭锁屏
                Toast.makeText(LockScreenActivity.this, "解锁成功", Toast.LENGTH_SHORT).show();
                // 延迟关闭锁屏，让用户看到提示
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 关闭锁屏，回到之前的状态
                        finish();
                        // 使用淡出动画退出
                        overridePendingTransition(0, android.R.anim.fade_out);
                    }
                }, 500); // 延迟500ms（让用户看到解锁成功提示）
            }
        });
        
        // 设置其他监听器（当前为空实现）
        slideUnlockView.setOnSlideToActChangeListener(new SlideUnlockView.OnSlideChangeListener() {
            // Progress, start and reset events are ignored; unlocking depends only on the
            // completion listener set above.
            @Override
            public void onSlideChanged(SlideUnlockView view, float progress) {
            }
            
            @Override
            public void onStart(SlideUnlockView view) {
            }
            
            @Override
            public void onComplete(SlideUnlockView view) {
                // 滑动完成（已经在上面的监听器中处理）
            }
            
            @Override
            public void onReset(SlideUnlockView view) {
            }
        });
    }

    /**
     * Returning true marks KEYCODE_BACK as handled, so the default back handling does not run.
     * Every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 阻止返回键退出锁屏
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true; // 消费返回键事件
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Only defers to the superclass, so leaving the screen by other means, such as Home, is not
     * intercepted here.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止时间更新
        if (timeHandler != null && timeRunnable != null) {
            // Removes the pending repeat so the loop stops writing to the views of a destroyed
            // activity and stops keeping it referenced.
            timeHandler.removeCallbacks(timeRunnable);
        }
    }
}
