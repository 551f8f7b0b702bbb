/*
 * Draws a circular progress ring with a gray full circle as the track and a white arc for the
 * progress share. The percentage is drawn in the centre as white text. onMeasure stores the
 * measured width as the diameter that onDraw uses, and setProgress redraws only when the value
 * changes.
 */
package com.meltetec.study.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.lorsavan.support.util.DisplayUtils
import com.meltetec.study.R

class HrCircleProgress @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    def: Int = 0
) : View(context, attr, def) {
    private var paint = Paint()
    private var textPain = Paint()
    private var rect = RectF()
    private var rectText = Rect()
    private var strokeWidth = 5f
    private var max = 100
    private var progress = 0
    private var size = 0f

    init {
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = context.getColor(R.color.text_717171)
        // The radius is size/2 minus strokeWidth, so at size 100 the 5px stroke spans radii 42.5
        // to 47.5 and stays inside the view.
        canvas.drawCircle(size / 2, size / 2, size / 2 - strokeWidth, paint)

        paint.color = Color.WHITE
        rect.set(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth)
        // The integer math runs before toFloat: progress 25 sweeps 90 degrees, while progress 1
        // sweeps 3 degrees rather than 3.6. A start angle of 90 begins the arc at the bottom.
        canvas.drawArc(rect, 90f, (progress * 360 / max).toFloat(), false, paint)

        val text = "${(progress * 100 / max)}%"

        textPain.style = Paint.Style.FILL
        textPain.strokeWidth = 0f
        textPain.textSize = DisplayUtils.dp2px(context, 10f).toFloat()
        textPain.getTextBounds(text, 0, text.length, rectText)

        textPain.color = Color.WHITE
        canvas.drawText(
            text,
            size / 2 - rectText.width() / 2,
            size / 2 + rectText.height() / 2,
            textPain
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        size = measuredWidth.toFloat()
    }

    fun setProgress(progress: Int) {
        if (this.progress != progress) {
            this.progress = progress
            invalidate()
        }
    }

}
