/*
 * Binds the agreement management layout to typed fields. inflate builds the view tree and hands it
 * to bind. bind looks up each required child by id in a fixed order and returns a binding only if
 * every one is found; otherwise it throws an exception that names the first one missing. The
 * included title section is wrapped in its own TitleWhiteBinding.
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

/**
 * Only bind can create an instance, so every field of a returned binding refers to a view that was
 * found under the root.
 */
public final class ActivityAgreementManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layGuard;

  @NonNull
  public final LinearLayout layPrivacy;

  @NonNull
  public final LinearLayout layUser;

  @NonNull
  public final LinearLayout mLnMineTop;

  @NonNull
  public final TitleWhiteBinding mTitle;

  private ActivityAgreementManagementBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layGuard, @NonNull LinearLayout layPrivacy,
      @NonNull LinearLayout layUser, @NonNull LinearLayout mLnMineTop,
      @NonNull TitleWhiteBinding mTitle) {
    this.rootView = rootView;
    this.layGuard = layGuard;
    this.layPrivacy = layPrivacy;
    this.layUser = layUser;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but with false, so the inflater can read the root's layout params for
    // that parent type; attaching, if wanted, is left to the lines below.
    View root = inflater.inflate(R.layout.activity_agreement_management, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException, so a
      // caller that attaches must also pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementManagementBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lay_guard;
      LinearLayout layGuard = ViewBindings.findChildViewById(rootView, id);
      if (layGuard == null) {
        break missingId;
      }

      id = R.id.lay_privacy;
      LinearLayout layPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (layPrivacy == null) {
        break missingId;
      }

      id = R.id.lay_user;
      LinearLayout layUser = ViewBindings.findChildViewById(rootView, id);
      if (layUser == null) {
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

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has already succeeded.
      return new ActivityAgreementManagementBinding((LinearLayout) rootView, layGuard, layPrivacy,
          layUser, mLnMineTop, binding_mTitle);
    }
    // This is reached only through a break. If lay_guard is found but lay_privacy is not, id still
    // holds R.id.lay_privacy, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
