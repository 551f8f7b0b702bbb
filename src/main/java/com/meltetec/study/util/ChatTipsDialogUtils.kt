/*
 * Keeps a single app-wide holder that shows chat confirmation and notice dialogs, one at a time.
 * Each show method first calls dismiss to close and forget the previous dialog. It then builds a
 * new TipsAlertDialog, fills in the title, message, gravity and buttons, shows it through the
 * given FragmentManager and stores it in currentDialog. Dialogs for chat socket types take their
 * message text from ChatSocketType by type number, while the blacklist and web dialogs use fixed
 * text.
 */
package com.meltetec.study.util

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.meltetec.study.R
import com.meltetec.study.entity.chat.ChatSocketType
import com.meltetec.study.widget.TipsAlertDialog

class ChatTipsDialogUtils {
    /**
     * Only the most recently shown dialog is tracked, and it is the one that dismiss closes; it is
     * null after dismiss.
     */
    private var currentDialog: TipsAlertDialog? = null

    companion object {
        /**
         * Created on first access of instance; the lazy initialiser is synchronised, so concurrent
         * first calls get the same object.
         */
        private val lazyInstance =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ChatTipsDialogUtils() }

        val instance by lazyInstance
    }

    fun dismiss() {
        // The dialog is closed only when it reports being visible, but the reference is cleared in
        // every case, so a later call never reaches an older dialog.
        if (currentDialog?.isVisible == true) {
            currentDialog?.dismiss()
        }
        currentDialog = null
    }

    /**
     * 添加到黑名单
     */
    fun addBlackDialog(context: Context, fragment: FragmentManager, click: View.OnClickListener) {
        // The positive button runs the caller's click listener and the negative button gets no
        // listener; the tag passed to show is the same one webTipsDialog uses.
        dismiss()
        currentDialog = TipsAlertDialog().apply {
            title = "确认加入黑名单吗?"
            message = "加入黑名单后,将不再接收Ta的消息"
            contentGravity = Gravity.CENTER
            negativeButtonColor = ContextCompat.getColor(context, R.color.text_333333)
            setNegativeButton("取消", null)
            setPositiveButton("确认", click)
            show(fragment, "back_list")
        }
    }

    fun showSocketType7Dialog(context: Context, fragment: FragmentManager) {
        dismiss()
        currentDialog = TipsAlertDialog().apply {
            title = ""
            // Only a positive button with no listener is added, so the dialog offers no action
            // beyond acknowledging the message for type 7.
            isCanceled = false
            contentGravity = Gravity.CENTER
            message = ChatSocketType.getInTypeToMessage(7)
            negativeButtonColor = ContextCompat.getColor(context, R.color.text_333333)
            setPositiveButton("我知道了", null)
            show(fragment, "tipsDialog")
        }
    }

    /**
     * 显示是否关注
     */
    fun showSocketType3Dialog(
        context: Context,
        fragment: FragmentManager,
        click: View.OnClickListener
    ) {
        dismiss()
        currentDialog = TipsAlertDialog().apply {
            title = ""
            isCanceled = false
            message = ChatSocketType.getInTypeToMessage(3)
            contentGravity = Gravity.CENTER
            negativeButtonColor = ContextCompat.getColor(context, R.color.text_333333)
            setNegativeButton("取消", null)
            setPositiveButton("关注", click)
            show(fragment, "tipsDialog")
        }
    }

    /**
     * 打开网页提示
     */
    fun webTipsDialog(
        context: Context,
        url: String,
        fragment: FragmentManager,
        click: View.OnClickListener
    ) {
        dismiss()
        currentDialog = TipsAlertDialog().apply {
            title = "即将离开示例网"
            message = "您所访问的页面将跳转到第三方网站,可能会有安全风险,确定要继续吗?"
            // The target url is shown as a secondary line under the message; this method only
            // displays it, and opening it is left to click.
            desMessage = url
            contentGravity = Gravity.CENTER
            negativeButtonColor = ContextCompat.getColor(context, R.color.text_333333)
            setNegativeButton("取消", null)
            setPositiveButton("继续访问", click)
            show(fragment, "back_list")
        }
    }

    /**
     * Same layout as showSocketType3Dialog, differing only in the message type number and the
     * positive button label; click runs on the positive button.
     */
    fun showSocketType8Dialog(
        context: Context,
        fragment: FragmentManager,
        click: View.OnClickListener
    ) {
        dismiss()
        currentDialog = TipsAlertDialog().apply {
            title = ""
            isCanceled = false
            message = ChatSocketType.getInTypeToMessage(8)
            contentGravity = Gravity.CENTER
            negativeButtonColor = ContextCompat.getColor(context, R.color.text_333333)
            setNegativeButton("取消", null)
            setPositiveButton("解除", click)
            show(fragment, "tipsDialog")
        }
    }

    /**
     * Mirrors showSocketType7Dialog, using the message for type 2.
     */
    fun showSocketType2Dialog(context: Context, fragment: FragmentManager) {
        dismiss()
        currentDialog = TipsAlertDialog().apply {
            title = ""
            isCanceled = false
            contentGravity = Gravity.CENTER
            message = ChatSocketType.getInTypeToMessage(2)
            negativeButtonColor = ContextCompat.getColor(context, R.color.text_333333)
            setPositiveButton("我知道了", null)
            show(fragment, "tipsDialog")
        }
    }
}
