/*
 * Shows a bottom sheet where the user applies to cash out an amount. It displays the amount
 * breakdown, checks an SMS code sent to the bound phone, and for applyType 2 also collects invoice
 * images. The caller first passes the amount, type and listener through setRechangeAmount;
 * initViews then wires the clicks and fills the labels once the view exists. On submit, type 1
 * goes straight to submitCashOutApply. Type 2 goes through uploadTaxImages, which uploads the
 * queued files one at a time and submits after the last one. Request Disposables gather in one
 * CompositeDisposable, and onDestroyView clears it together with the countdown, handler callbacks
 * and loading dialog.
 */
package com.meltetec.study.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.meltetec.study.R
import com.meltetec.study.adapter.CashTaxImageAdapter
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.GlideImageEngine
import com.meltetec.study.binding.FormBinding4
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.entity.user.CashOutApplyResult
import com.meltetec.study.entity.user.CashOutRechangeAmount
import com.meltetec.study.entity.user.CashTaxImgEntity
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.setting.account.BindPhoneActivity
import com.meltetec.study.ui.user.MaoDouCashOutResultActivity
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.DialogUtil
import com.meltetec.study.util.MoneyFormatter
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.PermissionUtils
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.widget.TipsAlertDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import org.json.JSONArray

/**
 * The amount, type and close listener reach this sheet only through setRechangeAmount. initViews
 * reads them once in onViewCreated, so they must be set before the sheet is shown.
 */
class WithdrawalApplyDialog :
    BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView. Because it is lateinit, reading it before then throws, and every
     * view access in this class goes through it.
     */
    private lateinit var binding: FormBinding4
    private var rechangeAmount: CashOutRechangeAmount? = null
    private var closeListener: CloseListener? = null
    private var loadingDialog: Dialog? = null
    private var taxImageAdapter: CashTaxImageAdapter? = null
    /**
     * Set to true once updateBindPhoneUi has seen a non-empty mobile. onStart checks it to decide
     * whether to re-read the stored user info.
     */
    private var phoneBound = false
    /**
     * Defaults to 1. The value 2 switches the sheet into invoice-image mode: the image grid is
     * shown and images are uploaded before submitting.
     */
    private var applyType: Int = 1
    /**
     * Holds the Disposable of each request made here: the code send, every image upload and the
     * final submit. It is cleared in onDestroyView.
     */
    private val disposables = CompositeDisposable()
    /**
     * Entries with flag 1 are placeholders; the others carry a local image path. The list is
     * passed to CashTaxImageAdapter, and every change here is followed by notifyDataSetChanged.
     */
    private val taxImages = ArrayList<CashTaxImgEntity>()
    /**
     * Works as a queue of local paths for the current submit. Its head is the file being uploaded
     * and is removed after each successful upload.
     */
    private val imgUrlsToUpload = ArrayList<String>()
    /**
     * Server URLs returned by the uploads, in upload order. submitCashOutApply turns them into a
     * JSON array string.
     */
    private val uploadedUrls = ArrayList<String>()
    /**
     * Copied from UserInfo in updateBindPhoneUi. sendVerifyCode returns without a request while it
     * is empty.
     */
    private var mobile: String? = null
    /**
     * Used only to delay the window animation change in onStart; onDestroyView removes its pending
     * callbacks.
     */
    private val handler = Handler()
    /**
     * Throttles code resends: it runs for 60 seconds and ticks once per second.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            binding.helperText.text = "获取"
            // Makes the label clickable again and restores its colour. The cancel inside
            // resetSendCodeButton has no effect on a timer that has already finished.
            resetSendCodeButton()
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59,400 ms left shows as "59s".
            binding.helperText.text = "${millisUntilFinished / 1000}s"
        }
    }

    /**
     * Called after a successful submit, once the sheet has been dismissed and the result screen
     * started.
     */
    interface CloseListener {
        fun onClose()
    }

    /**
     * Called once from initViews. Until then loadingDialog is null, and showLoading and
     * dismissLoading do nothing.
     */
    fun createLoading(tips: String) {
        loadingDialog = DialogUtil.createLoadingDialogWithBackgroud(requireContext(), tips)
    }

    fun showLoading() {
        // The guard skips a dialog that is already showing. Repeated calls along the upload chain,
        // from uploadTaxImages and then each uploadTaxImage, therefore open it only once.
        if (loadingDialog != null && !loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    fun dismissLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * Tints the sheet's container, sets the content and the peek height to the full screen height,
     * and forces STATE_EXPANDED, so the sheet opens at full height.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog as? BottomSheetDialog
        val delegate = dialog?.delegate
        val coordinatorLayout =
            delegate?.findViewById<FrameLayout>(R.id.standard_bottom_sheet_drawer_container)
        if (coordinatorLayout != null) {
            val bgColor = context?.resources?.getColor(R.color.FFFFFF_p40_black)
            coordinatorLayout.setBackgroundColor(bgColor!!)
        }
        // The same container id is looked up again through the dialog to get its
        // BottomSheetBehavior. If the container is missing, only the content height changes.
        val drawerContainer =
            dialog?.findViewById<FrameLayout>(R.id.standard_bottom_sheet_drawer_container)
        val bottomSheetBehavior: BottomSheetBehavior<*>? =
            if (drawerContainer == null) null else BottomSheetBehavior.from(drawerContainer)
        val heigth = DisplayUtils.getScreenHeigth(requireContext())
        binding.bottomLayout.layoutParams.height = heigth
        bottomSheetBehavior?.peekHeight = heigth
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        // Opens phone binding. On return, onStart refreshes the phone section because phoneBound
        // is still false.
        binding.actionSix.setOnClickListener {
            BindPhoneActivity.startActivity(requireContext(), "bind")
        }
        // helperText is both the "get code" button and the countdown label.
        binding.helperText.setOnClickListener { view -> startSendCode() }
        binding.phoneLabel.setOnClickListener { view -> dismiss() }
        binding.counterText.setOnClickListener { view ->
            BrowserActivity.startBrowser(
                AppLinkUtil.getCashOutRuleDesc(),
                requireContext()
            )
        }
        // The code is checked here and again in submitCashOutApply, which runs at the end of both
        // paths.
        binding.actionThree.setOnClickListener { view: View ->
            if (TextUtils.isEmpty(binding.inputField.text.toString())) {
                ToastHelper.showText("请输入短信验证码")
                return@setOnClickListener
            }
            DisplayUtils.delayedClick(view, 1000)
            // uploadTaxImages shows the loading dialog itself, and only when at least one image is
            // present. With no images it just shows a toast, so loading is not started here.
            if (applyType == 2) {
                uploadTaxImages()
            } else {
                showLoading()
                submitCashOutApply()
            }
        }
        createLoading(resources.getString(R.string.submit_loading))
        // Local copy so the nullable mutable field can be smart-cast.
        val rechangeAmount_ = rechangeAmount
        if (rechangeAmount_ != null) {
            val moneyFormatter = MoneyFormatter
            binding.totalText.text = moneyFormatter.getFormatMoney(rechangeAmount_.deductionAmount)
            binding.errorText.text =
                moneyFormatter.moneyFormat(rechangeAmount_.deductionMaoDou) + " 茅豆"
            binding.subtitleText.text =
                moneyFormatter.getFormatMoney(rechangeAmount_.amountReceived)
            binding.actionFive.text = moneyFormatter.getFormatMoney(rechangeAmount_.taxDeduction)
            // Type 1 hides the image grid, actionTwo and the rule link and shows the
            // actionFour/actionFive tax row. Type 2 does the reverse.
            if (applyType == 1) {
                binding.optionList.setVisibility(View.GONE)
                binding.actionTwo.setVisibility(View.GONE)
                binding.counterText.setVisibility(View.GONE)
                binding.actionFive.text =
                    moneyFormatter.getFormatMoney(rechangeAmount_.taxDeduction)
                binding.actionFour.setVisibility(View.VISIBLE)
                binding.actionFive.setVisibility(View.VISIBLE)
            } else {
                binding.optionList.setVisibility(View.VISIBLE)
                binding.actionTwo.setVisibility(View.VISIBLE)
                binding.counterText.setVisibility(View.VISIBLE)
                binding.actionFour.setVisibility(View.GONE)
                binding.actionFive.setVisibility(View.GONE)
            }
        }
        updateBindPhoneUi()
        // The grid is built only for type 2 and starts with a single flag-1 placeholder entry.
        if (applyType == 2) {
            addPlaceholderImage()
            val adapter = CashTaxImageAdapter(requireContext(), taxImages,
                object : CashTaxImageAdapter.OnCashTaxImageListener {
                    override fun onAdd() {
                        showImageSourceDialog()
                    }

                    // refreshTaxImages then re-appends a placeholder if fewer than 2 entries
                    // remain. For example, deleting one of two images turns [img] into [img,
                    // placeholder].
                    override fun onDelete(position: Int) {
                        if (taxImages.isEmpty()) {
                            return
                        }
                        taxImages.removeAt(position)
                        refreshTaxImages()
                    }
                })
            taxImageAdapter = adapter
            binding.optionList.setLayoutManager(GridLayoutManager(requireContext(), 2))
            binding.optionList.setAdapter(adapter)
        }
    }

    /**
     * Cancelling before starting restarts the countdown from 60 s. The button stays unclickable
     * until onFinish. The timer runs even when sendVerifyCode returns early because mobile is
     * empty.
     */
    private fun startSendCode() {
        countDownTimer.cancel()
        countDownTimer.start()
        binding.helperText.setClickable(false)
        binding.helperText.setTextColor(resources.getColor(R.color.FF81ABFF))
        DisplayUtils.editTextShowKeyBord(requireContext(), binding.inputField)
        sendVerifyCode()
    }

    /**
     * Does nothing when no user info is stored, so the previous visibility stays. With a mobile,
     * it shows the masked number, the code field and the send button; without one, it shows only
     * the bind action.
     */
    private fun updateBindPhoneUi() {
        val userInfo = UserInfo.getUserInfo()
        if (userInfo != null) {
            mobile = userInfo.mobile
            var res: Int
            if (!TextFormatter.isEmpty(userInfo.mobile)) {
                binding.nameLabel.setVisibility(View.VISIBLE)
                binding.actionSix.setVisibility(View.GONE)
                binding.helperText.setVisibility(View.VISIBLE)
                binding.inputField.setVisibility(View.VISIBLE)
                phoneBound = true
                binding.nameLabel.text = "绑定手机: " + TextFormatter.midleReplaceStar(userInfo.mobile)
                res = R.drawable.shape_radius4_F1F6FF_stroke1_6f9eff
            } else {
                phoneBound = false
                binding.nameLabel.setVisibility(View.GONE)
                binding.helperText.setVisibility(View.GONE)
                binding.inputField.setVisibility(View.GONE)
                binding.actionSix.setVisibility(View.VISIBLE)
                res = R.drawable.shape_radius4_e0dee8_stroke1_e0dee8
            }
            binding.inputLayout.setBackgroundResource(res)
        }
    }

    /**
     * Both outcomes are ignored; the running countdown is the only visible sign that a code was
     * requested.
     */
    private fun sendVerifyCode() {
        if (TextUtils.isEmpty(mobile)) {
            return
        }
        ApiClient2.sendVerifyMsg(mobile!!,
            object : RequestListener<ResultBean<Any>?>() {
                override fun onDisposable(disposable: Disposable) {
                    disposables.add(disposable)
                }

                override fun onSuccess(t: ResultBean<Any>?) {}

                override fun onFailure(str: String?) {}
            })
    }

    /**
     * Reached only from the timer's onFinish.
     */
    private fun resetSendCodeButton() {
        binding.helperText.setClickable(true)
        countDownTimer.cancel()
        binding.helperText.setTextColor(resources.getColor(R.color.FF7279FF))
    }

    /**
     * The choice is kept in pickMode because it is read later, inside the asynchronous permission
     * callback.
     */
    private fun showImageSourceDialog() {
        val arrayOf: Array<CharSequence> = arrayOf<CharSequence>("相册", "拍摄")
        val create = AlertDialog.Builder(requireContext())
            .setItems(arrayOf) { dialog: DialogInterface?, which: Int ->
                if (which == 0) {
                    pickMode = albumMode
                    requestPickPermissions()
                } else if (which == 1) {
                    pickMode = cameraMode
                    requestPickPermissions()
                }
            }.create()
        create.show()
    }

    /**
     * Camera and read/write permissions are requested together for both the album and the camera
     * source.
     */
    private fun requestPickPermissions() {
        XXPermissions.with(this)
            .permission(PermissionUtils.instance.getCameraAndReadWritePermissionArray())
            .unchecked()
            .request(object : OnPermissionCallback {
                override fun onGranted(
                    permissions: List<String>,
                    allGranted: Boolean
                ) {
                    // A partial grant is treated like a refusal and opens no picker.
                    if (!allGranted) {
                        ToastHelper.showText("授权失败!")
                    } else if (pickMode == cameraMode) {
                        openCamera()
                    } else {
                        openGallery()
                    }
                }

                override fun onDenied(
                    permissions: List<String>,
                    doNotAskAgain: Boolean
                ) {
                    // When the user has chosen not to be asked again, a tips dialog with a
                    // shortcut to system settings replaces the toast.
                    if (doNotAskAgain) {
                        showPermissionDeniedTips()
                    } else {
                        ToastHelper.showText("授权失败!")
                    }
                }
            })
    }

    /**
     * maxSelectNum is countUploadedImages(): 2 with no real images, 1 with one. The result comes
     * back to onActivityResult under REQUEST_CAMERA.
     */
    private fun openCamera() {
        PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
            .maxSelectNum(countUploadedImages()).imageEngine(GlideImageEngine.createGlideEngine())
            .isCompress(true).synOrAsy(true).forResult(PictureConfig.REQUEST_CAMERA)
    }

    private fun openGallery() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
            .maxSelectNum(countUploadedImages()).imageEngine(GlideImageEngine.createGlideEngine())
            .isCompress(true).synOrAsy(true).forResult(PictureConfig.CHOOSE_REQUEST)
    }

    // flag == 1 marks the "add" placeholder; with no images yet up to 2 may be picked
    private fun countUploadedImages(): Int {
        // Counts only real images, skipping placeholder entries.
        var count = 0
        for (image in taxImages) {
            if (image.flag != 1) {
                count++
            }
        }
        return if (count == 0) 2 else count
    }

    /**
     * Called only from initViews, before the adapter is created.
     */
    private fun addPlaceholderImage() {
        val tmpImg = CashTaxImgEntity()
        tmpImg.flag = 1
        taxImages.add(tmpImg)
    }

    // Moves the "add" placeholder to the end while fewer than 2 items are present
    private fun refreshTaxImages() {
        // Only the first placeholder found is removed.
        var toRemove: CashTaxImgEntity? = null
        for (image in taxImages) {
            if (image.flag == 1) {
                toRemove = image
                break
            }
        }
        if (toRemove != null) {
            taxImages.remove(toRemove)
        }
        if (taxImages.size < 2) {
            val tmpImg = CashTaxImgEntity()
            tmpImg.flag = 1
            taxImages.add(tmpImg)
        }
        taxImageAdapter?.notifyDataSetChanged()
    }

    private fun showPermissionDeniedTips() {
        val dialog = TipsAlertDialog()
        dialog.setTitle(getString(R.string.app_name))
        dialog.setMessage("该功能需要获取相机和文件读写权限,您已拒绝该权限。为了不影响您的正常使用,请先开启相对应的权限")
        dialog.setPositiveButton("去设置") { view ->
            SystemUtil.toSystemSetting(
                requireContext()
            )
        }
        dialog.setNegativeButton("暂不用", null)
        dialog.show(childFragmentManager, "camera")
    }

    /**
     * Each selected item is appended after the placeholder, and refreshTaxImages then moves the
     * placeholder to the end. For example, [placeholder] plus one pick becomes [placeholder, img],
     * then [img, placeholder]; with two picks it ends as [img, img].
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request codes match those used by openGallery and openCamera.
        if (resultCode == Activity.RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA)) {
            var selectList: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
            // A null result is treated as an empty list, so the grid is still refreshed.
            if (selectList == null) {
                selectList = mutableListOf<LocalMedia>()
            }
            for (localMedia in selectList) {
                // The compressed path is used when present, since both pickers request
                // compression.
                val path =
                    if (localMedia.isCompressed) localMedia.compressPath else localMedia.path
                val tmpImg = CashTaxImgEntity()
                tmpImg.imgUrl = (path)
                taxImages.add(tmpImg)
            }
            refreshTaxImages()
        }
    }

    /**
     * Both lists are reset, so a repeated submit uploads every image again. For example, with two
     * images the queue holds two paths; the first is uploaded here and the next one from the
     * success callback.
     */
    private fun uploadTaxImages() {
        imgUrlsToUpload.clear()
        uploadedUrls.clear()
        for (image in taxImages) {
            if (image.flag != 1) {
                imgUrlsToUpload.add(image.imgUrl)
            }
        }
        if (imgUrlsToUpload.isEmpty()) {
            ToastHelper.showText("请选择增值税专票")
        } else {
            showLoading()
            uploadTaxImage(imgUrlsToUpload[0])
        }
    }

    // Uploads the pending images one by one, then submits the application
    private fun uploadTaxImage(str: String) {
        // If the file is missing, the chain stops after hiding the loading dialog and nothing is
        // submitted.
        val file = File(str)
        if (!file.exists()) {
            dismissLoading()
            return
        }
        showLoading()
        ApiClient2.uploadIdentifyFile(file,
            object : RequestListener<ResultBean<Any>?>() {
                override fun onDisposable(disposable: Disposable) {
                    disposables.add(disposable)
                }

                override fun onSuccess(t: ResultBean<Any>?) {
                    if (t?.isResult!!) {
                        // The response data is read as the uploaded file's URL. A null URL is
                        // skipped, but the queue still advances.
                        val imgUrl = t!!.getData(String::class.java)
                        if (imgUrl != null) {
                            uploadedUrls.add(imgUrl)
                        }
                        // Drops the finished head, then either continues or submits. For example,
                        // queue [a, b]: a succeeds, leaving [b]; b is uploaded, leaving [];
                        // submitCashOutApply then sends both URLs.
                        if (imgUrlsToUpload.size > 0) {
                            imgUrlsToUpload.removeAt(0)
                        }
                        if (imgUrlsToUpload.size > 0) {
                            uploadTaxImage(imgUrlsToUpload[0])
                        } else {
                            submitCashOutApply()
                        }
                    } else {
                        // A rejected upload ends the chain. URLs already collected are discarded
                        // on the next attempt, because uploadTaxImages clears them.
                        dismissLoading()
                        showResultMessage(t)
                    }
                }

                override fun onFailure(str: String?) {
                    dismissLoading()
                }
            })
    }

    private fun submitCashOutApply() {
        // With no amount set there is nothing to send, so the sheet just closes.
        if (rechangeAmount == null) {
            dismiss()
            dismissLoading()
            return
        }
        val trimInput = binding.inputField.text.toString()
        if (TextUtils.isEmpty(trimInput)) {
            dismissLoading()
            ToastHelper.showText("请输入短信验证码")
            return
        }
        // Stays null for type 1, whose path never fills uploadedUrls. For two URLs it becomes a
        // JSON array string holding both.
        var imgList: String? = null
        if (uploadedUrls.isNotEmpty()) {
            val jSONArray = JSONArray()
            for (str in uploadedUrls) {
                jSONArray.put(str)
            }
            imgList = jSONArray.toString()
        }
        val networkInfo = NetworkUtils.getNetworkInfo(requireContext())
        // The amount is sent as an Int obtained with toInt().
        val i = rechangeAmount!!.deductionAmount.toInt()
        ApiClient2.cashOutSaveApply(applyType, trimInput, i, imgList, networkInfo,
            object : RequestListener<ResultBean<Any>?>() {
                override fun onSuccess(t: ResultBean<Any>?) {
                    // On success, the steps run in this order: dismiss the sheet, open the result
                    // screen with the parsed CashOutApplyResult, post the GlobalEvent, then notify
                    // closeListener.
                    if (t?.isResult!!) {
                        dismiss()
                        val resultObj = t!!.getData(CashOutApplyResult::class.java)
                        MaoDouCashOutResultActivity.startActivity(
                            requireContext(),
                            resultObj
                        )
                        val action = AppLinkUtil.maoDouPayAction()
                        EventBusHelper.sendEvent(GlobalEvent(action))
                        if (closeListener != null) {
                            closeListener!!.onClose()
                        }
                    } else {
                        showResultMessage(t)
                    }
                    // The loading dialog is hidden on both the accepted and the rejected outcome.
                    dismissLoading()
                }

                override fun onFailure(str: String?) {
                    dismissLoading()
                }

                override fun onDisposable(disposable: Disposable) {
                    disposables.add(disposable)
                }
            })
    }

    private fun showResultMessage(resultBean: ResultBean<Any>?) {
        ToastHelper.showText(resultBean?.msg)
    }

    /**
     * Uses the app's bottom-sheet theme when a context is attached, otherwise the default dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (context != null) {
            val bottomSheetDialog =
                BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
            bottomSheetDialog
        } else {
            super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FormBinding4.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * The slower exit animation is applied 500 ms after start; onStop resets the window animation
     * to 0.
     */
    override fun onStart() {
        super.onStart()
        if (dialog?.window != null) {
            handler.postDelayed(
                { dialog?.window?.setWindowAnimations(R.style.Theme_HrloP0_SheetAnimation_Exit_Slow) },
                500
            )
        }
        // Re-reads the stored user info on return to the screen, but only while no phone is bound
        // yet.
        if (!phoneBound) {
            updateBindPhoneUi()
        }
    }

    override fun onStop() {
        super.onStop()
        dialog?.window?.setWindowAnimations(0)
    }

    /**
     * Stops the countdown, disposes pending requests, drops the delayed animation callback and
     * hides the loading dialog before the views are released.
     */
    override fun onDestroyView() {
        countDownTimer.cancel()
        disposables.clear()
        handler.removeCallbacksAndMessages(null)
        dismissLoading()
        super.onDestroyView()
    }

    /**
     * Must be called before the sheet's view is created, because initViews reads these fields only
     * once.
     */
    fun setRechangeAmount(
        rechangeAmount: CashOutRechangeAmount?,
        applyType: Int,
        closeListener: CloseListener
    ) {
        this.rechangeAmount = rechangeAmount
        this.applyType = applyType
        this.closeListener = closeListener
    }

    /**
     * Local markers for the picker source, compared only in the permission callback and not passed
     * to PictureSelector.
     */
    private val albumMode = 1001
    private val cameraMode = 1002
    private var pickMode = albumMode
}
