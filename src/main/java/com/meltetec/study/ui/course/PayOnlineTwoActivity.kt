/*
 * Runs a checkout screen: it loads the order and its payment options from the server, shows them
 * in a list, sends a pay request with the chosen option, and hands the reply to Alipay or to the
 * WeChat SDK. Results come back through the Alipay callback, a WeChat BaseResp event on the event
 * bus, or onResume, and each of these can start a polling round that asks the server for the trade
 * status every five seconds. The flags paid, orderCreated, awaitingResult and waitDialogShown are
 * shared by these paths and decide whether polling runs and what leaving the screen does.
 */
package com.meltetec.study.ui.course

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.TextFormatter
import com.google.gson.JsonParser
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient
import com.meltetec.study.api.ResultCallback
import com.meltetec.study.base.BaseNoInitDataActivity
import com.meltetec.study.entity.Order
import com.meltetec.study.entity.PayDetailBean
import com.meltetec.study.entity.PayQuery
import com.meltetec.study.entity.PayResult
import com.meltetec.study.entity.Result
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.msgevent.PaySuccEvent
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.course.adapter.PayOnlineAdapter
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.DialogUtil
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.wxapi.WeChatApiHelper
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.Subscribe

class PayOnlineTwoActivity : BaseNoInitDataActivity() {
    /**
     * Two ways to open the screen: one passes buyer details and a goods id, the other passes only
     * an order id; extras that are not set are read back by the lazy fields below as empty strings
     * or -1.
     */
    companion object Launcher {
        fun start(context: Context, cityId: String, name: String, goodsId: Long, tel: String, remark: String) {
            val intent = Intent(context, PayOnlineTwoActivity::class.java)
                    .apply {
                        putExtra("cityId", cityId)
                        putExtra("name", name)
                        putExtra("goodsId", goodsId)
                        putExtra("tel", tel)
                        putExtra("remark", remark)
                    }
            context.startActivity(intent)
        }

        fun start(context: Context, orderId: String) {
            val intent = Intent(context, PayOnlineTwoActivity::class.java)
                    .apply { putExtra("orderId", orderId) }
            context.startActivity(intent)
        }
    }

    private val recyclerPlayType by lazy { findViewById<RecyclerView>(R.id.recyclerPlayType) }
    private val payOnlineAdapter by lazy { PayOnlineAdapter(null) }
    /**
     * Inflated against the list's parent so its layout params apply, but not attached there;
     * initRecycler adds it as the adapter header.
     */
    private val headerView by lazy {
        LayoutInflater.from(this).inflate(R.layout.header_pay_online_product, recyclerPlayType.parent as ViewGroup, false)
    }
    private val tvGoodsName by lazy { headerView.findViewById<TextView>(R.id.tvGoodsName) }
    private val tvGoodsNum by lazy { headerView.findViewById<TextView>(R.id.tvGoodsNum) }
    private val tvGoodsMoney by lazy { headerView.findViewById<TextView>(R.id.tvGoodsMoney) }
    private val tvMaodou by lazy { headerView.findViewById<TextView>(R.id.tvMaodou) }
    /**
     * Shown only by the first query of a polling round and hidden by queryReset.
     */
    private val payWaitResultDialog by lazy {
        DialogUtil.createLoadingDialog(activity, "正在获取支付结果..")
    }
    private val cityIdValue by lazy {
        intent.getStringExtra("cityId") ?: ""
    }
    private val nameValue by lazy {
        intent.getStringExtra("name") ?: ""
    }
    private val telValue by lazy {
        intent.getStringExtra("tel") ?: ""
    }
    private val remarkValue by lazy {
        intent.getStringExtra("remark") ?: ""
    }
    private val orderIdValue by lazy {
        intent.getStringExtra("orderId") ?: ""
    }
    /**
     * Stays -1 when the screen was opened with only an order id.
     */
    private val goodsIdValue by lazy {
        intent.getLongExtra("goodsId", -1)
    }
    private val mLoadingDialog by lazy {
        DialogUtil.createLoadingDialog(this@PayOnlineTwoActivity, "加载中。。。")
                .apply { setCancelable(false) }
    }
    private var orderDetail: Order.OrderDetail? = null
    private var payDetail: PayDetailBean? = null
    /**
     * Set by payOk; once true, confirmExit closes the screen without asking.
     */
    private var paid = false
    /**
     * Set once startPay2 gets a reply that passes checkResult; only then does leaving ask for
     * confirmation.
     */
    private var orderCreated = false
    /**
     * True while a pay result is expected from outside the app; onResume polls the server when it
     * is set and no wait dialog is up.
     */
    private var awaitingResult = false
    /**
     * Number of polls made in the current round; queryReset sets it back to 0.
     */
    private var queryCount = 0
    private val maxQueryCount = 3
    private var waitDialogShown = false
    private val typeAlipay = 1
    private val typeWeixin = 2
    private val typeMaodou = 3
    /**
     * payType follows the list selection, while selectedPayType holds the type in effect when the
     * pay request was sent, so a later tap in the list does not change which status query onResume
     * makes or which branch handles the reply.
     */
    private var selectedPayType = typeAlipay
    private var payType = typeAlipay
    /**
     * Fee of the selected option, compared with the amount in Alipay's success result.
     */
    private var totalFee = 0.0
    /**
     * Trade number from the pay reply; every status query uses it.
     */
    private var outTradeNo = ""

    override fun getViewRes(): Int = R.layout.activity_pay_online

    override fun initView() {
        titleBar.setTitle("在线支付")
        titleBar.setLeftButton { confirmExit() }
        // WeChat is checked for being installed before any request is sent, so no pay request goes
        // out when it is missing.
        findViewById<Button>(R.id.btnCommit).setOnClickListener {
            if (payType == typeWeixin) {
                if (!DialogUtil.isAppAvilible(activity, DialogUtil.WECHAT_PACKAGE)) {
                    showToast("请先安装微信")
                    return@setOnClickListener
                }
            }
            startPay2()
        }
        // Dismissed in loadPayDetail's callback.
        mLoadingDialog.show()
        initRecycler()
        loadPayDetail()
    }

    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * Receives the WeChat pay response from the event bus. A success only starts polling, because
     * the payment is confirmed by the server query and not by this response. A cancel shows a
     * toast after 150 ms, and other error codes are ignored.
     */
    @Subscribe
    fun onEvent(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                awaitingResult = true
                queryOrderPayResult(typeWeixin)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                handler.postDelayed({
                    showToast("支付取消")
                }, 150)
            }
            BaseResp.ErrCode.ERR_COMM -> {
                showToast("支付失败")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On return from the pay app, polling resumes if a result is still awaited and no round is
        // already showing its dialog.
        if (awaitingResult && !waitDialogShown) {
            queryOrderPayResult(selectedPayType)
        }
    }

    /**
     * Marks the order paid, posts PaySuccEvent with the product id (empty if there is no order
     * detail), opens the success page and closes the screen.
     */
    fun payOk() {
        showToast("支付成功！")
        paid = true
        EventBusHelper.sendEvent(PaySuccEvent(orderDetail?.productid ?: ""))
        BrowserActivity.startBrowser(payDetail?.successurl, activity)
        finish()
    }

    /**
     * Polls the server for the trade status. Code 100 means paid, 99 means failed, and any other
     * code or a non-zero resultCode retries after 5000 ms. The count check runs first, so calls
     * with queryCount 0 to 3 query the server and the call at 4 only resets. That gives at most
     * four queries, and the round ends silently about 20 s after the first one.
     */
    fun queryOrderPayResult(payMethod: Int) {
        if (queryCount > maxQueryCount) {
            queryReset()
            return
        }
        // Only the first call of a round shows the wait dialog and sets waitDialogShown, which
        // stops onResume from starting a second round.
        if (queryCount == 0) {
            waitDialogShown = true
            payWaitResultDialog.show()
        }
        ApiClient.getInstance().queryOrderPayResult("", outTradeNo, payMethod, object : ResultCallback() {
            override fun onSuccess(result: Result<*>) {
                if (result.resultCode == "0") {
                    val query = JsonUtils.parseObject(result.data, PayQuery::class.java)
                    when (query.code) {
                        99 -> {
                            queryReset()
                            showToast("支付失败！")
                            return
                        }
                        100 -> {
                            awaitingResult = true
                            queryReset()
                            payOk()
                            return
                        }
                        else -> {
                            queryCount += 1
                            // Retries are posted on the window's decor view, so they run on the
                            // main thread.
                            window.decorView.postDelayed({
                                queryOrderPayResult(payMethod)
                            }, 5000)
                        }
                    }
                } else {
                    queryCount += 1
                    window.decorView.postDelayed({
                        queryOrderPayResult(payMethod)
                    }, 5000)
                }
            }
        })
    }

    /**
     * Ends a polling round: it clears the flags and the count so a later onResume or pay response
     * can start a new round, and it hides the wait dialog.
     */
    fun queryReset() {
        awaitingResult = false
        waitDialogShown = false
        queryCount = 0
        payWaitResultDialog.dismiss()
    }

    private fun showOrderInfo() {
        tvGoodsName.text = orderDetail?.orderSubject
        tvGoodsNum.text = "X" + orderDetail?.count
    }

    /**
     * Sends the pay request with the intent values and the current payType, then branches on
     * selectedPayType. For Alipay, the rtn string is passed to AliPayHelper only when it contains
     * both expected ids. For WeChat, the reply data is turned into a PayReq. For the third type, a
     * true isResult counts as paid.
     */
    private fun startPay2() {
        selectedPayType = payType
        mLoadingDialog.show()
        ApiClient.getInstance().startPay(goodsIdValue, nameValue, telValue, cityIdValue, remarkValue, orderIdValue, payType, object : ResultCallback() {
            override fun onSuccess(result: Result<*>) {
                mLoadingDialog.dismiss()
                if (checkResult(result)) {
                    orderCreated = true
                    val json = JsonParser().parse(result.data).asJsonObject
                    outTradeNo = json["WIDout_trade_no"].asString
                    if (selectedPayType == typeAlipay) {
                        val jo = json["rtn"]?.asString
                        jo?.let { o ->
                            // only pay orders issued for this app's Alipay account
                            if (o.contains("YOUR_ALIPAY_APP_ID") && o.contains("YOUR_ALIPAY_SELLER_ID")) {
                                // Cleared before handing off so onResume does not poll while the
                                // pay app is in front; the Alipay failure callback sets it again
                                // for undecided statuses.
                                awaitingResult = false
                                AliPayHelper.payForAli(activity, o, object : AliPayHelper.PayCallback {
                                    override fun payFail(payResult: PayResult) {
                                        when (payResult.resultStatus) {
                                            "8000", "6004" -> {
                                                awaitingResult = true
                                                queryOrderPayResult(typeAlipay)
                                            }
                                            else -> {
                                                showToast("支付失败！")
                                            }
                                        }
                                    }

                                    override fun paySucc(payResult: PayResult) {
                                        val result = payResult.result

                                        // Success is accepted only when the trade number, the
                                        // amount and both ids in the result match this order;
                                        // otherwise nothing happens and the screen stays open.
                                        if (result.response.outTradeNo == outTradeNo
                                                && result.response.totalAmount == totalFee
                                                && result.response.appId == "YOUR_ALIPAY_APP_ID"
                                                && result.response.sellerId == "YOUR_ALIPAY_SELLER_ID") {
                                            payOk()
                                        }
                                    }
                                })
                            }
                        }
                    } else if (selectedPayType == typeWeixin) {
                        //微信
                        val api = WXAPIFactory.createWXAPI(activity, WeChatApiHelper.getWXAppId())
                        val wxReq = buildWxPayReq(result.data)
                        if (wxReq == null) {
                            showToast("支付识别，请重试")
                        } else {
                            // Cleared so onResume does not poll before the WeChat response
                            // arrives; ERR_OK in onEvent sets it again.
                            awaitingResult = false
                            api.sendReq(wxReq)
                        }
                    } else if (result.isResult){
                        //猫豆
                        payOk()
                    }else{
                        showToast(result.errorMsg +"")
                    }
                }
            }
        })
    }

    /**
     * Copies the seven fields WeChat needs from the reply JSON into a PayReq. A missing field
     * makes asString throw inside the try, and the exception is caught and turned into a null
     * return.
     */
    private fun buildWxPayReq(data: String): PayReq? {
        try {
            val responseBody = PayReq()
            val json = JsonParser().parse(data).asJsonObject
            responseBody.appId = json["appid"].asString
            responseBody.nonceStr = json["noncestr"].asString
            responseBody.packageValue = json["package"].asString
            responseBody.partnerId = json["partnerid"].asString
            responseBody.prepayId = json["prepayid"].asString
            responseBody.sign = json["sign"].asString
            responseBody.timeStamp = json["timestamp"].asString
            return responseBody
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Leaving before payment after an order was created asks for confirmation and shows the expiry
     * days from payDetail. Confirming opens the order list page if the user is logged in, then
     * closes the screen. In every other case the screen just closes.
     */
    private fun confirmExit() {
        if (!paid) {
            if (orderCreated) {
                TipsAlertDialog().apply {
                    setTitle("确定要离开支付页面？")
                    setMessage(Html.fromHtml("下单后<font color='#ffa800'>${payDetail?.order_expire}</font>天未支付订单将自动关闭，请尽快完成支付~"))
                    setPositiveButton(Html.fromHtml("<font color='#42bdfe'>继续支付</font>"), null)
                    setNegativeButton("确定离开") { _ ->
                        if (UserInfo.isLogin(activity)) {
                            BrowserActivity.startBrowser(AppLinkUtil.getMineOrderUrl(), activity)
                        }
                        finish()
                    }
                    show(supportFragmentManager, "tips")
                }
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Fetches the order and its payment options. A zero-pay order is reported as paid at once, and
     * the screen closes without showing options. Otherwise the alipay option is preselected, and
     * its fee is shown and stored in totalFee, which matches payType's initial typeAlipay.
     */
    private fun loadPayDetail() {
        ApiClient.getInstance().getPayDetail(goodsIdValue, nameValue, telValue, cityIdValue, remarkValue,
                orderIdValue, object : ResultCallback() {
            override fun onSuccess(result: Result<*>) {
                mLoadingDialog.dismiss()
                if (checkResult(result)) {
                    val detail = JsonUtils.parseObject(result.data, PayDetailBean::class.java)
                    payDetail = detail
                    orderDetail = detail.order
                    if (detail.isZero_pay()) {
                        showToast("支付成功！")
                        EventBusHelper.sendEvent(PaySuccEvent(orderDetail!!.productid))
                        BrowserActivity.startBrowser(detail.successurl, activity)
                        finish()
                    } else {
                        showOrderInfo()
                        detail.pay_type
                            .filter { item -> item.name == "alipay" }
                            .forEach { item ->
                                item.isSelect = true
                                totalFee = item.WIDtotal_fee
                                tvGoodsMoney.text = "¥ " + TextFormatter.getShowDouble(item.WIDtotal_fee)
                            }
                        payOnlineAdapter.setNewData(detail.pay_type)
                    }
                }
            }
        })
    }

    /**
     * A tap on an item makes it the only selected option, shows its fee and sets payType from its
     * name. Names other than the three listed leave payType unchanged. The tvMaodou label is
     * hidden on each tap and shown again only for maodou.
     */
    private fun initRecycler() {
        recyclerPlayType.layoutManager = LinearLayoutManager(this)
        payOnlineAdapter.bindToRecyclerView(recyclerPlayType)
        payOnlineAdapter.addHeaderView(headerView)
        // Child view clicks only show a toast and do not change the selection.
        payOnlineAdapter.setOnItemChildClickListener { adapter, view, position ->
            showToast("请在网页端进行充值")
        }
        payOnlineAdapter.setOnItemClickListener { adapter, view, position ->
            val data = payOnlineAdapter.data
            for (i in 0 until data.size) {
                if (i == position) {
                    data[i].isSelect = true
                    val item = data[i]
                    tvMaodou.visibility = View.GONE
                    tvGoodsMoney.text = "¥ " + TextFormatter.getShowDouble(item.WIDtotal_fee)
                    totalFee = item.WIDtotal_fee
                    when (item.name) {
                        "alipay" -> payType = typeAlipay
                        "weixin" -> payType = typeWeixin
                        "maodou" -> {
                            payType = typeMaodou
                            tvMaodou.text = "（${item.maodou_num}茅豆）"
                            tvMaodou.visibility = View.VISIBLE
                        }
                    }
                } else {
                    data[i].isSelect = false
                }
            }
            // Redraws the whole list so the old selection mark is cleared along with the new one
            // being set.
            payOnlineAdapter.notifyDataSetChanged()
        }
    }
}
