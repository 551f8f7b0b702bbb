/*
 * Shows a completion screen after a group send, picking the tip text and title from the type
 * passed at launch. Its only action is the complete button, which finishes the activity.
 * GroupSendTextActivity opens it with type 1 after finishing itself.
 */
package com.meltetec.study.ui.chat

import android.content.Context
import android.content.Intent
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ActivityMassSuccessBinding
import com.meltetec.study.util.clickWithTrigger

/**
 *  描述 群发发送成功
 *
 */
class SendSuccessActivity :
    BaseBindingActivity<ActivityMassSuccessBinding>(ActivityMassSuccessBinding::inflate) {
    companion object Launcher {
        /**
         * 启动 Activity
         * @param context Context
         * @param type 发送的消息类型 1=文字
         */
        fun startActivity(context: Context, type: Int) {
            val intent = Intent(context, SendSuccessActivity::class.java)
            intent.putExtra("mass_type_key", type)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        // A missing extra defaults to 1, the text variant.
        val type = intent.getIntExtra("mass_type_key", 1)
        // Types 1 and 2 share the same tip and differ only in title; every other value, such as 3
        // or 0, gets the live tip and title.
        when (type) {
            1 -> {
                binding.tvTips.text = resources.getString(R.string.mass_success_tips)
                binding.titleBar.setTitle(getString(R.string.mass_send_text_title))
            }
            2 -> {
                binding.tvTips.text = resources.getString(R.string.mass_success_tips)
                binding.titleBar.setTitle(getString(R.string.mass_success_course_title))
            }
            else -> {
                binding.tvTips.text = resources.getString(R.string.mass_success_live_tips)
                binding.titleBar.setTitle(getString(R.string.mass_success_live_title))
            }
        }
        // Finishing returns to whatever activity lies below, since the editor that opened this
        // screen has already finished.
        binding.tvComplete.clickWithTrigger {
            finish()
        }
    }


}
