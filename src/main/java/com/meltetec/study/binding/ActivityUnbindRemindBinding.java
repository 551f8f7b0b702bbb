/*
 * Gives typed access to the unbind reminder layout: the avatar, the nickname and student id texts,
 * the counts, the agreement text, and the confirm and cancel buttons. bind resolves each of them
 * by id beneath a LinearLayout root and calls the private constructor only after all are found, so
 * no field is ever null. The first id not found ends the lookups and is reported in a
 * NullPointerException message.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;

/**
 * Binding for activity_unbind_remind: the account summary shown before a phone number is unbound.
 */
public final class ActivityUnbindRemindBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot. It is typed as LinearLayout because bind
   * casts the root to that type.
   */
  private final LinearLayout rootView;

  /**
   * This is a CircleImageView from the circleimageview library, so the view under iv_avatar must
   * be that class or a subclass of it.
   */
  public final CircleImageView ivAvatar;

  public final TextView tvAgreement;

  public final TextView tvCancel;

  public final TextView tvConfirm;

  public final TextView tvDataCount;

  public final TextView tvMaodouCount;

  public final TextView tvMobileTip;

  public final TextView tvNickname;

  public final TextView tvStudentId;

  public final TextView tvSummaryCount;

  public final TextView tvVideoCount;

  private ActivityUnbindRemindBinding(LinearLayout rootView, CircleImageView ivAvatar, TextView tvAgreement, TextView tvCancel, TextView tvConfirm, TextView tvDataCount, TextView tvMaodouCount, TextView tvMobileTip, TextView tvNickname, TextView tvStudentId, TextView tvSummaryCount, TextView tvVideoCount) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvAgreement = tvAgreement;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDataCount = tvDataCount;
    this.tvMaodouCount = tvMaodouCount;
    this.tvMobileTip = tvMobileTip;
    this.tvNickname = tvNickname;
    this.tvStudentId = tvStudentId;
    this.tvSummaryCount = tvSummaryCount;
    this.tvVideoCount = tvVideoCount;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityUnbindRemindBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityUnbindRemindBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached even when a parent is given, so bind receives the layout
    // root. The parent only provides layout parameters, and attachment is done with addView
    // afterwards.
    View root = inflater.inflate(R.layout.activity_unbind_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityUnbindRemindBinding bind(View rootView) {
    // Tracks the id of the lookup in progress, which is what the message reports after a break.
    int id;
    // The eleven lookups run in order of id name. For instance, a layout lacking both tv_nickname
    // and tv_video_count reports tv_nickname, since that lookup fails first and ends the block.
    missingId: {
      id = R.id.iv_avatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_data_count;
      TextView tvDataCount = rootView.findViewById(id);
      if (tvDataCount == null) {
        break missingId;
      }

      id = R.id.tv_maodou_count;
      TextView tvMaodouCount = rootView.findViewById(id);
      if (tvMaodouCount == null) {
        break missingId;
      }

      id = R.id.tv_mobile_tip;
      TextView tvMobileTip = rootView.findViewById(id);
      if (tvMobileTip == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_student_id;
      TextView tvStudentId = rootView.findViewById(id);
      if (tvStudentId == null) {
        break missingId;
      }

      id = R.id.tv_summary_count;
      TextView tvSummaryCount = rootView.findViewById(id);
      if (tvSummaryCount == null) {
        break missingId;
      }

      id = R.id.tv_video_count;
      TextView tvVideoCount = rootView.findViewById(id);
      if (tvVideoCount == null) {
        break missingId;
      }

      return new ActivityUnbindRemindBinding((LinearLayout) rootView, ivAvatar, tvAgreement, tvCancel, tvConfirm, tvDataCount, tvMaodouCount, tvMobileTip, tvNickname, tvStudentId, tvSummaryCount, tvVideoCount);
    }
    // getResourceName gives the id in package:id/entry form, which is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
