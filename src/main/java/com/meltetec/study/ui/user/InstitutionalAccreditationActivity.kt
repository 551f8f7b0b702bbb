/*
 * Collects an organization's details and two photos (a business licence and a confirmation
 * letter), then submits them for institutional verification. Each photo comes from the album or
 * camera after a permission check, and the picker result lands in whichever slot was tapped last.
 * The submit button is enabled only while all three text inputs and both photo paths are filled.
 * Submitting runs a chain of calls: upload the licence, then upload the letter, then post the
 * identification with both returned URLs. A failure at any step clears both URLs, so a retry
 * begins again from the licence upload.
 */
package com.meltetec.study.ui.user

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.lorsavan.support.widget.AccountGetSMSCode
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.LoginBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.msgevent.AccountVefChangeEvent
import com.meltetec.study.entity.user.IdentifyStatusBean
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.util.PermissionUtils
import com.meltetec.study.util.PhotoPicker
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.dialog.BottomCancelDialog
import com.luck.picture.lib.PictureSelector
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File

class InstitutionalAccreditationActivity :
    BaseBindingActivity<LoginBinding>(LoginBinding::inflate) {
    private var businessLicencePath: String? = null //营业执照路径
    private var confirmationPath: String? = null //公函路径
    private var mobile: String? = null //手机号
    private var businessLicenceUrl: String? = null //营业执照地址
    private var confirmationUrl: String? = null //公函地址
    private var urlLetter: String? = null
    /**
     * Assigned first in initView, because registerForActivityResult must be called before the
     * activity reaches STARTED; unregistered in onDestroy.
     */
    private var imagePickerLauncher: ActivityResultLauncher<Intent>? = null //activityResult注册
    private val businessLicenceType = 1 //营业执照type
    private val confirmationType = 2 //公函type
    private val albumRequestCode = 1001 //相册请求码
    private val cameraRequestCode = 1002 //相机请求码
    /**
     * Set by the image view click handlers before the source dialog opens; the picker callback
     * reads it to choose the path field and the preview view to fill.
     */
    private var currentImageType = businessLicenceType // 当前处理的图片类型（营业执照/公函）
    /**
     * Stores the album or camera choice across the asynchronous permission request, so the granted
     * callback knows which picker to launch.
     */
    private var pendingSourceCode = albumRequestCode
    private val photoMaxCount = 1 //选择图片数
    /**
     * Any edit in the three inputs re-checks whether submitting is allowed.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateSubmitButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    companion object {
        /**
         * Does nothing when activity is null. Starts with request code 1100 so the caller can
         * receive the result code set in submitIdentify.
         */
        fun startActivity(activity: AppCompatActivity?, urlLetter: String?) {
            activity?.run {
                Intent(activity, InstitutionalAccreditationActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("url_letter", urlLetter)
                }.also {
                    startActivityForResult(it, 1100)
                }
            }
        }
    }

    /**
     * 展示图片选择来源弹窗
     */
    private fun showImageSourceDialog() {
        val cancelDialog = BottomCancelDialog()
        cancelDialog.apply {
            setConfirmBtn1("相册") {
                pendingSourceCode = albumRequestCode
                checkPermissionsAndPick()
            }
            setConfirmBtn2("拍摄") {
                pendingSourceCode = cameraRequestCode
                checkPermissionsAndPick()
            }
        }
        // Both buttons route through checkPermissionsAndPick, so neither picker opens without the
        // camera and read/write permissions.
        cancelDialog.show(supportFragmentManager, "institutional")
    }


    override fun initView() {
        imagePickerLauncher = registerImageLauncher()
        binding.titleBar.setTitle(getString(R.string.auth_institutional_accreditation_page_title))
        setupAgreementLink()
        binding.businessLicenceIv.setOnClickListener {
            currentImageType = businessLicenceType
            showImageSourceDialog()
        }
        binding.uploadConfirmationIv.setOnClickListener {
            currentImageType = confirmationType
            showImageSourceDialog()
        }
        binding.loginText.setOnClickListener {
            uploadLicenceFile(businessLicencePath)
        }
        // This link is opened by AgreementLinkSpan; a missing extra leaves it null.
        urlLetter = intent.getStringExtra("url_letter")
        binding.phoneInput.addTextChangedListener(textWatcher)
        binding.codeInput.addTextChangedListener(textWatcher)
        binding.passwordInput.addTextChangedListener(textWatcher)
        // The mobile number is stored only when the saved user has one; sendVerifyCode and
        // submitIdentify both depend on it.
        UserInfo.getUserInfo()?.let { userInfo ->
            if (!TextUtils.isEmpty(userInfo.mobile)) {
                mobile = userInfo.mobile
                binding.forgotText.text = TextFormatter.midleReplaceStar(mobile)
            }
        }
        binding.smsCodeButton.setGetSmsCodeListener(object : AccountGetSMSCode.GetCodeListener {
            override fun onGetCode() {
                DisplayUtils.editTextShowKeyBord(
                    this@InstitutionalAccreditationActivity,
                    binding.passwordInput
                )
                sendVerifyCode()
            }
        })
        // Creates the loading view used by showLoading in uploadLicenceFile and by dismissLoading
        // in resetUploadState.
        createLoading(getString(R.string.submit_loading))
        // Starts disabled because every input and both photos begin empty.
        disableSubmit()
    }

    /**
     * 禁用提交
     */
    private fun disableSubmit() {
        binding.loginText.apply {
            isEnabled = false
            isClickable = false
        }
    }

    /**
     * 设置协议链接
     */
    private fun setupAgreementLink() {
        binding.tipText.movementMethod = LinkMovementMethod.getInstance()
        val text =
            "请按照《认证申请确认书》模板进行填写，并加盖红色公章，上传清晰的公函图片；公函中的运营者须与个人实名认证的信息一致。点击下载模板"
        val spannableString = SpannableStringBuilder(text)
        // The clickable span and the colour span cover the same range, from index 60 to the end of
        // the text. If the sentence is edited, that start index has to change with it.
        spannableString.setSpan(
            AgreementLinkSpan(),
            60,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#1D5699")),
            60, text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tipText.text = spannableString

    }

    /**
     * 上传失败
     */
    private fun onUploadFailed() {
        // Clears both uploaded URLs so a later submit re-uploads both files instead of skipping
        // ahead.
        resetUploadState()
        ResultBean<Any>().apply {
            msg = getString(R.string.commit_error_tips)
            showError(this)
        }
    }

    /**
     * 刷新提交
     */
    private fun updateSubmitButton() {
        val phone = binding.phoneInput.text.toString()
        val code = binding.codeInput.text.toString()
        val password = binding.passwordInput.text.toString()
        // All five values must be non-empty. For example, after the three fields are typed and
        // only the licence is picked, confirmationPath is still empty and the button stays
        // disabled.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password) || TextUtils.isEmpty(
                businessLicencePath
            ) || TextUtils.isEmpty(confirmationPath)
        ) {
            disableSubmit()
        } else {
            binding.loginText.apply {
                isEnabled = true
                isClickable = true
            }
        }
    }

    /**
     * 发布认证
     */
    private fun submitIdentify() {
        // The three inputs are read here as the organization name, the organization number and the
        // contact.
        val orgName = binding.phoneInput.text.toString()
        val orgNo = binding.codeInput.text.toString()
        val contact = binding.passwordInput.text.toString()
        // This is reached only from the second successful upload, once both URLs are set, so the
        // non-null assertions hold on that path. An unknown mobile is sent as an empty string.
        ApiClient2.instance.postOrgIdentify(
            orgName,
            orgNo,
            businessLicenceUrl!!,
            confirmationUrl!!,
            mobile ?: "",
            contact, object : RequestListener<ResultBean<Any>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(message: String?) {
                    onUploadFailed()
                }

                override fun onSuccess(t: ResultBean<Any>?) {
                    if (t?.isResult!!) {
                        // The caller that started with code 1100 receives 1110. The event carries
                        // the submitted name and number with the status values set below.
                        setResult(1110)
                        IdentifyStatusBean().apply {
                            this.orgNo = orgNo
                            this.orgName = orgName
                            this.orgStatus = 0
                            this.status = 2
                            EventBusHelper.sendEvent(
                                AccountVefChangeEvent(
                                    this
                                )
                            )
                        }
                        finish()
                    } else {
                        showError(t)
                    }
                    // Runs on both outcomes: it hides the loading view and clears the URLs,
                    // whether the screen is finishing or staying open after an error.
                    resetUploadState()
                }

            })
    }

    /**
     * 上传照片
     */
    private fun uploadLicenceFile(photoPath: String?) {
        val file = File(photoPath)
        // A path with no file on disk stops here before the loading view appears, so nothing is
        // left to dismiss.
        if (!file.exists()) return
        showLoading()
        ApiClient2.instance.uploadIdentifyFile(file, object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(message: String?) {
                onUploadFailed()
            }

            override fun onSuccess(t: ResultBean<Any>?) {
                if (t?.isResult!!) {
                    val url = t.getData<String>(String::class.java)
                    if (TextUtils.isEmpty(businessLicenceUrl)) {
                        businessLicenceUrl = url
                        uploadLicenceFile(confirmationPath)
                    } else if (TextUtils.isEmpty(confirmationUrl)) {
                        confirmationUrl = url
                        submitIdentify()
                    }
                } else {
                    resetUploadState()
                    showError(t)
                }
            }
        })
    }

    /**
     * 展示权限拒绝弹窗
     */
    private fun showPermissionDeniedDialog() {
        val dialog = TipsAlertDialog().apply {
            title = getString(R.string.tips_txt)
            message =
                "该功能需要获取相机和文件读写权限,您已拒绝该权限。为了不影响您的正常使用,请先开启相对应的权限"
            // Sends the user to the system settings screen, where the permissions can be enabled
            // by hand.
            setPositiveButton("去设置") { SystemUtil.toSystemSetting(this@InstitutionalAccreditationActivity) }
            setNegativeButton("暂不用", null)
        }
        dialog.show(supportFragmentManager, "camera")
    }


    /**
     * 清除状态
     */
    private fun resetUploadState() {
        businessLicenceUrl = null
        confirmationUrl = null
        dismissLoading()
    }

    /**
     * 注册ActivityResult launcher用于图片选择
     */
    private fun registerImageLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result?.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val resultList = PictureSelector.obtainMultipleResult(data)
                if (resultList.isNullOrEmpty()) {
                    return@registerForActivityResult
                }
                val media = resultList[0]
                // Uses the compressed file when the picker produced one, so the upload and the
                // preview both use that copy.
                val path = if (media.isCompressed) media.compressPath else media.path
                val imageView: RoundedImageView
                if (currentImageType == businessLicenceType) {
                    businessLicencePath = path
                    imageView = binding.businessLicenceIv
                } else {
                    confirmationPath = path
                    imageView = binding.uploadConfirmationIv
                }
                GlideImageLoader.instance.loadImage(
                    this,
                    path,
                    imageView
                )
                // Picking a photo can complete the last missing value, so the button state is
                // re-evaluated here as well as on text edits.
                updateSubmitButton()
            }
        }
    }

    /**
     * 发送
     */
    private fun sendVerifyCode() {
        // Needs the mobile number set in initView; with none, no request is sent.
        if (TextUtils.isEmpty(mobile)) return
        ApiClient2.instance.sendVerifyMsg(mobile!!, object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(message: String?) {
            }

            override fun onSuccess(t: ResultBean<Any>?) {
            }

        })
    }

    /**
     * 启动相机
     */
    private fun launchCamera() {
        PhotoPicker.onCameraMethod(this, imagePickerLauncher, true)
    }

    /**
     * 启动相册选择
     */
    private fun launchAlbum() {
        // photoMaxCount limits the album to one image, which matches the callback reading only the
        // first result.
        PhotoPicker.onPhotoMethod(this, imagePickerLauncher, photoMaxCount)
    }

    /**
     * 检查权限
     */
    private fun checkPermissionsAndPick() {
        XXPermissions
            .with(this)
            .permission(
                PermissionUtils.instance.getCameraAndReadWritePermissionArray()
            )
            .unchecked()
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // A partial grant counts as a failure, and neither picker opens.
                    if (!allGranted) {
                        ToastHelper.showText("授权失败!")
                        return
                    }
                    if (pendingSourceCode == cameraRequestCode) {
                        launchCamera()
                    } else {
                        launchAlbum()
                    }
                }

                override fun onDenied(
                    permissions: MutableList<String>,
                    allGranted: Boolean,
                ) {
                    // When the flag passed in is true, the dialog offers a route to system
                    // settings; otherwise only a toast is shown.
                    if (allGranted) {
                        showPermissionDeniedDialog()
                    }else{
                        ToastHelper.showText("授权失败!")
                    }
                }

            })
    }

    /**
     * 销毁监听
     */
    override fun onDestroy() {
        // Removes the watchers and unregisters the launcher before super.onDestroy, so no callback
        // fires into a destroyed activity.
        binding.phoneInput.removeTextChangedListener(textWatcher)
        binding.codeInput.removeTextChangedListener(textWatcher)
        binding.passwordInput.removeTextChangedListener(textWatcher)
        imagePickerLauncher?.let {
            it.unregister()
        }
        super.onDestroy()
    }

    /**
     * 点击跳转链接
     */
    private inner class AgreementLinkSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            BrowserActivity.startBrowser(urlLetter, this@InstitutionalAccreditationActivity)
        }

        /**
         * Keeps the default link drawing from super but removes the underline; the text colour
         * comes from the ForegroundColorSpan on the same range.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
}
