/*
 * Binds the custom scanner screen, whose root is a FrameLayout, to a back button, a ScannerViewNew
 * and a camera PreviewView. bind looks up the three children in order and either returns a binding
 * holding them or throws with the first missing id.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.ScannerViewNew;

/**
 * Only bind can construct this class, so backButton, scannerView and viewFinder are always present
 * in a returned binding.
 */
public final class ActivityCustomScannerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ScannerViewNew scannerView;

  /**
   * viewFinder is the CameraX PreviewView; camera frames are shown in it, not in scannerView.
   */
  @NonNull
  public final PreviewView viewFinder;

  private ActivityCustomScannerViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backButton, @NonNull ScannerViewNew scannerView,
      @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.scannerView = scannerView;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomScannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomScannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; attachToParent alone decides whether it is added to
    // parent on the next lines.
    View root = inflater.inflate(R.layout.activity_custom_scanner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomScannerViewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order back_button, scanner_view, viewFinder decides which id is reported when more
      // than one is missing.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.scanner_view;
      ScannerViewNew scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; a different root type throws
      // ClassCastException here.
      return new ActivityCustomScannerViewBinding((FrameLayout) rootView, backButton, scannerView,
          viewFinder);
    }
    // This is reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
