/*
 * Lets the user pick one of three backend environments from a radio group, stores the choice as an
 * integer code in PrefsStore, and pushes the matching API, web, static and websocket addresses
 * into ApiUrls. initView first restores the saved code into the radio buttons, then attaches the
 * change listener, then applies the code once. After that, every check change saves the new code
 * before calling applyEnvironment, so applyEnvironment always reads the value that was just
 * stored.
 */
package com.meltetec.study.ui

import android.content.Context
import android.content.Intent
import android.widget.RadioGroup
import com.meltetec.study.api.ApiUrls
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.RadioTabsBinding
import com.meltetec.study.binding.TitleBarOnlyBinding
import com.meltetec.study.util.PrefsStore

class EnvironmentSettingActivity :
    BaseBindingActivity<RadioTabsBinding>(RadioTabsBinding::inflate) {

    companion object EnvironmentSettingLauncher {
        /**
         * A null context is ignored and nothing is launched.
         */
        fun launchActivity(context: Context?) {
            context?.run {
                startActivity(Intent(context, EnvironmentSettingActivity::class.java))
            }
        }
    }

    override fun initView() {
        super.initView()

        TitleBarOnlyBinding.bind(binding.root).titleBar.setTitle("环境设置")

        val savedEnvironment = PrefsStore.appEnvironment
        // Codes map to buttons out of order: 1 is the first button, 2 the second and 0 the third.
        // Any other stored value leaves every button unchecked. This runs before the listener is
        // attached, so restoring the check does not save anything.
        when (savedEnvironment) {
            1 -> {
                binding.firstRadio.isChecked = true
            }
            2 -> {
                binding.secondRadio.isChecked = true
            }
            0 -> {
                binding.thirdRadio.isChecked = true
            }
        }

        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            onEnvironmentChecked(group, checkedId)
        }

        // Applies once without user input, so ApiUrls matches the stored code as soon as the
        // screen opens.
        applyEnvironment()
    }

    /**
     * Uses the inverse of the mapping in initView. An unrecognised id saves nothing, but the
     * current stored code is still re-applied.
     */
    private fun onEnvironmentChecked(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            com.meltetec.study.R.id.first_radio -> {
                PrefsStore.saveAppEnvironment(
                    1
                )
            }
            com.meltetec.study.R.id.second_radio -> {
                PrefsStore.saveAppEnvironment(
                    2
                )
            }
            com.meltetec.study.R.id.third_radio -> {
                PrefsStore.saveAppEnvironment(
                    0
                )
            }
        }

        applyEnvironment()
    }

    /**
     * 按保存的环境切换接口地址
     */
    private fun applyEnvironment() {
        val environment = PrefsStore.appEnvironment
        // status receives the raw code, even when that code falls into the else branch below.
        ApiUrls.status = environment

        val apiUrl: String
        val webUrl: String
        val staticUrl: String
        // The websocket value is a bare host name, with no scheme and no trailing slash, unlike
        // the three URLs.
        val wsHost: String

        // else covers code 1 and any unexpected code. For example, a stored 5 gets the same hosts
        // as 1, while status becomes 5.
        when (environment) {
            2 -> {
                apiUrl = "https://mdevapi.learning.example/"
                webUrl = "https://mdevwww.learning.example/"
                staticUrl = "https://mdevstatic.learning.example/"
                wsHost = "mdevwebsocket.learning.example"
            }
            0 -> {
                apiUrl = "https://api.learning.example/"
                webUrl = "https://www.learning.example/"
                staticUrl = "https://static.learning.example/"
                wsHost = "websocket.learning.example"
            }
            else -> {
                apiUrl = "https://hwpreapi.learning.example/"
                webUrl = "https://hwprewww.learning.example/"
                staticUrl = "https://hwprestatic.learning.example/"
                wsHost = "hwprewebsocket.learning.example"
            }
        }

        ApiUrls.apiBaseUrl = apiUrl
        ApiUrls.webBaseUrl = webUrl
        ApiUrls.staticBaseUrl = staticUrl
        ApiUrls.websocketHost = wsHost

        // Shows the four resolved values, one per line, so the active environment can be checked
        // on screen.
        binding.label.text =
            "当前环境:\n" +
            " $apiUrl \n" +
            " $webUrl \n" +
            " $staticUrl \n" +
            " $wsHost"
    }
}
