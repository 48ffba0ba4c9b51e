/*
 * Binds the fragment_record layout, which holds a list, an empty view, a row container, four text
 * fields and three included sub-layouts. inflate creates the tree detached and hands its root to
 * bind. bind checks ten children by ID in field order and wraps the included layouts in their own
 * bindings. Only then does it construct the instance, so callers get either every field set or an
 * exception naming the first missing view.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.EmptyView;

public final class FragmentRecordBinding implements ViewBinding {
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

  /**
   * Wrapper for the included title layout; bind builds it from the view found under mTitle, not
   * from the root.
   */
  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBonus;

  @NonNull
  public final TextView tvCraftsman;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvRanking;

  private FragmentRecordBinding(@NonNull LinearLayout rootView, @NonNull EmptyView empty,
      @NonNull LayoutLoadingBinding layLoading, @NonNull LayoutNoMoreBinding layNoMore,
      @NonNull LinearLayout mLnMineTop, @NonNull TitleWhiteBinding mTitle,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvBonus, @NonNull TextView tvCraftsman,
      @NonNull TextView tvPoints, @NonNull TextView tvRanking) {
    this.rootView = rootView;
    this.empty = empty;
    this.layLoading = layLoading;
    this.layNoMore = layNoMore;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.recyclerView = recyclerView;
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
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the tree; when attachToParent is true, parent must be non-null
   * because addView is called on it directly.
   */
  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentRecordBinding bind(@NonNull View rootView) {
    // Each lookup sets id before searching, so the first null result breaks out with that ID. For
    // example, a missing tv_points passes eight checks (empty through tv_Craftsman) and is
    // reported at the ninth.
    int id;
    missingId: {
      id = R.id.empty;
      EmptyView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.lay_loading;
      // Fetched as a plain View because only the include's root is needed;
      // LayoutLoadingBinding.bind builds the typed wrapper from it next.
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

      // The root is cast to LinearLayout; a root of another type throws ClassCastException after
      // the lookups.
      return new FragmentRecordBinding((LinearLayout) rootView, empty, binding_layLoading,
          binding_layNoMore, mLnMineTop, binding_mTitle, recyclerView, tvBonus, tvCraftsman,
          tvPoints, tvRanking);
    }
    // Resolves the ID left in id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
