/*
 * Lets the user pick one image from the camera or the album, shows it with a loading overlay, and
 * uploads it. The value returned by the upload is stored in imagePath, and a non-empty imagePath
 * is what enables preview, delete and sending. The title bar's right button opens a confirmation
 * dialog showing the send count passed in by startActivity. Confirming sends the stored image.
 * Success posts GroupSendEvent so the list screen refreshes, then opens SendSuccessActivity and
 * closes this screen.
 */
package com.meltetec.study.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.TitleBarProgressBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.chat.GroupSendMsgResultBean
import com.meltetec.study.entity.msgevent.GroupSendEvent
import com.meltetec.study.util.ImagePreviewHelper
import com.meltetec.study.util.PhotoPicker
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.dialog.BottomCancelDialog
import com.luck.picture.lib.PictureSelector
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.io.File

class GroupSendImageActivity : BaseBindingActivity<TitleBarProgressBinding>(TitleBarProgressBinding::inflate) {

    private var pickImageLauncher: ActivityResultLauncher<Intent>? = null
    private var sendNum = 0

    /**
     * Empty until an upload succeeds, and then holds the server's returned data, not the local
     * file path.
     */
    private var imagePath = ""
    /**
     * Passed to the album picker, so at most one image is picked.
     */
    private var maxSelectNum = 1

    companion object {
        fun startActivity(context: Context, sendNum: Int) {
            val intent = Intent(context, GroupSendImageActivity::class.java)
            intent.putExtra("send_num_key", sendNum)
            context.startActivity(intent)
        }
    }

    /**
     * On failure, a false result flag or null data, the picked preview is replaced by the
     * placeholder and the overlay is hidden. Only a successful result with data stores the path
     * and enables delete and send.
     */
    private fun uploadImage(imagePath: String) {
        ApiClient2.uploadImg(File(imagePath), object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(message: String?) {
                ToastHelper.showRemindSmall(message)
                clearSelectedImage()
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                if (bean?.isResult!!) {
                    bean?.data?.let {
                        // The response data is cast to String; a non-string value would throw
                        // here.
                        this@GroupSendImageActivity.imagePath = it as String
                        showUploadedState()
                    } ?: clearSelectedImage()
                } else {
                    clearSelectedImage()
                }
            }
        })
    }

    private fun clearSelectedImage() {
        binding.flLoading.gone()
        binding.btnAddImage.setImageResource(R.mipmap.ic_select_picture)
        binding.btnAddImage.setBackgroundResource(R.color.color_image_select_bg)
    }

    /**
     * Registered in initView, so it exists before the activity starts; PhotoPicker launches it for
     * both the camera and the album.
     */
    private fun registerPicker(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result?.resultCode == Activity.RESULT_OK) {

                val selectList = PictureSelector.obtainMultipleResult(result.data)
                if (selectList.isNullOrEmpty()) {
                    return@registerForActivityResult
                }

                // Items that are null or have no compressed path are skipped; each remaining item
                // is shown and uploaded.
                for (item in selectList) {
                    if (item == null) {
                        continue
                    }

                    val path = item.compressPath
                    if (path == null) {
                        continue
                    }

                    showSelectedImage(path)
                    uploadImage(path)
                }
            }
        }
    }

    private fun showUploadedState() {
        binding.btnDelete.visible()
        binding.titleBar.setRightButton(R.color.color_4884fd)
        binding.flLoading.gone()
    }

    /**
     * Puts the screen in its no-image state: the delete badge is hidden, the title bar button gets
     * the grey colour, and imagePath is cleared, so the dialog and preview are unavailable.
     */
    private fun resetImage() {
        binding.btnDelete.gone()
        binding.titleBar.setRightButton(R.color.color_cccccc)
        imagePath = ""
    }

    /**
     * Sends the stored imagePath; a failed result shows the server message and keeps the screen
     * open so the user can retry.
     */
    private fun sendGroupMessage() {
        ApiClient2.setGroupSend(1, imagePath, object : RequestListener<ResultBean<GroupSendMsgResultBean>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(message: String?) {
                ToastHelper.showRemindSmall(message)
            }

            override fun onSuccess(bean: ResultBean<GroupSendMsgResultBean>?) {
                if (bean?.isResult!!) {
                    EventBus.getDefault().post(GroupSendEvent())
                    SendSuccessActivity.startActivity(this@GroupSendImageActivity, 2)
                    finish()
                } else {
                    bean?.let {
                        ToastHelper.showRemindSmall(it.msg)
                    }
                }
            }
        })
    }

    /**
     * Does nothing until an upload has stored a path.
     */
    private fun showDeleteDialog() {
        if (imagePath.isEmpty()) {
            return
        }
        val tipsAlertDialog = TipsAlertDialog()
        tipsAlertDialog.setTitle("")
        tipsAlertDialog.setContentTvColor(resources.getColor(R.color.color_333333))
        tipsAlertDialog.setContentTvSize(16)
        tipsAlertDialog.setContentGravity(Gravity.CENTER)
        // The count is placed between two string resources; for example, sendNum 3 gives the
        // prefix, then "3", then the suffix.
        tipsAlertDialog.setMessage(resources.getString(R.string.mass_send_tips_prefix_str) + sendNum + resources.getString(R.string.mass_send_tips_suffix_str))
        tipsAlertDialog.setNegativeButtonColor(getColor(R.color.color_333333))
        tipsAlertDialog.setNegativeButton(resources.getString(R.string.resend_str)) {
        }

        // Only this button sends.
        tipsAlertDialog.setPositiveButton(resources.getString(R.string.send_now_str)) {
            sendGroupMessage()

        }
        tipsAlertDialog.show(supportFragmentManager, "mass_image_activity")
    }

    private fun showSelectedImage(path: String) {
        // Skips the image load when the activity is already finishing.
        if (isFinishing) return
        // Loads through the application context with 3dp rounded corners and shows a loading
        // overlay until uploadImage's callback hides it.
        GlideImageLoader.getInstance().loadRoundCenterCropImage(
            MApplication.appContext, path, DisplayUtils.dp2px(MApplication.appContext, 3f),
            binding.btnAddImage, R.mipmap.ic_test_detail
            , R.mipmap.ic_image_placeholder, R.mipmap.ic_image_placeholder
        )
        binding.btnAddImage.setBackgroundResource(R.mipmap.shape_image_selected_bg)
        binding.flLoading.visible()
    }

    private fun showPickerDialog() {
        val bottomDialog = BottomCancelDialog()
        bottomDialog.setConfirmBtn2("拍摄") {
            PhotoPicker.onCameraMethod(this, pickImageLauncher, false)
        }
        bottomDialog.setConfirmBtn1("相册") {
            PhotoPicker.onPhotoMethod(this, pickImageLauncher, maxSelectNum)
        }
        bottomDialog.show(supportFragmentManager, "group_send")
    }

    override fun initView() {
        super.initView()
        pickImageLauncher = registerPicker()
        // Defaults to 0 when the starter passed no count.
        sendNum = intent.getIntExtra("send_num_key", 0)

        binding.titleBar.setTitle(getString(R.string.group_send_image_str))

        binding.titleBar.setRightButton(resources.getString(R.string.delete_str)) {
            showDeleteDialog()
        }
        resetImage()
        // Once an image is uploaded, a tap previews it; before that, a tap opens the camera/album
        // chooser.
        binding.btnAddImage.clickWithTrigger {
            if (!TextUtils.isEmpty(imagePath)) {
                ImagePreviewHelper.showImages(this, mutableListOf(imagePath), 0, 1, true)
            } else {
                showPickerDialog()
            }
        }

        // Enlarges the small delete badge's touch area by 10.
        DisplayUtils.expendTouchArea(binding.btnDelete, 10)
        // Restores the placeholder image and clears the stored path, so the next tap opens the
        // picker again.
        binding.btnDelete.clickWithTrigger {
            binding.btnAddImage.setImageResource(R.mipmap.ic_select_picture)
            binding.btnAddImage.setBackgroundResource(R.color.color_image_select_bg)
            resetImage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the result launcher registered in initView.
        pickImageLauncher?.unregister()
    }
}
