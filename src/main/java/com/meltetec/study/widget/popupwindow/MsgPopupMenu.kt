/*
 * Builds a focusable popup for the message list with three rows: settings, group sending and a
 * read action. initView runs in the constructor to inflate the layout and wire the taps. The first
 * two rows start activities from mContext, while the read row calls a ReadClickListener that the
 * caller supplies. No row handler closes the popup.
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
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.ui.chat.GroupSendActivity
import com.meltetec.study.ui.setting.SettingActivity
import com.meltetec.study.util.clickWithTrigger

/**
 * 消息列表 菜单  MsgPopupMenu
 */
class MsgPopupMenu(var mContext: Context):PopupWindow() {
    init {
        initView()
    }
    private fun initView() {
        val inflater= LayoutInflater.from(mContext)
        val view=inflater.inflate(R.layout.popupwindow_msg_layout,null)

        width= ViewGroup.LayoutParams.WRAP_CONTENT
        height= ViewGroup.LayoutParams.WRAP_CONTENT

        var colorDrawable:ColorDrawable?=null
        mContext.let {
            colorDrawable=ColorDrawable(ContextCompat.getColor(it, android.R.color.transparent))
        }
        setBackgroundDrawable(colorDrawable)
        isOutsideTouchable=true

        isFocusable=true
        contentView=view

        val setting=view.findViewById<LinearLayout>(R.id.setting_layout)
        val point=view.findViewById<LinearLayout>(R.id.point_layout)
        val read=view.findViewById<LinearLayout>(R.id.read_layout)

        setting.clickWithTrigger {
            // Settings opens only for a logged-in user; otherwise the tap does nothing.
            if (UserInfo.isLogin(mContext)){
                SettingActivity.launchActivity(mContext)
            }
        }

        point.clickWithTrigger {
            GroupSendActivity.startActivity(mContext)
        }

        // Reads the listener when tapped, so a listener set after construction is used, and a tap
        // with no listener set is ignored.
        read.clickWithTrigger { readClickListener?.readClick() }
    }

    /**
     * Declared after the init block, so this null initializer runs after initView; an assignment
     * made inside initView would be overwritten, while the lambda above works because it reads the
     * field later.
     */
    private var readClickListener: ReadClickListener? =null

    fun setReadClickListener(listener: ReadClickListener) {
        readClickListener = listener
    }

    interface ReadClickListener{
        fun readClick()
    }
}
