/*
 * Shows one header item fetched from a details endpoint above a paged video list, all inside a
 * NestedScrollView with pull-to-refresh. initView wires the refresh and scroll listeners and calls
 * refreshView, which resets to page 1, rebuilds the adapter and fires both requests. Scrolling to
 * the bottom advances curPage and requests the next page while the loading footer is visible. The
 * list request's RxJava subscription is tracked in a CompositeDisposable and the header's Retrofit
 * call in detailsCall, so a refresh or onDestroy can drop pending results. The header video player
 * is paused, resumed and released with the activity lifecycle, and Back first leaves fullscreen.
 */
package com.ixlezo.lzmj.home.activity;

import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityCommonSenseVideoBinding;
import com.ixlezo.lzmj.home.adapter.VideoHolder;
import com.ixlezo.lzmj.home.bean.VideoListBean;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.RecyclerAdapter;
import com.ixlezo.lzmj.utils.ToolUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen with one featured rescue-knowledge item (a video or an image) above a paged video list.
 * getFeaturedDetails fills the header, and listStr, curPage and countItem hold the list state.
 */
public class CommonSenseVideoActivity extends BaseActivity<ActivityCommonSenseVideoBinding> {
    /**
     * Accumulated rows of every loaded page; the adapter is given this same list, so appending and
     * then calling setDataList shows all pages.
     */
    ArrayList<VideoListBean.RowsDTO> listStr = new ArrayList<>();
    StandardGSYVideoPlayer videoPlayer;
    private RecyclerAdapter<VideoListBean.RowsDTO> adapterTab;
    /**
     * 1-based page number sent as limitNum; it is bumped before a next-page request and stepped
     * back in onError.
     */
    private int curPage = 1;
    /**
     * Total row count reported by the server, compared with listStr.size() to decide whether more
     * pages exist. It starts at 0, so a bottom scroll before the first response only shows the
     * no-more footer.
     */
    int countItem = 0;
    /**
     * clear() in refreshView disposes pending list requests but keeps the container usable, while
     * dispose() in onDestroy ends it for good.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The last header request, kept so a newer request or onDestroy can cancel it.
     */
    private Call<String> detailsCall;
    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("救助常识");
        viewBinding.refresh.setOnRefreshListener(this::refreshView);
        viewBinding.scrollLayout.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            hideInputKeyboard(viewBinding.scrollLayout);
            // Only downward scrolls count; the bottom is reached when scrollY equals the child
            // height minus the viewport height, e.g. 2400 - 1800 = 600.
            if (scrollY > oldScrollY) {
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // A visible loading footer means a page request is in flight, so no second one
                    // is started.
                    if (viewBinding.layLoading.getRoot().getVisibility() == View.VISIBLE) {
                        return;
                    } else {
                        // With total 20 and 20 rows loaded nothing more is requested and the
                        // no-more footer shows; with total 25 and 20 loaded the next page is
                        // fetched.
                        if (countItem <= listStr.size()) {
                            viewBinding.layLoading.getRoot().setVisibility(View.GONE);
                            viewBinding.layNoMore.getRoot().setVisibility(View.VISIBLE);
                            return;
                        }
                        // The page is advanced before the request because getListByQuery reads
                        // curPage when it builds the body.
                        curPage++;
                        getListByQuery();
                        // hideDialogLoading hides this footer again on success or error, which
                        // re-arms the bottom-scroll trigger.
                        viewBinding.layLoading.getRoot().setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        viewBinding.empty.setView(viewBinding.recyclerView);
        refreshView();
    }


    public void refreshView() {
        // Disposes any list request still pending, so a stale page cannot append after the reset.
        disposables.clear();
        curPage = 1;
        // A new adapter bound to listStr is built on each refresh; the list itself is emptied only
        // when the page-1 response arrives.
        setAdapterTab();
        videoPlayer = viewBinding.videoPlayer;
        getFeaturedDetails();
        getListByQuery();

    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Does nothing when no player is bound, which is the case after onDestroy sets it to null.
     */
    public void setVideoPlayer(String pics) {
        if (videoPlayer==null){
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.setUp(pics, true, "");
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            videoPlayer.setIsTouchWiget(true);
            //大屏动画
            videoPlayer.setShowFullAnimation(true);
            //根据视屏旋转角度，自动旋转全屏
            videoPlayer.setRotateViewAuto(true);
            videoPlayer.setLockLand(true);
            // The play tag and position identify this player to GSYVideoManager; startPlayLogic
            // then starts playback at once, without a tap.
            videoPlayer.setPlayTag("CommonSenseVideo");//防止错位，离开释放
            videoPlayer.setPlayPosition(0);
            videoPlayer.startPlayLogic();
        }
    }


    /**
     * Each row's click opens VideoPlayActivity with that row's id and title as extras.
     */
    public void setAdapterTab() {
        viewBinding.recyclerView.setAdapter(adapterTab = new RecyclerAdapter<VideoListBean.RowsDTO>() {
            @Override
            protected int getItemViewType(int position, VideoListBean.RowsDTO item) {
                return R.layout.item_video;
            }

            @Override
            protected ViewHolder<VideoListBean.RowsDTO> onCreateViewHolder(View root, int viewType) {
                return new VideoHolder(root, new VideoHolder.ItemOnClickListener() {
                    @Override
                    public void onClick(String id, String title) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("id", id);
                        params.put("title",title);
                        startActivity(VideoPlayActivity.class, params);
                    }
                });
            }
        });
        adapterTab.setDataList(listStr);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is null after onDestroy, so the lifecycle hooks check it first.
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
        super.onDestroy();
        // Disposing and cancelling before releasing the player keeps late responses from touching
        // views of a destroyed screen.
        disposables.dispose();
        if (detailsCall != null) {
            detailsCall.cancel();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }
    /**
     * In fullscreen, Back only returns the player to its inline view; a second press leaves the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (videoPlayer != null) {

            //先返回正常状态
            if (videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
                GSYVideoManager.backFromWindowFull(this);
                return;
            }
        }
        super.onBackPressed();
    }
    /**
     * 根据id条件查询救助常识
     */
    private void getListByQuery() {
        // The body carries fixed typeId and typeChildId values, the user id, the first community
        // id as sysUserId (an empty string when the user has none) and paging as strings, 10 rows
        // per page.
        org.json.JSONObject jobj = new org.json.JSONObject();
        try {
            jobj.put("typeId", "5");
            jobj.put("userId", AccountInfo.getUserInfoBean().getId());
            if (AccountInfo.getUserInfoBean().getCommunityIds()!=null&&AccountInfo.getUserInfoBean().getCommunityIds().size()>0){
                jobj.put("sysUserId",AccountInfo.getUserInfoBean().getCommunityIds().get(0));
            } else{
                jobj.put("sysUserId", "");
            }
            jobj.put("limitNum", curPage+"");
            jobj.put("limitSize", "10");
            jobj.put("typeChildId","1526303329434368");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jobj.toString());
        // The request runs on the io scheduler and results arrive on the main thread, so onNext
        // and onError may touch views directly.
        NetWorkManager.getRequestRecord().postListByQuery(NetWorkManager.getToken(), body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<VideoListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(BaseBean<VideoListBean> basebean) {
                        // Hides the loading footer and refresh spinner for both success and
                        // failure codes.
                        hideDialogLoading();
                        if (basebean.getCode().equals("200")) {
                            countItem = basebean.getData().getTotal();
                            // Page 1 replaces the list, so a pull-to-refresh drops old rows only
                            // once fresh ones have arrived; later pages append.
                            if (curPage==1){
                                listStr.clear();
                            }
                            listStr.addAll(basebean.getData().getRows());
                            adapterTab.setDataList(listStr);
                            viewBinding.empty.ok();
                            // Exact equality shows the no-more footer, e.g. 10 rows loaded of a
                            // total of 10.
                            if (countItem==listStr.size()){
                                viewBinding.layNoMore.getRoot().setVisibility(View.VISIBLE);
                            }else{
                                viewBinding.layNoMore.getRoot().setVisibility(View.GONE);
                            }
                        } else{
                            viewBinding.empty.error();
                            ToolUtil.showTip(mContext, basebean.getMessage());
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        hideDialogLoading();
                        // A failed later page rolls curPage back, so the next bottom scroll
                        // retries the same page; a failed first page shows the error state
                        // instead.
                        if (curPage > 1) {
                            curPage--;
                        } else {
                            viewBinding.empty.error();
                        }
                        if (e.getMessage() != null) {
                            ToolUtil.showTip(mContext, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取救助常识详情
     */
    private void getFeaturedDetails() {
        String comId = "";
        // The header request uses the same first community id as the list, or an empty string.
        if (AccountInfo.getUserInfoBean().getCommunityIds()!=null&&AccountInfo.getUserInfoBean().getCommunityIds().size()>0){
            comId = AccountInfo.getUserInfoBean().getCommunityIds().get(0).toString();
        } else{
            comId = "";
        }
        Call<String> stringCall = NetWorkManager.getRequest().postListByDateils(NetWorkManager.getToken(),"5",AccountInfo.getUserInfoBean().getId(),
                        comId,"1526303329434368");
        // Cancelling the earlier call before replacing it keeps a slower older response from
        // overwriting the header after a refresh.
        if (detailsCall != null) {
            detailsCall.cancel();
        }
        detailsCall = stringCall;
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String jsonData = response.body();
                Log.e("RetrofitLog", jsonData != null ? jsonData : "null");
                // A missing or empty body leaves the header as it was.
                if (jsonData == null || jsonData.isEmpty()) {
                    return;
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(jsonData);
                    // getString throws JSONException when code or msg is absent, and the catch
                    // below only logs it.
                    String code = json.getString("code");
                    String msg = json.getString("msg");
                    if (code.equals("200")) {
                        // data is either an array of items or a string; a string hides the header
                        // block rl1.
                        Object dataObj = json.opt("data");
                        if (dataObj instanceof JSONArray) {
                            JSONArray dataArray = (JSONArray) dataObj;
                            if (dataArray.length() == 0) {
                                return;
                            }
                            // Only entries whose id matches the requested child id fill the
                            // header, and each match rewrites it in turn.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject data = (JSONObject) dataArray.get(i);
                                String id = data.optString("id");
                                if (id.equals("1526303329434368")) {
                                    JSONObject bbsObj = data.optJSONObject("bbs");
                                    String tittle = bbsObj.optString("tittle");
                                    viewBinding.tvName.setText(tittle);
                                    String source = bbsObj.optString("source");
                                    viewBinding.tvSource.setText("来源：" + source);
                                    String isLike = bbsObj.optString("isLike");
                                    viewBinding.tvZan.setText(isLike);
                                    // The header block becomes visible only once a matching entry
                                    // is found.
                                    viewBinding.rl1.setVisibility(View.VISIBLE);
                                    // Type "0" is an image item and "1" a video; any other type
                                    // leaves both views at their previous visibility.
                                    if (bbsObj.optString("type").equals("0")) {
                                        viewBinding.videoPlayer.setVisibility(View.GONE);
                                        viewBinding.imBg.setVisibility(View.VISIBLE);
                                        String showImg = bbsObj.optString("showImg");
                                        // An empty showImg shows the fallback background and
                                        // starts no Glide load.
                                        if (showImg == null || showImg.isEmpty()) {
                                            viewBinding.imBg.setImageResource(R.mipmap.icon_stu_bg);
                                            // This return leaves onResponse, so entries after this
                                            // one are not examined.
                                            return;
                                        }
                                        Glide.with(mContext).load(showImg).error(R.mipmap.default_error).into(viewBinding.imBg);
                                    } else if (bbsObj.optString("type").equals("1")) {
                                        // Video mode hides the image and passes the pics value to
                                        // setVideoPlayer, which starts playback.
                                        viewBinding.imBg.setVisibility(View.GONE);
                                        viewBinding.videoPlayer.setVisibility(View.VISIBLE);
                                        //播放视频
                                        setVideoPlayer(bbsObj.optString("pics"));
                                    }
                                }
                            }
                        } else if (dataObj instanceof String) {
                            viewBinding.rl1.setVisibility(View.GONE);
                        }

                    } else {
                        ToolUtil.showTip(mContext, msg);
                    }

                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                }
            }

            // A failed or cancelled header request changes nothing on screen.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });




    }

    /**
     * Adds hiding the page loading footer and stopping the pull-to-refresh spinner to the base
     * behaviour, so every response path leaves the screen idle.
     */
    @Override
    public void hideDialogLoading() {
        super.hideDialogLoading();
        viewBinding.layLoading.getRoot().setVisibility(View.GONE);
        if (viewBinding.refresh.isRefreshing())
            viewBinding.refresh.setRefreshing(false);
    }

}
