/*
 * Gives typed access to the twelve required child views of a layout rooted in a LinearLayout.
 * inflate creates the view tree and hands it to bind. bind looks up each child by id and throws at
 * the first one missing; otherwise it passes all of them to the private constructor, which stores
 * them in public final fields that callers read directly.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.R;

public final class ChatInputBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final EditText editDescribe;

  @NonNull
  public final EditText editTitle;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvSensitiveTips;

  @NonNull
  public final TextView indicatorText;

  @NonNull
  public final TextView inputUploadText;

  /**
   * Arguments are stored by position, and several field names differ from the parameter names: for
   * example actionText goes to subtitleText and clearButton to sendButton. The argument order in
   * bind must therefore match this parameter list exactly.
   */
  private ChatInputBinding(@NonNull LinearLayout rootView, @NonNull TextView actionText,
      @NonNull ImageView clearButton, @NonNull TextView countText,
      @NonNull LinearLayout dialogueLayout, @NonNull EditText dialogueMenuEdit,
      @NonNull EditText dialogueTitleEdit, @NonNull ImageView dialogueTitleImage,
      @NonNull ImageView footerImage, @NonNull RecyclerView dialogueList,
      @NonNull TextView indicatorFirstText, @NonNull TextView indicatorText,
      @NonNull TextView inputUploadText) {
    this.rootView = rootView;
    this.subtitleText = actionText;
    this.sendButton = clearButton;
    this.countText = countText;
    this.contentLayout = dialogueLayout;
    this.editDescribe = dialogueMenuEdit;
    this.editTitle = dialogueTitleEdit;
    this.iconImage = dialogueTitleImage;
    this.ivCover = footerImage;
    this.messageList = dialogueList;
    this.tvSensitiveTips = indicatorFirstText;
    this.indicatorText = indicatorText;
    this.inputUploadText = inputUploadText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from one; the caller must set them
    // or attach the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a given parent provide layout params without adding
    // the view, which leaves attachment to the check below.
    View root = inflater.inflate(R.layout.activity_release_video, parent, false);
    // A true attachToParent with a null parent reaches addView on null, so callers must pair true
    // with a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInputBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = 2131362035;
      // findViewById searches rootView and its descendants. The result is cast to the declared
      // type, so a view that has the id but another class throws ClassCastException instead of
      // taking the missing path.
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = 2131362125;
      ImageView clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = 2131362138;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = 2131362145;
      LinearLayout dialogueLayout = rootView.findViewById(id);
      if (dialogueLayout == null) {
        break missingId;
      }

      id = 2131362468;
      EditText dialogueMenuEdit = rootView.findViewById(id);
      if (dialogueMenuEdit == null) {
        break missingId;
      }

      id = 2131362479;
      EditText dialogueTitleEdit = rootView.findViewById(id);
      if (dialogueTitleEdit == null) {
        break missingId;
      }

      id = 2131362860;
      ImageView dialogueTitleImage = rootView.findViewById(id);
      if (dialogueTitleImage == null) {
        break missingId;
      }

      id = 2131362887;
      ImageView footerImage = rootView.findViewById(id);
      if (footerImage == null) {
        break missingId;
      }

      id = 2131363569;
      RecyclerView dialogueList = rootView.findViewById(id);
      if (dialogueList == null) {
        break missingId;
      }

      id = 2131364077;
      TextView indicatorFirstText = rootView.findViewById(id);
      if (indicatorFirstText == null) {
        break missingId;
      }

      id = 2131364084;
      TextView indicatorText = rootView.findViewById(id);
      if (indicatorText == null) {
        break missingId;
      }

      id = 2131364085;
      TextView inputUploadText = rootView.findViewById(id);
      if (inputUploadText == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so binding a view of another class fails here
      // even after all lookups succeed.
      return new ChatInputBinding((LinearLayout) rootView, actionText, clearButton, countText,
          dialogueLayout, dialogueMenuEdit, dialogueTitleEdit, dialogueTitleImage, footerImage,
          dialogueList, indicatorFirstText, indicatorText, inputUploadText);
    }
    // id still holds the id whose lookup failed. If countText was missing, id is 2131362138, and
    // getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
