/*
 * Binds the profile_header_2 layout: a content container, two text views, a circular image, a
 * second image and three spacer views, all required. The inflate overloads produce a detached
 * root, attach it only when asked, and then call bind. bind resolves the eight ids in a fixed
 * order before calling the private constructor. The constructor stores each view under a
 * chat-prefixed field name that does not match its id, so the constructor assignments are the map
 * from id to field.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;

/**
 * Binding for the profile_header_2 layout (the chat partner's picture row). The three dividers are
 * typed as plain View, so any view class with those ids is accepted.
 */
public final class ProfileHeaderBinding2 implements ViewBinding {
  /**
   * Exposed through getRoot as LinearLayout, the class the cast in bind requires.
   */
  private final LinearLayout rootView;

  public final CircleImageView chatIconIv;

  public final ImageView chatMessageImgIv;

  public final ConstraintLayout chatContentLayout;

  public final View chatSpace1;

  public final View chatSpace2;

  public final View chatSpace3;

  public final TextView chatDateTv;

  public final TextView chatTipsTv;

  /**
   * Mapping from id to field: container goes to chatContentLayout, name_text to chatDateTv, avatar
   * to chatIconIv, badge to chatMessageImgIv, divider1 to divider3 go to chatSpace1 to chatSpace3,
   * and subtitle_text goes to chatTipsTv.
   */
  private ProfileHeaderBinding2(LinearLayout rootView, ConstraintLayout container,
      TextView nameText, CircleImageView avatar, ImageView badge, View divider1, View divider2,
      View divider3, TextView subtitleText) {
    this.rootView = rootView;
    this.chatIconIv = avatar;
    this.chatMessageImgIv = badge;
    this.chatContentLayout = container;
    this.chatSpace1 = divider1;
    this.chatSpace2 = divider2;
    this.chatSpace3 = divider3;
    this.chatDateTv = nameText;
    this.chatTipsTv = subtitleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ProfileHeaderBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfileHeaderBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies LayoutParams; the inflater is not asked to attach, so the returned
    // view is the header root itself. addView attaches it when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.profile_header_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileHeaderBinding2 bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Ids are checked in this order. With both badge and divider2 absent, the exception names
      // badge, since the block exits before divider2 is looked up.
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.avatar;
      // The lookup's type is inferred as CircleImageView, so a plain ImageView with this id throws
      // ClassCastException here rather than being reported as missing.
      CircleImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = rootView.findViewById(id);
      if (badge == null) {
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

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast runs only once all eight views are found.
      return new ProfileHeaderBinding2((LinearLayout) rootView, container, nameText, avatar, badge,
          divider1, divider2, divider3, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
