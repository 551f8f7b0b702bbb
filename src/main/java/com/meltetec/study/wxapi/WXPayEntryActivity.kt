/*
 * Receives WeChat payment results. onCreate or onNewIntent hands the intent to an IWXAPI, which
 * calls onResp. onResp maps the error code and response type to a WXPayEvent code, and for any
 * failure other than a user cancel it toasts the error details. It then posts that event and the
 * raw response on EventBus, and finishes; onReq ignores requests.
 */
package com.meltetec.study.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.entity.msgevent.WXPayEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private var wxApi: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the two-argument factory, without the signature-check flag that WXEntryActivity
        // passes.
        wxApi = WXAPIFactory.createWXAPI(this, WeChatApiHelper.getWXAppId())
        wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        val code = resp?.errCode
        // An OK result that is not a pay response gets the same code as a failure. A null resp
        // lands in else, and its toast shows null for the code and text.
        val event = when (code) {
            BaseResp.ErrCode.ERR_OK -> {
                when (resp?.type) {
                    //支付成功
                    ConstantsAPI.COMMAND_PAY_BY_WX -> {
                        WXPayEvent(1056769)
                    }
                    else -> WXPayEvent(1056771)
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                WXPayEvent(1056770)
            }
            else -> {
                ToastHelper.showText(
                    StringBuilder().append("支付失败").append("errCode: ").append(resp?.errCode)
                        .append(" ,errStr: ").append(resp?.errStr).toString()
                )
                WXPayEvent(1056771)
            }
        }
        // Both posts go out before finish, with the typed event first.
        EventBusHelper.sendEvent(event)
        // the order pay page (PayOnlineTwoActivity) reads the response itself
        resp?.let { EventBusHelper.sendEvent(it) }
        this.finish()
    }
}
