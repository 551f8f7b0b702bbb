/*
 * Shows a payment result screen whose only behaviour lives in its title bar. The bar has a back
 * arrow that finishes the activity, a fixed title, and a customer-service icon that calls
 * WeChatApiHelper.wxKefu. The views are looked up lazily on first use in setupTitleBar, so the
 * layout from getViewRes must be in place by the time initView runs.
 */
package com.meltetec.study.ui.course

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.meltetec.study.R
import com.meltetec.study.base.BaseNewActivity
import com.meltetec.study.wxapi.WeChatApiHelper

class CoursePayResultActivity : BaseNewActivity() {

    private val leftBtn by lazy { findViewById<ImageView>(R.id.leftIcon) }
    private val titleTv by lazy { findViewById<TextView>(R.id.title) }
    private val rightBtn by lazy { findViewById<ImageView>(R.id.rightIcon) }

    override fun getViewRes(): Int = R.layout.activity_pay_result

    override fun initViewBefore() {

    }

    override fun initView() {
        setupTitleBar()
    }

    override fun initData() {
    }

    private fun setupTitleBar() {
        leftBtn.setImageResource(R.drawable.back_arrow)
        leftBtn.setOnClickListener { finish() }

        titleTv.text = "付款结果"

        // The right icon is made visible explicitly, since the shared title bar may hide it by
        // default.
        rightBtn.visibility = View.VISIBLE
        rightBtn.setImageResource(R.drawable.ic_customer_service)
        rightBtn.setOnClickListener {
            WeChatApiHelper.wxKefu(this)
        }
    }

    companion object {
        fun launchActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, CoursePayResultActivity::class.java))
        }
    }
}
