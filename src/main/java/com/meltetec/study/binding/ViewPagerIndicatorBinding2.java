/*
 * Binds a LinearLayout-rooted layout holding an image, a MagicIndicator and a ViewPager. inflate
 * uses the activity_video_record layout. bind resolves the three children by id and throws with
 * the resource name of the first one absent. The private constructor means instances come only
 * from bind.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.meltetec.study.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ViewPagerIndicatorBinding2 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The viewPage argument is stored as viewPager; the other arguments keep their names.
   */
  private ViewPagerIndicatorBinding2(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPage) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerIndicatorBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPagerIndicatorBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The new root is returned instead of the parent because attachToRoot is false, and a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_video_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerIndicatorBinding2 bind(@NonNull View rootView) {
    int id;
    // id is stored before each lookup so the throw below names the view that broke out of this
    // block.
    missingId: {
      id = 2131361990;
      ImageView iconImage = (ImageView) rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363777;
      MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = 2131363783;
      // The cast accepts the androidx ViewPager or any subclass; a view of another class throws
      // ClassCastException.
      ViewPager viewPage = (ViewPager) rootView.findViewById(id);
      if (viewPage == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after all three lookups succeed.
      return new ViewPagerIndicatorBinding2((LinearLayout) rootView, iconImage, magicIndicator,
          viewPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
