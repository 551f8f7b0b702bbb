/*
 * Builds a bottom sheet menu with four entries. Each entry is forwarded to an optional
 * MoreActionListener and then closes the sheet. getInstance stores two flags: one hides the
 * bulletin entry, and the other sets the starting state of the special-effects toggle.
 * onCreateView must inflate the binding before onActivityCreated reads the flags and wires the
 * clicks. onStart makes the sheet container transparent.
 */
package com.meltetec.study.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltetec.study.R
import com.meltetec.study.binding.StatsPanelBinding

class LiveRoomMoreDialog : BottomSheetDialogFragment() {

    /**
     * Starts as true and is replaced in onActivityCreated; when false, the bulletin entry is
     * hidden.
     */
    private var noticeOpean:Boolean = true
    /**
     * Holds the current effects state and is flipped on each tap of the effects entry.
     */
    private var giftEffect:Boolean = true

    interface MoreActionListener {
        fun onBulletinClick()
        fun onMaoDouClick()
        fun onReportClick()
        fun onSpecialEffectsClick(on:Boolean)
    }


    /**
     * Can be null, in which case a tap only dismisses the sheet.
     */
    private var listener: MoreActionListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The arguments must be set, as getInstance does; a missing key falls back to true.
        noticeOpean = arguments?.getBoolean("noticeOpean", true)!!
        giftEffect = arguments?.getBoolean("gift_effects", true)!!

        bindListeners()
    }

    private fun bindListeners() {
        binding.viewsText.setOnClickListener { handleBulletinClick(it) }
        binding.commentsText.setOnClickListener{handleReportClick(it)}

        binding.likesText.setOnClickListener()
        {
            handleMaoDouClick(it)
        }

        binding.sharesText.setOnClickListener()
        {
            handleSpecialEffectsClick(it)
        }

        // The bulletin entry is removed from the layout instead of being disabled.
        if(!noticeOpean)
        {
            binding.viewsText.visibility = View.GONE
        }

        updateSpecialEffectsIcon(giftEffect)
    }

    private fun handleBulletinClick(view: View?) {
        listener?.onBulletinClick()
        dismiss()
    }

    private fun handleReportClick(view: View?) {
        listener?.onReportClick()
        dismiss()
    }


    private fun handleMaoDouClick(view: View?)
    {
        listener?.onMaoDouClick()
        dismiss()
    }

    private fun handleSpecialEffectsClick(view: View?) {
        // The state is toggled first so that the icon and the listener both see the new value. For
        // example, true becomes false, the close icon is shown and the listener receives false.
        // The new state is not written back to the arguments.
        giftEffect = !giftEffect
        updateSpecialEffectsIcon(giftEffect)
        listener?.onSpecialEffectsClick(giftEffect)
        dismiss()
    }

    private fun updateSpecialEffectsIcon(on: Boolean) {
        // setCompoundDrawables does not size the drawable, so its intrinsic bounds are set before
        // it is placed above the text.
        val res = if (on) R.mipmap.ic_live_room_draw_open else R.mipmap.ic_live_room_draw_close
        val drawable = ContextCompat.getDrawable(requireContext(), res)
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        binding.sharesText.setCompoundDrawables(null, drawable, null, null)
    }

    companion object Factory {
        fun getInstance(noticeOpean: Boolean,gifteffect:Boolean): LiveRoomMoreDialog {
            val fragment = LiveRoomMoreDialog()
            val bundle = Bundle()

            bundle.putBoolean("noticeOpean", noticeOpean)
            bundle.putBoolean("gift_effects", gifteffect)


            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (context != null) {
            BottomSheetDialog(requireContext())
        } else super.onCreateDialog(savedInstanceState)
    }

    /**
     * Assigned in onCreateView; bindListeners and updateSpecialEffectsIcon depend on it being set.
     */
    private lateinit var binding: StatsPanelBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = StatsPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog is BottomSheetDialog) {
            val delegate = dialog.delegate
            if (delegate != null) {
                val bottomSheet =
                    delegate.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(
                        context?.resources?.getColor(
                            R.color.transparent
                        )!!
                    )
                }
            }
        }
    }

    /**
     * The listener is kept only in this field and not in the arguments, so it must be set on each
     * instance that is shown.
     */
    fun setMoreClickListener(listener: MoreActionListener) {
        this.listener = listener
    }
}
