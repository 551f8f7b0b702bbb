/*
 * Draws outlined text. It keeps a second TextView that is not attached to any parent, built from
 * the same attributes, whose paint strokes glyphs with strkColor and strkWidth, which default to
 * white and 3 pixels. onDraw draws that outline first and the normal fill on top. onMeasure copies
 * the current text into the copy and measures it with the same specs, onLayout lays it out, and
 * setLayoutParams mirrors the params, so both texts line up.
 */
package com.meltetec.study.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.meltetec.study.R

class StrokeTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? =null, defStyleAttr: Int =0) : AppCompatTextView(context, attributeSet, defStyleAttr) {
    private var strokeTv: TextView? = null
    init {
        // Sharing attributeSet and defStyleAttr gives the copy the same text size, font and
        // padding as this view.
        strokeTv = TextView(context, attributeSet, defStyleAttr);
        val styledAttributeSet = getContext().obtainStyledAttributes(attributeSet, R.styleable.StrokeTextView)
        val strokeColor=styledAttributeSet.getColor(R.styleable.StrokeTextView_strkColor, Color.WHITE)
        val strokeWidth=styledAttributeSet.getDimension(R.styleable.StrokeTextView_strkWidth,3f)
        strokeTv?.paint?.run {
           this.strokeWidth=strokeWidth
            style= Paint.Style.STROKE
            isFakeBoldText=true
        }
        strokeTv?.setTextColor(strokeColor)
        // Gravity is copied once here; later gravity changes on this view do not reach the copy.
        strokeTv?.gravity=gravity
        styledAttributeSet.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is drawn first so the fill from super.onDraw covers the inner half of the
        // outline.
        strokeTv?.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        strokeTv?.layout(left,top,right,bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val charSequence = strokeTv?.text
        // The copy's text is refreshed only during measure, when it differs; postInvalidate
        // schedules a redraw so the new outline appears.
        if (charSequence==null||charSequence!=text){
            strokeTv?.text=text
            postInvalidate()
        }
        strokeTv?.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        strokeTv?.layoutParams=params
    }
}
