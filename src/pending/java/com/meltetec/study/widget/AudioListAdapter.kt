/*
 * Renders each AudioBean as one list row: the title, the play count, the duration text and a
 * download area whose look depends on downloadStatus. A playing item gets a leading icon and the
 * theme color, and other items are reset to the plain style. A status of -3 shows the finished
 * icon, the listed in-progress codes show a progress background, and any other value shows the
 * download icon. Taps on the clAudioDownload area are registered on every bind, so the host's
 * item-child click listener gets them.
 */
package com.meltetec.study.widget

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.util.DisplayUtils
import com.meltetec.study.R
import com.meltetec.study.entity.AudioBean

class AudioListAdapter : BaseQuickAdapter<AudioBean, BaseViewHolder>(R.layout.item_study_audio_list) {

    override fun convert(helper: BaseViewHolder, item: AudioBean) {
        val tvTitle = helper.getView<TextView>(R.id.tvAudioTitle)
        val tvAudioDownload = helper.getView<TextView>(R.id.tvAudioDownload)
        val ivAudioDownload = helper.getView<ImageView>(R.id.ivAudioDownload)
        val groupDownloading = helper.getView<Group>(R.id.groupAudioDownload)
        val flDownloading = helper.getView<FrameLayout>(R.id.ivAudioDownloadProgress)
        // This is set on each bind because the holder may be new, and without it the host's
        // child-click listener would not fire for this row.
        helper.addOnClickListener(R.id.clAudioDownload)
        tvTitle.text = item.title
        if (item.isPlaying) {
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_120)
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set to
            // the drawable's minimum size. If the drawable is null, the title just gets no left
            // icon.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvTitle.setCompoundDrawables(drawable, null, null, null)
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_theme))
        } else {
            // Rows are recycled, so the icon and color must be cleared here or a reused row would
            // keep the playing style.
            tvTitle.setCompoundDrawables(null, null, null, null)
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_666666))
        }
        // The Int is turned into a String because setText with an Int argument reads it as a
        // string resource id.
        helper.setText(R.id.tvAudioPlayCount, item.play_count.toString())
                .setText(R.id.tvAudioTime, item.lenght)
        when (item.downloadStatus) {
            // download finished
            -3 -> {
                ivAudioDownload.setImageResource(R.drawable.ic_90_20220601)
                ivAudioDownload.visibility = View.VISIBLE
                groupDownloading.visibility = View.GONE
                tvAudioDownload.text = "已下载"
            }
            // download in progress
            1, 6, 2, 3 -> {
                // INVISIBLE keeps the icon's space in the layout, while the other branches use
                // GONE for the progress group.
                ivAudioDownload.visibility = View.INVISIBLE
                groupDownloading.visibility = View.VISIBLE
                tvAudioDownload.text = "下载中"
                // For example, 512 of 2048 bytes gives 0.25 and so a value of 25 below. If both
                // counts are 0, 0f/0f is NaN, which toInt turns into 0.
                val progress = item.soFarBytes.toFloat() / item.totalBytes.toFloat()
                // A new drawable is built on each bind, using 1.5dp converted to pixels for the
                // current screen.
                val backgroundDrawable = ProgressBackgroundDrawable(
                    DisplayUtils.dp2px(mContext, 1.5f).toFloat(), mContext.resources
                )
                flDownloading.background = backgroundDrawable
                backgroundDrawable.setProcess((progress * 100).toInt())
            }
            else -> {
                // Any status not matched above, including a row that was never downloaded, falls
                // back to the plain download button.
                ivAudioDownload.setImageResource(R.drawable.ic_motalk__download)
                ivAudioDownload.visibility = View.VISIBLE
                groupDownloading.visibility = View.GONE
                tvAudioDownload.text = "下载"
            }
        }
    }
}
