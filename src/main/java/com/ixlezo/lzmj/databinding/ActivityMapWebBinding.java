/*
 * Gives typed access to the views of the activity_map_web layout. inflate builds the view tree
 * from that layout and hands its root to bind. bind looks up each required child by ID and, only
 * when every lookup succeeds, passes them all to the private constructor. Because bind is the only
 * path to the constructor, every public field on an instance refers to a view that was actually
 * found. The root must be a LinearLayout, and a missing child stops binding with a
 * NullPointerException naming the first ID that was not found.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class ActivityMapWebBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as LinearLayout because bind casts the
   * inflated root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imPoints;

  @NonNull
  public final LinearLayout layChushuang;

  @NonNull
  public final LinearLayout layGongyi;

  @NonNull
  public final LinearLayout layJilu;

  @NonNull
  public final LinearLayout layMap;

  @NonNull
  public final LinearLayout laySetting;

  @NonNull
  public final LinearLayout layShenghuo;

  @NonNull
  public final LinearLayout laySos;

  @NonNull
  public final LinearLayout layTitleBg;

  @NonNull
  public final LinearLayout mLnMineTop;

  @NonNull
  public final TextView tvAED;

  @NonNull
  public final TextView tvCommonSense;

  @NonNull
  public final TextView tvIcon;

  @NonNull
  public final WebView webView;

  private ActivityMapWebBinding(@NonNull LinearLayout rootView, @NonNull ImageView imPoints,
      @NonNull LinearLayout layChushuang, @NonNull LinearLayout layGongyi,
      @NonNull LinearLayout layJilu, @NonNull LinearLayout layMap, @NonNull LinearLayout laySetting,
      @NonNull LinearLayout layShenghuo, @NonNull LinearLayout laySos,
      @NonNull LinearLayout layTitleBg, @NonNull LinearLayout mLnMineTop,
      @NonNull TextView tvAED, @NonNull TextView tvCommonSense, @NonNull TextView tvIcon,
      @NonNull WebView webView) {
    // Only stores references; the null checks that back the @NonNull annotations have already been
    // done in bind.
    this.rootView = rootView;
    this.imPoints = imPoints;
    this.layChushuang = layChushuang;
    this.layGongyi = layGongyi;
    this.layJilu = layJilu;
    this.layMap = layMap;
    this.laySetting = laySetting;
    this.layShenghuo = layShenghuo;
    this.laySos = laySos;
    this.layTitleBg = layTitleBg;
    this.mLnMineTop = mLnMineTop;
    this.tvAED = tvAED;
    this.tvCommonSense = tvCommonSense;
    this.tvIcon = tvIcon;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached, so
    // the caller must attach getRoot() itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than the parent;
    // the parent still supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_map_web, parent, false);
    // If attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapWebBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a lookup fails it still holds the ID that was being
    // searched for.
    int id;
    // The first null result breaks out of this labeled block and skips every later lookup.
    // Example: if lay_gongyi is absent, im_points and lay_chushuang are found, id becomes
    // R.id.lay_gongyi, the break at that check leaves the block, and the message names lay_gongyi.
    missingId: {
      id = R.id.im_points;
      ImageView imPoints = ViewBindings.findChildViewById(rootView, id);
      if (imPoints == null) {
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

      id = R.id.lay_title_bg;
      LinearLayout layTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (layTitleBg == null) {
        break missingId;
      }

      id = R.id.mLn_mineTop;
      LinearLayout mLnMineTop = ViewBindings.findChildViewById(rootView, id);
      if (mLnMineTop == null) {
        break missingId;
      }

      id = R.id.tv_AED;
      TextView tvAED = ViewBindings.findChildViewById(rootView, id);
      if (tvAED == null) {
        break missingId;
      }

      id = R.id.tv_commonSense;
      TextView tvCommonSense = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonSense == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      TextView tvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; if the layout root is not a
      // LinearLayout, the cast throws a ClassCastException here instead of the missing-view
      // exception.
      return new ActivityMapWebBinding((LinearLayout) rootView, imPoints, layChushuang, layGongyi,
          layJilu, layMap, laySetting, layShenghuo, laySos, layTitleBg, mLnMineTop, tvAED,
          tvCommonSense, tvIcon, webView);
    }
    // Reached only through a break; the numeric ID is turned into its full resource name so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
