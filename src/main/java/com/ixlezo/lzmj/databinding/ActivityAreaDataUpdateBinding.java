/*
 * Binds the area data update screen to three buttons and two text views. inflate builds the tree
 * and always goes through bind. bind checks each child id in turn and throws on the first one it
 * cannot find. Callers then work through the public fields and getRoot and need no lookups of
 * their own.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

/**
 * The fields are final and are set only through the private constructor, so after bind returns
 * they cannot be null or point to other views.
 */
public final class ActivityAreaDataUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCheckCurrent;

  @NonNull
  public final Button btnConvertSave;

  @NonNull
  public final Button btnFetchNetwork;

  @NonNull
  public final TextView tvStats;

  @NonNull
  public final TextView tvStatus;

  private ActivityAreaDataUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCheckCurrent, @NonNull Button btnConvertSave,
      @NonNull Button btnFetchNetwork, @NonNull TextView tvStats, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnCheckCurrent = btnCheckCurrent;
    this.btnConvertSave = btnConvertSave;
    this.btnFetchNetwork = btnFetchNetwork;
    this.tvStats = tvStats;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAreaDataUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is built with no parent, so layout_ attributes on the XML root have no container to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAreaDataUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed here, and bind expects exactly the ids that this layout
    // declares.
    View root = inflater.inflate(R.layout.activity_area_data_update, parent, false);
    if (attachToParent) {
      // attachToParent is honoured only here, after inflation, so a null parent with true fails at
      // this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAreaDataUpdateBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of the checks decides which id gets reported. If btn_check_current is present
      // but btn_convert_save is not, the block exits with id set to R.id.btn_convert_save, and the
      // later three views are never looked up.
      id = R.id.btn_check_current;
      Button btnCheckCurrent = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckCurrent == null) {
        break missingId;
      }

      id = R.id.btn_convert_save;
      Button btnConvertSave = ViewBindings.findChildViewById(rootView, id);
      if (btnConvertSave == null) {
        break missingId;
      }

      id = R.id.btn_fetch_network;
      Button btnFetchNetwork = ViewBindings.findChildViewById(rootView, id);
      if (btnFetchNetwork == null) {
        break missingId;
      }

      id = R.id.tv_stats;
      TextView tvStats = ViewBindings.findChildViewById(rootView, id);
      if (tvStats == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must stay a LinearLayout or
      // this line throws ClassCastException.
      return new ActivityAreaDataUpdateBinding((LinearLayout) rootView, btnCheckCurrent,
          btnConvertSave, btnFetchNetwork, tvStats, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the prefix followed by the full resource name that getResourceName returns
    // for the failing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
