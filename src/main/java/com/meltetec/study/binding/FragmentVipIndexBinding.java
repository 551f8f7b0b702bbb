/*
 * Holds typed references into the fragment_vip_index layout, whose ConstraintLayout root contains
 * a ViewPager2, an ImageView, a divider view and a MagicIndicator. inflate inflates the layout and
 * hands the root to bind. bind looks up four IDs in order and either builds the instance or
 * throws, naming the first ID that is absent.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.meltetec.study.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentVipIndexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Filled from the view with ID cover_image.
   */
  @NonNull
  public final ImageView menuView;

  /**
   * Typed as a plain View, so bind needs no cast for it and accepts any view type with ID
   * divider_view.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final MagicIndicator magicIndicator;

  private FragmentVipIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 viewPager, @NonNull ImageView coverImage, @NonNull View dividerView,
      @NonNull MagicIndicator magicIndicator) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.menuView = coverImage;
    this.dividerView = dividerView;
    this.magicIndicator = magicIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached, so the returned view is the layout
    // root. addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_vip_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipIndexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = (ImageView) rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      return new FragmentVipIndexBinding((ConstraintLayout) rootView, viewPager, coverImage,
          dividerView, magicIndicator);
    }
    // For example, a layout lacking magic_indicator passes the first three lookups and reaches
    // this line with id equal to R.id.magic_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
