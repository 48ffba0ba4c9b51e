/*
 * Binds the views of the activity_lock_screen layout. The static inflate overloads build the
 * layout, or bind takes an already inflated root. bind looks up three required child views by id
 * and hands them, with the root, to the private constructor. Every public field is therefore set
 * once and is never null. Callers go through inflate or bind, then read the fields, and getRoot
 * returns the FrameLayout that was passed in.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.SlideUnlockView;

public final class ActivityLockScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imImg;

  @NonNull
  public final SlideUnlockView slideUnlock;

  @NonNull
  public final TextView tvLockTime;

  private ActivityLockScreenBinding(@NonNull FrameLayout rootView, @NonNull ImageView imImg,
      @NonNull SlideUnlockView slideUnlock, @NonNull TextView tvLockTime) {
    this.rootView = rootView;
    this.imImg = imImg;
    this.slideUnlock = slideUnlock;
    this.tvLockTime = tvLockTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the root's layout_ attributes be read
    // against that parent, while any attaching is done separately by addView. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_lock_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.im_img;
      ImageView imImg = ViewBindings.findChildViewById(rootView, id);
      if (imImg == null) {
        break missingId;
      }

      id = R.id.slideUnlock;
      SlideUnlockView slideUnlock = ViewBindings.findChildViewById(rootView, id);
      if (slideUnlock == null) {
        break missingId;
      }

      id = R.id.tvLockTime;
      TextView tvLockTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLockTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout. Each typed
      // local above likewise throws it if the view found under its id is of another class.
      return new ActivityLockScreenBinding((FrameLayout) rootView, imImg, slideUnlock, tvLockTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
