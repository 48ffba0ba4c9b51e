/*
 * Shows one article or video item fetched by the id it was started with, under the title it was
 * given. The details reply decides the header: type "0" loads the image into imBg and type "1"
 * plays the "pics" URL. Non-empty "content" HTML is wrapped in a width-fitting page and loaded
 * into the WebView. The lifecycle overrides pause, resume and release the player, and back first
 * leaves fullscreen.
 */
package com.ixlezo.lzmj.home.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityVideoPlayBinding;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPlayActivity extends BaseActivity<ActivityVideoPlayBinding> {

    /**
     * The defaults are replaced in initArgs, where Bundle.getString yields null for a missing key.
     */
    String id = "", title = "";
    StandardGSYVideoPlayer videoPlayer;

    /**
     * Holds the WebView settings last configured by setWebView. They are set again on each call.
     */
    WebSettings webSettings = null;

    @Override
    protected boolean initArgs(Bundle bundle) {
        id = bundle.getString("id");
        title = bundle.getString("title");
        return super.initArgs(bundle);
    }

    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText(title);
        videoPlayer = viewBinding.videoPlayer;
    }

    @Override
    protected void initData() {
        super.initData();
        getDetails();
    }

    private void getDetails() {
        // The body is a raw string parsed by hand. On Android, Retrofit delivers this callback on
        // the main thread, so the views can be updated directly.
        NetWorkManager.getRequest().postVideoDateils(NetWorkManager.getToken(), id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                // Retrofit leaves body() null for non-2xx replies. In that case only the status is
                // logged and the screen stays empty.
                if (result == null) {
                    Log.e("RetrofitLog", "empty response body, status " + response.code());
                    return;
                }
                Log.e("RetrofitLog", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if "code" or "msg" is missing. The exception is logged
                    // below.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        // "data" must be a JSON object. A missing, null or array value skips every
                        // view update without showing a message.
                        if (jsonObject.opt("data") instanceof JSONObject) {
                            JSONObject data = (JSONObject) jsonObject.opt("data");

                            viewBinding.tvTime.setText(data.optString("createTime"));
                            viewBinding.tvSource.setText("来源：" + data.optString("source"));

                            // Any type other than "0" or "1" leaves both header views as the
                            // layout set them, while the content below is still loaded.
                            if (data.optString("type").equals("0")) {
                                //图文
                                viewBinding.videoPlayer.setVisibility(View.GONE);
                                viewBinding.imBg.setVisibility(View.VISIBLE);

                                String url = data.optString("showImg");
                                // Glide shows default_error when the URL is empty or fails to
                                // load.
                                Glide.with(mContext).
                                        load(url).
                                        error(R.mipmap.default_error).
                                        into(viewBinding.imBg);

                            } else if (data.optString("type").equals("1")) {
                                //视频
                                viewBinding.imBg.setVisibility(View.GONE);
                                viewBinding.videoPlayer.setVisibility(View.VISIBLE);
                                setVideoPlayer(data.optString("pics"));
                            }
                            // optString gives "" for a missing key, so an item without content
                            // never sets up the WebView.
                            if (!data.optString("content").equals("")) {
                                setWebView(data.optString("content"));
                            }

                        }
                    } else {
                        ToolUtil.showTip(mContext, msg);
                    }
                } catch (JSONException e) {
                    Log.e("RetrofitLog", "invalid response", e);
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }


    /**
     * The settings are applied before getAgreement loads the page, so the first render already
     * uses them. JavaScript is enabled for any script inside the content.
     */
    public void setWebView(String html) {
        webSettings = viewBinding.webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false); // 禁用宽视口，让内容适配 WebView 宽度
        webSettings.setSupportZoom(false); // 禁用缩放
        webSettings.setBuiltInZoomControls(false); // 禁用缩放控件
        getAgreement(html);
    }

    /**
     * Returns when the player is null: before initView has stored it, or after onDestroy has
     * cleared it. It then hides the title, back and fullscreen buttons and starts playback at
     * once.
     */
    public void setVideoPlayer(String url) {
        if (videoPlayer == null) {
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.setUp(url, true, "");
            // 隐藏标题
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            // 隐藏返回键
            videoPlayer.getBackButton().setVisibility(View.GONE);

            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            //设置全屏动画
            videoPlayer.setShowFullAnimation(true);
            videoPlayer.setRotateViewAuto(true);
            videoPlayer.setLockLand(true);

            videoPlayer.setIsTouchWiget(true);

            videoPlayer.setPlayTag("CommonSenseVideo");
            //设置列表位置
            videoPlayer.setPlayPosition(0);

            videoPlayer.startPlayLogic(); // 开始播放

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Release and then null the field, so a reply arriving after destruction hits the null
        // check in setVideoPlayer instead of a released player.
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While the video is fullscreen, back only returns it to the page; a second back closes
        // the activity.
        if (videoPlayer != null && videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
            GSYVideoManager.backFromWindowFull(this);
            return;
        }
        super.onBackPressed();
    }


    /**
     * Wraps the content fragment in a full page. The viewport meta and CSS cap images, video and
     * iframes at the WebView width and break long words, so nothing scrolls sideways. With a null
     * base URL, relative links in the fragment have no base to resolve against.
     */
    private void getAgreement(String msg) {



        String html =  "<!DOCTYPE html><html><head><meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0, user-scalable=no'><style>" +
                "body {" +
                "   margin: 0;" +
                "   padding: 8px;" +
                "   overflow-x: hidden !important;" +
                "   width: 100% !important;" +
                "   box-sizing: border-box;" +
                "   word-wrap: break-word;" +
                "   word-break: break-word;" +
                " }" +
                "img, video, iframe {" +
                "   max-width: 100% !important;" +
                "   height: auto !important;" +
                " }" +
                "</style></head><body>" +msg +
                "</body></html>";
        viewBinding.webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);


    }

}
