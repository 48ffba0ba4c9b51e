/*
 * Binds the area picker dialog: a FrameLayout root holding four PickerView1 wheels named for
 * province, city, district and street, a submit TextView and tvGuanbi. Either inflate overload
 * ends in bind, which resolves the six children and aborts at the first missing one. The private
 * constructor is therefore only reached with every view present.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.PickerView1;

public final class DialogAreaPicker1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final PickerView1 dpvCity;

  @NonNull
  public final PickerView1 dpvDistrict;

  @NonNull
  public final PickerView1 dpvProvince;

  @NonNull
  public final PickerView1 dpvStreet;

  @NonNull
  public final TextView tvGuanbi;

  /**
   * Arguments go into fields one to one. The four PickerView1 parameters share a type, so swapping
   * two of them at the call in bind would still compile but bind the wrong wheels.
   */
  private DialogAreaPicker1Binding(@NonNull FrameLayout rootView, @NonNull TextView btnSubmit,
      @NonNull PickerView1 dpvCity, @NonNull PickerView1 dpvDistrict,
      @NonNull PickerView1 dpvProvince, @NonNull PickerView1 dpvStreet,
      @NonNull TextView tvGuanbi) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.dpvCity = dpvCity;
    this.dpvDistrict = dpvDistrict;
    this.dpvProvince = dpvProvince;
    this.dpvStreet = dpvStreet;
    this.tvGuanbi = tvGuanbi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAreaPicker1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAreaPicker1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout params. If attachToParent is true,
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_area_picker1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAreaPicker1Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical id order and the first null breaks out. If dpv_city and
    // tv_guanbi are both missing, the exception names only dpv_city.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.dpv_city;
      PickerView1 dpvCity = ViewBindings.findChildViewById(rootView, id);
      if (dpvCity == null) {
        break missingId;
      }

      id = R.id.dpv_district;
      PickerView1 dpvDistrict = ViewBindings.findChildViewById(rootView, id);
      if (dpvDistrict == null) {
        break missingId;
      }

      id = R.id.dpv_province;
      PickerView1 dpvProvince = ViewBindings.findChildViewById(rootView, id);
      if (dpvProvince == null) {
        break missingId;
      }

      id = R.id.dpv_street;
      PickerView1 dpvStreet = ViewBindings.findChildViewById(rootView, id);
      if (dpvStreet == null) {
        break missingId;
      }

      id = R.id.tv_guanbi;
      TextView tvGuanbi = ViewBindings.findChildViewById(rootView, id);
      if (tvGuanbi == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other type fails with
      // ClassCastException.
      return new DialogAreaPicker1Binding((FrameLayout) rootView, btnSubmit, dpvCity, dpvDistrict,
          dpvProvince, dpvStreet, tvGuanbi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
