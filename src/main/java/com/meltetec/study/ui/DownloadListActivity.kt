/*
 * Shows the locally downloaded audio list, lets the user start, pause or resume each download, and
 * supports single and bulk deletion in a manage mode. The list is loaded once in initView from
 * AudioDownloadManager2 and held in downloadList, which the adapter, the selection logic and the
 * download callbacks all act on. Selection is a set of keys built from audioId and type, kept in
 * selectedKeys and shared with the adapter. Progress flows in through the DownloadListener
 * callbacks, which all funnel into updateProgress. The listener is registered in initView and
 * removed in onDestroy, and play percentages are fetched again on every onResume.
 */
package com.meltetec.study.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.arialyy.aria.core.task.DownloadTask
import com.lorsavan.support.db.audio.AudioDownloadMusic
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.adapter.AudioDownloadAdapter
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.SearchListBinding
import com.meltetec.study.entity.AudioDownloadEntity
import com.meltetec.study.entity.AudioPlayPercent
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.util.AudioDownloadManager2
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.download.AudioDownloadManager
import com.meltetec.study.util.gone
import com.meltetec.study.util.isVisible
import com.meltetec.study.util.visible
import com.meltetec.study.widget.TipsAlertDialog
import com.lorsavan.support.util.DensityUtils
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject

class DownloadListActivity :
    BaseBindingActivity<SearchListBinding>(SearchListBinding::inflate),
    AudioDownloadManager.DownloadListener {
    private val downloadList: MutableList<AudioDownloadMusic> = ArrayList()
    /**
     * Toggles the selection key for the tapped row, then redraws only that row and refreshes the
     * footer and delete button states.
     */
    fun click(position: Int) {
        val music: AudioDownloadMusic = downloadList[position]
        val selectKey: String =
            AudioDownloadManager2.getSelectKey(music.audioId, music.type)
        if (selectedKeys.contains(selectKey)) {
            selectedKeys.remove(selectKey)
        } else {
            selectedKeys.add(selectKey)
        }
        localAdapter.notifyItemChanged(position)
        updateButtons()
    }

    /**
     * Deletes one row: its key is dropped from the selection first so the set holds no key for a
     * row that is gone, then the download task is cancelled and the row removed; removing the last
     * row switches to the empty view.
     */
    fun delete(position: Int) {
        val music: AudioDownloadMusic = downloadList[position]
        val selectKey: String =
            AudioDownloadManager2.getSelectKey(music.audioId, music.type)
        selectedKeys.remove(selectKey)

        //删除下载任务
        AudioDownloadManager.getInstance().cancelDownload(music)

        //删除本地缓存数据
        downloadList.remove(music)
        localAdapter.notifyDataSetChanged()
        updateButtons()
        if (downloadList.size == 0) {
            showEmptyView()
        }
        ToastHelper.showText("删除成功")
    }

    /**
     * Matches rows to the task by downloadId, skipping rows with none, and copies state, progress,
     * completion and size from the task before redrawing that row; a null task is ignored.
     */
    private fun updateProgress(task: DownloadTask?) {
        //找到是哪个任务，进行刷新
        if (task != null) {
            for (i in downloadList.indices) {
                val model = downloadList[i]
                //通过downloadId的唯一性来更新
                if (model.downloadId != null && task.downloadEntity.id == model.downloadId!!) {
                    model.dowanState = task.state
                    model.currentProgress = task.currentProgress
                    model.setComplete(task.isComplete)
                    model.fileSize = task.fileSize
                    localAdapter.notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * The aid/cid/type object is added only when music.id is above zero; otherwise an empty JSON
     * array string is sent alongside the other parameters.
     */
    private fun requestDownloadUrl(music: AudioDownloadMusic) {
        val typearr = JSONArray()
        if (music.id > 0) {
            try {
                val `object` = JSONObject()
                `object`.put("aid", music.audioId)
                `object`.put("cid", music.cId)
                `object`.put("type", music.type)
                typearr.put(`object`)
            } catch (e: Exception) {
            }
        }
        ApiClient2.getBatchDownload(
            music.cId, music.type, music.audioId.toString(), music.bId, typearr.toString(),
            object : RequestListener<ResultBean<List<AudioDownloadEntity>>?>() {
                override fun onDisposable(d: Disposable) {
                }

                override fun onFailure(msg: String?) {
                }

                // For each returned entity, the task behind this row's downloadId is resumed with
                // the new play URL and the stored record is updated; a false result shows the
                // server message instead.
                override fun onSuccess(bean: ResultBean<List<AudioDownloadEntity>>?) {
                    if (bean?.isResult!!) {
                        for (entity in bean.data) {
                            AudioDownloadManager.getInstance()
                                .resumeUpdateDownloadUrl(music.downloadId, entity.playUrl)
                            AudioDownloadManager2.updateDownloadAudio(music)
                        }
                    } else {
                        ToastHelper.showText(bean.msg)
                    }
                }
            })
    }

    private lateinit var localAdapter: AudioDownloadAdapter
    private var selectedKeys: HashSet<String> = HashSet()
    /**
     * Picks the action from the row's download state: state 0 fetches a fresh URL through
     * requestDownloadUrl, and only when vipStatus is 1; state 2 resumes the task; any other state
     * stops it.
     */
    fun downloadClick(position: Int) {
        val model: AudioDownloadMusic = downloadList[position]
        if (model.dowanState == 0) {
            //获取链接
            if (PrefsStore.vipStatus != 1) {
                ToastHelper.showText("下载功能仅支持正式会员使用")
                return
            }
            //进行开始的操作
            requestDownloadUrl(model)
        } else if (model.dowanState == 2) {
            AudioDownloadManager.getInstance().resumeDownloadId(model.downloadId)
        } else {
            AudioDownloadManager.getInstance().stopDownloadId(model.downloadId)
        }
    }

    /**
     * Splits ids by type so the server gets two comma lists; for rows with types 2, 1, 2 and
     * audioIds 5, 7, 9, sb1 is "5,9" and sb2 is "7", passed to the request as (sb2, sb1).
     */
    private fun refreshPlayPercent() {
        //type为2的音频id与其余音频id分开传
        val sb1 = downloadList.filter { it.type == 2 }.joinToString(",") {
            it.audioId.toString()
        }
        val sb2 = downloadList.filter { it.type != 2 }.joinToString(",") {
            it.audioId.toString()
        }
        ApiClient2.getBatchAudioLen(sb2, sb1, object :
            RequestListener<ResultBean<MutableList<AudioPlayPercent>>?>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(msg: String?) {
            }

            // Each returned entry is matched to the first row with the same type and audioId, and
            // unmatched entries are skipped; the adapter is notified only if it exists, since it
            // is created only when the list was non-empty.
            override fun onSuccess(bean: ResultBean<MutableList<AudioPlayPercent>>?) {
                if (bean?.isResult!!) {
                    val list: List<AudioPlayPercent>? = bean.data
                    if (list != null) {
                        val itor = list.iterator()
                        while (itor.hasNext()) {
                            val per: AudioPlayPercent = itor.next()
                            //更新播放百分比
                            val music = downloadList.firstOrNull {
                                it.type == per.type && it.audioId == per.audioId
                            }
                            music?.playPercent = per.playPercent
                        }
                    }
                    if (::localAdapter.isInitialized) {
                        localAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    /**
     * Manage mode is tracked by whether bottomLayout is visible; leaving it clears the selection,
     * and the adapter's showSelect flag is flipped on either path.
     */
    private fun toggleManageMode(view: View) {
        if (binding.bottomLayout.isVisible()) {
            binding.titleBar.getTvRightButton().setText("管理")
            binding.bottomLayout.gone()
            clearSelection()
        } else {
            binding.titleBar.getTvRightButton().setText("取消")
            binding.bottomLayout.visible()
        }
        localAdapter.showSelect = !localAdapter.showSelect
    }

    private fun clearSelection() {
        selectedKeys.clear()
        updateButtons()
    }

    /**
     * If every row counts as selected the tap clears the selection, otherwise it adds every row's
     * key; adding to a set ignores keys already present.
     */
    private fun selectAll(view: View) {
        if (selectedKeys.size == downloadList.size) {
            clearSelection()
        } else {
            for (music in downloadList) {
                selectedKeys.add(
                    AudioDownloadManager2.getSelectKey(
                        music.audioId,
                        music.type
                    )
                )
            }
        }
        updateButtons()
        localAdapter.notifyDataSetChanged()
    }

    /**
     * The confirmation dialog appears only when something is selected, and its positive button
     * runs deleteSelected.
     */
    private fun confirmDelete(view: View) {
        if (selectedKeys.size > 0) {
            val dialog = TipsAlertDialog()
            dialog.setTitle("")
            dialog.setMessage("确定删除所选项？")
            dialog.setPositiveButton("确定") {
                deleteSelected(it)
            }
            dialog.setNegativeButtonColor(ContextCompat.getColor(this, R.color.color_dialog_negative))
            dialog.setNegativeButton("取消", null)
            dialog.show(supportFragmentManager, "delete")
        } else {
            ToastHelper.showText("还未选中需要删除文件")
        }
    }

    /**
     * The rows to remove are collected before any change, so the list is not edited while being
     * filtered; each is cancelled, then all are removed and the selection cleared.
     */
    private fun deleteSelected(view: View) {
        val remove = downloadList.filter {
            selectedKeys.contains(AudioDownloadManager2.getSelectKey(it.audioId, it.type))
        }
        for (it in remove) {
            //删除下载任务
            AudioDownloadManager.getInstance().cancelDownload(it)
        }
        downloadList.removeAll(remove)
        clearSelection()
        if (downloadList.size == 0) {
            showEmptyView()
        }
        ToastHelper.showText("删除成功")
        localAdapter.notifyDataSetChanged()
    }

    /**
     * The footer label reads as "cancel select all" when the selected count equals the row count,
     * so with 3 rows and 3 keys it offers to cancel; with an empty list both counts are 0 and the
     * same label shows. The delete button is enabled and coloured only while at least one key is
     * selected.
     */
    private fun updateButtons() {
        binding.footerText.text =
            if (selectedKeys.size == downloadList.size) "取消全选" else "全选"
        if (selectedKeys.size > 0) {
            binding.emptyText.setTextColor(getColor(R.color.color_main))
            binding.emptyText.isEnabled = true
        } else {
            binding.emptyText.setTextColor(getColor(R.color.color_949494))
            binding.emptyText.isEnabled = false
        }
    }

    /**
     * Hides the list and the right title button so manage mode cannot be entered when there is
     * nothing to manage.
     */
    private fun showEmptyView() {
        binding.contentRv.gone()
        binding.titleBar.showTvRightButton(false)
        binding.loadingView.setTipsLabel("还没有本地音频哦~")
        binding.loadingView.loadingNoDataAndBtn()
    }

    /**
     * Every download callback below goes through updateProgress, so each state change refreshes
     * the matching row the same way.
     */
    override fun downCancel(task: DownloadTask?) {
        updateProgress(task)
    }

    override fun downLoadCompleted(task: DownloadTask?) {
        updateProgress(task)
    }

    override fun downLoadError(task: DownloadTask?) {
        updateProgress(task)
    }

    override fun downLoadProgress(task: DownloadTask?) {
        updateProgress(task)
    }

    override fun downLoadStarted(task: DownloadTask?) {
        updateProgress(task)
    }

    override fun downLoadStop(task: DownloadTask?) {
        updateProgress(task)
    }

    override fun downLoadWait(task: DownloadTask?) {
        updateProgress(task)
    }

    override fun initView() {
        binding.titleBar.setTitle(
            "本地下载",
            DensityUtils.px2sp(this, DensityUtils.dip2px(this, 17.0f)),
            true
        )
        binding.titleBar.setRightButton(
            "管理",
            R.color.white
        ) { view ->
            toggleManageMode(
                view
            )
        }
        // downloadList is cleared and refilled rather than replaced, because the adapter is handed
        // this same list object.
        val list = AudioDownloadManager2.getDownloadAudioList()
        downloadList.clear()
        downloadList.addAll(list)
        if (list == null || list.isEmpty()) {
            showEmptyView()
        } else {
            binding.contentRv.visible()
            binding.loadingView.gone()
            // The list and the selection set are passed as objects, not copies, so later edits
            // here act on the same instances the adapter received.
            localAdapter = AudioDownloadAdapter(
                this,
                downloadList,
                selectedKeys,
                { position: Int -> click(position) },
                { position: Int ->
                    delete(position)
                },
                { position: Int -> downloadClick(position) }
            )
            // Change animations are turned off so the frequent notifyItemChanged calls from
            // progress updates redraw rows without a change animation.
            binding.contentRv.setLayoutManager(LinearLayoutManager(this))
            (binding.contentRv
                .getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
            binding.contentRv.adapter = localAdapter
            localAdapter.notifyDataSetChanged()
        }
        binding.footerText.setOnClickListener { view ->
            selectAll(
                view
            )
        }
        // emptyText serves as the delete button; updateButtons enables it only while a selection
        // exists.
        binding.emptyText.setOnClickListener { view ->
            confirmDelete(
                view
            )
        }

        //进行下载监听的添加
        AudioDownloadManager.getInstance().addDownloadListener(this)

        //恢复上次没关闭的下载
        AudioDownloadManager.getInstance().getTaskList()?.let {
            // The listener is added above before unfinished tasks are resumed, so callbacks from
            // the resumed tasks already reach this screen.
            if (!it.isNullOrEmpty()) {
                AudioDownloadManager.getInstance().resumeAllTask()
            }
        }

        //动态设置删除状态
        if (intent.getBooleanExtra("isDelStatus", false)) {
            // The extra only makes the right title button clickable; it does not enter manage
            // mode.
            binding.titleBar.tvRightButton.isClickable = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the request subscriptions gathered in onDisposable, and the listener is removed
        // below so the download manager stops calling back into a destroyed activity.
        mDisposable.clear()
        //移除下载任务的监听
        AudioDownloadManager.getInstance().removeDownloadListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so play percentages picked up during playback
        // elsewhere show when the list comes back into view.
        refreshPlayPercent()
    }

    companion object Launcher {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. A call
         * with only a context resolves to the overload below, because Kotlin prefers the function
         * that needs no default arguments.
         */
        fun start(context: Context, isDelStatus: Boolean = false) {
            val intent = Intent(context, DownloadListActivity::class.java)
            intent.putExtra("isDelStatus", isDelStatus)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * Starts the screen without the extra or the new-task flag, so isDelStatus reads as false
         * in initView.
         */
        fun start(context: Context) {
            val intent = Intent(context, DownloadListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
