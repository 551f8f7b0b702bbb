/*
 * Shows a bottom sheet for tipping a user from the maoDou balance. The user picks one of three
 * fixed amounts or types one, and the confirm button either submits the reward or, when the
 * balance is short, opens the recharge sheet for the difference. selectedAmount, selectedIndex and
 * isAmple are shared state: the list clicks, the input listeners and setRewardBtn update them, and
 * the confirm handler reads them. After a successful request, the locally stored balance is
 * reduced and a PayEvent is posted.
 */
package com.meltetec.study.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.ToastHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.msgevent.PayEvent
import com.meltetec.study.util.MoneyFormatter
import com.meltetec.study.widget.GridSpacingDecoration
import com.lorsavan.support.util.DensityUtils
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 *
 * @Explain: 打赏BottomSheetDialog
 */
class RewardSheetDialog(var maoDou: Double, var mUid: Int) :
    BottomSheetDialogFragment() {
    // No-argument constructor used by the system when it recreates the fragment; the balance and
    // uid come back from the arguments kept below.
    constructor() : this(0.0, 0)

    init {
        arguments = bundleOf("maoDou" to maoDou, "uid" to mUid)
    }

    private var rootView: View? = null
    private var maoDouText: TextView? = null
    private var confirmButton: TextView? = null
    private var amountInput: EditText? = null
    /**
     * True when maoDou covers the selected amount; setRewardBtn is its only writer, and the
     * confirm button branches on it.
     */
    private var isAmple = false
    /**
     * Starts at 1, the "20" entry, which matches selectedAmount below; -1 means the typed amount
     * is in use and no item is highlighted.
     */
    private var selectedIndex = 1
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var amounts = mutableListOf("10", "20", "30")
    private var selectedAmount = 20
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 输入框部分的键盘的隐藏
     */
    private fun hideKeyboard() {
        amountInput?.let {
            var imm = it.context
                ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)

            // Switches the input back to a text type, which the focus listener turns into numbers
            // again. Clearing the text fires afterTextChanged with an empty value, which the
            // watcher skips, so selectedAmount is left to the caller.
            it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            it.setText("")
            it.clearFocus()
        }
    }

    /**
     * 初始化各种view
     */
    private fun initViews(rootView: View?) {
        // Nothing is wired when rootView is null. The button starts in the state for the default
        // 20 selection, e.g. a balance of 15.5 shows the buy text.
        rootView?.apply {
            //填充猫豆余额
            maoDouText = this.findViewById<View>(R.id.reward_open_vip_dialog_mao_dou_amount) as TextView?
            //打赏选择列表
            val list: RecyclerView = this.findViewById<View>(R.id.reward_open_vip_list) as RecyclerView
            //打赏输入框
            amountInput = this.findViewById<View>(R.id.amount_input) as EditText?
            //打赏按钮
            confirmButton =
                this.findViewById<View>(R.id.reward_open_vip_button) as TextView?
            setRewardBtn(maoDou >= 20)
            maoDouText?.text = maoDou.toString()
            //设置列表
            list.layoutManager = GridLayoutManager(this.context, 3)
            //刷新列表
            val adapter = RewardAdapter(amounts)
            //设置item的间距
            list.addItemDecoration(
                GridSpacingDecoration(
                    3,
                    DensityUtils.dip2px(
                        this.context,
                        8f
                    ),
                    false
                )
            )
            list.adapter = adapter
            // A tap updates the button for that amount, then clears and unfocuses the input. It
            // then records the choice and rebinds every item, so only the tapped one is
            // highlighted.
            adapter.setOnItemClickListener { adapters: BaseQuickAdapter<*, *>, _: View?, position: Int ->
                setRewardBtn(maoDou >= amounts[position].toInt())
                hideKeyboard()
                selectedAmount = amounts[position].toInt()
                selectedIndex = position
                //刷新列表
                adapters.notifyDataSetChanged()
            }
            amountInput?.let { input ->
                //监听输入框聚焦
                input.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        // Focusing the input drops the list highlight but keeps the previous
                        // selectedAmount until a digit is typed.
                        showKeyboard()
                        //显示为数字键盘
                        input.inputType = InputType.TYPE_CLASS_NUMBER
                        //其他复选框改为正常状态
                        selectedIndex = -1
                        adapter.notifyDataSetChanged()
                    }
                }
                //输入框值发生改变的监听
                input.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        s?.let {
                            // An empty field is ignored, so deleting every digit leaves the last
                            // typed amount selected; e.g. typing 5 then 50 ends with
                            // selectedAmount 50, and isAmple is true only if maoDou is at least
                            // 50.
                            if (it.isNotEmpty()) {
                                val reword = s.toString().toInt()
                                setRewardBtn(maoDou >= reword)
                                selectedAmount = reword
                            }
                        }
                    }

                })
            }
            //监听打赏按钮
            confirmButton?.setOnClickListener(View.OnClickListener { v: View? ->
                if (isAmple) submitReward()
                else showRecharge(MoneyFormatter.subtract(selectedAmount.toString(), maoDou.toString()))
            })
        }
    }

    /**
     * 跳转充值猫豆
     */
    private fun showRecharge(rechargeMoney: Double) {
            // The recharge sheet gets the amount still missing. This dialog closes even when no
            // activity is attached and nothing opens.
            activity?.let {
                // rechargeMoney receives the shortfall that the confirm button computes with
                // MoneyFormatter.subtract from the selected amount and the balance, both passed as
                // strings.
                val rechargePop = MaoDouRechargeBottom()
                rechargePop.rechargeMoney = rechargeMoney
                rechargePop.show(it.supportFragmentManager, "maoDouRecharge")
            }
        dismiss()
    }

    /**
     * 打赏提交
     */
    private fun submitReward() {
        // The uid is passed twice, along with the constant 9. A failure or a false result shows
        // the server message as a toast and leaves the sheet open.
        ApiClient2.reward(mUid, selectedAmount, mUid, 9, object : RequestListener<ResultBean<Any>>(){
            override fun onDisposable(d: Disposable) {

            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
            }

            override fun onSuccess(entity: ResultBean<Any>?) {
                if (entity!!.isResult) onRewardSuccess() else ToastHelper.showText(entity.msg)
            }
        })
    }

    /**
     * 充值不足时按钮显示
     */
    private fun setRewardBtn(isAmple: Boolean) {
        LogUtils.d("reward setRewardBtn isAmple: $isAmple")
        this.isAmple = isAmple
        // The label follows isAmple: the reward text when the balance covers the amount, the buy
        // text otherwise.
        val buttonText = if (isAmple) context?.getString(R.string.now_reward)
        else context?.getString(R.string.open_vip_buy)
        confirmButton?.text = buttonText
    }

    /**
     * 输入框聚焦时的键盘的展示
     */
    private fun showKeyboard() {
        amountInput?.let {
            var imm = it.context
                ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(it, 0)
        }
    }

    /**
     * 打赏成功或者提交成功回调
     */
    private fun onRewardSuccess() {
        ToastHelper.showSuccessSmall("赞赏成功")
        val localUser = UserInfo.getUserInfo()
        // Deducts the reward from the stored balance locally and saves it before the event is
        // posted and the sheet closes.
        localUser.maodou = MoneyFormatter.subtract(localUser.maodou.toString(), selectedAmount.toString())
        UserInfo.saveUserInfo(localUser)
        EventBus.getDefault().post(PayEvent(1052675))
        dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the default dialog when no context is attached; otherwise it builds a
        // BottomSheetDialog with the HideKeyboardStyle theme.
        return if (context == null) super.onCreateDialog(savedInstanceState) else
            BottomSheetDialog(requireContext(), R.style.HideKeyboardStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The arguments replace the constructor values, which matters after the system recreates
        // the fragment through the no-argument constructor. They must be read before initViews,
        // which uses maoDou.
        maoDou = requireArguments().getDouble("maoDou")
        mUid = requireArguments().getInt("uid")
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_reward_open_vip, container,false)
        initViews(rootView)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        val view = dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)
        view?.apply {
            // design_bottom_sheet is the container that BottomSheetDialog puts the content in; its
            // peek height is set to the pixel value of DensityUtils.getHeightInPx.
            bottomSheetBehavior = BottomSheetBehavior.from(view)
            this@RewardSheetDialog.bottomSheetBehavior?.peekHeight =
                DensityUtils.getHeightInPx(this@RewardSheetDialog.context).toInt()
        }
        //设置dialog显示击活的动画
        if (dialog?.window != null) {
            // The animation style is applied 500 ms after start, once the sheet has begun to
            // appear; onStop clears it again, so each start repeats this.
            handler.postDelayed({
                dialog?.window?.setWindowAnimations(R.style.RewardPopAnim)
            }, 500)
        }
    }

    /**
     * 清除动画
     */
    override fun onStop() {
        super.onStop()
        dialog?.window?.setWindowAnimations(0)
    }

    /**
     * 打赏适配器
     */
    inner class RewardAdapter(list: List<String>) :
        BaseQuickAdapter<String?, BaseViewHolder>(
            R.layout.item_reword,
            list
        ) {
        override fun convert(helper: BaseViewHolder, item: String?) {

            item?.apply {
                helper.setText(R.id.money, item)
                val layout: ConstraintLayout = helper.getView<View>(R.id.layout) as ConstraintLayout
                val moneyText: TextView = helper.getView<View>(R.id.money) as TextView
                // layoutPosition is compared with selectedIndex, so with -1 no item is
                // highlighted; text colors are set only while a context is attached.
                val isSelect = selectedIndex == helper.layoutPosition
                layout.setBackgroundResource(if (isSelect) R.drawable.pop_reword_item_check_bg else R.drawable.pop_reword_item_default_bg)
                context?.let {
                    moneyText.setTextColor(it.getColor(if (isSelect) R.color.alpha_yellow_1 else R.color.yellow_100))
                }
            }

        }

    }

}
