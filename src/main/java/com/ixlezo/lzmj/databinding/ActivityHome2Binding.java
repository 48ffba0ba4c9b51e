/*
 * Holds typed references to the views of the activity_home2 layout so callers reach them without
 * repeated lookups. Either inflate overload builds the view tree and hands its root to bind. bind
 * finds 33 required child views by id in a fixed order and passes them, with the root, to the
 * private constructor, which stores each in a final field. An instance exists only when every
 * lookup succeeds, so no field is ever null, and the first id that cannot be found stops binding
 * with a NullPointerException that names it.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.SlideUnlockView;

public final class ActivityHome2Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows ViewBinding's View return type to
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imGif;

  @NonNull
  public final ImageView imImg;

  @NonNull
  public final ImageView imOnLine;

  @NonNull
  public final ImageView imPoints;

  @NonNull
  public final ImageView imSuo;

  @NonNull
  public final LinearLayout lay2;

  @NonNull
  public final LinearLayout layAed;

  @NonNull
  public final LinearLayout layBox;

  @NonNull
  public final LinearLayout layChushuang;

  @NonNull
  public final LinearLayout layDaka;

  @NonNull
  public final LinearLayout layGongyi;

  @NonNull
  public final LinearLayout layJilu;

  @NonNull
  public final LinearLayout layJlb;

  @NonNull
  public final LinearLayout layMap;

  @NonNull
  public final LinearLayout laySetting;

  @NonNull
  public final LinearLayout layShenghuo;

  @NonNull
  public final LinearLayout laySos;

  @NonNull
  public final LinearLayout laySp;

  @NonNull
  public final RelativeLayout layTitleBg;

  @NonNull
  public final LinearLayout mLnMineTop;

  /**
   * Typed as the app's own SlideUnlockView, so the layout element with id slideUnlock must be that
   * class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final SlideUnlockView slideUnlock;

  @NonNull
  public final TextView tvAed;

  @NonNull
  public final TextView tvOnLine;

  @NonNull
  public final TextView tvQiangwang;

  @NonNull
  public final TextView tvShouhu;

  @NonNull
  public final TextView tvShuimian;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStartText;

  @NonNull
  public final TextView tvSuo;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvTieshen;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ViewFlipper vfTip;

  /**
   * Private so that bind is the only way to build an instance, which is what guarantees every
   * reference passed in has already been null-checked.
   */
  private ActivityHome2Binding(@NonNull LinearLayout rootView, @NonNull ImageView imGif,
      @NonNull ImageView imImg, @NonNull ImageView imOnLine, @NonNull ImageView imPoints,
      @NonNull ImageView imSuo, @NonNull LinearLayout lay2, @NonNull LinearLayout layAed,
      @NonNull LinearLayout layBox, @NonNull LinearLayout layChushuang,
      @NonNull LinearLayout layDaka, @NonNull LinearLayout layGongyi,
      @NonNull LinearLayout layJilu, @NonNull LinearLayout layJlb, @NonNull LinearLayout layMap,
      @NonNull LinearLayout laySetting, @NonNull LinearLayout layShenghuo,
      @NonNull LinearLayout laySos, @NonNull LinearLayout laySp,
      @NonNull RelativeLayout layTitleBg, @NonNull LinearLayout mLnMineTop,
      @NonNull SlideUnlockView slideUnlock, @NonNull TextView tvAed, @NonNull TextView tvOnLine,
      @NonNull TextView tvQiangwang, @NonNull TextView tvShouhu, @NonNull TextView tvShuimian,
      @NonNull TextView tvStart, @NonNull TextView tvStartText, @NonNull TextView tvSuo,
      @NonNull TextView tvText1, @NonNull TextView tvTieshen, @NonNull TextView tvTime,
      @NonNull ViewFlipper vfTip) {
    this.rootView = rootView;
    this.imGif = imGif;
    this.imImg = imImg;
    this.imOnLine = imOnLine;
    this.imPoints = imPoints;
    this.imSuo = imSuo;
    this.lay2 = lay2;
    this.layAed = layAed;
    this.layBox = layBox;
    this.layChushuang = layChushuang;
    this.layDaka = layDaka;
    this.layGongyi = layGongyi;
    this.layJilu = layJilu;
    this.layJlb = layJlb;
    this.layMap = layMap;
    this.laySetting = laySetting;
    this.layShenghuo = layShenghuo;
    this.laySos = laySos;
    this.laySp = laySp;
    this.layTitleBg = layTitleBg;
    this.mLnMineTop = mLnMineTop;
    this.slideUnlock = slideUnlock;
    this.tvAed = tvAed;
    this.tvOnLine = tvOnLine;
    this.tvQiangwang = tvQiangwang;
    this.tvShouhu = tvShouhu;
    this.tvShuimian = tvShuimian;
    this.tvStart = tvStart;
    this.tvStartText = tvStartText;
    this.tvSuo = tvSuo;
    this.tvText1 = tvText1;
    this.tvTieshen = tvTieshen;
    this.tvTime = tvTime;
    this.vfTip = vfTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent: the root gets no layout params from a
   * container, and the caller must place it, for example with setContentView(getRoot()).
   */
  @NonNull
  public static ActivityHome2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given but attachToParent is false, the inflater still uses parent to create
   * layout params for the root, so the root can be added to a container of that type later.
   */
  @NonNull
  public static ActivityHome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so attaching happens only through the explicit
    // addView below and the inflater's return value is always the layout's own root, never the
    // parent.
    View root = inflater.inflate(R.layout.activity_home2, parent, false);
    // A caller that passes true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required view is missing the exception leaves the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated tree; rootView must be the root of activity_home2 or
   * a view of the same shape, and it must be a LinearLayout.
   */
  @NonNull
  public static ActivityHome2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The success path returns from inside the block, so control reaches the lines after it only
    // through a break, with id still set to the lookup that returned null.
    missingId: {
      id = R.id.im_gif;
      // findChildViewById is generic, so the assignment also checks the found view's class; a view
      // of another type with this id raises ClassCastException here rather than the missing-view
      // error.
      ImageView imGif = ViewBindings.findChildViewById(rootView, id);
      if (imGif == null) {
        break missingId;
      }

      id = R.id.im_img;
      ImageView imImg = ViewBindings.findChildViewById(rootView, id);
      if (imImg == null) {
        break missingId;
      }

      id = R.id.im_onLine;
      ImageView imOnLine = ViewBindings.findChildViewById(rootView, id);
      if (imOnLine == null) {
        break missingId;
      }

      id = R.id.im_points;
      ImageView imPoints = ViewBindings.findChildViewById(rootView, id);
      if (imPoints == null) {
        break missingId;
      }

      id = R.id.im_suo;
      ImageView imSuo = ViewBindings.findChildViewById(rootView, id);
      if (imSuo == null) {
        break missingId;
      }

      id = R.id.lay_2;
      LinearLayout lay2 = ViewBindings.findChildViewById(rootView, id);
      if (lay2 == null) {
        break missingId;
      }

      id = R.id.lay_aed;
      LinearLayout layAed = ViewBindings.findChildViewById(rootView, id);
      if (layAed == null) {
        break missingId;
      }

      id = R.id.lay_box;
      LinearLayout layBox = ViewBindings.findChildViewById(rootView, id);
      if (layBox == null) {
        break missingId;
      }

      id = R.id.lay_chushuang;
      LinearLayout layChushuang = ViewBindings.findChildViewById(rootView, id);
      if (layChushuang == null) {
        break missingId;
      }

      id = R.id.lay_daka;
      LinearLayout layDaka = ViewBindings.findChildViewById(rootView, id);
      if (layDaka == null) {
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

      id = R.id.lay_jlb;
      LinearLayout layJlb = ViewBindings.findChildViewById(rootView, id);
      if (layJlb == null) {
        break missingId;
      }

      id = R.id.lay_map;
      LinearLayout layMap = ViewBindings.findChildViewById(rootView, id);
      if (layMap == null) {
        break missingId;
      }

      id = R.id.lay_setting;
      LinearLayout laySetting = ViewBindings.findChildViewById(rootView, id);
      if (laySetting == null) {
        break missingId;
      }

      id = R.id.lay_shenghuo;
      LinearLayout layShenghuo = ViewBindings.findChildViewById(rootView, id);
      if (layShenghuo == null) {
        break missingId;
      }

      id = R.id.lay_sos;
      LinearLayout laySos = ViewBindings.findChildViewById(rootView, id);
      if (laySos == null) {
        break missingId;
      }

      id = R.id.lay_sp;
      LinearLayout laySp = ViewBindings.findChildViewById(rootView, id);
      if (laySp == null) {
        break missingId;
      }

      id = R.id.lay_title_bg;
      RelativeLayout layTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (layTitleBg == null) {
        break missingId;
      }

      id = R.id.mLn_mineTop;
      LinearLayout mLnMineTop = ViewBindings.findChildViewById(rootView, id);
      if (mLnMineTop == null) {
        break missingId;
      }

      // Each id is stored in id before its lookup; reordering these steps changes which missing
      // view is reported when several are absent.
      id = R.id.slideUnlock;
      SlideUnlockView slideUnlock = ViewBindings.findChildViewById(rootView, id);
      if (slideUnlock == null) {
        break missingId;
      }

      id = R.id.tv_aed;
      TextView tvAed = ViewBindings.findChildViewById(rootView, id);
      if (tvAed == null) {
        break missingId;
      }

      id = R.id.tv_onLine;
      TextView tvOnLine = ViewBindings.findChildViewById(rootView, id);
      if (tvOnLine == null) {
        break missingId;
      }

      id = R.id.tv_qiangwang;
      TextView tvQiangwang = ViewBindings.findChildViewById(rootView, id);
      if (tvQiangwang == null) {
        break missingId;
      }

      id = R.id.tv_shouhu;
      TextView tvShouhu = ViewBindings.findChildViewById(rootView, id);
      if (tvShouhu == null) {
        break missingId;
      }

      id = R.id.tv_shuimian;
      TextView tvShuimian = ViewBindings.findChildViewById(rootView, id);
      if (tvShuimian == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_startText;
      TextView tvStartText = ViewBindings.findChildViewById(rootView, id);
      if (tvStartText == null) {
        break missingId;
      }

      id = R.id.tv_suo;
      TextView tvSuo = ViewBindings.findChildViewById(rootView, id);
      if (tvSuo == null) {
        break missingId;
      }

      id = R.id.tv_text1;
      TextView tvText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvText1 == null) {
        break missingId;
      }

      id = R.id.tv_tieshen;
      TextView tvTieshen = ViewBindings.findChildViewById(rootView, id);
      if (tvTieshen == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Last lookup; if it passes, all 33 views are present and the constructor call below cannot
      // receive a null.
      id = R.id.vf_tip;
      ViewFlipper vfTip = ViewBindings.findChildViewById(rootView, id);
      if (vfTip == null) {
        break missingId;
      }

      // The cast runs only after every lookup has passed, so a root of the wrong class fails with
      // ClassCastException instead of a missing-view message.
      return new ActivityHome2Binding((LinearLayout) rootView, imGif, imImg, imOnLine, imPoints,
          imSuo, lay2, layAed, layBox, layChushuang, layDaka, layGongyi, layJilu, layJlb, layMap,
          laySetting, layShenghuo, laySos, laySp, layTitleBg, mLnMineTop, slideUnlock, tvAed,
          tvOnLine, tvQiangwang, tvShouhu, tvShuimian, tvStart, tvStartText, tvSuo, tvText1,
          tvTieshen, tvTime, vfTip);
    }
    // getResourceName turns the numeric id back into its full name. For example, if only tv_time
    // is absent, every lookup up to tv_tieshen passes, id is left as R.id.tv_time, and the message
    // ends in id/tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to recover from a layout without a required view must catch
    // NullPointerException, not a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
