/*
 * Turns the URL spans of a TextView into spans that draw in a chosen colour without underline and
 * pass clicks to a listener instead of following the link. stripUnderline does the swap, and
 * getATagUrl pulls the text out of an HTML anchor.
 */
package com.meltetec.study.util

import android.content.Context
import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.util.regex.Pattern

/**
 * 设置链接颜色
 */
class ClickURLSpan(val context: Context, url: String, val textColor: Int, private val clickListener: LinkClickListener?) : URLSpan(url) {
    /**
     * super is not called, so the default URLSpan navigation never runs; with a null listener a
     * click does nothing.
     */
    override fun onClick(widget: View) {
        clickListener?.onClick(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        // linkColor must be set before super, which copies it into the paint colour; underline is
        // turned off afterwards because super turns it on.
        ds.linkColor = ContextCompat.getColor(context, textColor)
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    companion object {
        fun stripUnderline(textView: TextView, @ColorRes textColor: Int, clickListener: LinkClickListener?) {
            textView.movementMethod = SpanClickMovement.getInstance()
            val s = textView.text
            // Non-spannable text is left as it is and only the movement method changes; each
            // URLSpan is replaced by a ClickURLSpan over the same start and end.
            if (s is Spannable) {
                val buffer = s
                val urls = buffer.getSpans(0, s.length, URLSpan::class.java)
                for (span in urls) {
                    val start = buffer.getSpanStart(span)
                    val end = buffer.getSpanEnd(span)
                    buffer.removeSpan(span)
                    val line = ClickURLSpan(textView.context, span.url, textColor, clickListener)
                    buffer.setSpan(line, start, end, 0)
                }
                // Clearing autoLinkMask stops the reassignment from linkifying the text again and
                // adding fresh URLSpans over the replacements.
                textView.autoLinkMask = 0
                textView.text = buffer
            }
        }

        fun getATagUrl(url: String): String {
            val pattern = "<a[^>]*>([^<]*)</a>"
            val compile: Pattern = Pattern.compile(pattern)
            val matcher = compile.matcher(url)
            var result = url
            // Only the first anchor is used, and its inner text is returned rather than its href:
            // for "<a href='x'>Go</a>" the result is "Go". Input with no anchor comes back
            // unchanged.
            if (matcher.find()) {
                result = matcher.group(1)
            }
            return result
        }
    }

    interface LinkClickListener {
        fun onClick(url: String)
    }

}
