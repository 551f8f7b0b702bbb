/*
 * Runs audio downloads through the Aria library as a singleton and keeps a locally stored record,
 * via AudioDownloadManager2, in step with each task event. The constructor initialises Aria and
 * registers this object, so Aria calls the annotated protected methods. Each of these looks up the
 * stored record by the task's entity id, copies progress, state and file size into it, and saves
 * it. Most of them then forward the task to every registered DownloadListener. Commands such as
 * start, stop, resume and cancel reach Aria either by URL or by the numeric download id. Listeners
 * stay referenced until removeDownloadListener is called.
 */
package com.meltetec.study.util.download

import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.task.DownloadTask
import com.lorsavan.support.db.audio.AudioDownloadMusic
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.entity.AudioDownloadEntity
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.util.AudioDownloadManager2

class AudioDownloadManager private constructor() {
    /**
     * The contains check in addDownloadListener keeps each listener in the list once, so each
     * event reaches it a single time.
     */
    private val updaterList: MutableList<DownloadListener> by lazy { mutableListOf() }

    companion object {
        /**
         * The SYNCHRONIZED lazy builds exactly one instance even when getInstance is first called
         * from several threads at once. That first call also runs the Aria setup in init.
         */
        private val manager: AudioDownloadManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AudioDownloadManager()
        }

        @JvmStatic
        fun getInstance(): AudioDownloadManager = manager
    }

    init {
        // This runs once because the constructor is private and only the lazy singleton calls it.
        // Registering ties Aria's annotated callbacks to this instance.
        Aria.init(MApplication.appContext)
        Aria.download(this).register()
    }

    fun addDownloadListener(listener: DownloadListener) {
        if (!updaterList.contains(listener)) updaterList.add(listener)
    }

    fun removeDownloadListener(listener: DownloadListener) {
        updaterList.remove(listener)
    }

    /**
     * 下载完成通知
     */
    @Download.onTaskComplete
    protected fun notifyCompleted(task: DownloadTask?) {
        if (task == null) return
        // Records are keyed by the id that create returned in start. When no record matches, for
        // example after cancelDownload has deleted it, the update is skipped but listeners are
        // still notified.
        val downloadEntity = AudioDownloadManager2.getDownloadByDownloadId(task.entity.id)
        downloadEntity?.apply {
            // Completion is marked here and cleared again in notifyProgress, so a record that is
            // running again stops counting as complete.
            setComplete(true)
            currentProgress = task.currentProgress
            dowanState = task.state
            fileSize = task.fileSize
            AudioDownloadManager2.updateDownloadAudio(this)
        }
        updaterList.forEach { iUpdater ->
            iUpdater.downLoadCompleted(task)
        }
    }

    @Download.onPre
    protected fun updateRecordOnPre(task: DownloadTask?) {
        // This pre-start event, like the resume event below, only persists the record and notifies
        // no listener.
        if (task == null) return
        val downloadEntity = AudioDownloadManager2.getDownloadByDownloadId(task.entity.id)
        downloadEntity?.apply {
            currentProgress = task.currentProgress
            dowanState = task.state
            fileSize = task.fileSize
            AudioDownloadManager2.updateDownloadAudio(this)
        }
    }

    @Download.onWait
    protected fun notifyWait(task: DownloadTask?) {
        if (task == null) return
        val downloadEntity = AudioDownloadManager2.getDownloadByDownloadId(task.entity.id)
        downloadEntity?.apply {
            currentProgress = task.currentProgress
            dowanState = task.state
            fileSize = task.fileSize
            AudioDownloadManager2.updateDownloadAudio(this)
        }
        updaterList.forEach { iUpdater ->
            iUpdater.downLoadWait(task)
        }
    }

    @Download.onTaskFail
    protected fun notifyError(task: DownloadTask?) {
        if (task == null) return
        val downloadEntity = AudioDownloadManager2.getDownloadByDownloadId(task.entity.id)
        downloadEntity?.apply {
            // The failure toast names the audio and appears only when a stored record exists for
            // the task.
            ToastHelper.showRemindSmall("$audioName,下载失败!")
            currentProgress = task.currentProgress
            dowanState = task.state
            fileSize = task.fileSize
            AudioDownloadManager2.updateDownloadAudio(this)
        }
        updaterList.forEach { iUpdater ->
            iUpdater.downLoadError(task)
        }
    }

    /**
     * 取消下载
     */
    @Download.onTaskCancel
    protected fun notifyCancel(task: DownloadTask?) {
        if (task == null) return
        val downloadEntity = AudioDownloadManager2.getDownloadByDownloadId(task.entity.id)
        downloadEntity?.apply {
            currentProgress = task.currentProgress
            dowanState = task.state
            fileSize = task.fileSize
            AudioDownloadManager2.updateDownloadAudio(this)
        }
        updaterList.forEach { iUpdater ->
            iUpdater.downCancel(task)
        }
    }

    /**
     * 停止下载
     */
    @Download.onTaskStop
    protected fun notifyStop(task: DownloadTask?) {
        if (task == null) return
        val downloadEntity = AudioDownloadManager2.getDownloadByDownloadId(task.entity.id)
        downloadEntity?.apply {
            currentProgress = task.currentProgress
            dowanState = task.state
            fileSize = task.fileSize
            AudioDownloadManager2.updateDownloadAudio(this)
        }
        updaterList.forEach { iUpdater ->
            iUpdater.downLoadStop(task)
        }
    }


    /**
     * 下载开始通知
     */
    @Download.onTaskStart
    protected fun notifyStarted(task: DownloadTask?) {
        if (task == null) return
        val downloadEntity = AudioDownloadManager2.getDownloadByDownloadId(task.entity.id)
        downloadEntity?.apply {
            currentProgress = task.currentProgress
            dowanState = task.state
            fileSize = task.fileSize
            AudioDownloadManager2.updateDownloadAudio(this)
        }
        updaterList.forEach { iUpdater ->
            iUpdater.downLoadStarted(task)
        }
    }

    /**
     * 下载进度通知
     */
    @Download.onTaskRunning
    protected fun notifyProgress(task: DownloadTask?) {
        if (task == null) return
        val downloadEntity = AudioDownloadManager2.getDownloadByDownloadId(task.entity.id)
        downloadEntity?.apply {
            // Any running tick resets the complete flag, which covers a finished task that was
            // resumed or restarted.
            setComplete(false)
            currentProgress = task.currentProgress
            dowanState = task.state
            fileSize = task.fileSize
            AudioDownloadManager2.updateDownloadAudio(this)
        }
        updaterList.forEach { iUpdater ->
            iUpdater.downLoadProgress(task)
        }
    }


    @Download.onTaskResume
    protected fun updateRecordOnResume(task: DownloadTask?) {
        if (task == null) return
        val downloadEntity = AudioDownloadManager2.getDownloadByDownloadId(task.entity.id)
        downloadEntity?.apply {
            currentProgress = task.currentProgress
            dowanState = task.state
            fileSize = task.fileSize
            AudioDownloadManager2.updateDownloadAudio(this)
        }
    }


    interface DownloadListener {
        /**
         * 停止下载
         */
        fun downLoadStop(task: DownloadTask?)

        /**
         * 取消下载
         */
        fun downCancel(task: DownloadTask?)


        /**
         * 等待中
         */
        fun downLoadWait(task: DownloadTask?)

        /**
         * 下载开始
         */
        fun downLoadStarted(task: DownloadTask?)

        /**
         * 进度条
         */
        fun downLoadProgress(task: DownloadTask?)

        /**
         * 下载完成
         */
        fun downLoadCompleted(task: DownloadTask?)

        /**
         * 错误回调
         */
        fun downLoadError(task: DownloadTask?)
    }


    fun stopDownloadId(downloadId: Long) {
        // The id is the one create returned in start. ignoreCheckPermissions skips Aria's own
        // storage-permission check.
        Aria.download(this).load(downloadId).ignoreCheckPermissions().stop()
    }

    fun resumeDownloadId(downloadId: Long) {
        Aria.download(this).load(downloadId).ignoreCheckPermissions().resume()
    }

    fun start(downloadEntity: AudioDownloadEntity) {
        // When free space fails the check, no Aria task is created and no record is saved.
        if (!AudioDownloadManager2.getAudioDownloadFreeByte()) {
            ToastHelper.showText("手机存储空间不足,请清理存储!")
            return
        }
        val path = AudioDownloadManager2.getDownloadFilePath(downloadEntity.playUrl)
        // create starts the download and returns the task id. That id is stored as the record's
        // downloadId and later matches task.entity.id in the callbacks.
        val id = Aria.download(this)
            .load(downloadEntity.playUrl) //读取下载地址
            .ignoreCheckPermissions()
            .setFilePath(path) //设置文件保存的完整路径
            .create() //创建并启动下载
        // The record is saved only when a user is logged in. Otherwise the Aria task still runs,
        // but the callbacks find no record and only the listeners hear of it.
        UserInfo.getUserInfo()?.run {
            AudioDownloadManager2.saveDownloadAudio(
                downloadEntity,
                id,
                uid,
                path
            )
        }
    }

    /**
     * 更新下载地址并恢复下载
     */
    fun resumeUpdateDownloadUrl(downloadId: Long, newUrl: String) {
        // The URL is replaced on the existing task, which keeps its id, so the stored record still
        // matches the callbacks after the resume.
        Aria.download(this).load(downloadId)
            .ignoreCheckPermissions()
            .updateUrl(newUrl)
            .resume()
    }

    /**
     * 取消下载
     */
    fun cancelDownload(downloadEntity: AudioDownloadMusic) {
        // Aria is told to cancel first, and then the local record is removed. Both steps use the
        // record's downloadId.
        Aria.download(this).load(downloadEntity.downloadId)
            .ignoreCheckPermissions()
            .cancel()
        AudioDownloadManager2.deleteDownloadEntity(downloadEntity)
    }

    /** Null while Aria holds no task (a phone that never downloaded). */
    fun getTaskList(): MutableList<DownloadEntity>? {
        return Aria.download(this).taskList
    }

    /**
     * 恢复所有任务
     */
    fun resumeAllTask() {
        // This resumes every task Aria holds, including tasks that have no stored record.
        Aria.download(this).resumeAllTask()
    }
}
