/*
 * Wraps the activity_parameter_setting layout in typed fields: an edit field, two radio buttons,
 * three text views, a linear layout and a nested TitleWhiteBinding for the title section. inflate
 * produces the view tree and passes its root to bind. bind verifies the eight children in a fixed
 * order and creates the object only when all are present. An absent child produces a
 * NullPointerException that carries the resource name of the first ID not found.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class ActivityParameterSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field type is EditText, so the view under ed_fenbei must be an EditText or a subclass,
   * otherwise the generic lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final EditText edFenbei;

  @NonNull
  public final LinearLayout mLnMineTop;

  /**
   * Nested binding for the included title, created in bind from the view under R.id.mTitle.
   */
  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final RadioButton rbJiankang;

  @NonNull
  public final RadioButton rbJkMiaoshu;

  @NonNull
  public final TextView tvJiankang;

  @NonNull
  public final TextView tvJkMiaoshu;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Private, so instances exist only through bind, after every argument has been checked for null.
   */
  private ActivityParameterSettingBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edFenbei, @NonNull LinearLayout mLnMineTop,
      @NonNull TitleWhiteBinding mTitle, @NonNull RadioButton rbJiankang,
      @NonNull RadioButton rbJkMiaoshu, @NonNull TextView tvJiankang,
      @NonNull TextView tvJkMiaoshu, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.edFenbei = edFenbei;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.rbJiankang = rbJiankang;
    this.rbJkMiaoshu = rbJkMiaoshu;
    this.tvJiankang = tvJiankang;
    this.tvJkMiaoshu = tvJkMiaoshu;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParameterSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root has no container layout params until
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParameterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root and not the parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.activity_parameter_setting, parent, false);
    // Attaching is opt-in; a true flag with a null parent fails with a NullPointerException in
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParameterSettingBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress; after a break it is the ID to report.
    int id;
    // A null result breaks out of this block at once, so when several views are missing only the
    // earliest in this order is reported; for example, if rb_jiankang and tv_submit are both
    // absent, the message names rb_jiankang.
    missingId: {
      id = R.id.ed_fenbei;
      EditText edFenbei = ViewBindings.findChildViewById(rootView, id);
      if (edFenbei == null) {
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
      // The title binding is created mid-sequence and is thrown away if a later lookup fails.
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.rb_jiankang;
      RadioButton rbJiankang = ViewBindings.findChildViewById(rootView, id);
      if (rbJiankang == null) {
        break missingId;
      }

      id = R.id.rb_jk_miaoshu;
      RadioButton rbJkMiaoshu = ViewBindings.findChildViewById(rootView, id);
      if (rbJkMiaoshu == null) {
        break missingId;
      }

      id = R.id.tv_jiankang;
      TextView tvJiankang = ViewBindings.findChildViewById(rootView, id);
      if (tvJiankang == null) {
        break missingId;
      }

      id = R.id.tv_jk_miaoshu;
      TextView tvJkMiaoshu = ViewBindings.findChildViewById(rootView, id);
      if (tvJkMiaoshu == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // All eight lookups succeeded; casting the root throws a ClassCastException if the layout's
      // top element is not a LinearLayout.
      return new ActivityParameterSettingBinding((LinearLayout) rootView, edFenbei, mLnMineTop,
          binding_mTitle, rbJiankang, rbJkMiaoshu, tvJiankang, tvJkMiaoshu, tvSubmit);
    }
    // Turns the recorded numeric ID into its resource name so the error message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
