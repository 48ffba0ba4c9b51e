/*
 * Binds the activity_wait layout into nine final view fields and its LinearLayout root. Unlike the
 * layouts above that use a title include, its back button and title background are found directly
 * by id, so no nested binding is built. inflate builds the tree and hands the root to bind. bind
 * checks each id in order and constructs the binding only when every view is found; otherwise it
 * reports the first missing id in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class ActivityWaitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imBg;

  @NonNull
  public final ImageView imClose;

  @NonNull
  public final ImageView imImg;

  @NonNull
  public final LinearLayout layPopw;

  /**
   * Looked up directly rather than through a TitleWhiteBinding, so the title background is a field
   * of this class.
   */
  @NonNull
  public final RelativeLayout layTitleBg;

  /**
   * The back button is likewise a direct lookup, so the view at mIvtitle_back must be an
   * ImageView, or the assignment throws ClassCastException.
   */
  @NonNull
  public final ImageView mIvtitleBack;

  @NonNull
  public final LinearLayout mLnMineTop;

  @NonNull
  public final TextView tvRegion;

  @NonNull
  public final TextView tvTime;

  /**
   * Only stores references; bind, its sole caller, has already checked each view for null.
   */
  private ActivityWaitBinding(@NonNull LinearLayout rootView, @NonNull ImageView imBg,
      @NonNull ImageView imClose, @NonNull ImageView imImg, @NonNull LinearLayout layPopw,
      @NonNull RelativeLayout layTitleBg, @NonNull ImageView mIvtitleBack,
      @NonNull LinearLayout mLnMineTop, @NonNull TextView tvRegion, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.imBg = imBg;
    this.imClose = imClose;
    this.imImg = imImg;
    this.layPopw = layPopw;
    this.layTitleBg = layTitleBg;
    this.mIvtitleBack = mIvtitleBack;
    this.mLnMineTop = mLnMineTop;
    this.tvRegion = tvRegion;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWaitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attachment to addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWaitBinding bind(@NonNull View rootView) {
    // The first missing view breaks out; its id is reported after the block.
    int id;
    // Example: if lay_popw and tv_time are both absent, the fourth lookup fails on lay_popw, the
    // break leaves id as R.id.lay_popw, and tv_time is never searched.
    missingId: {
      id = R.id.im_bg;
      ImageView imBg = ViewBindings.findChildViewById(rootView, id);
      if (imBg == null) {
        break missingId;
      }

      id = R.id.im_close;
      ImageView imClose = ViewBindings.findChildViewById(rootView, id);
      if (imClose == null) {
        break missingId;
      }

      id = R.id.im_img;
      ImageView imImg = ViewBindings.findChildViewById(rootView, id);
      if (imImg == null) {
        break missingId;
      }

      id = R.id.lay_popw;
      LinearLayout layPopw = ViewBindings.findChildViewById(rootView, id);
      if (layPopw == null) {
        break missingId;
      }

      id = R.id.lay_title_bg;
      RelativeLayout layTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (layTitleBg == null) {
        break missingId;
      }

      id = R.id.mIvtitle_back;
      ImageView mIvtitleBack = ViewBindings.findChildViewById(rootView, id);
      if (mIvtitleBack == null) {
        break missingId;
      }

      id = R.id.mLn_mineTop;
      LinearLayout mLnMineTop = ViewBindings.findChildViewById(rootView, id);
      if (mLnMineTop == null) {
        break missingId;
      }

      id = R.id.tv_region;
      TextView tvRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvRegion == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed, and the cast requires the layout's root to be
      // a LinearLayout.
      return new ActivityWaitBinding((LinearLayout) rootView, imBg, imClose, imImg, layPopw,
          layTitleBg, mIvtitleBack, mLnMineTop, tvRegion, tvTime);
    }
    // Converts the failed id to its resource name so the message names the missing view instead of
    // giving its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
