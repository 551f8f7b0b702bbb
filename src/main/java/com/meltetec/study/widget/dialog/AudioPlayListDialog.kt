/*
 * Shows a bottom sheet of audio entries that highlights the entry whose id equals the current play
 * id, reports row taps to a listener set by the caller, and lets a member start a download for one
 * row. The host fills the list through setDatas, which copies the entries into datas and stamps
 * each one with any stored download state before passing the caller's list to the adapter. Tapping
 * a row's icon checks network and membership, asks for storage permission, marks the row pending
 * with state 3 and sends a batch-download request. If that request succeeds, the returned entities
 * are queued in AudioDownloadManager; if it fails, the row is rolled back to 0. The dialog listens
 * to that manager from onViewCreated until onDestroyView, and each callback copies the task state
 * onto the matching rows and redraws them.
 */
package com.meltetec.study.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.arialyy.aria.core.task.DownloadTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.ToastHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.binding.RecyclerTitleBinding
import com.meltetec.study.entity.AudioDownloadEntity
import com.meltetec.study.entity.AudioListEntity
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.ui.BatchDownloadActivity
import com.meltetec.study.util.AudioDownloadManager2
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.PermissionUtils
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.download.AudioDownloadManager
import com.meltetec.study.util.gone
import com.meltetec.study.util.invisible
import com.meltetec.study.util.visible
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject

class AudioPlayListDialog : BottomSheetDialogFragment(), AudioDownloadManager.DownloadListener {

    private lateinit var binding: RecyclerTitleBinding
    private var isVip = false
    private var onItemClickListener:OnItemClickListener? = null
    /**
     * Id of the entry being played; rows with the same id get the highlight colour and the
     * animated icon, and it stays 0 until setCurrentPlayId is called.
     */
    private var currentPlayId:Int = 0
    private var onDismissListener:OnDismissListener? = null
    /**
     * Main-thread handler used only to delay setting the window animation in onStart.
     */
    private val handler = Handler(Looper.getMainLooper())


    /**
     * The dialog's own list of entries: permission and download code index into it by adapter
     * position, and download callbacks change the state of its items in place.
     */
    private val datas: MutableList<AudioListEntity> = mutableListOf()
    private val audioListAdapter: AudioListAdapter by lazy {
        AudioListAdapter()
    }
    /**
     * Read once when the dialog is built; only its uid is used, to look up stored downloads in
     * setDatas.
     */
    private val userInfo: UserInfo = UserInfo.getUserInfo()

    /**
     * Fixes the sheet height at three quarters of the screen height, e.g. 2400 px becomes 1800 px;
     * without a context it falls back to the default dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (context != null) {
            val dialog = FixedHeightBottomSheetDialog(
                requireContext(),
                theme,
                DisplayUtils.getScreenHeigth(context) * 3 / 4
            )
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)

    }

    // 创建视图实例
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerTitleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        AudioDownloadManager.getInstance()
            .removeDownloadListener(this)
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss()
    }

    override fun onStart() {
        super.onStart()
        val d = dialog as? BottomSheetDialog
        val bottomSheet = d?.delegate?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            // Clears the sheet container's background so only the inflated layout's own background
            // shows.
            bottomSheet.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    android.R.color.transparent
                )
            )
        }
        // The vertical window animation is set 500 ms after start rather than at once, and onStop
        // resets it to 0.
        handler.postDelayed({
            dialog?.window?.setWindowAnimations(R.style.dialog_vertical_anim)
        }, 500)
    }

    override fun onStop() {
        super.onStop()
        dialog?.window?.setWindowAnimations(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AudioDownloadManager.getInstance()
            .addDownloadListener(this)
        binding.titleText.setOnClickListener {
            dismiss()
        }
        // Non-members (vipStatus other than 1) only see a toast and the dialog closes; members
        // open the batch download screen with every entry when the list is non-empty. The cast
        // holds because mutableListOf creates an ArrayList.
        binding.titleText.setOnClickListener {
            if (PrefsStore.vipStatus != 1) {
                ToastHelper.showText("下载功能仅支持正式会员使用")
                dismiss()
                return@setOnClickListener
            }
            if(datas.size > 0) {
                BatchDownloadActivity.start(requireContext(), datas as ArrayList<AudioListEntity>)
            }
            dismiss()
        }
        // Gives the root the same three-quarter screen height as the dialog.
        binding.root.layoutParams.height = DisplayUtils.getScreenHeigth(context) * 3 / 4
        // Read once per view; the adapter uses it to choose between member and non-member row
        // layouts.
        isVip = PrefsStore.currentIsVip()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        audioListAdapter.bindToRecyclerView(binding.recyclerView)
        audioListAdapter.setOnItemClickListener { adapter, _, position ->
            val entity = audioListAdapter.data[position]
            // Forwards id, type and cId of the tapped entry, read from the adapter's own list.
            onItemClickListener?.onItemClick(entity.id, entity.type, entity.cId)
        }
        // Only the download icon is registered as a child view, and only on member rows, so this
        // fires only for those; network is checked before membership.
        audioListAdapter.setOnItemChildClickListener { adapter, _, position ->
            if (!NetworkUtils.isNetworkConnected(context)) {
                ToastHelper.showText(getString(R.string.pop_network_unavailable))
                return@setOnItemChildClickListener
            }
            if (PrefsStore.vipStatus != 1) {
                ToastHelper.showText("下载功能仅支持正式会员使用")
            } else {
                requestDownloadPermission(position, adapter)
            }

        }

        // Scrolls to the first entry whose id matches currentPlayId, using whatever datas holds
        // when the view is created; with no match the list stays at the top.
        if (datas.size > 0) {
            for (i in 0 until datas.size) {
                val item = datas[i]
                if (item.id == currentPlayId) {
                    binding.recyclerView.scrollToPosition(i)
                    break
                }
            }
        }
    }

    override fun downCancel(task: DownloadTask?) {
        updateDownloadState(task)
    }


    override fun downLoadCompleted(task: DownloadTask?) {
        updateDownloadState(task)

    }

    override fun downLoadError(task: DownloadTask?) {
        updateDownloadState(task)
    }

    override fun downLoadProgress(task: DownloadTask?) {
        updateDownloadState(task)
    }

    override fun downLoadStarted(task: DownloadTask?) {
        updateDownloadState(task)
    }

    override fun downLoadStop(task: DownloadTask?) {
        updateDownloadState(task)
    }

    override fun downLoadWait(task: DownloadTask?) {
        updateDownloadState(task)
    }

    /**
     * Looks up the stored download record by the task's entity id and copies the task state onto
     * every row with the same audio id and type. An unknown id or a null task changes nothing.
     * Each row is redrawn at its index in datas, which matches the adapter position while the
     * adapter holds the list given to setDatas.
     */
    private fun updateDownloadState(task: DownloadTask?) {
        task?.let { t ->
            AudioDownloadManager2.getDownloadByDownloadId(t.entity.id)?.let { downloadEntity ->
                val filter = datas.filter {
                    it.id == downloadEntity.audioId && it.type == downloadEntity.type
                }
                filter.forEach { item ->
                    item.downloadState = t.state
                    audioListAdapter.notifyItemChanged(datas.indexOf(item))
                }
            }
        }
    }

    /**
     * Redraws every row because both the old and the new playing row change colour and icon.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setCurrentPlayId(playId: Int) {
        this.currentPlayId = playId
        audioListAdapter.notifyDataSetChanged()
    }

    /**
     * An entry with a stored download for this user gets that record's state; any other entry
     * keeps the state it came with. datas and the caller's list hold the same entry objects, so
     * the adapter sees these states.
     */
    fun setDatas(data: List<AudioListEntity>) {
        datas.clear()
        datas.addAll(data)
        datas.forEach { audio ->
            AudioDownloadManager2.getDownloadAudioById(
                userInfo.uid,
                audio.id,
                audio.type
            )?.let { downloadEntity->
                audio.downloadState = downloadEntity.dowanState
            }
        }
        audioListAdapter.setNewData(data)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    fun setOnDismissListener(listener: OnDismissListener) {
        this.onDismissListener = listener
    }

    inner class AudioListAdapter :
        BaseQuickAdapter<AudioListEntity, BaseViewHolder>(R.layout.item_dialog_audio, null) {
        private val defaultColor: Int by lazy {
            ContextCompat.getColor(context!!, R.color.color_232323)
        }
        private val payColor: Int by lazy {
            ContextCompat.getColor(context!!, R.color.common_orange_FF2733)
        }

        /**
         * Resets all row views first, then picks a branch by isVip. Member rows show the download
         * icon. Non-member rows show an open-membership icon, or a trial icon and the audition
         * label when shiting is 1.
         */
        override fun convert(helper: BaseViewHolder, item: AudioListEntity) {
            val ivPlay = helper.getView<ImageView>(R.id.playIcon)
            val titleRight = helper.getView<TextView>(R.id.titleText)
            val tvTotalPlayCount = helper.getView<TextView>(R.id.tv_total_playcount)
            val tvDuration = helper.getView<TextView>(R.id.tv_duration)
            val auditionText = helper.getView<TextView>(R.id.auditionText)
            val payIcon = helper.getView<ImageView>(R.id.payIcon)
            val progressBar = helper.getView<ProgressBar>(R.id.progressBar)
            DisplayUtils.expendTouchArea(payIcon, 15)
            titleRight.text = item.name
            tvTotalPlayCount.text = item.totalPlayCountNum
            tvDuration.text = item.durationLabel
            progressBar.gone()
            ivPlay.gone()
            auditionText.gone()
            payIcon.invisible()
            val isWxAuthorize = isVip
            payIcon.visible()
            if (isWxAuthorize) {
                payIcon.setImageResource(R.mipmap.icon_audio_download)
                if (currentPlayId == item.id) {
                    titleRight.setTextColor(payColor)
                    ivPlay.visible()
                    GlideImageLoader.getInstance()
                        .loadGif(context, R.mipmap.timeline_playing_anim, ivPlay)
                } else {
                    titleRight.setTextColor(defaultColor)
                }
                // Registering the icon as a child view is what routes its taps to the download
                // handler in onViewCreated.
                helper.addOnClickListener(R.id.payIcon)
                // State 1 shows the downloaded icon, and 0 or -1 keeps the download icon. Any
                // other value, such as 3 while a request is pending, hides the icon and shows the
                // progress bar.
                if (item.downloadState == 1) {
                    payIcon.setImageResource(R.mipmap.icon_audio_downloaded)
                } else if (item.downloadState == 0 || item.downloadState == -1) {
                } else {
                    payIcon.invisible()
                    progressBar.visible()
                }
            } else {
                payIcon.setImageResource(R.mipmap.icon_no_vip_open_vip2)
                if (item.shiting == 1) {
                    payIcon.setImageResource(R.mipmap.icon_trial_listen_open_vip)
                }
                if (currentPlayId == item.id) {
                    titleRight.setTextColor(payColor)
                    ivPlay.visible()

                    GlideImageLoader.getInstance()
                        .loadGif(context, R.mipmap.timeline_playing_anim, ivPlay)
                } else {
                    ivPlay.gone()
                    titleRight.setTextColor(defaultColor)
                }
                if (item.shiting != 1) {
                    auditionText.gone()
                } else {
                    auditionText.visible()
                }
            }
        }
    }

    /**
     * Starts every returned download entity when the response's isResult is true. If the request
     * fails, or the server answers with isResult false, it runs onRejected so the caller can undo
     * its pending mark, then shows the message.
     */
    class AudioBatchDownloadCallback : RequestListener<ResultBean<List<AudioDownloadEntity>>>() {
        var onRejected: (() -> Unit)? = null

        override fun onDisposable(d: Disposable) {

        }

        override fun onFailure(msg: String?) {
            onRejected?.invoke()
            ToastHelper.showText(msg)
        }

        override fun onSuccess(entity: ResultBean<List<AudioDownloadEntity>>?) {
            if (entity?.isResult!!) {
                entity.data.forEach {
                    AudioDownloadManager.getInstance()
                        .start(it)
                }
                ToastHelper.showText("已添加到下载队列")
            } else {
                onRejected?.invoke()
                ToastHelper.showText(entity.msg)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestDownloadPermission(
        postion: Int,
        adapter: BaseQuickAdapter<*, *>
    ) {
        XXPermissions.with(this)
            .permission(PermissionUtils.instance.audioDownloadReadWritePermissionArray)
            .unchecked()
            .request(object : OnPermissionCallback {
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    ToastHelper.showText("您已拒绝存储权限,如需下载请授权!")
                    if (never) {
                        // When the user has chosen never to be asked again, opens the system
                        // permission settings for the denied permissions.
                        XXPermissions.startPermissionActivity(this@AudioPlayListDialog, permissions)
                    }
                }

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        // Only rows at -1 or 0 start a request. Setting 3 first redraws the row
                        // with a progress bar and makes later taps skip it: a second tap on a row
                        // now at 3 matches neither value and sends nothing.
                        if (datas[postion].downloadState == -1 || datas[postion].downloadState == 0) {
                            datas[postion].downloadState = 3
                            adapter.notifyItemChanged(postion)
                            requestBatchDownload(datas[postion])
                        }
                    } else {
                        ToastHelper.showText("您已关闭存储权限,请授权才能正常下载!")
                    }
                }
            })
    }

    /**
     * The local JSONArray shadows the datas field, so the rollback below reaches the field through
     * this.datas.
     */
    private fun requestBatchDownload(dataSource: AudioListEntity) {
        val cId = dataSource.cId
        val type = dataSource.type
        val id = dataSource.id.toString()
        val datas = JSONArray() // 定义JSONArray
        try {
            // The array gets one object with aid, cid and type only when bid is positive;
            // otherwise an empty array is sent.
            if (dataSource.bid > 0) {
                val json = JSONObject()
                json.put("aid", dataSource.id)
                json.put("cid", dataSource.cId)
                json.put("type", dataSource.type)
                datas.put(json)
            }
        } catch (e: Exception) {
        }
        val callback = AudioBatchDownloadCallback()
        // Rolls a row still marked pending (3) back to 0 and redraws it if it is still in the
        // list, so its download icon returns.
        callback.onRejected = {
            if (dataSource.downloadState == 3) {
                dataSource.downloadState = 0
                val index = this.datas.indexOf(dataSource)
                if (index >= 0) {
                    audioListAdapter.notifyItemChanged(index)
                }
            }
        }
        // Sends the entry's cId, type, id as a string, bid and the JSON array text, with the
        // callback handling the reply.
        ApiClient2.getBatchDownload(cId, type, id, dataSource.bid, datas.toString(), callback)
    }
}
