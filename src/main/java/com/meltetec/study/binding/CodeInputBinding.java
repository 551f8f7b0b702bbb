/*
 * Gives typed access to the ten required child views of a layout rooted in a ConstraintLayout,
 * including a CodeEditText. inflate builds the tree and passes it to bind. bind resolves each
 * child by id and throws on the first one absent; otherwise it hands all of them to the private
 * constructor, which fills the public final fields.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsavan.support.widget.CodeEditText;
import com.meltetec.study.R;

public final class CodeInputBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final CodeEditText codeEditText;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final TextView resendText;

  @NonNull
  public final TextView sendText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters are stored by position, and clearImage is kept as clearIcon, so the order of
   * arguments at the return in bind must follow this list.
   */
  private CodeInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tipText,
      @NonNull ImageView clearImage, @NonNull CodeEditText codeEditText,
      @NonNull TextView nextText, @NonNull TextView resendText, @NonNull ImageView backImage,
      @NonNull TextView titleText, @NonNull TextView sendText, @NonNull TextView hintText,
      @NonNull ImageView closeImage) {
    this.rootView = rootView;
    this.tipText = tipText;
    this.clearIcon = clearImage;
    this.codeEditText = codeEditText;
    this.nextText = nextText;
    this.resendText = resendText;
    this.backImage = backImage;
    this.titleText = titleText;
    this.sendText = sendText;
    this.hintText = hintText;
    this.closeImage = closeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so a parent only lends layout params; a true attachToParent then needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_input_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeInputBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = 2131361905;
      // A view found with this id but of another class throws ClassCastException on assignment
      // rather than taking the missing path.
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      // Lookups mix R.id constants with literal ids. Both are plain ints, so the missing-view path
      // and its message work the same for either.
      id = R.id.clear_icon;
      ImageView clearImage = rootView.findViewById(id);
      if (clearImage == null) {
        break missingId;
      }

      id = 2131362288;
      CodeEditText codeEditText = rootView.findViewById(id);
      if (codeEditText == null) {
        break missingId;
      }

      id = 2131363088;
      TextView nextText = rootView.findViewById(id);
      if (nextText == null) {
        break missingId;
      }

      id = 2131363090;
      TextView resendText = rootView.findViewById(id);
      if (resendText == null) {
        break missingId;
      }

      id = R.id.qq_image;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.qq_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.send_text;
      TextView sendText = rootView.findViewById(id);
      if (sendText == null) {
        break missingId;
      }

      id = 2131364168;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131364336;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another class fails here even when
      // every child was found.
      return new CodeInputBinding((ConstraintLayout) rootView, tipText, clearImage, codeEditText,
          nextText, resendText, backImage, titleText, sendText, hintText, closeImage);
    }
    // id names the lookup that failed. If resendText was absent, id is 2131363090, and the message
    // carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
