/*
 * Bottom sheet of customer-contact actions: five text views in the inflated binding each get a
 * click handler, and every handler closes the sheet. The binding is stored in onCreateView and
 * read with !! in onActivityCreated, which the fragment lifecycle calls afterwards. The hotline
 * and both feedback entries act only when UserInfo.isLogin reports true; otherwise they just close
 * the sheet.
 */
package com.meltetec.study.widget.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltetec.study.R
import com.meltetec.study.binding.StatsPanelBinding3
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.ui.FeedBackActivity
import com.meltetec.study.wxapi.WeChatApiHelper

class CustomerTypeDialog : BottomSheetDialogFragment() {
  private var binding: StatsPanelBinding3? = null
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // With a context attached, a plain BottomSheetDialog is built on it; only without one does the
    // superclass create the dialog.
    if (context != null) return BottomSheetDialog(requireContext())
    return super.onCreateDialog(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    val statsPanelBinding = StatsPanelBinding3.inflate(inflater, container, false)
    binding = statsPanelBinding
    return statsPanelBinding.root
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    val dialog = dialog
    if (dialog is BottomSheetDialog) {
      val delegate = dialog.delegate
      // Looks up the library's bottom-sheet container inside the dialog so its background can be
      // painted white; if it is absent, the chain stops at null.
      val findViewById = delegate?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
      findViewById?.setBackgroundColor(requireContext().resources.getColor(R.color.white))
    }
    binding!!.priceText.setOnClickListener { onWxKefuClick(it) }
    binding!!.countText.setOnClickListener { onFeedbackClick(it) }
    binding!!.dateText.setOnClickListener { onFeedbackForResultClick(it) }
    binding!!.titleText.setOnClickListener { onCallHotlineClick(it) }
    binding!!.subtitleText.setOnClickListener { onCancelClick(it) }
  }


  private fun onCancelClick(view: View) {
    dismiss()
  }

  private fun onCallHotlineClick(view: View) {
    if (UserInfo.isLogin(activity)) {
      // Opens the dialer with a fixed number filled in rather than placing the call.
      startActivity(Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:4000000000") })
    }
    dismiss()
  }

  private fun onFeedbackForResultClick(view: View) {
    if (UserInfo.isLogin(activity)) {
      // Unlike the plain feedback entry, this passes 10012 as a second argument to the launcher.
      FeedBackActivity.launchActivity(activity, 10012)
    }
    dismiss()
  }

  private fun onFeedbackClick(view: View) {
    // Here the sheet closes before the login check, the reverse order of the other two gated
    // handlers.
    dismiss()
    if (UserInfo.isLogin(activity)) {
      FeedBackActivity.launchActivity(activity)
    }
  }

  private fun onWxKefuClick(view: View) {
    WeChatApiHelper.wxKefu(requireContext())
    dismiss()
  }
}
