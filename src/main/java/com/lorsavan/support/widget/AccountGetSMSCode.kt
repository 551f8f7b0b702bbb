/*
 * A button that requests an SMS code and then locks itself for sixty seconds. A click starts the
 * shared CountDownTimer, blocks further clicks, switches to the disabled outline and then notifies
 * the listener. Each tick rewrites the label with the seconds left. When the timer finishes,
 * onFinish restores the label and calls setDefaultSmsCodeState, which re-enables clicks and the
 * enabled outline. Detaching from the window forces the same reset.
 */
package com.lorsavan.support.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.lorsavan.support.R
import com.lorsavan.support.util.DisplayUtils

class AccountGetSMSCode : FrameLayout {
    private var codeView: TextView? = null
    private var listener: GetCodeListener? = null
    /**
     * One timer for the whole view, running 60000 ms in total with a tick every 1000 ms.
     * getSmsCode restarts it and setDefaultSmsCodeState stops it.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60000L, 1000L) {
        override fun onFinish() {
            codeView?.setText("获取")
            setDefaultSmsCodeState()
        }

        // Integer division truncates, so 42700 ms left shows as 42s.
        override fun onTick(millisUntilFinished: Long) {
            codeView?.setText((millisUntilFinished / 1000).toString() + "s")
        }
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun applyDisabledStyle() {
        val corners = DisplayUtils.dp2px(context, 4f)
        val strokeWidth = DisplayUtils.dp2px(context, 1f)
        val disableColor = resources.getColor(R.color.cCCCCCC)
        val background = createBackground(Color.WHITE, corners.toFloat(), strokeWidth, disableColor)
        codeView?.background = background
        codeView?.setTextColor(disableColor)
    }

    private fun applyEnabledStyle() {
        val corners = DisplayUtils.dp2px(context, 4f)
        val strokeWidth = DisplayUtils.dp2px(context, 1f)
        val enableColor = resources.getColor(R.color.blue_29a1f7)
        val background = createBackground(Color.WHITE, corners.toFloat(), strokeWidth, enableColor)
        codeView?.background = background
        codeView?.setTextColor(enableColor)
    }

    /**
     * The fill colour is set only when it is not white. Both style methods pass Color.WHITE, so
     * only the rounded stroke is set on these backgrounds.
     */
    private fun createBackground(color: Int, corners: Float, strokeWidth: Int, strokeColor: Int): GradientDrawable {
        val d = GradientDrawable()
        if (color != Color.WHITE) {
            d.setColor(color)
        }
        d.shape = GradientDrawable.RECTANGLE
        d.cornerRadius = corners
        d.setStroke(strokeWidth, strokeColor)
        return d
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.item_account_get_smscode, this)
        codeView = view.findViewById(R.id.sms_code_tv)
        codeView?.text = "获取"
        applyEnabledStyle()
        // getSmsCode runs before the listener, so the countdown starts whatever the listener then
        // does. The listener can call setDefaultSmsCodeState to unlock early.
        codeView?.setOnClickListener { view ->
            getSmsCode()
            listener?.onGetCode()
        }
    }

    fun getSmsCode() {
        // Cancelling first makes a repeat call restart the full sixty seconds instead of
        // overlapping a running countdown.
        countDownTimer.cancel()
        countDownTimer.start()
        codeView?.isClickable = false
        applyDisabledStyle()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // onFinish is called directly, before the timer is cancelled, to restore the label, clicks
        // and enabled style. A reattached view therefore starts unlocked.
        countDownTimer.onFinish()
        countDownTimer.cancel()
    }

    fun setDefaultSmsCodeState() {
        codeView?.isClickable = true
        countDownTimer.cancel()
        applyEnabledStyle()
    }

    interface GetCodeListener {
        fun onGetCode()
    }

    fun setGetSmsCodeListener(listener: GetCodeListener?) {
        this.listener = listener
    }
}
