/*
 * Runs an account verification screen that shows one of several ViewStubs, chosen by the launch
 * mode and by the status the server reports: a personal identity form, an organization update
 * view, or an organization status view. Mode 3 goes straight to the personal form. Other modes
 * first fetch the identity status and choose a view from orgStatus and status. Submitting the
 * personal form asks ApiClient2 for face-verification parameters, passes them to the
 * face-verification SDK, then asks the server to check the outcome. A pass publishes an
 * AccountVefChangeEvent and swaps to the update view. Request Disposables gather in mDisposable,
 * which onDestroy clears.
 */
package com.meltetec.study.ui.user

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewStub
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.lorsavan.support.util.CryptoUtils
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.widget.AccountGetSMSCode
import com.lorsavan.support.widget.TitleBar
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.AccountLoginBinding
import com.meltetec.study.binding.StubScreenBinding
import com.meltetec.study.binding.ItemCommentBinding
import com.meltetec.study.binding.ItemSummaryBinding
import com.meltetec.study.binding.MessageBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.msgevent.AccountVefChangeEvent
import com.meltetec.study.entity.user.CheckFaceStatus
import com.meltetec.study.entity.user.FaceParamBean
import com.meltetec.study.entity.user.IdentifyStatusBean
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.setting.account.BindPhoneActivity
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.DialogUtil
import com.meltetec.study.widget.TipsAlertDialog
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 说明　用来进行账号信息认证的界面
 */
class AccountVerificationActivity : BaseBindingActivity<StubScreenBinding>(StubScreenBinding::inflate) {

  companion object {
    /**
     * JvmOverloads adds a Java overload without sourceMode, so Java callers get the default of 1.
     */
    @JvmOverloads
    fun startActivity(context: Context?, sourceMode: Int = 1) {
      // A null context starts nothing; CLEAR_TOP finishes any activities above an existing
      // instance of this screen in the task.
      context?.let {
        val intent = Intent(it, AccountVerificationActivity::class.java)
        //1，2状态下进入认证
        //3状态下进入实名认证
        intent.putExtra("source_key", sourceMode)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        it.startActivity(intent)
      }
    }
  }

  /**
   * Holds the user's mobile number, set by refreshPhoneBinding; while it is null or empty,
   * sendVerifyCode does nothing and submitting opens the bind-phone dialog instead.
   */
  private var sessionId: String? = null
  private val titleBar by lazy { findViewById<TitleBar>(R.id.title_bar) }
  private var resultStub: View? = null
  /**
   * Filled by loadIdentifyStatus, or built locally after a passed face check; both enterprise
   * stubs and onLetterClick read it.
   */
  private var identifyStatus: IdentifyStatusBean? = null
  private var sourceMode: Int = 1
  /**
   * Non-null only once the personal form is inflated; onDestroy and onRestart test it before
   * touching personVerificationBinding.
   */
  private var personVerificationStub: View? = null
  private var enterpriseStub: View? = null

  /**
   * Each lateinit binding is assigned inside its stub's inflate listener, so reading one before
   * that stub is inflated throws UninitializedPropertyAccessException.
   */
  private lateinit var personVerificationBinding: AccountLoginBinding
  private lateinit var enterpriseUpdateStubBinding: ItemCommentBinding
  private lateinit var enterpriseAccreditIngStubBinding: ItemSummaryBinding

  /**
   * One watcher serves the account, password and code inputs, so an edit in any of them
   * re-evaluates the submit button.
   */
  private val inputWatcher = object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
      updateSubmitState()
    }
  }

  private fun startFaceVerify(transferData: FaceParamBean) {
    val data = Bundle().apply {
      // The appId arrives encrypted and is decrypted with CryptoUtils just before the SDK input is
      // built; the other parameters pass through unchanged.
      putSerializable(
        "inputData", WbCloudFaceVerifySdk.InputData(
          transferData.faceId,
          transferData.orderNo, CryptoUtils.decrypt(transferData.appId),
          transferData.version, transferData.nonce,
          transferData.userid, transferData.sign, FaceVerifyStatus.Mode.GRADE,
          transferData.licence
        )
      )
      putBoolean("showSuccessPage", false)
      putBoolean("showFailPage", true)
      putBoolean("videoUpload", true)
      putBoolean("playVoice", true)
      putBoolean("isIpv6", true)
      putString("compareType", "idCard")
      putBoolean("isEnableLog", true) // 是否开启日志，方便定位问题
    }
    // The loading indicator opened here stays up across SDK login, the face scan and the server
    // check; checkFaceResult or a failure branch dismisses it.
    val message = getString(R.string.loading)
    createLoading(message)
    showLoading()
    WbCloudFaceVerifySdk.getInstance().initSdk(this, data, object : WbCloudFaceVerifyLoginListener {
      override fun onLoginSuccess() {
        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(
          this@AccountVerificationActivity
        ) { result ->
          if (result != null) {
            // A successful scan and any error other than code "41000" both go on to the
            // server-side check, so the server result decides pass or fail; "41000" only dismisses
            // the loading indicator.
            if (result.isSuccess) {
              checkFaceResult(transferData)
            } else {
              val error = result.error
              if (!TextUtils.isEmpty(error.code) && error.code == "41000") {
                dismissLoading()
              } else {
                checkFaceResult(transferData)
              }
              LogUtils.debug("刷脸失败！domain=" + error.domain + " ;code= " + error.code + " ;desc=" + error.desc + ";reason=" + error.reason)
            }
          } else {
            // A null result reports nothing and only dismisses the loading indicator.
            dismissLoading()
          }
          //释放资源
          WbCloudFaceVerifySdk.getInstance().release()
        }
      }

      // When SDK login fails, the face scan never starts, so the indicator is dismissed and the
      // reason is shown here, and the SDK is released as it is after a scan result.
      override fun onLoginFailed(e: WbFaceError?) {
        LogUtils.debug("人脸登录失败！" + "domain=" + e?.domain + " ;code= " + e?.code + " ;desc=" + e?.desc + ";reason=" + e?.reason)
        dismissLoading()
        showErrorMsg("调用失败: ${e?.reason}")
        WbCloudFaceVerifySdk.getInstance().release()
      }
    })
  }

  override fun initView() {
    titleBar.setTitle(getString(R.string.KMSAuthentication))
    titleBar.setLeftButton { onBackClick() }

    //按模式加载不同界面
    sourceMode = intent.getIntExtra("source_key", 1)

    if (sourceMode == 3) {
      setupPersonVerification()
    } else {
      loadIdentifyStatus()
    }
  }

  private fun setupPersonVerification() {
    // The listener must be set before inflate(), because bindPersonStub assigns
    // personVerificationBinding during inflate and every following line uses it.
    binding.fourthStub.setOnInflateListener { stub, inflated -> bindPersonStub(stub, inflated) }
    personVerificationStub = binding.fourthStub.inflate()

    personVerificationBinding.submitButton.setOnClickListener { onSubmitClick(it) }
    // The button starts disabled; only updateSubmitState enables it.
    personVerificationBinding.submitButton.isClickable = false
    personVerificationBinding.submitButton.isEnabled = false
    personVerificationBinding.passwordInput.addTextChangedListener(inputWatcher)
    personVerificationBinding.codeInput.addTextChangedListener(inputWatcher)
    personVerificationBinding.accountInput.addTextChangedListener(inputWatcher)
    refreshPhoneBinding()
    personVerificationBinding.smsCodeButton.setGetSmsCodeListener(object : AccountGetSMSCode.GetCodeListener {
      override fun onGetCode() {
        DisplayUtils.editTextShowKeyBord(
          this@AccountVerificationActivity,
          personVerificationBinding.accountInput
        )
        sendVerifyCode()
      }
    })
    personVerificationBinding.timerText.setOnClickListener { onPolicyClick(it) }
    personVerificationBinding.agreeCheckBox.setOnCheckedChangeListener { button, checked -> onAgreementChanged(button, checked) }
    // This method is also reached from dispatchVerifyStatus in modes other than 3, so the help
    // text varies even though the form is the same.
    val textId = if (sourceMode == 3) R.string.login_context2 else R.string.login_context
    personVerificationBinding.helpText.text = getString(textId)
  }

  private fun bindPersonStub(stub: ViewStub, inflated: View) {
    personVerificationBinding = AccountLoginBinding.bind(inflated)
  }

  private fun onSubmitClick(view: View) {
    submitPersonVerification()
  }

  private fun onPolicyClick(view: View) {
    BrowserActivity.startBrowser(AppLinkUtil.getVerificationPolicy(), this)
  }

  private fun onAgreementChanged(button: CompoundButton, checked: Boolean) {
    updateSubmitState()
  }

  /**
   * With a mobile number, it shows the masked number and reveals the code layout; without one, the
   * subtitle becomes a bind-phone link and the code layout is hidden, which keeps
   * updateSubmitState from enabling submit.
   */
  private fun refreshPhoneBinding() {
    val model = UserInfo.getUserInfo()
    if (model != null && !TextUtils.isEmpty(model.mobile)) {
      sessionId = model.mobile
      personVerificationBinding.subtitleText.text = TextFormatter.midleReplaceStar(sessionId)
      personVerificationBinding.codeLayout.visibility = View.VISIBLE
    } else {
      personVerificationBinding.subtitleText.text = "去绑定"
      personVerificationBinding.subtitleText.setTextColor(resources.getColor(R.color.sub_text_color_ff))
      personVerificationBinding.codeLayout.visibility = View.GONE
      personVerificationBinding.subtitleText.setOnClickListener {
        onBindPhoneClick(it)
      }
    }
  }

  private fun onBindPhoneClick(view: View) {
    BindPhoneActivity.startActivity(this, "bind")
  }

  /**
   * Submit is allowed only when account, password and code are all non-empty, the agreement box is
   * checked and the code layout is visible; for example, all three filled but the box unchecked
   * gives false and the button stays disabled.
   */
  private fun updateSubmitState() {
    var buttonState = true
    val password = personVerificationBinding.passwordInput.text.toString()
    val code = personVerificationBinding.codeInput.text.toString()
    val account = personVerificationBinding.accountInput.text.toString()
    val visibility = personVerificationBinding.codeLayout.visibility
    if (password.isEmpty() || code.isEmpty() || account.isEmpty()) {
      buttonState = false
    }
    buttonState = buttonState && (personVerificationBinding.agreeCheckBox.isChecked && visibility == View.VISIBLE)

    if (buttonState) {
      // The flags change only when the computed state differs from the current one, so repeated
      // keystrokes do not reassign them.
      if (!personVerificationBinding.submitButton.isClickable) {
        personVerificationBinding.submitButton.isClickable = true
        personVerificationBinding.submitButton.isEnabled = true
      }
    } else {
      if (personVerificationBinding.submitButton.isClickable) {
        personVerificationBinding.submitButton.isClickable = false
        personVerificationBinding.submitButton.isEnabled = false
      }
    }
  }

  //region//auth_success_view
  private fun onBackClick() {
    finish()
  }

  private fun showErrorMsg(msg: String) {
    val result = ResultBean<Any>()
    result.msg = msg
    showError(result)
  }

  /**
   * The first tick of the one-second interval dismisses the dialog; the subscription lives in
   * mDisposable, so onDestroy stops it.
   */
  private fun showSuccessDialog() {
    val dialog = DialogUtil.createVerficationSuccedDialog(this)
    dialog.show()
    mDisposable.add(Observable.interval(1000, TimeUnit.MILLISECONDS)
      .subscribe {
        dismissSuccessDialog(dialog, it)
      })
  }

  private fun dismissSuccessDialog(dialog: Dialog, time: Long) {
    dialog.dismiss()
  }
  //endregion

  //region//auth_result_view
  private fun inflateResultStub() {
    // Same ordering rule as the other stubs: the listener is attached before inflate() so the
    // close handler is wired during inflation.
    binding.thirdStub.setOnInflateListener { stub, inflated -> bindResultStub(stub, inflated) }
    binding.thirdStub.inflate()
  }

  private fun bindResultStub(stub: ViewStub?, inflated: View?) {
    val b = MessageBinding.bind(inflated!!)
    b.messageText.setOnClickListener { onResultCloseClick(it) }
  }

  private fun onResultCloseClick(view: View) {
    finish()
  }
  //endregion

  //region//auth_dismiss_view
  private fun showNoPermissionDialog(message: String?) {
    val dialog = TipsAlertDialog()
    dialog.title = getString(R.string.Tips)
    // A null or empty server message falls back to a fixed text; confirming the dialog finishes
    // the screen.
    dialog.message = if (message.isNullOrEmpty()) "暂无权限" else message
    dialog.isCanceled = false
    dialog.setNegativeButton("确定") { onNoPermissionConfirm(it) }
    dialog.show(supportFragmentManager, "authorDialog")
  }

  private fun onNoPermissionConfirm(view: View) {
    finish()
  }
  //endregion

  //region//auth_bind_phone_view
  private fun showBindPhoneDialog() {
    val dialog = TipsAlertDialog()
    dialog.title = getString(R.string.Tips)
    dialog.message = getString(R.string.with_bind_phone)
    dialog.isCanceled = false
    dialog.negativeButtonColor = ContextCompat.getColor(this, R.color.blueTextColor)
    dialog.setNegativeButton("再想想") { onBindCancelClick(it) }
    dialog.setPositiveButton("去绑定") { onBindConfirmClick(it) }
    dialog.show(supportFragmentManager, "bindPhone")
  }

  private fun onBindCancelClick(view: View) {
    finish()
  }

  private fun onBindConfirmClick(view: View) {
    //跳入手机号绑定页面
    BindPhoneActivity.startActivity(this, "bind")
  }
  //endregion

  //region//auth_update_view
  private fun showEnterpriseUpdateStub() {
    binding.secondStub.setOnInflateListener { stub, inflated -> bindEnterpriseUpdateStub(stub, inflated) }
    enterpriseStub = binding.secondStub.inflate()
    // The remark area starts hidden and appears only when orgStatus is 1 and a remark is present.
    enterpriseUpdateStubBinding.contentLayout.visibility = View.GONE
    enterpriseUpdateStubBinding.countText.setOnClickListener { onLetterClick(it) }
    identifyStatus?.let {
      enterpriseUpdateStubBinding.timeText.text = it.name
      enterpriseUpdateStubBinding.titleText.text = TextFormatter.hideIDCardMidle(it.idCardNo)
      if (it.orgStatus == 1 && !TextUtils.isEmpty(it.userRemark)) {
        enterpriseUpdateStubBinding.contentLayout.visibility = View.VISIBLE
        enterpriseUpdateStubBinding.subtitleText.text = it.userRemark
      }
    }

  }

  private fun bindEnterpriseUpdateStub(stub: ViewStub, inflated: View) {
    enterpriseUpdateStubBinding = ItemCommentBinding.bind(inflated)
  }

  private fun onLetterClick(view: View) {
    InstitutionalAccreditationActivity.startActivity(this, identifyStatus?.letterUrl)
  }
  //endregion

  //region//auth_accredited_view
  private fun showEnterpriseAccreditStub() {
    binding.firstStub.setOnInflateListener { stub, inflated -> bindEnterpriseAccreditStub(stub, inflated) }
    enterpriseStub = binding.firstStub.inflate()
    // Each field is written only when non-empty, so the layout's own text stays otherwise;
    // orgStatus 0 shows "认证中" and any other value shows "已认证".
    identifyStatus?.let {
      if (!TextUtils.isEmpty(it.name)) {
        enterpriseAccreditIngStubBinding.countText.text = it.name
      }
      if (!TextUtils.isEmpty(it.idCardNo)) {
        enterpriseAccreditIngStubBinding.nameText.text = TextFormatter.hideIDCardMidle(it.idCardNo)
      }
      if (!TextUtils.isEmpty(it.orgName)) {
        enterpriseAccreditIngStubBinding.statusText.text = it.orgName
      }
      if (!TextUtils.isEmpty(it.orgNo)) {
        enterpriseAccreditIngStubBinding.timeText.text = it.orgNo
      }
      val status = if (it.orgStatus == 0) "认证中" else "已认证"
      enterpriseAccreditIngStubBinding.dateText.text = status
    }
  }

  private fun bindEnterpriseAccreditStub(stub: ViewStub, inflated: View) {
    enterpriseAccreditIngStubBinding = ItemSummaryBinding.bind(inflated)
  }
  //endregion

  private fun submitPersonVerification() {
    val password = personVerificationBinding.passwordInput.text.toString()
    val code = personVerificationBinding.codeInput.text.toString()
    val account = personVerificationBinding.accountInput.text.toString()
    // Without a bound phone, no request is sent and the user is prompted to bind one.
    if (TextUtils.isEmpty(sessionId)) {
      showBindPhoneDialog()
      return
    }
    // The reply carries the face-verification parameters; a successful result with no parsable
    // data is reported as an error instead of starting the SDK.
    ApiClient2.getFaceIdParam(
      sessionId!!,
      account,
      password,
      sourceMode,
      code,
      object : RequestListener<ResultBean<Any>>() {
        override fun onDisposable(d: Disposable) {
          mDisposable.add(d)
        }

        override fun onSuccess(t: ResultBean<Any>?) {
          if (t?.isResult!!) {
            val param = t.getData(FaceParamBean::class.java)
            if (param != null) {
              startFaceVerify(param)
            } else {
              showErrorMsg("获取数据异常")
            }
          } else {
            showError(t)
          }
        }

        override fun onFailure(msg: String?) {
          showErrorMsg("获取人脸识别Sdk配置信息错误")
        }
      })
  }

  private fun checkFaceResult(transferData: FaceParamBean) {
    // Asks the server to check the scan by orderNo and nonce from the same parameters the SDK
    // used, with a constant 1 as the second argument.
    ApiClient2.getFaceIdCheck(
      transferData.orderNo,
      1,
      transferData.nonce,
      object : RequestListener<ResultBean<Any>>() {
        override fun onDisposable(d: Disposable) {
          mDisposable.add(d)
        }

        override fun onSuccess(t: ResultBean<Any>?) {
          dismissLoading()
          if (t?.isResult!!) {
            val status = t.getData(CheckFaceStatus::class.java)
            // Status 2 counts as a pass; any other status, or missing data, shows "验证不通过".
            if (status != null && status.status == 2) {
              // In mode 3 a pass simply closes the screen, with no event and no view change.
              if (sourceMode == 3) {
                finish()
                return
              }
              // The locally built status uses status 2 and orgStatus 3, the same pair that
              // dispatchVerifyStatus maps to the update view, which is shown next.
              identifyStatus = IdentifyStatusBean()
              identifyStatus?.name = status.name
              identifyStatus?.idCardNo = status.idCardNo
              identifyStatus?.status = 2
              identifyStatus?.orgStatus = 3
              EventBusHelper.sendEvent(AccountVefChangeEvent(identifyStatus!!))
              personVerificationStub?.visibility = View.GONE
              showSuccessDialog()
              showEnterpriseUpdateStub()
            } else {
              showErrorMsg("验证不通过")
            }
          } else {
            showError(t)
          }
        }

        override fun onFailure(msg: String?) {
          showErrorMsg("验证不通过")
          dismissLoading()
        }
      })
  }

  private fun loadIdentifyStatus() {
    ApiClient2.getIdentifyStatus(object : RequestListener<ResultBean<Any>>() {
      override fun onDisposable(d: Disposable) {
        mDisposable.add(d)
      }

      override fun onSuccess(t: ResultBean<Any>?) {
        // Result codes 130 and 131 open the no-permission dialog, whose only button finishes the
        // screen; other failing results use the generic error display.
        if (t?.isResult!!) {
          identifyStatus = t.getData(IdentifyStatusBean::class.java)
          identifyStatus?.let {
            EventBusHelper.sendEvent(AccountVefChangeEvent(it))
          }
          dispatchVerifyStatus()
        } else {
          if (t.resultCode == 130 || t.resultCode == 131) {
            showNoPermissionDialog(t.msg)
          } else {
            showError(t)
          }
        }
      }

      override fun onFailure(msg: String?) {
        showErrorMsg(if (msg.isNullOrEmpty()) "获取数据异常" else msg)
      }
    })
  }

  private fun sendVerifyCode() {
    // Without a session phone number this returns silently; only a failing result or a request
    // failure is shown to the user.
    if (TextUtils.isEmpty(sessionId)) return
    ApiClient2.sendVerifyMsg(sessionId!!, object : RequestListener<ResultBean<Any>>() {
      override fun onDisposable(d: Disposable) {
        mDisposable.add(d)
      }

      override fun onSuccess(t: ResultBean<Any>?) {
        if (t != null && !t.isResult) {
          showError(t)
        }
      }

      override fun onFailure(msg: String?) {
        showErrorMsg(if (msg.isNullOrEmpty()) "获取数据异常" else msg)
      }

    })
  }

  /**
   * Maps orgStatus to a view: 3 with status 2 gives the update view, 3 with any other status gives
   * the personal form, 1 gives the update view, and 0 or 2 give the status view; a null
   * identifyStatus or any other value inflates nothing.
   */
  private fun dispatchVerifyStatus() {
    val status = identifyStatus?.orgStatus
    if (status == 3) {
      if (identifyStatus?.status == 2) {
        showEnterpriseUpdateStub()//跳转到机构认证提交资料界面
      } else {
        setupPersonVerification()//跳转到实名认证的界面
      }
    } else if (status == 2) {
      showEnterpriseAccreditStub()//跳转到已认证的界面
    } else if (status == 1) {
      showEnterpriseUpdateStub()//跳转到机构认证提交资料界面
    } else if (status == 0) {
      showEnterpriseAccreditStub()//跳转到认证中的界面
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only requestCode 1100 together with resultCode 1110 swaps in the result stub; any other pair
    // is ignored.
    if (requestCode == 1100) {
      if (resultCode == 1110) {
        resultStub?.visibility = View.GONE
        inflateResultStub()
      }
    }
  }

  override fun onDestroy() {
    // Clearing disposables first keeps pending request callbacks from reaching views after
    // destruction; the null check keeps the lateinit binding from being read when the personal
    // form was never inflated.
    mDisposable.clear()
    if(personVerificationStub!=null){
      personVerificationBinding.passwordInput.removeTextChangedListener(inputWatcher)
      personVerificationBinding.codeInput.removeTextChangedListener(inputWatcher)
    }
    super.onDestroy()
  }

  /**
   * 在不杀死界面的状态下重启,重新加载渲染界面
   */
  override fun onRestart() {
    super.onRestart()
    // Reloads the phone state only while the personal form is showing, so a number bound in
    // BindPhoneActivity reveals the code layout on return.
    if (null != personVerificationStub && personVerificationStub?.visibility == View.VISIBLE) {
      refreshPhoneBinding()
    }
  }

}
