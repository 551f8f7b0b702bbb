/*
 * Adds the title_bar_only layout to an existing parent and wraps the TitleBar found there. Unlike
 * the other inflate methods, which keep the layout's own root, inflate attaches directly and binds
 * against the parent. As a result getRoot returns that parent.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

import java.util.Objects;

public final class TitleBarOnlyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TitleBar titleBar;

  private TitleBarOnlyBinding(@NonNull View rootView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a NullPointerException whose message is parent before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // Because parent is non-null, this two-argument form attaches the inflated layout to parent.
    inflater.inflate(R.layout.title_bar_only, parent);
    // bind searches the whole parent, so if the parent already holds another view with id
    // title_bar, that view may be the one returned.
    return bind(parent);
  }

  @NonNull
  public static TitleBarOnlyBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // No cast is applied, so any View type can serve as the root here.
      return new TitleBarOnlyBinding(rootView, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
