/*
 * Binds the pop_guard layout under a LinearLayout root, exposing two EditTexts, edCode and
 * edPhone, and three TextViews, tvCancel, tvCode and tvSubmet. bind checks all five children and
 * throws for the first one absent, so a returned binding always holds every view.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class PopGuardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edCode;

  @NonNull
  public final EditText edPhone;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvSubmet;

  private PopGuardBinding(@NonNull LinearLayout rootView, @NonNull EditText edCode,
      @NonNull EditText edPhone, @NonNull TextView tvCancel, @NonNull TextView tvCode,
      @NonNull TextView tvSubmet) {
    this.rootView = rootView;
    this.edCode = edCode;
    this.edPhone = edPhone;
    this.tvCancel = tvCancel;
    this.tvCode = tvCode;
    this.tvSubmet = tvSubmet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopGuardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopGuardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is kept out of the inflater call because inflating with attach true would return
    // parent, not the layout root that bind checks.
    View root = inflater.inflate(R.layout.pop_guard, parent, false);
    // Callers passing attachToParent true must also pass a parent; a null parent throws a
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopGuardBinding bind(@NonNull View rootView) {
    // Fails with the resource name of the first required child view that is missing.
    int id;
    // Lookup order is ed_code, ed_phone, tv_cancel, tv_code, tv_submet. id is updated before each
    // search, so after a break it names the missing view, for example tv_code when only that one
    // is absent.
    missingId: {
      id = R.id.ed_code;
      EditText edCode = ViewBindings.findChildViewById(rootView, id);
      if (edCode == null) {
        break missingId;
      }

      id = R.id.ed_phone;
      EditText edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_submet;
      TextView tvSubmet = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmet == null) {
        break missingId;
      }

      // The root is cast without a check, so any view type other than LinearLayout makes this
      // throw.
      return new PopGuardBinding((LinearLayout) rootView, edCode, edPhone, tvCancel, tvCode,
          tvSubmet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
