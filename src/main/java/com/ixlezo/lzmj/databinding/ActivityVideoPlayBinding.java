/*
 * Binds the activity_video_play layout into final fields: a title include, a
 * StandardGSYVideoPlayer, a WebView, and several image, text and layout views. inflate builds the
 * tree and passes its root to bind. bind resolves eight child ids in order, wraps the mTitle
 * include in a TitleWhiteBinding, and constructs the binding only when every view was found. The
 * first missing id ends the search and is reported by name in a NullPointerException.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ixlezo.lzmj.R;

public final class ActivityVideoPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imBg;

  @NonNull
  public final LinearLayout mLnMineTop;

  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTime;

  /**
   * Typed as the player library's view class, so the view at video_player must be a
   * StandardGSYVideoPlayer or a subclass; any other type fails with ClassCastException when the
   * lookup result is assigned.
   */
  @NonNull
  public final StandardGSYVideoPlayer videoPlayer;

  @NonNull
  public final WebView webview;

  private ActivityVideoPlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView imBg,
      @NonNull LinearLayout mLnMineTop, @NonNull TitleWhiteBinding mTitle,
      @NonNull RelativeLayout rl1, @NonNull TextView tvSource, @NonNull TextView tvTime,
      @NonNull StandardGSYVideoPlayer videoPlayer, @NonNull WebView webview) {
    this.rootView = rootView;
    this.imBg = imBg;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.rl1 = rl1;
    this.tvSource = tvSource;
    this.tvTime = tvTime;
    this.videoPlayer = videoPlayer;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.activity_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayBinding bind(@NonNull View rootView) {
    // The first missing view breaks out; its id is reported after the block.
    int id;
    // Example: if only tv_time is missing, the five earlier lookups succeed, the break leaves id
    // as R.id.tv_time, and video_player and webview are never searched.
    missingId: {
      id = R.id.im_bg;
      ImageView imBg = ViewBindings.findChildViewById(rootView, id);
      if (imBg == null) {
        break missingId;
      }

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
      // Runs before the later checks, so it is called even if rl_1 or a view after it is absent.
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.rl_1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.video_player;
      StandardGSYVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The only path that returns; the cast requires the layout's root to be a LinearLayout.
      return new ActivityVideoPlayBinding((LinearLayout) rootView, imBg, mLnMineTop,
          binding_mTitle, rl1, tvSource, tvTime, videoPlayer, webview);
    }
    // getResourceName gives the id in package:type/entry form, which makes the exception message
    // readable without looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
