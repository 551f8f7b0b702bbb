/*
 * Base class for bottom sheet dialogs whose view comes from a ViewBinding inflate function passed
 * to the constructor. onCreateView inflates the binding, registers with EventBus when useEventBus
 * returns true, and then calls prepareView followed by setupView. onDestroyView reverses this: it
 * unregisters, clears mDisposable and drops the binding. binding can therefore be used only
 * between those two calls, and onStart captures the sheet's BottomSheetBehavior for subclasses.
 */
package com.meltetec.study.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltetec.study.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

open class BaseBottomSheetDialog<T : ViewBinding>(
    private val inflater: (LayoutInflater, ViewGroup?, Boolean) -> T
) :
    BottomSheetDialogFragment() {

    private var _binding: T? = null
    /**
     * Throws NullPointerException when read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    protected open fun prepareView() {
    }

    protected open fun setupView() {}
    protected open fun useEventBus() = false

    var behavior: BottomSheetBehavior<View>? = null

    /**
     * Cleared rather than disposed in onDestroyView, so it can collect new subscriptions if the
     * view is created again.
     */
    val mDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = this.inflater(inflater, container, false)

        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        prepareView()
        setupView()
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mDisposable.clear()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        val bottomSheet = dialog?.window?.findViewById<View?>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            // Stays null until onStart finds the design_bottom_sheet view.
            behavior = BottomSheetBehavior.from(it)
        }
    }

}
