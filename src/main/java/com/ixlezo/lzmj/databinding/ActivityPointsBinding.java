/*
 * Gives typed access to the views of the activity_points layout: inflate builds the tree from that
 * layout and hands its root to bind, which looks up each required child by id and passes them all
 * to the private constructor. A binding is made only when every lookup succeeds, and the first id
 * not found ends bind with a NullPointerException that names it. The view with id mTitle is not
 * kept as a view but as the TitleWhiteBinding built from it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class ActivityPointsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lay1;

  @NonNull
  public final LinearLayout lay2;

  @NonNull
  public final LinearLayout mLnMineTop;

  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final ImageView qrImg;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvGet;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTask;

  @NonNull
  public final TextView tvText;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after all ten
   * child lookups returned non-null; every field is final and set once here.
   */
  private ActivityPointsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lay1,
      @NonNull LinearLayout lay2, @NonNull LinearLayout mLnMineTop,
      @NonNull TitleWhiteBinding mTitle, @NonNull ImageView qrImg,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvGet, @NonNull TextView tvNum,
      @NonNull TextView tvTask, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.lay1 = lay1;
    this.lay2 = lay2;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.qrImg = qrImg;
    this.recyclerView = recyclerView;
    this.tvGet = tvGet;
    this.tvNum = tvNum;
    this.tvTask = tvTask;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container and stays
    // detached, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params, and the addView below does the attaching;
    // so attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a break leaves this block it still holds the id that
    // was not found; for example, with lay_1 present and lay_2 absent, the exception below names
    // lay_2 and no later id is looked up.
    missingId: {
      id = R.id.lay_1;
      LinearLayout lay1 = ViewBindings.findChildViewById(rootView, id);
      if (lay1 == null) {
        break missingId;
      }

      id = R.id.lay_2;
      LinearLayout lay2 = ViewBindings.findChildViewById(rootView, id);
      if (lay2 == null) {
        break missingId;
      }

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

      id = R.id.qrImg;
      ImageView qrImg = ViewBindings.findChildViewById(rootView, id);
      if (qrImg == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_get;
      TextView tvGet = ViewBindings.findChildViewById(rootView, id);
      if (tvGet == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_task;
      TextView tvTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTask == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPointsBinding((LinearLayout) rootView, lay1, lay2, mLnMineTop,
          binding_mTitle, qrImg, recyclerView, tvGet, tvNum, tvTask, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
