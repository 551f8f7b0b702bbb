/*
 * Shows a bottom-sheet dialog where the user tops up a 茅豆 balance, either by tapping one of the
 * preset options in a three-column grid or by typing a whole-number amount that is converted with
 * the configured ratio. The preset selection and the typed text exclude each other. Tapping a
 * preset clears the text, and typing clears the preset, so startPay reads only one of them. A pay
 * tap asks ApiClient2 for an order and hands it to Alipay or WeChat. WeChat's result arrives later
 * through EventBus. Success adds the pending amount to the stored UserInfo, refreshes the balance
 * and posts a PayEvent.
 */
package com.meltetec.study.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.binding.SearchPageBinding3
import com.meltetec.study.entity.PayProtocolEntity
import com.meltetec.study.entity.PayResult
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.live.MaoDouBean
import com.meltetec.study.entity.msgevent.PayEvent
import com.meltetec.study.entity.msgevent.WXPayEvent
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.util.AlipayHelper
import com.meltetec.study.util.DialogUtil
import com.meltetec.study.util.DrawableFactory
import com.meltetec.study.util.MoneyFormatter
import com.meltetec.study.widget.GridSpacingDecoration
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.lorsavan.support.util.DensityUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Callers should call setRechargeMoney before the view is created, because initView reads
 * rechargeMoney once to decide whether to show the shortfall hint.
 */
class MaoDouRechargeBottom : BottomSheetDialogFragment() {
    private lateinit var binding: SearchPageBinding3
    /**
     * Money-to-茅豆 multiplier, which stays 0.0 until loadConfig runs, so a custom amount converts
     * to 0 before the config is loaded.
     */
    private var ratio = 0.0
    /**
     * Index into maodouItems of the chosen preset, or -1 when the typed amount should be used.
     */
    private var selectedPosition = -1
    /**
     * Set from the pay response, and checked in onEvent so a WeChat success only counts once this
     * fragment has created an order.
     */
    private var orderId: String? = null
    /**
     * The setter is renamed on the JVM because the explicit setRechargeMoney(Double) below would
     * otherwise clash with the generated property setter.
     */
    @set:JvmName("assignRechargeMoney")
    var rechargeMoney: Double = 0.0
    private var maodouUrl: String = ""
    /**
     * Amount of the order in flight, added to the stored balance by onRechargeSuccess and then
     * reset to 0.
     */
    private var pendingMaodou: Double = 0.0
    private var loadingDialog: Dialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Collects request subscriptions handed in through getMDisposable, and is cleared in
     * onDestroyView so pending requests are disposed with the view.
     */
    private val disposables by lazy { CompositeDisposable() }

    /**
     * Backing list for gridAdapter, filled either from the cached bean before the adapter is
     * attached or by loadOptions afterwards.
     */
    private val maodouItems = mutableListOf<MaoDouBean.MaoDouItemEntity>()
    private val gridAdapter by lazy { MaoDouGridAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchPageBinding3.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Falls back to the default dialog when no context is attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            context?.let { BottomSheetDialog(requireContext(), R.style.BottomSheetTheme) }
                    ?: super.onCreateDialog(savedInstanceState)

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.findViewById<View>(R.id.design_bottom_sheet)?.apply {
                bottomSheetBehavior = BottomSheetBehavior.from(this)
            }
        }
        // Posted so the peek height is applied after the sheet view has been laid out and its
        // behavior has been looked up above.
        binding.root.post { bottomSheetBehavior?.peekHeight = DensityUtils.getHeightInPx(context).toInt() }
        dialog?.window?.let {
            // 延时设置弹窗动画
            handler.postDelayed({
                dialog?.window?.setWindowAnimations(R.style.BottomDialogAnimation)
            }, 500)
        }
    }

    override fun onStop() {
        super.onStop()
        dialog?.window?.setWindowAnimations(0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView needs the binding from onCreateView, which has already run at this point.
        initView()
    }

    private fun initView() {
        // EventBus throws if the same subscriber registers twice, so this must stay paired with
        // the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        binding.apply {
            // Does nothing until loadConfig has supplied a non-empty URL.
            countText.setOnClickListener {
                if (!TextUtils.isEmpty(maodouUrl)) {
                    BrowserActivity.startBrowser(maodouUrl, context)
                }
            }

            // The pay mode is passed straight to getStartPay, and the channel is chosen later from
            // the response, not from this number.
            footerText.setOnClickListener {
                startPay(2)
            }

            titleText.setOnClickListener {
                startPay(1)
            }

            loadingDialog = DialogUtil.createLoadingDialogWithBackgroud(context, "充值中...")
            moreText.text = MoneyFormatter.getMoneySymbol()

            val hint = "自定义充值金额" + " (整数)"
            // The first 7 characters are the plain label, so only the " (整数)" suffix is drawn at
            // 0.8 size.
            inputEdit.hint = TextFormatter.getRelativeSizeSpan(hint, 7, hint.length, 0.8f)

            // 加载配置信息
            val cachedBean = MApplication.maoDouBean
            // With a cached bean the items and ratio are ready synchronously, and otherwise
            // loadOptions fills them asynchronously and notifies the adapter.
            if (cachedBean != null) {
                maodouItems.addAll(cachedBean.options)
                loadConfig()
            } else {
                loadOptions()
            }

            // 设置列表
            val spacing = DensityUtils.dip2px(context, 10.0f)
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            recyclerView.addItemDecoration(GridSpacingDecoration(3, spacing, false))
            recyclerView.adapter = gridAdapter
            gridAdapter.setNewData(maodouItems)
            // selectedPosition is set before the text is cleared, and the watcher's empty branch
            // does not call resetSelection, so the new selection survives the setText("").
            gridAdapter.setOnItemClickListener { _, _, position ->
                selectedPosition = position
                inputEdit.setText("")
                inputEdit.isCursorVisible = false
                gridAdapter.notifyDataSetChanged()
            }

            // 设置显示数据
            val userInfo = UserInfo.getUserInfo()
            // The hint appears only if rechargeMoney was set above 0 before this point.
            updateBalanceView(userInfo)

            // 初始化输入框监听
            bindAmountWatcher()
            // Returning false lets the EditText still handle the touch normally, and only the
            // cursor visibility is changed here.
            inputEdit.setOnTouchListener { _, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    binding.inputEdit.isCursorVisible = true
                }
                false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // amountWatcher is lazy, so this removes the same instance that bindAmountWatcher added.
        binding.inputEdit.removeTextChangedListener(amountWatcher)
        disposables.clear()
        EventBus.getDefault().unregister(this)
    }

    /**
     * For non-empty text it shows the converted preview and drops any preset selection, and for
     * empty text it hides the preview. For example, with ratio 10, typing "12" shows 120 formatted
     * by moneyFormat followed by " 茅豆".
     */
    private inner class AmountTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s?.length!! > 0) {
                // Both views are shown only when both are currently hidden, and the else branch
                // hides them only when both are visible.
                if (binding.backImage.visibility == View.GONE) {
                    if (binding.cancelText.visibility == View.GONE) {
                        binding.backImage.visibility = View.VISIBLE
                        binding.cancelText.visibility = View.VISIBLE
                    }
                }

                val money = s.toString().toDouble()
                val maodou = MoneyFormatter.multiply(money.toString(), ratio.toString())
                binding.cancelText.text = MoneyFormatter.moneyFormat(maodou) + " 茅豆"

                // Typing takes over from a preset, so startPay falls back to the typed amount.
                resetSelection()
            } else {
                if (binding.backImage.visibility == View.VISIBLE) {
                    if (binding.cancelText.visibility == View.VISIBLE) {
                        binding.backImage.visibility = View.GONE
                        binding.cancelText.visibility = View.GONE
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    private val amountWatcher by lazy { AmountTextWatcher() }

    private fun bindAmountWatcher() {
        binding.inputEdit.addTextChangedListener(amountWatcher)
    }

    /**
     * Returns early when nothing is selected, which avoids rebinding the whole grid on every
     * keystroke.
     */
    private fun resetSelection() {
        if (selectedPosition == -1) return
        selectedPosition = -1
        gridAdapter.notifyDataSetChanged()
    }

    /**
     * 列表适配器
     */
    inner class MaoDouGridAdapter : BaseQuickAdapter<MaoDouBean.MaoDouItemEntity, BaseViewHolder>(
            R.layout.adapter_maodou_recharge_item) {
        /**
         * The highlight is decided per bind by comparing the row position with selectedPosition,
         * so every change to the selection needs notifyDataSetChanged to repaint the old and new
         * rows.
         */
        override fun convert(helper: BaseViewHolder, entity: MaoDouBean.MaoDouItemEntity?) {
            if (helper.adapterPosition == selectedPosition) {
                helper.getView<ConstraintLayout>(R.id.rootLayout)
                        .background = DrawableFactory.maoDouPressedDrawable(this@MaoDouRechargeBottom.context)
                helper.setTextColor(R.id.moneyText, ContextCompat.getColor(mContext, R.color.white))
                helper.setTextColor(R.id.countText, ContextCompat.getColor(mContext, R.color.payLightRed))
            } else {
                helper.getView<ConstraintLayout>(R.id.rootLayout)
                        .background = DrawableFactory.maoDouNormalDrawable(this@MaoDouRechargeBottom.context)
                helper.setTextColor(R.id.moneyText, ContextCompat.getColor(mContext, R.color.textBlack))
                helper.setTextColor(R.id.countText, ContextCompat.getColor(mContext, R.color.textLightGray))
            }

            helper.setText(R.id.moneyText, MoneyFormatter.getMoneySymbol() + " " + MoneyFormatter.moneyFormat(entity!!.money))
            helper.setText(R.id.countText, MoneyFormatter.moneyFormat(entity.maodou))
        }
    }

    /**
     * Runs on the main thread. The first code goes through onRechargeSuccess only when an orderId
     * exists, and the other two codes just close the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WXPayEvent?) {
        // 微信支付结果回调
        when (event?.type) {
            1056769 -> {
                if (!TextUtils.isEmpty(orderId)) {
                    onRechargeSuccess()
                } else {
                    loadingDialog?.cancel()
                }
            }
            1056771 -> {
                loadingDialog?.cancel()
            }
            1056770 -> {
                loadingDialog?.cancel()
            }
        }
    }

    /**
     * Caches the bean in MApplication, so later openings skip this request. On failure the grid
     * stays empty and ratio stays 0.
     */
    private fun loadOptions() {
        ApiClient2.getRechargeMaoDouOptions(object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                getMDisposable().add(d)
            }

            override fun onSuccess(t: ResultBean<Any>?) {
                if (t?.isResult!!) {
                    val bean = t!!.getData(MaoDouBean::class.java)
                    if (bean != null) {
                        MApplication.maoDouBean = bean
                        // The ratio and URL are loaded first, then the items are appended to the
                        // list the adapter already holds and the grid is redrawn.
                        loadConfig()
                        maodouItems.addAll(bean.options)
                        gridAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onFailure(errorMessage: String?) {
            }
        })
    }

    /**
     * Expects MApplication.maoDouBean to be set, and both callers invoke this only after it is. A
     * null URL becomes "".
     */
    private fun loadConfig() {
        ratio = MApplication.maoDouBean.ratio
        maodouUrl = MApplication.maoDouBean.maoDouUrl ?: ""
    }

    /**
     * The amount sent is a preset's 茅豆 count or the trimmed input times ratio. For example, with
     * no preset, input " 5 " and ratio 10, it sends 50. Empty input shows a toast and sends
     * nothing.
     */
    private fun startPay(payMode: Int) {
        val maodou = if (selectedPosition > -1) {
            maodouItems[selectedPosition].maodou
        } else {
            val moneyStr = binding.inputEdit.text.toString().trim()
            if (TextUtils.isEmpty(moneyStr)) {
                ToastHelper.showText("请输入充值金额!")
                return
            }
            MoneyFormatter.multiply(moneyStr, ratio.toString())
        }

        pendingMaodou = maodou
        // Blocks a second order while this request is in flight, and both callbacks turn the
        // buttons back on.
        setPayButtonsEnabled(false)
        loadingDialog?.show()

        ApiClient2.getStartPay(pendingMaodou, payMode, object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                getMDisposable().add(d)
            }

            override fun onSuccess(t: ResultBean<Any>?) {
                setPayButtonsEnabled(true)
                if (t?.isResult!!) {
                    val payBean = t!!.getData(PayProtocolEntity::class.java)
                    if (payBean == null) {
                        ToastHelper.showText("获取支付信息失败!")
                        return
                    }

                    orderId = payBean.getOrderId()
                    // A non-empty Alipay parameter picks Alipay, and otherwise the WeChat block is
                    // used.
                    if (!TextUtils.isEmpty(payBean.getAlipayParam())) {
                        payWithAlipay(payBean)
                    } else {
                        payWithWeChat(payBean.getWxPay())
                    }
                }
            }

            override fun onFailure(errorMessage: String?) {
                ToastHelper.showText("获取支付信息失败!")
                loadingDialog?.cancel()
                setPayButtonsEnabled(true)
            }
        })
    }

    private fun setPayButtonsEnabled(enabled: Boolean) {
        binding.apply {
            footerText.isClickable = enabled
            titleText.isClickable = enabled
        }
    }

    /**
     * Only launches WeChat, and the outcome comes back through WXPayEvent in onEvent.
     */
    private fun payWithWeChat(wxPayBean: PayProtocolEntity.WXPayEntity?) {
        wxPayBean?.let {
            val api = WXAPIFactory.createWXAPI(activity, wxPayBean.appid)
            if (api.isWXAppInstalled) {
                api.sendReq(buildPayReq(wxPayBean))
            } else {
                loadingDialog?.cancel()
                ToastHelper.showText(getString(R.string.pay_weixin_uninstalled_tip))
            }
        }
    }

    private fun payWithAlipay(bean: PayProtocolEntity) {
        // Both the succeed and unknown results are handled as a completed recharge, and only fail
        // closes the dialog with an error toast.
        AlipayHelper.payForAlipay(activity, bean.alipayParam, object : AlipayHelper.PayCallback {
            override fun paySucceed(result: PayResult) {
                onRechargeSuccess()
            }

            override fun payFail(result: PayResult) {
                ToastHelper.showText("支付失败!")
                loadingDialog?.cancel()
            }

            override fun payUnknown(result: PayResult) {
                onRechargeSuccess()
            }
        })
    }

    /**
     * Adds the pending amount to the stored balance, for example 30 + 50 = 80, and saves it.
     * Clearing the input afterwards runs the watcher's empty branch and hides the preview.
     */
    private fun onRechargeSuccess() {
        val userInfo = UserInfo.getUserInfo()
        userInfo.maodou = MoneyFormatter.add(userInfo.maodou.toString(), pendingMaodou.toString())
        UserInfo.saveUserInfo(userInfo)
        updateBalanceView(userInfo)
        rechargeMoney = 0.0
        pendingMaodou = 0.0
        // 通知充值成功
        EventBus.getDefault().post(PayEvent(1052673))
        binding.inputEdit.setText("")
        ToastHelper.showText("充值成功!")
        loadingDialog?.cancel()
    }

    /**
     * The hint is hidden first and shown again only while rechargeMoney is above 0. A null info
     * blanks the balance.
     */
    private fun updateBalanceView(info: UserInfo?) {
        if (null != info) {
            binding.filterText.text = MoneyFormatter.moneyFormat(info.maodou)
        } else {
            binding.filterText.text = ""
        }

        binding.hintText.visibility = View.GONE
        if (rechargeMoney > 0) {
            binding.hintText.visibility = View.VISIBLE
            binding.hintText.text = "余额不足，还需至少充值${MoneyFormatter.moneyFormat(rechargeMoney)}茅豆"
        }
    }

    /**
     * A null bean yields an empty PayReq, and any exception while filling it returns null.
     */
    private fun buildPayReq(wxPayBean: PayProtocolEntity.WXPayEntity?): PayReq? {
        // 微信支付
        return try {
            return PayReq().apply {
                if (wxPayBean != null) {
                    appId = wxPayBean.appid
                    nonceStr = wxPayBean.noncestr
                    packageValue = wxPayBean.wxPackage
                    partnerId = wxPayBean.partnerid
                    prepayId = wxPayBean.prepayid
                    sign = wxPayBean.sign
                    timeStamp = wxPayBean.timestamp
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun setRechargeMoney(rechargeMoney: Double) {
        this.rechargeMoney = rechargeMoney
    }

    /**
     * Lets the request listeners in this class add their subscriptions to disposables.
     */
    fun getMDisposable(): CompositeDisposable {
        return disposables
    }
}
