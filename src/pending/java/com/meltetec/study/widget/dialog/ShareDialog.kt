/*
 * A bottom sheet fragment inflates the share layout and keeps it in mView, then wires its options
 * once the activity is created. Each option passes a fixed index to the listener set through
 * setShareListener and closes the sheet. The listener is nullable, so until it is set a tap only
 * closes the sheet. The click wiring depends on onCreateView having run first, because it looks
 * the options up in the stored view.
 */
package com.meltetec.study.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltetec.study.R
import com.meltetec.study.util.ShareHelper

class ShareDialog : BottomSheetDialogFragment() {

    /**
     * Reached only through safe calls, so a null listener just means no callback.
     */
    private var shareListener : ShareHelper.ShareListener? = null
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mView: View

    // Each share target reports its index (0..6) to the listener, then the dialog closes.
    private fun setupClickListeners() {
        // The close option dismisses without notifying the listener.
        mView.findViewById<TextView>(R.id.tv_close).setOnClickListener( View.OnClickListener {
            dismiss()
        })

        mView.findViewById<TextView>(R.id.tv_share_wei_xin).setOnClickListener( View.OnClickListener {
            shareListener?.onClick(0)
            dismiss()
        })
        mView.findViewById<TextView>(R.id.tv_share_wei_xin_friends).setOnClickListener( View.OnClickListener {
            shareListener?.onClick(1)
            dismiss()
        })
        mView.findViewById<TextView>(R.id.tv_share_qq).setOnClickListener( View.OnClickListener {
            shareListener?.onClick(2)
            dismiss()
        })
        mView.findViewById<TextView>(R.id.tv_share_zone).setOnClickListener( View.OnClickListener {
            shareListener?.onClick(3)
            dismiss()
        })
        mView.findViewById<TextView>(R.id.tv_share_weibo).setOnClickListener( View.OnClickListener {
            shareListener?.onClick(4)
            dismiss()
        })

        mView.findViewById<TextView>(R.id.tv_share_msg).setOnClickListener( View.OnClickListener {
            shareListener?.onClick(5)
            dismiss()
        })
        mView.findViewById<TextView>(R.id.tv_share_copy).setOnClickListener( View.OnClickListener {
            shareListener?.onClick(6)
            dismiss()
        })
    }

    /**
     * Runs after onCreateView, so mView is initialized when the listeners are attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupClickListeners()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The return inside also exits onCreateDialog, so the superclass dialog is built only when
        // context is null.
        context?.also {
            return BottomSheetDialog(it)
        }


        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment adds the returned view itself.
        mView =  inflater.inflate(R.layout.item_share, container, false)
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    /**
     * Replaces any earlier listener, so only the last one set receives the indices.
     */
    fun setShareListener(listener : ShareHelper.ShareListener) {
        this.shareListener = listener
    }
}
