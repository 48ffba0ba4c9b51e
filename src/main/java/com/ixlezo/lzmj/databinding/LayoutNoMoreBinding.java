/*
 * Binds the layout_no_more layout and exposes its root twice: through getRoot and as layoutNoMore.
 * bind performs no child search, so any LinearLayout can be wrapped.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlezo.lzmj.R;

public final class LayoutNoMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutNoMore;

  private LayoutNoMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutNoMore) {
    this.rootView = rootView;
    this.layoutNoMore = layoutNoMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root. Attaching, when asked
    // for, follows through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_no_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoMoreBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layoutNoMore is the root itself, not a child, so both fields refer to the same LinearLayout
    // object.
    LinearLayout layoutNoMore = (LinearLayout) rootView;

    return new LayoutNoMoreBinding((LinearLayout) rootView, layoutNoMore);
  }
}
