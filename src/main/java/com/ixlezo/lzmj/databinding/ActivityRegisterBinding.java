/*
 * Gives typed access to the 27 required children of the activity_register layout, from text fields
 * and radio buttons to a RoundedImageView and a RecyclerView. inflate builds the tree and passes
 * its root to bind, which fetches each child by id in a fixed order and then calls the private
 * constructor with all of them, so an instance exists only when every view was found. The first
 * missing id ends bind with a NullPointerException naming it. The mTitle view is wrapped by
 * TitleWhiteBinding.bind and held as that binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlezo.lzmj.R;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Callers read views straight from these public final fields; none can be null, because bind
   * rejects any missing view before construction.
   */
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
  public final ImageView imSh;

  /**
   * Declared as RoundedImageView, so if the layout puts a different view type under iv_head_img,
   * bind's lookup fails with ClassCastException at the assignment rather than at the null check.
   */
  @NonNull
  public final RoundedImageView ivHeadImg;

  @NonNull
  public final LinearLayout layHead;

  @NonNull
  public final LinearLayout layMiaoshu;

  @NonNull
  public final LinearLayout laySh;

  /**
   * The only field that is not a view: it is the TitleWhiteBinding that bind builds from the view
   * with id mTitle.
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
  public final RecyclerView rvTab;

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
  public final TextView tvSh;

  @NonNull
  public final TextView tvShText;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Arguments are matched by position only, and many share a type (nine TextViews, five EditTexts,
   * four RadioButtons). If two of the same type were swapped in bind's call, it would still
   * compile but wire the wrong views to the fields.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull EditText edAddress,
      @NonNull EditText edJkMiaoshu, @NonNull EditText edName, @NonNull EditText edNickname,
      @NonNull EditText edPhone, @NonNull ImageView imData, @NonNull ImageView imRegion,
      @NonNull ImageView imSh, @NonNull RoundedImageView ivHeadImg, @NonNull LinearLayout layHead,
      @NonNull LinearLayout layMiaoshu, @NonNull LinearLayout laySh,
      @NonNull TitleWhiteBinding mTitle, @NonNull RadioButton rbJiankang,
      @NonNull RadioButton rbJkMiaoshu, @NonNull RadioButton rbNan, @NonNull RadioButton rbNv,
      @NonNull RecyclerView rvTab, @NonNull TextView tvData, @NonNull TextView tvJiankang,
      @NonNull TextView tvJkMiaoshu, @NonNull TextView tvNan, @NonNull TextView tvNv,
      @NonNull TextView tvRegion, @NonNull TextView tvSh, @NonNull TextView tvShText,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.edAddress = edAddress;
    this.edJkMiaoshu = edJkMiaoshu;
    this.edName = edName;
    this.edNickname = edNickname;
    this.edPhone = edPhone;
    this.imData = imData;
    this.imRegion = imRegion;
    this.imSh = imSh;
    this.ivHeadImg = ivHeadImg;
    this.layHead = layHead;
    this.layMiaoshu = layMiaoshu;
    this.laySh = laySh;
    this.mTitle = mTitle;
    this.rbJiankang = rbJiankang;
    this.rbJkMiaoshu = rbJkMiaoshu;
    this.rbNan = rbNan;
    this.rbNv = rbNv;
    this.rvTab = rvTab;
    this.tvData = tvData;
    this.tvJiankang = tvJiankang;
    this.tvJkMiaoshu = tvJkMiaoshu;
    this.tvNan = tvNan;
    this.tvNv = tvNv;
    this.tvRegion = tvRegion;
    this.tvSh = tvSh;
    this.tvShText = tvShText;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied to the root and the
    // caller attaches the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView rather than the inflater, so when attachToParent is true
    // the parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the ids in alphabetical order, and each stores its id before searching, so a
    // break leaves the first missing id in id. If ed_name and tv_nan were both absent, ed_name
    // would be reported, since its lookup comes first and ends the block before tv_nan is tried.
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

      id = R.id.im_sh;
      ImageView imSh = ViewBindings.findChildViewById(rootView, id);
      if (imSh == null) {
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

      id = R.id.lay_sh;
      LinearLayout laySh = ViewBindings.findChildViewById(rootView, id);
      if (laySh == null) {
        break missingId;
      }

      id = R.id.mTitle;
      View mTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }
      // Runs only after the mTitle view was found; TitleWhiteBinding.bind receives that child
      // view, not rootView.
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

      id = R.id.rv_tab;
      RecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
      if (rvTab == null) {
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

      id = R.id.tv_sh;
      TextView tvSh = ViewBindings.findChildViewById(rootView, id);
      if (tvSh == null) {
        break missingId;
      }

      id = R.id.tv_sh_text;
      TextView tvShText = ViewBindings.findChildViewById(rootView, id);
      if (tvShText == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only when all 27 lookups succeeded; the root must also be a LinearLayout or this
      // cast throws ClassCastException.
      return new ActivityRegisterBinding((LinearLayout) rootView, edAddress, edJkMiaoshu, edName,
          edNickname, edPhone, imData, imRegion, imSh, ivHeadImg, layHead, layMiaoshu, laySh,
          binding_mTitle, rbJiankang, rbJkMiaoshu, rbNan, rbNv, rvTab, tvData, tvJiankang,
          tvJkMiaoshu, tvNan, tvNv, tvRegion, tvSh, tvShText, tvSubmit);
    }
    // id still holds the id whose lookup failed, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
