/*
 * Binds the public_dialog_confirm layout, whose RelativeLayout root doubles as contentDialog, to
 * typed fields for a left and a right button, a content text and a title. bind finds btnLeft,
 * btnRight, txtContent and txtTitle in that order and builds the binding only when all are
 * present. A missing one raises NullPointerException naming it.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

/**
 * A view binding class for the layout file {@code public_dialog_confirm.xml}.
 */
public final class PublicDialogConfirmBinding implements ViewBinding {
  /**
   * RelativeLayout, not LinearLayout as in the other dialog binding, so getRoot returns that type
   * and bind casts to it.
   */
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  /**
   * Holds the same object as rootView; bind takes it from the root directly instead of searching
   * for it.
   */
  @NonNull
  public final RelativeLayout contentDialog;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtTitle;

  private PublicDialogConfirmBinding(RelativeLayout rootView, TextView btnLeft, TextView btnRight,
      RelativeLayout contentDialog, TextView txtContent, TextView txtTitle) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.contentDialog = contentDialog;
    this.txtContent = txtContent;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicDialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicDialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; when attachToParent is true, parent must be non-null
    // for the following addView.
    View root = inflater.inflate(R.layout.public_dialog_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicDialogConfirmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnLeft;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      // The root view itself is the dialog's content container.
      RelativeLayout contentDialog = (RelativeLayout) rootView;

      // By this point both buttons were found and contentDialog came from the cast, so a failure
      // here can only name txtContent, and the next one txtTitle.
      id = R.id.txtContent;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new PublicDialogConfirmBinding((RelativeLayout) rootView, btnLeft, btnRight,
          contentDialog, txtContent, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
