/*
 * Gives typed access to a LinearLayout-rooted layout with four required children: three TextViews
 * and a CircleImageView. inflate builds the tree and passes it to bind. bind finds each child by
 * id and throws on the first one missing; otherwise it returns a binding that holds them in public
 * final fields.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;

public final class UserInfoBinding2 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView imgRecommend;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView descText;

  /**
   * avatarImage is stored as imgRecommend and stateText as descText. Three arguments are
   * TextViews, so their order in bind must match this list.
   */
  private UserInfoBinding2(@NonNull LinearLayout rootView, @NonNull TextView levelText,
      @NonNull CircleImageView avatarImage, @NonNull TextView nameText,
      @NonNull TextView stateText) {
    this.rootView = rootView;
    this.levelText = levelText;
    this.imgRecommend = avatarImage;
    this.nameText = nameText;
    this.descText = stateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so a parent only lends layout params; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(2131558757, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = 2131362084;
      TextView levelText = rootView.findViewById(id);
      if (levelText == null) {
        break missingId;
      }

      id = 2131362742;
      CircleImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131363999;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131364029;
      TextView stateText = rootView.findViewById(id);
      if (stateText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another class fails here.
      return new UserInfoBinding2((LinearLayout) rootView, levelText, avatarImage, nameText,
          stateText);
    }
    // If nameText was absent, id is 2131363999, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
