/*
 * Binds the views of the activity_map layout. Thirty-eight required children of several widget
 * types are looked up by id and kept with the LinearLayout root in public final fields: image
 * views, nested layouts, text views, a ViewFlipper and a WebView. Control runs from either inflate
 * overload into bind, which checks each id in turn. It then either builds the object through the
 * private constructor or throws a NullPointerException naming the first id not found. Once built,
 * the binding holds no other state and its fields never change.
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
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlezo.lzmj.R;

public final class ActivityMapBinding implements ViewBinding {
  /**
   * This is the root handed to bind, cast to LinearLayout; getRoot returns this same instance
   * rather than a new lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imGif;

  @NonNull
  public final ImageView imOnLine;

  @NonNull
  public final ImageView imPoints;

  /**
   * ivHead, ivHeadImg and ivHeadaccept are RoundedImageView from the makeramen library rather than
   * plain ImageView, so code holding them as locals must use that type.
   */
  @NonNull
  public final RoundedImageView ivHead;

  @NonNull
  public final RoundedImageView ivHeadImg;

  @NonNull
  public final RoundedImageView ivHeadaccept;

  @NonNull
  public final LinearLayout lay2;

  @NonNull
  public final LinearLayout layAnswe;

  @NonNull
  public final LinearLayout layAnsweTip;

  @NonNull
  public final LinearLayout layChushuang;

  @NonNull
  public final LinearLayout layDialog;

  @NonNull
  public final LinearLayout layGongyi;

  @NonNull
  public final LinearLayout layJilu;

  @NonNull
  public final LinearLayout layMap;

  @NonNull
  public final LinearLayout layPhone;

  @NonNull
  public final LinearLayout layPhoneaccept;

  @NonNull
  public final LinearLayout layQiuzhu;

  @NonNull
  public final LinearLayout laySetting;

  @NonNull
  public final LinearLayout layShenghuo;

  @NonNull
  public final LinearLayout laySos;

  /**
   * This is the only RelativeLayout among the fields; every other layout container here is a
   * LinearLayout.
   */
  @NonNull
  public final RelativeLayout layTitleBg;

  @NonNull
  public final LinearLayout layoutAnsweaccept;

  @NonNull
  public final LinearLayout layoutAnswebottom;

  @NonNull
  public final LinearLayout mLnMineTop;

  /**
   * tvAED, tvCommonSense and tvIcon are typed LinearLayout and tvClosetip is an ImageView. Only
   * the remaining tv fields are TextView and accept setText.
   */
  @NonNull
  public final LinearLayout tvAED;

  @NonNull
  public final ImageView tvClosetip;

  @NonNull
  public final LinearLayout tvCommonSense;

  @NonNull
  public final TextView tvGuanbi;

  @NonNull
  public final LinearLayout tvIcon;

  @NonNull
  public final TextView tvKm;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOnLine;

  @NonNull
  public final TextView tvOver;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneaccept;

  @NonNull
  public final TextView tvQiangwang;

  /**
   * A ViewFlipper shows one child at a time. This binding sets neither which child is shown nor
   * how it advances; that is left to the layout or to callers.
   */
  @NonNull
  public final ViewFlipper vfTip;

  /**
   * This field is held like every other one: the binding loads no page into the WebView and
   * changes none of its settings.
   */
  @NonNull
  public final WebView webView;

  /**
   * The constructor takes the root first, then the thirty-eight views in the same order as the
   * fields and as the lookups in bind. Many parameters share a type, so a swapped argument would
   * still compile and wire the wrong view to a field.
   */
  private ActivityMapBinding(@NonNull LinearLayout rootView, @NonNull ImageView imGif,
      @NonNull ImageView imOnLine, @NonNull ImageView imPoints, @NonNull RoundedImageView ivHead,
      @NonNull RoundedImageView ivHeadImg, @NonNull RoundedImageView ivHeadaccept,
      @NonNull LinearLayout lay2, @NonNull LinearLayout layAnswe, @NonNull LinearLayout layAnsweTip,
      @NonNull LinearLayout layChushuang, @NonNull LinearLayout layDialog,
      @NonNull LinearLayout layGongyi, @NonNull LinearLayout layJilu, @NonNull LinearLayout layMap,
      @NonNull LinearLayout layPhone, @NonNull LinearLayout layPhoneaccept,
      @NonNull LinearLayout layQiuzhu, @NonNull LinearLayout laySetting,
      @NonNull LinearLayout layShenghuo, @NonNull LinearLayout laySos,
      @NonNull RelativeLayout layTitleBg, @NonNull LinearLayout layoutAnsweaccept,
      @NonNull LinearLayout layoutAnswebottom, @NonNull LinearLayout mLnMineTop,
      @NonNull LinearLayout tvAED, @NonNull ImageView tvClosetip,
      @NonNull LinearLayout tvCommonSense, @NonNull TextView tvGuanbi, @NonNull LinearLayout tvIcon,
      @NonNull TextView tvKm, @NonNull TextView tvName, @NonNull TextView tvOnLine,
      @NonNull TextView tvOver, @NonNull TextView tvPhone, @NonNull TextView tvPhoneaccept,
      @NonNull TextView tvQiangwang, @NonNull ViewFlipper vfTip, @NonNull WebView webView) {
    // These are plain field copies, with no null check repeated, because bind calls this
    // constructor only after every lookup has returned a view.
    this.rootView = rootView;
    this.imGif = imGif;
    this.imOnLine = imOnLine;
    this.imPoints = imPoints;
    this.ivHead = ivHead;
    this.ivHeadImg = ivHeadImg;
    this.ivHeadaccept = ivHeadaccept;
    this.lay2 = lay2;
    this.layAnswe = layAnswe;
    this.layAnsweTip = layAnsweTip;
    this.layChushuang = layChushuang;
    this.layDialog = layDialog;
    this.layGongyi = layGongyi;
    this.layJilu = layJilu;
    this.layMap = layMap;
    this.layPhone = layPhone;
    this.layPhoneaccept = layPhoneaccept;
    this.layQiuzhu = layQiuzhu;
    this.laySetting = laySetting;
    this.layShenghuo = layShenghuo;
    this.laySos = laySos;
    this.layTitleBg = layTitleBg;
    this.layoutAnsweaccept = layoutAnsweaccept;
    this.layoutAnswebottom = layoutAnswebottom;
    this.mLnMineTop = mLnMineTop;
    this.tvAED = tvAED;
    this.tvClosetip = tvClosetip;
    this.tvCommonSense = tvCommonSense;
    this.tvGuanbi = tvGuanbi;
    this.tvIcon = tvIcon;
    this.tvKm = tvKm;
    this.tvName = tvName;
    this.tvOnLine = tvOnLine;
    this.tvOver = tvOver;
    this.tvPhone = tvPhone;
    this.tvPhoneaccept = tvPhoneaccept;
    this.tvQiangwang = tvQiangwang;
    this.vfTip = vfTip;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes cannot be resolved and are dropped, and the
    // returned tree is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout parameters. The branch below
    // then attaches explicitly, which throws NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block lets any of the thirty-eight checks leave with a single break. The block's
    // last statement returns, so the code after it runs only when a view is missing.
    missingId: {
      // The order of these checks decides which id is reported when several are missing, since
      // only the first failure counts. For example, if both lay_sos and webView are absent, the
      // message names lay_sos, because it is checked earlier.
      id = R.id.im_gif;
      // findChildViewById is generic, so the type of each local fixes the expected class. A view
      // of another class under this id fails with ClassCastException here rather than being
      // reported as missing.
      ImageView imGif = ViewBindings.findChildViewById(rootView, id);
      if (imGif == null) {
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

      id = R.id.iv_head;
      RoundedImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      // iv_head_img is an id name the login binding also uses. R.id holds one constant per name,
      // and each bind searches only the root it is given, so the two bindings do not interfere.
      id = R.id.iv_head_img;
      RoundedImageView ivHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadImg == null) {
        break missingId;
      }

      id = R.id.iv_headaccept;
      RoundedImageView ivHeadaccept = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadaccept == null) {
        break missingId;
      }

      id = R.id.lay_2;
      LinearLayout lay2 = ViewBindings.findChildViewById(rootView, id);
      if (lay2 == null) {
        break missingId;
      }

      id = R.id.lay_answe;
      LinearLayout layAnswe = ViewBindings.findChildViewById(rootView, id);
      if (layAnswe == null) {
        break missingId;
      }

      id = R.id.lay_answeTip;
      LinearLayout layAnsweTip = ViewBindings.findChildViewById(rootView, id);
      if (layAnsweTip == null) {
        break missingId;
      }

      id = R.id.lay_chushuang;
      LinearLayout layChushuang = ViewBindings.findChildViewById(rootView, id);
      if (layChushuang == null) {
        break missingId;
      }

      id = R.id.lay_dialog;
      LinearLayout layDialog = ViewBindings.findChildViewById(rootView, id);
      if (layDialog == null) {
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

      id = R.id.lay_phone;
      LinearLayout layPhone = ViewBindings.findChildViewById(rootView, id);
      if (layPhone == null) {
        break missingId;
      }

      id = R.id.lay_phoneaccept;
      LinearLayout layPhoneaccept = ViewBindings.findChildViewById(rootView, id);
      if (layPhoneaccept == null) {
        break missingId;
      }

      id = R.id.lay_qiuzhu;
      LinearLayout layQiuzhu = ViewBindings.findChildViewById(rootView, id);
      if (layQiuzhu == null) {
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
      RelativeLayout layTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (layTitleBg == null) {
        break missingId;
      }

      id = R.id.layout_answeaccept;
      LinearLayout layoutAnsweaccept = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnsweaccept == null) {
        break missingId;
      }

      id = R.id.layout_answebottom;
      LinearLayout layoutAnswebottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnswebottom == null) {
        break missingId;
      }

      id = R.id.mLn_mineTop;
      LinearLayout mLnMineTop = ViewBindings.findChildViewById(rootView, id);
      if (mLnMineTop == null) {
        break missingId;
      }

      id = R.id.tv_AED;
      LinearLayout tvAED = ViewBindings.findChildViewById(rootView, id);
      if (tvAED == null) {
        break missingId;
      }

      id = R.id.tv_closetip;
      ImageView tvClosetip = ViewBindings.findChildViewById(rootView, id);
      if (tvClosetip == null) {
        break missingId;
      }

      id = R.id.tv_commonSense;
      LinearLayout tvCommonSense = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonSense == null) {
        break missingId;
      }

      id = R.id.tv_guanbi;
      TextView tvGuanbi = ViewBindings.findChildViewById(rootView, id);
      if (tvGuanbi == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      LinearLayout tvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.tv_km;
      TextView tvKm = ViewBindings.findChildViewById(rootView, id);
      if (tvKm == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_onLine;
      TextView tvOnLine = ViewBindings.findChildViewById(rootView, id);
      if (tvOnLine == null) {
        break missingId;
      }

      id = R.id.tv_over;
      TextView tvOver = ViewBindings.findChildViewById(rootView, id);
      if (tvOver == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phoneaccept;
      TextView tvPhoneaccept = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneaccept == null) {
        break missingId;
      }

      id = R.id.tv_qiangwang;
      TextView tvQiangwang = ViewBindings.findChildViewById(rootView, id);
      if (tvQiangwang == null) {
        break missingId;
      }

      id = R.id.vf_tip;
      ViewFlipper vfTip = ViewBindings.findChildViewById(rootView, id);
      if (vfTip == null) {
        break missingId;
      }

      // This is the last check; getting past it means all thirty-eight lookups found a view of the
      // expected type.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. The arguments must
      // follow the constructor's parameter order exactly.
      return new ActivityMapBinding((LinearLayout) rootView, imGif, imOnLine, imPoints, ivHead,
          ivHeadImg, ivHeadaccept, lay2, layAnswe, layAnsweTip, layChushuang, layDialog, layGongyi,
          layJilu, layMap, layPhone, layPhoneaccept, layQiuzhu, laySetting, layShenghuo, laySos,
          layTitleBg, layoutAnsweaccept, layoutAnswebottom, mLnMineTop, tvAED, tvClosetip,
          tvCommonSense, tvGuanbi, tvIcon, tvKm, tvName, tvOnLine, tvOver, tvPhone, tvPhoneaccept,
          tvQiangwang, vfTip, webView);
    }
    // At this point id still holds the value set just before the failed lookup. getResourceName
    // turns it into a package:id/entry string for the message, and throwing here means no binding
    // with a missing view can be created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
