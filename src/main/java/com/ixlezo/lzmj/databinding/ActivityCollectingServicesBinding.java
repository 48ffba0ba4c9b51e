/*
 * Binds the collecting services screen to a layout container, an included title section, a radio
 * button and a comment label. bind runs four checks in order, converting the title view into its
 * own binding along the way. It then builds the binding, or it throws with the resource name of
 * the first id that could not be found.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

/**
 * Instances come only from bind, so rbAll, tvComment and the other fields are non-null for as long
 * as the binding lives.
 */
public final class ActivityCollectingServicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mLnMineTop;

  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final RadioButton rbAll;

  @NonNull
  public final TextView tvComment;

  private ActivityCollectingServicesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mLnMineTop, @NonNull TitleWhiteBinding mTitle,
      @NonNull RadioButton rbAll, @NonNull TextView tvComment) {
    this.rootView = rootView;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.rbAll = rbAll;
    this.tvComment = tvComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollectingServicesBinding inflate(@NonNull LayoutInflater inflater) {
    // This is a shortcut for the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCollectingServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_collecting_services, parent, false);
    if (attachToParent) {
      // The root is added only on request, which keeps the inflater from attaching it twice.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCollectingServicesBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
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
      // The raw title view is kept only long enough to wrap it, and the binding stores the
      // wrapper.
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.rb_all;
      RadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAll == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      // This line runs only when all four checks have passed; the cast requires the layout root to
      // be a LinearLayout.
      return new ActivityCollectingServicesBinding((LinearLayout) rootView, mLnMineTop,
          binding_mTitle, rbAll, tvComment);
    }
    // getResourceName turns the failing id into its full name, such as the entry rb_all, so the
    // message can name it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
