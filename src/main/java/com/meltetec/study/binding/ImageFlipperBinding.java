/*
 * Binds the image_flipper layout: a FrameLayout root holding an ImageView and a ViewFlipper, both
 * required. inflate builds the view tree and hands it to bind, which resolves the two children in
 * order and throws with the resource name of whichever is absent.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetec.study.R;

public final class ImageFlipperBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ViewFlipper flipper;

  private ImageFlipperBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull ViewFlipper viewFilpper) {
    this.rootView = rootView;
    this.imageView = imageView;
    // flipper is resolved from R.id.viewFilpper, which is spelled that way in the resource ID.
    this.flipper = viewFilpper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageFlipperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageFlipperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_flipper, parent, false);
    // attachToParent may only be true with a non-null parent, because addView is called on it
    // directly; the one-argument inflate passes null with false, so it never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageFlipperBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.viewFilpper;
      ViewFlipper viewFilpper = rootView.findViewById(id);
      if (viewFilpper == null) {
        break missingId;
      }

      return new ImageFlipperBinding((FrameLayout) rootView, imageView, viewFilpper);
    }
    // Reached only through a break, with id naming the missing view; the NullPointerException
    // message appends that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
