/*
 * Binds the image_adapter layout, a RelativeLayout holding two image views. inflate creates it
 * detached, and bind looks up im_image and then im_remove, constructing the binding only when both
 * exist.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class ImageAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imImage;

  @NonNull
  public final ImageView imRemove;

  private ImageAdapterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imImage,
      @NonNull ImageView imRemove) {
    this.rootView = rootView;
    this.imImage = imImage;
    this.imRemove = imRemove;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach; when attachToParent is true, parent must be non-null
   * because addView is called on it by hand.
   */
  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ImageAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ImageAdapterBinding bind(@NonNull View rootView) {
    // If im_image is found but im_remove is not, the break leaves id at im_remove, so the message
    // names that second view.
    int id;
    missingId: {
      id = R.id.im_image;
      ImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.im_remove;
      ImageView imRemove = ViewBindings.findChildViewById(rootView, id);
      if (imRemove == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a root of another type throws ClassCastException here
      // after both lookups succeeded.
      return new ImageAdapterBinding((RelativeLayout) rootView, imImage, imRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
