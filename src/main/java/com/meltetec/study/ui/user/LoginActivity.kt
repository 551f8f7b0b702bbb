package com.meltetec.study.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.meltetec.study.wxapi.WeChatApiHelper
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The login hub: every "log in first" path starts it, and it opens the login screen that the
 * type asks for, then closes. Types: 1 SMS code (also the way to register), 2 password,
 * 4 QQ, 5 WeChat; -1 (or any other) the default screen: WeChat when WeChat is installed,
 * otherwise the SMS code screen. It shows nothing itself (Theme.NoDisplay in the manifest).
 */
class LoginActivity : Activity() {

    companion object {
        private const val EXTRA_TYPE = "login_type"

        @JvmField
        val launcher: Companion = this

        @JvmStatic
        @JvmOverloads
        fun startActivity(context: Context?, type: Int = -1) {
            context ?: return
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (intent.getIntExtra(EXTRA_TYPE, -1)) {
            1 -> VCodeLoginActivity.startActivity(this)
            2 -> PasswordLoginActivity.startActivity(this)
            4 -> QQLoginActivity.startActivity(this)
            5 -> startActivity(Intent(this, WXLoginActivity::class.java))
            else -> {
                val wxApi = WXAPIFactory.createWXAPI(this, WeChatApiHelper.getWXAppId(), false)
                if (wxApi.isWXAppInstalled) {
                    startActivity(Intent(this, WXLoginActivity::class.java))
                } else {
                    VCodeLoginActivity.startActivity(this)
                }
            }
        }
        finish()
    }
}
