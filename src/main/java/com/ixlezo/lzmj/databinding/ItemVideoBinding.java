/*
 * Wraps the item_video layout and keeps direct references to its eight required child views, so
 * callers can reach them without doing their own lookups. Either inflate overload builds the view
 * tree and passes it to bind. bind looks up every child by ID and calls the private constructor
 * only once all eight are found, so each public field is non-null whenever an instance exists. The
 * root must be a LinearLayout, because bind casts it without checking.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlezo.lzmj.R;

public final class ItemVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView imBg;

  @NonNull
  public final ImageView imPlay;

  @NonNull
  public final LinearLayout layItem;

  @NonNull
  public final TextView tvChakan;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvZan;

  /**
   * Private, so instances come only from bind, after every child view has been found.
   */
  private ItemVideoBinding(@NonNull LinearLayout rootView, @NonNull RoundedImageView imBg,
      @NonNull ImageView imPlay, @NonNull LinearLayout layItem, @NonNull TextView tvChakan,
      @NonNull TextView tvContext, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull TextView tvZan) {
    this.rootView = rootView;
    this.imBg = imBg;
    this.imPlay = imPlay;
    this.layItem = layItem;
    this.tvChakan = tvChakan;
    this.tvContext = tvContext;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvZan = tvZan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. The parent
    // still supplies layout params, and the inflater returns the layout's own root rather than the
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.item_video, parent, false);
    // Calling this with attachToParent true and a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoBinding bind(@NonNull View rootView) {
    // Fails with the resource name of the first required child view that is missing.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // was not found. For example, if im_bg and im_play are found but lay_item is not, the error
    // names lay_item and the remaining lookups are skipped.
    missingId: {
      id = R.id.im_bg;
      RoundedImageView imBg = ViewBindings.findChildViewById(rootView, id);
      if (imBg == null) {
        break missingId;
      }

      id = R.id.im_play;
      ImageView imPlay = ViewBindings.findChildViewById(rootView, id);
      if (imPlay == null) {
        break missingId;
      }

      id = R.id.lay_item;
      LinearLayout layItem = ViewBindings.findChildViewById(rootView, id);
      if (layItem == null) {
        break missingId;
      }

      id = R.id.tv_chakan;
      TextView tvChakan = ViewBindings.findChildViewById(rootView, id);
      if (tvChakan == null) {
        break missingId;
      }

      id = R.id.tv_context;
      TextView tvContext = ViewBindings.findChildViewById(rootView, id);
      if (tvContext == null) {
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

      id = R.id.tv_zan;
      TextView tvZan = ViewBindings.findChildViewById(rootView, id);
      if (tvZan == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new ItemVideoBinding((LinearLayout) rootView, imBg, imPlay, layItem, tvChakan,
          tvContext, tvTime, tvTitle, tvZan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
