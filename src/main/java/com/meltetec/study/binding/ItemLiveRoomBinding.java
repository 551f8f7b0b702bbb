/*
 * Binds the item_live_room layout, a LinearLayout root with twelve required children, among them a
 * CircleImageView and a LottieAnimationView. inflate creates the tree and passes the root to bind.
 * bind resolves container, name, avatarContainer, avatar, subtitle, divider1 to divider3, time,
 * title, icon and animation in that order, and stops at the first absent id. Eight of the twelve
 * fields use names unrelated to their ids, and only the constructor's assignments show which view
 * each one holds.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;

public final class ItemLiveRoomBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the ConstraintLayout with id container.
   */
  @NonNull
  public final ConstraintLayout chatContentLayout;

  /**
   * Holds the CircleImageView with id avatar.
   */
  @NonNull
  public final CircleImageView chatIconIv;

  /**
   * Holds the ConstraintLayout with id avatarContainer.
   */
  @NonNull
  public final ConstraintLayout chatFrameLayout;

  /**
   * chatSpace1, chatSpace2 and chatSpace3 hold the plain Views with ids divider1, divider2 and
   * divider3, in that order.
   */
  @NonNull
  public final View chatSpace1;

  @NonNull
  public final View chatSpace2;

  @NonNull
  public final View chatSpace3;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LottieAnimationView animation;

  /**
   * Holds the TextView with id name.
   */
  @NonNull
  public final TextView chatDateTv;

  /**
   * Holds the TextView with id subtitle.
   */
  @NonNull
  public final TextView chatTipsTv;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Parameters use the layout ids as names and follow bind's lookup order, so each assignment
   * below is where an id is tied to a field.
   */
  private ItemLiveRoomBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout container,
      @NonNull TextView name, @NonNull ConstraintLayout avatarContainer,
      @NonNull CircleImageView avatar, @NonNull TextView subtitle,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull TextView time, @NonNull TextView title, @NonNull ImageView icon,
      @NonNull LottieAnimationView animation) {
    this.rootView = rootView;
    this.chatContentLayout = container;
    this.chatDateTv = name;
    this.chatFrameLayout = avatarContainer;
    this.chatIconIv = avatar;
    this.chatTipsTv = subtitle;
    this.chatSpace1 = divider1;
    this.chatSpace2 = divider2;
    this.chatSpace3 = divider3;
    this.time = time;
    this.title = title;
    this.icon = icon;
    this.animation = animation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind receives the LinearLayout root itself; attaching through
    // inflate would return the parent.
    View root = inflater.inflate(R.layout.item_live_room, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveRoomBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.avatarContainer;
      ConstraintLayout avatarContainer = rootView.findViewById(id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.animation;
      LottieAnimationView animation = rootView.findViewById(id);
      if (animation == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all twelve lookups have succeeded, and it throws
      // ClassCastException for any other root type.
      return new ItemLiveRoomBinding((LinearLayout) rootView, container, name, avatarContainer,
          avatar, subtitle, divider1, divider2, divider3, time, title, icon, animation);
    }
    // e.g. a missing divider2 leaves id at R.id.divider2, so the message ends in ":id/divider2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
