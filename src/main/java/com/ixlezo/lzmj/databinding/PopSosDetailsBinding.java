/*
 * Binds the views of the pop_sos_details layout, including a RoundedImageView from the
 * roundedimageview library, to sixteen typed final fields. The inflate overloads load the layout
 * and hand the root to bind. bind looks up each child id in a fixed order, stops at the first one
 * absent, and builds an instance only when all sixteen are present. A missing view raises
 * NullPointerException with that id's resource name, and the root must be a LinearLayout for the
 * cast in bind to succeed.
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

/**
 * A view binding class for the layout file {@code pop_sos_details.xml}.
 */
public final class PopSosDetailsBinding implements ViewBinding {
  /**
   * Root view handed back by getRoot; it is stored as LinearLayout because bind casts the root to
   * that type before construction.
   */
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnGiveup;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final ImageView imGif;

  /**
   * Declared as RoundedImageView, so the view under iv_head_img in the layout must be that class
   * or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivHeadImg;

  @NonNull
  public final LinearLayout lay1;

  @NonNull
  public final LinearLayout layAudio;

  @NonNull
  public final LinearLayout layHead;

  @NonNull
  public final LinearLayout layWenzi;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvHealth;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSix;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and called only from bind, once every lookup has returned a view, which keeps all
   * sixteen fields non-null.
   */
  private PopSosDetailsBinding(LinearLayout rootView, TextView btnGiveup, TextView btnSubmit,
      ImageView imGif, RoundedImageView ivHeadImg, LinearLayout lay1, LinearLayout layAudio,
      LinearLayout layHead, LinearLayout layWenzi, TextView tvAddress, TextView tvBirthday,
      TextView tvContext, TextView tvHealth, TextView tvName, TextView tvSix, TextView tvTime,
      TextView tvTitle) {
    this.rootView = rootView;
    this.btnGiveup = btnGiveup;
    this.btnSubmit = btnSubmit;
    this.imGif = imGif;
    this.ivHeadImg = ivHeadImg;
    this.lay1 = lay1;
    this.layAudio = layAudio;
    this.layHead = layHead;
    this.layWenzi = layWenzi;
    this.tvAddress = tvAddress;
    this.tvBirthday = tvBirthday;
    this.tvContext = tvContext;
    this.tvHealth = tvHealth;
    this.tvName = tvName;
    this.tvSix = tvSix;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSosDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the root is neither attached nor given layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSosDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's root rather than the
    // parent. Attaching happens next and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_sos_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSosDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. Because id is
    // assigned before each search, it names the first absent view in this order; for example, a
    // layout lacking lay_head gets past the six lookups before it and breaks there with id set to
    // lay_head.
    missingId: {
      id = R.id.btn_giveup;
      TextView btnGiveup = ViewBindings.findChildViewById(rootView, id);
      if (btnGiveup == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.im_gif;
      ImageView imGif = ViewBindings.findChildViewById(rootView, id);
      if (imGif == null) {
        break missingId;
      }

      id = R.id.iv_head_img;
      RoundedImageView ivHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadImg == null) {
        break missingId;
      }

      // lay_1 is searched among the root's descendants only; findChildViewById never matches the
      // root view itself.
      id = R.id.lay_1;
      LinearLayout lay1 = ViewBindings.findChildViewById(rootView, id);
      if (lay1 == null) {
        break missingId;
      }

      id = R.id.lay_audio;
      LinearLayout layAudio = ViewBindings.findChildViewById(rootView, id);
      if (layAudio == null) {
        break missingId;
      }

      id = R.id.lay_head;
      LinearLayout layHead = ViewBindings.findChildViewById(rootView, id);
      if (layHead == null) {
        break missingId;
      }

      id = R.id.lay_wenzi;
      LinearLayout layWenzi = ViewBindings.findChildViewById(rootView, id);
      if (layWenzi == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_context;
      TextView tvContext = ViewBindings.findChildViewById(rootView, id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tv_health;
      TextView tvHealth = ViewBindings.findChildViewById(rootView, id);
      if (tvHealth == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_six;
      TextView tvSix = ViewBindings.findChildViewById(rootView, id);
      if (tvSix == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopSosDetailsBinding((LinearLayout) rootView, btnGiveup, btnSubmit, imGif,
          ivHeadImg, lay1, layAudio, layHead, layWenzi, tvAddress, tvBirthday, tvContext, tvHealth,
          tvName, tvSix, tvTime, tvTitle);
    }
    // Only reached through a break; the numeric id is converted to its full resource name so the
    // message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
