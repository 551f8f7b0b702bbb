/*
 * Builds a bottom sheet with a cancel button, up to three confirm buttons and an optional title;
 * the title and each confirm button are made visible only when their text is non-empty. The
 * setters only store texts, colors and listeners, and initView reads them once, when onCreateView
 * inflates the layout, so callers must set everything before the sheet is shown. Each button click
 * runs its listener, if one is set, and then dismisses the sheet. Listeners are dropped in
 * onDestroyView, and the sheet's container is made transparent once the activity is created.
 */
package com.meltetec.study.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltetec.study.R
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.visible

class BottomCancelDialog : BottomSheetDialogFragment() {

    private var cancelListener: View.OnClickListener? = null
    private var confirmListener1: View.OnClickListener? = null
    private var confirmListener2: View.OnClickListener? = null
    private var confirmListener3: View.OnClickListener? = null

    private var cancelText: String = ""
    private var confirmText1: String = ""
    private var confirmText2: String = ""
    private var confirmText3: String = ""
    private var titleText: String = ""
    /**
     * The value -1 means no color was set, and the layout's color is kept; because -1 as a color
     * int is opaque white, passing white also leaves the layout's color.
     */
    private var cancelTextColor = -1
    private var confirmTextColor1 = -1
    private var confirmTextColor2 = -1
    private var confirmTextColor3 = -1

    /**
     * Set in onCreateView before initView runs; the lazy lookups below read it, and a lookup first
     * read while it is null caches that null for the fragment's lifetime.
     */
    private var rootView: View? = null

    /**
     * 取消按钮
     */
    private val btnCancel: TextView? by lazy {
        rootView?.findViewById(R.id.btnCancel)
    }

    /**
     * 标题
     */
    private val tvTitle: TextView? by lazy {
        rootView?.findViewById(R.id.tvTitle)
    }

    /**
     * 确认按钮
     */
    private val btnConfirm1: TextView? by lazy {
        rootView?.findViewById(R.id.btnConfirm1)
    }

    private val btnConfirm2: TextView? by lazy {
        rootView?.findViewById(R.id.btnConfirm2)
    }

    private val btnConfirm3: TextView? by lazy {
        rootView?.findViewById(R.id.btnConfirm3)
    }

    /**
     * 按钮下方横线
     */
    private val line2: View? by lazy {
        rootView?.findViewById(R.id.line2)
    }

    /**
     * 按钮下方横线
     */
    private val line3: View? by lazy {
        rootView?.findViewById(R.id.line3)
    }

    /**
     * 标题下方横线
     */
    private val lineTitle: View? by lazy {
        rootView?.findViewById(R.id.lineTitle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = LayoutInflater.from(context).inflate(R.layout.pop_bottom_cancel, container, false)
        rootView = inflate
        // initView must run after rootView is assigned, because each lazy view lookup reads
        // rootView on first use.
        initView(inflate)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog as? BottomSheetDialog
        val design = dialog?.delegate

        // Finds the Material bottom sheet container by its library id and clears its background,
        // so only the inflated layout's own background is seen.
        design?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundColor(context?.resources?.getColor(R.color.transparent)!!)
    }

    /**
     * 初始化弹层
     */
    private fun initView(inflate: View) {
        if (titleText.isNotEmpty()) {
            tvTitle?.visible()
            lineTitle?.visible()
            tvTitle?.text = titleText
        }
        if (cancelText.isNotEmpty()) btnCancel?.text = cancelText
        if (cancelTextColor != -1) {
            btnCancel?.setTextColor(cancelTextColor)
        }
        // The cancel button uses a plain click listener, while the confirm buttons use
        // clickWithTrigger; in both cases the listener runs before dismiss.
        btnCancel?.setOnClickListener {
            cancelListener?.onClick(it)
            dismiss()
        }

        if (confirmTextColor1 != -1) {
            btnConfirm1?.setTextColor(confirmTextColor1)
        }
        if (confirmText1.isNotEmpty()) {
            btnConfirm1?.visible()
            btnConfirm1?.text = confirmText1
        }
        // The handler is attached even when confirmText1 is empty, in which case the button keeps
        // its layout visibility.
        btnConfirm1?.clickWithTrigger {
            confirmListener1?.onClick(btnConfirm1)
            dismiss()
        }

        if (confirmTextColor2 != -1) {
            btnConfirm2?.setTextColor(confirmTextColor2)
        }
        if (confirmText2.isNotEmpty()) {
            btnConfirm2?.visible()
            // line2 is made visible together with the second button, so its divider appears only
            // when that button does.
            line2?.visible()
            btnConfirm2?.text = confirmText2
        }
        btnConfirm2?.clickWithTrigger {
            confirmListener2?.onClick(btnConfirm2)
            dismiss()
        }
        if (confirmTextColor3 != -1) {
            btnConfirm3?.setTextColor(confirmTextColor3)
        }
        if (confirmText3.isNotEmpty()) {
            btnConfirm3?.visible()
            line3?.visible()
            btnConfirm3?.text = confirmText3
        }
        btnConfirm3?.clickWithTrigger {
            confirmListener3?.onClick(btnConfirm3)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the callbacks when the view goes away; texts and colors are kept, so a sheet
        // rebuilt later shows its buttons, but their clicks only dismiss.
        if (cancelListener != null) {
            cancelListener = null
        }
        if (confirmListener1 != null) {
            confirmListener1 = null
        }
        if (confirmListener2 != null) {
            confirmListener2 = null
        }
        if (confirmListener3 != null) {
            confirmListener3 = null
        }
    }

    /**
     * Same state-loss-tolerant show as BaseDialogFragment, repeated here because this class
     * extends BottomSheetDialogFragment instead.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val transaction: FragmentTransaction = manager.beginTransaction()

        transaction.add(this, tag)

        transaction.commitAllowingStateLoss()
    }

    /**
     * 设置取消按钮文字信息
     */
    fun setCancelBtn(cText: String?, cancelListener: View.OnClickListener) {
        // A null text keeps the previously stored or layout text, while the listener is always
        // replaced.
        cText?.let {
            cancelText = it
        }

        this.cancelListener = cancelListener
    }

    /**
     * 设置标题文字信息
     */
    fun setTitleText(tText: String?) {
        tText?.let {
            titleText = it
        }

    }

    /**
     * 设置取消按钮文字的颜色
     */
    fun setCancelTextColor(@ColorInt color: Int) {
        cancelTextColor = color
    }

    /**
     * 设置跳转按钮点击信息 点击后自动关闭pop
     * @param cText 按钮展示的文字
     * @param confirmListener 点击回调
     */
    fun setConfirmBtn1(cText: String?, confirmListener: View.OnClickListener) {
        // A text set after the view is built has no effect until onCreateView runs again.
        cText?.let {
            confirmText1 = it
        }

        this.confirmListener1 = confirmListener
    }

    fun setConfirmBtn2(cText: String?, confirmListener: View.OnClickListener) {
        cText?.let {
            confirmText2 = it
        }

        this.confirmListener2 = confirmListener
    }
    fun setConfirmBtn3(cText: String?, confirmListener: View.OnClickListener) {
        cText?.let {
            confirmText3 = it
        }

        this.confirmListener3 = confirmListener
    }
    /**
     * 设置跳转按钮文字的颜色
     */
    fun setConfirmTextColor1(@ColorInt color: Int) {
        confirmTextColor1 = color
    }
    fun setConfirmTextColor2(@ColorInt color: Int) {
        confirmTextColor2 = color
    }
    fun setConfirmTextColor3(@ColorInt color: Int) {
        confirmTextColor3 = color
    }
}
