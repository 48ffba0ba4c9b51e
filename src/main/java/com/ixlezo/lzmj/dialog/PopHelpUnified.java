/*
 * Collects a help request in a bottom popup, as typed text or as a voice clip of up to 30 seconds,
 * plus a fee field, and hands it to a listener on submit. onCreate binds the views and creates the
 * recorder. onClick switches input mode, starts or stops recording with a countdown, and plays or
 * deletes the clip. For the submit button and the two type buttons, onClick calls handleSubmit and
 * then dismisses. The recorder's callbacks set hasRecorded, which decides whether playback is
 * allowed and whether audio goes with the submit. onDestroy cancels the timer and releases the
 * recorder.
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

/**
 * 统一的求助弹窗，支持SOS协助和生活协助
 * 通过传入type参数来控制提交逻辑
 */
public class PopHelpUnified extends BottomPopupView implements View.OnClickListener {
    private static final String TAG = "PopHelpUnified";

    LinearLayout lay_sh, lay_sos, lay_audio, lay_wenzi;
    TextView btn_submit;
    ImageView btn_close;
    ImageView im_audio, im_wenzi, im_shanchu;
    TextView tv_time, tv_audio;
    EditText ed_wenzi;
    EditText ed_feiyong;
    private MyCount mTimeCount;
    PopHelpUnified.ItemOnClickListener itemOnClickListener;
    Activity context;

    /**
     * Switching panels sets inputType, and handleSubmit passes it on unchanged. The text and fee
     * fields are still read and sent whichever mode is chosen.
     */
    String inputType = "1"; // 1-文字输入，2-语音输入
    /**
     * Set from the constructor, with 1 used when the argument is null. The lay_sos and lay_sh
     * buttons overwrite it with 1 or 2 just before submitting, so their choice wins over the
     * constructor's.
     */
    String currentType = "1"; // 1-SOS协助，2-生活协助
    private AudioRecordManager audioRecordManager;
    /**
     * Set true only by onRecordSuccess, and cleared by a failure or a delete. It gates playback
     * and whether Base64 audio is sent in handleSubmit.
     */
    private boolean hasRecorded = false; // 是否已经录制过音频


    public PopHelpUnified(Activity context, String type, PopHelpUnified.ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
        this.context = context;
        this.currentType = type != null ? type : "1";
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_help_unified;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        lay_sh = findViewById(R.id.lay_sh);
        lay_sos = findViewById(R.id.lay_sos);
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
        lay_sh.setOnClickListener(this);
        lay_sos.setOnClickListener(this);

        // Delete stays hidden until a recording is stopped by a second tap on the record button
        // or by the countdown ending.
        im_shanchu.setVisibility(View.GONE);


        // 初始化音频记录管理器
        initAudioRecordManager();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_submit) {
            // handleSubmit reads the fields and stops any recording before dismiss closes the
            // popup.
            handleSubmit();
            dismiss();
        } else if (id == R.id.lay_sos) {
            // SOS协助按钮
            currentType = "1";
            handleSubmit();
            dismiss();
        } else if (id == R.id.lay_sh) {
            // 生活协助按钮
            currentType = "2";
            handleSubmit();
            dismiss();
        } else if (id == R.id.lay_sp) {
        } else if (id == R.id.im_audio) {
            // 切换到文字输入
            lay_audio.setVisibility(View.GONE);
            lay_wenzi.setVisibility(View.VISIBLE);
            inputType = "1";


        } else if (id == R.id.im_wenzi) {
            // 切换到语音输入
            lay_audio.setVisibility(View.VISIBLE);
            lay_wenzi.setVisibility(View.GONE);
            inputType = "2";
        } else if (id == R.id.im_shanchu) {
            // 删除录音
            tv_time.setText("录音倒计时30s");
            // Clearing the flag makes later taps on the time label show the prompt toast and keeps
            // audio out of the next submit.
            hasRecorded = false;
            if (audioRecordManager != null) {
                audioRecordManager.cancelRecording();
            }
        } else if (id == R.id.tv_time) {
            // 播放录制的音频
            if (hasRecorded && audioRecordManager != null) {
                playRecordedAudio();
            } else {
                Toast.makeText(context, "请先录制音频", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_audio) {
            // 录音控制
            if (tv_audio.getText().equals("开始录音")) {
                // The button label doubles as the recording state. 开始录音 means idle, so a tap
                // starts recording; any other text means a take is running, so a tap stops it.
                tv_audio.setText("停止录音");
                // Delete stays hidden for the whole take and is shown again only in the stop
                // branch below.
                im_shanchu.setVisibility(View.GONE);
                if (mTimeCount == null) {
                    // One timer is created and reused on each start: 30 s with 1 s ticks. onFinish
                    // stops recording at zero; a second tap or submit stops it sooner.
                    mTimeCount = new MyCount(30 * 1000, 1000);
                }
                // Starting the same timer again after cancel begins a fresh 30 s count.
                mTimeCount.start();
                // 开始录音
                if (audioRecordManager != null) {
                    audioRecordManager.startRecording();
                }
            } else {
                if (mTimeCount != null) {
                    mTimeCount.cancel();
                }
                tv_audio.setText("开始录音");
                im_shanchu.setVisibility(View.VISIBLE);
                // 停止录音
                if (audioRecordManager != null) {
                    audioRecordManager.stopRecording();
                }
            }
        }
    }

    // 统一的提交处理
    private void handleSubmit() {
        // 停止录音
        if (audioRecordManager != null) {
            // Stops any take still in progress before the fields are read, including one still
            // counting down when a type button is tapped.
            audioRecordManager.stopRecording();
        }

        String wenziValue = ed_wenzi.getText().toString().trim();
        String feiyongValue = ed_feiyong.getText().toString().trim();
        String audioBase64 = null;

        // 获取音频Base64编码
        if (hasRecorded && audioRecordManager != null) {
            // Audio is attached only once a recording has succeeded. Otherwise the listener
            // receives null for audioBase64, and the log prints 0 as the length.
            audioBase64 = audioRecordManager.getAudioBase64();
            Log.d(TAG, "音频Base64长度: " + (audioBase64 != null ? audioBase64.length() : 0));
        }

        if (itemOnClickListener != null) {
            // Text and fee arrive trimmed, so "  help " arrives as "help", and empty fields arrive
            // as empty strings rather than null.
            itemOnClickListener.onSubmit(inputType, wenziValue, feiyongValue, audioBase64, currentType);
        }
    }

    public interface ItemOnClickListener {
        default void onConfirm() {
        }

        default void onSubmit(String inputType, String wenziValue, String feiyongValue, String audioBase64, String type) {
        }
    }

    /**
     * Counts down from the 30 s given at start and ticks each second to update the label. When it
     * reaches zero it ends the take through the same path as a stop tap.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The same as a tap on stop: the button still reads 停止录音 while the count runs.
            onClick(tv_audio);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 14500 ms remaining shows as 14s.
            tv_time.setText("录音倒计时" + millisUntilFinished / 1000 + "s");
            Log.e("录音----", "录音倒计时" + millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * 初始化录音管理器
     */
    private void initAudioRecordManager() {
        // The callbacks update the label and hasRecorded. A failure resets the label to the 30 s
        // prompt and clears the flag, the same state a delete leaves.
        audioRecordManager = new AudioRecordManager(context, new AudioRecordManager.RecordListener() {
            @Override
            public void onRecordStart() {
                Log.d(TAG, "录音开始");
            }

            @Override
            public void onRecordSuccess(String filePath) {
                Log.d(TAG, "录音成功: " + filePath);
                hasRecorded = true;
                tv_time.setText("录音完成，点击播放");
                Toast.makeText(context, "录音完成", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRecordFailed(String error) {
                Log.e(TAG, "录音失败: " + error);
                Toast.makeText(context, "录音失败: " + error, Toast.LENGTH_SHORT).show();
                tv_time.setText("录音倒计时30s");
                hasRecorded = false;
            }
        });
    }

    /**
     * 播放录制的音频
     */
    private void playRecordedAudio() {
        if (audioRecordManager == null) {
            return;
        }

        // 获取录音文件路径
        String audioPath = audioRecordManager.getAudioFilePath();
        // A null path from the recorder skips playback silently, with no toast.
        if (audioPath != null) {
            Log.d(TAG, "播放音频: " + audioPath);
            // 使用本地文件播放
            Toast.makeText(context, "正在播放...", Toast.LENGTH_SHORT).show();
            AudioPlayerUtil.playAudio(context, -1, audioPath);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that onFinish cannot call onClick on a popup that has already
        // been destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }

        // 释放音频录制资源
        if (audioRecordManager != null) {
            audioRecordManager.release();
        }
    }
}
