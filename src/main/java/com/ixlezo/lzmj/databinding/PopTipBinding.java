/*
 * Binds the pop_tip layout's two text views, tv_cancel and tv_submet, to final fields, looking
 * them up by id in bind after inflate loads the layout. If either is absent, bind throws
 * NullPointerException with that id's resource name; the root must be a LinearLayout.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

/**
 * A view binding class for the layout file {@code pop_tip.xml}.
 */
public final class PopTipBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmet;

  private PopTipBinding(LinearLayout rootView, TextView tvCancel, TextView tvSubmet) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvSubmet = tvSubmet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the root; addView below does that, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopTipBinding bind(@NonNull View rootView) {
    int id;
    // tv_cancel is checked first, so a layout missing both views reports tv_cancel; id tracks the
    // view being searched so the error path can name it.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_submet;
      TextView tvSubmet = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmet == null) {
        break missingId;
      }

      return new PopTipBinding((LinearLayout) rootView, tvCancel, tvSubmet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
