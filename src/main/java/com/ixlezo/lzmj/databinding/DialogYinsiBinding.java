/*
 * Wraps the views of the dialog_yinsi layout so callers reach the agree, dismiss and content text
 * views through typed fields. inflate builds the view tree and hands its root to bind. bind looks
 * up each required child by ID and stops at the first one that is missing.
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

public final class DialogYinsiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cdview;

  /**
   * Same object as the root view: bind casts the root into this field instead of searching for it,
   * so it can never be the view reported missing.
   */
  @NonNull
  public final LinearLayout layItem;

  @NonNull
  public final TextView mTvAgreeDia;

  @NonNull
  public final TextView mTvContext;

  @NonNull
  public final TextView mTvDisDia;

  private DialogYinsiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cdview,
      @NonNull LinearLayout layItem, @NonNull TextView mTvAgreeDia, @NonNull TextView mTvContext,
      @NonNull TextView mTvDisDia) {
    this.rootView = rootView;
    this.cdview = cdview;
    this.layItem = layItem;
    this.mTvAgreeDia = mTvAgreeDia;
    this.mTvContext = mTvContext;
    this.mTvDisDia = mTvDisDia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogYinsiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is always inflated detached and added by hand afterwards; when attachToParent is
   * true, parent must be non-null or the addView call fails.
   */
  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static DialogYinsiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_yinsi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static DialogYinsiBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so breaking out of the block reports
    // exactly the first child not found; lookups search the root's descendants in field order.
    int id;
    missingId: {
      id = R.id.cdview;
      LinearLayout cdview = ViewBindings.findChildViewById(rootView, id);
      if (cdview == null) {
        break missingId;
      }

      LinearLayout layItem = (LinearLayout) rootView;

      id = R.id.mTv_agreeDia;
      TextView mTvAgreeDia = ViewBindings.findChildViewById(rootView, id);
      if (mTvAgreeDia == null) {
        break missingId;
      }

      id = R.id.mTv_context;
      TextView mTvContext = ViewBindings.findChildViewById(rootView, id);
      if (mTvContext == null) {
        break missingId;
      }

      id = R.id.mTv_disDia;
      TextView mTvDisDia = ViewBindings.findChildViewById(rootView, id);
      if (mTvDisDia == null) {
        break missingId;
      }

      return new DialogYinsiBinding((LinearLayout) rootView, cdview, layItem, mTvAgreeDia,
          mTvContext, mTvDisDia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
