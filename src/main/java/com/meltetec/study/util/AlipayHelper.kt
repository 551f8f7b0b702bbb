/*
 * Runs an Alipay payment away from the main thread and reports the outcome through PayCallback.
 * payForAlipay starts a new thread for the blocking payV2 call and wraps its result in PayResult.
 * It then posts dispatchPayResult to the activity's UI thread.
 */
package com.meltetec.study.util

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.meltetec.study.entity.PayResult

object AlipayHelper {
    interface PayCallback {
        fun paySucceed(payResult: PayResult)
        fun payUnknown(payResult: PayResult)
        fun payFail(payResult: PayResult)
    }

    private fun runPayTask(activity: Activity?, payInfo: String?, listener: PayCallback?) {
        val aliPay = PayTask(activity)
        val payResult = PayResult(aliPay.payV2(payInfo, true))

        // With a null activity the result is dropped, and no callback runs.
        activity?.runOnUiThread {
            dispatchPayResult(payResult, listener)
        }
    }

    private fun dispatchPayResult(payResult: PayResult, listener: PayCallback?) {
        // Only "9000" reaches paySucceed, and "8000" and "6004" reach payUnknown; every other
        // status reaches payFail.
        when (payResult.resultStatus) {
            "9000" -> listener?.paySucceed(payResult)
            "8000", "6004" -> listener?.payUnknown(payResult)
            else -> listener?.payFail(payResult)
        }
    }

    fun payForAlipay(activity: Activity?, payInfo: String?, listener: PayCallback?) {
        val task = { runPayTask(activity, payInfo, listener) }
        Thread(task).start()
    }
}
