/*
 * Binds the item_ranking layout: one RoundedImageView from the roundedimageview library plus four
 * text views. Instances come only from bind, which either finds all five children under a
 * LinearLayout root or throws. This keeps every public field non-null for as long as the holder
 * lives. inflate adds optional attachment on top of bind.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlezo.lzmj.R;

public final class ItemRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field type is RoundedImageView, so the view with this id in the layout must be that class
   * or a subclass. A plain ImageView there would fail with ClassCastException when the lookup
   * result is assigned.
   */
  @NonNull
  public final RoundedImageView ivHeadImg;

  @NonNull
  public final TextView tvBonus;

  @NonNull
  public final TextView tvCraftsman;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvRanking;

  private ItemRankingBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivHeadImg, @NonNull TextView tvBonus,
      @NonNull TextView tvCraftsman, @NonNull TextView tvPoints, @NonNull TextView tvRanking) {
    this.rootView = rootView;
    this.ivHeadImg = ivHeadImg;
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
  public static ItemRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the row is added below, and only if attachToParent is
    // true. In that case parent must not be null.
    View root = inflater.inflate(R.layout.item_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankingBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // The five lookups follow field order, so the exception names the earliest missing id in that
    // sequence.
    missingId: {
      id = R.id.iv_head_img;
      RoundedImageView ivHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadImg == null) {
        break missingId;
      }

      id = R.id.tv_bonus;
      TextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      // This lookup uses tv_Craftsman with a capital C. Resource ids are case-sensitive, so the
      // layout must spell its id exactly this way.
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

      return new ItemRankingBinding((LinearLayout) rootView, ivHeadImg, tvBonus, tvCraftsman,
          tvPoints, tvRanking);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
