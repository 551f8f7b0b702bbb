/*
 * Shows a centered dialog describing a cash-out: five labeled amount rows from a CashOutDesBean,
 * followed by a list of HTML notes. setCashDes must be called before the view is created, because
 * onViewCreated reads the stored bean only there. Without a bean, the rows keep their layout text
 * and no notes are added. In onStart the window is set to 85% of the screen width, and the icon
 * view dismisses the dialog.
 */
package com.meltetec.study.widget.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.binding.PriceItemBinding
import com.meltetec.study.entity.user.CashOutDesBean
import com.meltetec.study.util.MoneyFormatter

/**
 * 说明:提现说明Dialog
 */
class CashOutExplainDialog : BaseDialogFragment() {


    /**
     * This list is never cleared, so each run of onViewCreated appends the bean's notes to it
     * again.
     */
    private val notes = mutableListOf<String>()
    private var cashOutDes: CashOutDesBean? = null

    private lateinit var binding: PriceItemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.style_35_center_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PriceItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        // Edits the window's current attributes before super.onStart. For example, a
        // 1080-pixel-wide screen gives a width of (1080 * 0.85).toInt() = 918.
        var params: WindowManager.LayoutParams? = null
        dialog?.window?.attributes?.let { params = it }
        params?.width = (DisplayUtils.getScreenWidth(context) * 0.85).toInt()
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        super.onStart()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.iconView.setOnClickListener { onCloseClick(it) }

        cashOutDes?.let {
            // run with MoneyFormatter as receiver brings moneyFormat and getSpaceFormatMoney into
            // scope for the rows below.
            MoneyFormatter.run {
                if (!it.note.isNullOrEmpty()) {
                    notes.addAll(it.note)
                }
                binding.ratingText.text = TextFormatter.setCashOutEndColorBoldSpan(
                    "茅豆余额:  ",
                    moneyFormat(it.balance) + " 茅豆"
                )
                binding.tagText.text = TextFormatter.setCashOutEndColorBoldSpan(
                    "支持提现:  ",
                    moneyFormat(it.reward) + " 茅豆"
                )
                // When subsidyRMB is zero or negative, the row shows only the cash value;
                // otherwise a second span appends the subsidy amount after it.
                binding.subtitleText.text =
                    if (it.subsidyRMB <= 0) TextFormatter.setCashOutEndColorBoldSpan(
                        "折合现金:  ",
                        getSpaceFormatMoney(it.rewardRMB)
                    )
                    else TextFormatter.setCashEquivalentSpan(
                        "折合现金:  ",
                        getSpaceFormatMoney(it.rewardRMB),
                        "   含补贴 ${getSpaceFormatMoney(it.subsidyRMB)}"
                    )

                binding.oldPriceText.text = TextFormatter.setCashOutEndColorBoldSpan(
                    "冻结金额:  ",
                    getSpaceFormatMoney(it.iceRMB)
                )
                binding.priceText.text = TextFormatter.setCashOutEndColorBoldSpan(
                    "当前可提:  ",
                    getSpaceFormatMoney(it.ableRMB)
                )
            }
        }

        notes.forEachIndexed { i, n ->
            TextView(requireContext()).run {
                text = Html.fromHtml(n)
                // Adds 10dp of top padding to every note except the first, which spaces the notes
                // apart with no gap above the list.
                if (i != 0) setPadding(0, DisplayUtils.dp2px(requireContext(), 10f), 0, 0)
                setTextColor(this@CashOutExplainDialog.resources.getColor(R.color.color_717887))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                // Adds 1 pixel to each line and then multiplies the line height by 1.2.
                setLineSpacing(1f, 1.2f)

                // Each note becomes its own TextView, appended to buttonRow in list order.
                binding.buttonRow.addView(this)
            }
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    fun setCashDes(cashOutDes: CashOutDesBean) {
        this@CashOutExplainDialog.cashOutDes = cashOutDes
    }
}
