/*
 * Binds the date picker dialog layout: a LinearLayout root with five PickerView wheels named for
 * year, month, day, hour and minute, plus an ImageView, cancel and confirm TextViews, two unit
 * labels, and tvNian, tvRi and tvYue. Both inflate overloads funnel into bind, which resolves all
 * thirteen children one by one and throws at the first absent id, so a constructed instance has
 * every field set. Nothing here reads or changes the views; callers fill and query them through
 * the public fields.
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
import com.ixlezo.lzmj.utils.PickerView;

public final class DialogDatePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PickerView dpvDay;

  @NonNull
  public final PickerView dpvHour;

  @NonNull
  public final PickerView dpvMinute;

  @NonNull
  public final PickerView dpvMonth;

  @NonNull
  public final PickerView dpvYear;

  @NonNull
  public final ImageView imChongzhi;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvHourUnit;

  @NonNull
  public final TextView tvMinuteUnit;

  @NonNull
  public final TextView tvNian;

  @NonNull
  public final TextView tvRi;

  @NonNull
  public final TextView tvYue;

  /**
   * Each parameter lands in the field of the same name, and bind passes them in this exact order.
   * Many neighbouring parameters share a type, so a reordered call still compiles yet swaps views.
   */
  private DialogDatePickerBinding(@NonNull LinearLayout rootView, @NonNull PickerView dpvDay,
      @NonNull PickerView dpvHour, @NonNull PickerView dpvMinute, @NonNull PickerView dpvMonth,
      @NonNull PickerView dpvYear, @NonNull ImageView imChongzhi, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvHourUnit, @NonNull TextView tvMinuteUnit,
      @NonNull TextView tvNian, @NonNull TextView tvRi, @NonNull TextView tvYue) {
    this.rootView = rootView;
    this.dpvDay = dpvDay;
    this.dpvHour = dpvHour;
    this.dpvMinute = dpvMinute;
    this.dpvMonth = dpvMonth;
    this.dpvYear = dpvYear;
    this.imChongzhi = imChongzhi;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvHourUnit = tvHourUnit;
    this.tvMinuteUnit = tvMinuteUnit;
    this.tvNian = tvNian;
    this.tvRi = tvRi;
    this.tvYue = tvYue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root gets no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, if any, only supplies layout params. attachToParent
    // true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDatePickerBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in this order and the first null breaks the labeled block, with id still holding
    // that lookup. If dpv_minute and tv_yue are both missing, the message names dpv_minute alone.
    missingId: {
      id = R.id.dpv_day;
      PickerView dpvDay = ViewBindings.findChildViewById(rootView, id);
      if (dpvDay == null) {
        break missingId;
      }

      id = R.id.dpv_hour;
      PickerView dpvHour = ViewBindings.findChildViewById(rootView, id);
      if (dpvHour == null) {
        break missingId;
      }

      id = R.id.dpv_minute;
      PickerView dpvMinute = ViewBindings.findChildViewById(rootView, id);
      if (dpvMinute == null) {
        break missingId;
      }

      id = R.id.dpv_month;
      PickerView dpvMonth = ViewBindings.findChildViewById(rootView, id);
      if (dpvMonth == null) {
        break missingId;
      }

      id = R.id.dpv_year;
      PickerView dpvYear = ViewBindings.findChildViewById(rootView, id);
      if (dpvYear == null) {
        break missingId;
      }

      id = R.id.im_chongzhi;
      ImageView imChongzhi = ViewBindings.findChildViewById(rootView, id);
      if (imChongzhi == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_hour_unit;
      TextView tvHourUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvHourUnit == null) {
        break missingId;
      }

      id = R.id.tv_minute_unit;
      TextView tvMinuteUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMinuteUnit == null) {
        break missingId;
      }

      id = R.id.tv_nian;
      TextView tvNian = ViewBindings.findChildViewById(rootView, id);
      if (tvNian == null) {
        break missingId;
      }

      id = R.id.tv_ri;
      TextView tvRi = ViewBindings.findChildViewById(rootView, id);
      if (tvRi == null) {
        break missingId;
      }

      id = R.id.tv_yue;
      TextView tvYue = ViewBindings.findChildViewById(rootView, id);
      if (tvYue == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the bound root to be one; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new DialogDatePickerBinding((LinearLayout) rootView, dpvDay, dpvHour, dpvMinute,
          dpvMonth, dpvYear, imChongzhi, tvCancel, tvConfirm, tvHourUnit, tvMinuteUnit, tvNian,
          tvRi, tvYue);
    }
    // getResourceName turns the failed id into a package:type/entry string, so in the example
    // above the message ends in id/dpv_minute.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
