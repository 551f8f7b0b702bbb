/*
 * Binds an image-item layout whose root is a FrameLayout, holding two images, an overlay frame and
 * a progress bar. bind looks up four children by id, reuses the root as one more field, and throws
 * with the resource name of the first child that is absent. Both inflate overloads feed freshly
 * inflated trees into bind.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ItemImageBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView btnAddImage;

  @NonNull
  public final FrameLayout flLayoutLoading;

  @NonNull
  public final ProgressBar progressView;

  /**
   * coverImage is stored as btnDelete, image as btnAddImage, frameLayout as contentFrame and
   * overlayLayout as flLayoutLoading.
   */
  private ItemImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView coverImage,
      @NonNull ImageView image, @NonNull FrameLayout frameLayout,
      @NonNull FrameLayout overlayLayout, @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.btnDelete = coverImage;
    this.btnAddImage = image;
    this.contentFrame = frameLayout;
    this.flLayoutLoading = overlayLayout;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the item root itself, and a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(2131558778, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362031;
      ImageView coverImage = (ImageView) rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131362073;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // No lookup is done here: the root is reused, so contentFrame and rootView refer to the same
      // FrameLayout. This step cannot take the missing-id path, and a root of another class throws
      // ClassCastException.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = 2131362604;
      FrameLayout overlayLayout = (FrameLayout) rootView.findViewById(id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = 2131363360;
      ProgressBar progressView = (ProgressBar) rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      return new ItemImageBinding((FrameLayout) rootView, coverImage, image, frameLayout,
          overlayLayout, progressView);
    }
    // Reached only through a break, with id holding the first child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
