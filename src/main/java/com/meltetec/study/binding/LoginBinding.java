/*
 * Binds the login layout, resolving twenty-four required child views under a ConstraintLayout
 * root: edit texts for phone, password and code, an SMS code widget, a title bar, rounded images,
 * three plain View references, and several labels and containers. inflate creates the tree from
 * R.layout.login and passes it to bind. bind looks up each ID in a fixed sequence and builds the
 * binding only once all of them are found. Because every field is final and non-null, callers can
 * use any of them without checks, but the layout must keep every one of these IDs or binding fails
 * at runtime.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsavan.support.widget.AccountGetSMSCode;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class LoginBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.hint_text.
   */
  @NonNull
  public final TextView forgotText;

  /**
   * Filled from R.id.avatarImage; the view there must be a RoundedImageView, or the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView businessLicenceIv;

  /**
   * Filled from R.id.avatar_name_text.
   */
  @NonNull
  public final TextView tipText;

  @NonNull
  public final RelativeLayout codeContainer;

  /**
   * Typed as the library's AccountGetSMSCode widget, so the view at R.id.smsCodeButton must be of
   * that class.
   */
  @NonNull
  public final AccountGetSMSCode smsCodeButton;

  @NonNull
  public final TextView loginHintText;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final RelativeLayout passwordLayout;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final ConstraintLayout formLayout;

  /**
   * topLine1, topLine2 and topline3 are typed as plain View, so only View methods are available
   * without a cast; the third uses a lowercase l, matching R.id.topline3.
   */
  @NonNull
  public final View topLine1;

  @NonNull
  public final View topLine2;

  @NonNull
  public final View topline3;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RelativeLayout phoneLayout;

  @NonNull
  public final TextView loginTitleText;

  @NonNull
  public final TextView protocolText;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final TextView submitText;

  /**
   * Filled from R.id.titleView.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * Filled from R.id.logoImage.
   */
  @NonNull
  public final RoundedImageView uploadConfirmationIv;

  /**
   * Filled from R.id.logo_title_text, while loginTitleText comes from R.id.login_title_text; these
   * are separate views.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Parameter names follow the lookup locals in bind rather than the field names, and the
   * assignments below decide which view lands in which field, so the argument order here must stay
   * in step with the call at the end of bind.
   */
  private LoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView hintText,
      @NonNull RoundedImageView avatarImage, @NonNull TextView nameText,
      @NonNull RelativeLayout codeContainer, @NonNull AccountGetSMSCode smsCodeButton,
      @NonNull TextView loginHintText, @NonNull EditText codeInput,
      @NonNull EditText passwordInput, @NonNull RelativeLayout passwordLayout,
      @NonNull TextView loginText, @NonNull ConstraintLayout formLayout, @NonNull View topLine1,
      @NonNull View topLine2, @NonNull View topline3, @NonNull ConstraintLayout contentLayout,
      @NonNull RelativeLayout phoneLayout, @NonNull TextView loginTitleText,
      @NonNull TextView protocolText, @NonNull EditText phoneInput, @NonNull TextView submitText,
      @NonNull TitleBar titleView, @NonNull RoundedImageView logoImage,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.forgotText = hintText;
    this.businessLicenceIv = avatarImage;
    this.tipText = nameText;
    this.codeContainer = codeContainer;
    this.smsCodeButton = smsCodeButton;
    this.loginHintText = loginHintText;
    this.codeInput = codeInput;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.loginText = loginText;
    this.formLayout = formLayout;
    this.topLine1 = topLine1;
    this.topLine2 = topLine2;
    this.topline3 = topline3;
    this.contentLayout = contentLayout;
    this.phoneLayout = phoneLayout;
    this.loginTitleText = loginTitleText;
    this.protocolText = protocolText;
    this.phoneInput = phoneInput;
    this.submitText = submitText;
    this.titleBar = titleView;
    this.uploadConfirmationIv = logoImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent, since it is used directly for addView.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that lookup's ID, so later IDs are never
    // searched and the error names the first absent view in this sequence.
    missingId: {
      id = R.id.hint_text;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      RoundedImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatar_name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.code_container;
      RelativeLayout codeContainer = rootView.findViewById(id);
      if (codeContainer == null) {
        break missingId;
      }

      id = R.id.smsCodeButton;
      AccountGetSMSCode smsCodeButton = rootView.findViewById(id);
      if (smsCodeButton == null) {
        break missingId;
      }

      id = R.id.login_hint_text;
      TextView loginHintText = rootView.findViewById(id);
      if (loginHintText == null) {
        break missingId;
      }

      id = R.id.code_input;
      EditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.password_layout;
      RelativeLayout passwordLayout = rootView.findViewById(id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.login_text;
      TextView loginText = rootView.findViewById(id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.form_layout;
      ConstraintLayout formLayout = rootView.findViewById(id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.top_line1;
      View topLine1 = rootView.findViewById(id);
      if (topLine1 == null) {
        break missingId;
      }

      id = R.id.top_line2;
      View topLine2 = rootView.findViewById(id);
      if (topLine2 == null) {
        break missingId;
      }

      id = R.id.topline3;
      View topline3 = rootView.findViewById(id);
      if (topline3 == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      RelativeLayout phoneLayout = rootView.findViewById(id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.login_title_text;
      TextView loginTitleText = rootView.findViewById(id);
      if (loginTitleText == null) {
        break missingId;
      }

      id = R.id.protocol_text;
      TextView protocolText = rootView.findViewById(id);
      if (protocolText == null) {
        break missingId;
      }

      id = R.id.phone_input;
      EditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.submit_text;
      TextView submitText = rootView.findViewById(id);
      if (submitText == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleBar titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.logoImage;
      RoundedImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.logo_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, from hintText first to
      // subtitleText last; swapping two of the same type would still compile but would put views
      // in the wrong fields.
      return new LoginBinding((ConstraintLayout) rootView, hintText, avatarImage, nameText,
          codeContainer, smsCodeButton, loginHintText, codeInput, passwordInput, passwordLayout,
          loginText, formLayout, topLine1, topLine2, topline3, contentLayout, phoneLayout,
          loginTitleText, protocolText, phoneInput, submitText, titleView, logoImage, titleText,
          subtitleText);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
