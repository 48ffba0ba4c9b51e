/*
 * Shows a waiting screen with an animated robot GIF, a clock refreshed every second and a popup
 * image fetched from the server. initView sets up the views and starts the clock, initData
 * triggers getImg, and onDestroy stops the clock's repeating runnable. The popup container layPopw
 * stays hidden until Glide finishes loading the fetched URL, and is then shown whether the load
 * succeeded or failed. The close button only hides it, and the register link opens
 * RegisterActivity and finishes this screen.
 */
package com.ixlezo.lzmj.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityWaitBinding;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.net.Request;
import com.ixlezo.lzmj.utils.TimeUtils;
import com.ixlezo.lzmj.utils.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaitActivity extends BaseActivity<ActivityWaitBinding> {

    /**
     * Kept as fields so onDestroy can remove exactly the runnable that was posted; otherwise the
     * chain keeps reposting itself and writing to tvTime after the activity is gone.
     */
    private Handler timeHandler;
    private Runnable timeRunnable;

    @Override
    protected void initView() {
        super.initView();

        settingWindowTransparent(viewBinding.mLnMineTop);
        initTimeUpdate();
        // asGif makes Glide decode the resource as an animated GIF so it plays rather than showing
        // one frame.
        Glide.with(this)
                .asGif()
                .load(R.mipmap.robot)
                .into(viewBinding.imImg);

        viewBinding.tvRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RegisterActivity.class);
                startActivity(intent);
                // Finishing means Back from registration does not return to this waiting screen.
                finish();
            }
        });

        viewBinding.imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing re-shows the popup afterwards except a later image load in getImg.
                viewBinding.layPopw.setVisibility(View.GONE);
            }
        });
    }

    private void initTimeUpdate() {
        // Bound to the main looper, so the runnable may call setText directly.
        timeHandler = new Handler(Looper.getMainLooper());
        // Formats the current time, shows it, then reposts itself after 1000 ms. The first run
        // happens immediately through post, so the clock never starts blank.
        timeRunnable = new Runnable() {
            @Override
            public void run() {
                String time = TimeUtils.getTimeYMDHMS(TimeUtils.getCurrentTime());
                String newTime = formatTime(time);
                viewBinding.tvTime.setText(newTime);
                timeHandler.postDelayed(this, 1000);
            }
        };
        // 启动定时
        timeHandler.post(timeRunnable);
    }

    /**
     * Splits on one space into date and time, and the date on "-". For example, "yyyy-MM-dd
     * HH:mm:ss" becomes "yyyy年MM月dd日 HH:mm:ss". Any other shape is returned unchanged, and null or
     * empty gives "".
     */
    private String formatTime(String time) {
        if (time == null || time.isEmpty()) return "";
        String[] parts = time.split(" ");
        if (parts.length == 2) {
            String datePart = parts[0];
            String timePart = parts[1];
            String[] dateSplit = datePart.split("-");
            if (dateSplit.length == 3) {
                return dateSplit[0] + "年" + dateSplit[1] + "月" + dateSplit[2] + "日 " + timePart;
            }
        }
        return time;
    }


    @Override
    protected void initData() {
        super.initData();
        getImg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacks drops the pending post, which ends the self-reposting chain.
        if (timeHandler != null && timeRunnable != null) {
            timeHandler.removeCallbacks(timeRunnable);
        }
    }

    private void getImg() {
        // This request object can be null, so a tip is shown and no call is made.
        Request mRequest = NetWorkManager.getRequestRecord();

        if (mRequest == null) {
            ToolUtil.showTip(mContext, "网络初始化失败，请重试");
            return;
        }

        // On Android, Retrofit delivers these callbacks on the main thread, which lets them change
        // views directly.
        mRequest.postTipImg("2").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit leaves body() null for non-2xx responses, so those land in the "server
                // response abnormal" branch.
                String json = response.body();

                if (json != null && !json.isEmpty()) {
                    Log.e("RetrofitLog", json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws when "code" is missing, which reaches the catch below.
                        // Any code other than "200" is ignored silently, with no tip.
                        String code = jsonObject.getString("code");

                        if ("200".equals(code)) {
                            // 获取原始图片URL
                            String originalUrl = jsonObject.getJSONObject("data").optString("imgUrl");
                            Log.e("RetrofitLog", "原始URL: " + originalUrl);

                            // 打印调试信息（帮助排查问题）
                            Log.e("RetrofitLog", "编码URL: https://img.sample-host.example/picture/%E6%89%8B%E6%9C%BA%E6%99%BA%E6%85%A7%E5%AE%88%E6%8A%A4%E5%BC%B9%E7%AA%97(1).jpg-1777341338404790.jpg");
                            Log.e("RetrofitLog", "ImageView尺寸: width=" + viewBinding.imBg.getWidth() + ", height=" + viewBinding.imBg.getHeight());
                            Log.e("RetrofitLog", "layPopw可见性: " + viewBinding.layPopw.getVisibility());

                            // 先隐藏弹窗
                            viewBinding.layPopw.setVisibility(View.GONE);
                            

                            // 清理Glide缓存
                            Glide.get(mContext).clearMemory();
                            // Glide requires clearDiskCache to run off the main thread, and
                            // clearMemory to run on it. The requested load below also bypasses
                            // both caches, so the image is always fetched from the network.
                            new Thread(() -> Glide.get(mContext).clearDiskCache()).start();

                            // 使用Glide加载图片，显示加载状态
                            Glide.with(mContext)
                                    .load(originalUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE) // 禁用磁盘缓存
                                    .skipMemoryCache(true) // 跳过内存缓存
                                    .timeout(30000) // 设置30秒超时
                                    .placeholder(R.mipmap.default_error)  // 设置占位图
                                    .error(R.mipmap.default_error)  // 设置错误图
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            Log.e("RetrofitLog", "===== 图片加载失败 =====");
                                            Log.e("RetrofitLog", "URL: " + model);
                                            Log.e("RetrofitLog", "错误信息: " + (e != null ? e.getMessage() : null));
                                            if (e != null && e.getRootCauses() != null) {
                                                for (Throwable cause : e.getRootCauses()) {
                                                    Log.e("RetrofitLog", "根本原因: " + cause.getClass().getName() + ": " + cause.getMessage());
                                                    cause.printStackTrace();
                                                }
                                            }
                                            // 即使加载失败也显示弹窗
                                            viewBinding.layPopw.setVisibility(View.VISIBLE);
                                            // Returning false lets Glide still put the error
                                            // drawable into imBg. The popup becomes visible in
                                            // either case.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            Log.e("RetrofitLog", "===== 图片加载成功 =====");
                                            Log.e("RetrofitLog", "URL: " + model);
                                            Log.e("RetrofitLog", "数据来源: " + dataSource);
                                            Log.e("RetrofitLog", "图片尺寸: " + resource.getIntrinsicWidth() + "x" + resource.getIntrinsicHeight());
                                            // 图片加载成功后显示弹窗
                                            viewBinding.layPopw.setVisibility(View.VISIBLE);
                                            // Returning false lets Glide set the loaded drawable
                                            // into imBg as usual; true would leave the view
                                            // untouched.
                                            return false;
                                        }
                                    })
                                    .into(viewBinding.imBg);
                        }
                    } catch (JSONException e) {
                        // Covers a missing code or a missing data object, as well as malformed
                        // JSON.
                        Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                        e.printStackTrace();
                        ToolUtil.showTip(mContext, "数据解析失败");
                    }
                } else {
                    Log.e("RetrofitLog", "响应体为空");
                    ToolUtil.showTip(mContext, "服务器响应异常");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached for transport errors such as no connection or a timeout, not for HTTP
                // error codes.
                Log.e("RetrofitLog", "网络请求失败: " + t.getMessage());
                t.printStackTrace();
                ToolUtil.showTip(mContext, "网络请求失败");
            }
        });
    }

}
