/*
 * Binds the pop_update_info_img_menu layout's two LinearLayout rows and its cancel text view to
 * final fields. The inflate overloads load the layout and pass its root to bind. bind finds
 * layout_album, layout_camera and tv_cancel in that order and constructs the binding only if all
 * three exist; otherwise it throws NullPointerException naming the first missing id.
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
 * A view binding class for the layout file {@code pop_update_info_img_menu.xml}.
 */
public final class PopUpdateInfoImgMenuBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutAlbum;

  @NonNull
  public final LinearLayout layoutCamera;

  @NonNull
  public final TextView tvCancel;

  /**
   * Called only by bind after all three lookups succeed, so no field is null.
   */
  private PopUpdateInfoImgMenuBinding(LinearLayout rootView, LinearLayout layoutAlbum,
      LinearLayout layoutCamera, TextView tvCancel) {
    this.rootView = rootView;
    this.layoutAlbum = layoutAlbum;
    this.layoutCamera = layoutCamera;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpdateInfoImgMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpdateInfoImgMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so the returned view is the layout root; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.pop_update_info_img_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpdateInfoImgMenuBinding bind(@NonNull View rootView) {
    int id;
    // Lookups search the root's descendants; a view with one of these ids but a different class
    // throws ClassCastException when assigned.
    missingId: {
      id = R.id.layout_album;
      LinearLayout layoutAlbum = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbum == null) {
        break missingId;
      }

      id = R.id.layout_camera;
      LinearLayout layoutCamera = ViewBindings.findChildViewById(rootView, id);
      if (layoutCamera == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new PopUpdateInfoImgMenuBinding((LinearLayout) rootView, layoutAlbum, layoutCamera,
          tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
