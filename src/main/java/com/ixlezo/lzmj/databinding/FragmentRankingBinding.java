/*
 * Holds typed references to every view of the fragment_ranking layout: a video player, a rounded
 * head image, a background image, six text fields, a list inside a scroll container and three
 * included sub-layouts. inflate creates the tree without attaching it and passes the root to bind.
 * bind resolves all sixteen children by ID in field order and wraps the included layouts in their
 * own bindings. The constructor runs only once every lookup has succeeded, so each public field is
 * non-null for the life of the instance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.EmptyView;

public final class FragmentRankingBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyView empty;

  @NonNull
  public final ImageView imBg;

  @NonNull
  public final RoundedImageView ivHeadImg;

  /**
   * Wrapper around the included loading layout, created by LayoutLoadingBinding.bind from the view
   * found under lay_loading.
   */
  @NonNull
  public final LayoutLoadingBinding layLoading;

  @NonNull
  public final LayoutNoMoreBinding layNoMore;

  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final NestedScrollView scrollLayout;

  @NonNull
  public final TextView tvCraftsman;

  @NonNull
  public final TextView tvFund;

  @NonNull
  public final TextView tvIssue;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvZan;

  /**
   * Player widget from the GSYVideoPlayer library, found like any other child; this class only
   * holds the reference and configures nothing on it.
   */
  @NonNull
  public final StandardGSYVideoPlayer videoPlayer;

  private FragmentRankingBinding(@NonNull LinearLayout rootView, @NonNull EmptyView empty,
      @NonNull ImageView imBg, @NonNull RoundedImageView ivHeadImg,
      @NonNull LayoutLoadingBinding layLoading, @NonNull LayoutNoMoreBinding layNoMore,
      @NonNull TitleWhiteBinding mTitle, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rl1, @NonNull NestedScrollView scrollLayout,
      @NonNull TextView tvCraftsman, @NonNull TextView tvFund, @NonNull TextView tvIssue,
      @NonNull TextView tvName, @NonNull TextView tvSource, @NonNull TextView tvZan,
      @NonNull StandardGSYVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.empty = empty;
    this.imBg = imBg;
    this.ivHeadImg = ivHeadImg;
    this.layLoading = layLoading;
    this.layNoMore = layNoMore;
    this.mTitle = mTitle;
    this.recyclerView = recyclerView;
    this.rl1 = rl1;
    this.scrollLayout = scrollLayout;
    this.tvCraftsman = tvCraftsman;
    this.tvFund = tvFund;
    this.tvIssue = tvIssue;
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

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the tree itself; when attachToParent is true, parent must be
   * non-null because addView is then called on it directly.
   */
  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentRankingBinding bind(@NonNull View rootView) {
    // If any of the sixteen lookups returns null, control breaks out with id still set to that
    // lookup's ID. For example, a layout without tv_fund passes the first ten checks (empty
    // through tv_Craftsman), stops at the eleventh and reports tv_fund.
    int id;
    missingId: {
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

      id = R.id.iv_head_img;
      RoundedImageView ivHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadImg == null) {
        break missingId;
      }

      id = R.id.lay_loading;
      View layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_layLoading = LayoutLoadingBinding.bind(layLoading);

      id = R.id.lay_no_more;
      View layNoMore = ViewBindings.findChildViewById(rootView, id);
      if (layNoMore == null) {
        break missingId;
      }
      LayoutNoMoreBinding binding_layNoMore = LayoutNoMoreBinding.bind(layNoMore);

      id = R.id.mTitle;
      // Looked up as a plain View because only the include's root is needed; it is then handed to
      // TitleWhiteBinding.bind to build the typed wrapper.
      View mTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.tv_Craftsman;
      TextView tvCraftsman = ViewBindings.findChildViewById(rootView, id);
      if (tvCraftsman == null) {
        break missingId;
      }

      id = R.id.tv_fund;
      TextView tvFund = ViewBindings.findChildViewById(rootView, id);
      if (tvFund == null) {
        break missingId;
      }

      id = R.id.tv_issue;
      TextView tvIssue = ViewBindings.findChildViewById(rootView, id);
      if (tvIssue == null) {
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
      StandardGSYVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException
      // here even after all lookups succeeded.
      return new FragmentRankingBinding((LinearLayout) rootView, empty, imBg, ivHeadImg,
          binding_layLoading, binding_layNoMore, binding_mTitle, recyclerView, rl1, scrollLayout,
          tvCraftsman, tvFund, tvIssue, tvName, tvSource, tvZan, videoPlayer);
    }
    // Converts the ID left in id into its resource name, so the exception message identifies the
    // missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
