/*
 * Extends BaseNewFragment with one optional loading dialog, and reports page start and end to
 * Analytics on every resume and pause under the subclass's simple name. showLoading and
 * dismissLoading do nothing until createLoading has built the dialog. onDestroy dismisses the
 * dialog and drops it.
 */
package com.meltetec.study.base

import android.app.Dialog
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.util.DialogUtil

abstract class BaseBuyPointFragment : BaseNewFragment() {

  private var loadingDialog: Dialog? = null

  fun createLoading(tips: String) {
    // requireContext throws IllegalStateException if the fragment is not attached, so call this
    // only while attached.
    loadingDialog = DialogUtil.createLoadingDialogWithBackgroud(requireContext(), tips)
  }

  fun dismissLoading() {
    loadingDialog?.run {
      if (isShowing) dismiss()
    }
  }

  override fun onPause() {
    super.onPause()
    Analytics.onPageEnd(javaClass.simpleName)
  }

  override fun onResume() {
    super.onResume()
    Analytics.onPageStart(javaClass.simpleName)
  }

  override fun onDestroy() {
    dismissLoading()
    loadingDialog = null
    super.onDestroy()
  }

  fun showLoading() {
    loadingDialog?.run {
      if (!isShowing) show()
    }
  }
}
