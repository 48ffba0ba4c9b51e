/*
 * Binds the item_aed layout, a LinearLayout holding a radio button and a text view. inflate
 * creates the tree detached and passes its root to bind. bind resolves rb_true and then tv_text,
 * and builds the binding only when both are found.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class ItemAedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbTrue;

  @NonNull
  public final TextView tvText;

  private ItemAedBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbTrue,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.rbTrue = rbTrue;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is inflated detached; when attachToParent is true, parent must be non-null because
   * addView is then called on it directly.
   */
  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ItemAedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_aed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ItemAedBinding bind(@NonNull View rootView) {
    // Whichever lookup fails first leaves its ID in id; for example, a missing tv_text yields a
    // NullPointerException whose message carries tv_text's resource name.
    int id;
    missingId: {
      id = R.id.rb_true;
      RadioButton rbTrue = ViewBindings.findChildViewById(rootView, id);
      if (rbTrue == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException.
      return new ItemAedBinding((LinearLayout) rootView, rbTrue, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
