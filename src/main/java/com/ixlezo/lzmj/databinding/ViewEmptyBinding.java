/*
 * Binds an empty-state layout that holds a hint image and a hint text. inflate builds the view and
 * passes it to bind. bind looks up both children and throws a NullPointerException naming the
 * first one it cannot find, so a returned binding never has null fields.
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

public final class ViewEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imHint;

  @NonNull
  public final TextView tvHint;

  private ViewEmptyBinding(@NonNull LinearLayout rootView, @NonNull ImageView imHint,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.imHint = imHint;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyBinding bind(@NonNull View rootView) {
    int id;
    // im_hint is checked before tv_hint, so when both are absent the error names im_hint.
    missingId: {
      id = R.id.im_hint;
      ImageView imHint = ViewBindings.findChildViewById(rootView, id);
      if (imHint == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a LinearLayout fails here
      // with a ClassCastException.
      return new ViewEmptyBinding((LinearLayout) rootView, imHint, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
