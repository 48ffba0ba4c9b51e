/*
 * Binds the views of the pop_sos layout to typed final fields so callers reach them without
 * repeated lookups. Either inflate overload loads the layout and passes the root to bind. bind
 * looks up eleven child views by id in a fixed order and calls the private constructor only after
 * all of them are found, so every instance holds all eleven. A missing id ends binding with a
 * NullPointerException naming that id, and a root that is not a LinearLayout fails the cast.
 * Instances keep no other state.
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

/**
 * A view binding class for the layout file {@code pop_sos.xml}.
 */
public final class PopSosBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is typed as LinearLayout because bind
   * casts the root to that type.
   */
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnSubmit;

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
   * Only bind calls this, and only after every lookup has succeeded, so none of the fields is ever
   * null.
   */
  private PopSosBinding(LinearLayout rootView, ImageView btnClose, TextView btnSubmit, EditText
      edWenzi, ImageView imAudio, ImageView imShanchu, ImageView imWenzi, LinearLayout layAudio,
      LinearLayout layWenzi, TextView tvAudio, TextView tvTime, TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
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
  public static PopSosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached; passing parent only lets the inflater build layout
    // params for the root. Attaching is done separately below, so attachToParent true needs a
    // non-null parent or addView throws.
    View root = inflater.inflate(R.layout.pop_sos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSosBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and breaks out of this
    // block, id still holds the missing view. Lookups search the root's children and their
    // descendants, not the root itself, and a view found with the wrong widget type fails with
    // ClassCastException on assignment.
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

      return new PopSosBinding((LinearLayout) rootView, btnClose, btnSubmit, edWenzi, imAudio,
          imShanchu, imWenzi, layAudio, layWenzi, tvAudio, tvTime, tvTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message; for example, a layout lacking tv_time reports that id once the nine earlier
    // lookups have passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
