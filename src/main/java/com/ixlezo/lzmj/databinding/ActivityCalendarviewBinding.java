/*
 * Binds the calendar screen to a CalendarView, two image views, a date label, a layout container
 * and an included title section. bind looks up the six children in a fixed order. It converts the
 * title view into a TitleWhiteBinding as soon as it is found and builds the binding once the last
 * child, tv_date, is present. Any missing child stops the process with an exception naming its id.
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

import com.haibin.calendarview.CalendarView;
import com.ixlezo.lzmj.R;

/**
 * Every public field is final and is filled only by bind, so a binding either holds all six
 * children or is never created.
 */
public final class ActivityCalendarviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ImageView imYou;

  @NonNull
  public final ImageView imZuo;

  @NonNull
  public final LinearLayout mLnMineTop;

  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final TextView tvDate;

  private ActivityCalendarviewBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarView calendarView, @NonNull ImageView imYou, @NonNull ImageView imZuo,
      @NonNull LinearLayout mLnMineTop, @NonNull TitleWhiteBinding mTitle,
      @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.imYou = imYou;
    this.imZuo = imZuo;
    this.mLnMineTop = mLnMineTop;
    // mTitle holds the nested binding, not the raw title view; the title's own children are
    // reached through it.
    this.mTitle = mTitle;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate passes false here, so the tree is not added to parent yet; the check below decides
    // whether it is.
    View root = inflater.inflate(R.layout.activity_calendarview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarviewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.calendarView;
      // Each lookup searches the tree below rootView, and the first match for the id is taken.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.im_you;
      ImageView imYou = ViewBindings.findChildViewById(rootView, id);
      if (imYou == null) {
        break missingId;
      }

      id = R.id.im_zuo;
      ImageView imZuo = ViewBindings.findChildViewById(rootView, id);
      if (imZuo == null) {
        break missingId;
      }

      id = R.id.mLn_mineTop;
      LinearLayout mLnMineTop = ViewBindings.findChildViewById(rootView, id);
      if (mLnMineTop == null) {
        break missingId;
      }

      id = R.id.mTitle;
      View mTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }
      // The title is converted before tv_date is checked. If this call throws, that exception
      // surfaces even when tv_date is also missing, and if tv_date is missing this nested binding
      // is discarded.
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order; imYou and imZuo share a
      // type, so swapping them would still compile.
      return new ActivityCalendarviewBinding((LinearLayout) rootView, calendarView, imYou, imZuo,
          mLnMineTop, binding_mTitle, tvDate);
    }
    // id holds whichever lookup failed last, for example R.id.tv_date when only the date label is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
