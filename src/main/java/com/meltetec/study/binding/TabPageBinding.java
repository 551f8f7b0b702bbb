/*
 * Exposes a ViewPager2, a MagicIndicator, a ConstraintLayout container, a loading view and a
 * TitleBar from a view inflated from R.layout.tab_page. bind looks up these five by id and throws
 * with the name of the first one absent. Only after all five are found does it cast the root to
 * ConstraintLayout.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TabPageBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MLoadingView loadingView;

  public final MagicIndicator indicator;

  /**
   * Holds the view found under R.id.tabContainer; getRoot returns the layout root instead.
   */
  public final ConstraintLayout container;

  public final TitleBar titleBar;

  public final ViewPager2 pager;

  /**
   * rootView and container are both ConstraintLayout, so passing them in the wrong order compiles.
   */
  private TabPageBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 pager,
      @NonNull MagicIndicator indicator, @NonNull ConstraintLayout container,
      @NonNull MLoadingView loadingView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.indicator = indicator;
    this.container = container;
    this.titleBar = titleBar;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so nothing is attached and the root's layout_ attributes are
    // not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation itself never attaches, because attachToRoot is false. addView below runs only when
    // attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, a layout lacking both indicator and titleBar throws naming R.id.indicator,
    // since pager is checked first and indicator second.
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loadingView;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new TabPageBinding((ConstraintLayout) rootView, pager, indicator, container,
          loadingView, titleBar);
    }
    // Reached only after a break, so id holds the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
