/*
 * Shows a screen of three protocol entries under a title bar titled with the screen's name.
 * initView sends section1 to the privacy policy screen, section2 to the rollback protocol screen,
 * and section3 to the agreement page in the in-app browser.
 */
package com.meltetec.study.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.lorsavan.support.db.config.ConfigUtil
import com.meltetec.study.api.ApiClient
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ThreeSectionBinding
import com.meltetec.study.binding.TitleBarOnlyBinding
import com.meltetec.study.ui.PrivacyPolicyActivity

/**
 * 协议
 *
 */
class ProtocolActivity : BaseBindingActivity<ThreeSectionBinding>(ThreeSectionBinding::inflate) {

    companion object {
        fun launchActivity(context: Context?) {
            // With a null context the safe call skips startActivity.
            context?.startActivity(Intent(context, ProtocolActivity::class.java))
        }
    }

    private fun openPrivacyPolicy(view: View) {
        PrivacyPolicyActivity.start(this)
    }

    private fun openAgreement(view: View) {
        // The agreement URL comes from the "conf_agreement" config value when it is non-empty.
        // TextUtils.isEmpty also treats null as empty, so null or "" falls back to the URL built
        // by ApiClient.
        BrowserActivity.startBrowser(
            if (!TextUtils.isEmpty(ConfigUtil.getConfigValue("conf_agreement"))) {
                ConfigUtil.getConfigValue("conf_agreement")
            } else {
                ApiClient.getInstance().requestUrl("app", "agreement")
            },
            this
        )
    }

    private fun openRollBackProtocol(view: View) {
        RollBackProtocolActivity.launchActivity(this)
    }

    override fun initView() {
        super.initView()
        // The title bar is bound from the same root view, so its views live inside the
        // three-section layout.
        TitleBarOnlyBinding.bind(binding.root).run {
            titleBar.setTitle("协议")
            binding.section1.setOnClickListener { openPrivacyPolicy(it) }
            binding.section3.setOnClickListener { openAgreement(it) }
            binding.section2.setOnClickListener { openRollBackProtocol(it) }
        }
    }
}
