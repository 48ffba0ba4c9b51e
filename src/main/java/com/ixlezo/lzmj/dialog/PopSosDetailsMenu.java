/*
 * Shows one help request in a bottom popup, using the JSON object given at construction. onCreate
 * binds the views and calls setData, which fills them and stores userAlarmId,
 * alarmEmergencyPhoneOne, helpContent and headPortrait in fields. It then loads a wave GIF that
 * stays paused. Tapping the audio row toggles playback of helpContent through AudioPlayerUtil, and
 * the player's start and complete callbacks start and stop the GIF. The confirm button passes the
 * three stored values to the listener and closes the popup, and onDismiss stops audio that is
 * still playing.
 */
package com.ixlezo.lzmj.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.core.BottomPopupView;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.activity.MapActivity;

public class PopSosDetailsMenu extends BottomPopupView implements View.OnClickListener {
    TextView btn_submit,tv_time,tv_name, tv_six, tv_birthday, tv_address, tv_health, tv_context, tv_title,btn_giveup;
    ImageView  iv_head_img,im_gif;
    LinearLayout lay_1,lay_audio,lay_wenzi;
    Activity context;
    JSONObject data;
    /**
     * The strings start empty and are replaced in setData; fastjson's getString returns null for a
     * missing key, so they can hold null after that.
     */
    String userAlarmId="";
    /**
     * When the JSON has no number, setData puts placeholder text here, so onConfirm can receive
     * that text instead of a phone number.
     */
    String alarmEmergencyPhoneOne="";
    /**
     * With helpType "1" this is shown as text; with any other helpType it is handed to
     * playBase64Audio when the audio row is tapped.
     */
    String helpContent = ""; // 求助内容（文字或Base64语音）
    String headPortrait = "";
    /**
     * Only the player callbacks set this to true, so it follows what the player reports rather
     * than the tap itself.
     */
    boolean isPlaying = false; // 播放状态标记
    /**
     * Set only in onResourceReady; until then startGifAnimation and stopGifAnimation return at
     * once, so audio that starts before the GIF arrives plays with no animation.
     */
    private boolean gifLoaded = false; // GIF加载状态标记

    /**
     * Only the references are kept here; data is first read when onCreate calls setData.
     */
    public PopSosDetailsMenu(Activity context, JSONObject data, ItemOnClickListener itemOnClickListener) {
        super(context);
        this.itemOnClickListener = itemOnClickListener;
        this.context = context;
        this.data = data;
    }

    /**
     * 返回自定义弹窗的布局
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_sos_details;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        btn_submit = findViewById(R.id.btn_submit);
        tv_time = findViewById(R.id.tv_time);
        iv_head_img = findViewById(R.id.iv_head_img);
        tv_name = findViewById(R.id.tv_name);
        tv_six = findViewById(R.id.tv_six);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_address = findViewById(R.id.tv_address);
        tv_health = findViewById(R.id.tv_health);
        tv_context = findViewById(R.id.tv_context);
        tv_title = findViewById(R.id.tv_title);
        btn_giveup = findViewById(R.id.btn_giveup);
        lay_1 = findViewById(R.id.lay_1);
        lay_audio = findViewById(R.id.lay_audio);
        lay_wenzi = findViewById(R.id.lay_wenzi);
        im_gif = findViewById(R.id.im_gif);
        btn_submit.setOnClickListener(this);
        btn_giveup.setOnClickListener(this);
        lay_audio.setOnClickListener(this);
        // setData runs after every findViewById above because it writes text, backgrounds and
        // visibility into these views.
        setData();

        // The resource is requested as a GifDrawable so it can be paused and resumed later through
        // im_gif's drawable.
        Glide.with(context)
                .asGif()
                .load(R.mipmap.icon_yinbo)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure on the target as usual;
                        // gifLoaded stays false, so the animation helpers do nothing.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {

                        // 标记GIF已加载完成
                        gifLoaded = true;
                        RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                                .getDiskCacheStrategy();

                        resource.setLoopCount(0);
                        // 加载后先停住，播放语音时再启动动画
                        resource.stop();
                        im_gif.setImageDrawable(resource);
                        // Returning true tells Glide the resource is handled, so Glide does not
                        // set it on the target; the line above sets the stopped drawable into
                        // im_gif instead.
                        return true;
                    }
                })
                .into(im_gif);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id ==R.id.btn_submit ) {
            // Passes the values setData stored, including the phone placeholder if no number came
            // in, and then closes the popup.
            itemOnClickListener.onConfirm(userAlarmId, alarmEmergencyPhoneOne, headPortrait);
            this.dismiss();
        } else if (id ==R.id.btn_giveup) {
            this.dismiss();
        } else if (id ==R.id.lay_audio) {
            // 播放Base64语音
            playHelpAudio();
        }
    }

    public void setData() {
        // 调试输出所有传入的数据
        String id = data.getString("id");
        String userId = data.getString("userId");
        String distance = data.getString("distance");
        headPortrait = data.getString("headPortrait"); // 使用类成员变量
        String distressType = data.getString("distressType");
        userAlarmId = data.getString("userAlarmId"); // 使用类成员变量
        

        android.util.Log.d("PopSosDetailsMenu", "=== 求助详情数据 ===");
        android.util.Log.d("PopSosDetailsMenu", "id: " + id);
        android.util.Log.d("PopSosDetailsMenu", "userId: " + userId);
        android.util.Log.d("PopSosDetailsMenu", "distance: " + distance);
        android.util.Log.d("PopSosDetailsMenu", "headPortrait: " + headPortrait);
        android.util.Log.d("PopSosDetailsMenu", "distressType: " + distressType);
        android.util.Log.d("PopSosDetailsMenu", "userAlarmId: " + userAlarmId);
        android.util.Log.d("PopSosDetailsMenu", "完整data: " + data.toString());
        
        String alarmName = data.getString("alarmName");
        String alarmAddress = data.getString("alarmAddress");
        this.alarmEmergencyPhoneOne = data.getString("alarmEmergencyPhoneOne"); // 使用类成员变量
        String alarmPersonalInfo = data.getString("alarmPersonalInfo");
        String alarmSex = data.getString("alarmSex");
        String createTime = data.getString("createTime");
        this.helpContent = data.getString("helpContent"); // 使用类成员变量存储求助内容
        String helpType = data.getString("helpType");
        String alarmBirthday = data.getString("alarmBirthday");

        // Example: helpType "1" hides the audio row and shows the text panel; "2", any other value
        // or null shows the audio row instead.
        if (helpType != null && helpType.equals("1")) {
            lay_audio.setVisibility(View.GONE);
            lay_wenzi.setVisibility(View.VISIBLE);
            tv_context.setText(helpContent);
        } else {
            lay_audio.setVisibility(View.VISIBLE);
            lay_wenzi.setVisibility(View.GONE);
        }

        // "1" gives the red scheme and "2" the green one; any other value keeps the layout's own
        // background and title.
        if (distressType.equals("1")) {
            lay_1.setBackgroundResource(R.drawable.dialog_bottom_red);
            btn_submit.setBackgroundResource(R.drawable.ra6_red_bg);
            tv_title.setText("紧急求助");
        } else if (distressType.equals("2")) {
            lay_1.setBackgroundResource(R.drawable.dialog_bottom_green);
            btn_submit.setBackgroundResource(R.drawable.ra6_green_bg);
            tv_title.setText("生活求助");
        }

        // 修复中文编码问题
        if (context instanceof MapActivity) {
            alarmName = ((MapActivity) context).fixEncoding(alarmName);
            alarmAddress = ((MapActivity) context).fixEncoding(alarmAddress);
           alarmPersonalInfo = ((MapActivity) context).fixEncoding(alarmPersonalInfo);
           helpContent = ((MapActivity) context).fixEncoding(helpContent);
            
            alarmBirthday = ((MapActivity) context).fixEncoding(alarmBirthday);
        }
       // headPortrait is loaded as given, and icon_stu_bg is shown if that load fails.
       Glide.with(context).
               load(headPortrait)
               .error(R.mipmap.icon_stu_bg)
               .into(iv_head_img);
        
        // 设置默认值，避免空指针异常
        if (alarmName == null || alarmName.isEmpty()) {
            alarmName = "未知求助人";
        }
        if (alarmAddress == null || alarmAddress.isEmpty()) {
            alarmAddress = "未知地址";
        }
        if (alarmEmergencyPhoneOne == null || alarmEmergencyPhoneOne.isEmpty()) {
            alarmEmergencyPhoneOne = "未提供联系电话";
        }
        if (alarmPersonalInfo == null || alarmPersonalInfo.isEmpty()) {
            alarmPersonalInfo = "无补充信息";
        }
        if (alarmBirthday == null || alarmBirthday.isEmpty()) {
            alarmBirthday = "";
        }
        
        tv_name.setText(alarmName);
        // An address that contains "null" anywhere, for example the literal "null", is shown as
        // blank.
        tv_address.setText(alarmAddress.contains("null") ?"":alarmAddress);
        tv_health.setText(alarmPersonalInfo);
        
        
        // Only "1" is shown as male; every other value is shown as female.
        if(alarmSex.equals("1")){
            tv_six.setText("男");
        }else{
            tv_six.setText("女");
        }
        tv_birthday.setText(alarmBirthday);
        tv_time.setText(createTime);
    }
    
    /**
     * 播放求助语音（Base64格式）
     */
    private void playHelpAudio() {
        // Without content the player is never called, so isPlaying and the GIF stay unchanged.
        if (helpContent == null || helpContent.isEmpty()) {
            Toast.makeText(context, "暂无音频数据", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The same row toggles playback: a tap while playing stops the audio and resets the flag
        // and the GIF at once, without waiting for a callback.
        if (isPlaying) {
            // 停止播放
            com.ixlezo.lzmj.utils.AudioPlayerUtil.stopAudio();
            isPlaying = false;
            stopGifAnimation();
            android.util.Log.d("PopSosDetailsMenu", "停止播放音频");
        } else {
            // 开始播放
            android.util.Log.d("PopSosDetailsMenu", "开始播放Base64音频，长度: " + helpContent.length());
            com.ixlezo.lzmj.utils.AudioPlayerUtil.playBase64Audio(context, helpContent,
                new com.ixlezo.lzmj.utils.AudioPlayerUtil.OnPlayStateListener() {
                    @Override
                    public void onPlayStart() {
                        isPlaying = true;
                        startGifAnimation();
                        android.util.Log.d("PopSosDetailsMenu", "音频开始播放");
                    }
                    
                    @Override
                    public void onPlayComplete() {
                        // Resetting the flag on completion makes the next tap start playback again
                        // instead of stopping it.
                        isPlaying = false;
                        stopGifAnimation();
                        android.util.Log.d("PopSosDetailsMenu", "音频播放完成");
                    }
                });
        }
    }
    
    @Override
    protected void onDismiss() {
        // Audio is stopped only when isPlaying is true, so a close before onPlayStart has fired
        // leaves the player alone.
        super.onDismiss();
        // 弹窗关闭时释放音频资源
        if (isPlaying) {
            com.ixlezo.lzmj.utils.AudioPlayerUtil.stopAudio();
            isPlaying = false;
            stopGifAnimation();
            android.util.Log.d("PopSosDetailsMenu", "弹窗关闭，已释放音频资源");
        }
    }
    
    /**
     * 开始GIF动画
     */
    private void startGifAnimation() {
        if (!gifLoaded) {
            // GIF未加载完成，直接返回
            return;
        }
        
        Drawable drawable = im_gif.getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).start();
        }
    }
    
    /**
     * 停止GIF动画
     */
    private void stopGifAnimation() {
        if (!gifLoaded) {
            // GIF未加载完成，直接返回
            return;
        }
        
        Drawable drawable = im_gif.getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
    }

    ItemOnClickListener itemOnClickListener;

    public interface ItemOnClickListener {
        /**
         * The default body does nothing, so a listener only has to override the method it needs.
         */
        default void onConfirm(String userAlarmId, String alarmEmergencyPhone, String headPortrait) {
        }
    }
}
