/*
 * Binds the activity_volunteer layout into fifteen final view fields plus its LinearLayout root,
 * with the title include wrapped as a TitleWhiteBinding. Both inflate overloads create the tree
 * and defer to bind. bind resolves each child id one at a time and calls the private constructor
 * only once all fifteen are present. The first missing id is turned into its resource name and
 * thrown as a NullPointerException, so no partly filled binding is returned.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class ActivityVolunteerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imAdd;

  @NonNull
  public final LinearLayout layXieyi;

  @NonNull
  public final LinearLayout mLnMineTop;

  /**
   * A nested binding, not a View: the include's inner views are reached through TitleWhiteBinding
   * rather than through fields of this class.
   */
  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final RadioButton rbNan;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  /**
   * Typed ImageView, not TextView, so the view at tv_sfz1 must be an ImageView, or the assignment
   * of the lookup result throws ClassCastException.
   */
  @NonNull
  public final ImageView tvSfz1;

  /**
   * Same type rule as tvSfz1: the view at tv_sfz2 must be an ImageView.
   */
  @NonNull
  public final ImageView tvSfz2;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvYuedu;

  /**
   * Only stores references; bind, its sole caller, has already rejected any null looked-up view.
   */
  private ActivityVolunteerBinding(@NonNull LinearLayout rootView, @NonNull ImageView imAdd,
      @NonNull LinearLayout layXieyi, @NonNull LinearLayout mLnMineTop,
      @NonNull TitleWhiteBinding mTitle, @NonNull RadioButton rbNan, @NonNull TextView tvComment,
      @NonNull TextView tvDay, @NonNull TextView tvId, @NonNull TextView tvName,
      @NonNull ImageView tvSfz1, @NonNull ImageView tvSfz2, @NonNull TextView tvSubmit,
      @NonNull TextView tvText1, @NonNull TextView tvType, @NonNull TextView tvYuedu) {
    this.rootView = rootView;
    this.imAdd = imAdd;
    this.layXieyi = layXieyi;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.rbNan = rbNan;
    this.tvComment = tvComment;
    this.tvDay = tvDay;
    this.tvId = tvId;
    this.tvName = tvName;
    this.tvSfz1 = tvSfz1;
    this.tvSfz2 = tvSfz2;
    this.tvSubmit = tvSubmit;
    this.tvText1 = tvText1;
    this.tvType = tvType;
    this.tvYuedu = tvYuedu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so nothing is attached and the root has no parent layout params.
   */
  @NonNull
  public static ActivityVolunteerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVolunteerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attachment to the step below. That step calls addView on parent, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_volunteer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so a missing view throws while the root is already in
    // parent.
    return bind(root);
  }

  /**
   * The root must be a LinearLayout for the final cast, and all fifteen ids must be found below
   * it.
   */
  @NonNull
  public static ActivityVolunteerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out; its id is reported after the block.
    int id;
    // Because id is overwritten before each lookup, the break reports the first gap. For example,
    // if tv_sfz1 and tv_yuedu are both missing, the tenth lookup fails on tv_sfz1, and tv_yuedu,
    // which is checked last, is never searched.
    missingId: {
      id = R.id.im_add;
      ImageView imAdd = ViewBindings.findChildViewById(rootView, id);
      if (imAdd == null) {
        break missingId;
      }

      id = R.id.lay_xieyi;
      LinearLayout layXieyi = ViewBindings.findChildViewById(rootView, id);
      if (layXieyi == null) {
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
      // Called before the eleven later lookups, so it runs even if one of them then fails.
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.rb_nan;
      RadioButton rbNan = ViewBindings.findChildViewById(rootView, id);
      if (rbNan == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sfz1;
      ImageView tvSfz1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSfz1 == null) {
        break missingId;
      }

      id = R.id.tv_sfz2;
      ImageView tvSfz2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSfz2 == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_text1;
      TextView tvText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvText1 == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_yuedu;
      TextView tvYuedu = ViewBindings.findChildViewById(rootView, id);
      if (tvYuedu == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast of rootView is the last way this can
      // fail.
      return new ActivityVolunteerBinding((LinearLayout) rootView, imAdd, layXieyi, mLnMineTop,
          binding_mTitle, rbNan, tvComment, tvDay, tvId, tvName, tvSfz1, tvSfz2, tvSubmit, tvText1,
          tvType, tvYuedu);
    }
    // getResourceName turns the failed id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
