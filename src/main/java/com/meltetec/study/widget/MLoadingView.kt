/*
 * A FrameLayout that inflates one layout and switches between a loading panel, which plays a
 * Lottie animation, and a result panel with an icon, title, optional description and action
 * button. loading() shows the loading panel and starts the animation. Every result method first
 * cancels the animation, shows this view and the result panel, hides the loading panel and the
 * description, then fills the title, button and icon. loadingSucced hides the whole view.
 * tipsLabel and tipsBtnLabel are read only when the result methods run, so set them before calling
 * those methods.
 */
package com.meltetec.study.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.meltetec.study.R
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

class MLoadingView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defAttr: Int = 0) : FrameLayout(context, attributeSet, defAttr) {
    /**
     * A fun interface, so Kotlin callers can pass a lambda for the button click.
     */
    fun interface OnTipsBtnClickListener {
        fun onClick()
    }
    /**
     * The JvmName on the setter keeps the generated setter from clashing with the explicit
     * setTipsBtnLabel below, which has the same JVM signature; the same applies to tipsLabel and
     * btnListener.
     */
    @set:JvmName("assignTipsBtnLabel")
    var tipsBtnLabel: String? = null
    private var iconIv: ImageView? = null
    @set:JvmName("assignTipsLabel")
    var tipsLabel: String? = null
    private var titleTv: TextView? = null
    /**
     * lateinit is allowed because init assigns it through initView before any public method can
     * run.
     */
    private lateinit var mDesTipsTv: TextView
    private var loadingAnim: LottieAnimationView? = null
    private var tipsBtn: TextView? = null
    private var resultLayout: LinearLayout? = null
    private var loadingLayout: LinearLayout? = null
    private var loadingContainer: FrameLayout? = null
    @set:JvmName("assignBtnListener")
    var btnListener: OnTipsBtnClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        // With this as root the layout's views are attached to this view and inflate returns this,
        // so the findViewById calls below search those children.
        val mView = LayoutInflater.from(context).inflate(R.layout.meltetec_widget_loading_view, this)

        titleTv = mView.findViewById(R.id.loading_tips_tv)
        iconIv = mView.findViewById(R.id.loading_icon_iv)
        tipsBtn = mView.findViewById(R.id.loading_tips_btn)
        mDesTipsTv = mView.findViewById(R.id.des_tips_tv)

        loadingContainer = mView.findViewById(R.id.loading_container)
        loadingAnim = mView.findViewById(R.id.loading_anim_view)
        resultLayout = mView.findViewById(R.id.loading_result_layout)
        loadingLayout = mView.findViewById(R.id.loading_interative_layout)
        // btnListener is read when the click happens, so a listener set after construction still
        // receives clicks.
        tipsBtn?.setOnClickListener {
            if (btnListener != null) {
                btnListener?.onClick()
            }
        }
    }

    /**
     * Uses fixed title and button texts and ignores tipsLabel and tipsBtnLabel.
     */
    fun defaultLoadingFailure() {
        stopAnimation()
        visibility = View.VISIBLE
        resultLayout?.visibility = View.VISIBLE
        loadingLayout?.visibility = View.GONE
        mDesTipsTv.gone()
        titleTv?.text = "加载失败"
        titleTv?.visibility = View.VISIBLE
        tipsBtn?.text = "重新加载"
        tipsBtn?.visibility = View.VISIBLE
        iconIv?.setImageResource(R.drawable.loading_failure_img)
    }

    @JvmOverloads
    fun defaultLoadingNoData(str: String? = "暂无内容") {
        stopAnimation()
        visibility = View.VISIBLE
        resultLayout?.visibility = View.VISIBLE
        loadingLayout?.visibility = View.GONE
        mDesTipsTv.gone()
        titleTv?.text = str
        titleTv?.visibility = View.VISIBLE
        tipsBtn?.visibility = View.GONE
        iconIv?.setImageResource(R.drawable.laoding_nodata_img)
    }


    /**
     * The !! throws NullPointerException if the inflated layout has no view with the result layout
     * id.
     */
    fun getLoadingResultView(): View {
        return resultLayout!!
    }

    /**
     * Only switches panels and starts playback; title, button and icon keep whatever the last
     * result method set.
     */
    fun loading() {
        visibility = View.VISIBLE
        resultLayout?.visibility = View.GONE
        loadingLayout?.visibility = View.VISIBLE
        loadingAnim?.playAnimation()
    }

    /**
     * An empty or null tipsLabel falls back to the default title, and the same holds for the
     * button text; for example, tipsLabel "" shows the default failure title.
     */
    fun loadingFailure() {
        stopAnimation()
        visibility = View.VISIBLE
        resultLayout?.visibility = View.VISIBLE
        loadingLayout?.visibility = View.GONE
        mDesTipsTv.gone()
        if (TextUtils.isEmpty(tipsLabel)) {
            titleTv?.text = "加载失败"
        } else {
            titleTv?.text = tipsLabel
        }
        if (TextUtils.isEmpty(tipsBtnLabel)) {
            tipsBtn?.text = "重新加载"
        } else {
            tipsBtn?.text = tipsBtnLabel
        }
        tipsBtn?.visibility = View.VISIBLE
        iconIv?.setImageResource(R.drawable.loading_failure_img)
    }

    /**
     * Same flow as loadingFailure but with the no-data image and default title; the button stays
     * visible.
     */
    fun loadingNoData() {
        stopAnimation()
        visibility = View.VISIBLE
        resultLayout?.visibility = View.VISIBLE
        loadingLayout?.visibility = View.GONE
        mDesTipsTv.gone()
        if (TextUtils.isEmpty(tipsLabel)) {
            titleTv?.text = "暂无数据"
        } else {
            titleTv?.text = tipsLabel
        }
        if (TextUtils.isEmpty(tipsBtnLabel)) {
            tipsBtn?.text = "重新加载"
        } else {
            tipsBtn?.text = tipsBtnLabel
        }

        tipsBtn?.visibility = View.VISIBLE
        iconIv?.setImageResource(R.drawable.laoding_nodata_img)
    }

    /**
     * Uses tipsLabel or the failure title, ignores tipsBtnLabel and hides the button.
     */
    fun loadingNoDataAndBtn() {
        stopAnimation()
        visibility = View.VISIBLE
        resultLayout?.visibility = View.VISIBLE
        loadingLayout?.visibility = View.GONE
        mDesTipsTv.gone()
        if (TextUtils.isEmpty(tipsLabel)) {
            titleTv?.text = "加载失败"
        } else {
            titleTv?.text = tipsLabel
        }
        tipsBtn?.visibility = View.GONE
        iconIv?.setImageResource(R.drawable.laoding_nodata_img)
    }

    fun loadingSucced() {
        stopAnimation()
        visibility = View.GONE
    }

    private fun stopAnimation() {
        loadingAnim?.cancelAnimation()
    }

    /**
     * Cancelling here stops the animation from running after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    fun setBtnListener(listener: OnTipsBtnClickListener) {
        btnListener = listener
    }


    /**
     * Result methods hide the description, so call this after them for it to show; empty or null
     * text hides it.
     */
    fun setDesTipsLabel(s: String?) {
        val isEmpty = TextUtils.isEmpty(s)
        if (!isEmpty) {
            mDesTipsTv.text = s
            mDesTipsTv.visible()
        } else {
            mDesTipsTv.gone()
        }
    }

    fun setLoadingBackgroundColor(color: Int) {
        loadingContainer?.setBackgroundColor(color)
    }

    /**
     * Sets padding, not margin, on the container and resets its left, right and bottom padding to
     * zero.
     */
    fun setMarginTop(top: Int) {
        loadingContainer?.setPadding(0, top, 0, 0)
    }

    /**
     * Changes only the stored label; the button text updates on the next loadingFailure or
     * loadingNoData call.
     */
    fun setTipsBtnLabel(label: String?) {
        tipsBtnLabel=label
    }

    /**
     * The next result method overrides this visibility.
     */
    fun setTipsBtnVisible(flag: Boolean) {
        tipsBtn?.visibility = if (flag) View.VISIBLE else View.GONE
    }

    fun setTipsLabel(label: String?) {
        tipsLabel = label
    }
}
