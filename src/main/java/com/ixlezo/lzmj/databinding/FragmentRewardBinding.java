/*
 * Binds the fragment_reward layout, whose only required child is the included title. inflate
 * creates the tree detached, and bind finds the title view and wraps it in TitleWhiteBinding. It
 * then returns the instance, or throws naming mTitle when that view is absent.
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

import com.ixlezo.lzmj.R;

public final class FragmentRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleWhiteBinding mTitle;

  private FragmentRewardBinding(@NonNull LinearLayout rootView,
      @NonNull TitleWhiteBinding mTitle) {
    this.rootView = rootView;
    this.mTitle = mTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is always inflated detached; when attachToParent is true, parent must be non-null for
   * the following addView call.
   */
  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mTitle;
      View mTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException.
      return new FragmentRewardBinding((LinearLayout) rootView, binding_mTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
