/*
 * A badge TextView that hides itself when its text is null or "0" and sets its padding from the
 * text length. Counts and strings both pass through the overridden setText.
 */
package com.meltetec.study.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

class HrMsgDotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var isHideOnNull: Boolean = true
        set(value) {
            field = value
            // Setting the current text again reruns the setText override, so the new flag applies
            // to visibility at once.
            text = super.getText()
        }

    init {
        includeFontPadding = false
        isHideOnNull = true
        setBadgeCount(0)
    }

    private fun dpToPx(dp: Float) =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun setBadgeCount(count: Int) {
        text = count.toString()
    }

    fun setBadgeCount(str: String?) {
        text = str
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        visibility = if (isHideOnNull && (text == null || text.toString().equals("0", true))) {
            GONE
        } else {
            VISIBLE
        }

        // Null text becomes "null" here and takes the wide-text padding. "12" gets 3dp sides, "1"
        // gets 6dp, and any other single character or empty text gets 5dp.
        if (text.toString().length > 1) {
            setPadding(dpToPx(3f), dpToPx(1f), dpToPx(3f), dpToPx(1f))
        } else {
            val horizontalPadding = if (text.toString() == "1") {
                6f
            } else {
                5f
            }

            setPadding(dpToPx(horizontalPadding), dpToPx(1.5f), dpToPx(horizontalPadding), dpToPx(1.5f))
        }

        super.setText(text, type)
    }
}
