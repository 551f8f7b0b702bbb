/*
 * Reports which RecyclerView rows count as on screen to a VisiblePositionListener.
 * recordVisibleCells attaches a scroll listener that calls notifyVisibleCells once on the first
 * onScrolled callback, and again each time scrolling becomes idle. notifyVisibleCells takes the
 * first-to-last visible range from a LinearLayoutManager. It keeps the positions whose row view
 * passes isViewVisibleOnScreen, which accepts a row while roughly half of its height is inside the
 * screen bounds.
 */
package com.meltetec.study.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.util.DisplayUtils
import me.jessyan.autosize.utils.ScreenUtils
import kotlin.math.absoluteValue

class VisibleCellRecorder {
    companion object {
        /**
         * Each call builds and returns a new recorder with the callback already set.
         */
        fun shareInstance(callback: VisiblePositionListener): VisibleCellRecorder {
            val recorder = VisibleCellRecorder()
            recorder.listener = callback
            return recorder
        }
    }
    private var listener: VisiblePositionListener? = null
    interface VisiblePositionListener {
        // 获取列表中显示在屏幕中的单元格位置
        fun visiblePositionList(positionList: List<Int>)
    }
    /**
     * 判断view是否显示在屏幕
     * @param view
     * @return true：显示在屏幕（包括超出屏幕的一半），false：没有显示在屏幕
     */
    private fun isViewVisibleOnScreen(view: View): Boolean {
        //判断view是否显示
        if (view.visibility != View.VISIBLE || !view.isShown || !view.getGlobalVisibleRect(Rect())) {
            return false
        }
        val top = view.top // 获取顶部相对于父View的坐标
        // Half the row height is the cutoff. With a 200 px row, top -150 hides more than 100 px
        // and fails, while top -50 passes. At the bottom, with a 2000 px screen and a 60 px status
        // bar, top must be at most 2000 - 100 - 60 = 1840. Note that top is measured within the
        // parent but is compared against the screen height.
        val viewHeight = view.height / 2
        val screenHeight: Int = DisplayUtils.getScreenHeigth(view.context)
        val barHeight = ScreenUtils.getStatusBarHeight()
        if (top < 0 && top.absoluteValue > viewHeight) return false
        return top <= screenHeight - viewHeight - barHeight
    }

    /**
     * This flag is set on the first onScrolled call and never reset, so a recorder sends that
     * initial report only once, even if it is bound to several lists.
     */
    private var hasScrolled = false

    /**
     * 找到当前显示的item位置
     * @param layoutManager
     * @return firstVisableItemPosition--lastVisableItemPosition
     */
    private fun findVisiblePositions(layoutManager: LinearLayoutManager):IntArray{
        val firstVisPos = layoutManager.findFirstVisibleItemPosition()
        val lastVisPos = layoutManager.findLastVisibleItemPosition()
        return intArrayOf(firstVisPos, lastVisPos)
    }
    private fun notifyVisibleCells(view: RecyclerView) {
        if (view.visibility != View.VISIBLE || !view.isShown || !view.getGlobalVisibleRect(Rect())) {
            return
        }
        try {
            // Without a LinearLayoutManager the range stays 0..0, so only position 0 is checked.
            var cellPositions = IntArray(2)
            val layoutManager = view.layoutManager
            if (layoutManager is LinearLayoutManager) {
                cellPositions = findVisiblePositions(layoutManager)
            }
            if (cellPositions.size < 2) return
            val visiblePositions: MutableList<Int> = mutableListOf()
            for (position in cellPositions[0]..cellPositions[1]) {
                val cell = layoutManager?.findViewByPosition(position)
                if (cell != null && isViewVisibleOnScreen(cell)) {
                    visiblePositions.add(position)
                }
            }
            // The listener receives the list even when it is empty. If an exception is thrown
            // above, it is printed and the listener is not called.
            listener?.visiblePositionList(visiblePositions)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun recordVisibleCells(recyclerView: RecyclerView) {
        // A list that is not VISIBLE at call time gets no listener. Each call adds another
        // listener, so repeated calls repeat the reports.
        if (recyclerView.visibility != View.VISIBLE) return
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyVisibleCells(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!hasScrolled) {
                    hasScrolled = true
                    notifyVisibleCells(recyclerView)
                }
            }
        })
    }
    fun unbindRecordVisibleCells(recyclerView: RecyclerView){
        // This removes every scroll listener on the view, including ones added by other code, not
        // just the one from recordVisibleCells.
        recyclerView.clearOnScrollListeners()
    }
}
