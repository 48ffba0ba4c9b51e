/*
 * Binds the children of the activity_add_aedactivity layout: four text inputs, a title include, a
 * radio button, a RecyclerView and four text views under a LinearLayout root. inflate builds the
 * view tree unattached and optionally adds it to a parent before handing it to bind. bind checks
 * each id in declaration order. It either returns a fully populated object or throws a
 * NullPointerException naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class ActivityAddAedactivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edName;

  @NonNull
  public final EditText edPhone;

  @NonNull
  public final EditText edPinpai;

  @NonNull
  public final EditText edXinghao;

  /**
   * Wrapper binding for the included title bar, through which its inner views are read.
   */
  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final RadioButton rbAll;

  @NonNull
  public final RecyclerView rvTab;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Reachable only from bind, which has already ensured that none of the eleven children is null.
   */
  private ActivityAddAedactivityBinding(@NonNull LinearLayout rootView, @NonNull EditText edName,
      @NonNull EditText edPhone, @NonNull EditText edPinpai, @NonNull EditText edXinghao,
      @NonNull TitleWhiteBinding mTitle, @NonNull RadioButton rbAll, @NonNull RecyclerView rvTab,
      @NonNull TextView tvAll, @NonNull TextView tvEndTime, @NonNull TextView tvStartTime,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.edName = edName;
    this.edPhone = edPhone;
    this.edPinpai = edPinpai;
    this.edXinghao = edXinghao;
    this.mTitle = mTitle;
    this.rbAll = rbAll;
    this.rvTab = rvTab;
    this.tvAll = tvAll;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAedactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAedactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent true with a null parent throws at addView. With a parent, inflation
    // uses it only to build LayoutParams, and attaching is done manually.
    View root = inflater.inflate(R.layout.activity_add_aedactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAedactivityBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block and the shared id variable let any missing view skip straight to the
    // throw while id still names that view.
    missingId: {
      id = R.id.ed_name;
      EditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.ed_phone;
      EditText edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.ed_pinpai;
      EditText edPinpai = ViewBindings.findChildViewById(rootView, id);
      if (edPinpai == null) {
        break missingId;
      }

      id = R.id.ed_xinghao;
      EditText edXinghao = ViewBindings.findChildViewById(rootView, id);
      if (edXinghao == null) {
        break missingId;
      }

      id = R.id.mTitle;
      // Fetched as a plain View because it is an include, then wrapped by TitleWhiteBinding.bind.
      View mTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.rb_all;
      RadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAll == null) {
        break missingId;
      }

      id = R.id.rv_tab;
      RecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
      if (rvTab == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_endTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_startTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      return new ActivityAddAedactivityBinding((LinearLayout) rootView, edName, edPhone, edPinpai,
          edXinghao, binding_mTitle, rbAll, rvTab, tvAll, tvEndTime, tvStartTime, tvSubmit);
    }
    // Example: if ed_name through tv_all are found but tv_endTime is not, the break leaves id at
    // R.id.tv_endTime. The exception message then carries that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
