/*
 * Lets the user write one text message for a group send, confirm it in a dialog showing the count
 * passed in at launch, and submit it through ApiClient2.setGroupSend. The activity is its own
 * TextWatcher, so each edit updates the send button color, the character counter and the
 * sensitive-word marks. MApplication keeps the sensitive-word list. A request ends in one of three
 * ways. If the server accepts it and flags no words, the activity posts GroupSendEvent, opens
 * SendSuccessActivity with type 1 and finishes. If words are flagged, they are stored and marked
 * in the text. Otherwise the server message is toasted.
 */
package com.meltetec.study.ui.chat

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ActivityMassTextBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.chat.GroupSendMsgResultBean
import com.meltetec.study.entity.msgevent.GroupSendEvent
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.widget.TipsAlertDialog
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own TextWatcher so afterTextChanged can restyle the title bar, counter and marks;
 * initView registers it on etContent.
 */
class GroupSendTextActivity : BaseBindingActivity<ActivityMassTextBinding>(ActivityMassTextBinding::inflate),
    TextWatcher {
    /**
     * Used only as the number inside the confirm dialog text; read from the launch Intent in
     * initView.
     */
    private var sendNum = 0

    companion object Launcher {
        /**
         * 启动 Activity
         * @param context Context
         * @param num 确认弹框中显示的发送数量
         */
        fun startActivity(context: Context, num: Int) {
            val intent = Intent(context, GroupSendTextActivity::class.java)
            // This key must match the one read in initView, or the dialog count falls back to 0.
            intent.putExtra("send_num_key", num)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        sendNum = intent.getIntExtra("send_num_key", 0)
        SystemUtil.showSoftInputFromWindow(this, binding.etContent)
        binding.titleBar.setTitle(resources.getString(R.string.mass_send_text_title))
        // Starts on the empty-text color resource to match the empty editor; afterTextChanged
        // switches it from then on.
        binding.titleBar.setRightButton(R.color.ffd2d2d2)
        binding.titleBar.setRightButton(resources.getString(R.string.mass_send_text_send)) {
            showConfirmDialog()
        }
        // From here on every edit runs afterTextChanged, including the setText in
        // sendGroupMessage.
        binding.etContent.addTextChangedListener(this)
    }


    /**
     * Tapping send with empty text does nothing. Otherwise the text is captured now, so confirming
     * sends what the editor held when the dialog opened.
     */
    private fun showConfirmDialog() {
        val textMsg = binding.etContent.text.toString()
        if (TextUtils.isEmpty(textMsg)) {
            return
        }
        val dialog = TipsAlertDialog()
        dialog.setTitle("")
        dialog.setContentTvColor(resources.getColor(R.color.col_000000_60))
        dialog.setContentTvSize(16)
        dialog.setContentGravity(Gravity.CENTER)
        // The message is the first resource string, then sendNum, then the second; a count of 25
        // sits between the two strings.
        dialog.setMessage(
            resources.getString(R.string.text_group_send_dialog_msg_) + sendNum +
                    resources.getString(R.string.text_group_send_dialog_msg__)
        )
        dialog.setNegativeButtonColor(getColor(R.color.col_000000_60))
        // Cancel runs no code of its own, so nothing is sent.
        dialog.setNegativeButton(resources.getString(R.string.ding_cancel)) {

        }
        dialog.setPositiveButton(resources.getString(R.string.text_group_send_dialog_confirm)) {
            sendGroupMessage(textMsg)
        }

        dialog.show(supportFragmentManager, "mass_text_activity")
    }

    /**
     * Submits the captured text; onSuccess branches on the result flag and then on whether the
     * response lists sensitive words.
     */
    private fun sendGroupMessage(msg: String) {
        ApiClient2.setGroupSend(0, msg,
            object : RequestListener<ResultBean<GroupSendMsgResultBean>>() {
                override fun onSuccess(bean: ResultBean<GroupSendMsgResultBean>?) {
                    // A false result only shows the server's msg and leaves the text untouched.
                    if (bean?.isResult!!) {
                        val badBean = bean.data.sensitiveWords
                        // The send counts as done only when there is no sensitive-word data or its
                        // word list is empty; any listed word keeps the user on this screen.
                        if (badBean == null || badBean.badwords.isEmpty()) {
                            // Posted before the success screen opens and this activity finishes.
                            EventBus.getDefault()
                                .post(GroupSendEvent())
                            SendSuccessActivity.startActivity(
                                this@GroupSendTextActivity,
                                1
                            )
                            // Finishing means back from the success screen does not return to this
                            // editor.
                            finish()
                        } else {
                            if (!TextFormatter.isEmpty(badBean.msg)) {
                                ToastHelper.showRemindSmall(badBean.msg)
                            }
                            // Saving to MApplication lets afterTextChanged mark these words now
                            // and on later edits.
                            if (badBean.badwords.isNotEmpty()) {
                                (application as MApplication).saveSensitiveWords(badBean.badwords)
                            }
                            // Setting the same text again fires afterTextChanged, which marks the
                            // words just saved.
                            binding.etContent.setText(binding.etContent.text)
                        }
                    } else {
                        ToastHelper.showRemindSmall(bean.msg)
                    }
                }

                // A failed request only toasts; the editor keeps its text.
                override fun onFailure(msg: String?) {
                    ToastHelper.showRemindSmall(msg)
                }

                override fun onDisposable(disposable: Disposable) {
                    // Adds the request's subscription to the inherited mDisposable container.
                    mDisposable.add(disposable)
                }
            })
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s == null) {
            return
        }
        if (TextUtils.isEmpty(binding.etContent.text.toString())) {
            binding.titleBar.setRightButton(R.color.ffd2d2d2)
        } else {
            binding.titleBar.setRightButton(R.color.ffff8663)
        }
        // The counter shows the length of s; typing "hello" gives 5.
        binding.tvCount.text = s.length.toString()
        binding.tvCount.setTextColor(
            ContextCompat.getColor(
                this,
                if (s.length < 300) R.color.ffffFF61 else R.color.ffe74850
            )
        )
        // The list is read once for the emptiness check and again for the marking call.
        val badWords = (application as MApplication).getSensitiveWords()
        if (badWords.isNotEmpty()) {
            // The marks are set on the text in place, so the cursor and the input method's
            // composing text stay, and no text change re-enters afterTextChanged.
            TextFormatter.markSensitiveWords(s, (application as MApplication).getSensitiveWords())
        }
    }
}
