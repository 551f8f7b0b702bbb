/*
 * Gives typed access to the avatar layout's single ImageView. Both inflate overloads go through
 * bind, which returns an instance only when iv_avatar is found under a LinearLayout root.
 * Otherwise it throws a NullPointerException naming that id.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

/**
 * Binding for activity_avatar: the enlarged avatar under the title bar.
 */
public final class ActivityAvatarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivAvatar;

  private ActivityAvatarBinding(LinearLayout rootView, ImageView ivAvatar) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityAvatarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAvatarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached, so bind gets the layout root. A given parent only
    // supplies layout parameters, and attaching follows through addView.
    View root = inflater.inflate(R.layout.activity_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAvatarBinding bind(View rootView) {
    int id;
    missingId: {
      // With only one lookup, a failure can only ever report iv_avatar.
      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      return new ActivityAvatarBinding((LinearLayout) rootView, ivAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
