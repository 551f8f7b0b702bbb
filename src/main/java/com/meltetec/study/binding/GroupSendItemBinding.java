/*
 * Gives typed access to one group-send record row: its image, content, time and type, plus the two
 * status texts. Each inflate call ends in bind, which resolves the six children by id under a
 * LinearLayout root and only then constructs the binding, so every field is non-null. Otherwise
 * bind throws a NullPointerException naming the first id that failed.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

/**
 * Binding for group_send_item, one group-send record.
 */
public final class GroupSendItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivImage;

  public final TextView tvContent;

  public final TextView tvStatusFail;

  public final TextView tvStatusReview;

  public final TextView tvTime;

  public final TextView tvType;

  private GroupSendItemBinding(LinearLayout rootView, ImageView ivImage, TextView tvContent, TextView tvStatusFail, TextView tvStatusReview, TextView tvTime, TextView tvType) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvContent = tvContent;
    this.tvStatusFail = tvStatusFail;
    this.tvStatusReview = tvStatusReview;
    this.tvTime = tvTime;
    this.tvType = tvType;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout parameters are not resolved against a container. The
   * three-argument form with a parent keeps them.
   */
  public static GroupSendItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupSendItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The row is always inflated unattached, so bind gets the row root rather than parent.
    // Attachment, if asked for, follows through addView.
    View root = inflater.inflate(R.layout.group_send_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupSendItemBinding bind(View rootView) {
    int id;
    // The six lookups run in id-name order, and any miss breaks here with id holding the missing
    // id. A row without tv_time reports tv_time even if tv_type is also missing.
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_status_fail;
      TextView tvStatusFail = rootView.findViewById(id);
      if (tvStatusFail == null) {
        break missingId;
      }

      id = R.id.tv_status_review;
      TextView tvStatusReview = rootView.findViewById(id);
      if (tvStatusReview == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      return new GroupSendItemBinding((LinearLayout) rootView, ivImage, tvContent, tvStatusFail, tvStatusReview, tvTime, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
