/*
 * Runs audio downloads through one FileDownloader-backed instance. startDownload checks the
 * offline-count limit, fixes the file path, creates a task bound to one shared listener, tags it
 * with the AudioBean and starts it. Each listener callback writes the task id and a status code
 * into that tagged bean, saves it through AudioRepository and then forwards the event to every
 * registered DownloadUpdater. Screens stay registered in the singleton until they call
 * removeUpdater.
 */
package com.meltetec.study.util.download

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.db.config.ConfigUtil
import com.meltetec.study.MApplication
import com.meltetec.study.commons.AudioRepository
import com.meltetec.study.entity.AudioBean
import com.meltetec.study.entity.RedDot
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.ui.DownloadListActivity
import com.meltetec.study.util.ToastUtil
import com.meltetec.study.widget.TipsAlertDialog
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.liulishuo.filedownloader.FileDownloader

/**
 * 下载管理器
 *
 */

class DownloadManager private constructor(){

    /**
     * Registered observers, kept free of duplicates by addUpdater and walked in registration order
     * on each callback.
     */
    private val updaterList by lazy {
        ArrayList<DownloadUpdater>()
    }

    /**
     * The first four methods default to empty bodies, so an implementer only has to supply
     * progress, completion and error handling.
     */
    interface DownloadUpdater {
        fun blockComplete(baseDownloadTask: BaseDownloadTask) {}

        fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

        fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int){}

        fun downLoadStarted(task: BaseDownloadTask){}

        fun downLoadProgress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int)

        fun downLoadCompleted(task: BaseDownloadTask)

        fun downLoadError(task: BaseDownloadTask, e: Throwable?)
    }


    /**
     * One listener serves all tasks and finds the audio through task.tag, which startDownload sets
     * before start; a task tagged with anything else still reaches the updaters but changes no
     * record.
     */
    private val downloadListener = object : FileDownloadListener() {

        override fun connected(task: BaseDownloadTask, etag: String, resuming: Boolean, blockIndex: Int, blockCount: Int) {
            super.connected(task, etag, resuming, blockIndex, blockCount)

            val listener = task.listener
        }

        override fun k(task: BaseDownloadTask) {
        }

        // Stores -3, the status for which the list adapter swaps the progress view for pause_ic,
        // then reports downLoadCompleted.
        override fun b(task: BaseDownloadTask) {
            val tag = task.tag
            if (tag is AudioBean) {
                tag.downloadId = task.id
                tag.downloadStatus = -3
                AudioRepository.saveAudioFile(tag)
            }
            getUpdaters().forEach {
                it.downLoadCompleted(task)
            }
        }

        // Stores -2 without touching the byte counts, so a paused row keeps the progress last
        // written by h.
        override fun f(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            val tag = task.tag
            if (tag is AudioBean) {
                tag.downloadId = task.id
                tag.downloadStatus = -2
                AudioRepository.saveAudioFile(tag)
            }
            getUpdaters().forEach {
                it.paused(task, soFarBytes, totalBytes)
            }
        }

        // Stores -1, which the adapter renders with zero progress, and shows a network-failure
        // toast for each failing task.
        override fun error(task: BaseDownloadTask, e: Throwable) {
            val tag = task.tag
            if (tag is AudioBean) {
                tag.downloadId = task.id
                tag.downloadStatus = -1
                AudioRepository.saveAudioFile(tag)
            }
            getUpdaters().forEach {
                it.downLoadError(task, e)
            }
            ToastUtil.showToast(MApplication.appContext, "下载失败，请检查您的网络")
        }

        override fun g(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            val tag = task.tag
            if (tag is AudioBean) {
                tag.downloadId = task.id
                tag.downloadStatus = 1
                AudioRepository.saveAudioFile(tag)
            }
            getUpdaters().forEach {
                it.pending(task, soFarBytes, totalBytes)
            }
        }

        // Only forwards to blockComplete; the bean is neither changed nor saved.
        override fun a(task: BaseDownloadTask) {
            notifyBlockComplete(task)
        }

        // The only callback that records soFarBytes and totalBytes, which the adapter divides to
        // get the ring percentage.
        override fun h(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            val tag = task.tag
            if (tag is AudioBean) {
                tag.downloadId = task.id
                tag.downloadStatus = 3
                tag.soFarBytes = soFarBytes
                tag.totalBytes = totalBytes
                AudioRepository.saveAudioFile(tag)
            }
            getUpdaters().forEach {
                it.downLoadProgress(task, soFarBytes, totalBytes)
            }
        }

        override fun j(task: BaseDownloadTask) {
            super.j(task)
            val tag = task.tag
            if (tag is AudioBean) {
                tag.downloadId = task.id
                tag.downloadStatus = 6
                AudioRepository.saveAudioFile(tag)
            }
            getUpdaters().forEach {
                it.downLoadStarted(task)
            }
        }

    }

    private fun notifyBlockComplete(baseDownloadTask: BaseDownloadTask){
        getUpdaters().forEach {
            it.blockComplete(baseDownloadTask)
        }
    }


    /**
     * Created once on first access under a lock; with the private constructor this is the only
     * instance, so the updater list is shared app-wide.
     */
    companion object Companion {
        val instance: DownloadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {  DownloadManager()}
    }


    private fun getUpdaters(): MutableList<DownloadUpdater> {
        return updaterList
    }

    fun addUpdater(updater: DownloadUpdater){
        if (!getUpdaters().contains(updater)){
            getUpdaters().add(updater)
        }
    }

    /**
     * Returns false when the updater was not registered.
     */
    fun removeUpdater(updater: DownloadUpdater):Boolean{
        return getUpdaters().remove(updater)
    }


    fun isReady(): Boolean{
        return FileDownloader.getImpl().isServiceConnected
    }


    fun pause(id: Int) {
        FileDownloader.getImpl().pause(id)
    }

    fun pause(url: String, path: String){
        FileDownloader.getImpl().pause(getId(url, path))
    }

    fun clear(url: String,path: String){
        FileDownloader.getImpl().clear(getId(url, path), path)
    }

    fun pauseAll(){
        FileDownloader.getImpl().pauseAll()
    }

    /**
     * The id is derived from url and path together, so pausing or clearing by url reaches only a
     * task started with the same downloadPath.
     */
    fun getId(url: String, path: String)
        = FileDownloadUtils.generateId(url, path)

    fun getSoFar(id: Int) : Long {return FileDownloader.getImpl().getSoFar(id)}

    fun getStatus(id: Int, path: String): Int
        = FileDownloader.getImpl().getStatus(id, path).toInt()

    fun getTotal(id: Int): Long{
        return FileDownloader.getImpl().getTotal(id)
    }

    fun startDownload(activity: FragmentActivity, audioBean: AudioBean): BaseDownloadTask?{


        /**
         * 判断下是否离线数已满
         */
        val audios = AudioRepository.audios
        // Example: with a limit of 20 and 20 stored audios, a new audio opens the cleanup dialog
        // and returns null, while one already stored may download again.
        val intConfigValue = ConfigUtil.getIntConfigValue("vip_download_num")
        if (audios.size >= intConfigValue &&
                AudioRepository.getAudio(audioBean.id, audioBean.type) == null){
            val tipsDialog = TipsAlertDialog()
            tipsDialog.setMessage("您的离线音频存储空间不足，请清理离线音频后再下载。删除的离线音频仍然可以在线收听")
            tipsDialog.setPositiveButton("清理离线音频", OpenDownloadListClickListener(activity))
            tipsDialog.negativeButtonColor = Color.parseColor("#000000")
            tipsDialog.setNegativeButton("再看看", null)
            tipsDialog.show(activity.supportFragmentManager, "file")
            return null
        }

        audioBean.isSelect = false
        // The path is built only once and then kept, so restarting the same audio yields the same
        // path and hence the same task id.
        if (TextUtils.isEmpty(audioBean.downloadPath)) {
            audioBean.downloadPath = AudioRepository.getCacheAudioUrl("${audioBean.play_url}") + audioBean.id +
                    AudioRepository.getAudioName("${audioBean.play_url}")
        }

        // Allows one automatic retry and up to 30 progress callbacks.
        val currTask = FileDownloader.getImpl().create("${audioBean.play_url}")
                .setPath(audioBean.downloadPath)
                .setAutoRetryTimes(1)
                .setCallbackProgressTimes(30)
                .setListener(downloadListener)

        // Must run before saveAudioFile below, because after saving getAudio would find the bean
        // and the red dots and refresh event would be skipped.
        if (AudioRepository.getAudio(audioBean.id, audioBean.type) == null){
            RedDot.addNewOneRedDots("msgMine")
            RedDot.addNewOneRedDots("msgMineOffline")
            EventBusHelper.sendEvent(RefreshEvent(2))
        }
        AudioRepository.saveAudioFile(audioBean)

        audioBean.downloadId = currTask.id
        audioBean.downloadPath = currTask.path
        // The tag is attached before start so that even the first callback can update and save
        // this bean.
        currTask.tag = audioBean
        currTask.start()

        return currTask
    }

    /**
     * Positive-button handler of the limit dialog; opens DownloadListActivity so the user can
     * delete offline audio.
     */
    private class OpenDownloadListClickListener constructor(private val activity: FragmentActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            DownloadListActivity.start(activity,true)
        }

    }
}
