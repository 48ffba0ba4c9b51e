/*
 * Binds the pop_area layout, whose seven required children are one RecyclerView, rvTab, and six
 * TextViews: btnSubmit, tvCancel, tvProvinceName, tvCityName, tvDistrictName and tvStreetName.
 * Inflation hands the tree to bind, which looks the children up in a fixed order. It constructs
 * the binding only after all of them are found, so no field is ever null.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class PopAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final RecyclerView rvTab;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCityName;

  @NonNull
  public final TextView tvDistrictName;

  @NonNull
  public final TextView tvProvinceName;

  @NonNull
  public final TextView tvStreetName;

  private PopAreaBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit,
      @NonNull RecyclerView rvTab, @NonNull TextView tvCancel, @NonNull TextView tvCityName,
      @NonNull TextView tvDistrictName, @NonNull TextView tvProvinceName,
      @NonNull TextView tvStreetName) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.rvTab = rvTab;
    this.tvCancel = tvCancel;
    this.tvCityName = tvCityName;
    this.tvDistrictName = tvDistrictName;
    this.tvProvinceName = tvProvinceName;
    this.tvStreetName = tvStreetName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false lets parent build the root's layout params, while the
    // inflater still returns the layout root instead of the parent.
    View root = inflater.inflate(R.layout.pop_area, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopAreaBinding bind(@NonNull View rootView) {
    // Fails with the resource name of the first required child view that is missing.
    int id;
    // IDs such as tv_cityName mix underscores and camel case, and the failure message reports them
    // as declared. On a missing child, id keeps that child's ID; for example, if rv_tab is
    // missing, btn_submit has already been found and the exception names rv_tab.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.rv_tab;
      RecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
      if (rvTab == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_cityName;
      TextView tvCityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCityName == null) {
        break missingId;
      }

      id = R.id.tv_districtName;
      TextView tvDistrictName = ViewBindings.findChildViewById(rootView, id);
      if (tvDistrictName == null) {
        break missingId;
      }

      id = R.id.tv_provinceName;
      TextView tvProvinceName = ViewBindings.findChildViewById(rootView, id);
      if (tvProvinceName == null) {
        break missingId;
      }

      id = R.id.tv_streetName;
      TextView tvStreetName = ViewBindings.findChildViewById(rootView, id);
      if (tvStreetName == null) {
        break missingId;
      }

      // ClassCastException results here if rootView is not a LinearLayout.
      return new PopAreaBinding((LinearLayout) rootView, btnSubmit, rvTab, tvCancel, tvCityName,
          tvDistrictName, tvProvinceName, tvStreetName);
    }
    // Reached only by a break from the block above; the NullPointerException carries the full
    // resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
