/*
 * Binds the pop_icon layout: a submit TextView, nine ImageViews im1 to im9, and cancel and title
 * TextViews, each held as a final field. The inflate overloads create the tree and pass its root
 * to bind. bind looks up twelve ids in declaration order and returns the binding only when all are
 * present; otherwise it throws and names the missing id.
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

public final class PopIconBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, because bind casts the root it receives to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final ImageView im1;

  @NonNull
  public final ImageView im2;

  @NonNull
  public final ImageView im3;

  @NonNull
  public final ImageView im4;

  @NonNull
  public final ImageView im5;

  @NonNull
  public final ImageView im6;

  @NonNull
  public final ImageView im7;

  @NonNull
  public final ImageView im8;

  @NonNull
  public final ImageView im9;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after all twelve lookups have succeeded, so no field is ever null.
   */
  private PopIconBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit,
      @NonNull ImageView im1, @NonNull ImageView im2, @NonNull ImageView im3,
      @NonNull ImageView im4, @NonNull ImageView im5, @NonNull ImageView im6, @NonNull ImageView im7,
      @NonNull ImageView im8, @NonNull ImageView im9, @NonNull TextView tvCancel,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.im1 = im1;
    this.im2 = im2;
    this.im3 = im3;
    this.im4 = im4;
    this.im5 = im5;
    this.im6 = im6;
    this.im7 = im7;
    this.im8 = im8;
    this.im9 = im9;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.pop_icon, parent, false);
    // With attachToParent true the parent must be non-null, since the view is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopIconBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that failed.
    int id;
    // A null result breaks out of this block to the throw below; with im_1 to im_4 found and im_5
    // absent, the lookup for im_5 breaks and id is R.id.im_5.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.im_1;
      ImageView im1 = ViewBindings.findChildViewById(rootView, id);
      if (im1 == null) {
        break missingId;
      }

      id = R.id.im_2;
      ImageView im2 = ViewBindings.findChildViewById(rootView, id);
      if (im2 == null) {
        break missingId;
      }

      id = R.id.im_3;
      ImageView im3 = ViewBindings.findChildViewById(rootView, id);
      if (im3 == null) {
        break missingId;
      }

      id = R.id.im_4;
      ImageView im4 = ViewBindings.findChildViewById(rootView, id);
      if (im4 == null) {
        break missingId;
      }

      id = R.id.im_5;
      ImageView im5 = ViewBindings.findChildViewById(rootView, id);
      if (im5 == null) {
        break missingId;
      }

      id = R.id.im_6;
      ImageView im6 = ViewBindings.findChildViewById(rootView, id);
      if (im6 == null) {
        break missingId;
      }

      id = R.id.im_7;
      ImageView im7 = ViewBindings.findChildViewById(rootView, id);
      if (im7 == null) {
        break missingId;
      }

      id = R.id.im_8;
      ImageView im8 = ViewBindings.findChildViewById(rootView, id);
      if (im8 == null) {
        break missingId;
      }

      id = R.id.im_9;
      ImageView im9 = ViewBindings.findChildViewById(rootView, id);
      if (im9 == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException for any other root type.
      return new PopIconBinding((LinearLayout) rootView, btnSubmit, im1, im2, im3, im4, im5, im6,
          im7, im8, im9, tvCancel, tvTitle);
    }
    // Turns the failed id into its resource name for the message and reports it as a
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
