/*
 * Binds a card laid out under a root LinearLayout, holding a content container, an avatar, several
 * text views, an image, a nested layout and three spacer views. bind, reached directly or through
 * inflate, looks up eleven IDs in order. It builds the holder only when all of them are found, and
 * it reports the first missing ID in the exception. Field names and lookup IDs differ, so the
 * constructor's assignments record which ID feeds which field.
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

import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;

/** Binding for item_me_v2.xml */
public final class ProfileCardBinding3 implements androidx.viewbinding.ViewBinding {
  /**
   * Private root; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ConstraintLayout chatContentLayout;

  @NonNull
  public final TextView chatMessageTv;

  /**
   * CircleImageView from the hdodenhof library; a view of another class under this field's ID
   * fails the cast in bind.
   */
  @NonNull
  public final CircleImageView chatIconIv;

  @NonNull
  public final TextView chatDateTv;

  @NonNull
  public final ImageView chatReplyQuoteImg;

  @NonNull
  public final RelativeLayout chatReplyQuoteLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Plain View, so any widget found under divider_one fills it.
   */
  @NonNull
  public final View chatSpace1;

  @NonNull
  public final View chatSpace2;

  @NonNull
  public final View chatSpace3;

  @NonNull
  public final TextView chatTipsTv;

  /**
   * Positional mapping: container goes to chatContentLayout, nameText to chatMessageTv, avatar to
   * chatIconIv, levelText to chatDateTv, badgeImage to chatReplyQuoteImg and extraLayout to
   * chatReplyQuoteLayout. The three dividers go to chatSpace1–3 and countText to chatTipsTv.
   */
  private ProfileCardBinding3(@NonNull LinearLayout root, @NonNull ConstraintLayout container,
      @NonNull TextView nameText, @NonNull CircleImageView avatar, @NonNull TextView levelText,
      @NonNull ImageView badgeImage, @NonNull RelativeLayout extraLayout,
      @NonNull TextView titleText, @NonNull View dividerOne, @NonNull View dividerTwo,
      @NonNull View dividerThree, @NonNull TextView countText) {
    this.root = root;
    this.chatContentLayout = container;
    this.chatMessageTv = nameText;
    this.chatIconIv = avatar;
    this.chatDateTv = levelText;
    this.chatReplyQuoteImg = badgeImage;
    this.chatReplyQuoteLayout = extraLayout;
    this.titleText = titleText;
    this.chatSpace1 = dividerOne;
    this.chatSpace2 = dividerTwo;
    this.chatSpace3 = dividerThree;
    this.chatTipsTv = countText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProfileCardBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCardBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflate; the parent only contributes LayoutParams.
    View root = inflater.inflate(R.layout.item_me_v2, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCardBinding3 bind(@NonNull View rootView) {
    // After a break, holds the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.name_text;
      // name_text is the ID whose view ends up in chatMessageTv.
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.level_text;
      // level_text supplies the view stored as chatDateTv.
      TextView levelText = rootView.findViewById(id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.extra_layout;
      RelativeLayout extraLayout = rootView.findViewById(id);
      if (extraLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider_one;
      View dividerOne = rootView.findViewById(id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.divider_two;
      View dividerTwo = rootView.findViewById(id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.divider_three;
      View dividerThree = rootView.findViewById(id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.count_text;
      // count_text supplies chatTipsTv, the last field filled.
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new ProfileCardBinding3((LinearLayout) rootView, container, nameText, avatar,
          levelText, badgeImage, extraLayout, titleText, dividerOne, dividerTwo, dividerThree,
          countText);
    }
    // Example: if only count_text is absent, ten lookups succeed, id ends as R.id.count_text, and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
