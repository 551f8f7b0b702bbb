/*
 * Gives typed access to sixteen child views of the fragment_profile_settings layout, which is
 * rooted in a ConstraintLayout. They are texts, an avatar, three icons, five LinearLayout rows, a
 * divider and two switches. Both inflate overloads build the tree and pass it to bind. bind checks
 * sixteen ids one after another and hands the views to the private constructor; the first missing
 * id ends in a NullPointerException that names it. Several fields take views whose ids differ from
 * their names, so the constructor's mapping decides which view each field points to.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;

public final class ProfileSettingsBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Override
  @NonNull
  public final ConstraintLayout getRoot() {
    return rootView;
  }
  @NonNull
  public final TextView nameText;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView ivOfficialIcon;

  @NonNull
  public final ImageView ivVipIcon;

  @NonNull
  public final LinearLayout accountRow;

  @NonNull
  public final LinearLayout notificationRow;

  @NonNull
  public final LinearLayout privacyRow;

  @NonNull
  public final LinearLayout aboutRow;

  @NonNull
  public final LinearLayout logoutRow;

  @NonNull
  public final View divider;

  @NonNull
  public final SwitchCompat pushSwitch;

  @NonNull
  public final SwitchCompat soundSwitch;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView versionText;

  /**
   * Parameter names differ from field names: arrowImage is stored as ivOfficialIcon, badgeImage as
   * ivVipIcon, and summaryText as tvNickName. Arguments are taken in the same order in which bind
   * finds the views.
   */
  private ProfileSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameText,
      @NonNull CircleImageView avatarImage, @NonNull ImageView iconImage,
      @NonNull ImageView arrowImage, @NonNull ImageView badgeImage,
      @NonNull LinearLayout accountRow, @NonNull LinearLayout notificationRow,
      @NonNull LinearLayout privacyRow, @NonNull LinearLayout aboutRow,
      @NonNull LinearLayout logoutRow, @NonNull View divider, @NonNull SwitchCompat pushSwitch,
      @NonNull SwitchCompat soundSwitch, @NonNull TextView valueText,
      @NonNull TextView summaryText, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.ivAvatar = avatarImage;
    this.iconImage = iconImage;
    this.ivOfficialIcon = arrowImage;
    this.ivVipIcon = badgeImage;
    this.accountRow = accountRow;
    this.notificationRow = notificationRow;
    this.privacyRow = privacyRow;
    this.aboutRow = aboutRow;
    this.logoutRow = logoutRow;
    this.divider = divider;
    this.pushSwitch = pushSwitch;
    this.soundSwitch = soundSwitch;
    this.valueText = valueText;
    this.tvNickName = summaryText;
    this.versionText = versionText;
  }

  public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent size the root without adding it. The
    // manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileSettingsBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // Lookups run top to bottom and stop at the first null. For example, with name, avatar and iv1
    // present but iv2 absent, nothing after iv2 is searched. The message then names iv2, even if
    // later ids such as ll3 are missing too.
    missingId: {
      id = R.id.name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.avatar;
      // The view under avatar must be a CircleImageView here; an ImageView of any other class
      // under that id throws ClassCastException.
      CircleImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      // The five rows come from ll1 to ll5 in order: accountRow, notificationRow, privacyRow,
      // aboutRow and logoutRow.
      id = R.id.ll1;
      LinearLayout accountRow = rootView.findViewById(id);
      if (accountRow == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout notificationRow = rootView.findViewById(id);
      if (notificationRow == null) {
        break missingId;
      }

      id = R.id.ll3;
      LinearLayout privacyRow = rootView.findViewById(id);
      if (privacyRow == null) {
        break missingId;
      }

      id = R.id.ll4;
      LinearLayout aboutRow = rootView.findViewById(id);
      if (aboutRow == null) {
        break missingId;
      }

      id = R.id.ll5;
      LinearLayout logoutRow = rootView.findViewById(id);
      if (logoutRow == null) {
        break missingId;
      }

      // divider is typed as plain View, so a view of any class under the id view passes.
      id = R.id.view;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.push_switch;
      SwitchCompat pushSwitch = rootView.findViewById(id);
      if (pushSwitch == null) {
        break missingId;
      }

      id = R.id.sound_switch;
      SwitchCompat soundSwitch = rootView.findViewById(id);
      if (soundSwitch == null) {
        break missingId;
      }

      // Only tv1, tv3 and tv5 are looked up; they fill valueText, tvNickName and versionText.
      id = R.id.tv1;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView summaryText = rootView.findViewById(id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView versionText = rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // sixteen lookups succeed.
      return new ProfileSettingsBinding((ConstraintLayout) rootView, nameText, avatarImage,
          iconImage, arrowImage, badgeImage, accountRow, notificationRow, privacyRow, aboutRow,
          logoutRow, divider, pushSwitch, soundSwitch, valueText, summaryText, versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
