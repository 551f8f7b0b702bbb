/*
 * A FrameLayout that adds an inflated toast layout as its only child and lets callers set the
 * message text, color and size.
 */
package com.meltetec.study.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.meltetec.study.R

class ToastView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defAttr: Int = 0) : FrameLayout(context, attributeSet, defAttr) {
    private var messageTv: TextView? = null
    init {
        initView(context)
    }

    @SuppressLint("InflateParams")
    private fun initView(context: Context) {
        // Inflated without a root and then added, so root layout params from the XML are not
        // applied.
        val view = inflate(context, R.layout.meltetec_widget_toast, null)
        addView(view)
        messageTv = findViewById(R.id.loading_tips_tv)
    }

    fun setText(text: String) {
        // The !! throws NullPointerException if the layout has no view with that id.
        messageTv!!.text = text
    }

    fun setTextColor(color: Int) {
        messageTv!!.setTextColor(color)
    }

    fun setTextSize(size: Int) {
        // TextView.setTextSize(float) reads the value as sp, so 14 gives 14sp.
        messageTv!!.textSize = size.toFloat()
    }
}
