/*
 * Exposes the image, content text and title text of the item_list_article layout, found once so
 * later updates use the fields directly. inflate creates the tree and passes it to bind. bind
 * checks the three ids in turn, then either returns the holder or throws a NullPointerException
 * that carries the resource name of the missing view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class ItemListArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private ItemListArticleBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root stays detached and lacks layout params from a
    // parent until some caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The row is added further down, and only when
    // attachToParent is true, which in that case requires a non-null parent.
    View root = inflater.inflate(R.layout.item_list_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListArticleBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemListArticleBinding((LinearLayout) rootView, imageView, tvContent, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so a
    // missing title view is reported under its tv_title entry and not as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
