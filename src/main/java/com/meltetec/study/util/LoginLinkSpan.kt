package com.meltetec.study.util

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

import com.lorsavan.support.db.config.ConfigUtil
import com.meltetec.study.api.ApiClient
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.PrivacyPolicyActivity

class LoginLinkSpan(private val span: URLSpan, private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        val url = span.url
        if (TextUtils.equals(url, "meltetec://user_protocol")) {
            // A non-empty config value takes precedence over the ApiClient URL.
            if (!TextUtils.isEmpty(ConfigUtil.getConfigValue("conf_agreement"))) {
                BrowserActivity.startBrowser(ConfigUtil.getConfigValue("conf_agreement"), context)
            } else {
                BrowserActivity.startBrowser(ApiClient.getInstance().requestUrl("app", "agreement"), context)
            }
        } else if (TextUtils.equals(url, "meltetec://PrivacyPolicy")) {
            PrivacyPolicyActivity.start(context)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The link color comes from super, but the underline is dropped.
        ds.isUnderlineText = false
    }

}
