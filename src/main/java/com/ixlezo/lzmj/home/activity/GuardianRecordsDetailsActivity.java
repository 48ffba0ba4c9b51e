/*
 * Shows the details of one help record fetched by its id. initArgs stores the id, initView binds
 * the views and preloads a still copy of the sound-wave GIF, and initData sends the request whose
 * response feeds setData(JSONObject). That method fills the text fields and picks the text or
 * audio layout from helpType, then parseAndSetImages fills listimg before setData() binds it to
 * the RecyclerView. helpContent is shared state: it is shown as text for helpType "1" and
 * otherwise played as Base64 audio by playHelpAudio. isPlaying and gifLoaded keep the tap toggle
 * and the GIF animation in step with playback.
 */
package com.ixlezo.lzmj.home.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityGuardianRecordsDetailsBinding;
import com.ixlezo.lzmj.home.adapter.ImageHolder;
import com.ixlezo.lzmj.home.bean.XuanZeBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.AudioPlayerUtil;
import com.ixlezo.lzmj.utils.RecyclerAdapter;
import com.ixlezo.lzmj.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//守护记录详情
public class GuardianRecordsDetailsActivity extends BaseActivity<ActivityGuardianRecordsDetailsBinding> {
    private TextView tv_time;
    private TextView tv_name;
    private TextView tv_six;
    private TextView tv_address;
    private TextView tv_title;
    private TextView tv_health;
    private TextView tv_context;
    private TextView tv_old;
    private ImageView iv_head_img;
    private LinearLayout lay_1;
    /**
     * Record id taken from the launch extras in initArgs and sent with the details request, so it
     * must be set before initData runs.
     */
    String id = "";
    private ImageView im_gif;
    private LinearLayout lay_audio;
    private RecyclerView recyclerView;
    private LinearLayout lay_wenzi;
    RecyclerAdapter<XuanZeBean> adapter;
    /**
     * Image entries for the result pictures; parseAndSetImages clears and refills it, and
     * setData() hands it to the adapter.
     */
    List<XuanZeBean> listimg = new ArrayList<>();

    private JSONObject data;
    /**
     * Filled by setData(JSONObject); holds readable text when helpType is "1" and Base64 audio
     * otherwise, and playHelpAudio refuses to play while it is empty.
     */
    private String helpContent = "";
    /**
     * Becomes true only in the player's start callback and false on completion, on a stopping tap
     * or in onDestroy; a tap while it is true stops playback instead of starting it.
     */
    private boolean isPlaying = false;
    /**
     * Set once the GIF preload has finished, so start and stop calls made before that do nothing.
     */
    private boolean gifLoaded = false;

    @Override
    protected boolean initArgs(Bundle bundle) {
        // getString returns null when the key is absent, and that null replaces the empty default.
        id = bundle.getString("id");
        return super.initArgs(bundle);
    }

    @Override
    protected void initView() {
        super.initView();
        settingWindowTransparent(viewBinding.mLnMineTop);
        viewBinding.mTitle.mTvtitleTitle.setText("详情");
        initViews();
    }

    private void initViews() {
        tv_time = findViewById(R.id.tv_time);
        tv_name = findViewById(R.id.tv_name);
        tv_six = findViewById(R.id.tv_six);
        tv_address = findViewById(R.id.tv_address);
        tv_title = findViewById(R.id.tv_title);
        tv_health = findViewById(R.id.tv_health);
        tv_context = findViewById(R.id.tv_context);
        tv_old = findViewById(R.id.tv_old);
        iv_head_img = findViewById(R.id.iv_head_img);
        im_gif = findViewById(R.id.im_gif);
        lay_1 = findViewById(R.id.lay_1);
        lay_audio = findViewById(R.id.lay_audio);
        lay_wenzi = findViewById(R.id.lay_wenzi);
        recyclerView = findViewById(R.id.recyclerView);

        // Each tap toggles playback through playHelpAudio.
        lay_audio.setOnClickListener(v -> {
            playHelpAudio();
        });

        // 预加载GIF资源
        Glide.with(mContext)
                .asGif()
                .load(R.mipmap.icon_yinbo)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure itself, and gifLoaded
                        // stays false so later start and stop calls are skipped.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning true below tells Glide not to set the drawable itself, so the
                        // animation is stopped first and the drawable is set by hand, leaving the
                        // wave as a still frame until audio starts.
                        gifLoaded = true;
                        resource.stop();
                        im_gif.setImageDrawable(resource);
                        return true;
                    }
                })
                .into(im_gif);
    }

    @Override
    protected void initData() {
        super.initData();
        postRecordsDetails();
    }

    private void postRecordsDetails() {
        NetWorkManager.getRequest().postRecordsDetails(NetWorkManager.getToken(), id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit delivers this callback on the main thread on Android, so views can be
                // changed here; body() is also null for a non-2xx response, which ends in the same
                // failure tip.
                String body = response.body();
                if (body == null) {
                    ToolUtil.showTip(mContext, "请求失败");
                    return;
                }
                Log.e("RetrofitLog", body);

                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // getString turns a numeric code into text, so both 200 and "200" in the JSON
                    // match the string comparison below.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");

                    if (code.equals("200")) {
                        // A missing "data" object throws and lands in the catch below, which shows
                        // the parse tip.
                        setData(jsonObject.getJSONObject("data"));

                    } else {
                        ToolUtil.showTip(mContext, msg);
                    }
                } catch (JSONException e) {
                    Log.e("RetrofitLog", "数据解析异常: " + e.getMessage());
                    ToolUtil.showTip(mContext, "数据解析异常");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("RetrofitLog", "请求失败: " + t.getMessage());
                ToolUtil.showTip(mContext, "请求失败");
            }
        });
    }

    private void setData(JSONObject data) {
        try {
            // Each getString here throws if its key is missing, jumping to the catch so none of
            // the views below are filled; only alarmResultImg is optional and defaults to empty.
            String distressType = data.getString("distressType");
            String userName = data.getString("userName");
            String headPortrait = data.getString("headPortrait");
            String address = data.getString("address");
            String alarmPersonalInfo = data.getString("alarmPersonalInfo");
            String alarmSex = data.getString("alarmSex");
            String createTimeStr = data.getString("createTimeStr");
            String alarmBirthday = data.getString("alarmBirthday");
            // 保存音频数据
            helpContent = data.getString("helpContent");
            String helpType = data.getString("helpType");
            String resultImg = data.optString("alarmResultImg", "");
            // helpType "1" shows the text block and hides the audio button; any other value shows
            // the audio button instead.
            if (helpType != null && helpType.equals("1")) {
                lay_audio.setVisibility(View.GONE);
                lay_wenzi.setVisibility(View.VISIBLE);
            }else {
                lay_audio.setVisibility(View.VISIBLE);
                lay_wenzi.setVisibility(View.GONE);
            }

            // Only "1" and "2" change the banner; any other distressType keeps the layout's
            // default background and title.
            if (distressType != null && distressType.equals("1")) {
                lay_1.setBackgroundResource(R.drawable.dialog_bottom_red);
                tv_title.setText("紧急求助");
            } else if (distressType != null && distressType.equals("2")) {
                lay_1.setBackgroundResource(R.drawable.dialog_bottom_green);
                tv_title.setText("生活求助");
            }
            if (headPortrait == null || headPortrait.isEmpty()) {
                iv_head_img.setImageResource(R.mipmap.icon_stu_bg);
            } else {
                Glide.with(mContext).load(headPortrait).error(R.mipmap.icon_stu_bg).into(iv_head_img);

            }
            if (userName == null || userName.isEmpty()) {
                tv_name.setText("未知求助人");
            } else {
                tv_name.setText(userName);
            }
            // Besides an empty value, any address containing the text "null" anywhere is shown as
            // unknown.
            if (address == null || address.isEmpty() || address.contains("null")) {
                tv_address.setText("未知地址");
            } else {
                tv_address.setText(address);
            }
            if (alarmPersonalInfo == null || alarmPersonalInfo.isEmpty()) {
                tv_health.setText("无补充信息");
            } else {
                tv_health.setText(alarmPersonalInfo);
            }
            // Any value other than "1", including an empty one, is shown as female.
            if (alarmSex != null && alarmSex.equals("1")) {
                tv_six.setText("男");
            } else {
                tv_six.setText("女");
            }

            // An empty time or birthday leaves whatever text the layout already holds.
            if (createTimeStr != null && !createTimeStr.isEmpty()) {
                tv_time.setText(createTimeStr);

            }
            if (alarmBirthday != null && !alarmBirthday.isEmpty()) {
                tv_old.setText(alarmBirthday);

            }

            // The text view is shown only for non-empty helpContent with helpType "1"; for audio
            // records the same field is the Base64 payload and stays hidden.
            if (helpContent == null || helpContent.isEmpty()) {
                tv_context.setVisibility(View.GONE);
            } else {
                if (helpType != null && helpType.equals("1")) {
                    tv_context.setText(helpContent);
                    tv_context.setVisibility(View.VISIBLE);
                } else {
                    tv_context.setVisibility(View.GONE);

                }

            }

            // The list has to be filled before setData() binds it to the adapter.
            parseAndSetImages(resultImg);
            setData();
        } catch (JSONException e) {
            Log.e("GuardianRecordsDetails", "数据解析异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * With no content it shows a toast; while playing it stops the audio and freezes the GIF;
     * otherwise it hands helpContent to AudioPlayerUtil as Base64 and lets the start and
     * completion callbacks flip isPlaying and the animation.
     */
    private void playHelpAudio() {
        if (helpContent == null || helpContent.isEmpty()) {
            Toast.makeText(mContext, "暂无音频数据", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isPlaying) {
            // 当前正在播放，则停止
            AudioPlayerUtil.stopAudio();
            isPlaying = false;
            // 停止Gif动画
            stopGifAnimation();
            Log.d("GuardianRecordsDetails", "停止播放音频");
            return;
        }
        Log.d("GuardianRecordsDetails", "开始播放Base64音频，长度: " + helpContent.length());
        AudioPlayerUtil.playBase64Audio(mContext, helpContent, new AudioPlayerUtil.OnPlayStateListener() {
            @Override
            public void onPlayStart() {
                isPlaying = true;
                startGifAnimation();
                Log.d("GuardianRecordsDetails", "音频开始播放");
            }

            @Override
            public void onPlayComplete() {
                isPlaying = false;
                stopGifAnimation();
                Log.d("GuardianRecordsDetails", "音频播放完成");
            }
        });
    }

    /**
     * Plays the preloaded wave GIF; does nothing until the preload is done, or if im_gif holds a
     * drawable of another type.
     */
    private void startGifAnimation() {
        if (!gifLoaded) return;

        Drawable drawable = im_gif.getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).start();
        }
    }

    private void stopGifAnimation() {
        if (!gifLoaded) return;
        Drawable drawable = im_gif.getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放音频资源
        if (isPlaying) {
            AudioPlayerUtil.stopAudio();
            isPlaying = false;
            stopGifAnimation();
            Log.d("GuardianRecordsDetails", "Activity销毁，已释放音频资源");
        }
    }

    /**
     * Splits a comma-separated URL string into listimg, trimming each part and skipping empty
     * ones; for example "a.jpg, ,b.jpg" yields two entries. tvText1 is hidden only for an empty
     * string, so "," shows it with no images.
     */
    private void parseAndSetImages(String imageString) {
        // Clearing first keeps a second call from appending duplicates.
        listimg.clear();

        if (imageString == null || imageString.isEmpty()) {
            Log.d("GuardianRecordsDetails", "没有图片数据");
            viewBinding.tvText1.setVisibility(View.GONE);
            return;
        }
        viewBinding.tvText1.setVisibility(View.VISIBLE);
        // 按逗号分割图片URL
        String[] imageUrls = imageString.split(",");

        for (String url : imageUrls) {
            // 去除可能存在的空格
            url = url.trim();
            if (!url.isEmpty()) {
                XuanZeBean xuanZeBean = new XuanZeBean();
                xuanZeBean.setUrl(url);
                xuanZeBean.setSel(true);
                xuanZeBean.setId("");
                listimg.add(xuanZeBean);
                Log.d("GuardianRecordsDetails", "添加图片: " + url);
            }
        }

        Log.d("GuardianRecordsDetails", "总共解析到 " + listimg.size() + " 张图片");
    }

    /**
     * Builds a new adapter on each call; every row uses the image_adapter layout and an
     * ImageHolder given "2" and empty listeners, so taps on an image or its remove control do
     * nothing here.
     */
    public void setData() {
        adapter = new RecyclerAdapter<XuanZeBean>() {
            @Override
            protected int getItemViewType(int position, XuanZeBean xuanZeBean) {
                return R.layout.image_adapter;
            }

            @Override
            protected ViewHolder<XuanZeBean> onCreateViewHolder(View root, int viewType) {
                return new ImageHolder(root, "2", new ImageHolder.ImageListener() {
                    @Override
                    public void im_image(int position) {

                    }

                    @Override
                    public void im_remove(int position) {

                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setDataList(listimg);
    }
}
