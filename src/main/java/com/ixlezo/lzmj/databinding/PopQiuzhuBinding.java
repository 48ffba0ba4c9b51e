/*
 * Gives typed access to the three TextViews of the pop_qiuzhu layout, tvCancel, tvMiao and
 * tvSubmet, under a LinearLayout root. Either inflate overload builds the tree and passes its root
 * to bind, which resolves the ids in that order and throws for the first one missing.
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

public final class PopQiuzhuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMiao;

  @NonNull
  public final TextView tvSubmet;

  private PopQiuzhuBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvMiao, @NonNull TextView tvSubmet) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvMiao = tvMiao;
    this.tvSubmet = tvSubmet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopQiuzhuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopQiuzhuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; a true attachToParent
    // then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.pop_qiuzhu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopQiuzhuBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here to the throw; if tv_cancel is found and tv_miao is not, id holds
    // R.id.tv_miao when the exception is built.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_miao;
      TextView tvMiao = ViewBindings.findChildViewById(rootView, id);
      if (tvMiao == null) {
        break missingId;
      }

      id = R.id.tv_submet;
      TextView tvSubmet = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmet == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new PopQiuzhuBinding((LinearLayout) rootView, tvCancel, tvMiao, tvSubmet);
    }
    // Names the missing view by its resource name inside a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
