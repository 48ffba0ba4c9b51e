/*
 * Binds the activity_honor layout to typed fields. inflate builds the tree and passes its root to
 * bind, which finds 14 required child views by id in a fixed order and hands them with the
 * LinearLayout root to the private constructor. Because only bind creates instances, every field
 * of a returned binding is non-null. The first missing id stops binding with a
 * NullPointerException that names it.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class ActivityHonorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imJilu;

  @NonNull
  public final ImageView imJl;

  @NonNull
  public final ImageView imPh;

  @NonNull
  public final ImageView imRy;

  @NonNull
  public final LinearLayout layChushuang;

  @NonNull
  public final LinearLayout layGongyi;

  @NonNull
  public final LinearLayout layJilu;

  @NonNull
  public final LinearLayout layMap;

  /**
   * The only FrameLayout in this binding; its lookup in bind expects that class, or a subclass of
   * it, under id mFl_main.
   */
  @NonNull
  public final FrameLayout mFlMain;

  @NonNull
  public final LinearLayout mLnMineTop;

  @NonNull
  public final TextView tvJilu;

  @NonNull
  public final TextView tvJl;

  @NonNull
  public final TextView tvPh;

  @NonNull
  public final TextView tvRy;

  /**
   * Private so that instances come only from bind, after every argument has passed its null check.
   */
  private ActivityHonorBinding(@NonNull LinearLayout rootView, @NonNull ImageView imJilu,
      @NonNull ImageView imJl, @NonNull ImageView imPh, @NonNull ImageView imRy,
      @NonNull LinearLayout layChushuang, @NonNull LinearLayout layGongyi,
      @NonNull LinearLayout layJilu, @NonNull LinearLayout layMap, @NonNull FrameLayout mFlMain,
      @NonNull LinearLayout mLnMineTop, @NonNull TextView tvJilu, @NonNull TextView tvJl,
      @NonNull TextView tvPh, @NonNull TextView tvRy) {
    this.rootView = rootView;
    this.imJilu = imJilu;
    this.imJl = imJl;
    this.imPh = imPh;
    this.imRy = imRy;
    this.layChushuang = layChushuang;
    this.layGongyi = layGongyi;
    this.layJilu = layJilu;
    this.layMap = layMap;
    this.mFlMain = mFlMain;
    this.mLnMineTop = mLnMineTop;
    this.tvJilu = tvJilu;
    this.tvJl = tvJl;
    this.tvPh = tvPh;
    this.tvRy = tvRy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params until the caller places
   * it.
   */
  @NonNull
  public static ActivityHonorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHonorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent is used only to create layout params;
    // attaching happens below.
    View root = inflater.inflate(R.layout.activity_honor, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHonorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so on a break it holds exactly the id that returned
    // null, and the order of these steps decides which view is reported when more than one is
    // missing.
    missingId: {
      // The generic lookup also checks the found view's class on assignment; a view of another
      // type with this id gives ClassCastException, not the missing-view message.
      id = R.id.im_jilu;
      ImageView imJilu = ViewBindings.findChildViewById(rootView, id);
      if (imJilu == null) {
        break missingId;
      }

      id = R.id.im_jl;
      ImageView imJl = ViewBindings.findChildViewById(rootView, id);
      if (imJl == null) {
        break missingId;
      }

      id = R.id.im_ph;
      ImageView imPh = ViewBindings.findChildViewById(rootView, id);
      if (imPh == null) {
        break missingId;
      }

      id = R.id.im_ry;
      ImageView imRy = ViewBindings.findChildViewById(rootView, id);
      if (imRy == null) {
        break missingId;
      }

      id = R.id.lay_chushuang;
      LinearLayout layChushuang = ViewBindings.findChildViewById(rootView, id);
      if (layChushuang == null) {
        break missingId;
      }

      id = R.id.lay_gongyi;
      LinearLayout layGongyi = ViewBindings.findChildViewById(rootView, id);
      if (layGongyi == null) {
        break missingId;
      }

      id = R.id.lay_jilu;
      LinearLayout layJilu = ViewBindings.findChildViewById(rootView, id);
      if (layJilu == null) {
        break missingId;
      }

      id = R.id.lay_map;
      LinearLayout layMap = ViewBindings.findChildViewById(rootView, id);
      if (layMap == null) {
        break missingId;
      }

      id = R.id.mFl_main;
      FrameLayout mFlMain = ViewBindings.findChildViewById(rootView, id);
      if (mFlMain == null) {
        break missingId;
      }

      id = R.id.mLn_mineTop;
      LinearLayout mLnMineTop = ViewBindings.findChildViewById(rootView, id);
      if (mLnMineTop == null) {
        break missingId;
      }

      id = R.id.tv_jilu;
      TextView tvJilu = ViewBindings.findChildViewById(rootView, id);
      if (tvJilu == null) {
        break missingId;
      }

      id = R.id.tv_jl;
      TextView tvJl = ViewBindings.findChildViewById(rootView, id);
      if (tvJl == null) {
        break missingId;
      }

      id = R.id.tv_ph;
      TextView tvPh = ViewBindings.findChildViewById(rootView, id);
      if (tvPh == null) {
        break missingId;
      }

      id = R.id.tv_ry;
      TextView tvRy = ViewBindings.findChildViewById(rootView, id);
      if (tvRy == null) {
        break missingId;
      }

      // Reached only when all 14 lookups passed; the LinearLayout cast is the last check and fails
      // with ClassCastException for a root of another class.
      return new ActivityHonorBinding((LinearLayout) rootView, imJilu, imJl, imPh, imRy,
          layChushuang, layGongyi, layJilu, layMap, mFlMain, mLnMineTop, tvJilu, tvJl, tvPh, tvRy);
    }
    // For example, if tv_ph is the only id absent, every lookup through tv_jl passes, id is left
    // as R.id.tv_ph, and the message ends in id/tv_ph.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
