/*
 * A full-screen filter popup where the user picks a search range, a sort order and a release
 * option. It restores the choices passed to the constructor and hands the three picked indices to
 * a listener when confirmed. Construction runs initView, which finds every view, sets up the
 * window and ends with initSelections, so restoring checked states goes through the same handlers
 * that track the user's picks. Range and sort use RadioGroup callbacks, while the four release
 * buttons share one listener that unchecks the others by hand. Tapping outside the panel slides it
 * out before dismissing, while the close button dismisses at once.
 */
package com.meltetec.study.widget.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.meltetec.study.R
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

class SearchPopupWindow(
    private val context: Context?,
    private val screenType: Int,
    private val rangeType: Int,
    private val sortType: Int,
    private val releaseType: Int,
    private val listener: OnScreenListener // 确认按钮的监听
) : PopupWindow() {
    /**
     * Current selections sent to the listener on confirm; each change handler below rewrites one
     * of them as its buttons change.
     */
    private var rangeIndex = 0
    private var sortIndex = 0
    private var releaseIndex = 0

    /**
     * One shared instance for all four release buttons, so the one-at-a-time logic lives only in
     * onReleaseChecked.
     */
    private val releaseCheckListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onReleaseChecked(buttonView, isChecked)
        }

    private lateinit var rootView: View
    private lateinit var screenView: ConstraintLayout
    private lateinit var searchRangeTv: TextView
    private lateinit var rangeGroup: RadioGroup
    private lateinit var sortGroup: RadioGroup
    private lateinit var rangeRadio1: RadioButton
    private lateinit var rangeRadio2: RadioButton
    private lateinit var sortRadio1: RadioButton
    private lateinit var sortRadio2: RadioButton
    private lateinit var releaseRadio1: RadioButton
    private lateinit var releaseRadio2: RadioButton
    private lateinit var releaseRadio3: RadioButton
    private lateinit var releaseRadio4: RadioButton

    /**
     * Must run in init because every lateinit view is assigned inside initView, and nothing else
     * may touch them before that.
     */
    init {
        initView()
    }

    /**
     * 初始化 选项数据
     */
    private fun initSelections() {
        // Listeners are attached before restoring state so that the isChecked assignments below
        // pass through the handlers and set the index fields.
        rangeGroup.setOnCheckedChangeListener { group, checkedId ->
            onRangeChanged(
                group,
                checkedId
            )
        }
        sortGroup.setOnCheckedChangeListener { group, checkedId ->
            onSortChanged(
                group,
                checkedId
            )
        }
        releaseRadio1.setOnCheckedChangeListener(releaseCheckListener)
        releaseRadio2.setOnCheckedChangeListener(releaseCheckListener)
        releaseRadio3.setOnCheckedChangeListener(releaseCheckListener)
        releaseRadio4.setOnCheckedChangeListener(releaseCheckListener)

        //恢复状态
        if (rangeType == 0) {
            rangeRadio1.isChecked = true
        } else {
            rangeRadio2.isChecked = true
        }
        if (sortType == 0) {
            sortRadio1.isChecked = true
        } else {
            sortRadio2.isChecked = true
        }
        // A releaseType outside 0..3, such as -1 or 4, falls back to the first button, so
        // releaseIndex becomes 0.
        when (releaseType) {
            0 -> releaseRadio1.isChecked = true
            1 -> releaseRadio2.isChecked = true
            2 -> releaseRadio3.isChecked = true
            3 -> releaseRadio4.isChecked = true
            else -> releaseRadio1.isChecked = true
        }
    }

    /**
     * Maps the checked id to 0 or 1; any other id, including the -1 RadioGroup passes when its
     * check is cleared, returns early and leaves sortIndex unchanged.
     */
    private fun onSortChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.search_sort_radio_1 -> sortIndex = 0
            R.id.search_sort_radio_2 -> sortIndex = 1
            else -> return
        }
    }

    private fun onRangeChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.search_range_radio_1 -> rangeIndex = 0
            R.id.search_range_radio_2 -> rangeIndex = 1
            else -> return
        }
    }

    @SuppressLint("InflateParams")
    private fun initView() {
        // Inflated with a null parent because the popup has no parent view at this point; the
        // result becomes the content view below.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_search_screen_pop, null)
        screenView = rootView.findViewById(R.id.screen_view)
        searchRangeTv = rootView.findViewById(R.id.search_range_tv)
        rangeGroup = rootView.findViewById(R.id.search_range_group)
        sortGroup = rootView.findViewById(R.id.search_sort_group)
        rangeRadio1 = rootView.findViewById(R.id.search_range_radio_1)
        rangeRadio2 = rootView.findViewById(R.id.search_range_radio_2)
        sortRadio1 = rootView.findViewById(R.id.search_sort_radio_1)
        sortRadio2 = rootView.findViewById(R.id.search_sort_radio_2)
        releaseRadio1 = rootView.findViewById(R.id.search_release_radio_1)
        releaseRadio2 = rootView.findViewById(R.id.search_release_radio_2)
        releaseRadio3 = rootView.findViewById(R.id.search_release_radio_3)
        releaseRadio4 = rootView.findViewById(R.id.search_release_radio_4)

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // For screen types 1, 2, 5, 7, 8 and 9 the range label and group are hidden, yet
        // rangeIndex still reports the restored value; rangeType 1 still yields 1.
        if (screenType == 1 || screenType == 2 || screenType == 5 || screenType == 7 || screenType == 8 || screenType == 9) {
            gone(searchRangeTv)
            gone(rangeGroup)
        } else {
            visible(searchRangeTv)
            visible(rangeGroup)
        }

        // Outside touches and focus let taps outside the content and the back key close the
        // window; the transparent background leaves only the inflated layout visible.
        isOutsideTouchable = true
        isFocusable = true
        animationStyle = R.style.PopWindowAnimationFadeStyle
        val dw = context?.let { ColorDrawable(ContextCompat.getColor(it, android.R.color.transparent)) }
        setBackgroundDrawable(dw)
        contentView = rootView

        // The slide-in is set on the panel and started here, during construction.
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_center_left_to_right_in)
        screenView.animation = animation
        animation.start()

        //点击，关闭
        val dismissButton = rootView.findViewById<TextView>(R.id.closeTv)
        dismissButton?.setOnClickListener { onDismissClick(it) }

        val confirmButton = rootView.findViewById<TextView>(R.id.mCasPopDetermineTv)
        confirmButton?.setOnClickListener { onConfirmClick(it) }
        // The root fills the screen, so taps that miss the panel reach it and trigger the
        // slide-out dismissal.
        rootView.setOnClickListener(View.OnClickListener { hideWithAnimation(it) })
        // Giving the panel a click listener makes it consume taps, so touches on its blank area
        // never fall through to the root and close the popup.
        screenView.setOnClickListener { onBlankClick(it) }
        // Runs last because it needs every view found above.
        initSelections()
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    /**
     * Closes the window first, then reports the indices currently held in the three fields.
     */
    private fun onConfirmClick(view: View) {
        dismiss()
        listener.onScreen(rangeIndex, sortIndex, releaseIndex)
    }

    /**
     * Clears any running slide-in, plays the slide-out, and dismisses only when it ends; the
     * dismiss is posted so it runs after the animation callback returns.
     */
    private fun hideWithAnimation(view: View) {
        screenView.clearAnimation()
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_center_right_to_left_out)
        screenView.animation = animation
        animation.start()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                rootView.post { dismiss() }
            }
        })
    }

    private fun onBlankClick(view: View) {}

    /**
     * 选项发生变化
     */
    private fun onReleaseChecked(buttonView: CompoundButton, isChecked: Boolean) {
        //点击选中状态才有效
        if (isChecked) {
            // Unchecking the other buttons calls this same handler with isChecked false, which
            // does nothing, so there is no loop.
            uncheckOthers(buttonView.id)
            when (buttonView.id) {
                R.id.search_release_radio_1 -> releaseIndex = 0
                R.id.search_release_radio_2 -> releaseIndex = 1
                R.id.search_release_radio_3 -> releaseIndex = 2
                R.id.search_release_radio_4 -> releaseIndex = 3
                else -> return
            }
        }
    }

    /**
     * Forces every release button except checkedId off; for checkedId search_release_radio_3,
     * buttons 1, 2 and 4 are cleared.
     */
    private fun uncheckOthers(checkedId: Int) {
        if (checkedId != R.id.search_release_radio_1) {
            releaseRadio1.isChecked = false
        }
        if (checkedId != R.id.search_release_radio_2) {
            releaseRadio2.isChecked = false
        }
        if (checkedId != R.id.search_release_radio_3) {
            releaseRadio3.isChecked = false
        }
        if (checkedId != R.id.search_release_radio_4) {
            releaseRadio4.isChecked = false
        }
    }

    /**
     * Each close path comes through here, so any slide animation still on the panel is stopped
     * before the window goes away.
     */
    override fun dismiss() {
        screenView.clearAnimation()
        super.dismiss()
    }

    /**
     * Receives rangeValue 0 or 1, sortValue 0 or 1 and releaseValue 0 to 3 from onConfirmClick.
     */
    interface OnScreenListener {
        fun onScreen(rangeValue: Int, sortValue: Int, releaseValue: Int)
    }
}
