/*
 * A non-cancelable dialog, 90% of the screen width and wrap-content high, offers two actions.
 * countText just dismisses, and timeText opens the GPS settings through SystemUtil and then
 * dismisses. With isCancelable false, back presses and outside taps do not close it, so one of
 * these two views has to be tapped.
 */
package com.meltetec.study.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.lorsavan.support.util.DisplayUtils
import com.meltetec.study.R
import com.meltetec.study.binding.ListItemBinding
import com.meltetec.study.util.SystemUtil

class ConnectionsLocationDialog : BaseDialogFragment() {

    private lateinit var binding: ListItemBinding

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onOpenGpsClicked(view: View) {
        // The settings screen is requested first, then the dialog closes.
        SystemUtil.goToOpenGps(requireContext())
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
        setStyle(STYLE_NO_FRAME, R.style.BottomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ListItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        val params = dialog?.window?.attributes
        // On a 1080px-wide screen this gives 972px, and the params are set before super.onStart
        // shows the window.
        params?.width = (DisplayUtils.getScreenWidth(context) * 0.9).toInt()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.countText.setOnClickListener(::onCancelClicked)
        binding.timeText.setOnClickListener(::onOpenGpsClicked)
    }
}
