/*
 * Builds custom toasts with a rounded, mostly opaque black background and an optional icon, on the
 * application context from AppContexts. show filters out empty text, then builds the toast at once
 * on the main thread or posts the same work there. makeAndShow cancels the previous toast held in
 * lastToast, so a new message replaces it instead of waiting behind it. createView lays out the
 * icon and text side by side for small toasts and stacked for the big, centred one.
 */
package com.lorsavan.support.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.lorsavan.support.R

/**
 * Toasts on the application context: plain text, or an icon with the text (small: icon beside
 * the text at the bottom; big: icon above the text in the middle of the screen).
 * Empty messages are not shown. Calls from any thread are posted to the main thread.
 */
object ToastHelper {

    /**
     * Bound to the main looper, so toasts requested from background threads are still built on the
     * main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Read and written only in makeAndShow, which runs on the main thread in both branches of
     * show.
     */
    private var lastToast: Toast? = null

    fun showText(text: String?) {
        show(text, 0, false)
    }

    fun showRemindSmall(text: String?) {
        show(text, R.mipmap.remind_small_icon, false)
    }

    fun showSuccessSmall(text: String?) {
        show(text, R.mipmap.success_small_icon, false)
    }

    fun showRemindBig(text: String?) {
        show(text, R.mipmap.remind_big_icon, true)
    }

    private fun show(text: String?, iconRes: Int, big: Boolean) {
        if (TextUtils.isEmpty(text)) return
        // With no application context available, the message is dropped.
        val context = AppContexts.get() ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeAndShow(context, text!!, iconRes, big)
        } else {
            mainHandler.post { makeAndShow(context, text!!, iconRes, big) }
        }
    }

    private fun makeAndShow(context: Context, text: String, iconRes: Int, big: Boolean) {
        lastToast?.cancel()
        val toast = Toast(context)
        toast.view = createView(context, text, iconRes, big)
        toast.duration = Toast.LENGTH_SHORT
        if (big) {
            // Small toasts keep the system's default gravity and offset.
            toast.setGravity(Gravity.CENTER, 0, 0)
        }
        lastToast = toast
        toast.show()
    }

    private fun createView(context: Context, text: String, iconRes: Int, big: Boolean): LinearLayout {
        val layout = LinearLayout(context)
        layout.orientation = if (big) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER
        val padH = DisplayUtils.dp2px(context, if (big) 24f else 16f)
        val padV = DisplayUtils.dp2px(context, if (big) 20f else 10f)
        layout.setPadding(padH, padV, padH, padV)
        val background = GradientDrawable()
        // #CC000000 is black at about 80% opacity, so content behind the toast shows faintly.
        background.setColor(Color.parseColor("#CC000000"))
        background.cornerRadius = DisplayUtils.dp2px(context, 8f).toFloat()
        layout.background = background
        if (iconRes != 0) {
            val icon = ImageView(context)
            icon.setImageResource(iconRes)
            layout.addView(icon)
        }
        val textView = TextView(context)
        textView.text = text
        textView.setTextColor(Color.WHITE)
        textView.textSize = if (big) 15f else 14f
        if (iconRes != 0) {
            // The 6 dp gap goes above the text in the stacked layout and to its left in the
            // side-by-side one, and only when there is an icon.
            val gap = DisplayUtils.dp2px(context, 6f)
            if (big) textView.setPadding(0, gap, 0, 0) else textView.setPadding(gap, 0, 0, 0)
        }
        layout.addView(textView)
        return layout
    }
}
