/*
 * Binds the three_section_item layout, a ConstraintLayout root with a right icon and three icon,
 * panel and label triples named left, center and footer, plus a footer FrameLayout and a
 * LottieAnimationView. bind looks up twelve child ids in turn and stops at the first one absent.
 * It passes the root twice, once as the root and once as the centerLayout argument, so rootView
 * and zanLayout are the same object. Four other fields hold views under names unrelated to their
 * ids.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.meltetec.study.R;

public final class ThreeSectionItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView and getRoot(), not found by id, so changing its visibility or padding
   * affects the whole item.
   */
  @NonNull
  public final ConstraintLayout zanLayout;

  /**
   * Holds the FrameLayout with id footer.
   */
  @NonNull
  public final FrameLayout zanFrameLayout;

  /**
   * Holds the ImageView with id centerIcon.
   */
  @NonNull
  public final ImageView collectIv;

  /**
   * Holds the ImageView with id footerIcon.
   */
  @NonNull
  public final ImageView zanIv;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayout centerPanel;

  @NonNull
  public final LinearLayout footerPanel;

  @NonNull
  public final LinearLayout leftPanel;

  /**
   * Holds the LottieAnimationView with id loadingAnimation.
   */
  @NonNull
  public final LottieAnimationView zanLottieIv;

  @NonNull
  public final TextView centerLabel;

  @NonNull
  public final TextView footerLabel;

  @NonNull
  public final TextView leftLabel;

  /**
   * Parameters follow bind's lookup order, with centerLayout in fifth place where the root is
   * cast; the assignments below map each one to its field.
   */
  private ThreeSectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rightIcon, @NonNull ImageView centerIcon,
      @NonNull LinearLayout centerPanel, @NonNull TextView centerLabel,
      @NonNull ConstraintLayout centerLayout, @NonNull ImageView leftIcon,
      @NonNull LinearLayout leftPanel, @NonNull TextView leftLabel,
      @NonNull FrameLayout footerFrame, @NonNull ImageView footerIcon,
      @NonNull LinearLayout footerPanel, @NonNull LottieAnimationView loadingAnimation,
      @NonNull TextView footerLabel) {
    this.rootView = rootView;
    this.rightIcon = rightIcon;
    this.collectIv = centerIcon;
    this.centerPanel = centerPanel;
    this.centerLabel = centerLabel;
    this.zanLayout = centerLayout;
    this.leftIcon = leftIcon;
    this.leftPanel = leftPanel;
    this.leftLabel = leftLabel;
    this.zanFrameLayout = footerFrame;
    this.zanIv = footerIcon;
    this.footerPanel = footerPanel;
    this.zanLottieIv = loadingAnimation;
    this.footerLabel = footerLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind receives the ConstraintLayout root it casts, not the parent.
    View root = inflater.inflate(R.layout.three_section_item, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeSectionItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.rightIcon;
      ImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.centerIcon;
      ImageView centerIcon = rootView.findViewById(id);
      if (centerIcon == null) {
        break missingId;
      }

      id = R.id.centerPanel;
      LinearLayout centerPanel = rootView.findViewById(id);
      if (centerPanel == null) {
        break missingId;
      }

      id = R.id.centerLabel;
      TextView centerLabel = rootView.findViewById(id);
      if (centerLabel == null) {
        break missingId;
      }

      // The root view itself also serves as this layout.
      ConstraintLayout centerLayout = (ConstraintLayout) rootView;

      id = R.id.leftIcon;
      ImageView leftIcon = rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      LinearLayout leftPanel = rootView.findViewById(id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.leftLabel;
      TextView leftLabel = rootView.findViewById(id);
      if (leftLabel == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footerFrame = rootView.findViewById(id);
      if (footerFrame == null) {
        break missingId;
      }

      id = R.id.footerIcon;
      ImageView footerIcon = rootView.findViewById(id);
      if (footerIcon == null) {
        break missingId;
      }

      id = R.id.footerPanel;
      LinearLayout footerPanel = rootView.findViewById(id);
      if (footerPanel == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      LottieAnimationView loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.footerLabel;
      TextView footerLabel = rootView.findViewById(id);
      if (footerLabel == null) {
        break missingId;
      }

      // centerLayout appears as both the root and the zanLayout argument. Its cast runs after the
      // first four lookups, so a root of the wrong type throws ClassCastException partway through
      // the checks.
      return new ThreeSectionItemBinding(centerLayout, rightIcon, centerIcon, centerPanel,
          centerLabel, centerLayout, leftIcon, leftPanel, leftLabel, footerFrame, footerIcon,
          footerPanel, loadingAnimation, footerLabel);
    }
    // e.g. a missing footer leaves id at R.id.footer, so the message ends in ":id/footer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
