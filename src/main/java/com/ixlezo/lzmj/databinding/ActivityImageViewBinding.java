/*
 * Binds the activity_image_view layout. bind finds im_bg, lay_bg and mLn_mineTop as typed views
 * and the view under id mTitle, which it wraps in its own TitleWhiteBinding, then stores all of
 * them with the LinearLayout root. A missing id stops binding with a NullPointerException naming
 * it.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.ixlezo.lzmj.R;

public final class ActivityImageViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PhotoView imBg;

  @NonNull
  public final LinearLayout layBg;

  @NonNull
  public final LinearLayout mLnMineTop;

  /**
   * Holds a nested binding rather than a view; the views of that title are reached through its
   * fields, with the view found under mTitle as its root.
   */
  @NonNull
  public final TitleWhiteBinding mTitle;

  private ActivityImageViewBinding(@NonNull LinearLayout rootView, @NonNull PhotoView imBg,
      @NonNull LinearLayout layBg, @NonNull LinearLayout mLnMineTop,
      @NonNull TitleWhiteBinding mTitle) {
    this.rootView = rootView;
    this.imBg = imBg;
    this.layBg = layBg;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.im_bg;
      PhotoView imBg = ViewBindings.findChildViewById(rootView, id);
      if (imBg == null) {
        break missingId;
      }

      id = R.id.lay_bg;
      LinearLayout layBg = ViewBindings.findChildViewById(rootView, id);
      if (layBg == null) {
        break missingId;
      }

      id = R.id.mLn_mineTop;
      LinearLayout mLnMineTop = ViewBindings.findChildViewById(rootView, id);
      if (mLnMineTop == null) {
        break missingId;
      }

      id = R.id.mTitle;
      // Looked up as a plain View because only the nested binding below needs its concrete type.
      View mTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }
      // Runs only after the null check, and outside the reporting path: any exception thrown by
      // TitleWhiteBinding.bind leaves this method directly, without the message built after the
      // block.
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      // The LinearLayout cast runs last, so a root of another class fails with ClassCastException
      // after all lookups and the nested bind have passed.
      return new ActivityImageViewBinding((LinearLayout) rootView, imBg, layBg, mLnMineTop,
          binding_mTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
