/*
 * A dialog for editing the remark on another user, created by newInstance from the current remark,
 * nickname and target uid. initViews reads those arguments, pre-fills the editor and wires the
 * confirm and cancel buttons. Confirm sends the trimmed text through ApiClient2.setRemark only
 * when it differs from the starting remark. On a true result it broadcasts RefreshRemarkEvent with
 * the new remark and closes.
 */
package com.meltetec.study.ui.chat

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.binding.DialogRemarkBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.msgevent.RefreshRemarkEvent
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.widget.dialog.HrBaseDialogFragment
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 备注弹框
 */
class RemarksDialog : HrBaseDialogFragment<DialogRemarkBinding>(DialogRemarkBinding::inflate),
    TextWatcher {
    /**
     * The starting remark; saveRemark compares the edited text against it to skip unchanged saves.
     */
    private var remark = ""
    /**
     * Never shown in the dialog; only forwarded in RefreshRemarkEvent.
     */
    private var nickName = ""
    /**
     * Target uid for setRemark and the event; stays 0 when arguments are missing.
     */
    private var toUid = 0

    companion object Factory {
        /**
         *
         * @param remark 备注
         * @param nickName 昵称
         * @param to_uid  uid
         * @return   RemarksDialog
         */
        fun newInstance(remark: String, nickName: String, to_uid: Int): RemarksDialog {
            // These keys must match the ones read in initViews.
            val bundle = Bundle()
            bundle.putString("remark_key", remark)
            bundle.putString("nick_name_key", nickName)
            bundle.putInt("to_uid_key", to_uid)
            val fragment = RemarksDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun initViews() {
        super.initViews()
        // Without arguments the fields keep their defaults of empty strings and 0.
        val bundle = arguments
        if (bundle != null) {
            remark = bundle.getString("remark_key", "")
            nickName = bundle.getString("nick_name_key", "")
            // An empty remark leaves the editor blank; a non-empty one is filled in with the
            // cursor placed after its last character.
            if (!TextFormatter.isEmpty(remark)) {
                binding.etRemark.setText(remark)
                binding.etRemark.setSelection(binding.etRemark.text.length)
            }
            toUid = bundle.getInt("to_uid_key", 0)
        }
        binding.tvConfirm.clickWithTrigger {
            saveRemark()
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * The text is trimmed before comparing, so if the remark was "Tom" and the editor holds " Tom
     * ", the dialog just closes with no request. Clearing a non-empty remark still sends an empty
     * string.
     */
    private fun saveRemark() {
        val remarkNew = binding.etRemark.text.toString().trim()
        if (remarkNew == remark) {
            dismiss()
            return
        }
        ApiClient2.setRemark(toUid, remarkNew,
            object : RequestListener<ResultBean<Any>>() {
                override fun onSuccess(bean: ResultBean<Any>?) {
                    if (bean?.isResult!!) {
                        ToastHelper.showText("备注设置成功")
                        EventBusHelper.sendEvent(RefreshRemarkEvent(toUid, remarkNew, nickName))
                        // Dismisses only on a true result; a false result or a failure toasts and
                        // keeps the dialog open for another try.
                        dismiss()
                    } else {
                        ToastHelper.showText(bean.msg)
                    }
                }

                override fun onFailure(msg: String?) {
                    ToastHelper.showText(msg)
                }

                override fun onDisposable(disposable: Disposable) {
                    // Adds the request's subscription to the inherited mDisposable container.
                    mDisposable.add(disposable)
                }
            })
    }
}
