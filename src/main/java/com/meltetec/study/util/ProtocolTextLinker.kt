/*
 * Turns fixed HTML consent sentences into TextView text whose links open the agreement and privacy
 * screens. Both methods follow the same order: render the HTML, make the press highlight
 * transparent, and enable LinkMovementMethod. They then copy the text, strip all spans, and re-add
 * a custom ClickableSpan plus a blue ForegroundColorSpan over each link's range. The login method
 * uses LoginLinkSpan and the logout method uses LogoutLinkSpan; otherwise the two differ only in
 * wording.
 */
package com.meltetec.study.util

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

object ProtocolTextLinker {
    fun setLoginProtocolTextLink(tv: TextView, context: Context) {
        tv.text = Html.fromHtml("我已阅读并同意  <font color='#29A1F7'><a href=\"meltetec://user_protocol\">《青禾用户协议》</a></font> & <font color='#29A1F7'><a href=\"meltetec://PrivacyPolicy\">《隐私政策》</a></font>")
        // A transparent highlight hides the background flash when a link is pressed.
        tv.highlightColor = ContextCompat.getColor(tv.context, android.R.color.transparent)
        // Without LinkMovementMethod the spans in the text would not receive taps.
        tv.movementMethod = LinkMovementMethod.getInstance()
        val text = tv.text
        // Only Spannable text is rewritten; otherwise the text keeps the URLSpans produced by
        // Html.fromHtml.
        if (text is Spannable) {
            val end = text.length
            val spannable = text
            val urlSpans = spannable.getSpans(0, end, URLSpan::class.java)
            val ssb = SpannableStringBuilder(text)
            // Clearing drops the URLSpans and the font color spans from the copy. The link ranges
            // are still read from the original spannable, whose spans are untouched.
            ssb.clearSpans()
            //遍历所有URLSpan
            for (span in urlSpans) {
                //设置自定义UrlSpan，在里面处理点击跳转
                ssb.setSpan(LoginLinkSpan(span, context), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //设置ForegroundColorSpan,将所有链接颜色变成蓝色
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#29A1F7")), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Assigning the builder replaces the text, so the rebuilt spans take effect.
            tv.text = ssb
        }
    }

    /**
     * Follows the same steps as setLoginProtocolTextLink, with different wording and with
     * LogoutLinkSpan handling the clicks.
     */
    fun setLogoutTextLink(tv: TextView, context: Context) {
        tv.text = Html.fromHtml("勾选即代表您同意  <font color='#29A1F7'><a href=\"meltetec://user_protocol\">《用户协议》</a></font> & <font color='#29A1F7'><a href=\"meltetec://PrivacyPolicy\">《隐私政策》</a></font>")
        tv.highlightColor = ContextCompat.getColor(tv.context, android.R.color.transparent)
        tv.movementMethod = LinkMovementMethod.getInstance()
        val text = tv.text
        if (text is Spannable) {
            val end = text.length
            val spannable = text
            val urlSpans = spannable.getSpans(0, end, URLSpan::class.java)
            val ssb = SpannableStringBuilder(text)
            ssb.clearSpans()
            //遍历所有URLSpan
            for (span in urlSpans) {
                //设置自定义UrlSpan，在里面处理点击跳转
                ssb.setSpan(LogoutLinkSpan(span, context), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //设置ForegroundColorSpan,将所有链接颜色变成蓝色
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#29A1F7")), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            tv.text = ssb
        }
    }
}
