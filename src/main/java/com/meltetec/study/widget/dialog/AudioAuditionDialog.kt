/*
 * Shows a bottom sheet card whose button opens a stored url in the in-app browser, then dismisses
 * the sheet. The button label depends on PrefsStore.vipStatus. The close icon only dismisses. Call
 * setJumpUrl before the user taps, because the url is read only when the button is clicked.
 * onStart makes the sheet container transparent and schedules the slide animation 500 ms later.
 * onStop clears the animation again, so each show starts without one.
 */
package com.meltetec.study.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.lorsavan.support.util.DisplayUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltetec.study.R
import com.meltetec.study.binding.ActionCardBinding
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.util.PrefsStore

class AudioAuditionDialog : BottomSheetDialogFragment() {
    /**
     * Created at construction and used only to post the delayed animation runnable from onStart.
     */
    private val handler: Handler = Handler()
    /**
     * Stays empty unless setJumpUrl is called, in which case the button just dismisses the sheet.
     */
    private var jumpUrl = ""
    private lateinit var auditionBinding: ActionCardBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A BottomSheetDialog is built only while the fragment has a context; otherwise the base
        // class creates the dialog.
        return if (context != null) BottomSheetDialog(requireContext()) else {
            super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        auditionBinding = ActionCardBinding.inflate(inflater, container, false)
        return auditionBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        auditionBinding.leftIcon.setOnClickListener {
            this.onCloseClicked(it)
        }
        auditionBinding.actionButton.setOnClickListener {
            this.onJumpClicked(it)
        }
        // Keeps a 1125:432 aspect ratio relative to the screen width
        auditionBinding.rightIcon.layoutParams.height =
            DisplayUtils.getScreenWidth(context) * 432 / 1125
        // Status 2 gets one label and statuses 3 and 6 share another. Any other value keeps the
        // button text from the layout.
        when (PrefsStore.vipStatus) {
            2 -> auditionBinding.actionButton.text = "续费会员"
            3, 6 -> auditionBinding.actionButton.text = "开通会员"
        }
    }

    override fun onStart() {
        // After the base start, the material bottom-sheet container's background is made
        // transparent so that only the card's own background shows.
        super.onStart()
        (dialog as? BottomSheetDialog)?.delegate?.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
        )?.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        if (dialog?.window != null) {
            // Animations are applied late so they do not play on the initial show
            handler.postDelayed({
                applyWindowAnimations()
            }, 500)
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with the delayed reapply in onStart. Clearing the animation here means a later
        // show begins with no window animation until the 500 ms post runs.
        dialog?.window?.setWindowAnimations(0)
    }

    private fun applyWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.SlideDialogAnimation)
    }

    fun setJumpUrl(url: String) {
        jumpUrl = url
    }

    private fun onCloseClicked(view: View) {
        this.dismiss()
    }

    private fun onJumpClicked(view: View) {
        // An empty url skips the browser, but the sheet is dismissed in both cases.
        if (!TextUtils.isEmpty(jumpUrl)) {
            BrowserActivity.Launcher.startBrowser(jumpUrl, context)
        }
        dismiss()
    }
}
