/*
 * A ScrollView whose height is capped at maxHeight pixels, read from the maxHeight attribute or
 * left at 400. The view grows with its content up to the cap and scrolls beyond it.
 */
package com.lorsavan.support.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.lorsavan.support.R

/**
 * 使用：限制最大高度，状态随本身自适应
 */
class MaxHeightScrollView : ScrollView {
    /**最大高度，默认400 */
    private var maxHeight = 400

    constructor(context: Context) : super(context) {
        readAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    @SuppressLint("Recycle")
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
            // getLayoutDimension also accepts match_parent or wrap_content, which come back as -1
            // or -2. Either value fails the positive check in onMeasure and turns the cap off.
            maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight, maxHeight)
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        if (maxHeight > 0) {
            // The parent's height spec is replaced outright by AT_MOST maxHeight, so a parent
            // limit below the cap is not taken into account.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
