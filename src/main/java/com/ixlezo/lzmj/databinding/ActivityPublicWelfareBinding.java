/*
 * Gives typed access to the views of the activity_public_welfare layout. The inflate methods build
 * the tree and hand its root to bind, which fetches ten required children by id in a fixed order
 * and only then calls the private constructor, so a returned binding never has a null field. A
 * missing id stops bind with a NullPointerException naming it, and the mTitle view is wrapped by
 * TitleWhiteBinding.bind rather than stored as a view.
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

public final class ActivityPublicWelfareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edJob;

  @NonNull
  public final EditText edSkill;

  @NonNull
  public final LinearLayout mLnMineTop;

  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final RadioButton rbNan;

  @NonNull
  public final TextView tvJiaose;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvXy;

  @NonNull
  public final TextView tvYs;

  private ActivityPublicWelfareBinding(@NonNull LinearLayout rootView, @NonNull EditText edJob,
      @NonNull EditText edSkill, @NonNull LinearLayout mLnMineTop,
      @NonNull TitleWhiteBinding mTitle, @NonNull RadioButton rbNan,
      @NonNull TextView tvJiaose, @NonNull TextView tvSubmit, @NonNull TextView tvText,
      @NonNull TextView tvXy, @NonNull TextView tvYs) {
    this.rootView = rootView;
    this.edJob = edJob;
    this.edSkill = edSkill;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.rbNan = rbNan;
    this.tvJiaose = tvJiaose;
    this.tvSubmit = tvSubmit;
    this.tvText = tvText;
    this.tvXy = tvXy;
    this.tvYs = tvYs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublicWelfareBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root is left detached and without parent layout
    // params, so the caller adds it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicWelfareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater here; the addView below adds the view instead,
    // and it throws NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_public_welfare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublicWelfareBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a null result breaks out of this block with id still
    // naming that view. If ed_job is found but ed_skill is not, bind skips the remaining eight
    // lookups and reports ed_skill.
    missingId: {
      id = R.id.ed_job;
      EditText edJob = ViewBindings.findChildViewById(rootView, id);
      if (edJob == null) {
        break missingId;
      }

      id = R.id.ed_skill;
      EditText edSkill = ViewBindings.findChildViewById(rootView, id);
      if (edSkill == null) {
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
      // The title is found as a plain View and only then handed to TitleWhiteBinding.bind; the
      // mTitle field holds the nested binding, not the view.
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.rb_nan;
      RadioButton rbNan = ViewBindings.findChildViewById(rootView, id);
      if (rbNan == null) {
        break missingId;
      }

      id = R.id.tv_jiaose;
      TextView tvJiaose = ViewBindings.findChildViewById(rootView, id);
      if (tvJiaose == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_xy;
      TextView tvXy = ViewBindings.findChildViewById(rootView, id);
      if (tvXy == null) {
        break missingId;
      }

      id = R.id.tv_ys;
      TextView tvYs = ViewBindings.findChildViewById(rootView, id);
      if (tvYs == null) {
        break missingId;
      }

      return new ActivityPublicWelfareBinding((LinearLayout) rootView, edJob, edSkill, mLnMineTop,
          binding_mTitle, rbNan, tvJiaose, tvSubmit, tvText, tvXy, tvYs);
    }
    // getResourceName gives the id's full package:type/entry name, so the message shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
