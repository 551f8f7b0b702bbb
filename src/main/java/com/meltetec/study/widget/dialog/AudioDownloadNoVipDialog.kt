/*
 * Shows a bottom sheet with up to five rounded preview images, a button that opens a stored url in
 * the in-app browser, and a decorative image that closes the sheet. Callers must pass the image
 * sources through setSource and the url through setUrl before the view is created. The sources are
 * read once in onViewCreated, while the url is read on click. The button label follows
 * PrefsStore.vipStatus. onStart makes the sheet container transparent and applies the slide
 * animation 500 ms later. onStop clears that animation so the next show starts without it.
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
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltetec.study.R
import com.meltetec.study.binding.GuideOverlayBinding
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.util.PrefsStore
import com.lorsavan.support.util.DensityUtils

class AudioDownloadNoVipDialog : BottomSheetDialogFragment() {
    /**
     * Used only to post the delayed animation runnable from onStart.
     */
    private val handler: Handler = Handler()
    private lateinit var audioBinding: GuideOverlayBinding
    /**
     * Defaults to an empty array, so if setSource is never called no image is loaded and the five
     * cards keep their layout content.
     */
    private var sources = arrayOf<String>()
    /**
     * Stays empty unless setUrl is called, in which case the action button only dismisses the
     * sheet.
     */
    private var jumpUrl = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A BottomSheetDialog is built only while a context is attached; otherwise the base class
        // supplies the dialog.
        return if (context != null) BottomSheetDialog(requireContext()) else {
            super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        audioBinding = GuideOverlayBinding.inflate(inflater, container, false)
        return audioBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The 5 dp radius is converted once by DensityUtils.dip2px and shared by every image load
        // below.
        val radius = DensityUtils.dip2px(context, 5f)
        // Only the first five sources have a card to show them
        sources.forEachIndexed { index, source ->
            when (index) {
                // Each index has its own card view. For example, three sources fill card1 to card3
                // and leave card4 and card5 untouched.
                0 -> GlideImageLoader.instance.loadRoundImage(
                    context,
                    source,
                    radius,
                    audioBinding.card1,
                    0,
                    0,
                    0
                )
                1 -> GlideImageLoader.instance.loadRoundImage(
                    context,
                    source,
                    radius,
                    audioBinding.card2,
                    0,
                    0,
                    0
                )
                2 -> GlideImageLoader.instance.loadRoundImage(
                    context,
                    source,
                    radius,
                    audioBinding.card3,
                    0,
                    0,
                    0
                )
                3 -> GlideImageLoader.instance.loadRoundImage(
                    context,
                    source,
                    radius,
                    audioBinding.card4,
                    0,
                    0,
                    0
                )
                4 -> GlideImageLoader.instance.loadRoundImage(
                    context,
                    source,
                    radius,
                    audioBinding.card5,
                    0,
                    0,
                    0
                )
            }
        }
        // The decorative image works as the close control, while the action button opens the url.
        audioBinding.actionButton.setOnClickListener { onJumpClicked(it) }
        audioBinding.decorImage.setOnClickListener { onCloseClicked(it) }
        // Status 2 gets one label and statuses 3 and 6 share another. Any other value keeps the
        // layout's button text.
        when (PrefsStore.vipStatus) {
            2 -> audioBinding.actionButton.text = "续费会员"
            3, 6 -> audioBinding.actionButton.text = "开通会员"
        }
    }

    override fun onStart() {
        // The material bottom-sheet container is made transparent so only this layout's own
        // background is visible.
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
        // Clearing the animation here, with the delayed reapply in onStart, keeps the slide from
        // playing when the sheet first appears.
        dialog?.window?.setWindowAnimations(0)
    }

    private fun applyWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.SlideDialogAnimation)
    }

    /**
     * Replaces the array reference. It only takes effect if called before onViewCreated, because
     * images are not reloaded afterwards.
     */
    fun setSource(data: Array<String>) {
        this.sources = data
    }

    fun setUrl(url: String) {
        jumpUrl = url
    }

    private fun onJumpClicked(view: View) {
        // An empty url skips the browser, but the sheet is still dismissed.
        if (!TextUtils.isEmpty(jumpUrl)) {
            BrowserActivity.Launcher.startBrowser(jumpUrl, context)
        }
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        this.dismiss()
    }
}
