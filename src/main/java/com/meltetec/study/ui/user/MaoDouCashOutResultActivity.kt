/*
 * Shows the outcome of a cash-out request: the result object passed in through the intent decides
 * which of two optional text lines appear, and the first text acts as a back button that closes
 * the screen.
 */
package com.meltetec.study.ui.user

import android.content.Context
import android.content.Intent
import android.view.View
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ActivityMaodouCashoutResultBinding
import com.meltetec.study.entity.user.CashOutApplyResult

class MaoDouCashOutResultActivity : BaseBindingActivity<ActivityMaodouCashoutResultBinding>(ActivityMaodouCashoutResultBinding::inflate) {

    private var cashOutResult: CashOutApplyResult? = null

    private fun onBackClicked(view: View) {
        finish()
    }

    override fun initView() {
        super.initView()
        // A missing extra leaves cashOutResult null, so both text views keep whatever visibility
        // the layout gives them.
        cashOutResult = intent.getSerializableExtra("result") as CashOutApplyResult?
        binding.titleBar.setTitle("茅豆提现")
        binding.firstText.setOnClickListener { onBackClicked(it) }
        cashOutResult?.let {
            if (!it.note.isNullOrEmpty()) {
                binding.thirdText.visibility = View.VISIBLE
                binding.thirdText.text = it.note
            } else {
                binding.thirdText.visibility = View.GONE
            }
            if (!it.warn.isNullOrEmpty()) {
                binding.secondText.visibility = View.VISIBLE
                binding.secondText.text = it.warn
            } else {
                binding.secondText.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * A null result still starts the screen, just without the extra; CLEAR_TOP removes any
         * activities above an existing instance of this screen.
         */
        fun startActivity(ctx: Context, result: CashOutApplyResult?) {
            val intent = Intent(ctx, MaoDouCashOutResultActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            result?.let {
                intent.putExtra("result", it)
            }
            ctx.startActivity(intent)
        }
    }
}
