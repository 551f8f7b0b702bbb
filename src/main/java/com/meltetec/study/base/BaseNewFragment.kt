/*
 * Base fragment that inflates a layout resource in onCreateView, registers with EventBus when
 * asked, and passes the root to initViews. Visibility comes through setUserVisibleHint: a visible
 * hint sets isViewVisible and calls loadViewData, then onVisible. onVisibilityChangedToUser turns
 * visibility into page start or end analytics but is not called from within this class.
 */
package com.meltetec.study.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.meltetec.study.appcore.Analytics
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

abstract class BaseNewFragment : Fragment() {

  protected abstract fun getViewRes(): Int
  open fun useEventBus() = false
  protected abstract fun initViews(view: View?)
  open fun refreshData() {}

  var isViewVisible = false
  var isPrepared = false

  var hasLoaded = false

  /**
   * Reading rootView before onCreateView throws UninitializedPropertyAccessException. After
   * onDestroyView it still returns the old view, because mView is never reset.
   */
  private lateinit var mView: View

  val rootView: View get() = mView

  @SuppressLint("ResourceType")
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // A non-positive resource id raises an exception rather than producing a fragment with no
    // view.
    if (getViewRes() > 0) {
      mView = inflater.inflate(getViewRes(), container, false)
    } else {
      throw IllegalArgumentException("请设置布局文件")
    }
    if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    initViews(mView)
    return mView
  }

  private val disposables = CompositeDisposable()
  val mDisposable get() = disposables

  override fun onDestroyView() {
    super.onDestroyView()
    mDisposable.clear()
    if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
  }

  open fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
    if (isVisibleToUser) {
      Analytics.onPageStart(javaClass.simpleName)
    } else {
      Analytics.onPageEnd(javaClass.simpleName)
    }
  }

  open fun onVisible() {}

  open fun loadViewData() {}

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    // This can run before onCreateView, so loadViewData and onVisible overrides must not assume
    // rootView is set.
    if (userVisibleHint) {
      isViewVisible = true
      loadViewData()
      onVisible()
    } else isViewVisible = false
  }
}
