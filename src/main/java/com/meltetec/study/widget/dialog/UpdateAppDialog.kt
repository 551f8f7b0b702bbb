/*
 * Shows an app update prompt and drives a bound download service from it. The host hands over the
 * update data through setUpdateEntity before the view is created, and onViewCreated fills the
 * version and message texts and wires three clickable texts to update, cancel and hide actions.
 * Update asks for storage permission, then starts and binds UpdateAppService; once the connection
 * arrives a progress listener is attached and the service's download begins, with progress posted
 * back to the bar and text. Cancel, errors and completion stop the service and dismiss, while hide
 * only detaches and leaves the service running.
 */
package com.meltetec.study.widget.dialog

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.ToastHelper
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.meltetec.study.R
import com.meltetec.study.binding.ReportDialogBinding
import com.meltetec.study.entity.AppUpdateEntity
import com.meltetec.study.service.UpdateAppService
import com.meltetec.study.util.PermissionUtils
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

class UpdateAppDialog : DialogFragment() {
    private var binding: ReportDialogBinding? = null
    private var updateEntity: AppUpdateEntity? = null
    private var downloadService: UpdateAppService? = null
    /**
     * Set from the bindService result and again on connection, cleared on unbind or disconnect; it
     * keeps unbindService from being called without a held bind.
     */
    private var serviceBound = false
    /**
     * One instance is kept so unbindService receives the same connection object that was passed to
     * bindService.
     */
    private val serviceConnection: DownloadServiceConnection =
        DownloadServiceConnection(this)

    /**
     * A nested rather than inner class, so it reaches the dialog only through the reference passed
     * in.
     */
    private class DownloadServiceConnection(
        private val dialog: UpdateAppDialog
    ) :
        ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            dialog.serviceBound = true
            if (binder != null) {
                // The binder is cast to the service's LocalBinder, and the listener is attached
                // before startDownload so the first progress report already has a receiver.
                dialog.downloadService = (binder as UpdateAppService.LocalBinder).service
                dialog.downloadService?.progressListener = DownloadProgressListener(dialog)
                dialog.downloadService?.startDownload()
            }
        }

        // Called when the service connection is lost unexpectedly, not on unbindService; clearing
        // the flag makes later teardown skip unbinding.
        override fun onServiceDisconnected(name: ComponentName?) {
            dialog.serviceBound = false
            dialog.downloadService = null
        }

        private class DownloadProgressListener(
            private val dialog: UpdateAppDialog
        ) : UpdateAppService.ProgressListener {
            override fun onProgress(url: String, currentLength: Long, totalLength: Long) {
                // Progress is dropped once the dialog window is gone or hidden; post moves the
                // view update onto the UI thread, where binding is read again.
                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                    dialog.binding?.valueText?.post {
                        updateProgressText(
                            currentLength,
                            totalLength,
                            dialog
                        )
                    }
                }
            }

            /**
             * Errors and completion end the same way: release the bind, stop the service and close
             * the dialog.
             */
            override fun onError() {
                dialog.stopDownload()
                dialog.dismiss()
            }

            override fun onComplete() {
                dialog.stopDownload()
                dialog.dismiss()
            }

            @SuppressLint("SetTextI18n")
            private fun updateProgressText(
                currentLength: Long,
                totalLength: Long,
                dialog: UpdateAppDialog
            ) {
                // The first argument is the done amount and the second the whole: 5242880 and
                // 10485760 give 50 and "5.00M/10.00M". If the whole is 0 the quotient is Infinity, and
                // toInt() turns that into Int.MAX_VALUE.
                val percent = currentLength.toDouble() / totalLength.toDouble() * 100
                dialog.binding?.progressBar?.progress = percent.toInt()
                val allSize = totalLength.toDouble() / 1024 / 1024
                val size = currentLength.toDouble() / 1024 / 1024

                dialog.binding?.valueText?.apply {
                    val str1 = String.format("%.2f", size)
                    val str2 = String.format("%.2f", allSize)
                    text = "已完成: ${str1}M/${str2}M"
                }
            }
        }
    }

    /**
     * The listener is cleared first so no further progress reaches this dialog; the service itself
     * is not stopped.
     */
    private fun unbindDownloadService() {
        downloadService?.progressListener = null
        // unbindService is called only while the bind made in startDownload is still held.
        if (serviceBound) {
            context?.unbindService(serviceConnection)
        }
        downloadService = null
        serviceBound = false
    }

    /**
     * startService keeps the service alive past unbinding, which the hide action relies on;
     * bindService then delivers the binder to serviceConnection, and the footer layout replaces
     * the content layout.
     */
    private fun startDownload(updateEntity: AppUpdateEntity) {
        val intent = Intent(context, UpdateAppService::class.java).apply {
            putExtra("_data", updateEntity)
        }
        context?.startService(intent)
        serviceBound = context?.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE) == true
        binding?.footerLayout?.visible()
        binding?.contentLayout?.gone()
    }

    /**
     * Full teardown: listener cleared, bind released, then stopService; a repeated call only
     * repeats stopService because the flag and reference are already cleared.
     */
    fun stopDownload() {
        val intent = Intent(context, UpdateAppService::class.java)
        downloadService?.progressListener = null
        if (serviceBound) {
            context?.unbindService(serviceConnection)
        }
        context?.stopService(intent)
        downloadService = null
        serviceBound = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so it closes only through its
        // clickable texts or the end of the download.
        isCancelable = false
        setStyle(STYLE_NO_FRAME, R.style.CustomUpdateAppDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ReportDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * The bind is released while the view still exists, and binding is nulled last so pending
     * progress posts find no views.
     */
    override fun onDestroyView() {
        unbindDownloadService()
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        val lp = dialog?.window?.attributes
        // The window is 85% of the screen width and the close icon keeps a 930:285 shape; a
        // 1080-pixel screen gives width 918 and height 285*918/930 = 281 with integer division.
        val width = (DisplayUtils.getScreenWidth(context) * 0.85).toInt()
        val height = 285 * width / 930

        lp?.width = width
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT

        binding?.closeIcon?.layoutParams?.width = width
        binding?.closeIcon?.layoutParams?.height = height

        super.onStart()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The three texts act as the update, cancel and hide buttons.
        binding?.bodyText?.setOnClickListener { view1 -> onUpdateClick(this, view1) }
        binding?.titleText?.setOnClickListener { view1 -> onCancelClick(this, view1) }
        binding?.subtitleText?.setOnClickListener { view1 -> onHideClick(this, view1) }

        binding?.actionText?.text = "发现新版本V" + updateEntity?.versionName
        binding?.hintText?.text = updateEntity?.updateMsg

        // A forced update hides the cancel text, leaving only update and hide; false or a missing
        // entity shows it.
        when (updateEntity?.forceUpdate) {
            true -> binding?.titleText?.gone()
            else -> binding?.titleText?.visible()
        }
    }

    /**
     * Must be called before the view is created, since onViewCreated reads the entity once; the
     * update click reads it again when tapped.
     */
    fun setUpdateEntity(updateEntity: AppUpdateEntity) {
        this.updateEntity = updateEntity
    }

    companion object {
        private fun onUpdateClick(dialog: UpdateAppDialog, view: View) {
            // Nothing downloads unless every requested storage permission is granted; a denial
            // shows a reminder and opens the permission screen through XXPermissions.
            XXPermissions.with(dialog)
                .permission(PermissionUtils.instance.storagePermission())
                .unchecked()
                .request(object : OnPermissionCallback {
                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        ToastHelper.showRemindBig("请先开启存储权限在进行更新!!!")
                        XXPermissions.startPermissionActivity(dialog, permissions)
                    }

                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        if (all) {
                            dialog.updateEntity?.let { dialog.startDownload(it) }
                        }
                    }
                })
        }

        /**
         * Stops the service as well as closing, unlike the hide action.
         */
        private fun onCancelClick(dialog: UpdateAppDialog, view: View) {
            dialog.stopDownload()
            dialog.dismiss()
        }

        // Leaves the download service running, only detaches the dialog from it
        private fun onHideClick(dialog: UpdateAppDialog, view: View) {
            dialog.unbindDownloadService()
            dialog.dismiss()
        }

    }
}
