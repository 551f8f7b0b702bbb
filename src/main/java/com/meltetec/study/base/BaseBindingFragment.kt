/*
 * Fragment counterpart of the binding base. onCreateView inflates the ViewBinding through the
 * constructor factory, registers with EventBus when asked, runs initViewBefore and initView, and
 * returns the root. onDestroyView clears subscriptions, unregisters and drops the binding, so
 * binding is valid only between those two callbacks. Page tracking is off unless a subclass turns
 * it on.
 */
package com.meltetec.study.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.meltetec.study.appcore.Analytics
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

abstract class BaseBindingFragment<T : ViewBinding>(
  private val inflater: (LayoutInflater, ViewGroup?, Boolean) -> T
) : Fragment() {

  private var _binding: T? = null
  /**
   * Throws NullPointerException outside the window between onCreateView and onDestroyView.
   */
  val binding get() = _binding!!

  protected var hasLoaded = false

  protected open fun useEventBus() = false
  protected open fun initView() {}
  protected open fun initViewBefore() {}
  open fun refreshData() {}

  protected open fun isPageTrackingEnabled() = false

  private val disposables = CompositeDisposable()
  val mDisposable get() = disposables

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    _binding = this.inflater(inflater, container, false)
    if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    initViewBefore()
    initView()
    return _binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    mDisposable.clear()
    if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
    _binding = null
  }

  override fun onPause() {
    super.onPause()
    if (isPageTrackingEnabled()) {
      // Tracking uses the concrete subclass's simple name as the page name.
      Analytics.onPageEnd(javaClass.simpleName)
    }
  }

  override fun onResume() {
    super.onResume()
    if (isPageTrackingEnabled()) {
      Analytics.onPageStart(javaClass.simpleName)
    }
  }
}
