/*
 * Shows a permission prompt whose open button runs the listener given to setOpenListener and then
 * closes, while the close image only closes it. The layout is inflated into mView in onCreateView,
 * and onViewCreated then wires the two controls.
 */
package com.meltetec.study.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorsavan.support.util.DisplayUtils
import com.meltetec.study.R
import com.meltetec.study.util.clickWithTrigger

/**
 *
 * @Explain:回答权限管控dialog
 */
class QaPermissionDialog : BaseDialogFragment() {

    lateinit var mView: View
    /**
     * May stay null; the open button then only dismisses.
     */
    private var openListener: View.OnClickListener? = null

    fun setOpenListener(openListener: View.OnClickListener?) {
        this.openListener = openListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.dialog_qa_permisson, container, false)
        return mView
    }

    override fun onStart() {
        val params = dialog!!.window!!.attributes
        // Width is 75% of the screen, e.g. 1080 px gives 810; the dialog and its window must exist
        // here, or the !! throws.
        params.width = (DisplayUtils.getScreenWidth(this.context) * .75).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val openBtn: TextView = mView.findViewById(R.id.open_btn)
        val closeImg: ImageView = mView.findViewById(R.id.close_img)
        openBtn.clickWithTrigger {
            openListener?.onClick(it)
            dismiss()
        }

        closeImg.clickWithTrigger {
            dismiss()
        }
    }
}
