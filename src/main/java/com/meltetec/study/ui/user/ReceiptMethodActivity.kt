/*
 * Lets the user enter a payout account number for a given account type and holder name, send it to
 * the server, and hand it back to the calling screen. The Launcher starts the screen for a result.
 * initView reads the two extras, builds a hint with the name in bold, and keeps the action button
 * disabled while the input is empty. submitAccount posts the number through
 * ApiClient2.setCashOutAccount. On success it returns the number under "account_no" and finishes.
 */
package com.meltetec.study.ui.user

import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.EditFormBinding3
import com.meltetec.study.entity.ResultBean
import io.reactivex.rxjava3.disposables.Disposable

class ReceiptMethodActivity : BaseBindingActivity<EditFormBinding3>(EditFormBinding3::inflate) {

    /**
     * Read from the "account_type" extra, defaulting to 0. The value 2 picks the business-account
     * label and any other value picks the personal one.
     */
    private var accountType = 0
    private var accountName: String? = null
    private var accountNo: String? = null

    companion object Launcher {
        /**
         * Starts the screen for a result with request code 1010. On success the caller gets result
         * code 1011 with an "account_no" extra. The context must be an AppCompatActivity so that
         * startActivityForResult is available.
         */
        fun startActivity(ctx: AppCompatActivity, type: Int, name: String) {
            val intent = Intent(ctx, ReceiptMethodActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("account_type", type)
            intent.putExtra("account_name", name)
            ctx.startActivityForResult(intent, 1010)
        }
    }

    private fun submitAccount() {
        showLoading()
        // The number is read when the user taps, not as they type, so it always matches the final
        // input.
        accountNo = binding.inputField.text.toString()
        ApiClient2.setCashOutAccount(accountType, accountNo!!, object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                // The request's subscription is kept in the activity's mDisposable alongside its
                // other requests.
                mDisposable.add(d)
            }

            override fun onFailure(str: String?) {
                dismissLoading()
                Toast.makeText(this@ReceiptMethodActivity, str, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(result: ResultBean<Any>?) {
                if (result?.isResult!!) {
                    // Hand the entered account number back to the caller
                    val intent = Intent()
                    intent.putExtra("account_no", accountNo)
                    // The result code 1011 pairs with request code 1010 from the Launcher. The
                    // intent carries the number the user submitted.
                    setResult(1011, intent)
                    finish()
                } else {
                    showError(result)
                }
                // Runs after finish() or showError in either branch, so the loading indicator is
                // hidden whatever the outcome.
                dismissLoading()
            }
        })
    }

    override fun initView() {
        super.initView()
        binding.titleBar.setTitle("到账方式")
        accountType = intent.getIntExtra("account_type", 0)
        accountName = intent.getStringExtra("account_name")
        // A missing name becomes "", so the bold span below covers zero characters. With the name
        // "Li", the span covers 0..2 and the label stays regular.
        val name = if (TextUtils.isEmpty(accountName)) "" else accountName
        val accountLabel = if (accountType == 2) " 的企业支付宝账号" else " 本人的支付宝账号"
        val spannable = SpannableString(name + accountLabel)
        // Bold the account holder's name
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, name?.length!!, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.hintText.text = spannable
        // The button starts disabled. afterTextChanged enables it once the input holds at least
        // one character and disables it again when the input is cleared.
        binding.actionText.isEnabled = false
        binding.actionText.isClickable = false
        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val complete = s?.length!! > 0
                binding.actionText.isEnabled = complete
                binding.actionText.isClickable = complete
            }
        })
        // The loading indicator is created once here, and submitAccount only shows it.
        createLoading(getString(R.string.submit_loading))
        binding.actionText.setOnClickListener { submitAccount() }
    }

    override fun onDestroy() {
        // Hides the indicator in case the activity is destroyed while a request is still pending.
        dismissLoading()
        super.onDestroy()
    }
}
