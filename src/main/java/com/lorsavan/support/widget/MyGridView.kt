/*
 * A GridView that measures itself tall enough to show every row instead of scrolling within its
 * own bounds.
 */
package com.lorsavan.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

class MyGridView : GridView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 2 is 536870911, small enough to fit in the MeasureSpec size bits. With
        // AT_MOST, GridView adds up row heights up to that limit, so in practice it takes its full
        // content height.
        val expandSpec = View.MeasureSpec.makeMeasureSpec(
                Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
