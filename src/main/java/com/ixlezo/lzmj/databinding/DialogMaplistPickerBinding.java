/*
 * Binds the map list picker dialog: a FrameLayout root with three PickerViewMap wheels named for
 * province, city and district, a submit TextView, an ImageView, tvGuanbi and a title TextView.
 * Both inflate overloads lead to bind, which resolves the seven children and throws at the first
 * one missing. Construction therefore happens only when all views are found.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.PickerViewMap;

public final class DialogMaplistPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final PickerViewMap dpvCity;

  @NonNull
  public final PickerViewMap dpvDistrict;

  @NonNull
  public final PickerViewMap dpvProvince;

  @NonNull
  public final ImageView imChongzhi;

  @NonNull
  public final TextView tvGuanbi;

  @NonNull
  public final TextView tvTitle;

  /**
   * Fields are assigned one to one in parameter order. The three PickerViewMap parameters share a
   * type, as do the three TextView ones, so reordering arguments in bind would compile but mix up
   * views.
   */
  private DialogMaplistPickerBinding(@NonNull FrameLayout rootView, @NonNull TextView btnSubmit,
      @NonNull PickerViewMap dpvCity, @NonNull PickerViewMap dpvDistrict,
      @NonNull PickerViewMap dpvProvince, @NonNull ImageView imChongzhi, @NonNull TextView tvGuanbi,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.dpvCity = dpvCity;
    this.dpvDistrict = dpvDistrict;
    this.dpvProvince = dpvProvince;
    this.imChongzhi = imChongzhi;
    this.tvGuanbi = tvGuanbi;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaplistPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root has no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaplistPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, which keeps the tree detached while the parent, if present, supplies
    // layout params. addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_maplist_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaplistPickerBinding bind(@NonNull View rootView) {
    int id;
    // Ids such as btn_submit and dpv_city also appear in the area picker binding. The search is
    // limited to this root's descendants, so identically named views in other layouts are not
    // picked up.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.dpv_city;
      PickerViewMap dpvCity = ViewBindings.findChildViewById(rootView, id);
      if (dpvCity == null) {
        break missingId;
      }

      id = R.id.dpv_district;
      PickerViewMap dpvDistrict = ViewBindings.findChildViewById(rootView, id);
      if (dpvDistrict == null) {
        break missingId;
      }

      id = R.id.dpv_province;
      PickerViewMap dpvProvince = ViewBindings.findChildViewById(rootView, id);
      if (dpvProvince == null) {
        break missingId;
      }

      id = R.id.im_chongzhi;
      ImageView imChongzhi = ViewBindings.findChildViewById(rootView, id);
      if (imChongzhi == null) {
        break missingId;
      }

      id = R.id.tv_guanbi;
      TextView tvGuanbi = ViewBindings.findChildViewById(rootView, id);
      if (tvGuanbi == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogMaplistPickerBinding((FrameLayout) rootView, btnSubmit, dpvCity, dpvDistrict,
          dpvProvince, imChongzhi, tvGuanbi, tvTitle);
    }
    // id still holds the failed lookup; if only tv_title were missing, the message would end in
    // id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
