/*
 * Shows audio items passed in through the intent as a checkable list and queues the chosen ones
 * for download. Each entity carries its own isSelect flag, which the adapter, the footer
 * select-all toggle and confirmDownload all read. The footer's tag holds a Boolean for the current
 * select-all mode. Tapping the header runs a membership check, then a storage permission request,
 * then confirmDownload. confirmDownload checks the selection against the download limit and the
 * network type, and requestBatchDownload then calls the API and hands each returned entity to
 * AudioDownloadManager before closing the screen.
 */
package com.meltetec.study.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavan.support.db.audio.AudioDownloadMusic
import com.lorsavan.support.util.NetworkUtils
import com.lorsavan.support.util.ToastHelper
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ListHeaderBinding
import com.meltetec.study.binding.TitleBarOnlyBinding
import com.meltetec.study.entity.AudioDownloadEntity
import com.meltetec.study.entity.AudioListEntity
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.ui.adapter.BatchDownloadAdapter
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.PermissionUtils
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.AudioDownloadManager2
import com.meltetec.study.util.SelectDialog
import com.meltetec.study.util.download.AudioDownloadManager
import com.meltetec.study.widget.TipsAlertDialog
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class BatchDownloadActivity :
    BaseBindingActivity<ListHeaderBinding>(ListHeaderBinding::inflate) {

    private val mAdapter by lazy { BatchDownloadAdapter() }
    /**
     * Filled once from the intent extra in initView and given to the adapter; it stays empty when
     * the extra is missing.
     */
    private val audioList = mutableListOf<AudioListEntity>()

    companion object Starter {
        // The list is stored under the key "list", which initView reads back, so the two keys must
        // match.
        fun start(context: Context, list: ArrayList<AudioListEntity>) {
            val starter = Intent(context, BatchDownloadActivity::class.java)
            starter.putParcelableArrayListExtra("list", list)
            context.startActivity(starter)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        val list = intent.getParcelableArrayListExtra<AudioListEntity>("list")
        if (list != null) {
            audioList.addAll(list)
        }
        TitleBarOnlyBinding.bind(binding.root).titleBar.setTitle("批量下载")
        binding.listView.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(binding.listView)
        mAdapter.setNewData(audioList)

        // Only entities without isExist can be toggled. Deselecting any item always drops the
        // footer back to select-all mode, because not every item is selected any more.
        mAdapter.setOnItemClickListener { _, _, position ->
            val entity = mAdapter.data[position]
            if (!entity.isExist) {
                if (entity.isSelect) {
                    entity.isSelect = false
                    binding.footerText.run {
                        val icon = ResourcesCompat.getDrawable(resources, R.mipmap.ic_not_complete, null)
                        icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                        setCompoundDrawables(icon, null, null, null)
                        text = "全选"
                        tag = false
                    }
                } else {
                    entity.isSelect = true
                    // Items flagged isExist count as satisfied. For example, with three items
                    // where one has isExist and the other two are now selected, this is true and
                    // the footer switches to deselect mode.
                    val isAllSelected = mAdapter.data.all { it.isExist || it.isSelect }
                    binding.footerText.run {
                        if (isAllSelected) {
                            val icon = ResourcesCompat.getDrawable(resources, R.mipmap.ic_select, null)
                            icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                            setCompoundDrawables(icon, null, null, null)
                            // The tag mirrors the footer mode and is the only state the footer
                            // click listener reads to decide which way to toggle.
                            tag = true
                            text = "取消全选"
                        } else {
                            val icon = ResourcesCompat.getDrawable(resources, R.mipmap.ic_not_complete, null)
                            icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                            setCompoundDrawables(icon, null, null, null)
                            text = "全选"
                            tag = false
                        }
                    }
                }

                // Only the tapped row is redrawn, since only its flag changed.
                mAdapter.notifyItemChanged(position)
            }
        }

        binding.footerText.setOnClickListener {
            // The tag is null until the first toggle, so the first tap always takes the select-all
            // branch.
            if (binding.footerText.tag is Boolean && binding.footerText.tag as Boolean) {
                binding.footerText.run {
                    val icon = ResourcesCompat.getDrawable(resources, R.mipmap.ic_not_complete, null)
                    icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                    setCompoundDrawables(icon, null, null, null)
                    text = "全选"
                    tag = false
                }
                // Items with isExist keep their isSelect unchanged in both branches.
                mAdapter.data.forEach { entity ->
                    if (!entity.isExist) {
                        entity.isSelect = false
                    }
                }
                mAdapter.notifyDataSetChanged()
            } else {
                binding.footerText.run {
                    val icon = ResourcesCompat.getDrawable(resources, R.mipmap.ic_select, null)
                    icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                    setCompoundDrawables(icon, null, null, null)
                    tag = true
                    text = "取消全选"
                }
                mAdapter.data.forEach { entity ->
                    if (!entity.isExist) {
                        entity.isSelect = true
                    }
                }
                mAdapter.notifyDataSetChanged()
            }
        }

        binding.headerText.setOnClickListener { _ ->
            if (PrefsStore.vipStatus != 1) {
                ToastHelper.showText("下载功能仅支持正式会员使用")
                return@setOnClickListener
            }

            XXPermissions.with(this).permission(PermissionUtils.instance.audioDownloadReadWritePermissionArray)
                .unchecked().request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        // all is true only when every requested permission was granted, so a
                        // partial grant gets the same dialog as a denial.
                        if (all) {
                            confirmDownload()
                        } else {
                            showPermissionDenied()
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        showPermissionDenied()
                    }
                })
        }
    }

    /**
     * Collects the entities whose isSelect is set. If none are selected, it returns without any
     * message.
     */
    private fun confirmDownload() {
        val data = mAdapter.data
        val list = mutableListOf<AudioListEntity>()
        data.forEach {
            if (it.isSelect) {
                list.add(it)
            }
        }
        if (list.isNotEmpty()) {
            val downloadAudioList: List<AudioDownloadMusic> = AudioDownloadManager2.getDownloadAudioList()

            // For example, with downloadNum 10 and 4 saved audios, picking 11 shows the "at most
            // 10" toast. Picking 7 passes that check, but 4 + 7 = 11 exceeds 10, so the storage
            // dialog opens instead.
            val downloadNum = PrefsStore.downloadNum
            if (list.size > downloadNum) {
                ToastHelper.showText("最多选择${downloadNum}个")
            } else if (downloadAudioList.size + list.size > downloadNum) {
                //超出的离线音频
                val dialog = TipsAlertDialog()
                dialog.message = "您的离线音频存储空间不足，请清理离线音频后再下载。删除的离线音频仍然可以在线收听"
                // The positive button opens DownloadListActivity so the user can delete saved
                // audio. The current selection is not kept for a later retry.
                dialog.setPositiveButton("清理离线音频") { _ ->
                    DownloadListActivity.start(this, true)
                }
                dialog.negativeButtonColor = Color.parseColor("#000000")
                dialog.setNegativeButton("再看看", null)
                dialog.show(supportFragmentManager, "download")

            } else {
                // Connection code 2 leads to a confirmation whose text warns that the device is
                // not on Wi-Fi. Any other code downloads straight away.
                if (NetworkUtils.getConnection(this) == 2) {
                    val dialog = SelectDialog()
                    // Confirming starts the request; cancelling only dismisses the dialog.
                    dialog.show(fragmentManager, "当前非Wifi状态，您确定用流量下载", {
                        requestBatchDownload(list)
                    }, {
                        dialog.dismiss()
                    })
                } else {
                    requestBatchDownload(list)
                }
            }
        }
    }

    /**
     * The network is checked again here because this can run later from the Wi-Fi dialog. Code 0
     * aborts with a toast.
     */
    private fun requestBatchDownload(list: MutableList<AudioListEntity>) {
        if (NetworkUtils.getConnection(this) == 0) {
            ToastHelper.showText("当前网络不可用,请检查您的网络设置")
            return
        }

        // cid and type come from the first item only. confirmDownload never calls this method with
        // an empty list, so index 0 exists.
        val cid = list[0].cId
        val type = list[0].type
        var bid = 0
        var aids = ""
        // bid ends up as the last item's bid, and aids becomes a comma-joined id string. For
        // example, ids 5, 8 and 9 give "5,8,9", with no trailing comma.
        list.forEachIndexed { index, entity ->
            bid = entity.bid
            aids += entity.id
            if (index != list.size - 1) {
                aids += ","
            }
        }
        val jsonArray = JSONArray()
        // The per-item aid/cid/type array is built only when bid is positive. Otherwise param is
        // the empty array "[]".
        if (bid > 0) {
            for (i in list.indices) {
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("aid", list[i].id)
                    jsonObject.put("cid", list[i].cId)
                    jsonObject.put("type", list[i].type)
                    jsonArray.put(jsonObject)
                } catch (e: Exception) {
                }
            }
        }
        val param = jsonArray.toString()
        ApiClient2.getBatchDownload(
            cid,
            type,
            aids,
            bid,
            param,
            object : RequestListener<ResultBean<MutableList<AudioDownloadEntity>>>() {
                override fun onSuccess(bean: ResultBean<MutableList<AudioDownloadEntity>>?) {
                    // When isResult is false, nothing is shown and the screen stays open.
                    if (bean?.isResult!!) {
                        val list = bean.data
                        list.forEach {
                            // Every returned entity is queued before the toast, and then finish
                            // closes this screen.
                            AudioDownloadManager.getInstance().start(it)
                        }
                        ToastHelper.showText("已添加到下载队列")
                        finish()
                    }
                }

                // The server or client message is shown as is, and the selection stays unchanged
                // so the user can retry.
                override fun onFailure(msg: String?) {
                    ToastHelper.showText(msg)
                }

                override fun onDisposable(disposable: Disposable) {

                }
            })
    }

    /**
     * Explains that storage access was refused and offers a button to the system settings page.
     * The download is not retried after returning.
     */
    private fun showPermissionDenied() {
        val dialog = TipsAlertDialog()
        dialog.title = getString(R.string.common_permission_fail)
        dialog.message = "下载内容需要获取存储权限,您已拒绝该权限。为了不影响您的正常使用,请先开启相对应的权限"
        dialog.setPositiveButton("去设置") { _ ->
            SystemUtil.toSystemSetting(this)
        }
        dialog.setNegativeButton("暂不用", null)
        dialog.show(supportFragmentManager, "tips")
    }
}
