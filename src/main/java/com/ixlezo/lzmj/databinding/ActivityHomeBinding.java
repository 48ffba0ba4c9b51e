/*
 * Binds the activity_home layout. inflate builds the tree, and bind looks up WebProgress, tv_text
 * and webView in that order and stores them with the RelativeLayout root through the private
 * constructor. The first id that is missing stops binding with a NullPointerException naming it,
 * so a returned binding always has all three views.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

import me.jingbin.progress.WebProgress;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field shares its name with its type. Java keeps type and variable names apart, so the
   * declaration compiles, but inside this class a bare WebProgress used as a value means this
   * field.
   */
  @NonNull
  public final WebProgress WebProgress;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final WebView webView;

  private ActivityHomeBinding(@NonNull RelativeLayout rootView, @NonNull WebProgress WebProgress,
      @NonNull TextView tvText, @NonNull WebView webView) {
    this.rootView = rootView;
    this.WebProgress = WebProgress;
    this.tvText = tvText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false goes to the inflater, and attaching is done only by the addView below; callers passing
    // true must supply a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.WebProgress;
      WebProgress WebProgress = ViewBindings.findChildViewById(rootView, id);
      if (WebProgress == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all three lookups pass; a root of another class
      // fails here with ClassCastException.
      return new ActivityHomeBinding((RelativeLayout) rootView, WebProgress, tvText, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
