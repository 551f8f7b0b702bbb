/*
 * Shows a confirmation screen before unbinding the signed-in user's mobile number from the
 * account, then performs the unbind through one of two server calls. initView reads the verify
 * code and order number passed in the Intent, shows the masked mobile, renders the agreement text
 * and requests the bound account's details for display. The confirm button takes the verify-code
 * path when a code was passed, and the face-check path keyed by the order number otherwise. Each
 * request adds its Disposable to mDisposable, and a successful unbind opens AccountActivity with a
 * success toast.
 */
package com.meltetec.study.ui.setting.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.ApiUrls
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ActivityUnbindRemindBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.account.BindUserInfo
import com.meltetec.study.ui.setting.AccountActivity
import com.meltetec.study.ui.PrivacyPolicyActivity
import com.meltetec.study.util.clickWithTrigger
import com.zzhoujay.richtext.LinkHolder
import com.zzhoujay.richtext.RichType
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.callback.LinkFixCallback
import com.zzhoujay.richtext.callback.OnUrlClickListener
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Implements the rich-text link callbacks so that the agreement link in tvAgreement is styled by
 * fix and its clicks go through urlClicked.
 */
class UnBindRemindActivity : BaseBindingActivity<ActivityUnbindRemindBinding>(ActivityUnbindRemindBinding::inflate),
    OnUrlClickListener, LinkFixCallback {
    /**
     * Filled from the "verify_order_no" extra in initView; only the face-check path reads it.
     */
    private var verifyOrderNo: String? = ""
    /**
     * Stays empty when UserInfo has no mobile, in which case unbindByVerifyCode returns without
     * sending a request.
     */
    private var mobile: String = ""
    /**
     * Whether this is empty decides which unbind path the confirm button takes.
     */
    private var verifyCode:String? = ""

    companion object Starter {
        /**
         * JvmOverloads lets Java callers omit either argument; omitted values default to empty
         * strings, which the confirm handler treats the same as a missing code.
         */
        @JvmOverloads
        fun startActivity(context: Context, verifyCodeKey: String? = "", verifyOrderNo: String? = "") {
            val starter = Intent(context, UnBindRemindActivity::class.java)
            starter.putExtra("verify_code_key", verifyCodeKey)
            starter.putExtra("verify_order_no", verifyOrderNo)
            context.startActivity(starter)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        // getStringExtra returns null when the extra is absent; TextUtils.isEmpty treats null and
        // "" alike, so both send confirm to the face-check path.
        verifyCode = intent.getStringExtra("verify_code_key")
        verifyOrderNo = intent.getStringExtra("verify_order_no")

        UserInfo.getUserInfo()?.mobile?.let {
            mobile = it
            // midleReplaceStar masks the middle of the number before it is shown.
            binding.tvMobileTip.text = "以下为 " + TextFormatter.midleReplaceStar(mobile) + " 手机绑定的账号部分信息"
        }

        showPrivacyAgreement()
        loadUserInfo()
        binding.tvConfirm.clickWithTrigger {
            // Example: started with verifyCodeKey "1234", confirm calls unbindByVerifyCode;
            // started with only an order number, it calls checkFaceIdUnbind.
            if (!TextUtils.isEmpty(verifyCode)) {
                unbindByVerifyCode()
            } else {
                checkFaceIdUnbind()
            }
        }
        // Cancel opens AccountActivity rather than only finishing this screen.
        binding.tvCancel.clickWithTrigger { AccountActivity.startThis(this) }
    }
    /**
     * 人脸检查完成，可以解绑
     */
    private fun checkFaceIdUnbind() {
        // Without an order number no request is sent and no message is shown.
        if(TextUtils.isEmpty(verifyOrderNo)){
            return
        }
        ApiClient2.faceIdCheckUnBindMobile(mobile,verifyOrderNo,
            object : RequestListener<ResultBean<Any>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(s: String?) {
                    s?.let {
                        ToastHelper.showText(s)
                    }
                }

                override fun onSuccess(baseBean: ResultBean<Any>?) {
                    // Only a true result flag counts as success; a false result is passed to
                    // showError.
                    if (baseBean?.isResult!!) {
                        AccountActivity.startThis(this@UnBindRemindActivity)
                        ToastHelper.showSuccessSmall("解绑成功")
                    }else{
                        showError(baseBean)
                    }
                }
            })
    }

    /**
     * 验证码方式解绑
     */
    private fun unbindByVerifyCode() {
        // Guards on mobile, because the confirm handler has already checked that verifyCode is
        // non-empty.
        if(TextUtils.isEmpty(mobile)){
            return
        }
        // The loading indicator is dismissed in both onFailure and onSuccess.
        showLoading()
        ApiClient2.unBindMobile(mobile,verifyCode!!,
            object : RequestListener<ResultBean<Any>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }
                override fun onFailure(string: String?) {
                    dismissLoading()
                    string?.let {
                        ToastHelper.showRemindSmall(string)
                    }
                }
                override fun onSuccess(baseBean: ResultBean<Any>?) {
                    dismissLoading()
                    showError(baseBean)
                    if (baseBean?.isResult!!) {
                        AccountActivity.startThis(this@UnBindRemindActivity)
                        ToastHelper.showSuccessSmall("解绑成功")
                    }
                }
            })
    }


    private fun loadUserInfo() {
        ApiClient2.isUserInfo(
            object : RequestListener<ResultBean<BindUserInfo?>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(s: String?) {
                    s?.let { ToastHelper.showRemindSmall(it) }
                }

                override fun onSuccess(baseBean: ResultBean<BindUserInfo?>?) {
                    // Account details are shown only when the result flag is true; on failure only
                    // a toast appears.
                    if (baseBean?.isResult!!) {
                        val data = baseBean.data
                        setUserInfo(data)
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun setUserInfo(data: BindUserInfo?) {
        // A null payload leaves the views as they were.
        data?.let { it ->
            if (!TextUtils.isEmpty(it.avatarver)) {
                GlideImageLoader.getInstance()
                    .loadImage(this, it.avatarver, binding.ivAvatar)
            }
            binding.tvNickname.text = if (TextFormatter.isEmpty(it.nickname)) "" else it.nickname
            binding.tvStudentId.text = "学号 ${it.studentId}"
            binding.tvVideoCount.text = "${it.videoCount} 门"
            binding.tvSummaryCount.text = "${it.summaryCount} 篇"
            binding.tvDataCount.text = "${it.dataCount} 套"
            // When maoDouCount is empty the number is left blank, but the unit suffix is still
            // shown.
            binding.tvMaodouCount.text = "${if (!TextFormatter.isEmpty(it.maoDouCount)) it.maoDouCount else ""} 个"
            // The listener is set again on each call and copies the studentId from this payload.
            binding.tvStudentId.clickWithTrigger { _ ->
                DisplayUtils.copy(this, it.studentId.toString())
                ToastHelper.showText("学号已复制")
            }
        }
    }


    private fun showPrivacyAgreement(){
        // Parses the HTML with autoFix, makes its links clickable and binds it to this activity,
        // so RichText.clear in onDestroy can release it. The link points under ApiUrls.webBaseUrl,
        // but urlClicked handles the click.
        RichText.from(
            "<span style=\"font-size:14px;color:#666666;\">确认解绑后，您将</span>\n" +
                    "<span style=\"font-size:14px;color:#FF6666;\">不能通过手机号登录此账号</span>\n" +
                    "<span style=\"font-size:14px;color:#666666;\">，可复制以上学号保存并用于登录，确认解绑即代表您同意</span>\n" +
                    "<a style=\"font-size:14px;\" " +
                    "href=\"${ApiUrls.webBaseUrl}sample56/html/privacy_agreement.html" +
                    "\">《示例隐私协议》</a>\n"
        )
            .type(RichType.html).autoFix(true).clickable(true).urlClick(this).linkFix(this)
            .bind(this).into(binding.tvAgreement)
    }
    /**
     * Called for each link while the text renders: sets the color to R.color.sp_outside and
     * removes the underline.
     */
    override fun fix(holder: LinkHolder?) {
        holder?.let {
            it.setColor(
                this@UnBindRemindActivity.resources.getColor(
                    R.color.sp_outside
                )
            )
            it.setUnderLine(false)
        }
    }

    /**
     * Ignores the url and opens PrivacyPolicyActivity; returning true reports the click as
     * handled.
     */
    override fun urlClicked(url: String?): Boolean {
        PrivacyPolicyActivity.start(this)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the RichText work that showPrivacyAgreement bound to this activity.
        RichText.clear(this)
    }
}
