/*
 * Binds each AudioBean to a download-list row: title, length, a selection icon and a ring-style
 * progress background. The icon and the amount of fill depend on the bean's downloadStatus and
 * byte counts, which DownloadManager's listener writes and saves.
 */
package com.meltetec.study.ui.fragment.adapter

import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.util.DisplayUtils
import com.meltetec.study.R
import com.meltetec.study.entity.AudioBean
import com.lorsavan.support.util.LogUtils
import com.meltetec.study.widget.ProgressBackgroundDrawable

class AudioDownloadListAdapter :
        BaseQuickAdapter<AudioBean, BaseViewHolder>(R.layout.item_audio_download_item_1, null){

    /**
     * Setting this rebinds every row through notifyDataSetChanged, so all selection icons appear
     * or disappear at once.
     */
    var showSelect : Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: AudioBean) {
        // The flag passed to setGone is visibility: the select icon shows only while showSelect is
        // true, and audio_parts is always removed.
        helper.setText(R.id.audio_name, item.title)
                .setText(R.id.audio_length, item.lenght)
                .setText(R.id.audio_parts, item.audio_count.toString())
                .setImageResource(R.id.select_icon, if (item.isSelect) R.drawable.ic_selected_2 else R.drawable.ic_unselected_2)
                .setGone(R.id.select_icon, showSelect)
                .setGone(R.id.audio_parts, false)
                .addOnClickListener(R.id.download_progress)



        // A fresh drawable with a 1.5dp stroke is built on every bind, so a recycled row never
        // keeps an earlier item's progress.
        val strokeWidth = DisplayUtils.dp2px(mContext, 1.5f)
        val drawable = ProgressBackgroundDrawable(strokeWidth, mContext.resources)
        val downloadFl = helper.getView<FrameLayout>(R.id.download_fl)
        downloadFl.setBackgroundDrawable(drawable)

        val downloadStatus = item.downloadStatus
        var soFarBytes = item.soFarBytes
        var totolBytes = item.totalBytes
        LogUtils.i(TAG,"AudioDownloadListAdapter:"+item.title+"   status:"+downloadStatus +"  soFarBytes:"+soFarBytes +"   totalBytes:"+ totolBytes+" ")
        // Defaults are reset before branching because rows are recycled; otherwise a row reused
        // from a -3 item would keep pause_ic visible.
        helper.setGone(R.id.pause_ic, false).setGone(R.id.download_progress, true)

        if (downloadStatus == -3){
            helper.setGone(R.id.pause_ic,true).setGone(R.id.download_progress,false)
            return
        }

        if (downloadStatus == -2){
            helper.setImageResource(R.id.download_ic, R.drawable.ic_downloading_ic)
        } else if ((downloadStatus == 1)
                || (downloadStatus == 6)
                || (downloadStatus == 2)
                || (downloadStatus == 3)) {
            helper.setImageResource(R.id.download_ic, R.drawable.ic_downloading_ic_1)
        } else {
            helper.setImageResource(R.id.download_ic, R.drawable.ic_downloading_ic)
            // no progress shown outside paused and running states
            drawable.setProcess(0)
            return
        }
        // Percent of bytes received, e.g. 512 of 2048 gives 25; with both counts 0 the float
        // division gives NaN, which toInt turns into 0.
        var progress = soFarBytes.toFloat()/totolBytes * 100
        drawable.setProcess(progress.toInt())
    }
}
