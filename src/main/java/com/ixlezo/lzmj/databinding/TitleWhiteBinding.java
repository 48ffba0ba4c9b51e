/*
 * Binds the views of the white title bar layout to typed fields so callers skip repeated id
 * lookups. A binding comes either from inflate, which builds the layout and can add it to a
 * parent, or from bind on a view that is already inflated. Both paths end in bind, which finds
 * every required child and throws if one is absent. The private constructor only stores what bind
 * found, so every public field is non-null once an instance exists.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class TitleWhiteBinding implements ViewBinding {
  /**
   * rootView and layTitleBg hold the same object, because bind casts the root itself into both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layShehzi;

  @NonNull
  public final RelativeLayout layTitleBg;

  @NonNull
  public final ImageView mIvtitleBack;

  @NonNull
  public final ImageView mIvtitleRight;

  @NonNull
  public final TextView mTvtitleRight;

  @NonNull
  public final TextView mTvtitleTitle;

  @NonNull
  public final View mline;

  @NonNull
  public final TextView tvManage;

  @NonNull
  public final TextView tvPreview;

  private TitleWhiteBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout layShehzi,
      @NonNull RelativeLayout layTitleBg, @NonNull ImageView mIvtitleBack,
      @NonNull ImageView mIvtitleRight, @NonNull TextView mTvtitleRight,
      @NonNull TextView mTvtitleTitle, @NonNull View mline, @NonNull TextView tvManage,
      @NonNull TextView tvPreview) {
    this.rootView = rootView;
    this.layShehzi = layShehzi;
    this.layTitleBg = layTitleBg;
    this.mIvtitleBack = mIvtitleBack;
    this.mIvtitleRight = mIvtitleRight;
    this.mTvtitleRight = mTvtitleRight;
    this.mTvtitleTitle = mTvtitleTitle;
    this.mline = mline;
    this.tvManage = tvManage;
    this.tvPreview = tvPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be built from it. Attaching is
    // left to the explicit addView below, so bind always receives the layout root and never the
    // parent.
    View root = inflater.inflate(R.layout.title_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleWhiteBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first. A missing view breaks out of this labeled block with that
    // id still set, so the throw below names the first view not found, in field order.
    missingId: {
      id = R.id.lay_shehzi;
      LinearLayout layShehzi = ViewBindings.findChildViewById(rootView, id);
      if (layShehzi == null) {
        break missingId;
      }

      // The title background is the root, so it is taken by cast instead of lookup. A root that is
      // not a RelativeLayout fails here with a ClassCastException.
      RelativeLayout layTitleBg = (RelativeLayout) rootView;

      id = R.id.mIvtitle_back;
      ImageView mIvtitleBack = ViewBindings.findChildViewById(rootView, id);
      if (mIvtitleBack == null) {
        break missingId;
      }

      id = R.id.mIvtitle_right;
      ImageView mIvtitleRight = ViewBindings.findChildViewById(rootView, id);
      if (mIvtitleRight == null) {
        break missingId;
      }

      id = R.id.mTvtitle_right;
      TextView mTvtitleRight = ViewBindings.findChildViewById(rootView, id);
      if (mTvtitleRight == null) {
        break missingId;
      }

      id = R.id.mTvtitle_title;
      TextView mTvtitleTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTvtitleTitle == null) {
        break missingId;
      }

      id = R.id.mline;
      View mline = ViewBindings.findChildViewById(rootView, id);
      if (mline == null) {
        break missingId;
      }

      id = R.id.tv_manage;
      TextView tvManage = ViewBindings.findChildViewById(rootView, id);
      if (tvManage == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      return new TitleWhiteBinding((RelativeLayout) rootView, layShehzi, layTitleBg, mIvtitleBack,
          mIvtitleRight, mTvtitleRight, mTvtitleTitle, mline, tvManage, tvPreview);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message reads
    // like "Missing required view with ID: <package>:id/mline".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
