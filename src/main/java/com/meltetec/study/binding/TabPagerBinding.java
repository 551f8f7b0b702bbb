/*
 * Gives typed access to the views of the fragment_video_tab_pager2 layout, which is rooted in a
 * LinearLayout: an ImageView, a MagicIndicator and a ViewPager2. Both inflate overloads build the
 * tree and pass it to bind. bind finds iv_filter, tab_indicator and viewPager2 in that order and
 * hands them to the private constructor; the first missing id ends in a NullPointerException that
 * names it. iconImage is filled from iv_filter.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.meltetec.study.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TabPagerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @Override
  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final MagicIndicator tabIndicator;

  @NonNull
  public final ViewPager2 pager;

  private TabPagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull MagicIndicator tabIndicator, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.tabIndicator = tabIndicator;
    this.pager = pager;
  }

  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself, and the parent serves only for layout params. When
    // attachToParent is true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_video_tab_pager2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabPagerBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_filter;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      MagicIndicator tabIndicator = rootView.findViewById(id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // Nothing here links tabIndicator to pager or gives pager an adapter. The root must be a
      // LinearLayout, or the cast throws ClassCastException.
      return new TabPagerBinding((LinearLayout) rootView, iconImage, tabIndicator, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
