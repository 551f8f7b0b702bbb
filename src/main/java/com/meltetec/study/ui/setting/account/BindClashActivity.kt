/*
 * Shows the conflict screen for when a phone number that is being bound already belongs to another
 * account. Both accounts' details come from a ConflictBean passed in the launching intent. The
 * conflicting phone number is passed alongside it. Tapping rebind sends a "change_bind" request
 * for that phone; on success it closes the verification screens and this one, then opens
 * AccountActivity. Cancel closes the same screens without any request. The agreement text is built
 * with spans so that one clause is red and the agreement title is a blue, tappable link.
 */
package com.meltetec.study.ui.setting.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ActivityBindClashBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.account.ConflictBean
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.setting.AccountActivity
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.clickWithTrigger

import io.reactivex.rxjava3.disposables.Disposable

/**
 * 绑定的学号冲突
 */
class BindClashActivity :
    BaseBindingActivity<ActivityBindClashBinding>(ActivityBindClashBinding::inflate) {
    companion object {
        /**
         * The extra keys here must match the ones initView reads back. A null conflictBean leaves
         * both account panes unfilled, but the screen still opens.
         */
        fun startActivity(context: Context, conflictBean: ConflictBean?, phone: String) {
            val intent = Intent(context, BindClashActivity::class.java)
            intent.putExtra("conflict_bean_key", conflictBean)
            intent.putExtra("phone_key", phone)
            context.startActivity(intent)
        }
    }

    /**
     * Filled from the intent in initView and sent as-is by rebindPhone, so a missing extra leads
     * to a request with an empty phone.
     */
    private var phone = ""

    private fun rebindPhone() {
        // The disposable is collected in mDisposable alongside the activity's other subscriptions.
        ApiClient2.bindMobileByPhone(phone, "", "change_bind", object :
            RequestListener<ResultBean<ConflictBean>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(s: String?) {
                ToastHelper.showText(s)
            }

            override fun onSuccess(bean: ResultBean<ConflictBean>?) {
                // A false isResult only shows the server message and keeps the screen open, so the
                // user can retry or cancel.
                if (bean!!.isResult) {
                    ToastHelper.showSuccessSmall("换绑成功")
                    finishVerifyFlows()
                    AccountActivity.startThis(this@BindClashActivity)
                } else {
                    ToastHelper.showText(bean.msg)
                }
            }
        })
    }

    /**
     * Closes SafeVerificationActivity and BindPhoneActivity through AppManager, then this
     * activity, so going back does not return into the verification flow; shared by cancel and a
     * successful rebind.
     */
    private fun finishVerifyFlows() {
        AppManager.getAppManager().finishActivity(SafeVerificationActivity::class.java)
        AppManager.getAppManager().finishActivity(BindPhoneActivity::class.java)
        finish()
    }

    private fun setupAgreementText() {
        // Without LinkMovementMethod the ClickableSpan set below would never receive taps.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        val s =
            ("确认解绑后，您将不能通过手机号登录B账号" + "，如果您没有其他登录方" + "式，您将无法再使用B账号，若您设置了密码，可复制以上学号保存并用于登录。确认解绑即代表您同意"
                    + "《示例隐私协议》")
        val builder = SpannableStringBuilder(s)
        // The red range runs from offset 8 to the length of the first clause (20), covering 不
        // through the end of that clause.
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF0000")),
            8,
            "确认解绑后，您将不能通过手机号登录B账号".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Both this span and the blue colour run from the title's first index to the end of the
        // string, which is correct only while the title is the last text appended.
        builder.setSpan(
            PrivacyLinkSpan(),
            s.indexOf("《示例隐私协议》"),
            s.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#29A1F7")),
            s.indexOf("《示例隐私协议》"),
            s.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvAgreement.text = builder
    }

    /**
     * Inner so that onClick can use the activity as the context for opening the browser.
     */
    private inner class PrivacyLinkSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            BrowserActivity.startBrowser(
                AppLinkUtil.getMelteTecPrivacyAgreement(),
                this@BindClashActivity
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            // super applies the default link styling, including the underline, so the underline
            // must be cleared after it.
            super.updateDrawState(ds)
            // 取消连接的蓝色下划线
            ds.isUnderlineText = false
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        // The safe cast yields null for a missing or differently typed extra, and setUserInfo is
        // then skipped.
        val bean = intent.getSerializableExtra("conflict_bean_key") as? ConflictBean
        phone = intent.getStringExtra("phone_key") ?: ""
        // With an empty phone the tips view keeps its layout text instead of a masked number.
        if (!TextUtils.isEmpty(phone)) {
            binding.tvPhoneTips.text = "检测到手机号 " + TextFormatter.midleReplaceStar(phone) + " 已绑定B账号"
        }
        if (bean != null) {
            setUserInfo(bean)
        }
        setupAgreementText()
        binding.tvRebind.clickWithTrigger {
            rebindPhone()
        }
        binding.tvCancel.clickWithTrigger {
            finishVerifyFlows()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setUserInfo(bean: ConflictBean) {
        // The two blocks mirror each other: loginUerInfo fills the Left views and bindUerInfo
        // fills the Right views, and each is skipped on its own when null.
        val loginUerInfo = bean.loginUerInfo
        if (loginUerInfo != null) {
            if (!TextFormatter.isEmpty(loginUerInfo.avatarver)) {
                GlideImageLoader.getInstance()
                    .loadImage(this, loginUerInfo.avatarver, binding.ivAvatarLeft)
            }
            binding.tvNicknameLeft.text = if (!TextFormatter.isEmpty(loginUerInfo.nickname)) {
                loginUerInfo.nickname
            } else ""
            binding.tvStudentIdLeft.setText("学号 " + loginUerInfo.studentId)
            binding.tvStudyDayLeft.setText("学龄 " + loginUerInfo.studyDay + " 天")
            binding.tvCourseLeft.setText("课程 " + loginUerInfo.videoCount + " 门")
            binding.tvSummaryLeft.setText("总结 " + loginUerInfo.summaryCount + " 篇")
            binding.tvDataLeft.setText("资料 " + loginUerInfo.dataCount + " 套")
            // An empty count still produces the label with a blank where the number would be.
            val count = if (!TextFormatter.isEmpty(
                    loginUerInfo.maoDouCount
                )
            ) loginUerInfo.maoDouCount else ""
            binding.tvMaoDouLeft.text = "茅豆 $count 个"
            // Copies the raw studentId value, not the label text with its "学号 " prefix, which
            // matches what the agreement text tells the user to save.
            binding.tvStudentIdLeft.clickWithTrigger {
                val data = loginUerInfo.studentId.toString()
                if (!TextUtils.isEmpty(data)) {
                    DisplayUtils.copy(this@BindClashActivity, data)
                    ToastHelper.showText("学号已复制")
                }
            }
        }
        // Same layout as the login account, but bound to the Right views and the bound account's
        // data.
        val bindUerInfo = bean.bindUerInfo
        if (bindUerInfo != null) {
            if (!TextFormatter.isEmpty(bindUerInfo.avatarver)) {
                GlideImageLoader.getInstance().loadImage(
                    this@BindClashActivity, bindUerInfo.avatarver, binding.ivAvatarRight
                )
            }
            binding.tvNicknameRight.text = if (!TextFormatter.isEmpty(bindUerInfo.nickname)) {
                bindUerInfo.nickname
            } else ""
            binding.tvStudentIdRight.setText("学号 " + bindUerInfo.studentId)
            binding.tvStudyDayRight.setText("学龄 " + bindUerInfo.studyDay + " 天")
            binding.tvCourseRight.setText("课程 " + bindUerInfo.videoCount + " 门")
            binding.tvSummaryRight.setText("总结 " + bindUerInfo.summaryCount + " 篇")
            binding.tvDataRight.setText("资料 " + bindUerInfo.dataCount + " 套")
            val count = if (!TextFormatter.isEmpty(bindUerInfo.maoDouCount)) {
                bindUerInfo.maoDouCount
            } else ""
            binding.tvMaoDouRight.text = "茅豆 $count 个"
            binding.tvStudentIdRight.clickWithTrigger {
                val data = bindUerInfo.studentId.toString()
                if (!TextUtils.isEmpty(data)) {
                    DisplayUtils.copy(this@BindClashActivity, data)
                    ToastHelper.showText("学号已复制")
                }
            }
        }
    }
}
