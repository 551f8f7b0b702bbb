/*
 * Binds the index_title_promotion layout, whose root is a LinearLayout, to one ImageView exposed
 * as promotionIv. inflate inflates the layout and calls bind. bind looks up promotion_icon_image
 * and returns an instance, or throws with that ID's resource name.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class IndexTitlePromotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView promotionIv;

  private IndexTitlePromotionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.promotionIv = iconImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexTitlePromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexTitlePromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root for bind. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.index_title_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexTitlePromotionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.promotion_icon_image;
      ImageView iconImage = (ImageView) rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the root has another type.
      return new IndexTitlePromotionBinding((LinearLayout) rootView, iconImage);
    }
    // The only lookup is promotion_icon_image, so that is always the ID named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
