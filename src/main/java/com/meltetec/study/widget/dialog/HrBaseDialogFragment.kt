/*
 * Base DialogFragment that inflates its ViewBinding through the function given to the constructor,
 * then calls initViews and initData for subclasses before returning the root view. It uses a
 * frameless style and sizes the window in onStart. It can also register with the default EventBus.
 * In onDestroyView it unregisters, clears mDisposable and drops the binding.
 */
package com.meltetec.study.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.lorsavan.support.util.DisplayUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meltetec.study.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

open class HrBaseDialogFragment<T : ViewBinding>(
  private val inflater: (inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> T
) : DialogFragment() {

  private var _binding: T? = null

  /**
   * Throws outside the span from onCreateView to onDestroyView, because _binding is null there.
   */
  val binding: T
    get() = _binding!!

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_FRAME, R.style.HrDialogFragment)
  }

  val mDisposable = CompositeDisposable()

  var behavior: BottomSheetBehavior<View>? = null

  override fun onStart() {
    // Dialog takes 80% of the screen width and wraps its content height
    dialog?.window?.attributes?.apply {
      // On a screen 1080 pixels wide this gives 864.
      width = (DisplayUtils.getScreenWidth(context) * 0.8).toInt()
      height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    super.onStart()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    _binding = this.inflater.invoke(inflater, container, false)
    // The isRegistered check keeps a recreated view from registering the same instance twice.
    if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    initViews()
    initData()
    return _binding?.root
  }

  protected open fun useEventBus() = false

  protected open fun initViews() {}
  protected open fun initData() {}

  override fun onDestroyView() {
    super.onDestroyView()
    if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
    // Uses clear rather than dispose, so the container stays usable if the view is created again.
    mDisposable.clear()
    _binding = null
  }
}
