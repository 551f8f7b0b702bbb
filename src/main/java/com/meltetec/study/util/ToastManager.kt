/*
 * Shows toasts through one Toast kept in the object, using a ToastView when one exists.
 * showChatToast always cancels the current toast and builds a new centered one, creating the
 * ToastView on first use. showToast reuses the kept toast whenever one exists, because tag is null
 * and its check always passes; it updates the text, view and duration, and otherwise makes a new
 * toast. The overloads fix the duration or resolve a string resource through the given context.
 */
package com.meltetec.study.util

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.meltetec.study.MApplication
import com.meltetec.study.widget.ToastView

object ToastManager {

    private val tag: String?=null
    private var toast: Toast?= null
    private var toastView: ToastView?= null
    /**
     * -1 means the Toast's default gravity is kept.
     */
    private var gravity = -1

    /**
     * 聊天室的toast提示
     */
    fun showChatToast(msg: String?) {
        if (toast != null) toast?.cancel()
        // Once created, this view is also used by every later showToast call.
        if (toastView == null) toastView = ToastView(MApplication.appContext)
        toast = Toast.makeText(MApplication.appContext, msg, Toast.LENGTH_SHORT).apply {
            toastView?.let { view ->
                setView(view)
                view.setText(msg!!)
            } ?: setText(msg)
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }

    fun showLongToast(context: Context?, msg: String) {
        showToast(context, msg, Toast.LENGTH_LONG)
    }

    fun showShortToast(context: Context?, msg: Int) {
        showToast(context, msg, Toast.LENGTH_SHORT)
    }

    fun showShortToast(context: Context?, msg: String) {
        showToast(context, msg, Toast.LENGTH_SHORT)
    }

    /**
     * 显示Toast
     *
     * @param context
     * 上下文
     * @param id    资源id
     */
    fun showToast(context: Context?, id: Int, duration: Int) {
        // A null context gives a null message.
        showToast(context, context?.getString(id), duration)
    }

    /**
     * 显示Toast
     *
     * @param context  上下文
     * @param msg     提示文字
     * @param duration 显示时间
     */
    fun showToast(context: Context?, msg: String?, duration: Int) {
        if (toast != null && (tag == null || msg == tag)) {
            // A reused toast built before the ToastView existed gets the custom view swapped in.
            if (toastView != null && toast?.view != toastView) {
                toast?.view = toastView
            }
            toastView?.let { view ->
                view.setText(msg!!)
            } ?: toast?.setText(msg)
            // The reused toast takes the new duration each time.
            toast?.duration = duration
        } else {
            toast = Toast.makeText(context, msg, duration)
            toastView?.let { view ->
                toast?.setView(view)
                view.setText(msg!!)
            } ?: toast?.setText(msg)
        }
        if (gravity != -1) toast?.setGravity(gravity, 0, 0)
        // Sets the fullscreen layout flag on whichever view the toast shows.
        toast?.view?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        toast?.show()
    }
}
