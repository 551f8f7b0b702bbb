/*
 * Shows a bottom sheet with a number wheel and passes the picked position and number to a
 * registered listener. The range, step and default are only stored by the setters and read once in
 * prepareView, so they must be set before the view is prepared; changing them later does not reach
 * a wheel that is already built. The wheel is kept in a field so that the confirm handler can read
 * its current position and item.
 */
package com.meltetec.study.widget.dialog

import android.view.View
import com.github.gzuliyujiang.wheelpicker.contract.OnNumberPickedListener
import com.github.gzuliyujiang.wheelpicker.widget.NumberWheelLayout
import com.meltetec.study.R
import com.meltetec.study.binding.FramedTitleBinding

class HrNumberWheelDialog(var title: String = "选择日期") :
    BaseBottomSheetDialog<FramedTitleBinding>(FramedTitleBinding::inflate) {
    private var numberPickedListener: OnNumberPickedListener? = null
    private var rangeMin = 0
    private var rangeMax = 200
    private var rangeStep = 1
    private var wheelLayout: NumberWheelLayout? = null
    /**
     * -1 marks that no default was given, so a requested default of -1 cannot be told apart from
     * none and the wheel starts at rangeMax; with the default range 0..200, step 1, that is 200.
     */
    private var defaultValue = -1

    override fun prepareView() {
        super.prepareView()
        binding.actionText.text = title

        wheelLayout = NumberWheelLayout(context)
        wheelLayout?.run {
            setStyle(R.style.WheelStyleHr)
            setRange(rangeMin, rangeMax, rangeStep)
            // -1 means no default was given: start at the top of the range
            setDefaultValue(if (defaultValue == -1) rangeMax else defaultValue)
            binding.frame.addView(this)
        }

        binding.titleText.setOnClickListener(::onCancelClick)
        binding.subtitleText.setOnClickListener(::onConfirmClick)
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        // If prepareView has not run, wheelLayout is null and confirming neither notifies the
        // listener nor dismisses.
        wheelLayout?.run {
            val position = wheelView.currentPosition
            @Suppress("UNCHECKED_CAST")
            val number = wheelView.currentItem as Number
            numberPickedListener?.onNumberPicked(position, number)
            dismiss()
        }
    }

    fun setDefaultValue(defaultValue: Int) {
        this.defaultValue = defaultValue
    }

    fun setOnNumberPickedListener(listener: OnNumberPickedListener?) {
        this.numberPickedListener = listener
    }

    fun setRange(rangeMin: Int, rangeMax: Int, rangeStep: Int) {
        this.rangeMin = rangeMin
        this.rangeMax = rangeMax
        this.rangeStep = rangeStep
    }
}
