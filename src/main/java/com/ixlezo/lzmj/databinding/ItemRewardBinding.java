/*
 * Gives field access to four text views of the item_reward layout, using the same four text ids
 * that ItemRankingBinding resolves but with no image view. Both inflate overloads build the tree
 * and call bind. bind finds the views in field order and throws on the first one it cannot find.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class ItemRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBonus;

  @NonNull
  public final TextView tvCraftsman;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvRanking;

  private ItemRewardBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBonus,
      @NonNull TextView tvCraftsman, @NonNull TextView tvPoints, @NonNull TextView tvRanking) {
    this.rootView = rootView;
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
  public static ItemRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent gives the row matching layout params while leaving it unattached; the
    // explicit add below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRewardBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.tv_bonus;
      TextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      // The capital C in tv_Craftsman must match the layout id exactly, since resource names are
      // case-sensitive.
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

      // The root has to be a LinearLayout; otherwise this cast throws even after all four children
      // were found.
      return new ItemRewardBinding((LinearLayout) rootView, tvBonus, tvCraftsman, tvPoints,
          tvRanking);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
