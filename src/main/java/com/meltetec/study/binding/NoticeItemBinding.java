/*
 * Gives typed, non-null handles to the twelve child views of the item_notice layout, whose root
 * must be a FrameLayout. inflate builds the tree and then calls bind, which can also be used on an
 * existing tree. bind looks up each id in a fixed order and throws on the first one missing, so a
 * returned binding never has an unset field. Several fields carry names unlike the ids behind
 * them, so the constructor's assignments are the map from id to field.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class NoticeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the TextView with id author_text.
   */
  @NonNull
  public final TextView availApprovalFeeTv;

  /**
   * Holds the TextView with id content_text.
   */
  @NonNull
  public final TextView rebatesTv;

  /**
   * Holds the ConstraintLayout with id notice_content_layout.
   */
  @NonNull
  public final ConstraintLayout fxNpLayout;

  @NonNull
  public final View dividerView;

  /**
   * footerText, subtitleText, timeText and titleText come from ids prefixed with notice_, for
   * example notice_footer_text.
   */
  @NonNull
  public final TextView footerText;

  /**
   * Holds the ConstraintLayout with id footer_layout.
   */
  @NonNull
  public final ConstraintLayout fxYpLayout;

  /**
   * Holds the ImageView with id icon_view.
   */
  @NonNull
  public final ImageView fxApplyView;

  /**
   * Holds the TextView with id like_text.
   */
  @NonNull
  public final TextView todayIncomeTv;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter names follow the ids; the assignment order differs from the lookup order in bind,
   * which has no effect because bind calls this only after every lookup has passed.
   */
  private NoticeItemBinding(@NonNull FrameLayout rootView, @NonNull TextView authorText,
      @NonNull TextView contentText, @NonNull ConstraintLayout contentLayout,
      @NonNull View dividerView, @NonNull TextView footerText,
      @NonNull ConstraintLayout footerLayout, @NonNull ImageView iconView,
      @NonNull TextView likeText, @NonNull TextView replyText, @NonNull TextView subtitleText,
      @NonNull TextView timeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.availApprovalFeeTv = authorText;
    this.rebatesTv = contentText;
    this.fxNpLayout = contentLayout;
    this.dividerView = dividerView;
    this.footerText = footerText;
    this.fxYpLayout = footerLayout;
    this.fxApplyView = iconView;
    this.todayIncomeTv = likeText;
    this.replyText = replyText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params; attaching is done below so the call
    // returns the layout root for bind.
    View root = inflater.inflate(R.layout.item_notice, parent, false);
    // A true flag needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // On the first null lookup the block is left with id set to that lookup's id; for example, if
    // icon_view and notice_content_layout exist but author_text does not, the exception names
    // author_text.
    missingId: {
      id = R.id.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.notice_content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.author_text;
      TextView authorText = rootView.findViewById(id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.like_text;
      TextView likeText = rootView.findViewById(id);
      if (likeText == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      ConstraintLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.notice_footer_text;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.reply_text;
      TextView replyText = rootView.findViewById(id);
      if (replyText == null) {
        break missingId;
      }

      id = R.id.notice_subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.notice_time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.notice_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups pass; a root that is not a FrameLayout
      // throws ClassCastException here instead of the missing-view exception.
      return new NoticeItemBinding((FrameLayout) rootView, authorText, contentText, contentLayout,
          dividerView, footerText, footerLayout, iconView, likeText, replyText,
          subtitleText, timeText, titleText);
    }
    // Reached only by break; getResourceName gives the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
