/*
 * Builds a bottom popup for writing a help request, either as text or as a voice clip. Two icons
 * swap the text and voice panels and set type. tv_audio toggles recording, and a 30-second
 * countdown stops the recording itself when it runs out. AudioRecordManager callbacks set
 * hasRecorded and update tv_time. Submit stops any recording, collects the trimmed text and, after
 * a successful recording, its Base64, passes all three to onSubmit and then dismisses.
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
import com.ixlezo.lzmj.utils.AudioRecordManager;

public class PopSosMenu extends BottomPopupView implements View.OnClickListener {
    TextView btn_submit, tv_audio,tv_time;
    ImageView btn_close,im_shanchu,im_audio,im_wenzi;
    LinearLayout lay_audio,lay_wenzi;
    EditText ed_wenzi;
    Activity context;
    /**
     * Stays "1" until an icon is tapped and is passed unchanged to onSubmit.
     */
    String type="1";
    // 录音相关
    private AudioRecordManager audioRecordManager;
    private MyCount mTimeCount;
    /**
     * Only onRecordSuccess sets this; delete and onRecordFailed clear it. It decides whether
     * playback is allowed and whether handleSubmit reads the Base64.
     */
    private boolean hasRecorded = false;

    public PopSosMenu(Activity context, ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
        this.context = context;

    }

    /**
     * 返回自定义弹窗的布局
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_sos;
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
        lay_audio = findViewById(R.id.lay_audio);
        lay_wenzi = findViewById(R.id.lay_wenzi);
        btn_close.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        im_audio.setOnClickListener(this);
        im_wenzi.setOnClickListener(this);
        im_shanchu.setOnClickListener(this);
        tv_audio.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        // The delete icon stays hidden until a recording is stopped.
        im_shanchu.setVisibility(View.GONE);
        
        // 初始化录音管理器
        initAudioRecordManager();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            this.dismiss();
        } else if(id == R.id.btn_submit) {
            // handleSubmit runs before dismiss so the text field can still be read and any
            // recording is stopped first.
            handleSubmit();
            this.dismiss();
        }else if(id == R.id.im_audio) {
            // im_audio shows the text panel and sets type "1"; im_wenzi below shows the voice
            // panel and sets type "2".
            lay_audio.setVisibility(View.GONE);
            lay_wenzi.setVisibility(View.VISIBLE);
            this.type = "1";
        }else if(id == R.id.im_wenzi) {
            lay_audio.setVisibility(View.VISIBLE);
            lay_wenzi.setVisibility(View.GONE);
            this.type = "2";
        }else if(id == R.id.im_shanchu) {
            // Restores the starting countdown label and cancels the manager's recording; with
            // hasRecorded false, playback and the Base64 are both skipped.
            tv_time.setText("录音倒计时30s");
            hasRecorded = false;
            if (audioRecordManager != null) {
                audioRecordManager.cancelRecording();
            }
        }else if(id == R.id.tv_time) {
            // 播放录制的音频
            if (hasRecorded && audioRecordManager != null) {
                playRecordedAudio();
            } else {
                Toast.makeText(context, "请先录制音频", Toast.LENGTH_SHORT).show();
            }
        }else if(id == R.id.tv_audio) {
            // The button label is the only recording state: "开始录音" means idle and any other text
            // means a recording is running.
            if(tv_audio.getText().equals("开始录音")){
                tv_audio.setText("停止录音");
                im_shanchu.setVisibility(View.GONE);
                
                // 启动计时器
                if (mTimeCount == null) {
                    // One timer is kept and restarted: 30000 ms with 1000 ms ticks. onFinish
                    // stops the recording when the count reaches zero.
                    mTimeCount = new MyCount(30000, 1000);
                }
                // start restarts the single timer from the full 30000 ms on every recording.
                mTimeCount.start();
                
                // 开始录音
                if (audioRecordManager != null) {
                    audioRecordManager.startRecording();
                }
            }else{
                // 停止计时器
                if (null != mTimeCount) {
                    // After cancel, tv_time keeps the last tick text until onRecordSuccess or
                    // onRecordFailed replaces it.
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

    ItemOnClickListener itemOnClickListener;
    public interface ItemOnClickListener {
        default void onConfirm(){

        };
        /**
         * 提交求助数据
         * @param type 求助方式 "1"=文字，"2"=语音
         * @param content 文字内容
         * @param audioBase64 音频Base64编码
         */
        default void onSubmit(String type, String content, String audioBase64){
        }
    }
    
    /**
     * 录音倒计时类
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 29400 ms left gives 29400 / 1000 = 29, so the
            // label reads "录音倒计时29s".
            tv_time.setText("录音倒计时" + millisUntilFinished / 1000 + "s");
            Log.e("录音----", "录音倒计时" + millisUntilFinished / 1000 + "s");
        }
        
        @Override
        public void onFinish() {
            // The same as a tap on stop: the button still reads 停止录音 while the count runs.
            onClick(tv_audio);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer keeps onFinish from clicking tv_audio after the popup is gone; the
        // recorder is then released.
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        if (audioRecordManager != null) {
            audioRecordManager.release();
        }
    }
    
    /**
     * 初始化录音管理器
     */
    private void initAudioRecordManager() {
        // These callbacks are the only place that sets hasRecorded to true and writes the "record
        // finished" text into tv_time.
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
                // A failure restores the same label and flag state as the delete icon.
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
        
        // Plays whatever file the manager reports; with no path, nothing plays and no toast is
        // shown.
        String audioPath = audioRecordManager.getAudioFilePath();
        if (audioPath != null) {
            Log.d("PopLifeMenu", "播放音频: " + audioPath);
            Toast.makeText(context, "正在播放...", Toast.LENGTH_SHORT).show();
            
            // 使用 AudioPlayerUtil 播放音频文件
            com.ixlezo.lzmj.utils.AudioPlayerUtil.playAudio(context, -1, audioPath);
        }
    }
    
    /**
     * 处理提交按钮
     */
    private void handleSubmit() {
        // 停止录音（如果正在录音）
        if (audioRecordManager != null) {
            // Any running recording is stopped first; the clip is sent only if hasRecorded is
            // already true when this call returns.
            audioRecordManager.stopRecording();
        }
        
        // 获取文字内容
        String content = ed_wenzi.getText().toString().trim();
        
        // 获取音频Base64
        String audioBase64 = null;
        // audioBase64 stays null without a successful recording, and content can be an empty
        // string, so onSubmit may get both empty.
        if (hasRecorded && audioRecordManager != null) {
            audioBase64 = audioRecordManager.getAudioBase64();
            Log.d("PopLifeMenu", "音频Base64长度: " + (audioBase64 != null ? audioBase64.length() : 0));
        }
        
        // 回调给监听者
        if (itemOnClickListener != null) {
            // Unlike PopSosDetailsMenu's confirm path, this call is skipped when no listener was
            // given.
            itemOnClickListener.onSubmit(type, content, audioBase64);
        }
    }
}
