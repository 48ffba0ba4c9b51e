/*
 * Binds the pop_aed_tip layout and gives typed access to nine required children: two ImageViews,
 * btnClose and imGif, and seven TextViews, including btnSubmit. Both inflate overloads end in
 * bind, which resolves the children one by one in a fixed order. It calls the private constructor
 * only after all nine are found. A root that is not a LinearLayout, or a layout missing any of the
 * IDs, makes bind throw instead of returning.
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

public final class PopAedTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final ImageView imGif;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvJuli;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvText2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  private PopAedTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnSubmit, @NonNull ImageView imGif, @NonNull TextView tvAddress,
      @NonNull TextView tvJuli, @NonNull TextView tvText1, @NonNull TextView tvText2,
      @NonNull TextView tvTitle, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.imGif = imGif;
    this.tvAddress = tvAddress;
    this.tvJuli = tvJuli;
    this.tvText1 = tvText1;
    this.tvText2 = tvText2;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopAedTipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes have no parent to resolve against, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopAedTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater, so the returned view is
    // always the layout root that bind expects.
    View root = inflater.inflate(R.layout.pop_aed_tip, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView is called on null and
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopAedTipBinding bind(@NonNull View rootView) {
    // Fails with the resource name of the first required child view that is missing.
    int id;
    // Lookups run in this order: btn_close, btn_submit, im_gif, tv_address, tv_juli, tv_text1,
    // tv_text2, tv_title, tv_type. The first one missing breaks out with its ID left in id, so if
    // both tv_text1 and tv_type are absent, only tv_text1 is reported.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.im_gif;
      ImageView imGif = ViewBindings.findChildViewById(rootView, id);
      if (imGif == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_juli;
      TextView tvJuli = ViewBindings.findChildViewById(rootView, id);
      if (tvJuli == null) {
        break missingId;
      }

      id = R.id.tv_text1;
      TextView tvText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvText1 == null) {
        break missingId;
      }

      id = R.id.tv_text2;
      TextView tvText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvText2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      return new PopAedTipBinding((LinearLayout) rootView, btnClose, btnSubmit, imGif, tvAddress,
          tvJuli, tvText1, tvText2, tvTitle, tvType);
    }
    // getResourceName turns the int ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
