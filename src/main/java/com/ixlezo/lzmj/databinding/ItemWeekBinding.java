/*
 * Binds the item_week layout, exposing its LinearLayout root and three required children: imClose,
 * layBg and tvName. Inflation feeds bind, which checks the children in that order and builds the
 * binding only when all three are present.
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

public final class ItemWeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imClose;

  @NonNull
  public final LinearLayout layBg;

  @NonNull
  public final TextView tvName;

  private ItemWeekBinding(@NonNull LinearLayout rootView, @NonNull ImageView imClose,
      @NonNull LinearLayout layBg, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imClose = imClose;
    this.layBg = layBg;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating into parent without attaching lets parent set the root's layout params, while the
    // returned view stays the layout root. Attaching, when requested, happens separately below.
    View root = inflater.inflate(R.layout.item_week, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeekBinding bind(@NonNull View rootView) {
    // Fails with the resource name of the first required child view that is missing.
    int id;
    // A missing child breaks out with id still holding its ID; for example, if only tv_name is
    // absent, the message names tv_name.
    missingId: {
      id = R.id.im_close;
      ImageView imClose = ViewBindings.findChildViewById(rootView, id);
      if (imClose == null) {
        break missingId;
      }

      id = R.id.lay_bg;
      LinearLayout layBg = ViewBindings.findChildViewById(rootView, id);
      if (layBg == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws.
      return new ItemWeekBinding((LinearLayout) rootView, imClose, layBg, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
