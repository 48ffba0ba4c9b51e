/*
 * Binds the activity_mine layout to typed fields, including a title section that is wrapped in a
 * TitleWhiteBinding instead of being exposed as a raw view. inflate creates the view tree without
 * attaching it through the inflater and then calls bind. bind resolves twenty children in a fixed
 * order and builds the object only after all of them are present. The first absent ID ends binding
 * with a NullPointerException carrying that ID's resource name, so the order of the lookups
 * decides which ID gets reported when several are missing.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlezo.lzmj.R;

public final class ActivityMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imErweima;

  @NonNull
  public final ImageView imTb1;

  @NonNull
  public final ImageView imTb2;

  /**
   * Typed as the third-party RoundedImageView, so the view under iv_head_img must be that class or
   * a subclass.
   */
  @NonNull
  public final RoundedImageView ivHeadImg;

  @NonNull
  public final LinearLayout lay1;

  @NonNull
  public final LinearLayout lay2;

  @NonNull
  public final LinearLayout layHead;

  @NonNull
  public final LinearLayout layInformation;

  @NonNull
  public final LinearLayout layInit;

  @NonNull
  public final LinearLayout layPushNotification;

  @NonNull
  public final LinearLayout mLnMineTop;

  /**
   * A nested binding rather than a view; it is built from the view found under R.id.mTitle, and
   * its own fields give access to the title's contents.
   */
  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final TextView tvGongyi;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPushStatus;

  @NonNull
  public final TextView tvShouhu;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvXufei;

  private ActivityMineBinding(@NonNull LinearLayout rootView, @NonNull ImageView imErweima,
      @NonNull ImageView imTb1, @NonNull ImageView imTb2,
      @NonNull RoundedImageView ivHeadImg, @NonNull LinearLayout lay1, @NonNull LinearLayout lay2,
      @NonNull LinearLayout layHead, @NonNull LinearLayout layInformation,
      @NonNull LinearLayout layInit, @NonNull LinearLayout layPushNotification,
      @NonNull LinearLayout mLnMineTop, @NonNull TitleWhiteBinding mTitle,
      @NonNull TextView tvGongyi, @NonNull TextView tvId, @NonNull TextView tvName,
      @NonNull TextView tvPushStatus, @NonNull TextView tvShouhu, @NonNull TextView tvText,
      @NonNull TextView tvTime, @NonNull TextView tvXufei) {
    // Plain assignment; nothing here validates the arguments, so bind is the only place where the
    // non-null guarantee is established.
    this.rootView = rootView;
    this.imErweima = imErweima;
    this.imTb1 = imTb1;
    this.imTb2 = imTb2;
    this.ivHeadImg = ivHeadImg;
    this.lay1 = lay1;
    this.lay2 = lay2;
    this.layHead = layHead;
    this.layInformation = layInformation;
    this.layInit = layInit;
    this.layPushNotification = layPushNotification;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.tvGongyi = tvGongyi;
    this.tvId = tvId;
    this.tvName = tvName;
    this.tvPushStatus = tvPushStatus;
    this.tvShouhu = tvShouhu;
    this.tvText = tvText;
    this.tvTime = tvTime;
    this.tvXufei = tvXufei;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching; the result's root has to be attached
    // by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value at the layout root, which bind needs; the parent
    // argument is used only to derive layout params.
    View root = inflater.inflate(R.layout.activity_mine, parent, false);
    if (attachToParent) {
      // parent.addView runs only on request and needs a non-null parent; with a null parent it
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineBinding bind(@NonNull View rootView) {
    // Records the ID of the lookup in progress so the error path after the block can name it.
    int id;
    // Each null check below jumps here with break, skipping the remaining lookups and the
    // constructor call.
    missingId: {
      id = R.id.im_erweima;
      ImageView imErweima = ViewBindings.findChildViewById(rootView, id);
      if (imErweima == null) {
        break missingId;
      }

      id = R.id.im_tb1;
      ImageView imTb1 = ViewBindings.findChildViewById(rootView, id);
      if (imTb1 == null) {
        break missingId;
      }

      id = R.id.im_tb2;
      ImageView imTb2 = ViewBindings.findChildViewById(rootView, id);
      if (imTb2 == null) {
        break missingId;
      }

      id = R.id.iv_head_img;
      // findChildViewById is generic, so assigning its result inserts a cast; a view of another
      // class under this ID gives a ClassCastException rather than the missing-view message.
      RoundedImageView ivHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadImg == null) {
        break missingId;
      }

      id = R.id.lay_1;
      LinearLayout lay1 = ViewBindings.findChildViewById(rootView, id);
      if (lay1 == null) {
        break missingId;
      }

      id = R.id.lay_2;
      LinearLayout lay2 = ViewBindings.findChildViewById(rootView, id);
      if (lay2 == null) {
        break missingId;
      }

      id = R.id.lay_head;
      LinearLayout layHead = ViewBindings.findChildViewById(rootView, id);
      if (layHead == null) {
        break missingId;
      }

      id = R.id.lay_information;
      LinearLayout layInformation = ViewBindings.findChildViewById(rootView, id);
      if (layInformation == null) {
        break missingId;
      }

      id = R.id.lay_init;
      LinearLayout layInit = ViewBindings.findChildViewById(rootView, id);
      if (layInit == null) {
        break missingId;
      }

      id = R.id.lay_push_notification;
      LinearLayout layPushNotification = ViewBindings.findChildViewById(rootView, id);
      if (layPushNotification == null) {
        break missingId;
      }

      id = R.id.mLn_mineTop;
      LinearLayout mLnMineTop = ViewBindings.findChildViewById(rootView, id);
      if (mLnMineTop == null) {
        break missingId;
      }

      id = R.id.mTitle;
      // Fetched as a plain View because only its presence is checked here; turning it into typed
      // fields is left to TitleWhiteBinding.bind.
      View mTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }
      // Built before the remaining lookups, so if a later view is missing this binding is created
      // and then dropped when the exception is thrown.
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.tv_gongyi;
      TextView tvGongyi = ViewBindings.findChildViewById(rootView, id);
      if (tvGongyi == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_push_status;
      TextView tvPushStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPushStatus == null) {
        break missingId;
      }

      id = R.id.tv_shouhu;
      TextView tvShouhu = ViewBindings.findChildViewById(rootView, id);
      if (tvShouhu == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_xufei;
      TextView tvXufei = ViewBindings.findChildViewById(rootView, id);
      if (tvXufei == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned views; the root cast requires the layout's
      // top element to be a LinearLayout.
      return new ActivityMineBinding((LinearLayout) rootView, imErweima, imTb1, imTb2, ivHeadImg,
          lay1, lay2, layHead, layInformation, layInit, layPushNotification, mLnMineTop,
          binding_mTitle, tvGongyi, tvId, tvName, tvPushStatus, tvShouhu, tvText, tvTime, tvXufei);
    }
    // Converts the failing numeric ID into its resource name so the thrown message identifies the
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
