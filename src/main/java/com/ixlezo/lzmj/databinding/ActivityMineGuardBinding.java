/*
 * Maps the activity_mine_guard layout onto six typed fields: a list view, a submit text view,
 * three linear layouts, and a title section wrapped in a TitleWhiteBinding. inflate creates the
 * tree and then calls bind. bind checks each ID in turn and constructs the object only when every
 * child exists. The first missing child aborts with a NullPointerException naming that ID.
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

public final class ActivityMineGuardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout laySaoma;

  @NonNull
  public final LinearLayout laySh;

  @NonNull
  public final LinearLayout mLnMineTop;

  /**
   * Holds a nested binding built from the view under R.id.mTitle, not the view itself.
   */
  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final RecyclerView rvTab;

  @NonNull
  public final TextView tvSubmit;

  private ActivityMineGuardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout laySaoma, @NonNull LinearLayout laySh,
      @NonNull LinearLayout mLnMineTop, @NonNull TitleWhiteBinding mTitle,
      @NonNull RecyclerView rvTab, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.laySaoma = laySaoma;
    this.laySh = laySh;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.rvTab = rvTab;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineGuardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineGuardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root; attaching is done by the optional
    // addView step.
    View root = inflater.inflate(R.layout.activity_mine_guard, parent, false);
    // When attachToParent is true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineGuardBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block while id still holds the missing ID; no further
    // lookups run.
    missingId: {
      id = R.id.lay_saoma;
      LinearLayout laySaoma = ViewBindings.findChildViewById(rootView, id);
      if (laySaoma == null) {
        break missingId;
      }

      id = R.id.lay_sh;
      LinearLayout laySh = ViewBindings.findChildViewById(rootView, id);
      if (laySh == null) {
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
      // Created as soon as the title view is found; if rv_tab or tv_submit is missing afterwards,
      // this binding is discarded along with the rest.
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.rv_tab;
      RecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
      if (rvTab == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Six children were found; the cast throws a ClassCastException if the layout root is not a
      // LinearLayout.
      return new ActivityMineGuardBinding((LinearLayout) rootView, laySaoma, laySh, mLnMineTop,
          binding_mTitle, rvTab, tvSubmit);
    }
    // Only the break path gets here; the message names the first missing ID in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
