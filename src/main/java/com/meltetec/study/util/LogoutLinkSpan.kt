/*
 * Handles clicks on links in the logout consent text, and ProtocolTextLinker creates one for each
 * URLSpan. The user-protocol URL opens BrowserActivity with the configured agreement address, or
 * ApiClient's requestUrl("app", "agreement") when that config is empty. The privacy URL opens
 * PrivacyPolicyActivity, and other URLs are ignored.
 */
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

class LogoutLinkSpan(private val span: URLSpan, private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        val url = span.url
        if (TextUtils.equals(url, "meltetec://user_protocol")) {
            // An empty or null config value falls through to the ApiClient-built address.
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
        // The span keeps its default link coloring from super, but without an underline.
        ds.isUnderlineText = false
    }

}
