/*
 * Shows a server-provided agreement document inside a WebView. initArgs reads the page title and
 * the agreement key from the start bundle. initView styles the status bar, configures the WebView,
 * requests the agreement by key and sets the title. The response's "data" string is wrapped in a
 * full HTML page with a viewport tag and width-limiting CSS, then loaded without a base URL. A
 * non-200 code shows the server's message instead.
 */
package com.ixlezo.lzmj.login;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.databinding.ActivityWebAgreementBinding;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.net.Request;
import com.ixlezo.lzmj.utils.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

///web用户协议
public class WebAgreementActivity extends BaseActivity<ActivityWebAgreementBinding> {
    /**
     * These defaults are overwritten in initArgs; Bundle.getString returns null for an absent key,
     * so either field can become null.
     */
    String title ="";
    String key ="";

    /**
     * Holds the WebView's settings object once initView has fetched it.
     */
    WebSettings webSettings = null;

    @Override
    protected boolean initArgs(Bundle bundle) {
        // The key is sent as the postAgreement parameter, and the title is shown in the header.
        title = bundle.getString("title");
        key = bundle.getString("key");
        return super.initArgs(bundle);
    }

    @Override
    protected void initView() {
        super.initView();
        Window window = getWindow();
        // setStatusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, so both steps must stay.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // 🟡 设置全屏布局 + 浅色状态栏
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );

        // ✅ 允许设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // ✅ 设置状态栏颜色为白色
        window.setStatusBarColor(Color.WHITE);
        // LAYOUT_FULLSCREEN draws content under the status bar, so this spacer is sized to the
        // bar's height to push the page below it.
        viewBinding.mLnMineTop.setLayoutParams(new LinearLayout.LayoutParams(20, getStatusBarHeight(mContext)));
        webSettings = viewBinding.webview.getSettings(); // 获取 WebSettings
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // With wide viewport off, layout width follows the WebView's own width, so pages lay out
        // to the screen rather than a desktop-width canvas.
        webSettings.setUseWideViewPort(false); // 关键：禁用宽视窗口

        // Zoom is disabled to match the user-scalable=no viewport injected into the page.
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        // The request is asynchronous, so setting the title on the next line still happens before
        // any response arrives.
        getAgreement();
        viewBinding.mTitle.mTvtitleTitle.setText(title);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void getAgreement() {
        Request mRequest = NetWorkManager.getRequest();

        mRequest.postAgreement(key).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String json = response.body();

                if (json != null && !json.isEmpty()) {
                    Log.e("RetrofitLog", json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String code = jsonObject.getString("code");
                        // msg is read with getString even on success, so a response without "msg"
                        // fails parsing and shows the parse-failure tip.
                        String msg = jsonObject.getString("msg");
                        if ("200".equals(code)) {
                            try {
                                // The fragment is inserted unescaped into the body. The CSS caps
                                // images, videos and iframes at 100% width and breaks long words,
                                // so nothing scrolls sideways. With a null base URL, relative
                                // links resolve against about:blank.
                                String htmlContent = jsonObject.getString("data");
                                // ✅ 包装 HTML，注入 meta 标签
                                String fullHtml = "<!DOCTYPE html>" +
                                        "<html>" +
                                        "<head>" +
                                        "<meta charset='UTF-8'>" +
                                        "<meta name='viewport' content='width=device-width, initial-scale=1.0, user-scalable=no'>" +
                                        "<style>" +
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
                                        "</style>" +
                                        "</head>" +
                                        "<body>" +
                                        htmlContent +
                                        "</body>" +
                                        "</html>";

                                // ✅ 加载到 WebView
                                viewBinding.webview.loadDataWithBaseURL(null, fullHtml, "text/html", "UTF-8", null);

                            } catch (JSONException e) {
                                // Rethrown so the outer catch logs it and shows its tip.
                                throw e;
                            }
                        } else {
                            // Non-200 codes show the server's own message text rather than a fixed
                            // tip.
                            ToolUtil.showTip(mContext, msg);
                        }

                    } catch (JSONException e) {
                        // Catches the error rethrown from the inner block as well as a missing
                        // code or msg, and malformed JSON.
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
                // Only transport failures reach here; HTTP error statuses go to onResponse with a
                // null body.
                Log.e("RetrofitLog", "网络请求失败: " + t.getMessage());
                t.printStackTrace();
                ToolUtil.showTip(mContext, "网络请求失败");
            }
        });
    }

}
