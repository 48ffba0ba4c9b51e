/*
 * Gives typed access to the four views of the item_guard layout: one image, one container and two
 * text fields. Callers either inflate a fresh row, optionally attaching it to a parent, or bind a
 * view that already exists. Both paths end in bind, which requires all four ids to be present
 * under the root before it builds the holder.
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

public final class ItemGuardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imClose;

  @NonNull
  public final LinearLayout layBg;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  private ItemGuardBinding(@NonNull LinearLayout rootView, @NonNull ImageView imClose,
      @NonNull LinearLayout layBg, @NonNull TextView tvName, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.imClose = imClose;
    this.layBg = layBg;
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to work out layout params, and the add step below runs
    // only when asked for. A null parent is therefore fine unless attachToParent is true.
    View root = inflater.inflate(R.layout.item_guard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuardBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Lookups run in field order: im_close, lay_bg, tv_name, then tv_num. If both lay_bg and
    // tv_num are absent, the exception names lay_bg, because the search stops at the first
    // failure.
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

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // The root passed to bind must itself be a LinearLayout, as this cast requires.
      return new ItemGuardBinding((LinearLayout) rootView, imClose, layBg, tvName, tvNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
