/*
 * Shows the locally stored audios from AudioRepository in a list, tracks their download progress
 * and lets the user play, pause, restart or delete them. A DownloadManager listener is registered
 * when the view is created and removed when it is destroyed; each callback finds the matching
 * AudioBean in the adapter and refreshes its status and byte counts. A select mode, switched by
 * showDelete and cancelDelete (the DeleteModeHost calls), turns item clicks into selection toggles
 * and enables select-all and delete. The host activity, if it implements RightButtonListener, is
 * told when its right button should show or hide.
 */
package com.meltetec.study.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.db.config.ConfigUtil
import com.meltetec.study.R
import com.meltetec.study.base.BaseNoInitDataFragment
import com.meltetec.study.commons.AudioRepository
import com.meltetec.study.entity.AudioBean
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.ui.fragment.adapter.AudioDownloadListAdapter
import com.lorsavan.support.util.LogUtils
import com.meltetec.study.util.ToastUtil
import com.meltetec.study.util.download.DownloadManager
import com.meltetec.study.widget.ConfirmDialog
import com.meltetec.study.widget.RightButtonListener
import com.liulishuo.filedownloader.BaseDownloadTask
import androidx.recyclerview.widget.RecyclerView

class AudioDownloadListFragment : BaseNoInitDataFragment(), DeleteModeHost {
    /**
     * Each of these getters looks the view up again on every access and goes through requireView,
     * so they throw when the fragment has no view; showDelete and cancelDelete check view before
     * touching them.
     */
    private val recyclerContent get() = requireView().findViewById<RecyclerView>(R.id.recyclerContent)
    private val tvSelectAll get() = requireView().findViewById<TextView>(R.id.tvSelectAll)
    private val tvDel get() = requireView().findViewById<TextView>(R.id.tvDel)

    /**
     * 状态
     */
    private var showDeleteMode = false
    /**
     * Set only in onAttach when the host implements the interface; otherwise it stays null and
     * every right-button call is skipped.
     */
    private var rightButtonListener: RightButtonListener? = null
    private val downloadListAdapter by lazy { AudioDownloadListAdapter() }


    /**
     * Progress passes real byte counts, while paused, error and completed pass -1 so that only the
     * status is refreshed and the last known byte counts are kept.
     */
    private var downloadListener =
        object : DownloadManager.DownloadUpdater {
            override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                updateDownloadState(task, -1, -1)
            }

            override fun downLoadProgress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                updateDownloadState(task, soFarBytes, totalBytes)
            }

            override fun downLoadError(task: BaseDownloadTask, e: Throwable) {
                updateDownloadState(task, -1, -1)
            }

            override fun downLoadCompleted(task: BaseDownloadTask) {
                updateDownloadState(task, -1, -1)
            }
        }

    override fun getViewRes(): Int = R.layout.fragment_audio_download_list

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RightButtonListener) {
            rightButtonListener = context
        }
    }

    override fun initView(view: View) {

    }

    override fun onDestroyView() {
        // Pairs with addUpdater in onViewCreated, so each created view registers one listener and
        // no callbacks reach this fragment once its view is gone.
        DownloadManager.getInstance().removeUpdater(downloadListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerContent.layoutManager = LinearLayoutManager(requireActivity())
        downloadListAdapter.emptyView = createEmptyView()
        downloadListAdapter.bindToRecyclerView(recyclerContent)
        arguments?.let {
            // Only remembered here; delete mode is applied after the listeners are set up.
            showDeleteMode = it.getBoolean("isShowDel")
        }
        val audios = AudioRepository.getAudios()
        downloadListAdapter.setNewData(audios)
        DownloadManager.getInstance().addUpdater(downloadListener)
        downloadListAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val itemBean = downloadListAdapter.data[position]
                // In select mode a click toggles the item and then resyncs the select-all button:
                // for example, with three items, selecting the last unselected one makes
                // indexOfFirst return -1, so the button switches to the checked icon, tag true and
                // "取消全选".
                if (downloadListAdapter.showSelect) {
                    itemBean.isSelect = !itemBean.isSelect
                    downloadListAdapter.notifyItemChanged(position)
                    val indexOfFirst =
                        downloadListAdapter.data.indexOfFirst { t -> !t.isSelect }
                    //未找到没有选中的，说明全选
                    if (indexOfFirst == -1) {
                        // setCompoundDrawables uses the drawable's bounds as given, so the bounds
                        // must be set first or the icon does not show.
                        val drawableLeft = resources.getDrawable(R.drawable.ic_select_act)
                        drawableLeft.setBounds(
                            0,
                            0,
                            drawableLeft.minimumWidth,
                            drawableLeft.minimumHeight
                        )
                        tvSelectAll.setCompoundDrawables(drawableLeft, null, null, null)
                        tvSelectAll.tag = true
                        tvSelectAll.text = "取消全选"
                    } else {
                        val drawableLeft = resources.getDrawable(R.drawable.ic_select)
                        drawableLeft.setBounds(
                            0,
                            0,
                            drawableLeft.minimumWidth,
                            drawableLeft.minimumHeight
                        )
                        tvSelectAll.setCompoundDrawables(drawableLeft, null, null, null)
                        tvSelectAll.text = "全选"
                        tvSelectAll.tag = false
                    }
                } else {
                    // Outside select mode playback is gated on the stored "is_vip" flag; the type
                    // is passed to the player as a string.
                    val isVip = ConfigUtil.getBooleanConfigValue("is_vip")
                    if (isVip) {
                        AudioPlayActivity.start(requireActivity(), itemBean.id, "${itemBean.type}")
                    } else {
                        showToast("当前不是会员，加入会员后继续学习")
                    }
                }
            }

        downloadListAdapter.onItemChildClickListener =
            object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    position: Int
                ) {
                    val itemBean = downloadListAdapter.data[position]
                    // pending, started, connected or in progress: pause; otherwise (re)start
                    when (itemBean.downloadStatus) {
                        1, 6, 2, 3 -> {
                            DownloadManager.getInstance()
                                .pause(itemBean.play_url, itemBean.downloadPath)
                        }
                        else -> {
                            DownloadManager.getInstance()
                                .startDownload(requireActivity(), itemBean)
                        }
                    }
                }

            }
        tvSelectAll.setOnClickListener {
            // The select-all state lives in the view's tag; a tag that is still null, before any
            // toggle, counts as false, so the first click selects everything.
            if (tvSelectAll.tag is Boolean && tvSelectAll.tag as Boolean) {
                val drawableLeft = resources.getDrawable(R.drawable.ic_select)
                drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
                tvSelectAll.setCompoundDrawables(drawableLeft, null, null, null)
                tvSelectAll.text = "全选"
                tvSelectAll.tag = false
                downloadListAdapter.data.forEach {
                    it.isSelect = false
                }
                downloadListAdapter.notifyDataSetChanged()
            } else {
                val drawableLeft = resources.getDrawable(R.drawable.ic_select_act)
                drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
                tvSelectAll.setCompoundDrawables(drawableLeft, null, null, null)
                tvSelectAll.tag = true
                tvSelectAll.text = "取消全选"
                downloadListAdapter.data.forEach {
                    it.isSelect = true
                }
                downloadListAdapter.notifyDataSetChanged()
            }
        }

        tvDel.setOnClickListener {
            // Snapshot of the selected items, taken before the dialog, so the confirm handler
            // deletes exactly what was selected when delete was pressed.
            val list = downloadListAdapter.data.filter { t -> t.isSelect }
            if (list.isNotEmpty()) {
                ConfirmDialog(activity).setMessage("确定删除所选项？")
                    .setPositiveButton("确定") { _, _ ->
                        list.forEach {
                            // Each selected audio has its download cleared by URL and path and is
                            // also removed from the repository, and only then is it taken out of
                            // the adapter's list.
                            DownloadManager.getInstance()
                                .clear("${it.play_url}", it.downloadPath)
                            AudioRepository.deleteAudio(it)
                        }
                        downloadListAdapter.data.removeAll(list)
                        // When the list is now empty, select mode is left and the host's right
                        // button is hidden.
                        if (downloadListAdapter.data.size == 0) {
                            cancelDelete()
                            rightButtonListener?.tvRightButtonGone(true)
                        }
                        downloadListAdapter.setNewData(audios)
                        ToastUtil.showToast(requireActivity(), "删除成功")
                        cancelDelete()
                        rightButtonListener?.tvRightButtonClick()
                        updateRightButtonState()
                    }.setNegativeButton("取消", null).show()
            } else {
                showToast("还未选中需要删除文件")
            }
        }

        // Runs while showDeleteMode may still be true from the arguments, in which case the right
        // button is left untouched.
        updateRightButtonState()

        if (showDeleteMode) {
            showDelete()
            // Reset so that later calls to updateRightButtonState work normally.
            showDeleteMode = false
        }
    }

    /**
     * Enters select mode by showing the select-all and delete controls and letting item clicks
     * toggle selection.
     */
    override fun showDelete() {
        // Without a view the call does nothing, and showSelect stays unchanged.
        if (view != null) {
            tvSelectAll.visibility = View.VISIBLE
            tvDel.visibility = View.VISIBLE
            downloadListAdapter.showSelect = true
        }
    }

    /**
     * Unlike showDelete, this always clears showSelect, even when there is no view, so the adapter
     * can leave select mode while the fragment is off screen.
     */
    override fun cancelDelete() {
        if (view != null) {
            tvSelectAll.visibility = View.GONE
            tvDel.visibility = View.GONE
        }
        downloadListAdapter.showSelect = false
    }

    /**
     * 获得空布局
     */
    private fun createEmptyView(): View {
        val inflater = LayoutInflater.from(recyclerContent.context)
        val emptyView = inflater.inflate(
            R.layout.layout_empty_view,
            recyclerContent.parent as ViewGroup,
            false
        )
        (emptyView.findViewById(R.id.ivEmpty) as ImageView).setImageResource(R.drawable.ic_empty_pic)
        (emptyView.findViewById(R.id.tvEmpty) as TextView).text = "还没有离线音频哦"
        return emptyView
    }

    /**
     * A task is matched to a list row by both id and type taken from the AudioBean in its tag; if
     * no row matches, the method returns without redrawing.
     */
    private fun updateDownloadState(
        downloadTask: BaseDownloadTask,
        soFarBytes: Int,
        totalBytes: Int
    ) {
        val tag = downloadTask.tag
        if (tag is AudioBean) {
            val downloadList = downloadListAdapter.data
            LogUtils.d("列表内大小：${downloadList.size}")
            val findLast = downloadList.filter { downloadBean ->
                tag.id == downloadBean.id && tag.type == downloadBean.type
            }
            val downloadBean = findLast.firstOrNull()
            LogUtils.d("bean文件：$downloadBean")
            if (null == downloadBean) {
                return
            } else {
                downloadBean.downloadStatus = downloadTask.status.toInt()
                // A negative count means "unchanged", which keeps the previous progress visible
                // after a pause or error.
                if (soFarBytes >= 0){
                    downloadBean.soFarBytes = soFarBytes
                }
                if (totalBytes >= 0){
                    downloadBean.totalBytes = totalBytes
                }
            }
        }
        // Also reached when the task tag is not an AudioBean, redrawing the list without changing
        // any item.
        downloadListAdapter.notifyDataSetChanged()
    }

    /**
     * Skipped entirely while delete mode was requested from the arguments; otherwise the right
     * button is shown only if the list has at least one item.
     */
    override fun updateRightButtonState() {
        if (!showDeleteMode) {
            if (downloadListAdapter.data.size > 0) {
                rightButtonListener?.showRightButton()
            } else {
                rightButtonListener?.rightButtonGone(true)
            }
        }
    }

    /**
     * Switching pages leaves select mode and hides the host's right button.
     */
    override fun onPageSelected() {
        cancelDelete()
        rightButtonListener?.tvRightButtonGone(true)
    }

    companion object {
        /**
         * Stores the flag under "isShowDel", the key onViewCreated reads to decide whether to open
         * in delete mode.
         */
        fun getInstance(isShowDel: Boolean = false): AudioDownloadListFragment {
            val fragment = AudioDownloadListFragment()
            val bundle = Bundle()
            bundle.putBoolean("isShowDel", isShowDel)
            fragment.arguments = bundle
            return fragment
        }
    }


}
