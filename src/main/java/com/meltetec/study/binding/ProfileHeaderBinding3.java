/*
 * Gives typed access to the twelve required child views of a LinearLayout-rooted layout, including
 * a CircleImageView, a LottieAnimationView and three views typed only as View. inflate builds the
 * tree and hands it to bind. bind finds each child by id and throws on the first one missing;
 * otherwise it passes all twelve to the private constructor, which fills the public final fields.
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
import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileHeaderBinding3 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView chatIconIv;

  @NonNull
  public final ImageView failTipsRed;

  @NonNull
  public final ConstraintLayout chatContentLayout;

  @NonNull
  public final ImageView chatMessageImgIv;

  @NonNull
  public final FrameLayout flLayoutLoading;

  @NonNull
  public final TextView tvImageUploadFail;

  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final TextView chatDateTv;

  /**
   * This field is typed as plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View chatSpace1;

  @NonNull
  public final View chatSpace2;

  @NonNull
  public final TextView chatTipsTv;

  @NonNull
  public final View chatSpace3;

  /**
   * Fields take arguments by position under different names. For example, nameText becomes
   * chatDateTv, loadingView becomes progressBar, and privacyLayout, signFeedLayout and skillLayout
   * become chatSpace1 to chatSpace3. The three View arguments share a type, so reordering them in
   * bind compiles and swaps the fields.
   */
  private ProfileHeaderBinding3(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout boxLayout, @NonNull TextView nameText,
      @NonNull CircleImageView avatarImage, @NonNull ImageView badgeImage,
      @NonNull View privacyLayout, @NonNull View signFeedLayout, @NonNull View skillLayout,
      @NonNull TextView signText, @NonNull ImageView coverImage,
      @NonNull FrameLayout followFlyLayout, @NonNull LottieAnimationView loadingView,
      @NonNull TextView followText) {
    this.rootView = rootView;
    this.chatContentLayout = boxLayout;
    this.chatDateTv = nameText;
    this.chatIconIv = avatarImage;
    this.failTipsRed = badgeImage;
    this.chatSpace1 = privacyLayout;
    this.chatSpace2 = signFeedLayout;
    this.chatSpace3 = skillLayout;
    this.chatTipsTv = signText;
    this.chatMessageImgIv = coverImage;
    this.flLayoutLoading = followFlyLayout;
    this.progressBar = loadingView;
    this.tvImageUploadFail = followText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding3 inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent layout params; the caller attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so a parent only supplies layout params. The check below adds the view, and
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(2131558524, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding3 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = 2131362222;
      ConstraintLayout boxLayout = rootView.findViewById(id);
      if (boxLayout == null) {
        break missingId;
      }

      id = 2131362223;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131362229;
      CircleImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131362233;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131362250;
      // The result is assigned to View, so any view class with this id passes; only a missing view
      // leads to the exception.
      View privacyLayout = rootView.findViewById(id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = 2131362251;
      View signFeedLayout = rootView.findViewById(id);
      if (signFeedLayout == null) {
        break missingId;
      }

      id = 2131362252;
      View skillLayout = rootView.findViewById(id);
      if (skillLayout == null) {
        break missingId;
      }

      id = 2131362253;
      TextView signText = rootView.findViewById(id);
      if (signText == null) {
        break missingId;
      }

      id = 2131362577;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131362604;
      FrameLayout followFlyLayout = rootView.findViewById(id);
      if (followFlyLayout == null) {
        break missingId;
      }

      id = 2131363360;
      // A view with this id that is not a LottieAnimationView throws ClassCastException rather
      // than the missing-view exception.
      LottieAnimationView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = 2131363986;
      TextView followText = rootView.findViewById(id);
      if (followText == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout fails for a root of another class, even after all
      // lookups succeed.
      return new ProfileHeaderBinding3((LinearLayout) rootView, boxLayout, nameText, avatarImage,
          badgeImage, privacyLayout, signFeedLayout, skillLayout, signText, coverImage,
          followFlyLayout, loadingView, followText);
    }
    // id holds the failed lookup. If the second View was absent, id is 2131362251, and its
    // resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
