/*
 * Gives typed access to twelve child views of the item_search_container layout, which is rooted in
 * a ConstraintLayout. Among them are a CheckBox, a DeleteEditText and several texts and icons.
 * Both inflate overloads build the tree and pass it to bind. bind checks the twelve ids in a fixed
 * order and hands the views to the private constructor; the first missing id ends in a
 * NullPointerException that names it. Field names follow the constructor's mapping, not the ids or
 * parameter names, so the constructor decides which view each field holds.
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

public final class SearchItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Override
  @NonNull
  public final ConstraintLayout getRoot() {
    return rootView;
  }
  @NonNull
  public final LinearLayout agreementTipsLayout;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final CheckBox selectCheckBox;

  @NonNull
  public final TextView loginProtocolTv;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final DeleteEditText inputEdit;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final ImageView trailingIcon;

  /**
   * contentLayout is stored as agreementTipsLayout, titleText as loginBtn, and subtitleText as
   * loginProtocolTv; the other parameters keep their names.
   */
  private SearchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView leadingIcon,
      @NonNull TextView titleText, @NonNull CheckBox selectCheckBox,
      @NonNull TextView subtitleText, @NonNull TextView timeText, @NonNull TextView statusText,
      @NonNull DeleteEditText inputEdit, @NonNull ImageView clearIcon,
      @NonNull TextView labelText, @NonNull TextView valueText,
      @NonNull ImageView trailingIcon) {
    this.rootView = rootView;
    this.agreementTipsLayout = contentLayout;
    this.leadingIcon = leadingIcon;
    this.loginBtn = titleText;
    this.selectCheckBox = selectCheckBox;
    this.loginProtocolTv = subtitleText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.inputEdit = inputEdit;
    this.clearIcon = clearIcon;
    this.labelText = labelText;
    this.valueText = valueText;
    this.trailingIcon = trailingIcon;
  }

  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that it still gets layout params from the parent.
    // attachToParent true with a null parent makes the addView call below throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_search_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchItemBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // For example, with content_layout, back_image and login_btn found but select_checkbox
    // missing, id is left at select_checkbox. The eight later ids are then never searched.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // The back_image view becomes leadingIcon, and the last lookup in this block fills
      // trailingIcon.
      id = R.id.back_image;
      ImageView leadingIcon = rootView.findViewById(id);
      if (leadingIcon == null) {
        break missingId;
      }

      // login_btn is read as a TextView, so a Button there also passes, since Button extends
      // TextView.
      id = R.id.login_btn;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // select_checkbox must be a CheckBox; its checked state is neither read nor set here.
      id = R.id.select_checkbox;
      CheckBox selectCheckBox = rootView.findViewById(id);
      if (selectCheckBox == null) {
        break missingId;
      }

      id = R.id.login_protocol_tv;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // input_edit must be a DeleteEditText or a subclass; a plain EditText under that id throws
      // ClassCastException at this assignment.
      id = R.id.input_edit;
      DeleteEditText inputEdit = rootView.findViewById(id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.clear_icon;
      ImageView clearIcon = rootView.findViewById(id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.qq_image;
      ImageView trailingIcon = rootView.findViewById(id);
      if (trailingIcon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups pass.
      return new SearchItemBinding((ConstraintLayout) rootView, contentLayout, leadingIcon,
          titleText, selectCheckBox, subtitleText, timeText, statusText, inputEdit, clearIcon,
          labelText, valueText, trailingIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
