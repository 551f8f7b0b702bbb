/*
 * Maps the share_no_data layout, whose root is a LinearLayout, onto eight typed view fields: three
 * ImageViews, three TextViews, a RecyclerView and a TitleBar. inflate inflates the layout and
 * calls bind. bind resolves eight IDs in a fixed order and returns an instance only when all are
 * found; otherwise it throws with the resource name of the first missing ID. The private
 * constructor sets each final field once.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public final class ShareNoDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with ID share_image.
   */
  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final ImageView closeImage;

  /**
   * Filled from the view with ID share_title_text.
   */
  @NonNull
  public final TextView refreshText;

  /**
   * Filled from the view with ID item_list.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView subtitleText;

  /**
   * Assignment is positional: shareImage becomes refreshIcon, titleText becomes refreshText and
   * itemList becomes recyclerView. With three ImageView and three TextView parameters, a
   * reordering in bind still compiles but mixes the views up.
   */
  private ShareNoDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView shareImage,
      @NonNull ImageView closeImage, @NonNull TextView titleText, @NonNull RecyclerView itemList,
      @NonNull TextView emptyText, @NonNull ImageView backImage, @NonNull TitleBar titleBar,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.refreshIcon = shareImage;
    this.closeImage = closeImage;
    this.refreshText = titleText;
    this.recyclerView = itemList;
    this.emptyText = emptyText;
    this.backImage = backImage;
    this.titleBar = titleBar;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater returning the layout root. parent is used only for
    // layout params until the addView call below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.share_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareNoDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.share_image;
      ImageView shareImage = (ImageView) rootView.findViewById(id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = (ImageView) rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.share_title_text;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = (RecyclerView) rootView.findViewById(id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = (TextView) rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.back_image;
      ImageView backImage = (ImageView) rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.share_subtitle_text;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached after all eight lookups succeed. The LinearLayout cast throws ClassCastException
      // for any other root type.
      return new ShareNoDataBinding((LinearLayout) rootView, shareImage, closeImage, titleText,
          itemList, emptyText, backImage, titleBar, subtitleText);
    }
    // For example, if back_image is absent, the first five lookups succeed and id is
    // R.id.back_image here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
