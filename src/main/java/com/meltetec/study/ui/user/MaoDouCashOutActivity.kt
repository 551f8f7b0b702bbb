/*
 * Cash-out screen: it fetches the user's withdrawable balance and payee details into cashOutDes,
 * renders them in bindCashOutInfo, and validates and submits a whole-number amount typed by the
 * user. cashOutDes is the shared state. loadCashOutInfo replaces it, account-verification events
 * and an activity result patch its payee fields and then re-render, and submitCashOut reads its
 * limits. The text watcher keeps the submit button and the consumption hint in step with the
 * input. The EventBus registration in initView is paired with unregistration in onDestroy, and a
 * successful submit opens a dialog whose close finishes the activity.
 */
package com.meltetec.study.ui.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.lorsavan.support.util.DateUtils
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.FormBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.msgevent.AccountVefChangeEvent
import com.meltetec.study.entity.user.CashOutDesBean
import com.meltetec.study.entity.user.CashOutRechangeAmount
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.MoneyFormatter
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.widget.MLoadingView
import com.meltetec.study.widget.dialog.CashOutExplainDialog
import com.meltetec.study.widget.dialog.WithdrawalApplyDialog

import io.reactivex.rxjava3.disposables.Disposable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MaoDouCashOutActivity : BaseBindingActivity<FormBinding>(FormBinding::inflate) {

    companion object {
        /**
         * FLAG_ACTIVITY_CLEAR_TOP makes an existing instance in the task clear the activities
         * above it instead of a second copy being stacked.
         */
        fun startActivity(ctx: Context) {
            val intent = Intent(ctx, MaoDouCashOutActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            ctx.startActivity(intent)
        }
    }

    /**
     * Null until a fetch succeeds and its data parses; submitCashOut and the payee click listener
     * dereference it with !!, so they rely on it being loaded.
     */
    private var cashOutDes: CashOutDesBean? = null


    /**
     * Resets the bar setup and turns off system-window fitting, so the layout draws beneath the
     * status bar.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .reset()
            .fitsLayoutOverlapEnable(false)
            .applySystemFits(false)
            .fitsSystemWindows(false)
            .init()
    }

    override fun initView() {
        super.initView()
        initRuleText()
        EventBusHelper.register(this)
        binding.statusIcon.setOnClickListener { finish() }
        binding.actionTwo.setOnClickListener {
            IncAndExpDetailActivity.startActivity(this, 1)
        }

        binding.submitButton.setOnClickListener {
            submitCashOut()
        }
        binding.noteThree.setOnClickListener { showCashOutExplain() }

        // The same watcher instance is removed in onDestroy, which is why it is a field rather
        // than a lambda.
        binding.inputField.addTextChangedListener(amountWatcher)

        // After a failed fetch, the loading view's button re-runs the same request.
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                loadCashOutInfo()
            }
        })
        val cashMsg = getString(R.string.submit_loading)
        createLoading(cashMsg)
        loadCashOutInfo()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result that matches both codes and carries a non-null account_no is applied; the
        // number is stored as formatted by emailAndPhoneFormat. If cashOutDes is still null, the
        // assignment is skipped and bindCashOutInfo returns at once.
        if (requestCode == 1010 && resultCode == 1011) {
            val accountNo = data?.getStringExtra("account_no")
            if (accountNo != null) {
                cashOutDes?.payeeAccount = TextFormatter.emailAndPhoneFormat(accountNo)
                bindCashOutInfo()
            }
        }
    }

    override fun onDestroy() {
        // Unregistering and detaching the watcher before super stops events and text changes from
        // reaching this screen during teardown.
        EventBusHelper.unregister(this)
        binding.inputField.removeTextChangedListener(amountWatcher)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountVefChangeEvent?) {
        if (event == null) {
            return
        }
        val verBean = event.verBean
        verBean?.let {
            if (it.orgStatus == 3) {
                if (it.status == 2) {
                    cashOutDes?.payeeName = TextFormatter.nameFormat(it.name)
                    cashOutDes?.payeeType = 1
                } else {
                    cashOutDes?.payeeName = null
                }
            } else {
                cashOutDes?.payeeName = it.orgName
                cashOutDes?.payeeType = 2
            }
            bindCashOutInfo()
        }
    }

    /**
     * Tapping the note before data has loaded shows no dialog.
     */
    private fun showCashOutExplain() {
        cashOutDes?.let {
            val dialog = CashOutExplainDialog()
            dialog.setCashDes(it)
            dialog.show(supportFragmentManager, "cash")
        }
    }

    /**
     * Checks run in order before any request: empty input is ignored silently, below 100 or above
     * 10000 shows a toast, and above ableRMB shows an error naming the limit. Example: ableRMB
     * 250.5 with input 300 gives 300.0 > 250.5, so an error is shown and no request is sent. Input
     * 150 passes every check.
     */
    private fun submitCashOut() {
        val amountText = binding.inputField.text.toString()
        if (amountText.isEmpty()) {
            return
        }
        val moneyAmount = amountText.toInt()
        if (moneyAmount < 100) {
            ToastHelper.showText("每次提现金额必须≥¥100")
            return
        }
        if (amountText.toInt() > 10000) {
            ToastHelper.showText("当日提现金额须小于1万")
            return
        }
        val des = cashOutDes!!
        if (moneyAmount.toDouble() > des.ableRMB!!) {
            showError(ResultBean<Any>().apply { msg = "超过当前最高可提现金额${des.ableRMB!!}元" })
            return
        }
        // This indicator is dismissed in both onSuccess and onFailure, so it never stays up after
        // the request ends.
        showLoading()
        ApiClient2.cashOutRechangeAmount(amountText.toInt(), object :
            RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                // The subscription joins mDisposable, the container shared by this screen's
                // requests.
                mDisposable.add(d)
            }

            override fun onFailure(message: String?) {
                dismissLoading()
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                dismissLoading()
                // A true result flag whose data parses as CashOutRechangeAmount opens the apply
                // dialog with the current payee type. A false flag is reported through showError
                // with the whole response.
                if (bean!!.isResult) {
                    val rechangeAmount = bean.getData(CashOutRechangeAmount::class.java)
                    rechangeAmount?.let {
                        val maoDouApplyDialog = WithdrawalApplyDialog()
                        maoDouApplyDialog.setRechangeAmount(
                            it,
                            cashOutDes!!.payeeType!!,
                            object : WithdrawalApplyDialog.CloseListener {
                                override fun onClose() {
                                    finish()
                                }
                            })
                        maoDouApplyDialog.show(supportFragmentManager, "maodou")
                    }
                } else {
                    showError(bean)
                }
            }
        })
    }

    private fun loadCashOutInfo() {
        // The loading view shows progress first; onFailure or a false result flag leaves it in the
        // failure state, where its button calls this method again.
        binding.loadingView.loading()
        ApiClient2.getCashOutInfo(object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(message: String?) {
                binding.loadingView.loadingFailure()
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                if (bean!!.isResult) {
                    binding.loadingView.loadingSucced()
                    // Replaced on every successful load; if the data does not parse, it becomes
                    // null and nothing is rendered.
                    cashOutDes = bean.getData(CashOutDesBean::class.java)
                    cashOutDes?.let {
                        bindCashOutInfo()
                    }
                } else {
                    showError(bean)
                    binding.loadingView.loadingFailure()
                }
            }
        })
    }

    private fun bindCashOutInfo() {
        val des = cashOutDes ?: return
        // The explain dialog opens automatically only while the stored first-time flag is unset;
        // saving the flag right after makes later binds skip it.
        if (!PrefsStore.mDCashOutFirstConfig) {
            showCashOutExplain()
            PrefsStore.saveMDCashOutFirstConfig()
        }
        // Both vals are assigned once on each branch, so the compiler guarantees every layout ends
        // with one click target.
        val accountView: TextView
        val accountListener: View.OnClickListener
        // An empty payee name shows the unverified layout, with detailOne as the target. Otherwise
        // the name is shown, and the icon is chosen by payeeType: 2 or anything else. clearIcon
        // appears only for type 2 with payeeStatus 0.
        if (des.payeeName.isNullOrEmpty()) {
            binding.detailTwo.visibility = View.GONE
            binding.backIcon.visibility = View.GONE
            binding.detailOne.visibility = View.VISIBLE
            binding.labelFive.visibility = View.VISIBLE
            binding.labelTwo.visibility = View.GONE
            binding.labelSix.visibility = View.GONE
            binding.labelFive.text = getString(R.string.add_max)
            binding.labelFive.setTextColor(resources.getColor(R.color.s_color_293247))
            accountView = binding.detailOne
            // 未认证时先去做账户认证
            accountListener = View.OnClickListener {
                AccountVerificationActivity.startActivity(this@MaoDouCashOutActivity)
            }
        } else {
            binding.detailTwo.visibility = View.VISIBLE
            binding.backIcon.visibility = View.VISIBLE
            binding.detailOne.visibility = View.GONE
            binding.labelFive.visibility = View.GONE
            binding.clearIcon.visibility = View.GONE
            des.payeeName?.let {
                binding.detailTwo.text = it
            }

            if (des.payeeType == 2) {
                if (des.payeeStatus == 0) {
                    binding.clearIcon.visibility = View.VISIBLE
                }
                binding.backIcon.setImageResource(R.drawable.icon_1decd1b5920)
            } else {
                binding.backIcon.setImageResource(R.drawable.icon_aliypay)
            }

            // With no account yet, labelFive becomes the add prompt and the tap target; with an
            // account, labelTwo shows it and labelSix takes taps.
            if (des.payeeAccount.isNullOrEmpty()) {
                binding.labelFive.text = getString(R.string.add_alipay)
                binding.labelFive.setTextColor(resources.getColor(R.color.s_color_16284A))
                binding.labelSix.visibility = View.GONE
                binding.labelTwo.visibility = View.GONE
                binding.labelFive.visibility = View.VISIBLE
                accountView = binding.labelFive
            } else {
                binding.labelSix.visibility = View.VISIBLE
                binding.labelTwo.visibility = View.VISIBLE
                binding.labelFive.visibility = View.GONE
                binding.labelTwo.text = des.payeeAccount
                accountView = binding.labelSix
            }
            accountListener = View.OnClickListener {
                // Reads cashOutDes at click time rather than the captured des, so payee changes
                // made after this bind are passed on.
                ReceiptMethodActivity.startActivity(this@MaoDouCashOutActivity, cashOutDes!!.payeeType!!, cashOutDes!!.payeeName!!)
            }
        }
        accountView.setOnClickListener(accountListener)
        val noteTwoText = resources.getString(R.string.money_symbol)
        binding.noteTwo.text = "$noteTwoText ${MoneyFormatter.moenyFormatPoint(des.ableRMB)}"
        // The subsidy line appears only for a positive ableSubsidyRMB; at zero it is hidden.
        if (des.ableSubsidyRMB > 0) {
            binding.cancelText.visibility = View.VISIBLE
            binding.cancelText.text = "含补贴 $noteTwoText${MoneyFormatter.moenyFormatPoint(des.ableSubsidyRMB)}"
        } else {
            binding.cancelText.visibility = View.GONE
        }
        val applyCashOut = des.applyCashOut
        // The input is reset to enabled with the normal hint on every bind, so a
        // pending-application state from an earlier bind does not linger.
        binding.inputField.isEnabled = true
        binding.inputField.hint = getString(R.string.cash_des)
        binding.noteOne.visibility = View.GONE
        if (applyCashOut != null) {
            binding.inputField.isEnabled = false
            binding.inputField.hint = getString(R.string.new_order)
            binding.noteOne.visibility = View.VISIBLE
            // createTime is in seconds and is multiplied by 1000 for milliseconds; for example,
            // 1700000000 becomes 1700000000000.
            val noteOneText = getString(R.string.give_success, DateUtils.getPointYYMMDD(applyCashOut.createTime * 1000L))
            binding.noteOne.text = noteOneText
        }
        // Recomputed here because payee fields, ableRMB and applyCashOut all affect whether
        // submission is allowed.
        updateSubmitEnabled()
    }

    /**
     * Shows the amount consumed for the typed sum, computed by MoneyFormatter.divideInt from the
     * input and cashRation. It is hidden when the input is empty.
     */
    private fun updateConsumeHint() {
        val currentInput = binding.inputField.text.toString()
        if (currentInput.isNotEmpty()) {
            binding.statusText.visibility = View.VISIBLE
            cashOutDes?.let {
                val divideInt = MoneyFormatter.divideInt(currentInput, it.cashRation.toString())
                binding.statusText.text = "消耗${MoneyFormatter.moneyFormat(divideInt)}茅豆"
            }
        } else {
            binding.statusText.visibility = View.GONE
        }

    }

    private fun initRuleText() {
        // The HTML gives the two agreement links their text ranges; those ranges are rebuilt with
        // custom spans below.
        binding.hintText.setText(
            Html.fromHtml(
                "已阅读" +
                        "<font color='#939FB7'><a href=\"meltetec://rule\"> 规则说明 </a></font>" +
                        "并同意" +
                        "<font color='#939FB7'><a href=\"meltetec://PrivacyPolicy\"> 茅豆服务协议 </a></font>"
            )
        )

        // LinkMovementMethod is needed for the spans to receive taps, and the transparent
        // highlight removes the tap flash.
        binding.hintText.movementMethod = LinkMovementMethod.getInstance()
        binding.hintText.highlightColor = resources.getColor(android.R.color.transparent)
        val text = binding.hintText.text
        if (text is Spannable) {
            // The spans are read from the original text because clearSpans empties the builder.
            // That also drops the HTML font colour, so a colour span is re-added over each link
            // range.
            val spannable = text.getSpans(0, text.length, URLSpan::class.java)
            val ssb = SpannableStringBuilder(text)
            ssb.clearSpans()
            for (span in spannable) {
                val url = span.url
                ssb.setSpan(LinkClickableSpan(url), text.getSpanStart(span), text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#939FB7"))
                ssb.setSpan(
                    foregroundColorSpan, text.getSpanStart(span), text.getSpanEnd(
                        span
                    ), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding.hintText.text = ssb
        }
    }


    /**
     * Maps the two custom-scheme links to addresses from AppLinkUtil and opens them in
     * BrowserActivity; any other url is ignored. The link underline is removed when it is drawn.
     */
    private inner class LinkClickableSpan internal constructor(private val url: String) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            val uri = if (url == "meltetec://rule") {
                AppLinkUtil.getCashOutRuleDesc()
            } else if (url == "meltetec://PrivacyPolicy") {
                AppLinkUtil.getMaoDouAgreement()
            } else {
                return
            }
            BrowserActivity.startBrowser(uri, this@MaoDouCashOutActivity)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    private val amountWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The size is 15dip while the field is empty and 28dip once it has content.
            binding.inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (s?.isEmpty() == true) 15f else 28f)
        }

        override fun afterTextChanged(s: Editable?) {
            val inputS = s.toString().trim()
            // Deleting inside afterTextChanged fires the watcher again, so leading zeros are
            // stripped one per pass: "007" becomes "07" and then "7".
            if (inputS.length >= 1 && inputS.startsWith("0")) {
                s?.delete(0, 1)
            }
            updateSubmitEnabled()
            updateConsumeHint()
        }

    }

    /**
     * The button is enabled only when payee name and account are both non-empty, the input is
     * non-empty, ableRMB is above zero and no application is pending. Before cashOutDes loads,
     * canSubmit stays true.
     */
    private fun updateSubmitEnabled() {
        val des = cashOutDes
        var canSubmit = true
        if (des != null) {
            // 账户是否完善
            canSubmit = !des.payeeName.isNullOrEmpty() && !des.payeeAccount.isNullOrEmpty()
            // 输入框是否为空
            if (binding.inputField.text.toString().isEmpty()) {
                canSubmit = false
            }
            // 最高可提现是否大于0
            if (des.ableRMB!! <= 0) canSubmit = false

            // 当前是否已有提现申请
            if (des.applyCashOut != null) canSubmit = false
        }
        // Clickable and enabled follow the same flag, so taps and the disabled look always agree.
        binding.submitButton.isClickable = canSubmit
        binding.submitButton.isEnabled = canSubmit
    }
}
