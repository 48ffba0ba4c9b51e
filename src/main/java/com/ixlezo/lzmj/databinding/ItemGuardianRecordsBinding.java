/*
 * Wraps the item_guardian_records layout and exposes one container and four text views as final
 * fields set at construction. The private constructor is reached only through bind, so every
 * instance has all five views found. inflate builds the view tree first and then hands its root to
 * bind.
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

public final class ItemGuardianRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layItem;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvObject;

  @NonNull
  public final TextView tvTime;

  private ItemGuardianRecordsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layItem,
      @NonNull TextView tvDetail, @NonNull TextView tvHelp, @NonNull TextView tvObject,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.layItem = layItem;
    this.tvDetail = tvDetail;
    this.tvHelp = tvHelp;
    this.tvObject = tvObject;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuardianRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is attached nowhere and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuardianRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here even when attachToParent is true. LayoutInflater.inflate with attach
    // true returns the parent instead of the inflated row. Adding the row by hand keeps root
    // pointing at the item that bind needs.
    View root = inflater.inflate(R.layout.item_guardian_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuardianRecordsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Each of the five lookups sets id before it searches, so after a break, id still holds the
    // view that failed. For example, a layout lacking both tv_help and tv_time reports tv_help.
    missingId: {
      id = R.id.lay_item;
      LinearLayout layItem = ViewBindings.findChildViewById(rootView, id);
      if (layItem == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_object;
      TextView tvObject = ViewBindings.findChildViewById(rootView, id);
      if (tvObject == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemGuardianRecordsBinding((LinearLayout) rootView, layItem, tvDetail, tvHelp,
          tvObject, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
