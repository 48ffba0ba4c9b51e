/*
 * Binds the activity_guardian_records_details layout and keeps typed references to its root
 * LinearLayout and eighteen descendants: image views, several LinearLayout containers, a list, the
 * title bar and many text fields. Callers obtain an instance through inflate, which inflates the
 * layout and delegates to bind, or call bind directly on a view they already inflated. bind checks
 * each id in declaration order and fails on the first absent one. Only mTitle is exposed as a
 * nested binding; every other field is the view itself.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlezo.lzmj.R;

public final class ActivityGuardianRecordsDetailsBinding implements ViewBinding {
  /**
   * Backing value of getRoot. The layout's top-level view must be a LinearLayout, because bind
   * casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imGif;

  @NonNull
  public final RoundedImageView ivHeadImg;

  @NonNull
  public final LinearLayout lay1;

  @NonNull
  public final LinearLayout layAudio;

  @NonNull
  public final LinearLayout layHead;

  @NonNull
  public final LinearLayout layWenzi;

  @NonNull
  public final LinearLayout mLnMineTop;

  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvHealth;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOld;

  @NonNull
  public final TextView tvSix;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, which passes every view after confirming it is non-null, so all
   * eighteen public fields are always set.
   */
  private ActivityGuardianRecordsDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imGif, @NonNull RoundedImageView ivHeadImg, @NonNull LinearLayout lay1,
      @NonNull LinearLayout layAudio, @NonNull LinearLayout layHead, @NonNull LinearLayout layWenzi,
      @NonNull LinearLayout mLnMineTop, @NonNull TitleWhiteBinding mTitle,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvAddress, @NonNull TextView tvContext,
      @NonNull TextView tvHealth, @NonNull TextView tvName, @NonNull TextView tvOld,
      @NonNull TextView tvSix, @NonNull TextView tvText1, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imGif = imGif;
    this.ivHeadImg = ivHeadImg;
    this.lay1 = lay1;
    this.layAudio = layAudio;
    this.layHead = layHead;
    this.layWenzi = layWenzi;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.recyclerView = recyclerView;
    this.tvAddress = tvAddress;
    this.tvContext = tvContext;
    this.tvHealth = tvHealth;
    this.tvName = tvName;
    this.tvOld = tvOld;
    this.tvSix = tvSix;
    this.tvText1 = tvText1;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuardianRecordsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for callers with no container. It is the same as passing a null parent
    // and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuardianRecordsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout's own root rather than the container. parent,
    // if given, only shapes the root's layout params at this point.
    View root = inflater.inflate(R.layout.activity_guardian_records_details, parent, false);
    // addView is invoked on parent here, so callers passing true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuardianRecordsDetailsBinding bind(@NonNull View rootView) {
    // On the first missing child view, id still holds its resource id for the error message.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below with id still holding the
    // failing resource id. Success returns from inside the block.
    missingId: {
      id = R.id.im_gif;
      ImageView imGif = ViewBindings.findChildViewById(rootView, id);
      if (imGif == null) {
        break missingId;
      }

      id = R.id.iv_head_img;
      // findChildViewById is generic, so the view is cast to the declared type on assignment. A
      // view with this id of another class raises ClassCastException instead of the missing-view
      // error.
      RoundedImageView ivHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadImg == null) {
        break missingId;
      }

      id = R.id.lay_1;
      LinearLayout lay1 = ViewBindings.findChildViewById(rootView, id);
      if (lay1 == null) {
        break missingId;
      }

      id = R.id.lay_audio;
      LinearLayout layAudio = ViewBindings.findChildViewById(rootView, id);
      if (layAudio == null) {
        break missingId;
      }

      id = R.id.lay_head;
      LinearLayout layHead = ViewBindings.findChildViewById(rootView, id);
      if (layHead == null) {
        break missingId;
      }

      id = R.id.lay_wenzi;
      LinearLayout layWenzi = ViewBindings.findChildViewById(rootView, id);
      if (layWenzi == null) {
        break missingId;
      }

      id = R.id.mLn_mineTop;
      LinearLayout mLnMineTop = ViewBindings.findChildViewById(rootView, id);
      if (mLnMineTop == null) {
        break missingId;
      }

      id = R.id.mTitle;
      // Kept as a plain View because it is the root of an included layout. It is wrapped in a
      // TitleWhiteBinding once it is known to exist.
      View mTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_context;
      TextView tvContext = ViewBindings.findChildViewById(rootView, id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tv_health;
      TextView tvHealth = ViewBindings.findChildViewById(rootView, id);
      if (tvHealth == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_old;
      TextView tvOld = ViewBindings.findChildViewById(rootView, id);
      if (tvOld == null) {
        break missingId;
      }

      id = R.id.tv_six;
      TextView tvSix = ViewBindings.findChildViewById(rootView, id);
      if (tvSix == null) {
        break missingId;
      }

      id = R.id.tv_text1;
      TextView tvText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvText1 == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups have passed. The cast of rootView to LinearLayout
      // is the last check that can fail.
      return new ActivityGuardianRecordsDetailsBinding((LinearLayout) rootView, imGif, ivHeadImg,
          lay1, layAudio, layHead, layWenzi, mLnMineTop, binding_mTitle, recyclerView, tvAddress,
          tvContext, tvHealth, tvName, tvOld, tvSix, tvText1, tvTime, tvTitle);
    }
    // getResourceName turns the numeric id into a readable name. For example, a missing tv_time
    // yields "Missing required view with ID: " followed by a name of the form package:id/tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
