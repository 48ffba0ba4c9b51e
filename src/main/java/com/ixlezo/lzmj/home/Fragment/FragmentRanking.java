/*
 * Shows a community leaderboard with reward fund totals and one featured image or video item, all
 * loaded from the server after the view is set up. initData starts a chain of three requests. The
 * user's community list is fetched first, and the first non-empty communityId found there starts
 * two parallel requests: one fills the ranking list and fund texts, the other fills the featured
 * card. Ranking rows live in listStr, which the adapter receives once and which is cleared and
 * refilled in place on each successful load. The video player is cached in initData, started by
 * the featured response, and paused, resumed and released with the fragment lifecycle.
 */
package com.ixlezo.lzmj.home.Fragment;

import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.BaseFragment;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.FragmentRankingBinding;
import com.ixlezo.lzmj.home.adapter.RankingHolder;
import com.ixlezo.lzmj.home.bean.RankingBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.RecyclerAdapter;
import com.ixlezo.lzmj.utils.ToolUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentRanking extends BaseFragment<FragmentRankingBinding> {

    /**
     * Created in setAdapterTab; the ranking callback calls setDataList on it, so it must exist
     * before any ranking response is handled.
     */
    private RecyclerAdapter<RankingBean> adapterTab;
    /**
     * Cached from the binding in initData and set to null in onDestroyView; every use checks for
     * null, so calls outside that window do nothing.
     */
    StandardGSYVideoPlayer videoPlayer;

    /**
     * Backing list for the ranking rows, shared by setAdapterTab and the ranking callback; it is
     * refilled in place rather than replaced.
     */
    ArrayList<RankingBean> listStr = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("排行榜");
    }

    @Override
    protected void initData() {
        // getRankingDetails is enqueued before setAdapterTab runs and before videoPlayer is
        // cached. Retrofit on Android delivers callbacks on the main thread, so no response is
        // handled before initData returns, and adapterTab and videoPlayer are set by then.
        super.initData();
        // 获取用户所在社区，再加载排行和详情
        getRankingDetails();
        // 配置列表适配器
        setAdapterTab();

        // The empty view is bound to the list and starts in its error state; only a ranking load
        // that has a non-empty honorListVOList switches it to ok().
        viewBinding.empty.setView(viewBinding.recyclerView);
        viewBinding.empty.error();

        videoPlayer = viewBinding.videoPlayer;
    }

    public void setAdapterTab() {
        // Every row uses the single item_ranking layout, and the row click listener is empty, so
        // tapping a row does nothing.
        viewBinding.recyclerView.setAdapter(adapterTab = new RecyclerAdapter<RankingBean>() {
            @Override
            protected int getItemViewType(int position, RankingBean bean) {
                return R.layout.item_ranking;
            }

            @Override
            protected ViewHolder<RankingBean> onCreateViewHolder(View root, int viewType) {
                return new RankingHolder(root, new RankingHolder.ItemOnClickListener() {
                    @Override
                    public void onClick(int position) {

                    }
                });
            }
        });
        adapterTab.setDataList(listStr);
    }

    /**
     * Loads the ranking for one community and writes the two fund totals and the row list. A
     * response counts as success only when code, read as a string, equals "200". A missing code or
     * msg throws JSONException, which the catch below turns into a parse-failure tip.
     */
    private void getRanking(String id) {

        NetWorkManager.getRequest().postRanking(NetWorkManager.getToken(), id, "1", "1")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String body = response.body();
                        Log.e("RetrofitLog", body != null ? body : "null");

                        // 响应体为空的情况
                        if (body == null || body.isEmpty()) {
                            Log.e("RetrofitLog", "响应体为空");
                            ToolUtil.showTip(mContext, "服务器响应异常");
                            // A null body (Retrofit returns null from body() for a non-2xx status)
                            // or an empty one stops here with a tip, and the list and empty view
                            // stay as they were.
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // 响应成功
                            if ("200".equals(code)) {
                                // data 是对象
                                Object data = jsonObject.opt("data");
                                // data is expected to be an object in the normal case, or a string
                                // that is treated as no ranking and shows the error state; any
                                // other type, including a missing data key, changes nothing on
                                // screen.
                                if (data instanceof JSONObject) {
                                    JSONObject data1 = (JSONObject)jsonObject.opt("data");

                                    String rewardFundGrantedTotal = data1.optString("rewardFundGrantedTotal");
                                    String rewardFundTotal = data1.optString("rewardFundTotal");
                                    JSONArray array = data1.optJSONArray("honorListVOList");
                                    // optString returns "" for a missing key, so a response
                                    // without totals shows the labels with no number; for example,
                                    // rewardFundGrantedTotal "350" gives 守护奖励已发放350元.
                                    viewBinding.tvFund.setText("守护奖励已发放"+rewardFundGrantedTotal+"元");
                                    viewBinding.tvIssue.setText("守护奖励基金池"+rewardFundTotal+"元");
                                    // The fund texts are updated before this check, so an empty or
                                    // missing honorListVOList shows the new totals with the error
                                    // state, and listStr keeps whatever rows the previous load
                                    // left.
                                    if (array == null || array.length() <= 0) {
                                        viewBinding.empty.error();
                                        Log.d("RetrofitLog", "data数组为空");
                                        return;
                                    }

                                    // Cleared only once the new array is known to have at least
                                    // one entry.
                                    listStr.clear();

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject itemData;
                                        // Each item is parsed inside its own try, so one bad entry
                                        // is logged and skipped while the rest are kept; for
                                        // example, three items whose second is not an object yield
                                        // two rows.
                                        try {
                                            itemData = array.getJSONObject(i);
                                            RankingBean p = new RankingBean();
                                            p.setId(itemData.optString("id"));
                                            p.setCommunityId(itemData.optString("communityId"));
                                            p.setHeadPortrait(itemData.optString("headPortrait"));
                                            p.setUserName(itemData.optString("userName"));
                                            p.setRescueFrequency(itemData.optString("rescueFrequency"));
                                            listStr.add(p);
                                        } catch (JSONException e) {
                                            Log.e("RetrofitLog", "解析第" + i + "项数据失败: " + e.getMessage());
                                        }
                                    }

                                    // Passes the same listStr instance that setAdapterTab passed,
                                    // now changed in place. empty.ok() runs even if every item
                                    // failed to parse and listStr ended up empty.
                                    adapterTab.setDataList(listStr);
                                    viewBinding.empty.ok();
                                    Log.d("RetrofitLog", "成功加载" + listStr.size() + "条排行数据");
                                } else if (data instanceof String) {
                                    viewBinding.empty.error();
                                }
                            } else {
                                // On a non-200 code, the server's msg is shown as a tip and the
                                // list switches to its error state.
                                ToolUtil.showTip(mContext, msg);
                                viewBinding.empty.error();
                            }
                        } catch (JSONException e) {
                            Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                            e.printStackTrace();
                            ToolUtil.showTip(mContext, "数据解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // onFailure covers transport errors such as no network or a timeout;
                        // server error codes still arrive in onResponse.
                        Log.e("RetrofitLog", "网络请求失败: " + t.getMessage());
                        t.printStackTrace();
                        ToolUtil.showTip(mContext, "网络请求失败");
                    }
                });
    }

    /**
     * Loads the featured item for the community into the rl1 card and uses only the first element
     * of the data array. An empty array returns without changing rl1's visibility.
     */
    private void getRankingDeatils(String id) {

        NetWorkManager.getRequest().postRankingDetails(NetWorkManager.getToken(), id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String body = response.body();
                        Log.e("RetrofitLog", body != null ? body : "null");

                        // 响应体为空的情况
                        if (body == null || body.isEmpty()) {
                            Log.e("RetrofitLog", "响应体为空");
                            ToolUtil.showTip(mContext, "服务器响应异常");
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // 响应成功
                            if ("200".equals(code)) {
                                // data 是数组
                                Object data = jsonObject.opt("data");
                                if (data instanceof JSONArray) {
                                    JSONArray array = (JSONArray)data;
                                    if (array.length() == 0) {
                                        return;
                                    }
                                    JSONObject s = (JSONObject)array.get(0);
                                    // Fields are read with optString, so missing keys show as
                                    // empty text; tvZan shows the raw isLike value.
                                    viewBinding.tvName.setText(s.optString("tittle"));
                                    viewBinding.tvSource.setText("来源："+s.optString("source"));
                                    viewBinding.tvZan.setText(s.optString("isLike"));

                                    viewBinding.rl1.setVisibility(View.VISIBLE);

                                    // type "0" shows showImg in imBg, type "1" plays the pics URL
                                    // in the video player, and any other value leaves both views
                                    // as they were while rl1 is still made visible.
                                    if (s.optString("type").equals("0")) { // 图片
                                        viewBinding.videoPlayer.setVisibility(View.GONE);
                                        viewBinding.imBg.setVisibility(View.VISIBLE);
                                        String pic = s.optString("showImg");
                                        // An empty showImg (optString gives "" when the key is
                                        // missing) falls back to the local placeholder; a URL that
                                        // fails to load shows default_error through Glide.
                                        if (pic == null || pic.isEmpty()) {
                                            viewBinding.imBg.setImageResource(R.mipmap.icon_stu_bg);
                                        } else {
                                            Glide.with(mContext).load(pic)
                                                    .error(R.mipmap.default_error)
                                                    .into(viewBinding.imBg);
                                        }
                                    } else if (s.optString("type").equals("1")) { // 视频
                                        viewBinding.imBg.setVisibility(View.GONE);
                                        viewBinding.videoPlayer.setVisibility(View.VISIBLE);
                                        setVideoPlayer(s.optString("pics"));
                                    }
                                } else if (data instanceof String) {
                                    // A string data, or a non-200 code below, hides the whole
                                    // featured card.
                                    viewBinding.rl1.setVisibility(View.GONE);
                                }
                            } else {
                                ToolUtil.showTip(mContext, msg);
                                viewBinding.rl1.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                            e.printStackTrace();
                            ToolUtil.showTip(mContext, "数据解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e("RetrofitLog", "网络请求失败: " + t.getMessage());
                        t.printStackTrace();
                        ToolUtil.showTip(mContext, "网络请求失败");
                    }
                });
    }

    /**
     * Fetches the communities linked to the current user's id and starts both community requests
     * from the result. Neither the ranking nor the featured request runs until this response
     * arrives.
     */
    private void getRankingDetails() {

        NetWorkManager.getRequest().postListByUser(NetWorkManager.getToken(), AccountInfo.getUserInfoBean().getId())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String body = response.body();
                        Log.e("RetrofitLog", body != null ? body : "null");

                        // 响应体为空的情况
                        if (body == null || body.isEmpty()) {
                            Log.e("RetrofitLog", "响应体为空");
                            ToolUtil.showTip(mContext, "服务器响应异常");
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // 响应成功
                            if ("200".equals(code)) {
                                // getJSONArray throws JSONException when data is missing or is not
                                // an array, and the catch below turns that into a parse-failure
                                // tip.
                                JSONArray array = jsonObject.getJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    // 遍历数组，获取communityId
                                    for (int i = 0; i < array.length(); i++) {
                                        String communityId = array.getJSONObject(i).optString("communityId", "");

                                        if (!communityId.isEmpty()) {
                                            getRanking(communityId);
                                            getRankingDeatils(communityId);
                                            break;
                                        }
                                    }

                                } else {
                                    viewBinding.empty.error();
                                }

                            } else {
                                ToolUtil.showTip(mContext, msg != null ? msg : "请求失败");
                            }
                        } catch (JSONException e) {
                            Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                            e.printStackTrace();
                            ToolUtil.showTip(mContext, "数据解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e("RetrofitLog", "网络请求失败: " + t.getMessage());
                        t.printStackTrace();
                        ToolUtil.showTip(mContext, "网络请求失败");
                    }
                });
    }

    /**
     * Sets up and starts playback of url on the cached player, with the title, back and fullscreen
     * controls hidden. Does nothing once onDestroyView has set the field to null.
     */
    public void setVideoPlayer(String url) {
        if (videoPlayer != null) {
            // 设置播放地址
            videoPlayer.setUp(url, true, "");

            // 隐藏控制栏
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            // 若有全屏按钮也隐藏
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);

            // 允许手势操作
            videoPlayer.setIsTouchWiget(true);
            // 开启全屏动画
            videoPlayer.setShowFullAnimation(true);
            //旋转播放角度
            videoPlayer.setRotateViewAuto(true);
            //锁定横屏
            videoPlayer.setLockLand(true);
            videoPlayer.setPlayTag("CommonSenseVideo");
            videoPlayer.setPlayPosition(0);

            // 开始播放
            videoPlayer.startPlayLogic();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback when the fragment pauses; the null check covers calls after
        // onDestroyView.
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes playback paused in onPause, guarded the same way.
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放资源
        if (videoPlayer != null) {
            // Releases the player and clears the field, so a featured response arriving later and
            // any onPause or onResume call no longer reach it.
            videoPlayer.release();
            videoPlayer = null;
        }
    }
}
