/*
 * Holds typed, final references to twelve children of the pop_life layout plus its LinearLayout
 * root. The two inflate overloads build the tree and hand the root to bind, which can also be
 * called on a tree the caller already has. bind checks the ids in the order the fields are
 * declared and either returns a fully filled binding or throws for the first id it cannot resolve.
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

public final class PopLifeBinding implements ViewBinding {
  /**
   * Returned by getRoot as given to bind; bind's cast means the pop_life root has to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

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
  public final LinearLayout layWenzi;

  @NonNull
  public final TextView tvAudio;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind once all twelve children are found, so each field holds a real view.
   */
  private PopLifeBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnSubmit, @NonNull EditText edFeiyong, @NonNull EditText edWenzi,
      @NonNull ImageView imAudio, @NonNull ImageView imShanchu, @NonNull ImageView imWenzi,
      @NonNull LinearLayout layAudio, @NonNull LinearLayout layWenzi, @NonNull TextView tvAudio,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.edFeiyong = edFeiyong;
    this.edWenzi = edWenzi;
    this.imAudio = imAudio;
    this.imShanchu = imShanchu;
    this.imWenzi = imWenzi;
    this.layAudio = layAudio;
    this.layWenzi = layWenzi;
    this.tvAudio = tvAudio;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLifeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, which leaves the new root detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLifeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here, so the returned root is the layout's own LinearLayout and
    // not the parent; a parent only shapes its layout params.
    View root = inflater.inflate(R.layout.pop_life, parent, false);
    // Attaching happens separately through addView, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLifeBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so the throw can name exactly the id whose view was not
    // found.
    int id;
    // Any null lookup breaks out of this block and skips the return; if btn_close, btn_submit and
    // ed_feiyong resolve but ed_wenzi does not, id stays R.id.ed_wenzi.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException when bind is given a root of another
      // type.
      return new PopLifeBinding((LinearLayout) rootView, btnClose, btnSubmit, edFeiyong, edWenzi,
          imAudio, imShanchu, imWenzi, layAudio, layWenzi, tvAudio, tvTime, tvTitle);
    }
    // Runs only after a break and reports the missing view by its resource name, not its numeric
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
