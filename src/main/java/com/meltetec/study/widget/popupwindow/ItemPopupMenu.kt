/*
 * Shows a focusable popup of three labels next to an anchor view and reports the tapped label to
 * an OnItemClickListener as an integer code. show measures the content and uses computeLocation
 * and hasRoomBelow to center the popup horizontally and put it below or above the anchor. It then
 * plays an entry animation and dims the host Activity window. Every label tap sends its code and
 * calls dismiss, which plays the exit animation, restores window alpha and calls itself again when
 * the animation ends to close the window.
 */
package com.meltetec.study.widget.popupwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupWindow

import com.meltetec.study.R
import com.meltetec.study.binding.TripleLabelFrameBinding

import com.lorsavan.support.util.DensityUtils

/**
 * 条目操作弹出菜单
 */
class ItemPopupMenu(context: Context?, private var itemType: Int, private var authorName: String?) : PopupWindow(context) {

    /**
     * Set by init, which the init block runs during construction, so it exists before any other
     * member reads it.
     */
    lateinit var itemBinding: TripleLabelFrameBinding

    /**
     * Holds the constructor context for loading animations and, when it is an Activity, for
     * changing window alpha; init needs a non-null context because the width calculation
     * dereferences it with !!.
     */
    private var context: Context? = null
    private var anchorY = 0
    private var popupWidth = 0
    /**
     * Pixel gap between the anchor edge and the popup, added as-is to screen coordinates.
     */
    private var margin = 20
    private var location = intArrayOf(2)

    /**
     * Set in computeLocation and read by show and dismiss to pick their animations; it stays false
     * until the first show.
     */
    private var anchorBelow = false

    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit
     * setItemListener method below.
     */
    @set:JvmName("assignItemListener")
    var itemListener: OnItemClickListener? = null

    init {
        init(context)
    }

    @SuppressLint("Range")
    private fun computeLocation(anchorView: View, popupView: View): IntArray {
        val location = IntArray(2)
        val anchorLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorLocation)
        val anchorHeight = anchorView.height
        val anchorWidth = anchorView.width
        //y位置
        anchorY = anchorLocation[1]
        val screenHeight: Float = DensityUtils.getHeightInPx(anchorView.context)
        val screenWidth: Float = DensityUtils.getWidthInPx(anchorView.context)
        // 先测量 看看有多大
        popupView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // Measuring with UNSPECIFIED gives the natural content size; hasRoomBelow reads
        // contentView.measuredHeight, so this measure must run before that call.
        val windowHeight = popupView.measuredHeight
        //原popupwindow有大小的时候，使用原图的宽
        var windowWidth = popupWidth
        // popupWidth keeps the first measured width, and later shows reuse it instead of the new
        // measurement.
        if (windowWidth <= 0) {
            windowWidth = popupView.measuredWidth
        }
        popupWidth = windowWidth

        // Centers horizontally: a 1080 px screen and a 1000 px popup give x = 40. show passes
        // Gravity.END, so x counts from the right edge, which still centers the popup.
        location[0] = ((screenWidth - windowWidth) / 2).toInt()

        anchorBelow = hasRoomBelow(screenHeight, anchorHeight)
        // Below the anchor, the popup's top sits margin under the anchor's bottom; above it, the
        // popup's bottom sits margin over the anchor's top. Anchor at y 500 with height 100 and a
        // 300 px popup: below gives 620, above gives 180.
        location[1] = if (anchorBelow) {
            // 放到anchor下面
            anchorLocation[1] + anchorHeight + margin
        } else {
            // 放到anchor上面, 默认在放在中心处
            anchorLocation[1] - windowHeight - margin
        }

        return location
    }

    /**
     * 放到anchor下面 还是上面
     * @param screenHeight 屏幕高度
     * @param anchorHeight anchor 的高度
     */
    private fun hasRoomBelow(screenHeight: Float, anchorHeight: Int): Boolean {
        // Needs anchorY set and contentView measured by computeLocation first, and keeps 100 dp
        // spare under the anchor. Screen 2000 px, anchor at 1500 with height 100, 100 dp = 300 px:
        // 100 px is left, so a 300 px popup goes above.
        return screenHeight - (anchorY + anchorHeight + DensityUtils.dip2px(context, 100f)) > contentView.measuredHeight
    }

    /**
     * Dismissal takes two passes. The first call plays the exit animation and restores the window
     * alpha. When the animation ends, the flag is set and dismiss runs again to close for real.
     * The flag is reset after closing, so each later show animates and restores alpha again.
     */
    override fun dismiss() {
        if (animationEnded) {
            super.dismiss()
            animationEnded = false
            return
        }
        itemBinding.container.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                if (anchorBelow) R.anim.popup_scale_out_above else R.anim.popup_scale_out_below
            )
        )

        // Alpha is reset only when the context is an Activity, which is also the only case where
        // show dims it.
        var activity: Activity? = null
        context?.let {
            if (it is Activity) {
                activity = it
            }
        }
        activity?.let {
            val lp = it.window.attributes
            lp.alpha = 1.0f
            it.window.attributes = lp
        }

        // Attaches to the animation that startAnimation just set on the container, so
        // onAnimationEnd belongs to this exit run.
        itemBinding.container.animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {}

            override fun onAnimationEnd(p0: Animation?) {
                animationEnded = true
                dismiss()
            }

            override fun onAnimationRepeat(p0: Animation?) {}
        })
    }

    /**
     * True only between the end of the exit animation and the real close; the second dismiss pass
     * reads it and clears it.
     */
    private var animationEnded = false

    @SuppressLint("ClickableViewAccessibility")
    fun init(context: Context?) {
        this.context = context

        itemBinding = TripleLabelFrameBinding.inflate(LayoutInflater.from(context))

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isFocusable = true

        contentView = itemBinding.root

        // 设置菜单动态宽度
        val menuLayoutParams: ViewGroup.LayoutParams = itemBinding.container.layoutParams
        // The menu box spans the screen width minus 35 dp: 1080 px minus 105 px at density 3 gives
        // 975 px.
        menuLayoutParams.width = (DensityUtils.getWidthInPx(this.context!!)-DensityUtils.dip2px(this.context!!, 35f)).toInt()

       itemBinding.titleText.setOnClickListener{ onFirstItemClick(this)}
       itemBinding.subtitleText.setOnClickListener{ onSecondItemClick(this)}
        // The footer appends authorName through a string template, so a null name shows as the
        // text null.
        itemBinding.footerText.text="不看该作者: $authorName"
        itemBinding.footerText.setOnClickListener{ onThirdItemClick(this)}
    }

    fun setItemListener(listener: OnItemClickListener?) {
        itemListener = listener
    }

    fun show(anchorView: View) {
        val contentView: View = contentView
        // Position and anchorBelow are recomputed on every show, so the entry animation chosen
        // below matches the side picked.
        location = computeLocation(anchorView, contentView)
        // 设置动画
        itemBinding.container.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                if (anchorBelow) R.anim.popup_scale_in_below else R.anim.popup_scale_in_above
            )
        )

        val x = location[0]
        val y = location[1]
        val parent: View = anchorView
        // update applies the position just set; the window is then dimmed to 0.4 only for an
        // Activity context.
        showAtLocation(parent, Gravity.END or Gravity.TOP, x, y)
        update()
        var activity: Activity? = null
        context?.let {
            if (it is Activity) {
                activity = it
            }
        }
        activity?.let {
            val lp = it.window.attributes
            lp.alpha = 0.4f
            it.window.attributes = lp
        }
    }

    companion object {
        /**
         * The first label sends 12, the second 14 and the footer 13. The listener runs before
         * dismiss, while the popup is still showing.
         */
        private fun onFirstItemClick(itemPopupMenu: ItemPopupMenu) {
            itemPopupMenu.itemListener?.onItemClick(12)
            itemPopupMenu.dismiss()
        }

        private fun onSecondItemClick(itemPopupMenu: ItemPopupMenu) {
            itemPopupMenu.itemListener?.onItemClick(14)
            itemPopupMenu.dismiss()
        }

        private fun onThirdItemClick(itemPopupMenu: ItemPopupMenu) {
            itemPopupMenu.itemListener?.onItemClick(13)
            itemPopupMenu.dismiss()
        }
    }
}
