/*
 * Builds a focusable popup with two rows, and each row opens a group-send screen with the num
 * given at construction. The constructor inflates the layout, sizes the window to its content and
 * gives it a transparent background. The row taps only start activities; neither one closes the
 * popup.
 */
package com.meltetec.study.widget.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.meltetec.study.R
import com.meltetec.study.ui.chat.GroupSendImageActivity
import com.meltetec.study.ui.chat.GroupSendTextActivity
import com.meltetec.study.util.clickWithTrigger

/**
 * 群发菜单 MassPopupMenu
 */
class MassPopupMenu(var mContext: Context, var num: Int) : PopupWindow() {

    init {
        initView()
    }

    private fun initView() {

        val inflater = LayoutInflater.from(mContext)
        // Inflated without a parent, so the window size comes from the WRAP_CONTENT values set
        // below.
        val view = inflater.inflate(R.layout.popupwindow_daily_task_layout, null)

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        var colorDrawable: ColorDrawable? = null
        mContext.let {
            colorDrawable = ColorDrawable(ContextCompat.getColor(it, android.R.color.transparent))
        }
        setBackgroundDrawable(colorDrawable)
        isOutsideTouchable = true

        isFocusable = true
        contentView = view

        val emailLayout = view.findViewById<LinearLayout>(R.id.group_email_layout)
        val imgLayout = view.findViewById<LinearLayout>(R.id.group_img_layout)

        // Text and image sending open different activities but pass the same num.
        emailLayout.clickWithTrigger {
            GroupSendTextActivity.startActivity(mContext, num)
        }

        imgLayout.clickWithTrigger {
            GroupSendImageActivity.startActivity(mContext, num)
        }
    }
}
