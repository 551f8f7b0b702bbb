/*
 * Wraps an inflated web_page tree in typed references to a back ImageView, a title TextView and an
 * MWebView. inflate builds the tree and passes its root to bind, which finds those three by id and
 * throws naming the first missing one. The webContainer field is not looked up: it is the root
 * itself, so it and getRoot() return the same object.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.widget.MWebView;

public final class WebPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView pageTitleText;

  /**
   * Same object as rootView, set from the cast in bind rather than from an id.
   */
  @NonNull
  public final ConstraintLayout webContainer;

  @NonNull
  public final MWebView webView;

  private WebPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backImage,
      @NonNull ConstraintLayout webContainer, @NonNull TextView pageTitleText,
      @NonNull MWebView webView) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.webContainer = webContainer;
    this.pageTitleText = pageTitleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes the inflater return the web_page root that bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return WebPageBinding.bind(root);
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // backImage is the view under icon_image.
      id = R.id.icon_image;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      // The cast sits between lookups, so with icon_image present a non-ConstraintLayout root
      // throws ClassCastException before page_title_text or web_view is checked.
      ConstraintLayout webContainer = (ConstraintLayout) rootView;

      id = R.id.page_title_text;
      TextView pageTitleText = rootView.findViewById(id);
      if (pageTitleText == null) {
        break missingId;
      }

      id = R.id.web_view;
      MWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // webContainer fills both the root and webContainer parameters.
      return new WebPageBinding(webContainer, backImage, webContainer, pageTitleText, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
