/*
 * Base activity that builds its ViewBinding from the factory given to the constructor and runs a
 * fixed order in onCreate: register with AppManager, initViewBefore, inflate and set content,
 * optional EventBus registration, immersion bar, initView, initData. Subclasses override the open
 * hooks. binding is usable only from inflation until onDestroy. The two loading dialogs do nothing
 * until createLoading or createHrLoading has built them. onDestroy unregisters, clears
 * subscriptions, leaves AppManager, and drops the dialogs and the binding.
 */
package com.meltetec.study.base

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.lorsavan.support.util.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.util.DialogUtil
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

abstract class BaseBindingActivity<T : ViewBinding>(
  private val inflater: (LayoutInflater) -> T
) : AppCompatActivity() {

  private var _binding: T? = null
  /**
   * Throws NullPointerException if read before inflation in onCreate, including inside
   * initViewBefore, or after onDestroy.
   */
  val binding get() = _binding!!
  protected open fun isKeyboardEnabled() = false
  // adjustResize | stateHidden
  protected open fun getKeyboardMode() = 18
  open fun useEventBus() = false
  protected open fun isPageTrackingEnabled() = true

  private var loadingDialog: Dialog? = null
  private var hrLoadingDialog: Dialog? = null

  private val disposables = CompositeDisposable()
  /**
   * Subscriptions added here are cleared in onDestroy. clear disposes them but keeps the container
   * usable.
   */
  val mDisposable get() = disposables

  fun createHrLoading(tips: String = "加载中") {
    hrLoadingDialog = DialogUtil.createHrLoadingDialog(this, tips)
  }

  fun createLoading(tips: String) {
    loadingDialog = DialogUtil.createLoadingDialogWithBackgroud(this, tips)
  }

  fun dismissHrLoading() {
    hrLoadingDialog?.run {
      if (isShowing) dismiss()
    }
  }

  fun dismissLoading() {
    loadingDialog?.run {
      if (isShowing) dismiss()
    }
  }

  open fun initData() {}

  open fun initImmersionBar() {
    ImmersionBar.with(this)
      .fitsSystemWindows(true)
      .keyboardEnable(isKeyboardEnabled())
      .keyboardMode(getKeyboardMode())
      .statusBarColor(android.R.color.white)
      .navigationBarColor(android.R.color.white)
      .autoStatusBarDarkModeEnable(true, .2f)
      .autoNavigationBarDarkModeEnable(true, .2f)
      .init()
  }

  open fun initView() {}

  open fun initViewBefore() {}

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AppManager.getAppManager().addActivity(this)
    // Runs before the binding exists, so overrides must not read binding.
    initViewBefore()
    _binding = inflater(layoutInflater)
    setContentView(binding.root)
    // The isRegistered check prevents EventBus from throwing on a second registration of the same
    // subscriber.
    if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    initImmersionBar()
    initView()
    initData()
  }

  override fun onDestroy() {
    if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
    super.onDestroy()
    mDisposable.clear()
    AppManager.getAppManager().finishActivity(this)
    dismissLoading()
    loadingDialog = null
    dismissHrLoading()
    hrLoadingDialog = null
    // The binding is nulled last, so any teardown above that touches views still works.
    _binding = null
  }

  override fun onPause() {
    super.onPause()
    if (isPageTrackingEnabled()) {
      Analytics.onPause(this)
    }
  }

  override fun onResume() {
    super.onResume()
    if (isPageTrackingEnabled()) {
      Analytics.onResume(this)
    }
  }

  open fun showError(bean: ResultBean<*>?) {
    if (!TextUtils.isEmpty(bean?.msg)) {
      // msg was just checked as non-empty, so the non-null assertion holds here.
      ToastHelper.showRemindSmall(bean?.msg!!)
    }
  }

  fun showHrLoading() {
    hrLoadingDialog?.run {
      // Skips showing while the activity is finishing, when adding a dialog window to it would
      // fail or leak.
      if (!isShowing && !isFinishing) {
        show()
      }
    }
  }

  fun showLoading() {
    loadingDialog?.run {
      if (!isShowing && !isFinishing) {
        show()
      }
    }
  }
}
