/*
 * Binds the views of the activity_user_information layout into one object of typed final fields.
 * Either inflate overload builds the view tree and passes its root to bind. bind looks up each
 * required child by its R.id in a fixed order and calls the private constructor only after every
 * lookup succeeds, so a returned binding holds no null looked-up view. The mTitle include is found
 * as a plain View and wrapped in its own TitleWhiteBinding. The first id that is not found stops
 * the lookup and becomes the message of a NullPointerException, so a caller gets either a complete
 * binding or an exception.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlezo.lzmj.R;

/**
 * Instances come only from bind, because the constructor is private, and every field is final, so
 * a binding keeps pointing at the views it was built with.
 */
public final class ActivityUserInformationBinding implements ViewBinding {
  /**
   * The top of the inflated tree, exposed only through getRoot; bind casts it to LinearLayout
   * before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edAddress;

  @NonNull
  public final EditText edJkMiaoshu;

  @NonNull
  public final EditText edName;

  @NonNull
  public final EditText edNickname;

  @NonNull
  public final EditText edPhone;

  @NonNull
  public final ImageView imData;

  @NonNull
  public final ImageView imRegion;

  @NonNull
  public final RoundedImageView ivHeadImg;

  @NonNull
  public final LinearLayout layHead;

  @NonNull
  public final LinearLayout layMiaoshu;

  /**
   * Held as a nested binding rather than a View because the title bar is an include whose own
   * children are resolved by TitleWhiteBinding.bind.
   */
  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final RadioButton rbJiankang;

  @NonNull
  public final RadioButton rbJkMiaoshu;

  @NonNull
  public final RadioButton rbNan;

  @NonNull
  public final RadioButton rbNv;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvJiankang;

  @NonNull
  public final TextView tvJkMiaoshu;

  @NonNull
  public final TextView tvNan;

  @NonNull
  public final TextView tvNv;

  @NonNull
  public final TextView tvRegion;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Only stores references; bind is the sole caller and has already checked each looked-up view
   * for null.
   */
  private ActivityUserInformationBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edAddress, @NonNull EditText edJkMiaoshu, @NonNull EditText edName,
      @NonNull EditText edNickname, @NonNull EditText edPhone, @NonNull ImageView imData,
      @NonNull ImageView imRegion, @NonNull RoundedImageView ivHeadImg,
      @NonNull LinearLayout layHead, @NonNull LinearLayout layMiaoshu,
      @NonNull TitleWhiteBinding mTitle, @NonNull RadioButton rbJiankang,
      @NonNull RadioButton rbJkMiaoshu, @NonNull RadioButton rbNan, @NonNull RadioButton rbNv,
      @NonNull TextView tvData, @NonNull TextView tvJiankang, @NonNull TextView tvJkMiaoshu,
      @NonNull TextView tvNan, @NonNull TextView tvNv, @NonNull TextView tvRegion,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.edAddress = edAddress;
    this.edJkMiaoshu = edJkMiaoshu;
    this.edName = edName;
    this.edNickname = edNickname;
    this.edPhone = edPhone;
    this.imData = imData;
    this.imRegion = imRegion;
    this.ivHeadImg = ivHeadImg;
    this.layHead = layHead;
    this.layMiaoshu = layMiaoshu;
    this.mTitle = mTitle;
    this.rbJiankang = rbJiankang;
    this.rbJkMiaoshu = rbJkMiaoshu;
    this.rbNan = rbNan;
    this.rbNv = rbNv;
    this.tvData = tvData;
    this.tvJiankang = tvJiankang;
    this.tvJkMiaoshu = tvJkMiaoshu;
    this.tvNan = tvNan;
    this.tvNv = tvNv;
    this.tvRegion = tvRegion;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Satisfies ViewBinding by returning the same root that bind received, the view under which all
   * the fields were found.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityUserInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only to build layout params; attaching, if asked
    // for, is done just below. When attachToParent is true, parent must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_user_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached, so a missing view still throws even though the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds every required id; the root itself must be a
   * LinearLayout, or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static ActivityUserInformationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out; its id is reported after the block.
    int id;
    // id is overwritten before each lookup, so after a break it holds the id that was not found.
    // For example, if ed_name and tv_submit are both absent, the third check fails on ed_name, the
    // break leaves id as R.id.ed_name, and tv_submit is never searched.
    missingId: {
      id = R.id.ed_address;
      EditText edAddress = ViewBindings.findChildViewById(rootView, id);
      if (edAddress == null) {
        break missingId;
      }

      id = R.id.ed_jk_miaoshu;
      EditText edJkMiaoshu = ViewBindings.findChildViewById(rootView, id);
      if (edJkMiaoshu == null) {
        break missingId;
      }

      id = R.id.ed_name;
      EditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.ed_nickname;
      EditText edNickname = ViewBindings.findChildViewById(rootView, id);
      if (edNickname == null) {
        break missingId;
      }

      id = R.id.ed_phone;
      EditText edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.im_data;
      ImageView imData = ViewBindings.findChildViewById(rootView, id);
      if (imData == null) {
        break missingId;
      }

      id = R.id.im_region;
      ImageView imRegion = ViewBindings.findChildViewById(rootView, id);
      if (imRegion == null) {
        break missingId;
      }

      id = R.id.iv_head_img;
      RoundedImageView ivHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadImg == null) {
        break missingId;
      }

      id = R.id.lay_head;
      LinearLayout layHead = ViewBindings.findChildViewById(rootView, id);
      if (layHead == null) {
        break missingId;
      }

      id = R.id.lay_miaoshu;
      LinearLayout layMiaoshu = ViewBindings.findChildViewById(rootView, id);
      if (layMiaoshu == null) {
        break missingId;
      }

      id = R.id.mTitle;
      // Only the presence of the included root is checked here; the children inside it are
      // resolved in the next step.
      View mTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so this work happens even when a later required view
      // turns out to be missing.
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.rb_jiankang;
      RadioButton rbJiankang = ViewBindings.findChildViewById(rootView, id);
      if (rbJiankang == null) {
        break missingId;
      }

      id = R.id.rb_jk_miaoshu;
      RadioButton rbJkMiaoshu = ViewBindings.findChildViewById(rootView, id);
      if (rbJkMiaoshu == null) {
        break missingId;
      }

      id = R.id.rb_nan;
      RadioButton rbNan = ViewBindings.findChildViewById(rootView, id);
      if (rbNan == null) {
        break missingId;
      }

      id = R.id.rb_nv;
      RadioButton rbNv = ViewBindings.findChildViewById(rootView, id);
      if (rbNv == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_jiankang;
      TextView tvJiankang = ViewBindings.findChildViewById(rootView, id);
      if (tvJiankang == null) {
        break missingId;
      }

      id = R.id.tv_jk_miaoshu;
      TextView tvJkMiaoshu = ViewBindings.findChildViewById(rootView, id);
      if (tvJkMiaoshu == null) {
        break missingId;
      }

      id = R.id.tv_nan;
      TextView tvNan = ViewBindings.findChildViewById(rootView, id);
      if (tvNan == null) {
        break missingId;
      }

      id = R.id.tv_nv;
      TextView tvNv = ViewBindings.findChildViewById(rootView, id);
      if (tvNv == null) {
        break missingId;
      }

      id = R.id.tv_region;
      TextView tvRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvRegion == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeed, so the cast of rootView is the last point where
      // binding can fail.
      return new ActivityUserInformationBinding((LinearLayout) rootView, edAddress, edJkMiaoshu,
          edName, edNickname, edPhone, imData, imRegion, ivHeadImg, layHead, layMiaoshu,
          binding_mTitle, rbJiankang, rbJkMiaoshu, rbNan, rbNv, tvData, tvJiankang, tvJkMiaoshu,
          tvNan, tvNv, tvRegion, tvSubmit);
    }
    // Turns the stored id into its full resource name for the message. The local variable may
    // share the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, not a resource exception, so a caller that catches by
    // type has to catch this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
