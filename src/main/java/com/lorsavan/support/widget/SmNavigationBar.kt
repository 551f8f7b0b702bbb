/*
 * Draws a four-tab bottom navigation bar with a center button on a white shape whose top edge
 * rises into a bump in the middle, and keeps the tab styling in step with a ViewPager. A tab click
 * only calls setCurrentItem on the pager, and the pager's onPageSelected then calls
 * setCurrentPage, which unstyles the old tab and styles the new one. The home tab's look comes
 * from the Lottie view firstSelectAnim, whose frame segments are also driven from outside through
 * onBottomIndexCaAnimation. A double tap on the home tab goes through a GestureDetector to
 * onRefreshData.
 */
package com.lorsavan.support.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.lorsavan.support.R

/**
 * 带凹槽的底部导航，中间有一个悬浮按钮。在首页时再次点击首页 tab 回调 NavClickListener.toTop()，双击首页 tab 回调 NavClickListener.onRefreshData()
 */
@SuppressLint("ClickableViewAccessibility")
class SmNavigationBar : LinearLayout, View.OnClickListener {

    /**
     * Indexed by page number; setUnSelect puts these static images back on tabs 1 to 3 after their
     * Lottie animation is cleared.
     */
    companion object {
        // 未选中的时候
        private val tabIconResIds = arrayOf(
            R.mipmap.nav_tab_index,
            R.mipmap.nav_tab_course,
            R.mipmap.nav_tab_vip,
            R.mipmap.nav_tab_mine
        )
    }

    private lateinit var paint: Paint
    private var defaultPage: Int = 0

    // 上次的位置
    private var lastIndex = 0

    /**
     * Position last passed to onBottomIndexCaAnimation; init sets it to -1, so neither reveal
     * condition in setCurrentPage matches until that method has run.
     */
    private var pendingIndex = 0
    /**
     * Starts at -1 so the first setCurrentPage(0) passes the equality guard, and setUnSelect(-1)
     * matches no branch.
     */
    private var currentPage = -1

    private lateinit var path: Path
    private lateinit var firstTabIcon: ImageView
    private lateinit var secondTabIcon: LottieAnimationView
    private lateinit var thirdTabIcon: LottieAnimationView
    private lateinit var fourthTabIcon: LottieAnimationView
    private lateinit var centerButton: ImageButton
    private lateinit var firstSelectAnim: LottieAnimationView
    private lateinit var firstLabel: TextView
    private lateinit var secondLabel: TextView
    private lateinit var thirdLabel: TextView
    private lateinit var fourthLabel: TextView
    /**
     * The seven curve points are created once and overwritten on every onDraw, so drawing
     * allocates no new objects.
     */
    private lateinit var startPoint: PointF
    private lateinit var leftControl: PointF
    private lateinit var leftPeak: PointF
    private lateinit var centerPoint: PointF
    private lateinit var rightPeak: PointF
    private lateinit var rightControl: PointF
    private lateinit var endPoint: PointF
    private var viewPager: ViewPager? = null
    private var navListener: NavClickListener? = null
    private var tab1RevealPending = false
    private var tab1Highlighted = false
    private var tab0Highlighted = false
    private var tab0RevealPending = false
    /**
     * Display width read once at construction; onDraw centers and spans the shape by this value,
     * not by the view's measured width.
     */
    private var screenWidth = 0
    private lateinit var gestureDetector: GestureDetector

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs for every constructor: it inflates the children, wires the listeners, selects page 0,
     * then resets the highlight state.
     */
    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = Color.WHITE
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        path = Path()
        LayoutInflater.from(getContext()).inflate(R.layout.sm_bottom_nav_bar, this)
        firstTabIcon = findViewById(R.id.first)
        secondTabIcon = findViewById(R.id.second)
        thirdTabIcon = findViewById(R.id.third)
        fourthTabIcon = findViewById(R.id.fourth)
        centerButton = findViewById(R.id.centerIcon)
        firstSelectAnim = findViewById(R.id.first_select_iv)
        firstLabel = findViewById(R.id.tv_first)
        secondLabel = findViewById(R.id.tv_second)
        thirdLabel = findViewById(R.id.tv_third)
        fourthLabel = findViewById(R.id.tv_fourth)
        // LinearLayout skips onDraw when it has no background, so this is needed for the custom
        // shape to be drawn.
        setWillNotDraw(false)
        val displayMetrics = resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        findViewById<RelativeLayout>(R.id.first_layout).setOnClickListener(this)
        // The lambda reads gestureDetector only when a touch arrives, which is after init has
        // assigned it further down.
        findViewById<RelativeLayout>(R.id.first_layout).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
        findViewById<RelativeLayout>(R.id.second_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.third_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.fourth_layout).setOnClickListener(this)
        centerButton.setOnClickListener(this)
        // The bar itself is a click target whose id matches no branch in onClick, so taps on empty
        // areas are taken and ignored.
        setOnClickListener(this)
        startPoint = PointF(0f, 0f)
        leftControl = PointF(0f, 0f)
        leftPeak = PointF(0f, 0f)
        centerPoint = PointF(0f, 0f)
        rightPeak = PointF(0f, 0f)
        rightControl = PointF(0f, 0f)
        endPoint = PointF(0f, 0f)
        // Runs while navListener is still null, so no onIconClick fires; pendingIndex is 0 and
        // tab0RevealPending is false, so no reveal plays.
        setCurrentPage(0)
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                navListener?.onRefreshData()
                return super.onDoubleTap(e)
            }
        })

        // Set after setCurrentPage(0): with both reveal flags true and pendingIndex -1, the reveal
        // waits for the first onBottomIndexCaAnimation call.
        defaultPage = 1
        lastIndex = 1
        pendingIndex = -1
        tab1RevealPending = true
        tab0RevealPending = true
    }

    /**
     * The pager is the only source of selection changes; swipes and tab clicks both arrive here as
     * onPageSelected.
     */
    private fun bindViewPager() {
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            override fun onPageSelected(page: Int) {
                setCurrentPage(page)
            }

            override fun onPageScrollStateChanged(arg0: Int) {
            }
        })
    }

    /**
     * Rounds to the nearest pixel; with density 2.75, 6.5dp gives 17.875 + 0.5 = 18.375, which
     * becomes 18.
     */
    private fun dpToPx(dp: Float): Int {
        val metrics = resources.displayMetrics
        return (dp * metrics.density + 0.5f).toInt()
    }

    /** 还原*/
    private fun reverseHighlight() {
        // Plays frames 14 to 31 backwards at 1.5x, ending on frame 14 where the reveal segment
        // stops; cancelling first keeps a running segment from finishing with the new bounds.
        firstSelectAnim.cancelAnimation()
        firstSelectAnim.setMinFrame(14)
        firstSelectAnim.setMaxFrame(31)
        firstSelectAnim.setSpeed(-1.5f)
        firstSelectAnim.playAnimation()
    }

    /** 切换到 首页的凹槽特效  */
    private fun playReveal() {
        // Frames 1 to 14 forward; the reveal ends on the frame where playHighlight starts.
        firstSelectAnim.cancelAnimation()
        firstSelectAnim.setMinFrame(1)
        firstSelectAnim.setMaxFrame(14)
        firstSelectAnim.setSpeed(1.0f)
        firstSelectAnim.playAnimation()
    }

    private fun playHighlight() {
        firstSelectAnim.cancelAnimation()
        firstSelectAnim.setMinFrame(14)
        firstSelectAnim.setMaxFrame(31)
        firstSelectAnim.setSpeed(1.0f)
        firstSelectAnim.playAnimation()
    }


    /**
     * Styles the selected tab; the guard makes a repeat selection of the same page, such as
     * setCurrentItem on the current item, a no-op.
     */
    private fun setCurrentPage(page: Int) {
        if (currentPage == page) {
            return
        }
        setUnSelect(currentPage)
        currentPage = page
        // Fires for every change of page, swipes included, not only for clicks.
        navListener?.onIconClick(page)
        when (page) {
            0 -> {
                firstSelectAnim.visibility = VISIBLE
                firstTabIcon.visibility = GONE
                firstLabel.visibility = GONE
                // Plays the reveal only when the last outside position has its pending flag set;
                // the flags are not cleared here but by the next onBottomIndexCaAnimation call.
                if (pendingIndex == 0 && tab0RevealPending) {
                    playReveal()
                } else if (pendingIndex == 1 && tab1RevealPending) {
                    playReveal()
                }
            }

            1 -> {
                secondLabel.setTextColor(getContext().getColor(R.color.c29A1F7))
                secondTabIcon.setAnimation("bottom/nav_bottom_kc.json")
                secondTabIcon.playAnimation()
            }

            2 -> {
                thirdLabel.setTextColor(getContext().getColor(R.color.F2B35D))
                thirdTabIcon.setAnimation("bottom/nav_bottom_hy.json")
                thirdTabIcon.playAnimation()
            }

            3 -> {
                fourthLabel.setTextColor(getContext().getColor(R.color.c29A1F7))
                fourthTabIcon.setAnimation("bottom/nav_bottom_mine.json")
                fourthTabIcon.playAnimation()
            }
        }
    }

    /**
     * Undoes what setCurrentPage did for that position; any value outside 0 to 3 changes nothing.
     */
    private fun setUnSelect(position: Int) {
        when (position) {
            0 -> {
                firstSelectAnim.visibility = GONE
                firstTabIcon.visibility = VISIBLE
                firstLabel.visibility = VISIBLE
            }

            1 -> {
                secondLabel.setTextColor(getContext().getColor(android.R.color.black))
                secondTabIcon.clearAnimation()
                secondTabIcon.setImageResource(tabIconResIds[1])
            }

            2 -> {
                thirdLabel.setTextColor(getContext().getColor(android.R.color.black))
                thirdTabIcon.clearAnimation()
                thirdTabIcon.setImageResource(tabIconResIds[2])
            }

            3 -> {
                fourthLabel.setTextColor(getContext().getColor(android.R.color.black))
                fourthTabIcon.clearAnimation()
                fourthTabIcon.setImageResource(tabIconResIds[3])
            }
        }
    }


    /**
     * Drives the home-tab highlight from outside. Only positions 0 and 1 are handled, and any
     * other position returns without touching lastIndex. tab0Highlighted and tab1Highlighted
     * record whether the highlight is currently on for position 0 and position 1.
     * tab0RevealPending and tab1RevealPending mark that setCurrentPage should play the reveal the
     * next time page 0 is selected with that pendingIndex.
     */
    fun onBottomIndexCaAnimation(position: Int, highlightTab0: Boolean, highlightTab1: Boolean) {
        // Example from both flags false: (0, true, x) plays the highlight, sets tab0Highlighted
        // and lastIndex 0; a following (1, x, false) takes the else branch, reverses because
        // tab0Highlighted is true and lastIndex differs, and marks tab1RevealPending.
        this.pendingIndex = position
        when (position) {
            0 -> {
                if (highlightTab0 || tab0Highlighted) {
                    // With both positions marked highlighted the highlight is already showing, so
                    // turning one on only records the flag; turning one off reverses and marks its
                    // reveal pending.
                    if (tab0Highlighted && tab1Highlighted){
                        if (!highlightTab0) {
                            reverseHighlight()
                            tab0RevealPending = true // 待执行
                        }
                        tab0Highlighted = highlightTab0
                        lastIndex = position
                        return
                    }

                    if (highlightTab0) {
                        playHighlight()
                    } else {
                        reverseHighlight()
                        tab0RevealPending = true // 待执行
                    }
                }else{
                    // Neither on nor requested: the highlight is reversed only when the other
                    // position left it on and this is a switch from that position.
                    if (tab1Highlighted && lastIndex != position){
                        reverseHighlight()
                        tab0RevealPending = true // 待执行
                    }
                    lastIndex = position
                    return
                }
                // Turning the highlight off leaves a reveal pending for the next home selection,
                // and turning it on clears it.
                tab0RevealPending = !highlightTab0
                tab0Highlighted = highlightTab0
            }

            1 -> {
                if (highlightTab1 || tab1Highlighted) {
                    if (tab0Highlighted && tab1Highlighted){
                        if (!highlightTab1) {
                            reverseHighlight()
                            tab1RevealPending = true // 待执行
                        }
                        tab1Highlighted = highlightTab1
                        lastIndex = position
                        return
                    }

                    if (highlightTab1) {
                        playHighlight()
                    } else {
                        reverseHighlight()
                        tab1RevealPending = true // 待执行
                    }
                }else{
                    if (tab0Highlighted && lastIndex != position){
                        reverseHighlight()
                        tab1RevealPending = true // 待执行
                    }
                    lastIndex = position
                    return
                }
                tab1RevealPending = !highlightTab1 // 待执行
                tab1Highlighted = highlightTab1
            }

            else -> return
        }
        lastIndex = position
    }


    /**
     * Maps each tab to a page index and hands it to the pager; the center button only calls back
     * and never changes the page.
     */
    override fun onClick(v: View?) {
        var index = -1
        when (v?.id) {
            R.id.first_layout -> {
                index = 0
                // toTop fires only on a re-tap of the home tab; the setCurrentItem(0) that follows
                // changes nothing because the page is already 0.
                if (currentPage == 0) {
                    navListener?.toTop()
                }
            }

            R.id.second_layout -> {
                index = 1
            }

            R.id.third_layout -> {
                index = 2
            }

            R.id.fourth_layout -> {
                index = 3
            }

            R.id.centerIcon -> {
                navListener?.onCenterIconClick()
                return
            }

            else -> return
        }
        setCurrentItem(index)
    }

    /**
     * Example at density 3 and width 1080: centerX 540, centerSize 144, start (465,36), left peak
     * (488,27), center control (540,0), right peak (592,27), end (615,36), bottom at 180.
     */
    override fun onDraw(canvas: Canvas?) {
        val centerX = screenWidth / 2
        val centerSize = dpToPx(48f)

        // 初始化各点坐标
        startPoint.x = (centerX - centerSize / 2f) - dpToPx(1f)
        startPoint.y = dpToPx(12f).toFloat()

        leftControl.x = (centerX - centerSize / 2f)
        leftControl.y = dpToPx(12f).toFloat()

        leftPeak.x = (centerX - centerSize / 2f) + dpToPx(6.5f)
        leftPeak.y = dpToPx(12f).toFloat() - dpToPx(3f)

        centerPoint.x = centerX.toFloat()
        centerPoint.y = 0f

        rightPeak.x = (centerX + centerSize / 2f) - dpToPx(6.5f)
        rightPeak.y = dpToPx(12f).toFloat() - dpToPx(3f)

        rightControl.x = (centerX + centerSize / 2f)
        rightControl.y = dpToPx(12f).toFloat()

        endPoint.x = (centerX + centerSize / 2f) + dpToPx(1f)
        endPoint.y = dpToPx(12f).toFloat()

        // 设置画笔颜色
        paint.setColor(Color.WHITE)

        // 设置阴影效果
        paint.setShadowLayer(30f, 0f, 20f, Color.parseColor("#d4d5d9"))

        // 开始绘制路径
        path.reset()
        path.moveTo(0f, dpToPx(12f).toFloat()) // 从左侧边缘开始，高度向下12dp
        path.lineTo(startPoint.x, startPoint.y) // 直接向右绘制凹形连接点的左侧
        path.quadTo(leftControl.x, leftControl.y, leftPeak.x, leftPeak.y)
        // The center point is only a control point, so the bump's top sits at 0.25·27 + 0.5·0 +
        // 0.25·27 = 13.5 px in the example, not at 0.
        path.quadTo(centerPoint.x, centerPoint.y, rightPeak.x, rightPeak.y)
        path.quadTo(rightControl.x, rightControl.y, endPoint.x, endPoint.y)

        // 绘制底部矩形区域
        path.lineTo(screenWidth.toFloat(), dpToPx(12f).toFloat()) // 直接向右绘制
        // The filled body is 60dp tall; anything below that in the view is left unpainted.
        path.lineTo(screenWidth.toFloat(), dpToPx(60f).toFloat()) // 绘制到底部
        path.lineTo(0f, dpToPx(60f).toFloat()) // 绘制回左下角
        path.close() // 完成路径
        // 绘制路径
        canvas?.drawPath(path, paint)
        // 调用父类的
        super.onDraw(canvas)
    }


    /**
     * Does nothing until setupViewPager has been called, since the selection only changes through
     * the pager's callback.
     */
    fun setCurrentItem(index: Int) {
        viewPager?.setCurrentItem(index, false)
    }


    fun setNavClickListener(l: NavClickListener) {
        this.navListener = l
    }

    /**
     * Each call adds another page listener and does not remove earlier ones.
     */
    fun setupViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        bindViewPager()
    }

    /**
     * Callbacks fire on the main thread from touch or pager events; onIconClick reports every page
     * change, not just taps.
     */
    interface NavClickListener {
        // 点击图标回调
        fun onIconClick(index: Int)

        // 点击最上的圆圈回调
        fun onCenterIconClick()

        // 点击首页回顶部
        fun toTop()

        // 点击刷新数据，双击
        fun onRefreshData()
    }
}
