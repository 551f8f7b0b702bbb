/*
 * Shows the help page for a code that did not arrive. When the caller passes canUnbind as true, it
 * also shows the bind-phone text, and clicking titleText then opens UnBindAccountVerifyActivity
 * and closes this page.
 */
package com.meltetec.study.ui.setting.account

import android.content.Context
import android.content.Intent
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.TitleLayoutBinding
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.visible

class NotReceivedCodeActivity :
    BaseBindingActivity<TitleLayoutBinding>(TitleLayoutBinding::inflate) {
    companion object Launcher {
        fun startActivity(context: Context, canUnbind: Boolean) {
            val intent = Intent(context, NotReceivedCodeActivity::class.java).apply {
                // Read back in initView with a default of false, so a missing extra hides the
                // unbind option.
                putExtra("key", canUnbind)
            }
            context.startActivity(intent)
        }
    }

    private fun requestUnBind() {
        binding.tvBindPhoneTitle.visible()
        binding.tvBindPhoneContent.visible()
        // The click action is attached only here, so titleText gets no handler from this class
        // unless canUnbind is true.
        binding.titleText.clickWithTrigger {
            UnBindAccountVerifyActivity.startActivity(this@NotReceivedCodeActivity)
            finish()
        }
    }

    override fun initView() {
        super.initView()
        binding.titleBar.setTitle(getString(R.string.no_receive_code))
        val canUnbind = intent.getBooleanExtra("key", false)
        if (canUnbind) {
            requestUnBind()
        }
    }
}
