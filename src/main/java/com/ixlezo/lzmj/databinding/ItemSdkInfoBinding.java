/*
 * Binds seven text views of the item_sdk_info layout, whose root is a CardView and not a
 * LinearLayout. getRoot returns that CardView type directly, so callers can use card methods
 * without a cast. Both inflate overloads build the tree and pass it to bind. bind looks up the
 * seven ids in alphabetical order of their fields and throws on the first one that is absent.
 */
package com.ixlezo.lzmj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlezo.lzmj.R;

public final class ItemSdkInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type is CardView because the layout root is
   * one, as the cast in bind requires.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvDataType;

  @NonNull
  public final TextView tvPrivacyLink;

  @NonNull
  public final TextView tvProvider;

  @NonNull
  public final TextView tvPurpose;

  @NonNull
  public final TextView tvSdkName;

  @NonNull
  public final TextView tvSharingPolicy;

  @NonNull
  public final TextView tvUsageMethod;

  private ItemSdkInfoBinding(@NonNull CardView rootView, @NonNull TextView tvDataType,
      @NonNull TextView tvPrivacyLink, @NonNull TextView tvProvider, @NonNull TextView tvPurpose,
      @NonNull TextView tvSdkName, @NonNull TextView tvSharingPolicy,
      @NonNull TextView tvUsageMethod) {
    this.rootView = rootView;
    this.tvDataType = tvDataType;
    this.tvPrivacyLink = tvPrivacyLink;
    this.tvProvider = tvProvider;
    this.tvPurpose = tvPurpose;
    this.tvSdkName = tvSdkName;
    this.tvSharingPolicy = tvSharingPolicy;
    this.tvUsageMethod = tvUsageMethod;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSdkInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSdkInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the card from layout params that fit parent, while
    // attach false returns the card itself. A true attachToParent then needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.item_sdk_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSdkInfoBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // The seven lookups run one after another. For example, when only tv_usage_method is absent,
    // the other six are found first and the message names tv_usage_method.
    missingId: {
      id = R.id.tv_data_type;
      TextView tvDataType = ViewBindings.findChildViewById(rootView, id);
      if (tvDataType == null) {
        break missingId;
      }

      id = R.id.tv_privacy_link;
      TextView tvPrivacyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyLink == null) {
        break missingId;
      }

      id = R.id.tv_provider;
      TextView tvProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvProvider == null) {
        break missingId;
      }

      id = R.id.tv_purpose;
      TextView tvPurpose = ViewBindings.findChildViewById(rootView, id);
      if (tvPurpose == null) {
        break missingId;
      }

      id = R.id.tv_sdk_name;
      TextView tvSdkName = ViewBindings.findChildViewById(rootView, id);
      if (tvSdkName == null) {
        break missingId;
      }

      id = R.id.tv_sharing_policy;
      TextView tvSharingPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvSharingPolicy == null) {
        break missingId;
      }

      id = R.id.tv_usage_method;
      TextView tvUsageMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageMethod == null) {
        break missingId;
      }

      // The cast requires the given root to be a CardView. Binding a view whose root has another
      // type throws ClassCastException even when all seven children are present.
      return new ItemSdkInfoBinding((CardView) rootView, tvDataType, tvPrivacyLink, tvProvider,
          tvPurpose, tvSdkName, tvSharingPolicy, tvUsageMethod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
