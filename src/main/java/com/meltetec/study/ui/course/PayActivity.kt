/*
 * Defines a payment screen that only inflates its layout, since its setup hooks are empty.
 * launchActivity starts it from any Context with a plain explicit Intent.
 */
package com.meltetec.study.ui.course

import android.content.Context
import android.content.Intent
import com.meltetec.study.R
import com.meltetec.study.base.BaseNewActivity

class PayActivity : BaseNewActivity() {

    override fun getViewRes(): Int = R.layout.activity_pay

    override fun initViewBefore() {

    }

    override fun initView() {

    }

    override fun initData() {

    }

    companion object {
        fun launchActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, PayActivity::class.java))
        }
    }
}
