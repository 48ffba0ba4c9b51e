/*
 * Maps the views of the pop_help_unified layout onto typed final fields, so callers reach each
 * child without their own lookups. Control enters through an inflate overload, which builds the
 * view tree and hands its root to bind, or through bind directly for a tree that already exists.
 * bind resolves eighteen child ids in the order the fields are declared. It either returns a fully
 * filled binding or throws on the first id it cannot find, and the instance keeps no state beyond
 * these references.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class PopHelpUnifiedBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts whatever root it is given to
   * LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnLife;

  @NonNull
  public final TextView btnSos;

  @NonNull
  public final TextView btnSp;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText edFeiyong;

  @NonNull
  public final EditText edWenzi;

  @NonNull
  public final ImageView imAudio;

  @NonNull
  public final ImageView imShanchu;

  @NonNull
  public final ImageView imWenzi;

  @NonNull
  public final LinearLayout layAudio;

  @NonNull
  public final LinearLayout layMainBg;

  @NonNull
  public final LinearLayout laySh;

  @NonNull
  public final LinearLayout laySos;

  @NonNull
  public final LinearLayout laySp;

  @NonNull
  public final LinearLayout layWenzi;

  @NonNull
  public final TextView tvAudio;

  @NonNull
  public final TextView tvTime;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor only stores references.
   */
  private PopHelpUnifiedBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnLife, @NonNull TextView btnSos, @NonNull TextView btnSp,
      @NonNull TextView btnSubmit, @NonNull EditText edFeiyong, @NonNull EditText edWenzi,
      @NonNull ImageView imAudio, @NonNull ImageView imShanchu, @NonNull ImageView imWenzi,
      @NonNull LinearLayout layAudio, @NonNull LinearLayout layMainBg, @NonNull LinearLayout laySh,
      @NonNull LinearLayout laySos, @NonNull LinearLayout laySp, @NonNull LinearLayout layWenzi,
      @NonNull TextView tvAudio, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnLife = btnLife;
    this.btnSos = btnSos;
    this.btnSp = btnSp;
    this.btnSubmit = btnSubmit;
    this.edFeiyong = edFeiyong;
    this.edWenzi = edWenzi;
    this.imAudio = imAudio;
    this.imShanchu = imShanchu;
    this.imWenzi = imWenzi;
    this.layAudio = layAudio;
    this.layMainBg = layMainBg;
    this.laySh = laySh;
    this.laySos = laySos;
    this.laySp = laySp;
    this.layWenzi = layWenzi;
    this.tvAudio = tvAudio;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container and the caller must add it wherever it belongs.
   */
  @NonNull
  public static PopHelpUnifiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopHelpUnifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params for
    // that parent without adding the view, so bind always receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.pop_help_unified, parent, false);
    // Attaching is done by hand after inflation; a true flag needs a non-null parent because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopHelpUnifiedBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a failed lookup it still holds the id of the missing view
    // for the exception built after the block.
    int id;
    // Each failed lookup breaks out of this labelled block, which skips the return and falls
    // through to the throw, so the first missing id in this order is the one reported.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_life;
      TextView btnLife = ViewBindings.findChildViewById(rootView, id);
      if (btnLife == null) {
        break missingId;
      }

      id = R.id.btn_sos;
      TextView btnSos = ViewBindings.findChildViewById(rootView, id);
      if (btnSos == null) {
        break missingId;
      }

      id = R.id.btn_sp;
      TextView btnSp = ViewBindings.findChildViewById(rootView, id);
      if (btnSp == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ed_feiyong;
      EditText edFeiyong = ViewBindings.findChildViewById(rootView, id);
      if (edFeiyong == null) {
        break missingId;
      }

      id = R.id.ed_wenzi;
      EditText edWenzi = ViewBindings.findChildViewById(rootView, id);
      if (edWenzi == null) {
        break missingId;
      }

      id = R.id.im_audio;
      ImageView imAudio = ViewBindings.findChildViewById(rootView, id);
      if (imAudio == null) {
        break missingId;
      }

      id = R.id.im_shanchu;
      ImageView imShanchu = ViewBindings.findChildViewById(rootView, id);
      if (imShanchu == null) {
        break missingId;
      }

      id = R.id.im_wenzi;
      ImageView imWenzi = ViewBindings.findChildViewById(rootView, id);
      if (imWenzi == null) {
        break missingId;
      }

      id = R.id.lay_audio;
      LinearLayout layAudio = ViewBindings.findChildViewById(rootView, id);
      if (layAudio == null) {
        break missingId;
      }

      id = R.id.lay_main_bg;
      LinearLayout layMainBg = ViewBindings.findChildViewById(rootView, id);
      if (layMainBg == null) {
        break missingId;
      }

      id = R.id.lay_sh;
      LinearLayout laySh = ViewBindings.findChildViewById(rootView, id);
      if (laySh == null) {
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

      id = R.id.lay_wenzi;
      LinearLayout layWenzi = ViewBindings.findChildViewById(rootView, id);
      if (layWenzi == null) {
        break missingId;
      }

      id = R.id.tv_audio;
      TextView tvAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvAudio == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout, even
      // when every child was found.
      return new PopHelpUnifiedBinding((LinearLayout) rootView, btnClose, btnLife, btnSos, btnSp,
          btnSubmit, edFeiyong, edWenzi, imAudio, imShanchu, imWenzi, layAudio, layMainBg, laySh,
          laySos, laySp, layWenzi, tvAudio, tvTime);
    }
    // Reached only after a break; for example, if btn_close and btn_life are present but btn_sos
    // is absent, id holds R.id.btn_sos and the message ends with that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
