/*
 * Binds the activity_settings layout, whose LinearLayout root contains account rows, a
 * notification switch, version text, about rows, email and phone rows, separators and a footer.
 * Inflation through either inflate overload ends in bind, which resolves twenty-four IDs one by
 * one in a fixed order. bind throws a NullPointerException naming the first ID that is absent.
 * Three separators are looked up as plain Views with no cast, so any view type passes for them.
 * Every other lookup casts to a concrete widget type and throws ClassCastException on a mismatch.
 * The built object exposes the views through final public fields and keeps no other state.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountAccount;

  @NonNull
  public final TextView accountHeader;

  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final ImageView accountMore;

  @NonNull
  public final RelativeLayout accountNoticeLayout;

  /**
   * A SwitchCompat, so its checked state can be read or set directly; bind only locates it and
   * attaches no listener.
   */
  @NonNull
  public final SwitchCompat accountNoticeSwitch;

  @NonNull
  public final RelativeLayout accountPrivacyLayout;

  @NonNull
  public final RelativeLayout accountServiceLayout;

  @NonNull
  public final RelativeLayout accountUpdateLayout;

  /**
   * accountUpdateLayout and accountUpdateLayout1 come from two distinct IDs, account_update_layout
   * and account_update_layout1, and both must exist in the layout.
   */
  @NonNull
  public final RelativeLayout accountUpdateLayout1;

  @NonNull
  public final ImageView accountUpdateMore;

  @NonNull
  public final TextView accountVersion;

  @NonNull
  public final RelativeLayout aboutClearCache;

  @NonNull
  public final RelativeLayout aboutLogout;

  @NonNull
  public final RelativeLayout aboutWeChatOfficial;

  /**
   * Declared as a plain View, because bind neither casts it nor depends on its class, only on the
   * ID being present.
   */
  @NonNull
  public final View clearCacheLine;

  @NonNull
  public final RelativeLayout emailLayout;

  @NonNull
  public final ImageView emailMore;

  @NonNull
  public final LinearLayout emailWeChatLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final View logoutLine;

  @NonNull
  public final RelativeLayout telPhoneLayout;

  @NonNull
  public final View weChatLine;

  @NonNull
  public final TextView weChatOfficial;

  /**
   * Takes twenty-five arguments, the root plus one per ID, in the same order bind resolves them;
   * bind is the only caller shown.
   */
  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView accountAccount,
      @NonNull TextView accountHeader, @NonNull LinearLayout accountLayout,
      @NonNull ImageView accountMore, @NonNull RelativeLayout accountNoticeLayout,
      @NonNull SwitchCompat accountNoticeSwitch, @NonNull RelativeLayout accountPrivacyLayout,
      @NonNull RelativeLayout accountServiceLayout, @NonNull RelativeLayout accountUpdateLayout,
      @NonNull RelativeLayout accountUpdateLayout1, @NonNull ImageView accountUpdateMore,
      @NonNull TextView accountVersion, @NonNull RelativeLayout aboutClearCache,
      @NonNull RelativeLayout aboutLogout, @NonNull RelativeLayout aboutWeChatOfficial,
      @NonNull View clearCacheLine, @NonNull RelativeLayout emailLayout,
      @NonNull ImageView emailMore, @NonNull LinearLayout emailWeChatLayout,
      @NonNull LinearLayout footerLayout, @NonNull View logoutLine,
      @NonNull RelativeLayout telPhoneLayout, @NonNull View weChatLine,
      @NonNull TextView weChatOfficial) {
    this.rootView = rootView;
    this.accountAccount = accountAccount;
    this.accountHeader = accountHeader;
    this.accountLayout = accountLayout;
    this.accountMore = accountMore;
    this.accountNoticeLayout = accountNoticeLayout;
    this.accountNoticeSwitch = accountNoticeSwitch;
    this.accountPrivacyLayout = accountPrivacyLayout;
    this.accountServiceLayout = accountServiceLayout;
    this.accountUpdateLayout = accountUpdateLayout;
    this.accountUpdateLayout1 = accountUpdateLayout1;
    this.accountUpdateMore = accountUpdateMore;
    this.accountVersion = accountVersion;
    this.aboutClearCache = aboutClearCache;
    this.aboutLogout = aboutLogout;
    this.aboutWeChatOfficial = aboutWeChatOfficial;
    this.clearCacheLine = clearCacheLine;
    this.emailLayout = emailLayout;
    this.emailMore = emailMore;
    this.emailWeChatLayout = emailWeChatLayout;
    this.footerLayout = footerLayout;
    this.logoutLine = logoutLine;
    this.telPhoneLayout = telPhoneLayout;
    this.weChatLine = weChatLine;
    this.weChatOfficial = weChatOfficial;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was given to bind, the top of the tree in which every
    // field's view lives.
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container
    // and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only to build layout params here; attaching is done by hand next, which throws
    // if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root whether or not it was attached, so the same ID checks
    // apply on both paths.
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.account_account;
      // findViewById searches the whole tree under rootView, the root included, so how deeply
      // these rows are nested does not matter.
      TextView accountAccount = (TextView) rootView.findViewById(id);
      if (accountAccount == null) {
        break missingId;
      }

      id = R.id.account_header;
      TextView accountHeader = (TextView) rootView.findViewById(id);
      if (accountHeader == null) {
        break missingId;
      }

      id = R.id.account_layout;
      LinearLayout accountLayout = (LinearLayout) rootView.findViewById(id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.account_more;
      ImageView accountMore = (ImageView) rootView.findViewById(id);
      if (accountMore == null) {
        break missingId;
      }

      id = R.id.account_notice_layout;
      // The lookup order decides which ID is reported when several are missing: with both
      // account_notice_layout and account_version absent, the message names account_notice_layout.
      RelativeLayout accountNoticeLayout = (RelativeLayout) rootView.findViewById(id);
      if (accountNoticeLayout == null) {
        break missingId;
      }

      // Cast to SwitchCompat, so any other widget type under this ID throws ClassCastException.
      id = R.id.account_notice_switch;
      SwitchCompat accountNoticeSwitch = (SwitchCompat) rootView.findViewById(id);
      if (accountNoticeSwitch == null) {
        break missingId;
      }

      id = R.id.account_privacy_layout;
      RelativeLayout accountPrivacyLayout = (RelativeLayout) rootView.findViewById(id);
      if (accountPrivacyLayout == null) {
        break missingId;
      }

      id = R.id.account_service_layout;
      RelativeLayout accountServiceLayout = (RelativeLayout) rootView.findViewById(id);
      if (accountServiceLayout == null) {
        break missingId;
      }

      id = R.id.account_update_layout;
      RelativeLayout accountUpdateLayout = (RelativeLayout) rootView.findViewById(id);
      if (accountUpdateLayout == null) {
        break missingId;
      }

      id = R.id.account_update_layout1;
      RelativeLayout accountUpdateLayout1 = (RelativeLayout) rootView.findViewById(id);
      if (accountUpdateLayout1 == null) {
        break missingId;
      }

      id = R.id.account_update_more;
      ImageView accountUpdateMore = (ImageView) rootView.findViewById(id);
      if (accountUpdateMore == null) {
        break missingId;
      }

      id = R.id.account_version;
      TextView accountVersion = (TextView) rootView.findViewById(id);
      if (accountVersion == null) {
        break missingId;
      }

      id = R.id.about_clear_cache;
      RelativeLayout aboutClearCache = (RelativeLayout) rootView.findViewById(id);
      if (aboutClearCache == null) {
        break missingId;
      }

      id = R.id.about_logout;
      RelativeLayout aboutLogout = (RelativeLayout) rootView.findViewById(id);
      if (aboutLogout == null) {
        break missingId;
      }

      id = R.id.about_WeChat_official;
      RelativeLayout aboutWeChatOfficial = (RelativeLayout) rootView.findViewById(id);
      if (aboutWeChatOfficial == null) {
        break missingId;
      }

      id = R.id.clear_cache_line;
      // No cast on this lookup, so any View subtype with this ID satisfies it; only absence fails.
      View clearCacheLine = rootView.findViewById(id);
      if (clearCacheLine == null) {
        break missingId;
      }

      id = R.id.email_layout;
      RelativeLayout emailLayout = (RelativeLayout) rootView.findViewById(id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.email_more;
      ImageView emailMore = (ImageView) rootView.findViewById(id);
      if (emailMore == null) {
        break missingId;
      }

      id = R.id.email_and_WeChat_layout;
      LinearLayout emailWeChatLayout = (LinearLayout) rootView.findViewById(id);
      if (emailWeChatLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = (LinearLayout) rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.logout_line;
      View logoutLine = rootView.findViewById(id);
      if (logoutLine == null) {
        break missingId;
      }

      id = R.id.tel_phone_layout;
      RelativeLayout telPhoneLayout = (RelativeLayout) rootView.findViewById(id);
      if (telPhoneLayout == null) {
        break missingId;
      }

      id = R.id.we_chat_line;
      View weChatLine = rootView.findViewById(id);
      if (weChatLine == null) {
        break missingId;
      }

      id = R.id.we_chat_official;
      TextView weChatOfficial = (TextView) rootView.findViewById(id);
      if (weChatOfficial == null) {
        break missingId;
      }

      // Every lookup has succeeded by here. The root cast to LinearLayout is the last check, so a
      // different root type fails with ClassCastException only after all twenty-four children were
      // found.
      return new SettingsBinding((LinearLayout) rootView, accountAccount, accountHeader,
          accountLayout, accountMore, accountNoticeLayout, accountNoticeSwitch,
          accountPrivacyLayout, accountServiceLayout, accountUpdateLayout, accountUpdateLayout1,
          accountUpdateMore, accountVersion, aboutClearCache, aboutLogout, aboutWeChatOfficial,
          clearCacheLine, emailLayout, emailMore, emailWeChatLayout, footerLayout, logoutLine,
          telPhoneLayout, weChatLine, weChatOfficial);
    }
    // getResourceName gives the qualified name of the missing ID, so a missing tel_phone_layout
    // reports a message ending in id/tel_phone_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
