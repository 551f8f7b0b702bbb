/*
 * Base activity for layouts given as a resource id rather than a binding. onCreate registers with
 * AppManager, runs initViewBefore, sets the layout when getViewRes is positive, optionally
 * registers with EventBus, then applies the immersion bar and calls initView and initData. It
 * holds one optional loading dialog built by createLoading and reports pause and resume to
 * Analytics. onDestroy unregisters, clears subscriptions, leaves AppManager and dismisses the
 * dialog.
 */
package com.meltetec.study.base

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.lorsavan.support.util.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.util.DialogUtil
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

abstract class BaseNewActivity : AppCompatActivity() {

  protected abstract fun getViewRes(): Int
  protected open fun isKeyboardEnabled() = false
  // adjustResize | stateHidden
  protected open fun getKeyboardMode() = 18
  open fun useEventBus() = false

  private var loadingDialog: Dialog? = null

  private val disposables = CompositeDisposable()
  val mDisposable get() = disposables

  fun createLoading(tips: String) {
    loadingDialog = DialogUtil.createLoadingDialogWithBackgroud(this, tips)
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
    initViewBefore()
    // A zero or negative id skips setContentView, and the subclass must then set its own content,
    // for example in initView.
    if (getViewRes() > 0) setContentView(getViewRes())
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
    // The dialog is dismissed but its reference is kept, unlike in the binding-based activity.
    dismissLoading()
  }

  override fun onPause() {
    super.onPause()
    Analytics.onPause(this)
  }

  override fun onResume() {
    super.onResume()
    Analytics.onResume(this)
  }

  open fun showError(bean: ResultBean<*>?) {
    if (!TextUtils.isEmpty(bean?.msg)) {
      ToastHelper.showRemindSmall(bean?.msg!!)
    }
  }

  fun showLoading() {
    loadingDialog?.run {
      // isFinishing stops a dialog being shown on an activity that is closing.
      if (!isShowing && !isFinishing) {
        show()
      }
    }
  }
}
