/*
 * Runs the screen for writing and posting a question: a short title in secondInput and an optional
 * description in firstInput. Two text watchers cap the lengths and, when the app holds a
 * sensitive-word list, rewrite each field through the filter helpers. They detach themselves
 * around every programmatic setText so they do not run again. On start, initView restores any
 * saved draft and only then attaches the watchers. Submitting validates the title, appends a
 * question mark and calls ApiClient2.issueQuestion; a plain success records the post count, clears
 * the draft and finishes. Leaving with a non-empty title offers to save a draft to PrefsStore.
 */
package com.meltetec.study.ui.qa

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.lorsavan.support.util.DateUtils
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.EditFormBinding2
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.NoticeData
import com.meltetec.study.entity.index.QABean
import com.meltetec.study.entity.index.QuestionBean
import com.meltetec.study.entity.index.QuestionDraftBean
import com.meltetec.study.entity.index.SensitiveWordsEntity
import com.meltetec.study.entity.index.UserAbnormalEntity
import com.meltetec.study.entity.msgevent.SendQSuccessEvent
import com.meltetec.study.push.PushPermissionHelper
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.dialog.AccountExceptionDialog
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class QuestionEditActivity : BaseBindingActivity<EditFormBinding2>(EditFormBinding2::inflate) {

    /**
     * Comes from the "from_index" extra; only when true does a successful post send
     * SendQSuccessEvent on the EventBus.
     */
    private var fromIndex = false

    /**
     * Set in initView when the stored user's VIP status is 1 or 5. It chooses the button
     * drawables, which tip banner and post counters are used, and the extra success toast.
     */
    private var isVipUser = false
    /**
     * Comes from the "from_status_key" extra; statistics only reports it when it is non-zero.
     */
    private var fromStatus: Int = 0

    /**
     * The title may reach maxTitleLength + 1 characters when that extra character is a question
     * mark.
     */
    private val maxTitleLength = 30

    private val maxDescribeLength = 20000


    private val describeWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        // The text is read from firstInput before any cut, so describeText holds the full text
        // unless the length branch replaces it. Example: pasting 20,005 characters keeps the first
        // 20,000, moves the cursor to the end and filters those 20,000.
        override fun afterTextChanged(s: Editable?) {
            if (s != null) {
                var describeText: String = binding.firstInput.text.toString()
                if (s.length > maxDescribeLength) {
                    // setText would fire this watcher again, so it is detached until the cut text
                    // is in place.
                    binding.firstInput.removeTextChangedListener(this)
                    describeText = s.subSequence(0, maxDescribeLength).toString()
                    binding.firstInput.setText(describeText)
                    binding.firstInput.setSelection(describeText.length)
                    // The toast only appears while the field has focus, so text set when the field
                    // is not focused trims silently.
                    if (binding.firstInput.hasFocus()) {
                        ToastHelper.showText("超过字数上限")
                    }
                    binding.firstInput.addTextChangedListener(this)
                }
                val sensitiveWords: MutableList<String> =
                    (application as MApplication).getSensitiveWords()
                // With an empty list, filtering is skipped and the text stays as typed.
                if (!sensitiveWords.isEmpty()) {
                    filterDescribe(describeText)
                }
            }
        }
    }

    private val titleWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        // Runs on every title edit. It first turns the submit button on or off from whether the
        // title is empty, then applies the length cap, then filters.
        override fun afterTextChanged(s: Editable?) {
            val text: String = binding.secondInput.text.toString()
            // The emptiness check is made before any cut, but a cut never empties the field, so
            // the result still holds.
            setSubmitEnabled(!TextUtils.isEmpty(text) && (text.length > 0))
            if (!TextUtils.isEmpty(text) && text.length > maxTitleLength) {
                binding.secondInput.removeTextChangedListener(this)
                var content: String = text.substring(0, maxTitleLength)
                // A trailing question mark may exceed the limit by one character
                if (TextFormatter.hasQMark(text[maxTitleLength].toString())) {
                    content = text.substring(0, maxTitleLength + 1)
                }
                binding.secondInput.setText(content)
                binding.secondInput.setSelection(content.length)
                if (binding.secondInput.hasFocus()) {
                    ToastHelper.showText("问题限30字内")
                }
                binding.secondInput.addTextChangedListener(this)
            }
            val sensitiveWords: MutableList<String> =
                (application as MApplication).getSensitiveWords()
            if (!sensitiveWords.isEmpty()) {
                // The field is read again here because the length cap above may have just replaced
                // its text.
                filterTitle(binding.secondInput.text.toString())
            }
        }
    }

    override fun initView() {
        super.initView()
        val userInfo = UserInfo.getUserInfo()
        if (userInfo != null) {
            if (userInfo.getVipStatus() == 1 || userInfo.getVipStatus() == 5) {
                isVipUser = true
            }
        }
        fromIndex = intent.getBooleanExtra("from_index", false)
        fromStatus = intent.getIntExtra("from_status_key", 0)

        // The soft keyboard opens on the title field, so typing starts there.
        SystemUtil.showSoftInputFromWindow(this, binding.secondInput)

        binding.secondSection.icon.clickWithTrigger {
            showExitDialog()
        }
        binding.firstSection.ivClose.clickWithTrigger {
            binding.firstSection.clLayoutTips.gone()
        }
        binding.thirdSection.ivClose.clickWithTrigger {
            binding.thirdSection.clLayoutTipsVip.gone()
        }
        binding.secondSection.label.clickWithTrigger {
            submitQuestion()
        }

        // The draft is restored before the watchers are attached. Its setText calls are therefore
        // neither cut nor filtered, and they do not reach the watchers.
        restoreDraft()
        addTextWatchers()
        statistics()
        // Runs last and sets the unselected background for the user's tier. It does not change the
        // button's clickable state.
        resetSubmitBackground()
    }

    private fun addTextWatchers() {
        binding.secondInput.addTextChangedListener(titleWatcher)
        // Leaving the title field adds a closing question mark, so the title usually ends with one
        // once focus moves away.
        binding.secondInput.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (!hasFocus) {
                appendQuestionMark()
            }
        }
        binding.firstInput.addTextChangedListener(describeWatcher)
    }

    private fun resetSubmitBackground() {
        binding.secondSection.label.apply {
            if (isVipUser) {
                setBackgroundResource(R.drawable.bg_btn_normal_red_2)
            } else {
                setBackgroundResource(R.drawable.bg_btn_normal_red)
            }
        }
    }

    /**
     * Looks only at the last character. Example: "abcde" becomes "abcde?", while an empty title or
     * one already ending in a mark for which TextFormatter.hasQMark is true stays as it is.
     * Because setText runs with titleWatcher attached, the new text also goes through the cap and
     * filter.
     */
    private fun appendQuestionMark() {
        val s: String = binding.secondInput.text.toString()
        if (!TextUtils.isEmpty(s)) {
            val q: String = s.substring(s.length - 1, s.length)
            if (!TextFormatter.hasQMark(q)) {
                binding.secondInput.setText(s + "?")
                binding.secondInput.setSelection(binding.secondInput.text.length)
            }
        }
    }

    private fun clearDraft() {
        PrefsStore.apply {
            // An empty string counts as no draft, because restoreDraft skips parsing when the
            // stored value is empty.
            saveQADraft("")
        }
    }

    /**
     * Loads the JSON draft saved by saveDraftAndExit into both fields and enables submit when the
     * title is non-empty. It then decides whether to show the tier's tip banner from the count and
     * time that recordQaCount stores.
     */
    private fun restoreDraft() {
        PrefsStore.apply {
            val qADraft: String = qADraft
            if (!TextUtils.isEmpty(qADraft)) {
                val bean =
                    JsonUtils.parseObject(qADraft, QuestionDraftBean::class.java)
                if (bean != null) {
                    if (bean.title != null) {
                        binding.secondInput.setText(bean.title)
                        binding.secondInput.setSelection(bean.title!!.length)
                        setSubmitEnabled(
                            !TextUtils.isEmpty(bean.title) && bean.title!!.length > 0
                        )
                    }
                    if (!TextUtils.isEmpty(bean.describe)) {
                        binding.firstInput.setText(bean.describe)
                    }
                }
            }

            // The tips stay hidden once 3 questions were posted within the last 30 days
            if (isVipUser) {
                val qAVipTime: Long = qAVipTime
                val qAVipNum: Int = qAVipNum
                val days: Int = DateUtils.daysBetween(qAVipTime, System.currentTimeMillis())
                // This is true only when the count is at least 3 and no more than 30 days have
                // passed. Example: count 3 and 12 days returns early; count 3 and 31 days, or
                // count 2, shows the banner.
                if (qAVipNum >= 3 && (qAVipNum < 3 || days <= 30)) {
                    return
                }
                binding.thirdSection.clLayoutTipsVip.visible()
            } else {
                val qATime: Long = qATime
                val qANum: Int = qANum
                val days: Int = DateUtils.daysBetween(qATime, System.currentTimeMillis())
                if (qANum >= 3 && (qANum < 3 || days <= 30)) {
                    return
                }
                binding.firstSection.clLayoutTips.visible()
            }
        }
    }

    /**
     * Called only after a post succeeds with no account or sensitive-word problem. It updates the
     * VIP or regular counter and time that restoreDraft reads.
     */
    private fun recordQaCount() {
        PrefsStore.apply {
            if (isVipUser) {
                saveQAVipNum()
                saveQAVipTime()
            } else {
                saveQANum()
                saveQATime()
            }
        }
    }

    /**
     * Saves a draft only when the title is non-empty; with an empty title, any earlier draft is
     * left untouched. The activity finishes in both cases.
     */
    private fun saveDraftAndExit() {
        val userInfo = UserInfo.getUserInfo()
        if (userInfo != null) {
            Analytics.questionDraft(this, userInfo.uid.toString())
        }
        val questionTitle: String = binding.secondInput.text.toString()
        val describe: String
        if (!TextUtils.isEmpty(binding.firstInput.text.toString())) {
            describe = binding.firstInput.text.toString()
        } else {
            describe = ""
        }

        if (!TextUtils.isEmpty(questionTitle)) {
            val questionDraftBean = QuestionDraftBean(questionTitle, describe)
            val json: String = JsonUtils.toJSONString(questionDraftBean)
            PrefsStore.saveQADraft(json)
        }
        finish()
    }

    /**
     * An empty title closes the screen at once without a dialog or a draft. Otherwise the dialog's
     * negative button saves the draft and exits, and its positive button has an empty handler.
     */
    private fun showExitDialog() {
        val content = binding.secondInput.text.toString()
        if (TextUtils.isEmpty(content)) {
            finish()
            return
        }

        val dialog = TipsAlertDialog().apply {
            this.title = this@QuestionEditActivity.getString(R.string.save_draft)
            this.message = this@QuestionEditActivity.getString(R.string.save_desc)
            isCanceled = false
            negativeButtonColor = ContextCompat.getColor(this@QuestionEditActivity, R.color.black)
            setNegativeButton(this@QuestionEditActivity.getString(R.string.cancel)) {
                saveDraftAndExit()
            }
            setPositiveButton(this@QuestionEditActivity.getString(R.string.ensure)) {
            }
        }
        dialog.show(supportFragmentManager, "save_question")
    }

    /**
     * Toggles clickability together with the selected or unselected background. VIP users get the
     * "_2" drawables, so the button state and tier always change together.
     */
    private fun setSubmitEnabled(enabled: Boolean) {
        if (isVipUser) {
            if (enabled) {
                binding.secondSection.label.isClickable = true
                binding.secondSection.label.setBackgroundResource(R.drawable.bg_btn_select_red_2)
            } else {
                binding.secondSection.label.isClickable = false
                binding.secondSection.label.setBackgroundResource(R.drawable.bg_btn_normal_red_2)
            }
        } else {
            if (enabled) {
                binding.secondSection.label.isClickable = true
                binding.secondSection.label.setBackgroundResource(R.drawable.bg_btn_select_red)
            } else {
                binding.secondSection.label.isClickable = false
                binding.secondSection.label.setBackgroundResource(R.drawable.bg_btn_normal_red)
            }
        }
    }

    /**
     * Checks length before the question mark is appended. Example: "abcd?" is exactly 5 characters
     * ending in a mark, so it is rejected; "abcde" passes and is sent as "abcde?".
     */
    private fun submitQuestion() {
        val textOriginal: String = binding.secondInput.text.toString()
        if (textOriginal.length < 5) {
            ToastHelper.showText("请至少输入5个字")
            return
        } else if (textOriginal.length == 5) {
            val q: String = textOriginal[textOriginal.length - 1].toString()
            if (TextFormatter.hasQMark(q)) {
                ToastHelper.showText("请至少输入5个字")
                return
            }
        }

        appendQuestionMark()
        val question: String = binding.secondInput.text.toString()
        val questionDetail: String = binding.firstInput.text.toString()
        // Disabled while the request runs so it cannot be sent twice. Both onFailure and onSuccess
        // turn it back on.
        setSubmitEnabled(false)
        ApiClient2.issueQuestion(
            PushServiceFactory.getCloudPushService().deviceId,
            question, questionDetail,
            object : RequestListener<ResultBean<QuestionBean>>() {
                override fun onDisposable(d: Disposable) {
                    // The request's Disposable goes into mDisposable so it is tracked with the
                    // activity's other subscriptions.
                    mDisposable.add(d)
                }

                override fun onFailure(msg: String?) {
                    setSubmitEnabled(true)
                    ToastHelper.showRemindSmall(msg)
                }

                override fun onSuccess(bean: ResultBean<QuestionBean>?) {
                    setSubmitEnabled(true)
                    if (bean?.isResult!!) {
                        val accountError: UserAbnormalEntity? =
                            bean.data.userAbNormal
                        // When the server reports an account problem with a non-empty url, a
                        // dialog is shown and the screen stays open. The count and draft are left
                        // as they are.
                        if (accountError != null && accountError.url.length > 0) {
                            val dialog = AccountExceptionDialog(
                                this@QuestionEditActivity,
                                accountError.url,
                                accountError.msg
                            )
                            dialog.show()
                            return
                        }

                        val badBean: SensitiveWordsEntity? =
                            bean.data.sensitiveWords
                        // When the server returns bad words, they are saved into the application's
                        // list and both fields are filtered again. The screen stays open so the
                        // user can edit and submit again.
                        if (badBean != null && !badBean.badwords.isEmpty()) {
                            if (!TextFormatter.isEmpty(badBean.msg)) {
                                ToastHelper.showRemindSmall(badBean.msg)
                            }
                            if (!badBean.badwords.isEmpty()) {
                                (application as MApplication).saveSensitiveWords(badBean.badwords)
                                filterDescribe(binding.firstInput.text.toString())
                                filterTitle(binding.secondInput.text.toString())
                            }
                            return
                        }

                        recordQaCount()
                        clearDraft()

                        // noticeOpen stays true when no noticeData is returned. It becomes false
                        // if either the overall switch or the answer switch is 0.
                        var noticeOpen = true
                        if (bean.data != null && bean.data.noticeData != null) {
                            val noticeData: NoticeData =
                                bean.data.noticeData!!
                            if (noticeData.allNotice == 0 || noticeData.answerQuestionNotice == 0) {
                                noticeOpen = false
                            }
                        }
                        val openNotice: Boolean =
                            PushPermissionHelper.checkPushNotification(
                                this@QuestionEditActivity
                            )
                        // The "you'll be notified" toast needs both the server-side settings and
                        // the device's push permission to be on.
                        if (noticeOpen && openNotice) {
                            ToastHelper.showText("发布成功，有回答将及时通知您~")
                        }
                        if (isVipUser) {
                            ToastHelper.showText("会员提问发布成功~")
                        }

                        // The event carries the new QABean and the combined notification flag. It
                        // is posted only when the screen was opened with fromIndex and the server
                        // returned a QABean.
                        if (fromIndex) {
                            if (bean.data != null && bean.data.qABean != null) {
                                val qaBean: QABean = bean.data.qABean!!
                                EventBus.getDefault()
                                    .post(SendQSuccessEvent(qaBean, noticeOpen && openNotice))
                            }
                        }
                        finish()
                    } else {
                        ToastHelper.showRemindSmall(bean.msg)
                    }
                }
            }
        )
    }

    /**
     * Filters the given text with the stored word list and writes it back with describeWatcher
     * detached. The cursor goes back to its old offset only when the new text is at least that
     * long; otherwise it stays where setText put it.
     */
    private fun filterDescribe(content: String) {
        val curPosition: Int = binding.firstInput.selectionEnd
        binding.firstInput.removeTextChangedListener(describeWatcher)
        binding.firstInput.setText(
            TextFormatter.sensitiveWords(
                content,
                (application as MApplication).getSensitiveWords()
            )
        )
        if (binding.firstInput.text.length >= curPosition) {
            binding.firstInput.setSelection(curPosition)
        }
        binding.firstInput.addTextChangedListener(describeWatcher)
    }

    /**
     * Same as filterDescribe for the title field, but detaching titleWatcher, so the length cap
     * does not run on the filtered text.
     */
    private fun filterTitle(content: String) {
        val curPosition: Int = binding.secondInput.selectionEnd
        binding.secondInput.removeTextChangedListener(titleWatcher)
        binding.secondInput.setText(
            TextFormatter.sensitiveWords(
                content,
                (application as MApplication).getSensitiveWords()
            )
        )
        if (binding.secondInput.text.length >= curPosition) {
            binding.secondInput.setSelection(curPosition)
        }
        binding.secondInput.addTextChangedListener(titleWatcher)
    }

    /**
     * Back goes through the same draft prompt as the close icon, so the title is never dropped
     * without the dialog being offered.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onDestroy() {
        binding.secondInput.removeTextChangedListener(titleWatcher)
        binding.firstInput.removeTextChangedListener(describeWatcher)
        super.onDestroy()
    }

    /**
     * Reports the entry path only when a non-zero fromStatus was passed and a user is stored.
     */
    fun statistics() {
        if (fromStatus != 0) {
            val userInfo = UserInfo.getUserInfo()
            if (userInfo != null) {
                Analytics.callWayQuestionEditPage(this, userInfo.uid, fromStatus)
            }
        }
    }

    companion object Launcher {

        /**
         * Generates Java overloads for the default arguments. A null context returns without doing
         * anything.
         */
        @JvmOverloads
        fun startActivity(
            context: Context?,
            fromIndex: Boolean = false,
            fromStatus: Int = 0
        ) {
            if (context == null) return
            val intent = Intent(context, QuestionEditActivity::class.java)
            val isActivity: Boolean = context is Activity
            // A context that is not an Activity has no task to start into, so
            // FLAG_ACTIVITY_NEW_TASK is added.
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("from_index", fromIndex)
            intent.putExtra("from_status_key", fromStatus)
            context.startActivity(intent)
            // Passing 0, 0 removes the opening animation. finish does the same for closing, so the
            // screen appears and leaves without a transition.
            if (isActivity) {
                (context as Activity).overridePendingTransition(0, 0)
            }
        }

    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

}
