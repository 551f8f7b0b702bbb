/*
 * Tip dialog built on HrBaseDialogFragment whose only behaviour is closing itself when the
 * binding's image icon is tapped; newInstance just calls the constructor.
 */
package com.meltetec.study.widget.dialog

import android.view.View
import com.meltetec.study.binding.ImageTextItemBinding

class DraftTipsDialog : HrBaseDialogFragment<ImageTextItemBinding>(ImageTextItemBinding::inflate) {

  companion object {

    fun newInstance(): DraftTipsDialog {
      return DraftTipsDialog()
    }
  }

  override fun initViews() {
    super.initViews()
    binding.imageIcon.setOnClickListener { onCloseClick(it) }
  }

  private fun onCloseClick(view: View) {
    dismiss()
  }

}
