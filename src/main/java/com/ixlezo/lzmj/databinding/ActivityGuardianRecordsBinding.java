/*
 * Wraps the inflated activity_guardian_records layout and holds direct references to its root
 * LinearLayout and twelve named descendants, so callers need no lookups by id. Instances come only
 * from bind, which both inflate overloads call after inflating. bind resolves every view once, in
 * a fixed order, and throws with the name of the first one it cannot find. Three fields
 * (layLoading, layNoMore, mTitle) are themselves bindings built over the matched view, so their
 * children are reached through them.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.EmptyView;

public final class ActivityGuardianRecordsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, so the layout's root must be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyView empty;

  @NonNull
  public final LayoutLoadingBinding layLoading;

  @NonNull
  public final LayoutNoMoreBinding layNoMore;

  @NonNull
  public final LinearLayout mLnMineTop;

  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final NestedScrollView scrollLayout;

  @NonNull
  public final TextView tvBonus;

  @NonNull
  public final TextView tvCraftsman;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvRanking;

  /**
   * Private, so bind is the only caller, and each argument has already passed its null check; no
   * field of a built instance is null.
   */
  private ActivityGuardianRecordsBinding(@NonNull LinearLayout rootView, @NonNull EmptyView empty,
      @NonNull LayoutLoadingBinding layLoading, @NonNull LayoutNoMoreBinding layNoMore,
      @NonNull LinearLayout mLnMineTop, @NonNull TitleWhiteBinding mTitle,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refresh,
      @NonNull NestedScrollView scrollLayout, @NonNull TextView tvBonus,
      @NonNull TextView tvCraftsman, @NonNull TextView tvPoints, @NonNull TextView tvRanking) {
    this.rootView = rootView;
    this.empty = empty;
    this.layLoading = layLoading;
    this.layNoMore = layNoMore;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.scrollLayout = scrollLayout;
    this.tvBonus = tvBonus;
    this.tvCraftsman = tvCraftsman;
    this.tvPoints = tvPoints;
    this.tvRanking = tvRanking;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuardianRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuardianRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching because LayoutInflater.inflate returns the parent, not the
    // layout's root, when told to attach. The parent still supplies the root's layout params.
    // Attaching by hand afterwards keeps root as the view bind needs.
    View root = inflater.inflate(R.layout.activity_guardian_records, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuardianRecordsBinding bind(@NonNull View rootView) {
    // On the first missing child view, id still holds its resource id for the error message.
    int id;
    // Each step sets id before searching, so a break leaves id naming the view that failed. The
    // return inside the block is reached only when all twelve lookups succeed.
    missingId: {
      id = R.id.empty;
      EmptyView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.lay_loading;
      View layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
        break missingId;
      }
      // The included layout's root is wrapped in its own binding right after its null check,
      // before the next lookup starts.
      LayoutLoadingBinding binding_layLoading = LayoutLoadingBinding.bind(layLoading);

      id = R.id.lay_no_more;
      View layNoMore = ViewBindings.findChildViewById(rootView, id);
      if (layNoMore == null) {
        break missingId;
      }
      LayoutNoMoreBinding binding_layNoMore = LayoutNoMoreBinding.bind(layNoMore);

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
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      NestedScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.tv_bonus;
      TextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      id = R.id.tv_Craftsman;
      TextView tvCraftsman = ViewBindings.findChildViewById(rootView, id);
      if (tvCraftsman == null) {
        break missingId;
      }

      id = R.id.tv_points;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_ranking;
      TextView tvRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvRanking == null) {
        break missingId;
      }

      // Runs only after every lookup has passed. The cast throws ClassCastException if rootView is
      // not a LinearLayout.
      return new ActivityGuardianRecordsBinding((LinearLayout) rootView, empty, binding_layLoading,
          binding_layNoMore, mLnMineTop, binding_mTitle, recyclerView, refresh, scrollLayout,
          tvBonus, tvCraftsman, tvPoints, tvRanking);
    }
    // Example: if no descendant has the id refresh, the chain stops at that step. The message then
    // reads "Missing required view with ID: " followed by a name of the form package:id/refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
