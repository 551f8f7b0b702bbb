/*
 * Builds GradientDrawable backgrounds in code. One general builder takes the shape, size and
 * colors as strings, and a rectangle builder takes color ints that are already resolved. The named
 * helpers fix the radius, stroke and color resource for particular buttons and states. Most
 * helpers go through getRectangleDrawable, while the gift bottom and punch helpers set up their
 * drawables directly. Each call returns a newly constructed drawable. Every helper that takes a
 * Context dereferences it with !!, so it needs a non-null context.
 */
package com.meltetec.study.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.meltetec.study.R
import com.lorsavan.support.util.DensityUtils

object DrawableFactory {
    /**
     * 动态创建shape ,避免用Drawable做多了逻辑重复的代码
     * @param shape GradientDrawable.RECTANGLE  矩形
     *              GradientDrawable.OVAL       椭圆形
     *              GradientDrawable.LINE       线型
     *              GradientDrawable.RING       环形
     * @param cornerRadius 圆角大小
     * @param color        填充区域颜色
     * @param width        宽
     * @param height       高
     */
    fun getDrawable(
        shape: Int,
        cornerRadius: Int,
        color: String,
        width: Int,
        height: Int,
        strokeWidth: Int,
        strokeColor: String
    ): GradientDrawable {
        val drawable = GradientDrawable()
        //设置形状
        drawable.shape = shape
        //圆角
        drawable.cornerRadius = cornerRadius.toFloat()
        //宽 高
        drawable.setSize(width, height)
        //设置颜色
        drawable.setColor(Color.parseColor(color))
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" plus a set of color
        // names. Any other string throws IllegalArgumentException, for the fill color and the
        // stroke color alike.
        drawable.setStroke(strokeWidth, Color.parseColor(strokeColor))

        return drawable
    }

    /**
     * 矩形drawable，color为Color.WHITE时不设置填充色
     */
    fun getRectangleDrawable(
        color: Int,
        radius: Float,
        strokeWidth: Int,
        strokeColor: Int
    ): GradientDrawable {
        val drawable = GradientDrawable()
        // Color.WHITE works as a sentinel here. With that value no fill is set and the shape shows
        // only its stroke, so a caller cannot get a white fill from this method.
        if (color != Color.WHITE) {
            drawable.setColor(color)
        }
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = radius
        // The stroke is always applied, and its width is used as passed. The gift helpers pass a
        // dip2px result, while the video chapter helpers pass a literal 1.
        drawable.setStroke(strokeWidth, strokeColor)
        return drawable
    }

    /**
     * 用途: 底部按钮正常状态drawable
     *
     * @param context
     * @return
     */
    fun giftGiveBottomDrawable(context: Context?): GradientDrawable {

        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        val radius = DensityUtils.dip2px(context, 10f).toFloat()
        // cornerRadii takes x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. This array keeps the top corners square and rounds only the two bottom corners
        // with the 10-dp radius.
        drawable.cornerRadii =
            floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
        val colorValue =
            ContextCompat.getColor(context!!, R.color.colorBlue)
        drawable.setColor(colorValue)
        val dp1 = DensityUtils.dip2px(context, 1f)
        // The stroke and the fill use the same color, so the 1-dp border does not show as a
        // separate outline.
        drawable.setStroke(dp1, colorValue)
        return drawable
    }

    /**
     * 用途: 底部按钮不可用状态drawable
     *
     * @param context
     * @return
     */
    fun giftGiveBottomForbidDrawable(context: Context?): GradientDrawable {

        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        val radius = DensityUtils.dip2px(context, 10f).toFloat()
        // The shape, corner layout and stroke width are the same as in giftGiveBottomDrawable;
        // only the color resource differs.
        drawable.cornerRadii =
            floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
        val colorValue = ContextCompat.getColor(
            context!!,
            R.color.colorEFEFF3
        )
        drawable.setColor(colorValue)
        val dp1 = DensityUtils.dip2px(context, 1f)
        drawable.setStroke(dp1, colorValue)
        return drawable
    }

    /**
     * 用途: 礼物不足时,赠送drawable
     *
     * @param context
     * @return
     */
    fun giftNoPutDrawable(context: Context?): GradientDrawable {
        val dp10 = DensityUtils.dip2px(context, 10f).toFloat()
        val dp1 = DensityUtils.dip2px(context, 1f)
        // Passing Color.WHITE leaves the fill unset, so the result is an outline-only rounded
        // rectangle with a 1-dp colorEFEFF3 border.
        return getRectangleDrawable(
            Color.WHITE,
            dp10,
            dp1,
            ContextCompat.getColor(context!!, R.color.colorEFEFF3)
        )

    }

    /**
     * 用途: 礼物不足时,赠送drawable
     *
     * @param context
     * @return
     */
    fun giftSelectDrawable(context: Context?): GradientDrawable {
        val dp10 = DensityUtils.dip2px(context, 10f).toFloat()
        val dp1 = DensityUtils.dip2px(context, 1f)
        // This is the same outline as giftNoPutDrawable, except that the border uses colorBlue
        // instead of colorEFEFF3.
        return getRectangleDrawable(
            Color.WHITE,
            dp10,
            dp1,
            ContextCompat.getColor(context!!, R.color.colorBlue)
        )
    }

    /**
     * 用途: 礼物不足时,充值豆drawable
     *
     * @param context
     * @return
     */
    fun giftRechargeDrawable(context: Context?): GradientDrawable {
        val dp5 = DensityUtils.dip2px(context, 5f).toFloat()
        val dp1 = DensityUtils.dip2px(context, 1f)
        // This is outline-only like the two helpers above, but uses a 5-dp radius instead of 10
        // dp.
        return getRectangleDrawable(
            Color.WHITE,
            dp5,
            dp1, ContextCompat.getColor(context!!, R.color.colorBlue)
        )
    }

    /**
     * 获取用户信息正常状态drawable
     *
     * @param context
     * @return
     */
    fun videoChapterNormalDrawable(context: Context?): GradientDrawable {
        val dp5 = DensityUtils.dip2px(context, 5f).toFloat()
        // The stroke width here is the literal 1, passed without dp conversion, unlike the gift
        // helpers, which pass dip2px(context, 1f).
        return getRectangleDrawable(
            Color.WHITE,
            dp5,
            1,
            ContextCompat.getColor(context!!, R.color.colorD3D5D9)
        )

    }

    /**
     * 获取用户信息按下状态drawable
     *
     * @param context
     * @return
     */
    fun videoChapterPressedDrawable(context: Context?): GradientDrawable {
        val dp5 = DensityUtils.dip2px(context, 5f).toFloat()
        // This differs from videoChapterNormalDrawable only in the border color resource; the fill
        // stays unset.
        return getRectangleDrawable(
            Color.WHITE, dp5, 1, ContextCompat.getColor(context!!, R.color.colorEFF9EE)
        )
    }

    /**
     * 用途: 赠送按钮正常状态drawable
     *
     * @param context
     * @return
     */
    fun maoDouNormalDrawable(context: Context?): GradientDrawable {
        // The fill here is a resolved resource color rather than Color.WHITE, so the fill is
        // painted. The fill and the border share colorEFEFF0.
        return getRectangleDrawable(
            ContextCompat.getColor(context!!, R.color.colorEFEFF0),
            DensityUtils.dip2px(context, 10f).toFloat(),
            DensityUtils.dip2px(context, 1f),
            ContextCompat.getColor(context, R.color.colorEFEFF0)
        )
    }

    /**
     * 用途: 赠送按钮按下状态drawable
     *
     * @param context
     * @return
     */
    fun maoDouPressedDrawable(context: Context?): GradientDrawable {
        // This is a colorEFF7FF fill with a colorBlue border, using the same 10-dp radius and 1-dp
        // stroke as maoDouNormalDrawable.
        return getRectangleDrawable(
            ContextCompat.getColor(context!!, R.color.colorEFF7FF),
            DensityUtils.dip2px(context, 10f).toFloat(),
            DensityUtils.dip2px(context, 1f),
            ContextCompat.getColor(context, R.color.colorBlue)
        )
    }


    /**
     * 用途: 课程辅导去打卡
     *
     * @param context
     * @return
     */
    fun punchTheClockDrawable(context: Context?): GradientDrawable {
        val drawable = GradientDrawable()
        //定义Drawable对象
        drawable.shape = GradientDrawable.RECTANGLE
        // No stroke is set, so this is a fill-only rectangle. The three punch helpers differ only
        // in their fill color.
        val radius: Float = DensityUtils.dip2px(context, 40f).toFloat()
        drawable.cornerRadius = radius
        drawable.setColor(ContextCompat.getColor(context!!, R.color.colorBlue))

        return drawable
    }

    /**
     * 课程辅导已打卡
     *
     * @param context
     * @return
     */
    fun punchTheNoClockDrawable(context: Context?): GradientDrawable {
        val drawable = GradientDrawable()
        //定义Drawable对象
        drawable.shape = GradientDrawable.RECTANGLE
        val radius: Float = DensityUtils.dip2px(context, 40f).toFloat()
        drawable.cornerRadius = radius
        // This is the same 40-dp rounded fill as punchTheClockDrawable, with color999999 in place
        // of colorBlue.
        drawable.setColor(ContextCompat.getColor(context!!, R.color.color999999))

        return drawable
    }

    /**
     *
     * 课程接待巡课
     */
    fun punchTheSeeDrawable(context: Context?): GradientDrawable {
        val drawable = GradientDrawable()
        //定义Drawable对象
        drawable.shape = GradientDrawable.RECTANGLE
        val radius: Float = DensityUtils.dip2px(context, 40f).toFloat()
        drawable.cornerRadius = radius
        drawable.setColor(
            ContextCompat.getColor(
                context!!,
                R.color.colorEFF9EE
            )
        )
        return drawable
    }
}
