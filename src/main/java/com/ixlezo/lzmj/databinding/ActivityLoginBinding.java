/*
 * Binds the views of the activity_login layout the same way. inflate or bind finds twelve required
 * children by id in a fixed order, and the private constructor stores them with the LinearLayout
 * root in public final fields. Lookup stops at the first id not found and throws a
 * NullPointerException naming it, so a binding object exists only when all twelve views were
 * found.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlezo.lzmj.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edCode;

  @NonNull
  public final EditText edPhone;

  @NonNull
  public final RoundedImageView ivHeadImg;

  @NonNull
  public final RadioButton rbNan;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvText2;

  @NonNull
  public final TextView tvText3;

  /**
   * This field is declared as a LinearLayout, not a TextView, so callers get a container here and
   * have no setText on it.
   */
  @NonNull
  public final LinearLayout tvVx;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText edCode,
      @NonNull EditText edPhone, @NonNull RoundedImageView ivHeadImg, @NonNull RadioButton rbNan,
      @NonNull TextView tvCode, @NonNull TextView tvComment, @NonNull TextView tvLogin,
      @NonNull TextView tvRegister, @NonNull TextView tvText1, @NonNull TextView tvText2,
      @NonNull TextView tvText3, @NonNull LinearLayout tvVx) {
    this.rootView = rootView;
    this.edCode = edCode;
    this.edPhone = edPhone;
    this.ivHeadImg = ivHeadImg;
    this.rbNan = rbNan;
    this.tvCode = tvCode;
    this.tvComment = tvComment;
    this.tvLogin = tvLogin;
    this.tvRegister = tvRegister;
    this.tvText1 = tvText1;
    this.tvText2 = tvText2;
    this.tvText3 = tvText3;
    this.tvVx = tvVx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; attachment happens only through the
    // explicit addView below. That call needs a non-null parent even though the parameter is
    // marked Nullable.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so on a break id names exactly the view that
      // was not found. For example, if ed_code exists but ed_phone is absent, the block is left at
      // the second step with id equal to R.id.ed_phone, and the later checks never run.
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

      id = R.id.iv_head_img;
      RoundedImageView ivHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadImg == null) {
        break missingId;
      }

      id = R.id.rb_nan;
      RadioButton rbNan = ViewBindings.findChildViewById(rootView, id);
      if (rbNan == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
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

      id = R.id.tv_text3;
      TextView tvText3 = ViewBindings.findChildViewById(rootView, id);
      if (tvText3 == null) {
        break missingId;
      }

      id = R.id.tv_vx;
      LinearLayout tvVx = ViewBindings.findChildViewById(rootView, id);
      if (tvVx == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. This line is reached
      // only after all twelve lookups returned a view.
      return new ActivityLoginBinding((LinearLayout) rootView, edCode, edPhone, ivHeadImg, rbNan,
          tvCode, tvComment, tvLogin, tvRegister, tvText1, tvText2, tvText3, tvVx);
    }
    // getResourceName gives a string of the form package:id/entry, which is appended to the
    // message. The throw ends the method, so no partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
