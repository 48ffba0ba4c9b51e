/*
 * Binds the app update progress dialog: a RelativeLayout root holding five LinearLayouts, an
 * ImageView, six TextViews and a ProgressBar. Both inflate overloads end in bind, which looks up
 * thirteen children by id in a fixed order and throws at the first one missing. bind also exposes
 * the root itself as rlItem. The constructor is reached only when every lookup has succeeded, so
 * all fourteen public fields are non-null.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class DialogUpAppProgress1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cdview;

  @NonNull
  public final ImageView imXin;

  @NonNull
  public final LinearLayout layAnniu;

  @NonNull
  public final LinearLayout layGuanbi;

  @NonNull
  public final LinearLayout layJindu;

  @NonNull
  public final LinearLayout layNum;

  @NonNull
  public final TextView mWbUpdateRemark;

  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvGengxin;

  @NonNull
  public final TextView tvJindu;

  @NonNull
  public final TextView tvLiulanqi;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ProgressBar upAppProgress;

  /**
   * Parameters map one to one onto fields. rlItem and rootView receive the same object from bind,
   * so getRoot() and rlItem refer to one view.
   */
  private DialogUpAppProgress1Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout cdview,
      @NonNull ImageView imXin, @NonNull LinearLayout layAnniu, @NonNull LinearLayout layGuanbi,
      @NonNull LinearLayout layJindu, @NonNull LinearLayout layNum,
      @NonNull TextView mWbUpdateRemark, @NonNull RelativeLayout rlItem,
      @NonNull TextView tvContext, @NonNull TextView tvGengxin, @NonNull TextView tvJindu,
      @NonNull TextView tvLiulanqi, @NonNull TextView tvTitle,
      @NonNull ProgressBar upAppProgress) {
    this.rootView = rootView;
    this.cdview = cdview;
    this.imXin = imXin;
    this.layAnniu = layAnniu;
    this.layGuanbi = layGuanbi;
    this.layJindu = layJindu;
    this.layNum = layNum;
    this.mWbUpdateRemark = mWbUpdateRemark;
    this.rlItem = rlItem;
    this.tvContext = tvContext;
    this.tvGengxin = tvGengxin;
    this.tvJindu = tvJindu;
    this.tvLiulanqi = tvLiulanqi;
    this.tvTitle = tvTitle;
    this.upAppProgress = upAppProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpAppProgress1Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpAppProgress1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; attachToParent true requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.dialog_up_app_progress1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpAppProgress1Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break id names the first missing view. With
    // both lay_num and tv_title absent, the message names lay_num only.
    missingId: {
      id = R.id.cdview;
      LinearLayout cdview = ViewBindings.findChildViewById(rootView, id);
      if (cdview == null) {
        break missingId;
      }

      id = R.id.im_xin;
      ImageView imXin = ViewBindings.findChildViewById(rootView, id);
      if (imXin == null) {
        break missingId;
      }

      id = R.id.lay_anniu;
      LinearLayout layAnniu = ViewBindings.findChildViewById(rootView, id);
      if (layAnniu == null) {
        break missingId;
      }

      id = R.id.lay_guanbi;
      LinearLayout layGuanbi = ViewBindings.findChildViewById(rootView, id);
      if (layGuanbi == null) {
        break missingId;
      }

      id = R.id.lay_jindu;
      LinearLayout layJindu = ViewBindings.findChildViewById(rootView, id);
      if (layJindu == null) {
        break missingId;
      }

      id = R.id.lay_num;
      LinearLayout layNum = ViewBindings.findChildViewById(rootView, id);
      if (layNum == null) {
        break missingId;
      }

      id = R.id.mWbUpdate_remark;
      TextView mWbUpdateRemark = ViewBindings.findChildViewById(rootView, id);
      if (mWbUpdateRemark == null) {
        break missingId;
      }

      // The root layout itself is the rl_item view
      RelativeLayout rlItem = (RelativeLayout) rootView;

      // rlItem involves no lookup and leaves id untouched, so it can never be the view reported
      // missing; reporting resumes from tv_context.
      id = R.id.tv_context;
      TextView tvContext = ViewBindings.findChildViewById(rootView, id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tv_gengxin;
      TextView tvGengxin = ViewBindings.findChildViewById(rootView, id);
      if (tvGengxin == null) {
        break missingId;
      }

      id = R.id.tv_jindu;
      TextView tvJindu = ViewBindings.findChildViewById(rootView, id);
      if (tvJindu == null) {
        break missingId;
      }

      id = R.id.tv_liulanqi;
      TextView tvLiulanqi = ViewBindings.findChildViewById(rootView, id);
      if (tvLiulanqi == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last lookup; when only the ProgressBar is missing, getResourceName yields a
      // name ending in id/upApp_progress.
      id = R.id.upApp_progress;
      ProgressBar upAppProgress = ViewBindings.findChildViewById(rootView, id);
      if (upAppProgress == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout a second time here. The earlier cast for rlItem already
      // rejects any other root type with ClassCastException.
      return new DialogUpAppProgress1Binding((RelativeLayout) rootView, cdview, imXin, layAnniu,
          layGuanbi, layJindu, layNum, mWbUpdateRemark, rlItem, tvContext, tvGengxin, tvJindu,
          tvLiulanqi, tvTitle, upAppProgress);
    }
    // getResourceName converts the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
