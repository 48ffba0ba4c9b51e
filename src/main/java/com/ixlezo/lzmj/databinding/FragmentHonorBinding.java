/*
 * Gives typed access to the fragment_honor layout: a list inside a scroll container, a year row
 * with its text, an empty view and three included sub-layouts. inflate creates the tree detached
 * and passes its root to bind. bind resolves each child by ID in a fixed order and wraps the
 * included layouts in their own bindings, so an instance only exists when every view was found.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.EmptyView;

public final class FragmentHonorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyView empty;

  /**
   * Built by LayoutLoadingBinding.bind from the view found under lay_loading, after that view has
   * been checked for presence.
   */
  @NonNull
  public final LayoutLoadingBinding layLoading;

  @NonNull
  public final LayoutNoMoreBinding layNoMore;

  @NonNull
  public final LinearLayout layYear;

  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollLayout;

  @NonNull
  public final TextView tvYear;

  private FragmentHonorBinding(@NonNull LinearLayout rootView, @NonNull EmptyView empty,
      @NonNull LayoutLoadingBinding layLoading, @NonNull LayoutNoMoreBinding layNoMore,
      @NonNull LinearLayout layYear, @NonNull TitleWhiteBinding mTitle,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollLayout,
      @NonNull TextView tvYear) {
    this.rootView = rootView;
    this.empty = empty;
    this.layLoading = layLoading;
    this.layNoMore = layNoMore;
    this.layYear = layYear;
    this.mTitle = mTitle;
    this.recyclerView = recyclerView;
    this.scrollLayout = scrollLayout;
    this.tvYear = tvYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHonorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is never attached by the inflater itself; when attachToParent is true, parent must be
   * non-null because addView is called on it directly.
   */
  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentHonorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_honor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentHonorBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a null result breaks out with that ID
    // still set and the code after the block names the exact missing view.
    missingId: {
      id = R.id.empty;
      EmptyView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.lay_loading;
      // Included layouts are looked up as plain View, since only their root is needed here; the
      // typed wrapper is built from it on the next step.
      View layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_layLoading = LayoutLoadingBinding.bind(layLoading);

      id = R.id.lay_no_more;
      View layNoMore = ViewBindings.findChildViewById(rootView, id);
      if (layNoMore == null) {
        break missingId;
      }
      LayoutNoMoreBinding binding_layNoMore = LayoutNoMoreBinding.bind(layNoMore);

      id = R.id.lay_year;
      LinearLayout layYear = ViewBindings.findChildViewById(rootView, id);
      if (layYear == null) {
        break missingId;
      }

      id = R.id.mTitle;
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

      id = R.id.scrollLayout;
      NestedScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind accepts only a root of that type holding the
      // same IDs; any other root type throws ClassCastException.
      return new FragmentHonorBinding((LinearLayout) rootView, empty, binding_layLoading,
          binding_layNoMore, layYear, binding_mTitle, recyclerView, scrollLayout, tvYear);
    }
    // Turns the numeric ID left in id into its package:type/name resource name, so the exception
    // message says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
