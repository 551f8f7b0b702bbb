/*
 * Lets the user replace an avatar image. An image URL passed in the launch intent is shown first,
 * and a bottom dialog then offers the camera or the album. The picker sends its result back
 * through a launcher that initView registers, and each picked item with a compressed path is
 * uploaded. When an upload succeeds and returns a non-empty "url", the view reloads from that URL
 * and the activity result is set. avatarUrl keeps the last uploaded URL so that onBackPressed can
 * return it again under a different key.
 */
package com.meltetec.study.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient
import com.meltetec.study.api.ResultCallback
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ActivityAvatarBinding
import com.meltetec.study.binding.TitleBarOnlyBinding
import com.meltetec.study.entity.Result
import com.meltetec.study.util.PhotoPicker
import com.meltetec.study.widget.dialog.BottomCancelDialog
import com.luck.picture.lib.PictureSelector
import java.io.File

/**修改头像
 *
 */
class AvatarActivity : BaseBindingActivity<ActivityAvatarBinding>(ActivityAvatarBinding::inflate) {
    private val selectLimit = 1
    /**
     * Stays null until initView registers it, and both picker calls pass whatever value it holds
     * at that moment.
     */
    private var pickerLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Stays empty until an upload succeeds with a non-empty "url", and onBackPressed sets a result
     * only when it is non-empty.
     */
    private var avatarUrl: String = ""

    private fun registerImagePicker(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
        ) {
            if (it?.resultCode == Activity.RESULT_OK) {
                //返回结果
                val result = PictureSelector.obtainMultipleResult(it.data)
                // Only a RESULT_OK return is read, and a null or empty selection ends the callback
                // without any upload.
                if (result.isNullOrEmpty()) return@registerForActivityResult
                // The album request asks for selectLimit images (1), but every returned item with
                // a compressPath is uploaded in turn, and each upload opens its own loading
                // dialog.
                result.forEach { item ->
                    if (item == null) return@forEach
                    val compressPath = item.compressPath ?: return@forEach
                    //找新头像上传
                    uploadAvatarFile(compressPath)
                }
            }
        }
    }


    companion object Launcher {
        fun startActivity(context: Activity, imgUrl: String?) {
            val intent = Intent(context, AvatarActivity::class.java)
            // A null imgUrl leaves "avatar_key" unset, so initView skips loading an initial image.
            imgUrl?.let {
                intent.putExtra("avatar_key", it)
            }
            context.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        pickerLauncher = registerImagePicker()
        val imgUrl = intent.getStringExtra("avatar_key")
        if (imgUrl != null) {
            GlideImageLoader.instance.loadImage(this, imgUrl,
                    binding.ivAvatar)
        }
        TitleBarOnlyBinding.bind(binding.root).titleBar.apply {
            setRightButton("选择图片") {
                onSelectImageClick()
            }
            setLeftButton {
                onLeftButtonClick()
            }
        }
    }

    private fun onSelectImageClick() {
        showSourceDialog()
    }

    private fun onLeftButtonClick() {
        onBackPressed()
    }

    private fun handleResult(result: Result<*>, vararg isHideEmpty: Boolean): Boolean {
        // Shows a toast only when the call failed and msg is non-empty and not "ok". The return
        // value is result.isResult either way.
        if (!result.isResult &&
                !DisplayUtils.isEmpty(result.msg) &&
                "ok" != result.msg
        ) {
            ToastHelper.showText(result.msg)
        }
        return result.isResult
    }


    private fun showSourceDialog() {
        val dialog = BottomCancelDialog()
        // Button 2 opens the camera and button 1 the album. Both pass the shared pickerLauncher,
        // so the image comes back to the callback in registerImagePicker.
        dialog.setConfirmBtn2("拍摄") {
            onCameraClick()
        }
        dialog.setConfirmBtn1("相册") {
            onAlbumClick()
        }
        dialog.show(supportFragmentManager, "avatar")
    }

    private fun onCameraClick() {
        PhotoPicker.onCameraMethod(
                this,
                pickerLauncher, true,
        )
    }

    private fun onAlbumClick() {
        PhotoPicker.onAvatarPhoto(
                this,
                pickerLauncher,
                selectLimit,
                1,
                true,
                true,
                false,
        )
    }

    private fun uploadAvatarFile(filePath: String) {
        createLoading("上传图片中...")
        val file = File(filePath)
        ApiClient.getInstance().uploadAvatar(file, object : ResultCallback() {
            override fun onSuccess(re: Result<*>) {
                // Returning here while finishing skips dismissing the loading dialog and deleting
                // the local file.
                if (isFinishing) return
                dismissLoading()
                // On failure handleResult may show a toast, and the local file is kept.
                if (handleResult(re)) {
                    val result = re.getDataStr("url")
                    // The local file below is deleted whenever the call succeeded, even if "url"
                    // was empty.
                    if (!TextUtils.isEmpty(result)) {
                        avatarUrl = result
                        GlideImageLoader.instance.loadImage(
                                this@AvatarActivity, avatarUrl,
                                binding.ivAvatar
                        )
                        val intent = Intent()
                        //上传成功后设置返回结果
                        intent.putExtra("fileName", avatarUrl)
                        // Puts the URL under "fileName". onBackPressed later sets the URL again
                        // under "imgUri", and that later setResult replaces this one.
                        setResult(Activity.RESULT_OK, intent)
                        ToastHelper.showText("切换头像成功")
                    }
                    //只要上传图片了 就删除本地文件
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        })
    }


    /**
     * 返回键监听
     */
    override fun onBackPressed() {
        // Sets a result only after a successful upload, so backing out without one leaves the
        // result untouched.
        if (!TextUtils.isEmpty(avatarUrl)) {
            val intent = Intent()
            intent.putExtra("imgUri", avatarUrl)
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the launcher that initView registered.
        pickerLauncher?.unregister()
    }

}
