/*
 * Edits a personal introduction and submits it to the server. startWith passes the current text in
 * as an extra. initView fills the input and wires the title bar's right button to save, and a text
 * watcher recolors that button and the character counter and marks sensitive words on each edit.
 * save checks the text and hands it to updateDescription, whose callback either stores newly
 * reported sensitive words and stays on screen, or returns the text to the caller as the activity
 * result and finishes; the saving flag keeps a second request from starting while one is in
 * flight.
 */
package com.meltetec.study.ui.setting.myinfo

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ActivitySearchBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.index.SensitiveWordsEntity
import io.reactivex.rxjava3.disposables.Disposable

class MyEditActivity : BaseBindingActivity<ActivitySearchBinding>(ActivitySearchBinding::inflate) {

    /**
     * True from the start of an update request until its success or failure callback runs; save
     * ignores taps while it is set.
     */
    private var saving: Boolean = false

    /**
     * Text received at launch, empty when the extra is absent; edits are compared with it to
     * decide whether anything changed.
     */
    private var introduction: String = ""

    companion object {
        /**
         * Launches the editor with the given text under the same extra key that initView reads
         * back.
         */
        fun startWith(context: Context, description: String) {
            context.startActivity(Intent(context, MyEditActivity::class.java).apply {
                putExtra("INFO_INTRODUCTION", description)
            })
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                // adjust resize, keyboard always visible
                .keyboardEnable(true, 21)
                .statusBarColor(android.R.color.white)
                .navigationBarColor(android.R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init()
    }

    override fun initView() {
        introduction = intent?.getStringExtra("INFO_INTRODUCTION").orEmpty()
        // Only a non-empty introduction is put into the field, with the caret at its end and its
        // length in the counter; otherwise the field and counter keep their layout defaults.
        val hasIntroduction = TextFormatter.isEmpty(introduction).not()
        if (hasIntroduction) {
            binding.inputText.setText(introduction)
            binding.inputText.setSelection(introduction.length)
            binding.valueText.text = introduction.length.toString()
        }
        binding.titleBar.setTitle(resources.getString(R.string.person_info_single_introduction))
        // The button starts in the lighter color; the watcher below switches it to the darker one
        // once the text differs.
        binding.titleBar.setRightButton(resources.getString(R.string.fa_published),
                R.color.color_666666) {
            save()
        }
        binding.inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                val description: String = binding.inputText.text.toString()
                // The button darkens only for non-empty text that differs from the initial
                // introduction, e.g. editing "abc" to "abd" darkens it and reverting to "abc"
                // lightens it again.
                binding.titleBar.setRightButton(if (TextUtils.isEmpty(description).not() && introduction != description) R.color.color_333333 else R.color.color_666666)
                binding.valueText.text = s.length.toString()
                // The counter turns red once the length reaches 500; at 499 characters it stays
                // gray.
                binding.valueText.setTextColor(ContextCompat.getColor(this@MyEditActivity, if (s.length < 500) R.color.color_999999 else R.color.color_ec1919))
                if ((application as MApplication).getSensitiveWords().isNotEmpty()) {
                    // The marks are set on the text in place, so the caret and the input method's
                    // composing text stay, and no text change re-enters this watcher.
                    TextFormatter.markSensitiveWords(s, (application as MApplication).getSensitiveWords())
                }
            }
        })
    }

    /**
     * Focus and the soft keyboard are requested on every resume, so the keyboard comes back after
     * returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        val inputText = binding.inputText
        inputText.isFocusable = true
        inputText.isFocusableInTouchMode = true
        inputText.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(inputText, 0)
    }

    private fun save() {
        if (saving) return
        val description: String = binding.inputText.text.toString()
        // Empty text shows a prompt toast, unchanged text shows a no-change toast, and only a real
        // change is sent.
        when {
            TextUtils.isEmpty(description) -> ToastHelper.showText("请输入个人简历")
            introduction != description -> updateDescription(description)
            else -> ToastHelper.showText("没有做任何修改")
        }
    }

    private fun updateDescription(description: String) {
        // Set before the call so a second tap during the request returns early from save.
        saving = true
        ApiClient2.updatePersonalDescription(description, object : RequestListener<ResultBean<Any>>() {
            override fun onSuccess(bean: ResultBean<Any>?) {
                // Cleared first so the user can try again after any reply; a null reply leaves the
                // screen as it is.
                saving = false
                if (bean != null) {
                    if (bean.isResult) {
                        // data is only present when the text contains sensitive words
                        if (bean.data != null) {
                            // The data payload is turned back into text and parsed into the
                            // sensitive-word entity.
                            val mSensitiveWordsEntity: SensitiveWordsEntity = JsonUtils.parseObject(bean.data.toString(), SensitiveWordsEntity::class.java)
                            // An empty word list leaves the stored list unchanged, but the message
                            // is still shown.
                            if (mSensitiveWordsEntity.badwords.isNotEmpty()) {
                                (application as MApplication).saveSensitiveWords(mSensitiveWordsEntity.badwords)
                            }
                            ToastHelper.showText(mSensitiveWordsEntity.msg)
                            // Setting the same text fires the watcher again, so the words just
                            // stored are marked in the field; the return keeps the activity open
                            // for editing.
                            binding.inputText.setText(binding.inputText.text.toString())
                            return
                        }
                        finishWithResult(description)
                    } else {
                        showError(bean)
                    }
                }
            }

            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(error: String?) {
                // A failure only clears the flag; the text stays and no result is set.
                saving = false
            }
        })
    }

    private fun setResultDescription(description: String) {
        // The caller reads the new text from RESULT_DESCRIPTION_KEY.
        setResult(RESULT_OK, Intent().apply {
            putExtra("RESULT_DESCRIPTION_KEY", description)
        })
    }

    private fun finishWithResult(description: String) {
        ToastHelper.showSuccessSmall("保存成功")
        // The result is set before finish so the caller receives it when this activity closes.
        setResultDescription(description)
        finish()
    }

}
