/*
 * A full-screen dialog shows a text in a scrollable TextView and closes on a single tap.
 * setBrowserTxt has to be called before the view is created, because onViewCreated copies
 * browseText into the view only once. Touches on the text go to a GestureDetector whose single-tap
 * callback dismisses the dialog, while the TextView still gets each event for scrolling.
 */
package com.meltetec.study.widget.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.gyf.immersionbar.ImmersionBar
import com.meltetec.study.R
import com.meltetec.study.binding.DialogChatBrowseBinding

class ChatBrowseDialog : BaseDialogFragment() {

    private lateinit var binding: DialogChatBrowseBinding

    private var browseText: String? = null

    /**
     * A single tap dismisses the dialog; the return value is the superclass default.
     */
    private val gestureDetector =
        GestureDetector(context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    dismiss()
                    return super.onSingleTapUp(e)
                }
            })

    // 将触摸事件交给手势检测，单击时关闭
    private fun onBrowseTouch(view: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Returning false lets the TextView handle the event as well, so scrolling keeps working.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps can close this dialog.
        isCancelable = true
        setStyle(STYLE_NO_FRAME, R.style.BottomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogChatBrowseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        // The live window attributes are edited before super.onStart shows the dialog, so the
        // window opens full screen.
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        super.onStart()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // White status and navigation bars, with automatic dark icon mode.
        ImmersionBar.with(this).statusBarColor(android.R.color.white)
            .navigationBarColor(android.R.color.white)
            .fitsSystemWindows(false)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .autoNavigationBarDarkModeEnable(true, 0.2f)
            .init()
        // This lets text longer than the view scroll inside the TextView.
        binding.browseTv.movementMethod = ScrollingMovementMethod.getInstance()
        binding.browseTv.text = browseText
        // 设置Tv的触摸监听，单击的时候关闭当前Dialog
        binding.browseTv.setOnTouchListener { view, event ->
            onBrowseTouch(
                view,
                event
            )
        }
    }

    /**
     * The text is only stored here. Calls after onViewCreated do not update what is shown.
     */
    fun setBrowserTxt(text: String?) {
        this.browseText = text
    }
}
