/*
 * Gives typed access to the thirteen required child views of a form layout whose root is a
 * ConstraintLayout: a checkbox, two DeleteEditText inputs, and several images and text labels.
 * inflate builds the tree from the activity_passwrod_login layout and hands it to bind. bind
 * resolves every child or throws, naming the first one absent. Instances exist only through bind
 * and keep fixed references for their lifetime.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltetec.study.R;
import com.meltetec.study.widget.DeleteEditText;

public final class EditFormBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The tree root passed to bind, returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView loginProtocolTv;

  @NonNull
  public final DeleteEditText inputEditText;

  @NonNull
  public final LinearLayout agreementTipsLayout;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final TextView secondaryLabelText;

  @NonNull
  public final TextView scText;

  @NonNull
  public final DeleteEditText passwordEditText;

  /**
   * Parameters are positional and renamed on storage: cb becomes agreeCheckBox, editError becomes
   * loginProtocolTv, editText becomes inputEditText, scb becomes passwordEditText and extraLayout
   * becomes agreementTipsLayout. The call at the end of bind must pass them in exactly this order.
   */
  private EditFormBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cb,
      @NonNull ImageView clearImage, @NonNull TextView contentText, @NonNull TextView editError,
      @NonNull DeleteEditText editText, @NonNull LinearLayout extraLayout,
      @NonNull TextView hintText, @NonNull ImageView leftImage, @NonNull TextView nameText,
      @NonNull ImageView rightImage, @NonNull TextView rightText, @NonNull TextView scText,
      @NonNull DeleteEditText scb) {
    this.rootView = rootView;
    this.agreeCheckBox = cb;
    this.clearImage = clearImage;
    this.actionText = contentText;
    this.loginProtocolTv = editError;
    this.inputEditText = editText;
    this.agreementTipsLayout = extraLayout;
    this.captionText = hintText;
    this.iconImage = leftImage;
    this.labelText = nameText;
    this.moreImage = rightImage;
    this.secondaryLabelText = rightText;
    this.scText = scText;
    this.passwordEditText = scb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the new root itself instead of the parent; attaching, when
    // requested, happens on the next line.
    View root = inflater.inflate(R.layout.activity_passwrod_login, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so that, after a break out of this block, it holds the id
    // whose view was missing.
    missingId: {
      id = 2131361907;
      LinearLayout extraLayout = (LinearLayout) rootView.findViewById(id);
      if (extraLayout == null) {
        break missingId;
      }

      // Some lookups use named R.id constants and others literal values; both go through the same
      // findViewById and null check.
      id = R.id.clear_icon;
      ImageView clearImage = (ImageView) rootView.findViewById(id);
      if (clearImage == null) {
        break missingId;
      }

      id = 2131362623;
      TextView contentText = (TextView) rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = 2131363085;
      TextView editError = (TextView) rootView.findViewById(id);
      if (editError == null) {
        break missingId;
      }

      id = 2131363087;
      // A view found under this id that is not a CheckBox throws ClassCastException here instead
      // of reaching the null check.
      CheckBox cb = (CheckBox) rootView.findViewById(id);
      if (cb == null) {
        break missingId;
      }

      id = 2131363088;
      TextView hintText = (TextView) rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131363275;
      TextView nameText = (TextView) rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131363287;
      // The layout must declare the project's DeleteEditText class, or a subclass, at this id and
      // at the scb id below, or the cast fails.
      DeleteEditText editText = (DeleteEditText) rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = 2131363294;
      TextView scText = (TextView) rootView.findViewById(id);
      if (scText == null) {
        break missingId;
      }

      id = 2131363311;
      DeleteEditText scb = (DeleteEditText) rootView.findViewById(id);
      if (scb == null) {
        break missingId;
      }

      id = R.id.qq_image;
      ImageView rightImage = (ImageView) rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.qq_text;
      TextView rightText = (TextView) rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      id = 2131364336;
      ImageView leftImage = (ImageView) rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; the cast throws ClassCastException otherwise.
      return new EditFormBinding((ConstraintLayout) rootView, cb, clearImage, contentText,
          editError, editText, extraLayout, hintText, leftImage, nameText, rightImage, rightText,
          scText, scb);
    }
    // The resource name of the first missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
