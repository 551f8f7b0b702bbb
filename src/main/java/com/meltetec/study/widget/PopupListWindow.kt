/*
 * Builds and shows a horizontal popup of text labels for a pressed view: an optional listener is
 * asked first whether to open, and later told which label was tapped. Each call to
 * showPopupListWindow builds a fresh PopupWindow and first closes the one kept in popupWindow, so
 * one instance has at most one menu open. The menu is placed by the showTouchLocation flag, using
 * the measured size of the strip, with screen coordinates kept at zero or above.
 */
package com.meltetec.study.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The long-press bubble menu of a list row: one dark strip of labels shown above the pressed view
 * (or at the touch point), a tap on a label reports its index and closes the menu.
 */
class PopupListWindow(private val context: Context) {

    private var showTouchLocation = true
    /**
     * Holds the last shown window so that the next show, or dismiss(), can close it.
     */
    private var popupWindow: PopupWindow? = null

    interface PopupListListener {
        /** Asked before the menu opens; false keeps it closed. */
        fun showPopupList(adapterView: View, contextView: View, contextPosition: Int): Boolean

        fun onPopupListClick(contextView: View, contextPosition: Int, position: Int)
    }

    /** true: the menu opens where the finger went down; false: centred above the pressed view. */
    fun setShowTouchLocation(show: Boolean) {
        showTouchLocation = show
    }

    fun showPopupListWindow(
        contextView: View,
        contextPosition: Int,
        rawX: Float,
        rawY: Float,
        list: List<String>,
        listener: PopupListListener?
    ) {
        if (list.isEmpty()) return
        // The pressed row's parent, or the row itself when it has no View parent. It is only
        // handed to the listener.
        val adapterView = contextView.parent as? View ?: contextView
        // A null listener lets the menu always open, but its taps then report nothing.
        if (listener != null && !listener.showPopupList(adapterView, contextView, contextPosition)) {
            return
        }
        popupWindow?.dismiss()
        val strip = LinearLayout(context)
        strip.orientation = LinearLayout.HORIZONTAL
        strip.background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = dp(6f).toFloat()
        }
        // Passing true makes the window focusable, so it receives key events such as back.
        val window = PopupWindow(strip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        list.forEachIndexed { index, label ->
            val item = TextView(context)
            item.text = label
            item.setTextColor(Color.WHITE)
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            item.setPadding(dp(12f), dp(8f), dp(12f), dp(8f))
            item.setOnClickListener {
                // The window is closed before the callback runs, and index is the label's position
                // in list.
                window.dismiss()
                listener?.onPopupListClick(contextView, contextPosition, index)
            }
            strip.addView(item)
        }
        window.isOutsideTouchable = true
        window.setBackgroundDrawable(null)
        popupWindow = window
        // The strip is measured here because it has no layout yet, and its width and height are
        // needed to centre it.
        strip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width = strip.measuredWidth
        val height = strip.measuredHeight
        val x: Int
        val y: Int
        if (showTouchLocation) {
            // Centred on the finger and lifted above it. With rawX 500, a strip 200 by 100, and
            // dp(8f) = 16 at density 2, x = 400 and y = rawY - 116.
            x = rawX.toInt() - width / 2
            y = rawY.toInt() - height - dp(8f)
        } else {
            val location = IntArray(2)
            contextView.getLocationOnScreen(location)
            // Centred over the view. A view at screen x 100 and 300 wide, with a 200-wide strip,
            // gives x = 100 + 150 - 100 = 150.
            x = location[0] + contextView.width / 2 - width / 2
            y = location[1] - height - dp(4f)
        }
        // Negative positions become 0. A touch at rawX 50 with a 200-wide strip gives x -50, which
        // becomes 0.
        window.showAtLocation(contextView, Gravity.NO_GRAVITY, maxOf(0, x), maxOf(0, y))
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    /**
     * Converts dp to pixels and truncates the result. At density 3, dp(6f) is 18.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
}
