/*
 * Binds the children of the activity_address layout under a LinearLayout root: four text inputs,
 * an image, a nested LinearLayout, a title include and four text views. inflate produces an
 * unattached tree, adds it to a parent only on request, and passes it to bind. bind resolves each
 * id in turn and returns a fully populated object. If any id is absent, it throws a
 * NullPointerException naming the first one missing.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class ActivityAddressBinding implements ViewBinding {
  /**
   * Set from the view given to bind after a cast to LinearLayout, so a tree with another root type
   * fails at that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edDanyuan;

  @NonNull
  public final EditText edDong;

  @NonNull
  public final EditText edShi;

  @NonNull
  public final EditText edXiaoqu;

  @NonNull
  public final ImageView imRegion;

  @NonNull
  public final LinearLayout mLnMineTop;

  /**
   * Nested binding for the included title bar; the title's own views are accessed through it, not
   * from this class.
   */
  @NonNull
  public final TitleWhiteBinding mTitle;

  @NonNull
  public final TextView tvDiqu;

  @NonNull
  public final TextView tvShequ;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvXiaoquAddress;

  /**
   * Only bind calls this, so callers never see a partly filled binding.
   */
  private ActivityAddressBinding(@NonNull LinearLayout rootView, @NonNull EditText edDanyuan,
      @NonNull EditText edDong, @NonNull EditText edShi, @NonNull EditText edXiaoqu,
      @NonNull ImageView imRegion, @NonNull LinearLayout mLnMineTop,
      @NonNull TitleWhiteBinding mTitle, @NonNull TextView tvDiqu, @NonNull TextView tvShequ,
      @NonNull TextView tvSubmit, @NonNull TextView tvXiaoquAddress) {
    this.rootView = rootView;
    this.edDanyuan = edDanyuan;
    this.edDong = edDong;
    this.edShi = edShi;
    this.edXiaoqu = edXiaoqu;
    this.imRegion = imRegion;
    this.mLnMineTop = mLnMineTop;
    this.mTitle = mTitle;
    this.tvDiqu = tvDiqu;
    this.tvShequ = tvShequ;
    this.tvSubmit = tvSubmit;
    this.tvXiaoquAddress = tvXiaoquAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so placing getRoot() in a hierarchy is left
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the throw below can name whichever lookup failed.
    int id;
    missingId: {
      id = R.id.ed_danyuan;
      EditText edDanyuan = ViewBindings.findChildViewById(rootView, id);
      if (edDanyuan == null) {
        break missingId;
      }

      id = R.id.ed_dong;
      EditText edDong = ViewBindings.findChildViewById(rootView, id);
      if (edDong == null) {
        break missingId;
      }

      id = R.id.ed_shi;
      EditText edShi = ViewBindings.findChildViewById(rootView, id);
      if (edShi == null) {
        break missingId;
      }

      id = R.id.ed_xiaoqu;
      EditText edXiaoqu = ViewBindings.findChildViewById(rootView, id);
      if (edXiaoqu == null) {
        break missingId;
      }

      id = R.id.im_region;
      ImageView imRegion = ViewBindings.findChildViewById(rootView, id);
      if (imRegion == null) {
        break missingId;
      }

      id = R.id.mLn_mineTop;
      LinearLayout mLnMineTop = ViewBindings.findChildViewById(rootView, id);
      if (mLnMineTop == null) {
        break missingId;
      }

      id = R.id.mTitle;
      // An included layout is found as a plain View and only then wrapped by
      // TitleWhiteBinding.bind.
      View mTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }
      TitleWhiteBinding binding_mTitle = TitleWhiteBinding.bind(mTitle);

      id = R.id.tv_diqu;
      TextView tvDiqu = ViewBindings.findChildViewById(rootView, id);
      if (tvDiqu == null) {
        break missingId;
      }

      id = R.id.tv_shequ;
      TextView tvShequ = ViewBindings.findChildViewById(rootView, id);
      if (tvShequ == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_xiaoquAddress;
      TextView tvXiaoquAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvXiaoquAddress == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded.
      return new ActivityAddressBinding((LinearLayout) rootView, edDanyuan, edDong, edShi,
          edXiaoqu, imRegion, mLnMineTop, binding_mTitle, tvDiqu, tvShequ, tvSubmit,
          tvXiaoquAddress);
    }
    // Example: if the four ed_ views are found but im_region is missing, id is still
    // R.id.im_region at the break. Its resource name then appears after the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
