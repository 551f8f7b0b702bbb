/*
 * Gives typed access to the remark dialog layout: the remark input and its cancel and confirm
 * texts. bind looks up et_remark, tv_cancel and tv_confirm in that order under a LinearLayout root
 * and returns a binding only when all three exist. The first absent id aborts the lookups with a
 * NullPointerException naming it.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

/**
 * Binding for dialog_remark: the remark input with its confirm and cancel buttons.
 */
public final class DialogRemarkBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText etRemark;

  public final TextView tvCancel;

  public final TextView tvConfirm;

  private DialogRemarkBinding(LinearLayout rootView, EditText etRemark, TextView tvCancel, TextView tvConfirm) {
    this.rootView = rootView;
    this.etRemark = etRemark;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogRemarkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogRemarkBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached, so bind gets the layout root. When a parent is given it
    // only lends layout parameters, and attaching is a separate addView.
    View root = inflater.inflate(R.layout.dialog_remark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogRemarkBinding bind(View rootView) {
    int id;
    // A failed lookup breaks from this block with id still set. For example, a layout missing
    // tv_cancel reports tv_cancel, and tv_confirm is never checked.
    missingId: {
      id = R.id.et_remark;
      EditText etRemark = rootView.findViewById(id);
      if (etRemark == null) {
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

      return new DialogRemarkBinding((LinearLayout) rootView, etRemark, tvCancel, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
