/*
 * Gives typed access to the ad dialog layout's two images. bind looks up ad_iv and then close_iv
 * under a LinearLayout root and builds the binding only when both are present. Otherwise it throws
 * a NullPointerException naming the missing id, with ad_iv reported first if both are absent.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

/**
 * Binding for index_ad_dialog: the advertisement image and its close button.
 */
public final class IndexAdDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView adIv;

  public final ImageView closeIv;

  private IndexAdDialogBinding(LinearLayout rootView, ImageView adIv, ImageView closeIv) {
    this.rootView = rootView;
    this.adIv = adIv;
    this.closeIv = closeIv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static IndexAdDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IndexAdDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached, so bind gets the layout root. A given parent only
    // supplies layout parameters, and attaching is a later addView.
    View root = inflater.inflate(R.layout.index_ad_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IndexAdDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ad_iv;
      ImageView adIv = rootView.findViewById(id);
      if (adIv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      return new IndexAdDialogBinding((LinearLayout) rootView, adIv, closeIv);
    }
    // The resource name comes back as package:id/entry and is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
