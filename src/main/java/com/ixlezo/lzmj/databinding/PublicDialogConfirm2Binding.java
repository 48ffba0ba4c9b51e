/*
 * Binds the public_dialog_confirm2 layout, whose LinearLayout root also serves as contentDialog,
 * to typed fields for two buttons, an editable content field and a title. inflate loads the layout
 * and hands the root to bind. bind finds btnLeft, btnRight, txtContent and txtTitle by id and
 * throws NullPointerException naming the first one missing.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

/**
 * A view binding class for the layout file {@code public_dialog_confirm2.xml}.
 */
public final class PublicDialogConfirm2Binding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  /**
   * Same object as rootView, so changes made through either reference affect one view.
   */
  @NonNull
  public final LinearLayout contentDialog;

  /**
   * Bound as EditText, so the txtContent view in this layout must be editable text, unlike the
   * TextView field of the same name in PublicDialogConfirmBinding.
   */
  @NonNull
  public final EditText txtContent;

  @NonNull
  public final TextView txtTitle;

  private PublicDialogConfirm2Binding(LinearLayout rootView, TextView btnLeft, TextView btnRight,
      LinearLayout contentDialog, EditText txtContent, TextView txtTitle) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.contentDialog = contentDialog;
    this.txtContent = txtContent;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicDialogConfirm2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicDialogConfirm2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the layout root comes back; attachToParent true needs a non-null
    // parent for the addView call.
    View root = inflater.inflate(R.layout.public_dialog_confirm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicDialogConfirm2Binding bind(@NonNull View rootView) {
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
      LinearLayout contentDialog = (LinearLayout) rootView;

      // contentDialog needs no lookup or null check because findChildViewById searches only
      // children and would not match the root. A root that is not a LinearLayout fails the cast
      // before this lookup.
      id = R.id.txtContent;
      EditText txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new PublicDialogConfirm2Binding((LinearLayout) rootView, btnLeft, btnRight,
          contentDialog, txtContent, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
