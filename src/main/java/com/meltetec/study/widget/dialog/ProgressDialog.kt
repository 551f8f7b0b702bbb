/*
 * Shows a modal circular-progress dialog that callers advance with setProgress and then end with
 * releaseSuccess, releaseFail or progressDismiss. Views are cached in nullable fields during
 * onCreateView, so the methods that update views do nothing before the layout exists, and most of
 * them first check that the dialog is showing.
 */
package com.meltetec.study.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.LogUtils
import com.meltetec.study.R
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.HrCircleProgress

class ProgressDialog : DialogFragment() {
    private var rootView: View? = null
    private var progressView: HrCircleProgress? = null
    private var successIcon: ImageView? = null
    private var statusText: TextView? = null
    private var container: LinearLayout? = null

    private fun initViews() {
        dialog?.setCanceledOnTouchOutside(false)
        progressView = rootView?.findViewById(R.id.progress)
        successIcon = rootView?.findViewById(R.id.iv_success)
        statusText = rootView?.findViewById(R.id.tv_tips)
        container = rootView?.findViewById(R.id.container)
        // Returning true for the back key consumes it, so neither the back key nor a touch outside
        // closes the dialog; only the dismiss calls below do.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK })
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
        rootView = inflater.inflate(R.layout.dialog_progress,container,false)
        initViews()
        return rootView
    }

    override fun onStart() {
        val params = dialog?.window?.attributes
        // Window width is 80% of the screen, e.g. 1080 px gives 864; it is set before
        // super.onStart so it is in place when the dialog is shown.
        params?.width = (DisplayUtils.getScreenWidth(context)*0.8).toInt()
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        super.onStart()
    }

    /**
     * 关闭dialog
     */
    fun progressDismiss(){
        // Dismisses one second later and rechecks isShowing at that time, so a dialog already
        // closed in between is not dismissed again; with no container view nothing is scheduled.
        container?.postDelayed(object : Runnable {
            override fun run() {
                if(dialog?.isShowing == true){
                    dismiss()
                }
            }
        },1000)
    }

    /**
     * 释放失败的操作
     */
    fun releaseFail(){
        if(dialog?.isShowing == true){
            dismiss()
        }
    }

    /**
     * 加载图片和进度的显示转为完成
     */
    fun releaseSuccess(){
        if(dialog?.isShowing == true){
            // Fills the ring to 100 before hiding it and shows the success icon and text in its
            // place; the dialog stays open until a dismiss method is called.
            progressView?.setProgress(100)
            progressView?.gone()
            successIcon?.visible()
            statusText?.text = "发布成功"
        }
    }

    /**
     * 设置进度
     */
    fun setProgress(progress:Int){
        // The value reaches the view only while the dialog is showing, but every call is logged.
        if(progressView != null){
            if(dialog?.isShowing == true){
                progressView?.setProgress(progress)
            }
        }
        LogUtils.d("progressDialog setProgress: $progress")
    }

    companion object {
        fun newInstance(): ProgressDialog {
            val args = Bundle()
            val fragment = ProgressDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
