/*
 * Binds the common sense video screen. It holds a video player, a swipe-to-refresh list inside a
 * nested scroll view, text labels for name, source and zan, a background image, an empty-state
 * view and three included sections. bind looks up fourteen ids in a fixed order and turns the
 * loading, no-more and title sections into their own bindings as they are found. It builds the
 * binding from all of them, and the first missing id stops the process with an exception.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.EmptyView;

/**
 * All fourteen public fields are final and filled only by bind, so code holding a binding never
 * needs to null-check them.
 */
public final class ActivityCommonSenseVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * empty is an EmptyView from the app's utils package, found by id like any other child.
   */
  @NonNull
  public final EmptyView empty;

  @NonNull
  public final ImageView imBg;

  /**
   * layLoading and layNoMore are nested bindings; to reach their inner views, go through these
   * objects instead of searching the root again.
   */
  @NonNull
  public final LayoutLoadingBinding layLoading;

  @NonNull
  public final LayoutNoMoreBinding layNoMore;

  @NonNull
  public final LinearLayout mLnMineTop;

  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final NestedScrollView scrollLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvZan;

  @NonNull
  public final StandardGSYVideoPlayer videoPlayer;

  /**
   * The parameter order mirrors the order used in bind's return statement; the four TextView-typed
   * parameters in a row would accept a swap without a compile error.
   */
  private ActivityCommonSenseVideoBinding(@NonNull LinearLayout rootView, @NonNull EmptyView empty,
      @NonNull ImageView imBg, @NonNull LayoutLoadingBinding layLoading,
      @NonNull LayoutNoMoreBinding layNoMore, @NonNull LinearLayout mLnMineTop,
      @NonNull TitleWhiteBinding mTitle, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refresh, @NonNull RelativeLayout rl1,
      @NonNull NestedScrollView scrollLayout, @NonNull TextView tvName, @NonNull TextView tvSource,
      @NonNull TextView tvZan, @NonNull StandardGSYVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.empty = empty;
    this.imBg = imBg;
    this.layLoading = layLoading;
    this.layNoMore = layNoMore;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.rl1 = rl1;
    this.scrollLayout = scrollLayout;
    this.tvName = tvName;
    this.tvSource = tvSource;
    this.tvZan = tvZan;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonSenseVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonSenseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached every time; whether it joins parent depends only on
    // attachToParent below.
    View root = inflater.inflate(R.layout.activity_common_sense_video, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonSenseVideoBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The checks run in alphabetical order of id. If both im_bg and video_player are missing,
      // the message names im_bg, because the block is left at the first failure.
      id = R.id.empty;
      EmptyView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.im_bg;
      ImageView imBg = ViewBindings.findChildViewById(rootView, id);
      if (imBg == null) {
        break missingId;
      }

      id = R.id.lay_loading;
      View layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
        break missingId;
      }
      // The nested binding is created right away, so a failure inside LayoutLoadingBinding.bind
      // surfaces before any later id is checked.
      LayoutLoadingBinding binding_layLoading = LayoutLoadingBinding.bind(layLoading);

      id = R.id.lay_no_more;
      View layNoMore = ViewBindings.findChildViewById(rootView, id);
      if (layNoMore == null) {
        break missingId;
      }
      // The same applies here: LayoutNoMoreBinding.bind runs before mLn_mineTop, mTitle and the
      // rest are looked up.
      LayoutNoMoreBinding binding_layNoMore = LayoutNoMoreBinding.bind(layNoMore);

      id = R.id.mLn_mineTop;
      LinearLayout mLnMineTop = ViewBindings.findChildViewById(rootView, id);
      if (mLnMineTop == null) {
        break missingId;
      }

      id = R.id.mTitle;
      View mTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }
      // This is the third nested conversion; the raw mTitle view is not stored.
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.rl_1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      NestedScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_zan;
      TextView tvZan = ViewBindings.findChildViewById(rootView, id);
      if (tvZan == null) {
        break missingId;
      }

      id = R.id.video_player;
      // The player is looked up as a StandardGSYVideoPlayer, so a view with this id must be of
      // that type or a subclass.
      StandardGSYVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // This line is reached only after all fourteen lookups succeed. The cast requires the layout
      // root to be a LinearLayout, otherwise it throws ClassCastException.
      return new ActivityCommonSenseVideoBinding((LinearLayout) rootView, empty, imBg,
          binding_layLoading, binding_layNoMore, mLnMineTop, binding_mTitle, recyclerView, refresh,
          rl1, scrollLayout, tvName, tvSource, tvZan, videoPlayer);
    }
    // id holds the id whose lookup failed last, which is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
