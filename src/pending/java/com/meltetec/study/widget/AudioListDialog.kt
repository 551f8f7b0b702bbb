/*
 * Shows a full-width dialog at the bottom of the screen that lists audio items through
 * AudioListAdapter. The caller passes items with setDatas and may set onPlayAudioClick. Tapping a
 * row hands its bean to that callback and closes the dialog. Tapping a row's download area first
 * checks the "is_vip" config, then looks the audio up in AudioRepository and either starts a
 * download or shows a toast with its current state. The batch button puts every listed item into
 * MApplication.batchDownloadList and opens BatchDownloadActivity.
 */
package com.meltetec.study.widget

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.db.config.ConfigUtil
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.base.BaseActivity
import com.meltetec.study.commons.AudioRepository
import com.meltetec.study.entity.AudioBean
import com.meltetec.study.entity.BatchDownloadBean
import com.meltetec.study.ui.BatchDownloadActivity
import com.meltetec.study.util.ToastUtil
import com.meltetec.study.util.download.DownloadManager

class AudioListDialog(val baseActivity: BaseActivity) : AppCompatDialog(baseActivity, R.style.dialog) {
    /**
     * The adapter is lazy, so setDatas can run before onCreate, and initViews later binds that
     * same instance and its data to the RecyclerView.
     */
    private val audioListAdapter by lazy { AudioListAdapter() }
    /**
     * When this is null, tapping a row still closes the dialog.
     */
    var onPlayAudioClick: ((AudioBean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_audio_dialog)
        initViews()
    }

    /**
     * This replaces the adapter's items and returns the dialog so calls can be chained before
     * show.
     */
    fun setDatas(datas: List<AudioBean>): AudioListDialog {
        audioListAdapter.setNewData(datas)
        return this
    }

    private fun initViews() {
        // Each item is wrapped with the code 8, which is also passed to start. The list is stored
        // and the activity opened only when the list has items, but the dialog closes either way.
        findViewById<TextView>(R.id.tvBatchDownload).setOnClickListener {
            val list = arrayListOf<BatchDownloadBean>()
            for (audioBean in audioListAdapter.getData()) {
                list.add(BatchDownloadBean(8, audioBean))
            }
            if (list.size > 0) {
                MApplication.batchDownloadList = list
                BatchDownloadActivity.start(context, 8)
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tvDialogClose).setOnClickListener { dismiss() }
        //动态设置高度
        val recyclerContent = findViewById<RecyclerView>(R.id.recyclerContent)
        val params = recyclerContent.layoutParams
        // The multiplication runs before the integer division, so a 2000px screen gives 6000 / 5 =
        // 1200px.
        params.height = DisplayUtils.getScreenHeigth(context) * 3 / 5
        params.width = context.resources.displayMetrics.widthPixels
        findViewById<RecyclerView>(R.id.recyclerContent).layoutManager = LinearLayoutManager(context)
        audioListAdapter.bindToRecyclerView(findViewById(R.id.recyclerContent))
        // Only clAudioDownload is registered as a clickable child in the adapter, so this runs for
        // taps on the download area.
        audioListAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (!ConfigUtil.getBooleanConfigValue("is_vip")) {
                ToastUtil.showToast(context, "仅支持会员下载")
            } else {
                val audioBean = audioListAdapter.getData().get(position)
                val audio = AudioRepository.getAudio(audioBean.id, audioBean.type)
                // A null result means there is no record for this id and type, so a download is
                // started. Any status other than -3 on an existing record is reported as still
                // downloading.
                if (null == audio) {
                    DownloadManager.getInstance().startDownload(baseActivity, audioBean)
                    ToastUtil.showToast(context, "已添加到下载队列")
                    dismiss()
                } else {
                    if (audio.downloadStatus == -3)
                        ToastUtil.showToast(context, "已下载完成")
                    else
                        ToastUtil.showToast(context, "正在下载中")
                }
            }
        }
        audioListAdapter.setOnItemClickListener { adapter, view, position ->
            if (null != onPlayAudioClick) {
                onPlayAudioClick!!.invoke(audioListAdapter.getData().get(position))
            }
            dismiss()
        }
    }

    /**
     * The window attributes are applied before super.show, so the dialog first appears full width,
     * with wrap-content height, at the bottom, using AnimBottom.
     */
    override fun show() {
        //设置宽度全屏
        val layoutParams = window?.attributes
        layoutParams?.width = context.resources.displayMetrics.widthPixels
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.windowAnimations = R.style.AnimBottom
        window?.attributes = layoutParams
        super.show()
    }
}
