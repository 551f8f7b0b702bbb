/*
 * Shows a bottom sheet with a single-choice wheel over singleList and passes the picked position
 * and bean to the registered listener on confirm. The wheel is built in prepareView and captured
 * by the confirm click lambda, which is the only place that reads it.
 */
package com.meltetec.study.widget.dialog

import android.view.View
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout
import com.meltetec.study.R
import com.meltetec.study.binding.FramedTitleBinding
import com.meltetec.study.entity.user.SingleWheelBean

class HrSingleWheelDialog(
    var title: String,
    var defaultValue: SingleWheelBean?,
    var singleList: List<SingleWheelBean>
) : BaseBottomSheetDialog<FramedTitleBinding>(FramedTitleBinding::inflate) {

    private var optionPickedListener: OnOptionPickedListener? = null

    override fun prepareView() {
        super.prepareView()
        // With no attached activity the method stops here, so no wheel, title or click handlers
        // are set.
        activity ?: return
        val optionWheelLayout = OptionWheelLayout(context).apply {
            setStyle(R.style.WheelStyleHr)
            setData(singleList)
            // A null defaultValue leaves the starting position to OptionWheelLayout.
            defaultValue?.run {
                setDefaultValue(this)
            }
        }
        binding.actionText.text = title
        binding.frame.addView(optionWheelLayout)
        binding.titleText.setOnClickListener(::onCancelClick)
        binding.subtitleText.setOnClickListener { onConfirmClick(optionWheelLayout, it) }
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(optionWheelLayout: OptionWheelLayout, v: View) {
        val position = optionWheelLayout.wheelView.currentPosition
        // The cast holds because the wheel's data is singleList, whose items are SingleWheelBean.
        val item = optionWheelLayout.wheelView.currentItem as SingleWheelBean
        // With no listener set, confirming only dismisses the sheet.
        optionPickedListener?.onOptionPicked(position, item)
        dismiss()
    }

    fun setOnOptionPickedListener(listener: OnOptionPickedListener?) {
        this.optionPickedListener = listener
    }
}
