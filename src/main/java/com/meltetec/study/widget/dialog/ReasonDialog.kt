/*
 * Shows a non-cancelable message dialog whose title, content and confirm texts are kept in the
 * fragment's arguments and copied into the layout once the view is created. Inside the dialog, the
 * confirm button is the only control that closes it.
 */
package com.meltetec.study.widget.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorsavan.support.util.DisplayUtils
import com.meltetec.study.R
import com.meltetec.study.util.clickWithTrigger

class ReasonDialog() : BaseDialogFragment() {
    constructor(context: Context) : this()

    // The texts live in the arguments, so the dialog the system recreates (after a rotation or a
    // restore, through the no-argument constructor) shows them again.
    init {
        arguments = Bundle()
    }

    private lateinit var rootView: View
    /**
     * JvmName is needed because the generated setter would have the same JVM signature as
     * setTitle(String?) below; each getter returns an empty string when its key is missing.
     */
    @set:JvmName("assignTitle")
    var title: String
        get() = requireArguments().getString("title", "")
        set(value) = requireArguments().putString("title", value)

    @set:JvmName("assignContent")
    var content: String
        get() = requireArguments().getString("content", "")
        set(value) = requireArguments().putString("content", value)

    @set:JvmName("assignConfirm")
    var confirm: String
        get() = requireArguments().getString("confirm", "")
        set(value) = requireArguments().putString("confirm", value)

    /**
     * Null or empty input is ignored, so the earlier value stays in place, and if none was set,
     * the layout's own text does.
     */
    fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) this.title = title!!
    }

    fun setContent(content: String?) {
        if (!TextUtils.isEmpty(content)) this.content = content!!
    }

    fun setConfirm(confirm: String?) {
        if (!TextUtils.isEmpty(confirm)) this.confirm = confirm!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogStyle)
        // With cancelable false, neither the back key nor an outside touch dismisses the dialog.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_reason, container, false)
        return rootView
    }

    override fun onStart() {
        // Width is 80% of the screen, e.g. 1080 px gives 864, and it is set before super.onStart
        // shows the window.
        val params = dialog!!.window!!.attributes
        params.width = (DisplayUtils.getScreenWidth(context) * 0.8).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        super.onStart()
    }

    private fun initView() {
        val titleView = rootView.findViewById<TextView>(R.id.title)
        val contentView = rootView.findViewById<TextView>(R.id.content)
        val confirmButton = rootView.findViewById<TextView>(R.id.confirm)

        // Only non-empty texts replace the layout's defaults, so an unset field shows whatever
        // text the layout declares.
        if (!TextUtils.isEmpty(title)) titleView.text = title
        if (!TextUtils.isEmpty(content)) contentView.text = content
        if (!TextUtils.isEmpty(confirm)) confirmButton.text = confirm
        confirmButton.clickWithTrigger { this.dismiss() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
