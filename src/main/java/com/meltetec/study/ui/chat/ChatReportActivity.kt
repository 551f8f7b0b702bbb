/*
 * Lets the user write report text for a chosen reason and attach up to nine photos, then send
 * everything in one report request. Each photo is uploaded as soon as it is picked. A photo has
 * status 1 while its upload runs, 2 once the server returns a path, and 3 if the upload failed.
 * Taps and deletes act on that status. Server paths collect in uploadedPaths and are tied to their
 * photo bean through the identity map. submitReport joins the paths and posts them with the text,
 * and on success closes this screen and the reason list.
 */
package com.meltetec.study.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.SearchPageBinding2
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.chat.UploadImageBean
import com.meltetec.study.ui.chat.adapter.UploadPhotoAdapter
import com.meltetec.study.util.DeviceInfo
import com.meltetec.study.util.ImagePreviewHelper
import com.meltetec.study.util.PhotoPicker
import com.meltetec.study.widget.GridSpacingDecoration
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.MediaUtils
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.util.IdentityHashMap

class ChatReportActivity : BaseBindingActivity<SearchPageBinding2>(SearchPageBinding2::inflateReport),
    TextWatcher {
    /**
     * Report context read from the intent extras in initView and passed unchanged to
     * ApiClient2.report.
     */
    private var reportToUid = 0
    private var reportReason: String = ""
    private var reportMessage: String = ""
    private var reportModule = 0
    private var photoPickLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Handed to UploadPhotoAdapter at construction and reassigned to photoAdapter.list after each
     * pick. Every change here is followed by a notify call on the adapter.
     */
    private var uploadImages: MutableList<UploadImageBean> = mutableListOf()
    /**
     * Server paths of finished uploads, in the order the uploads completed, not the order of
     * uploadImages. Its size is the count shown in the hint text.
     */
    private var uploadedPaths: MutableList<String> = mutableListOf()
    /**
     * Keys compare by reference, so each bean keeps its own entry even if two beans compare equal.
     * Delete relies on this to drop the right server path.
     */
    private val uploadedPathByImage = IdentityHashMap<UploadImageBean, String>()
    /**
     * Caps the photo count. After four photos, pickPhotos asks the picker for at most 9 - 4 = 5
     * more.
     */
    private val maxPhotoCount = 9
    private var photoAdapter: UploadPhotoAdapter? = null
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Refreshes the send button colour and shows the text length as a counter. The counter turns
     * to the error colour at 200 characters or more; 199 still shows the normal colour.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            updateSubmitButton()
            binding.statusText.text = s.length.toString()
            binding.statusText.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (s.length < 200) R.color.text_color_second else R.color.text_color_error
                )
            )
        }
    }

    override fun initView() {
        super.initView()
        reportToUid = intent.getIntExtra("report_to_uid_key", 0)
        reportReason = intent.getStringExtra("report_reason_key") ?: ""
        reportMessage = intent.getStringExtra("report_message_key") ?: ""
        reportModule = intent.getIntExtra("report_module_key", 0)
        // Starts at 0 of maxPhotoCount. It is rewritten after each successful upload and after
        // each delete of an uploaded photo.
        binding.hintText.text = getString(R.string.chat_report_photo_limit_hint, 0, maxPhotoCount)
        binding.titleBar.setTitle(reportReason)
        binding.titleBar.rightButton.isClickable = false
        // The button starts in the disabled colour. updateSubmitButton later only swaps the
        // colour, and submitReport itself skips the request when the text is empty.
        binding.titleBar.setRightButton(R.color.nav_send_unable)
        binding.titleBar.setRightButton(resources.getString(R.string.send_txt)) { submitReport() }
        binding.editText.addTextChangedListener(this)
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        binding.recyclerView.addItemDecoration(
            GridSpacingDecoration(
                3,
                DisplayUtils.dp2px(this, 11f),
                false
            )
        )
        photoAdapter = UploadPhotoAdapter(this, maxPhotoCount, uploadImages)
        binding.recyclerView.adapter = photoAdapter
        photoAdapter?.setAddPicClickListener(object : UploadPhotoAdapter.AddPicClickListener {
            override fun onAddPicClick() {
                pickPhotos()
            }
        })
        photoAdapter?.setItemClickListener(object : UploadPhotoAdapter.ItemClickListener {
            // Status 2 opens the preview. Status 3 is set back to 1 and the same local path is
            // uploaded again. Taps on a photo still uploading do nothing.
            override fun onItemClick(pos: Int) {
                if (uploadImages[pos].status == 2) {
                    previewPhoto(pos)
                } else if (uploadImages[pos].status == 3) {
                    uploadImages[pos].status = 1
                    photoAdapter?.notifyItemChanged(pos)
                    uploadPhoto(uploadImages[pos].image)
                }
            }

            override fun deleteClick(pos: Int) {
                // The server path is removed first, because removeUploadedPathAt finds the bean by
                // the same index that removePhotoAt then drops. A failed photo has no path to
                // remove, and a photo still uploading cannot be deleted.
                if (uploadImages[pos].status == 2) {
                    removeUploadedPathAt(pos)
                    removePhotoAt(pos)
                    //减去图片后
                    binding.hintText.text =
                        getString(R.string.chat_report_photo_limit_hint, uploadedPaths.size, maxPhotoCount)
                } else if (uploadImages[pos].status == 3) {
                    removePhotoAt(pos)
                }
            }
        })
    }

    /**
     * Builds the list from the local paths of every item in the adapter, so the preview can also
     * page to photos that failed or are still uploading. It opens at the tapped position.
     */
    private fun previewPhoto(pos: Int) {
        val photos = mutableListOf<String>()
        photoAdapter?.data?.forEach { photo ->
            photos.add(photo.image)
        }
        ImagePreviewHelper.showImages(
            this, photos, pos, 1
        )
    }

    override fun onCreate(_savedInstanceState: Bundle?) {
        super.onCreate(_savedInstanceState)
        // Activity result launchers have to be registered before the activity is started, hence
        // here rather than in initView.
        photoPickLauncher = this.createPhotoLauncher()
    }

    /**
     * Fills in a missing width or height from the file, for images or videos. Each item that has a
     * compressPath then becomes a status-1 bean and starts uploading at once. The adapter list is
     * reassigned after the loop so the new rows appear.
     */
    private fun createPhotoLauncher() = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        if (result?.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val selectList = PictureSelector.obtainMultipleResult(result.data)
        if (selectList.isNullOrEmpty()) return@registerForActivityResult
        for (media in selectList) {
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(media.path)
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(this, media.path)
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                }
            }
            // Only the compressed file is shown and uploaded; an item without a compressPath is
            // skipped.
            val path = media.compressPath ?: continue
            uploadImages.add(UploadImageBean(path, 1))
            uploadPhoto(path)
        }
        photoAdapter?.list = uploadImages
    }

    override fun onDestroy() {
        super.onDestroy()
        photoPickLauncher?.unregister()
    }

    /**
     * Bounds-checked, so a stale index does nothing. When the count falls to maxPhotoCount - 1 (9
     * to 8), an insertion is also signalled at position uploadImages.size. The range change
     * rebinds every row from index on, so their positions match after the shift.
     */
    private fun removePhotoAt(index: Int) {
        if (index < uploadImages.size) {
            uploadImages.removeAt(index)
            photoAdapter?.notifyItemRemoved(index)
            if (uploadImages.size == maxPhotoCount - 1) photoAdapter?.notifyItemInserted(uploadImages.size)
            photoAdapter?.notifyItemRangeChanged(index, uploadImages.size)
        }
    }

    /**
     * Returns without change if this bean never finished uploading. Otherwise it removes the first
     * matching entry from uploadedPaths.
     */
    private fun removeUploadedPathAt(index: Int) {
        if (index < uploadImages.size) {
            val path = uploadedPathByImage.remove(uploadImages[index]) ?: return
            uploadedPaths.remove(path)
        }
    }

    /**
     * Only the colour changes: non-whitespace text enables it, while text of only spaces shows as
     * disabled.
     */
    private fun updateSubmitButton() {
        val value = binding.editText.text
        if (!TextUtils.isEmpty(value.trim().toString())) {
            binding.titleBar.setRightButton(R.color.nav_send_enable)
        } else {
            binding.titleBar.setRightButton(R.color.nav_send_unable)
        }
    }

    /**
     * Joins paths as "a,b" by putting a comma before each path and cutting the first character; no
     * paths gives "". The send check uses the untrimmed text, and photos still uploading are left
     * out.
     */
    private fun submitReport() {
        val detail = binding.editText.text.toString()
        var picSb: String?
        if (uploadedPaths.isNotEmpty()) {
            val sb = StringBuffer()
            for (image in uploadedPaths) {
                sb.append(",").append(image)
            }
            picSb = sb.removeRange(0, 1).toString()
        } else {
            picSb = ""
        }

        if (!TextUtils.isEmpty(detail)) {
            val resolution = DeviceInfo.getResolution(this)
            ApiClient2.report(
                reportToUid,
                reportReason,
                reportMessage,
                detail,
                picSb,
                resolution ?: "",
                reportModule,
                object : RequestListener<ResultBean<Any>>() {
                    // Stored in mDisposable from the base activity, like the upload requests.
                    override fun onDisposable(d: Disposable) {
                        mDisposable.add(d)
                    }

                    override fun onFailure(msg: String?) {
                        ToastHelper.showRemindSmall(msg)
                    }

                    // On a true result it opens SendSuccessActivity, closes ChatReportListActivity
                    // through AppManager and finishes this screen, so back returns to neither.
                    override fun onSuccess(t: ResultBean<Any>?) {
                        if (t?.isResult!!) {
                            SendSuccessActivity.startActivity(this@ChatReportActivity, 3)
                            AppManager.getAppManager()
                                .finishActivity(ChatReportListActivity::class.java)
                            finish()
                        } else {
                            ToastHelper.showRemindSmall(t.msg)
                        }
                    }
                })
        }
    }

    private fun pickPhotos() {
        // Passes only the free slots to the picker, so the list cannot grow past maxPhotoCount
        // through one pick.
        val remainder = maxPhotoCount - uploadImages.size
        PhotoPicker.onPhotoMethod(this, photoPickLauncher, remainder)
    }

    /**
     * Sends nothing once the activity is finishing. On a true result with data, the data is the
     * server path. It is appended to uploadedPaths, counted in the hint and bound to the matching
     * bean, which becomes status 2. A false result or a request failure marks the bean status 3
     * instead.
     */
    private fun uploadPhoto(path: String) {
        if (isFinishing) return
        ApiClient2.uploadImg(
            File(path),
            object : RequestListener<ResultBean<Any?>>() {
                override fun onSuccess(t: ResultBean<Any?>?) {
                    if (t?.isResult!!) {
                        val data = t.data
                        if (data != null) {
                            val imagePath = data as String
                            uploadedPaths.add(imagePath)
                            binding.hintText.text =
                                getString(
                                    R.string.chat_report_photo_limit_hint,
                                    uploadedPaths.size,
                                    maxPhotoCount
                                )
                            // Matched by local path, so if the same path was added twice, only the
                            // first bean is updated.
                            var uploadImage: UploadImageBean? = null
                            for (image in uploadImages) {
                                if (image.image == path) {
                                    uploadImage = image
                                    break
                                }
                            }
                            uploadImage?.status = 2
                            uploadImage?.let { uploadedPathByImage[it] = imagePath }
                            photoAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        markUploadFailed(path)
                    }
                }

                override fun onFailure(msg: String?) {
                    ToastHelper.showRemindSmall(msg)
                    markUploadFailed(path)
                }

                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }
            })
    }

    private fun markUploadFailed(path: String) {
        // Looks up the first bean with this local path; if none is found, only the adapter refresh
        // happens.
        val image = uploadImages.firstOrNull { it.image == path }
        image?.status = 3
        photoAdapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * The extra keys written here must match those read in initView.
         */
        fun startActivity(
            context: Context,
            reportReason: String,
            reportToUid: Int,
            reportMessage: String,
            reportModule: Int
        ) {
            context.startActivity(Intent(context, ChatReportActivity::class.java).apply {
                putExtra("report_to_uid_key", reportToUid)
                putExtra("report_reason_key", reportReason)
                putExtra("report_message_key", reportMessage)
                putExtra("report_module_key", reportModule)
            })
        }
    }
}
