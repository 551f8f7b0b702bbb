/*
 * A row layout that inflates mine_item_layout into itself and fills its icon and title from the
 * item_mine_icon and item_mine_name attributes. After construction, the only control it offers is
 * the visibility of the red-dot image.
 */
package com.lorsavan.support.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorsavan.support.R

class MineItemLayout : FrameLayout {
    private var rootView: View? = null
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var redDotView: ImageView? = null

    constructor(context: Context) : super(context) {
        initViews(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(attrs)
    }

    private fun initViews(attrs: AttributeSet?) {
        // Inflating with this view as root attaches the layout and returns this view, so the
        // lookups below search the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.mine_item_layout, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ItemMineLayout)
        val name = array.getString(R.styleable.ItemMineLayout_item_mine_name)
        val iconRes = array.getResourceId(R.styleable.ItemMineLayout_item_mine_icon, 0)
        array.recycle()
        iconView = rootView?.findViewById(R.id.item_icon_v)
        titleView = rootView?.findViewById(R.id.item_title)
        redDotView = rootView?.findViewById(R.id.item_mine_red_dot)
        // An empty or missing name, or an icon id of 0 when the attribute is absent, keeps
        // whatever the layout file defines.
        if (!TextUtils.isEmpty(name)) {
            titleView?.text = name
        }

        if (iconRes != 0) {
            iconView?.setImageResource(iconRes)
        }
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE. Nothing happens if the layout
     * has no item_mine_red_dot view.
     */
    fun setRedDotVisible(visibility: Int) {
        redDotView?.visibility = visibility
    }
}
