/*
 * Gives typed, non-null access to the children of the activity_account layout, whose root is a
 * LinearLayout. The inflate overloads inflate the layout without attaching it, add it to the
 * parent only when asked, and hand the root to bind. bind looks up each required child id in a
 * fixed order and wraps the included title view in a TitleWhiteBinding. It builds the object only
 * when every lookup succeeded, and the first missing id ends the search and is reported by
 * resource name in a NullPointerException.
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

import com.ixlezo.lzmj.R;

public final class ActivityAccountBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to LinearLayout there, so binding a tree with a
   * different root type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imGyr;

  @NonNull
  public final ImageView imZhulao;

  @NonNull
  public final LinearLayout layAgreement;

  @NonNull
  public final LinearLayout layCance;

  @NonNull
  public final LinearLayout layContact;

  @NonNull
  public final LinearLayout layInformation;

  @NonNull
  public final LinearLayout layPopw;

  @NonNull
  public final LinearLayout layVersion;

  @NonNull
  public final LinearLayout layVolunteer;

  @NonNull
  public final LinearLayout layVx;

  @NonNull
  public final LinearLayout mLnMineTop;

  /**
   * A nested binding rather than a view, so the title bar's own children are reached through this
   * object.
   */
  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final TextView tvBeian;

  @NonNull
  public final TextView tvGyrReg;

  @NonNull
  public final TextView tvGyrState;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVx;

  @NonNull
  public final TextView tvZhulaoReg;

  @NonNull
  public final TextView tvZhulaoState;

  /**
   * Private so that instances come only from bind, after every reference has been checked for
   * null.
   */
  private ActivityAccountBinding(@NonNull LinearLayout rootView, @NonNull ImageView imGyr,
      @NonNull ImageView imZhulao, @NonNull LinearLayout layAgreement,
      @NonNull LinearLayout layCance, @NonNull LinearLayout layContact,
      @NonNull LinearLayout layInformation, @NonNull LinearLayout layPopw,
      @NonNull LinearLayout layVersion, @NonNull LinearLayout layVolunteer,
      @NonNull LinearLayout layVx, @NonNull LinearLayout mLnMineTop,
      @NonNull TitleWhiteBinding mTitle, @NonNull TextView tvBeian, @NonNull TextView tvGyrReg,
      @NonNull TextView tvGyrState, @NonNull TextView tvSubmit, @NonNull TextView tvVersion,
      @NonNull TextView tvVx, @NonNull TextView tvZhulaoReg, @NonNull TextView tvZhulaoState) {
    this.rootView = rootView;
    this.imGyr = imGyr;
    this.imZhulao = imZhulao;
    this.layAgreement = layAgreement;
    this.layCance = layCance;
    this.layContact = layContact;
    this.layInformation = layInformation;
    this.layPopw = layPopw;
    this.layVersion = layVersion;
    this.layVolunteer = layVolunteer;
    this.layVx = layVx;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.tvBeian = tvBeian;
    this.tvGyrReg = tvGyrReg;
    this.tvGyrState = tvGyrState;
    this.tvSubmit = tvSubmit;
    this.tvVersion = tvVersion;
    this.tvVx = tvVx;
    this.tvZhulaoReg = tvZhulaoReg;
    this.tvZhulaoState = tvZhulaoState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams generated from a parent until the
    // caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the parent is used only to build the root's
    // LayoutParams. Attaching happens through addView below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw that follows it; only a
    // full pass reaches the return inside.
    missingId: {
      id = R.id.im_gyr;
      ImageView imGyr = ViewBindings.findChildViewById(rootView, id);
      if (imGyr == null) {
        break missingId;
      }

      id = R.id.im_zhulao;
      ImageView imZhulao = ViewBindings.findChildViewById(rootView, id);
      if (imZhulao == null) {
        break missingId;
      }

      id = R.id.lay_agreement;
      LinearLayout layAgreement = ViewBindings.findChildViewById(rootView, id);
      if (layAgreement == null) {
        break missingId;
      }

      id = R.id.lay_cance;
      LinearLayout layCance = ViewBindings.findChildViewById(rootView, id);
      if (layCance == null) {
        break missingId;
      }

      id = R.id.lay_contact;
      LinearLayout layContact = ViewBindings.findChildViewById(rootView, id);
      if (layContact == null) {
        break missingId;
      }

      id = R.id.lay_information;
      LinearLayout layInformation = ViewBindings.findChildViewById(rootView, id);
      if (layInformation == null) {
        break missingId;
      }

      id = R.id.lay_popw;
      LinearLayout layPopw = ViewBindings.findChildViewById(rootView, id);
      if (layPopw == null) {
        break missingId;
      }

      id = R.id.lay_version;
      LinearLayout layVersion = ViewBindings.findChildViewById(rootView, id);
      if (layVersion == null) {
        break missingId;
      }

      id = R.id.lay_volunteer;
      LinearLayout layVolunteer = ViewBindings.findChildViewById(rootView, id);
      if (layVolunteer == null) {
        break missingId;
      }

      id = R.id.lay_vx;
      LinearLayout layVx = ViewBindings.findChildViewById(rootView, id);
      if (layVx == null) {
        break missingId;
      }

      id = R.id.mLn_mineTop;
      LinearLayout mLnMineTop = ViewBindings.findChildViewById(rootView, id);
      if (mLnMineTop == null) {
        break missingId;
      }

      id = R.id.mTitle;
      // The title is an included layout, so it is fetched as a plain View and passed to
      // TitleWhiteBinding.bind instead of being stored directly.
      View mTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.tv_beian;
      TextView tvBeian = ViewBindings.findChildViewById(rootView, id);
      if (tvBeian == null) {
        break missingId;
      }

      id = R.id.tv_gyr_reg;
      TextView tvGyrReg = ViewBindings.findChildViewById(rootView, id);
      if (tvGyrReg == null) {
        break missingId;
      }

      id = R.id.tv_gyr_state;
      TextView tvGyrState = ViewBindings.findChildViewById(rootView, id);
      if (tvGyrState == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_vx;
      TextView tvVx = ViewBindings.findChildViewById(rootView, id);
      if (tvVx == null) {
        break missingId;
      }

      id = R.id.tv_zhulao_reg;
      TextView tvZhulaoReg = ViewBindings.findChildViewById(rootView, id);
      if (tvZhulaoReg == null) {
        break missingId;
      }

      id = R.id.tv_zhulao_state;
      TextView tvZhulaoState = ViewBindings.findChildViewById(rootView, id);
      if (tvZhulaoState == null) {
        break missingId;
      }

      // At this point all twenty child references are non-null. The cast assumes the bound root is
      // a LinearLayout.
      return new ActivityAccountBinding((LinearLayout) rootView, imGyr, imZhulao, layAgreement,
          layCance, layContact, layInformation, layPopw, layVersion, layVolunteer, layVx,
          mLnMineTop, binding_mTitle, tvBeian, tvGyrReg, tvGyrState, tvSubmit, tvVersion, tvVx,
          tvZhulaoReg, tvZhulaoState);
    }
    // Example: if im_gyr through lay_information exist but lay_popw does not, id equals
    // R.id.lay_popw here. The message then ends with that id's full name in the package:type/entry
    // form returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
