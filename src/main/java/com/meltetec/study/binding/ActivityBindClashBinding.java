/*
 * Holds typed references to the views of the activity_bind_clash layout, whose root is a
 * ScrollView. Callers get an instance either from inflate, which inflates the layout and hands its
 * root to bind, or by calling bind directly with a root that is already inflated. bind looks up
 * twenty-three child views by ID in a fixed order and stops at the first one it cannot find. An
 * instance therefore exists only when every field is non-null. Every field is final and is set
 * once in the private constructor, which only bind calls.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public final class ActivityBindClashBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot. bind casts whatever view it is given to ScrollView, so a
   * root of any other type makes bind throw ClassCastException after all lookups have succeeded.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Filled from the view with ID clash_name_text. Field names and IDs differ throughout this
   * class, so the constructor's assignments are the only map from each field to its layout view.
   */
  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvPhoneTips;

  @NonNull
  public final CircleImageView ivAvatarLeft;

  @NonNull
  public final CircleImageView ivAvatarRight;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvRebind;

  @NonNull
  public final TextView tvNicknameLeft;

  @NonNull
  public final TextView tvNicknameRight;

  @NonNull
  public final TextView tvStudentIdLeft;

  @NonNull
  public final TextView tvStudentIdRight;

  @NonNull
  public final TextView tvStudyDayLeft;

  @NonNull
  public final TextView tvStudyDayRight;

  @NonNull
  public final TextView tvCourseLeft;

  @NonNull
  public final TextView tvCourseRight;

  @NonNull
  public final TextView tvSummaryLeft;

  @NonNull
  public final TextView tvSummaryRight;

  @NonNull
  public final TextView tvDataLeft;

  @NonNull
  public final TextView tvDataRight;

  @NonNull
  public final TextView tvMaoDouLeft;

  @NonNull
  public final TextView tvMaoDouRight;

  /**
   * Filled from footer_text, not from a detail_text ID, and it is the last view that bind looks
   * up.
   */
  @NonNull
  public final TextView detailText17;

  /**
   * Parameters are assigned to fields purely by position, so they must line up with the argument
   * order of the call in bind. For example, the seventh argument, detailText1, becomes tvCancel.
   * Swapping two TextView arguments in bind would still compile but would wire the wrong views.
   */
  private ActivityBindClashBinding(@NonNull ScrollView rootView, @NonNull TextView nameText,
      @NonNull TextView subtitleText, @NonNull CircleImageView avatarImage,
      @NonNull CircleImageView badgeImage, @NonNull LinearLayout contentLayout,
      @NonNull TitleBar titleBar, @NonNull TextView detailText1, @NonNull TextView detailText2,
      @NonNull TextView detailText3, @NonNull TextView detailText4, @NonNull TextView detailText5,
      @NonNull TextView detailText6, @NonNull TextView detailText7, @NonNull TextView detailText8,
      @NonNull TextView detailText9, @NonNull TextView detailText10, @NonNull TextView detailText11,
      @NonNull TextView detailText12, @NonNull TextView detailText13, @NonNull TextView detailText14,
      @NonNull TextView detailText15, @NonNull TextView detailText16,
      @NonNull TextView detailText17) {
    this.rootView = rootView;
    this.tvAgreement = nameText;
    this.tvPhoneTips = subtitleText;
    this.ivAvatarLeft = avatarImage;
    this.ivAvatarRight = badgeImage;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
    this.tvCancel = detailText1;
    this.tvRebind = detailText2;
    this.tvNicknameLeft = detailText3;
    this.tvNicknameRight = detailText4;
    this.tvStudentIdLeft = detailText5;
    this.tvStudentIdRight = detailText6;
    this.tvStudyDayLeft = detailText7;
    this.tvStudyDayRight = detailText8;
    this.tvCourseLeft = detailText9;
    this.tvCourseRight = detailText10;
    this.tvSummaryLeft = detailText11;
    this.tvSummaryRight = detailText12;
    this.tvDataLeft = detailText13;
    this.tvDataRight = detailText14;
    this.tvMaoDouLeft = detailText15;
    this.tvMaoDouRight = detailText16;
    this.detailText17 = detailText17;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static ActivityBindClashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for the root from that container.
   * attachToRoot false makes LayoutInflater return the layout root itself rather than the parent,
   * and bind needs the layout root. When attachToParent is true the root is added afterwards, so
   * parent must then be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityBindClashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bind_clash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindClashBinding bind(@NonNull View rootView) {
    // After each assignment id holds the ID of the latest lookup, so after a break it names the
    // view that was missing.
    int id;
    // Every failed lookup breaks out of this labeled block. The success path returns from inside
    // the block, so the code after it runs only through a break.
    missingId: {
      // findViewById also checks rootView itself. Each cast assumes the ID sits on a view of the
      // named type; a mismatch throws ClassCastException rather than the missing-view error.
      id = R.id.clash_name_text;
      TextView nameText = (TextView) rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.clash_subtitle_text;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      CircleImageView avatarImage = (CircleImageView) rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.badge_image;
      CircleImageView badgeImage = (CircleImageView) rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.clash_content_layout;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.detail_text1;
      TextView detailText1 = (TextView) rootView.findViewById(id);
      if (detailText1 == null) {
        break missingId;
      }

      id = R.id.detail_text2;
      TextView detailText2 = (TextView) rootView.findViewById(id);
      if (detailText2 == null) {
        break missingId;
      }

      id = R.id.detail_text3;
      TextView detailText3 = (TextView) rootView.findViewById(id);
      if (detailText3 == null) {
        break missingId;
      }

      id = R.id.detail_text4;
      TextView detailText4 = (TextView) rootView.findViewById(id);
      if (detailText4 == null) {
        break missingId;
      }

      id = R.id.detail_text5;
      TextView detailText5 = (TextView) rootView.findViewById(id);
      if (detailText5 == null) {
        break missingId;
      }

      id = R.id.detail_text6;
      TextView detailText6 = (TextView) rootView.findViewById(id);
      if (detailText6 == null) {
        break missingId;
      }

      id = R.id.detail_text7;
      TextView detailText7 = (TextView) rootView.findViewById(id);
      if (detailText7 == null) {
        break missingId;
      }

      id = R.id.detail_text8;
      TextView detailText8 = (TextView) rootView.findViewById(id);
      if (detailText8 == null) {
        break missingId;
      }

      id = R.id.detail_text9;
      TextView detailText9 = (TextView) rootView.findViewById(id);
      if (detailText9 == null) {
        break missingId;
      }

      id = R.id.detail_text10;
      TextView detailText10 = (TextView) rootView.findViewById(id);
      if (detailText10 == null) {
        break missingId;
      }

      id = R.id.detail_text11;
      TextView detailText11 = (TextView) rootView.findViewById(id);
      if (detailText11 == null) {
        break missingId;
      }

      id = R.id.detail_text12;
      TextView detailText12 = (TextView) rootView.findViewById(id);
      if (detailText12 == null) {
        break missingId;
      }

      id = R.id.detail_text13;
      TextView detailText13 = (TextView) rootView.findViewById(id);
      if (detailText13 == null) {
        break missingId;
      }

      id = R.id.detail_text14;
      TextView detailText14 = (TextView) rootView.findViewById(id);
      if (detailText14 == null) {
        break missingId;
      }

      id = R.id.detail_text15;
      TextView detailText15 = (TextView) rootView.findViewById(id);
      if (detailText15 == null) {
        break missingId;
      }

      id = R.id.detail_text16;
      TextView detailText16 = (TextView) rootView.findViewById(id);
      if (detailText16 == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView detailText17 = (TextView) rootView.findViewById(id);
      if (detailText17 == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups returned non-null.
      return new ActivityBindClashBinding((ScrollView) rootView, nameText, subtitleText,
          avatarImage, badgeImage, contentLayout, titleBar, detailText1, detailText2, detailText3,
          detailText4, detailText5, detailText6, detailText7, detailText8, detailText9,
          detailText10, detailText11, detailText12, detailText13, detailText14, detailText15,
          detailText16, detailText17);
    }
    // Example: if clash_name_text and clash_subtitle_text are found but avatar_image is not, the
    // break leaves id equal to R.id.avatar_image. The message then becomes "Missing required view
    // with ID: " followed by that ID's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
