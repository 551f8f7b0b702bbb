/*
 * Binds the profile_item layout, a LinearLayout root with thirteen required children: a Lottie
 * animation view, a circular image view, three plain View references, and several text views,
 * image views and layouts. inflate creates the tree from R.layout.profile_item and hands it to
 * bind, which finds each ID in turn and throws on the first one missing. Most public field names
 * differ from the resource IDs they are filled from, so the constructor's assignments are the
 * record of which view each field holds.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;

public final class ProfileItemBinding2 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout chatContentLayout;

  @NonNull
  public final TextView chatDateTv;

  @NonNull
  public final CircleImageView chatIconIv;

  @NonNull
  public final TextView chatTipsTv;

  @NonNull
  public final ImageView chatReplyQuoteImg;

  @NonNull
  public final RelativeLayout chatReplyQuoteLayout;

  @NonNull
  public final TextView descText;

  @NonNull
  public final View chatSpace1;

  @NonNull
  public final View chatSpace3;

  @NonNull
  public final View chatSpace2;

  @NonNull
  public final TextView chatMessageTv;

  @NonNull
  public final ImageView failTipsRed;

  /**
   * progressBar holds the LottieAnimationView from R.id.loading_animation, so only that class's
   * methods apply to it, not those of an Android ProgressBar.
   */
  @NonNull
  public final LottieAnimationView progressBar;

  /**
   * Maps lookups to fields: ll_layout to chatContentLayout, blueLevel to chatDateTv, circleAvatar
   * to chatIconIv, countText to chatTipsTv, badgeImage to chatReplyQuoteImg, infoContainer to
   * chatReplyQuoteLayout, nickname to chatMessageTv and next_img to failTipsRed.
   */
  private ProfileItemBinding2(@NonNull LinearLayout rootView, @NonNull ConstraintLayout llLayout,
      @NonNull TextView blueLevel, @NonNull CircleImageView avatarImage,
      @NonNull TextView countText, @NonNull ImageView badgeImage,
      @NonNull RelativeLayout infoContainer, @NonNull TextView descText,
      @NonNull View dividerOne, @NonNull View dividerThree, @NonNull View dividerTwo,
      @NonNull TextView nickname, @NonNull ImageView nextImg,
      @NonNull LottieAnimationView loadingAnimation) {
    this.rootView = rootView;
    this.chatContentLayout = llLayout;
    this.chatDateTv = blueLevel;
    this.chatIconIv = avatarImage;
    this.chatTipsTv = countText;
    this.chatReplyQuoteImg = badgeImage;
    this.chatReplyQuoteLayout = infoContainer;
    this.descText = descText;
    // dividerOne, dividerThree and dividerTwo go to chatSpace1, chatSpace3 and chatSpace2
    // respectively, so the numbers on both sides match even though the parameters are not in
    // numeric order.
    this.chatSpace1 = dividerOne;
    this.chatSpace3 = dividerThree;
    this.chatSpace2 = dividerTwo;
    this.chatMessageTv = nickname;
    this.failTipsRed = nextImg;
    this.progressBar = loadingAnimation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; it is attached to just when attachToParent is true,
    // which then requires it to be non-null.
    View root = inflater.inflate(R.layout.profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileItemBinding2 bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view that findViewById
    // could not find under rootView.
    missingId: {
      id = R.id.ll_layout;
      ConstraintLayout llLayout = rootView.findViewById(id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.blueLevel;
      TextView blueLevel = rootView.findViewById(id);
      if (blueLevel == null) {
        break missingId;
      }

      id = R.id.circleAvatar;
      CircleImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      RelativeLayout infoContainer = rootView.findViewById(id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.dividerOne;
      View dividerOne = rootView.findViewById(id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.dividerThree;
      View dividerThree = rootView.findViewById(id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.dividerTwo;
      View dividerTwo = rootView.findViewById(id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.next_img;
      ImageView nextImg = rootView.findViewById(id);
      if (nextImg == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      LottieAnimationView loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast. The arguments must stay in
      // constructor order, since several share the TextView, ImageView or View type and a swap
      // would still compile.
      return new ProfileItemBinding2((LinearLayout) rootView, llLayout, blueLevel, avatarImage,
          countText, badgeImage, infoContainer, descText, dividerOne, dividerThree, dividerTwo,
          nickname, nextImg, loadingAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
