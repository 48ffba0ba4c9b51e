/*
 * Shows a bottom popup that collects text and a fee, or up to 30 seconds of recorded audio, and
 * hands them to a listener on submit. onCreate binds the views and creates the AudioRecordManager.
 * onClick switches between the two input layouts, starts and stops recording together with a
 * MyCount timer, plays or deletes the recording, and submits. The manager's callbacks set
 * hasRecorded, which gates both playback and whether audio is encoded on submit. onDestroy cancels
 * the timer and releases the recorder.
 */
package com.ixlezo.lzmj.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.core.BottomPopupView;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.AudioPlayerUtil;
import com.ixlezo.lzmj.utils.AudioRecordManager;

public class PopLifeMenu extends BottomPopupView implements View.OnClickListener {
    ImageView btn_close;
    TextView btn_submit;
    ItemOnClickListener itemOnClickListener;
    ImageView im_audio, im_wenzi, im_shanchu;
    EditText ed_wenzi, ed_feiyong;
    LinearLayout lay_audio, lay_wenzi;
    TextView tv_audio;
    Activity context;
    TextView tv_time;
    /**
     * Sent to the listener as the first onSubmit argument: "1" after a tap on im_audio, "2" after
     * a tap on im_wenzi, and "1" if neither is tapped.
     */
    String type = "1";
    private MyCount mTimeCount;

    // 录音管理器
    private AudioRecordManager audioRecordManager;
    /**
     * Set true only by onRecordSuccess and cleared by delete or onRecordFailed; playback and the
     * Base64 on submit both require it.
     */
    private boolean hasRecorded = false; // 是否已录制音频

    public PopLifeMenu(Activity context, ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_life;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        btn_submit = findViewById(R.id.btn_submit);
        btn_close = findViewById(R.id.btn_close);
        im_audio = findViewById(R.id.im_audio);
        im_wenzi = findViewById(R.id.im_wenzi);
        tv_time = findViewById(R.id.tv_time);
        im_shanchu = findViewById(R.id.im_shanchu);
        tv_audio = findViewById(R.id.tv_audio);
        ed_wenzi = findViewById(R.id.ed_wenzi);
        ed_feiyong = findViewById(R.id.ed_feiyong);
        lay_audio = findViewById(R.id.lay_audio);
        lay_wenzi = findViewById(R.id.lay_wenzi);
        btn_close.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        im_audio.setOnClickListener(this);
        im_wenzi.setOnClickListener(this);
        im_shanchu.setOnClickListener(this);
        tv_audio.setOnClickListener(this);
        tv_time.setOnClickListener(this);

        // The delete icon stays hidden until a recording is stopped, which shows it.
        im_shanchu.setVisibility(View.GONE);

        // 初始化录音管理器
        initAudioRecordManager();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_close) {
            dismiss();
        } else if (i == R.id.btn_submit) {
            // Submitting always closes the popup, even when every field is empty.
            handleSubmit();
            dismiss();
        } else if (i == R.id.im_audio) {
            // A tap on im_audio hides lay_audio and shows lay_wenzi with type "1"; im_wenzi does
            // the reverse with type "2".
            lay_audio.setVisibility(View.GONE);
            lay_wenzi.setVisibility(View.VISIBLE);
            type = "1";
        } else if (i == R.id.im_wenzi) {
            lay_audio.setVisibility(View.VISIBLE);
            lay_wenzi.setVisibility(View.GONE);
            type = "2";
        } else if (i == R.id.im_shanchu) {
            // 删除录音
            tv_time.setText("录音倒计时30s");
            // Clearing the flag makes a later tap on tv_time show the prompt instead of playing,
            // and keeps the discarded audio out of submit.
            hasRecorded = false;
            if (audioRecordManager != null) {
                audioRecordManager.cancelRecording();
            }
        } else if (i == R.id.tv_time) {
            // 播放录音
            if (hasRecorded && audioRecordManager != null) {
                playRecordedAudio();
            } else {
                Toast.makeText(context, "请先录制音频", Toast.LENGTH_SHORT).show();
            }
        } else if (i == R.id.tv_audio) {
            // 开始/停止录音
            if (tv_audio.getText().equals("开始录音")) {
                // 开始录音
                tv_audio.setText("停止录音");
                im_shanchu.setVisibility(View.GONE);

                // One timer is made lazily and reused; start() on it begins a fresh count of 30000
                // ms in 1000 ms steps.
                if (mTimeCount == null) {
                    mTimeCount = new MyCount(30000, 1000);
                }
                mTimeCount.start();

                if (audioRecordManager != null) {
                    audioRecordManager.startRecording();
                }
            } else {
                // 停止录音
                if (this.mTimeCount != null) {
                    // Cancelling stops the ticks, so onFinish cannot call onClick again after a
                    // manual stop.
                    this.mTimeCount.cancel();
                }
                // The branch is chosen by comparing the button's text, so any text other than 开始录音
                // leads here; restoring 开始录音 is what makes the next tap take the start branch.
                tv_audio.setText("开始录音");
                im_shanchu.setVisibility(View.VISIBLE);

                if (audioRecordManager != null) {
                    audioRecordManager.stopRecording();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A timer left running would keep ticking against the closed popup, and its onFinish would
        // call onClick.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        // 释放录音资源
        if (audioRecordManager != null) {
            audioRecordManager.release();
        }
    }

    /**
     * 初始化录音管理器
     */
    private void initAudioRecordManager() {
        // The listener callbacks are the only place hasRecorded becomes true and the only place
        // tv_time shows the playback prompt; a failure resets both the text and the flag.
        audioRecordManager = new AudioRecordManager(context, new AudioRecordManager.RecordListener() {
            @Override
            public void onRecordStart() {
                Log.d("PopLifeMenu", "录音开始");
            }

            @Override
            public void onRecordSuccess(String filePath) {
                Log.d("PopLifeMenu", "录音成功: " + filePath);
                hasRecorded = true;
                tv_time.setText("录音完成，点击播放");
                Toast.makeText(context, "录音完成", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRecordFailed(String error) {
                Log.e("PopLifeMenu", "录音失败: " + error);
                Toast.makeText(context, "录音失败: " + error, Toast.LENGTH_SHORT).show();
                tv_time.setText("录音倒计时30s");
                hasRecorded = false;
            }
        });
    }

    /**
     * 播放录音
     */
    private void playRecordedAudio() {
        if (audioRecordManager == null) return;

        // A null path means nothing is played and no toast is shown.
        String audioFilePath = audioRecordManager.getAudioFilePath();
        if (audioFilePath != null) {
            Log.d("PopLifeMenu", "播放音频: " + audioFilePath);
            Toast.makeText(context, "正在播放...", Toast.LENGTH_SHORT).show();

            // 调用全局音频播放方法
            AudioPlayerUtil.playAudio(context, -1, audioFilePath);
        }
    }

    /**
     * 提交生活记录
     */
    private void handleSubmit() {
        // 停止录音（如果正在录音）
        if (audioRecordManager != null) {
            // Any recording still running is stopped before hasRecorded is read and the audio is
            // encoded.
            audioRecordManager.stopRecording();
        }

        // Both strings are trimmed, so whitespace-only input reaches the listener as empty.
        String wenziContent = ed_wenzi.getText().toString().trim();
        String feiyong = ed_feiyong.getText().toString().trim();

        // 获取音频Base64
        String audioBase64 = null;
        // audioBase64 stays null when no successful recording exists, whatever type is set.
        if (hasRecorded && audioRecordManager != null) {
            audioBase64 = audioRecordManager.getAudioBase64();
            Log.d("PopLifeMenu", "音频Base64长度: " + (audioBase64 != null ? audioBase64.length() : 0));
        }

        if (itemOnClickListener != null) {
            itemOnClickListener.onSubmit(type, wenziContent, feiyong, audioBase64);
        }
    }

    /**
     * Counts down 30 s in 1 s ticks. onFinish stops the recording at zero, as a tap on stop does.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 录音时间到
            // The same as a tap on stop: the button still reads 停止录音 while the count runs.
            onClick(tv_audio);
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            // Integer division floors the seconds, e.g. 29400 ms left shows 录音倒计时29s.
            tv_time.setText("录音倒计时" + (millisUntilFinished / 1000) + "s");
            Log.e("录音----", "录音倒计时" + (millisUntilFinished / 1000) + "s");
        }
    }

    public interface ItemOnClickListener {
        /**
         * Both methods have empty defaults, so a caller overrides only what it needs; this popup
         * calls only onSubmit.
         */
        default void onSubmit(String type, String wenzi, String feiyong, String audioBase64) {
        }

        default void onConfirm() {
        }
    }
}
