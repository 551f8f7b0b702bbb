/*
 * A RecyclerView whose width can be capped through the limit_maxWidth attribute or setMaxWidth. A
 * value of zero or less, including the default -1, leaves the parent's width spec untouched.
 */
package com.lorsavan.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.R

class MaxLimitRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /** 最大宽度 */
    private var _maxWidth = -1

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MaxLimitRecyclerView, defStyleAttr, 0)
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        _maxWidth = ta.getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_limit_maxWidth, _maxWidth)
        ta.recycle()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        /** 测量模式 */
        var widthMeasureSpec = widthMeasureSpec
        if (_maxWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(_maxWidth, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setMaxWidth(maxWidth: Int) {
        // The value is only stored here and takes effect the next time the view is measured.
        _maxWidth = maxWidth
    }
}
