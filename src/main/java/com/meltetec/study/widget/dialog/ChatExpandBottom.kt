/*
 * A bottom sheet offers four rows: toggle do-not-disturb, add to or remove from the blacklist,
 * report, and cancel. type and disturbState choose the labels and are passed back unchanged to the
 * listener, and every action row notifies the listener and then dismisses. Window animations are
 * cleared in onStop and put back by a handler post 500 ms after each onStart. onDestroyView drops
 * any pending post.
 */
package com.meltetec.study.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltetec.study.R

class ChatExpandBottom(
    private val type: Int,
    private val disturbState: Int,
    private var listener: ChatExpandListener?
) : BottomSheetDialogFragment() {

    /**
     * The handler is bound to the Looper of the thread that builds the fragment, and it runs the
     * delayed animation restore.
     */
    private val handler = Handler()
    private lateinit var chatExpandItem1: TextView
    private lateinit var chatExpandItem2: TextView
    private lateinit var chatExpandItem3: TextView

    /**
     * 延迟设置窗口动画
     */
    private fun restoreWindowAnimations() {
        // This sets Base_AlertDialog_AppCompat_Light as the window animation style and runs only
        // from the delayed post in onStart.
        this.dialog?.window?.setWindowAnimations(R.style.Base_AlertDialog_AppCompat_Light)
    }

    /**
     * 黑名单点击
     */
    private fun onBlacklistClicked(view: View) {
        // type is returned as given, so the listener decides from it whether to add or remove.
        listener?.onBlack(type)
        dismiss()
    }

    /**
     * 消息免打扰
     */
    private fun onDisturbClicked(view: View) {
        // The current disturbState goes back as is; the sheet does not flip it.
        listener?.onDisturb(disturbState)
        dismiss()
    }

    /**
     * 投诉举报
     */
    private fun onReportClicked(view: View) {
        listener?.onReport()
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        context?.run {
            return BottomSheetDialog(requireContext())
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_chat_expand, container, false)
    }

    override fun onDestroyView() {
        // Removing every pending callback keeps the delayed restore from running after the view is
        // gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val sheet = bottomSheetDialog?.delegate?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        sheet?.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        if (dialog?.window != null) {
            // Between onStart and this post, the window keeps whatever animation setting it had,
            // such as the 0 set in onStop.
            handler.postDelayed({
                restoreWindowAnimations()
            }, 500)
        }
    }

    override fun onStop() {
        super.onStop()
        // After a stop, the window reappears without animation until the delayed restore runs.
        dialog?.window?.setWindowAnimations(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chatExpandItem1 = view.findViewById(R.id.chat_expand_item_1)
        chatExpandItem2 = view.findViewById(R.id.chat_expand_item_2)
        chatExpandItem3 = view.findViewById(R.id.chat_expand_item_3)

        // A type of 2 (DELETE_BACKLIST) shows the remove label and any other value the add label.
        // A disturbState of 1 (DISTURB_OPEN) shows the turn-on label and any other value the
        // turn-off label.
        chatExpandItem2.text = if (type == DELETE_BACKLIST) "移除黑名单" else "加入黑名单"
        chatExpandItem1.text =
            if (disturbState == DISTURB_OPEN) "开启消息免打扰" else "关闭消息免打扰"
        chatExpandItem2.setOnClickListener(::onBlacklistClicked)
        chatExpandItem1.setOnClickListener(::onDisturbClicked)
        chatExpandItem3.setOnClickListener(::onReportClicked)
        view.findViewById<TextView>(R.id.chatExpandItem4).setOnClickListener(::onCancelClicked)
    }

    interface ChatExpandListener {
        fun onBlack(type: Int)
        fun onDisturb(state: Int)
        fun onReport()
    }

    /**
     * These are plain vals read through the companion. Only DELETE_BACKLIST and DISTURB_OPEN are
     * compared in this class.
     */
    companion object {
        // 添加黑名单、移除黑名单
        val ADD_BACKLIST = 1
        val DELETE_BACKLIST = 2
        // 开启消息免打扰，关闭消息免打扰
        val DISTURB_OPEN = 1
        val DISTURB_CLOSE = 2
    }
}
