/*
 * Wraps the single text view of the item_tip layout. With only one required child, bind needs no
 * labeled block: it looks up tv_tip_item, throws with that id's resource name if the view is
 * absent, and otherwise casts the root to LinearLayout and stores both.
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

public final class ItemTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTipItem;

  private ItemTipBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTipItem) {
    this.rootView = rootView;
    this.tvTipItem = tvTipItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets the layout params here; the row is added below when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTipBinding bind(@NonNull View rootView) {
    int id = R.id.tv_tip_item;
    TextView tvTipItem = ViewBindings.findChildViewById(rootView, id);
    if (tvTipItem == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemTipBinding((LinearLayout) rootView, tvTipItem);
  }
}
