/*
 * Asks the server whether a newer build of the app exists and, if one does, shows an update
 * dialog; otherwise it can toast that the app is already current. checkUpdate clears earlier
 * subscriptions and hands an UpdateCheckObserver to ApiClient2.checkUpdateVersion. The observer
 * passes its Disposable back into the checker's CompositeDisposable through onDisposable, so each
 * new checkUpdate call drops the previous request. The toast flag gates only the messages and
 * never the dialog.
 */
package com.meltetec.study.util.download

import androidx.fragment.app.FragmentActivity
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.entity.AppUpdateEntity
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.widget.dialog.UpdateAppDialog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class AppUpdateChecker {
    private val disposables = CompositeDisposable()
    fun checkUpdate(activity: FragmentActivity, toast: Boolean, versionCode: Int) {
        // clear disposes the subscriptions it holds but leaves the composite usable, unlike
        // dispose, so this checker can be reused.
        disposables.clear()
        ApiClient2.checkUpdateVersion(
            versionCode,
            UpdateCheckObserver(activity, toast, this)
        )
    }

    class UpdateCheckObserver(
        private val activity: FragmentActivity,
        private val toast: Boolean,
        private val checker: AppUpdateChecker
    ) : RequestListener<ResultBean<AppUpdateEntity>>() {
        override fun onSuccess(data: ResultBean<AppUpdateEntity>?) {
            if (data!!.isResult) {
                val entity = data.data
                if (entity == null) return
                val versionCode: Int = DisplayUtils.getAppVersionCode(activity)
                // An installed build of 12 against a server build of 12 only toasts, while 11
                // against 12 goes on to the dialog.
                if (versionCode >= entity.versionCode) {
                    showNewVersionToast()
                    return
                }
                // The dialog is skipped when the activity is already closing, because showing it
                // on a finishing activity's fragment manager is unsafe.
                if (!activity.isFinishing) {
                    val dialog = UpdateAppDialog()
                    dialog.setUpdateEntity(entity)
                    dialog.show(
                        activity.supportFragmentManager,
                        "update"
                    )
                }
            } else {
                showNewVersionToast()
            }
        }

        fun showNewVersionToast() {
            if (toast) ToastHelper.showText("您已是最新版本!")
        }

        /**
         * A failed request gives the same "latest version" message as having no update, and only
         * when toast is true.
         */
        override fun onFailure(msg: String?) {
            if (toast) ToastHelper.showText("您已是最新版本!")
        }

        override fun onDisposable(d: Disposable) {
            checker.disposables.add(d)
        }

    }


}
