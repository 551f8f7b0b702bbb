/*
 * Bottom sheet wrapping a date wheel. prepareView builds and styles the wheel, and it bounds the
 * range and preselects a date only when defaultValue is set. Confirm passes the wheel's selected
 * year, month and day to the registered listener, and both buttons then dismiss the sheet.
 */
package com.meltetec.study.widget.dialog

import android.view.View
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import com.meltetec.study.R
import com.meltetec.study.binding.FramedTitleBinding
import java.util.Calendar

class HrDateWheelDialog(
  var title: String = "选择日期",
  var defaultValue: DateEntity? = null
) : BaseBottomSheetDialog<FramedTitleBinding>(FramedTitleBinding::inflate) {

  private var wheelLayout: DateWheelLayout? = null
  private var listener: OnDatePickedListener? = null

  fun setOnDatePickedListener(listener: OnDatePickedListener?) {
    this.listener = listener
  }

  override fun prepareView() {
    super.prepareView()
    binding.actionText.text = title

    wheelLayout = DateWheelLayout(context)
    wheelLayout?.setStyle(R.style.Gray2Line)
    wheelLayout?.setDateFormatter(UnitDateFormatter())
    wheelLayout?.setDateMode(0)
    // Selectable range: the last 100 years up to today
    defaultValue?.let {
      val instance = Calendar.getInstance()
      val year = instance[Calendar.YEAR]
      // Calendar.MONTH counts from zero, so March, stored as 2, becomes 3 here.
      val month = instance[Calendar.MONTH] + 1
      val day = instance[Calendar.DAY_OF_MONTH]
      val startDate = DateEntity.target(year - 100, 1, 1)
      val endDate = DateEntity.target(year, month, day)
      // setRange also receives the default, and the next line selects it again. Without a
      // defaultValue neither call runs and no range is set here.
      wheelLayout?.setRange(startDate, endDate, it)
      wheelLayout?.setDefaultValue(it)
    }

    binding.frame.addView(wheelLayout)
    binding.titleText.setOnClickListener { onCancelClick(it) }
    binding.subtitleText.setOnClickListener { onConfirmClick(it) }
  }

  private fun onCancelClick(view: View) {
    dismiss()
  }

  private fun onConfirmClick(view: View) {
    // If the wheel was never built, confirm only dismisses and the listener is not called.
    wheelLayout?.let {
      val selectedYear = it.selectedYear
      val selectedMonth = it.selectedMonth
      val selectedDay = it.selectedDay
      listener?.onDatePicked(selectedYear, selectedMonth, selectedDay)
    }
    dismiss()
  }
}
