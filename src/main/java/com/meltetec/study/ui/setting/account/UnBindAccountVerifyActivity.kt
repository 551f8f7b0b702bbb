/*
 * Confirms the account holder by face recognition before an unbind. The two inputs share one
 * watcher, which makes the title button clickable only while both are non-empty. A tap on it
 * requests face parameters from the server using the stored mobile and both inputs. The response
 * is handed to the face-verify SDK, and once the SDK finishes, the server is asked for the
 * outcome. Only a status of 2 opens UnBindRemindActivity with the nonce and closes this screen.
 * The loading dialog shown before SDK init is dismissed on every path that ends the flow.
 */
package com.meltetec.study.ui.setting.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.lorsavan.support.util.CryptoUtils
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.InputFormBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.user.CheckFaceStatus
import com.meltetec.study.entity.user.FaceParamBean
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.clickWithTrigger
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus
import io.reactivex.rxjava3.disposables.Disposable

class UnBindAccountVerifyActivity : BaseBindingActivity<InputFormBinding>(InputFormBinding::inflate), TextWatcher {


    /**
     * This is filled in initView and falls back to empty when no mobile is stored; fetchFaceParam
     * then sends nothing.
     */
    private var mobile: String = ""

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, UnBindAccountVerifyActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun fetchFaceParam() {
        // Both fields are read at tap time, so the request carries the current text rather than
        // what the watcher last saw.
        val input = binding.secondInput.text.toString()
        val account = binding.firstInput.text.toString()
        if(!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(input) && !TextUtils.isEmpty(account)) {
            // The arguments go in this order: mobile, an empty string, the second input, the
            // constant 2, then the first input.
            ApiClient2.getFaceIdParam(mobile, "", input, 2, account, object : RequestListener<ResultBean<Any>>() {
                override fun onSuccess(bean: ResultBean<Any>?) {
                    if(bean?.isResult!!) {
                        val data = bean?.getData(FaceParamBean::class.java)
                        data?.let {
                            startFaceVerify(it)
                            // This return leaves onSuccess, so showError below runs only when the
                            // result is false or the data parses to null.
                            return
                        }
                    }
                    showError(bean)
                }

                override fun onFailure(s: String) {
                   ToastHelper.showText("获取人脸识别Sdk配置信息错误")
                }

                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }
            })
        }
    }

    /**
     * This runs only after the SDK reports a finished attempt, either a success or any error other
     * than 41000. It dismisses the loading dialog on both response and failure.
     */
    private fun checkFaceStatus(faceBean: FaceParamBean) {
        ApiClient2.getFaceIdCheck(faceBean.orderNo, 2, faceBean.nonce, object: RequestListener<ResultBean<Any>>(){
            override fun onSuccess(bean: ResultBean<Any>?) {
                dismissLoading()
                if(bean?.isResult!!) {
                    val data = bean?.getData(CheckFaceStatus::class.java)
                    data?.let {
                        // Any other status leaves this screen open with no further message.
                        if(data.status == 2) {
                            UnBindRemindActivity.startActivity(this@UnBindAccountVerifyActivity, null, faceBean.nonce)
                            finish()
                        }
                    }
                } else {
                    showError(bean)
                }
            }

            override fun onFailure(s: String) {
                ToastHelper.showText("验证不通过")
                dismissLoading()
            }

            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }
        })
    }

    private fun startFaceVerify(faceBean: FaceParamBean) {
        val bundle = Bundle()
        // appId goes through CryptoUtils.decrypt before reaching the SDK; the other fields are
        // passed as received, in GRADE mode.
        val inputData = WbCloudFaceVerifySdk.InputData(faceBean.faceId, faceBean.orderNo,
            CryptoUtils.decrypt(faceBean.appId), faceBean.version, faceBean.nonce, faceBean.userid,
            faceBean.sign, FaceVerifyStatus.Mode.GRADE, faceBean.licence
        )
        bundle.putSerializable("inputData", inputData)
        // The SDK is told to skip its success page and show its failure page, so on success
        // control returns straight to checkFaceStatus.
        bundle.putBoolean("showSuccessPage", false)
        bundle.putBoolean("showFailPage", true)
        bundle.putBoolean("videoUpload", true)
        bundle.putBoolean("playVoice", true)
        bundle.putBoolean("isIpv6", true)
        bundle.putString("compareType", "idCard")
        bundle.putBoolean("isEnableLog", true)
        val message = getString(R.string.loading)
        createLoading(message)
        // The dialog stays up across SDK login and verification until one of the branches below
        // dismisses it.
        showLoading()

        WbCloudFaceVerifySdk.getInstance().initSdk(
            this,
            bundle,
            object : WbCloudFaceVerifyLoginListener {
                override fun onLoginSuccess() {
                    // Verification starts only after the SDK login callback succeeds.
                    WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(this@UnBindAccountVerifyActivity) { result ->
                        if (null != result) {
                            if (result.isSuccess) {
                                checkFaceStatus(faceBean)
                            } else {
                                val error = result.error
                                // error code 41000 only closes the loading dialog without a server check
                                if(!TextUtils.isEmpty(error.code) && error.code == "41000"){
                                    dismissLoading()
                                } else {
                                    // Failed attempts other than 41000 are still checked with the
                                    // server, which decides the outcome.
                                    checkFaceStatus(faceBean)
                                }
                                LogUtils.d(
                                    "刷脸失败！" +
                                            "domain=" + error.domain +
                                            " ;code= " + error.code +
                                            " ;desc=" + error.desc +
                                            ";reason=" + error.reason
                                )
                            }
                        } else {
                            // A null result ends the flow with only the dialog dismissed.
                            dismissLoading()
                        }
                        // The SDK is released after every verification result, just as it is after
                        // a login failure.
                        WbCloudFaceVerifySdk.getInstance().release()
                    }
                }

                override fun onLoginFailed(e: WbFaceError?) {
                    LogUtils.d(
                        "人脸登录失败！" +
                                "domain=" + e?.domain +
                                " ;code= " + e?.code +
                                " ;desc=" + e?.desc +
                                ";reason=" + e?.reason
                    )
                    dismissLoading()
                    // The toast includes the SDK's reason, or "null" when no error object was
                    // passed.
                    ToastHelper.showRemindSmall("调用失败: " + e?.reason)
                    WbCloudFaceVerifySdk.getInstance().release()
                }
            })
    }

    /**
     * Either field changing re-checks both. For example, first "abc" with second "" leaves the
     * button unclickable with the custom_answer_day_bg background.
     */
    override fun afterTextChanged(s: Editable?) {
        val input = binding.secondInput.text.toString()
        val account = binding.firstInput.text.toString()
        if(!TextUtils.isEmpty(input) && !TextUtils.isEmpty(account)) {
            binding.title.setClickable(true)
            binding.title.setBackgroundResource(R.drawable.custom_day_bg)
        } else {
            binding.title.setClickable(false)
            binding.title.setBackgroundResource(R.drawable.custom_answer_day_bg)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun initView() {
        super.initView()
        mobile = UserInfo.getUserInfo().mobile ?: ""
        binding.title.clickWithTrigger { fetchFaceParam() }
        SystemUtil.showSoftInputFromWindow(this, binding.secondInput)
        // The button starts disabled because both inputs are empty at this point; the watchers are
        // attached afterwards.
        binding.title.setClickable(false)
        binding.title.setBackgroundResource(R.drawable.custom_answer_day_bg)
        binding.secondInput.addTextChangedListener(this)
        binding.firstInput.addTextChangedListener(this)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
