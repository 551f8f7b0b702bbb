/*
 * Shows a full-screen, draggable gallery of images passed in through intent extras, and offers
 * bottom-sheet actions when an image is long-pressed. start packs the list, start index,
 * imageStatus and hide flag into the intent, and onCreate reads them back before starting the
 * opening animation. When imageStatus is 1 the long press only offers saving. Otherwise the shown
 * drawable is scanned for a QR code, and the sheet offers sharing and saving, plus opening any
 * decoded text in BrowserActivity, either directly for white-listed hosts or after a leave
 * confirmation. Saving stores the URL in currentUrl so the permission callback can finish the
 * download once storage access is granted.
 */
package com.meltetec.study.widget.photoview.extension

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.toBitmap
import com.lorsavan.support.util.QrCodeDecoder
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.share.ShareDialog
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.dialog.BottomCancelDialog
import com.meltetec.study.widget.photoview.extension.entities.DraggableImageInfo
import com.meltetec.study.widget.photoview.extension.utils.ImageDownloader
import com.meltetec.study.widget.photoview.extension.view.DraggableImageGalleryViewer
import com.luck.picture.lib.permissions.PermissionChecker


class ImagesViewerActivity : AppCompatActivity() {

    /**
     * The lazy block builds one viewer the first time it is read, which is setContentView in
     * onCreate; onBackPressed later works on that same instance.
     */
    private val galleryViewer: DraggableImageGalleryViewer by lazy {
        val viewer = DraggableImageGalleryViewer(this)
        viewer.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        viewer.dragActionListener =
            object : DraggableImageGalleryViewer.DragActionListener {
                override fun onLongClick(view: View, info: DraggableImageInfo?) {
                    // Actions run only when the viewer's context is an AppCompatActivity;
                    // imageStatus 1 limits the menu to saving the original image.
                    if (viewer.context is AppCompatActivity) {
                        if (imageStatus == 1) {
                            showSaveDialog(info, viewer.context)
                        } else {
                            recognizeImage(info, viewer.context, view)
                        }
                    }
                }

                override fun closeViewer() {
                    // Zero animations after finish suppress the system exit transition, matching
                    // the zero-transition entry set in start.
                    this@ImagesViewerActivity.finish()
                    this@ImagesViewerActivity.overridePendingTransition(0, 0)
                }
            }
        return@lazy viewer
    }

    companion object {
        /**
         * The extra keys here must match the ones onCreate reads; the list travels as a
         * Serializable extra.
         */
        fun start(
            context: Context,
            draggableImages: ArrayList<DraggableImageInfo>,
            index: Int = 0,
            imageStatus: Int = 0,
            hidePageIndex: Boolean = false
        ) {
            val intent = Intent(context, ImagesViewerActivity::class.java)
            intent.putExtra("draggableImages", draggableImages)
            intent.putExtra("index", index)
            intent.putExtra("image_status", imageStatus)
            intent.putExtra("hide_page_index", hidePageIndex)
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(0, 0)
            }
        }
    }


    /**
     * Set from the intent in onCreate; 1 selects the save-only long-press menu, and any other
     * value enables QR recognition.
     */
    var imageStatus = 0
    /**
     * A URL matches when its lowercased host equals a normalized entry or ends with "." plus it.
     * For example, entry "example.com" matches "m.example.com" but not "badexample.com".
     */
    private fun isInWhiteList(url: String): Boolean {
        val words = MApplication.whiteList
        if (words != null && !words.isEmpty()) {
            // Text without a parsable host, such as plain words in a QR code, yields null and
            // counts as not listed.
            val host = Uri.parse(url.trim()).host?.lowercase() ?: return false
            for (str in words) {
                val domain = whiteListDomain(str.toString())
                if (domain.isNotEmpty() && (host == domain || host.endsWith(".$domain"))) {
                    return true
                }
            }
        }
        return false
    }

    private fun whiteListDomain(word: String): String {
        val rest = word.trim().substringAfter("://")
        return rest.substringBefore('/').substringBefore(':').trimStart('.').lowercase()
    }

    /**
     * Carries the chosen image URL across the permission request; it is empty until a save button
     * is used.
     */
    private var currentUrl = ""
    private fun downloadImage(url: String?) {
        ImageDownloader.downloadPicture(this, url)
    }

    /**
     * Request code 1 must match the branch in onRequestPermissionsResult, which retries the
     * download with currentUrl.
     */
    private fun checkAndDownload(url: String) {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            downloadImage(url)
        } else {
            // 动态申请权限
            PermissionChecker.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        }
    }

    /**
     * The browser opens only from the positive button; the negative handler is empty.
     */
    private fun showLeaveDialog(url: String) {
        val dialog = TipsAlertDialog()
        dialog.setTitle("即将离开示例应用")
        dialog.setMessage("您所访问的页面将跳转到第三方网站，可能会有安全风险，确定要继续吗？$url")
        dialog.setNegativeButton("取消") {
        }
        dialog.setPositiveButton("确认") {
            BrowserActivity.startBrowser(url, dialog.context)
        }
        dialog.show(supportFragmentManager, "photoView")
    }

    /**
     * A null info or an empty original URL makes the save button do nothing.
     */
    fun showSaveDialog(it: DraggableImageInfo?, context: Context) {

        val mDialog = BottomCancelDialog()

        mDialog.setConfirmBtn1("保存图片") { _ ->
            if (it != null && !TextUtils.isEmpty(it.getOriginImg())) {
                currentUrl = it.getOriginImg()
                checkAndDownload(it.getOriginImg())
            }

        }
        mDialog.show(supportFragmentManager, "share")
    }

    fun recognizeImage(it: DraggableImageInfo?, context: Context, view: View?) {
        // 识别图中二维码，识别到内容时多提供一个打开二维码链接的按钮
        var bitmap: Bitmap? = null
        // Only ImageView drawables with a positive intrinsic size are rendered, because a size of
        // 0 or -1 cannot produce a bitmap.
        if (view is ImageView) {
            val img = view.drawable
            if (img != null && img.intrinsicWidth > 0 && img.intrinsicHeight > 0) bitmap = img.toBitmap()
        }
        if (it != null) {
            val originImg = it.getOriginImg()
            // Without both an original URL and a bitmap, no sheet is shown.
            if (originImg != null && bitmap != null) {
                val result = QrCodeDecoder.getResult(bitmap)
                // An immutable ARGB_8888 copy is what the dialogs receive for sharing.
                var bitmapNew = bitmap.copy(Bitmap.Config.ARGB_8888, false)
                // A null result or empty text falls back to the share/save sheet; otherwise the
                // decoded text drives the QR sheet.
                if (result == null || TextUtils.isEmpty(result.text)) {
                    showShareDialog(originImg, bitmapNew)
                } else {
                    val text = result.text
                    showQrDialog(originImg, text, bitmapNew)
                }
            }
        }
    }

    /**
     * Button 2 shares the image and its bitmap; button 1 saves from imgUrl through the permission
     * check.
     */
    private fun showShareDialog(imgUrl: String, bitmap: Bitmap) {
        val mDialog = BottomCancelDialog()
        mDialog.setConfirmBtn2("分享给好友") {
            ShareDialog.showDialog(
                "0",
                "0",
                supportFragmentManager, imgUrl, "", bitmap, ""
            )
        }
        mDialog.setConfirmBtn1("保存图片") {
            if (!TextUtils.isEmpty(imgUrl)) {
                currentUrl = imgUrl
                checkAndDownload(imgUrl)
            }
        }
        mDialog.show(supportFragmentManager, "photoView")
    }

    /**
     * The QR sheet adds a third slot, so share, save and open-link take buttons 3, 2 and 1.
     */
    private fun showQrDialog(
        imgUrl: String,
        qrUrl: String,
        bitmap: Bitmap
    ) {
        val mDialog = BottomCancelDialog()
        mDialog.setConfirmBtn3("分享给好友") {
            ShareDialog.showDialog(
                "0",
                "0",
                supportFragmentManager, imgUrl, "", bitmap, ""
            )
        }
        mDialog.setConfirmBtn2("保存图片") {
            if (!TextUtils.isEmpty(imgUrl)) {
                currentUrl = imgUrl
                checkAndDownload(imgUrl)
            }
        }
        mDialog.setConfirmBtn1("识别图中二维码") {
            // Hosts that are not white-listed go through the leave confirmation; listed ones open
            // straight away.
            if (!isInWhiteList(qrUrl)) {
                showLeaveDialog(qrUrl)
            } else {
                BrowserActivity.startBrowser(qrUrl, mDialog.context)
            }
        }
        mDialog.show(supportFragmentManager, "photoView")
    }

    override fun onBackPressed() {
        // closeWithAnimator returning false falls back to the default back handling.
        if (!galleryViewer.closeWithAnimator()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fullscreen flag and transparent bar are set before setContentView attaches the
        // viewer.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        transparentStatusBar()
        setContentView(galleryViewer)
        // A missing or wrongly typed extra gives an empty list, in which case no images are shown.
        val list =
            intent.getSerializableExtra("draggableImages") as? ArrayList<DraggableImageInfo>
                ?: ArrayList()
        val index = intent.getIntExtra("index", 0)
        imageStatus = intent.getIntExtra("image_status", 0)
        val hidePageIndex = intent.getBooleanExtra("hide_page_index", false)
        if (hidePageIndex) galleryViewer.hidePageIndex()
        if (list.isNotEmpty()) {
            galleryViewer.showImagesWithAnimator(list, index)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 comes from checkAndDownload; a granted result downloads currentUrl, and a denial
        // shows a toast.
        when (requestCode) {
            1 -> {
                for (result in grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        downloadImage(currentUrl)
                    } else {
                        ToastHelper.showText("读取内存卡权限被拒绝")
                    }
                }
            }
        }
    }
}
