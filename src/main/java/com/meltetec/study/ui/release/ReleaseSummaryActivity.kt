/*
 * Hosts the screen for writing a summary with a title and body, either new or reopened from a
 * draft passed in the intent. Two text watchers keep each field within its length limit, refresh
 * the publish button and run the application's sensitive-word filter on every edit. A 20-second
 * timer uploads the trimmed text as a draft whenever it has changed, and it keeps the server's
 * draft id so later saves and the final publish refer to the same draft. Publishing checks the
 * network and title length, then either opens the published summary or stores the returned bad
 * words and refilters both fields.
 */
package com.meltetec.study.ui.release

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.DateUtils
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.FormSectionBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.summary.DraftBean
import com.meltetec.study.entity.summary.SummaryDraftResult
import com.meltetec.study.entity.summary.SummaryResult
import com.meltetec.study.ui.DraftBoxActivity
import com.meltetec.study.ui.SummaryActivity
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.dialog.AccountExceptionDialog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

class ReleaseSummaryActivity :
    BaseBindingActivity<FormSectionBinding>(FormSectionBinding::inflate) {

    /**
     * Limits in characters; each watcher cuts longer input back to these lengths.
     */
    private val titleMaxLength = 30
    private val contentMaxLength = 10000
    /**
     * Trimmed title and content of the last draft upload, so an unchanged timer tick sends
     * nothing.
     */
    private var lastSavedTitle = ""
    private var lastSavedContent = ""
    private var draftTimer: Disposable? = null

    /**
     * Zero until the server returns a draft id, or the id of the draft this screen was opened
     * with.
     */
    private var draftId = 0
    /**
     * When true, the tips banner is hidden in updateTipsVisibility.
     */
    private var fromDraft = false
    override fun isKeyboardEnabled() = true

    override fun finish() {
        super.finish()
    }

    private val contentWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // The watcher detaches itself before setText so the truncating write does not re-enter
        // this method, then reattaches. For example, pasting 10,050 characters keeps the first
        // 10,000 and puts the cursor at the end.
        override fun afterTextChanged(s: Editable?) {
            s?.let {
                updateSaveButtonState()
                hideDraftSaveStatus()
                var content = binding.editContent.text.toString()
                if (it.length > contentMaxLength) {
                    binding.editContent.removeTextChangedListener(this)
                    content = it.subSequence(0, contentMaxLength).toString()
                    binding.editContent.setText(content)
                    binding.editContent.setSelection(content.length)
                    if (binding.editContent.hasFocus()) {
                        ToastHelper.showText("超过字数上限")
                    }
                    binding.editContent.addTextChangedListener(this)
                }
                // Filtering replaces the whole field text with TextFormatter.sensitiveWords output
                // on every edit while the application holds a non-empty word list.
                val mSensitiveWords = (application as MApplication).sensitiveWords
                if (mSensitiveWords.isNotEmpty()) {
                    applyContentSensitiveFilter(content)
                }
            }
        }
    }
    private val titleWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Same flow as contentWatcher: for example, a 35-character title is cut to its first 30,
        // and the toast shows only while the title has focus.
        override fun afterTextChanged(s: Editable?) {
            var content = binding.editTitle.text.toString()
            updateSaveButtonState()
            hideDraftSaveStatus()
            if (!TextUtils.isEmpty(content) && content.length > titleMaxLength) {
                binding.editTitle.removeTextChangedListener(this)
                content = content.substring(0, titleMaxLength)
                binding.editTitle.setText(content)
                binding.editTitle.setSelection(content.length)
                if (binding.editTitle.hasFocus()) {
                    ToastHelper.showText("标题限30字内")
                }
                binding.editTitle.addTextChangedListener(this)
            }
            val mSensitiveWords = (application as MApplication).sensitiveWords
            if (mSensitiveWords.isNotEmpty()) {
                applyTitleSensitiveFilter(content)
            }
        }
    }

    /**
     * The draft extras are read before the watchers are attached, so the setText calls here only
     * fill the fields; initTextWatchers then re-runs them through the watchers.
     */
    override fun initView() {
        super.initView()
        val bean = if (intent == null) {
            null
        } else {
            intent.getSerializableExtra("DRAFT_BEAN_KEY") as? DraftBean
        }
        if (bean != null) {
            draftId = bean.id
            if (!TextFormatter.isEmpty(bean.subject)) {
                binding.editTitle.setText(bean.subject)
                binding.editTitle.setSelection(bean.subject?.length!!)
                // The button is enabled from the title alone here, but initTextWatchers later
                // recomputes it, and it stays disabled if the content is empty.
                setPublishButtonEnabled(true)
            }
            binding.editContent.setText(bean.text ?: "")
        }

        fromDraft = intent.getBooleanExtra("FROM_DRAFT_KEY", false)
        updateTipsVisibility()
        initTextWatchers()
        // The draft timer starts only after the fields are filled, so its first save compares
        // against draft text already loaded.
        startDraftTimer()

        SystemUtil.showSoftInputFromWindow(this, binding.editTitle)
        binding.includeLayoutSummaryTopBar.btnDraft.visible()
        binding.includeLayoutSummaryTopBar.btnDraft.setOnClickListener { DraftBoxActivity.startActivity(this) }
        binding.includeLayoutSummaryTopBar.btnBack.setOnClickListener { onBackPressed() }
        binding.includeLayoutSummaryTopBar.btnRelease.setOnClickListener { publishSummary() }
        binding.includeLayoutSummaryTips.ivCloseTips.clickWithTrigger {
            binding.includeLayoutSummaryTips.layoutReleaseSummaryTips.gone()
        }
    }

    /**
     * The banner shows while the stored count is below 3, or at 3 or more once more than 30 days
     * have passed since the stored time; in any other case its visibility is left as it was.
     */
    private fun updateTipsVisibility() {
        if (fromDraft) {
            binding.includeLayoutSummaryTips.layoutReleaseSummaryTips.gone()
        } else {
            val tipTime = PrefsStore.qATime
            val tipMark = PrefsStore.qANum
            val dis = DateUtils.daysBetween(tipTime, System.currentTimeMillis())
            if (tipMark < 3) {
                binding.includeLayoutSummaryTips.layoutReleaseSummaryTips.visible()
            } else if (tipMark >= 3 && dis > 30) {
                binding.includeLayoutSummaryTips.layoutReleaseSummaryTips.visible()
            }
        }
    }

    /**
     * A screen holding only whitespace closes at once; anything else asks for confirmation first.
     */
    override fun onBackPressed() {
        val title = binding.editTitle.text.trim().toString()
        val content = binding.editContent.text.trim().toString()
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            finish()
        } else {
            showExitConfirmDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_PAN pans the window to keep the focused field above the keyboard instead of
        // resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    /**
     * The negative button closes the screen and drops unsaved text; the positive button does
     * nothing, so the user stays and keeps editing.
     */
    private fun showExitConfirmDialog() {
        val alertDialog = TipsAlertDialog()
        alertDialog.title = getString(R.string.dialog_title)
        alertDialog.message = getString(R.string.dialog_content)
        alertDialog.isCanceled = false
        alertDialog.negativeButtonColor = ContextCompat.getColor(this, R.color.color_888888)
        alertDialog.setNegativeButton(getString(R.string.dialog_btn_cancel)) {
            finish()
        }
        alertDialog.setPositiveButton(getString(R.string.dialog_btn_ok)) { }
        alertDialog.show(supportFragmentManager, "save_summary")
    }

    /**
     * The first save fires 20 seconds after start. Ticks are moved to the main thread because
     * saveDraft reads the views, and the subscription goes into the same mDisposable container as
     * the request subscriptions.
     */
    private fun startDraftTimer() {
        //每20s保存一次草稿
        draftTimer = Observable.interval(20L, 20L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                saveDraft()
            }
        mDisposable.add(draftTimer!!)
    }

    /**
     * Setting each field to its own text fires the newly added watchers once, so text loaded from
     * a draft gets the length limit, the button state and the filter.
     */
    private fun initTextWatchers() {
        binding.editTitle.addTextChangedListener(titleWatcher)
        binding.editContent.addTextChangedListener(contentWatcher)
        binding.editTitle.setText(binding.editTitle.text)
        binding.editContent.setText(binding.editContent.text)
    }

    /**
     * Both fields must have non-whitespace text for publishing to be enabled.
     */
    private fun updateSaveButtonState() {
        val title = binding.editTitle.text.trim().toString()
        val content = binding.editContent.text.trim().toString()
        setPublishButtonEnabled(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content))
    }

    /**
     * A draft is saved only when the trimmed content is non-empty; a title alone is never
     * uploaded.
     */
    private fun saveDraft() {
        val title = binding.editTitle.text.trim().toString()
        val content = binding.editContent.text.trim().toString()
        if (TextFormatter.isEmpty(content)) {
            return
        }
        //如果内容没有改变，不进行保存
        if (lastSavedTitle == title && lastSavedContent == content) {
            return
        }
        // The snapshot is taken before the request so ticks during a pending upload do not send
        // the same text again.
        lastSavedTitle = title
        lastSavedContent = content
        showSavingStatus()
        ApiClient2.summaryDraftSave(title, content, draftId, object :
            RequestListener<ResultBean<SummaryDraftResult>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(message: String) {
                ToastHelper.showText(message)
                // Clearing the saved content makes the next tick see a change and retry the
                // upload.
                lastSavedContent = ""
                hideDraftSaveStatus()
            }

            override fun onSuccess(bean: ResultBean<SummaryDraftResult>?) {
                // A reply that arrives after the screen started finishing is ignored.
                if (isFinishing) {
                    return
                }
                if (bean?.isResult!!) {
                    // Storing the returned id makes later saves and publishing reuse this draft; a
                    // reply without data sets it back to 0.
                    draftId = bean.data?.id ?: 0
                    showSavedStatus()
                } else {
                    ToastHelper.showText(bean.msg)
                    lastSavedContent = ""
                    hideDraftSaveStatus()
                }
            }
        })
    }

    private fun hideDraftSaveStatus() {
        binding.tvBottomSaveDraft.gone()
    }

    /**
     * The saving and saved indicators share one TextView, changing only its text and left icon;
     * any edit hides it again.
     */
    private fun showSavingStatus() {
        binding.tvBottomSaveDraft.visible()
        binding.tvBottomSaveDraft.text = "自动保存中..."
        val drawable = resources.getDrawable(R.mipmap.ic_saving)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.tvBottomSaveDraft.setCompoundDrawables(drawable, null, null, null)
    }

    private fun showSavedStatus() {
        binding.tvBottomSaveDraft.visible()
        binding.tvBottomSaveDraft.text = "已保存至草稿箱"
        val drawable = resources.getDrawable(R.mipmap.ic_saved)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.tvBottomSaveDraft.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * Both branches return the same button; only its clickability and background depend on the
     * flag.
     */
    private fun setPublishButtonEnabled(enabled: Boolean) {
        val btnView: TextView = if (enabled) {
            binding.includeLayoutSummaryTopBar.btnRelease.isClickable = true
            binding.includeLayoutSummaryTopBar.btnRelease
        } else {
            binding.includeLayoutSummaryTopBar.btnRelease.isClickable = false
            binding.includeLayoutSummaryTopBar.btnRelease
        }
        btnView.setBackgroundResource(
            if (enabled) R.drawable.release_btn_bg_valid else R.drawable.release_btn_bg_invalid
        )
    }

    /**
     * Publishing needs a connection and an untrimmed title of at least 5 characters; content is
     * not checked here, since the button only becomes clickable when both fields have text.
     */
    private fun publishSummary() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastHelper.showText("暂无网络，请稍后发布~")
            return
        }
        val title = binding.editTitle.text.toString()
        if (title.length < 5) {
            ToastHelper.showText("标题不能少于5个字")
            return
        }
        val content = binding.editContent.text.toString()

        // The button is disabled during the request to block repeat taps, and each reply enables
        // it again.
        setPublishButtonEnabled(false)
        ApiClient2.summaryRelease(title, content, draftId, 0, object :
            RequestListener<ResultBean<SummaryResult>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(msg: String) {
                setPublishButtonEnabled(true)
                ToastHelper.showRemindSmall(msg)
            }

            override fun onSuccess(bean: ResultBean<SummaryResult>?) {
                setPublishButtonEnabled(true)
                if (bean?.isResult!!) {
                    val abNormal = bean.data.userAbNormal
                    // An account-abnormal result with a URL shows its dialog and stops, so the
                    // screen stays open and nothing is filtered.
                    if (abNormal != null && abNormal.url.isNotEmpty()) {
                        val dialog = AccountExceptionDialog(
                            this@ReleaseSummaryActivity, abNormal.url, abNormal.msg
                        )
                        dialog.show()
                        return
                    }
                    val mSensitiveWords = bean.data.sensitiveWords
                    // With no bad words returned, publishing counts as done: the new summary opens
                    // by its id and this screen closes.
                    if (mSensitiveWords == null || mSensitiveWords.badwords.isEmpty()) {
                        ToastHelper.showText("发布成功~")
                        SummaryActivity.startSummaryActivity(
                            this@ReleaseSummaryActivity,
                            bean.data.id
                        )
                        finish()
                    } else {
                        if (!TextFormatter.isEmpty(mSensitiveWords.msg)) {
                            ToastHelper.showRemindSmall(mSensitiveWords.msg)
                        }
                        if (mSensitiveWords.badwords.isNotEmpty()) {
                            (application as MApplication).saveSensitiveWords(mSensitiveWords.badwords)
                            val content = binding.editContent.text.toString()
                            applyContentSensitiveFilter(content)
                            val title = binding.editTitle.text.toString()
                            applyTitleSensitiveFilter(title)
                        }
                    }
                } else {
                    ToastHelper.showRemindSmall(bean.msg)
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden for both fields, since either may hold focus when the screen
        // pauses.
        SystemUtil.hideKeyboard(binding.editTitle)
        SystemUtil.hideKeyboard(binding.editContent)
    }

    /**
     * The watcher is detached while the filtered text is written so the write does not run the
     * watcher again. The cursor is restored only if the new text is long enough: a cursor at 12 is
     * kept when the filtered title has 12 or more characters and is not restored when it has 10.
     */
    private fun applyTitleSensitiveFilter(title: String) {
        val selectionEnd = binding.editTitle.selectionEnd
        binding.editTitle.removeTextChangedListener(titleWatcher)
        binding.editTitle.setText(
            TextFormatter.sensitiveWords(
                title,
                (application as MApplication).sensitiveWords
            )
        )
        if (binding.editTitle.text.length >= selectionEnd) {
            binding.editTitle.setSelection(selectionEnd)
        }
        binding.editTitle.addTextChangedListener(titleWatcher)
    }

    /**
     * Same steps as applyTitleSensitiveFilter, applied to the content field and its watcher.
     */
    private fun applyContentSensitiveFilter(content: String) {
        val selectionEnd = binding.editContent.selectionEnd
        binding.editContent.removeTextChangedListener(contentWatcher)
        binding.editContent.setText(
            TextFormatter.sensitiveWords(
                content,
                (application as MApplication).sensitiveWords
            )
        )
        if (binding.editContent.text.length >= selectionEnd) {
            binding.editContent.setSelection(selectionEnd)
        }
        binding.editContent.addTextChangedListener(contentWatcher)
    }

    companion object {
        /**
         * The extra keys must match the ones initView reads; the draft bean is added only when
         * present, and the from-draft flag is always sent.
         */
        fun startActivity(
            ctx: Context,
            isFromDraft: Boolean = false,
            draftBean: DraftBean? = null
        ) {
            val intent = Intent(ctx, ReleaseSummaryActivity::class.java)
            if (draftBean != null) {
                intent.putExtra("DRAFT_BEAN_KEY", draftBean)
            }
            intent.putExtra("FROM_DRAFT_KEY", isFromDraft)
            ctx.startActivity(intent)
            // Passing 0 for both animations opens the screen without a transition, which is only
            // possible when the caller is an Activity.
            if (ctx is Activity) {
                ctx.overridePendingTransition(0, 0)
            }
        }
    }
}
