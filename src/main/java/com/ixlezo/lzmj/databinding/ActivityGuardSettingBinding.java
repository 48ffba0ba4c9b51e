/*
 * Binds the guard setting screen to four layout rows (address, explanation, home and setting), a
 * layout container, an included title section and the tv_vx label. inflate builds the tree, and
 * bind checks the seven ids in order, wrapping the title view in a TitleWhiteBinding. If every id
 * is present, it returns one binding; otherwise it throws with the name of the first id missing.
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

/**
 * Each public field is final and is set once by the private constructor, which only bind calls
 * after all checks pass.
 */
public final class ActivityGuardSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four row layouts share a type, so they are told apart only by the id each one is found
   * under.
   */
  @NonNull
  public final LinearLayout layAddress;

  @NonNull
  public final LinearLayout layExplanation;

  @NonNull
  public final LinearLayout layHome;

  @NonNull
  public final LinearLayout laySetting;

  @NonNull
  public final LinearLayout mLnMineTop;

  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final TextView tvVx;

  private ActivityGuardSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layAddress, @NonNull LinearLayout layExplanation,
      @NonNull LinearLayout layHome, @NonNull LinearLayout laySetting,
      @NonNull LinearLayout mLnMineTop, @NonNull TitleWhiteBinding mTitle,
      @NonNull TextView tvVx) {
    this.rootView = rootView;
    this.layAddress = layAddress;
    this.layExplanation = layExplanation;
    this.layHome = layHome;
    this.laySetting = laySetting;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.tvVx = tvVx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuardSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates to the three-argument form with a null parent and false, so the view is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuardSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; adding the view to it happens below, if
    // requested.
    View root = inflater.inflate(R.layout.activity_guard_setting, parent, false);
    if (attachToParent) {
      // A null parent combined with true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuardSettingBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lay_address;
      LinearLayout layAddress = ViewBindings.findChildViewById(rootView, id);
      if (layAddress == null) {
        break missingId;
      }

      // The id is spelled lay_Explanation with a capital E, while the field is layExplanation; the
      // layout must use this exact id or the lookup returns null.
      id = R.id.lay_Explanation;
      LinearLayout layExplanation = ViewBindings.findChildViewById(rootView, id);
      if (layExplanation == null) {
        break missingId;
      }

      id = R.id.lay_home;
      LinearLayout layHome = ViewBindings.findChildViewById(rootView, id);
      if (layHome == null) {
        break missingId;
      }

      id = R.id.lay_setting;
      LinearLayout laySetting = ViewBindings.findChildViewById(rootView, id);
      if (laySetting == null) {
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
      // The title view is converted before tv_vx is checked, so an exception from this call hides
      // a missing tv_vx.
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.tv_vx;
      TextView tvVx = ViewBindings.findChildViewById(rootView, id);
      if (tvVx == null) {
        break missingId;
      }

      // The seven arguments are passed in constructor order, and the cast requires the layout root
      // to be a LinearLayout.
      return new ActivityGuardSettingBinding((LinearLayout) rootView, layAddress, layExplanation,
          layHome, laySetting, mLnMineTop, binding_mTitle, tvVx);
    }
    // id names the failed lookup, for example R.id.lay_home when only the home row is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
