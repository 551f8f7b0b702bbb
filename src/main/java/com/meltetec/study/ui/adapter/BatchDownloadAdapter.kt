/*
 * Binds each audio entry of a batch-download list to a row with its name, duration and a selection
 * icon. On every bind it asks AudioDownloadManager2 whether the audio already exists for the
 * current user, and records a positive answer on the item so downloaded rows can be told apart
 * from selectable ones.
 */
package com.meltetec.study.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltetec.study.R
import com.meltetec.study.entity.AudioListEntity
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.util.AudioDownloadManager2

class BatchDownloadAdapter : BaseQuickAdapter<AudioListEntity, BaseViewHolder>(R.layout.item_bacth_download) {
    /**
     * Fetched once at construction; every bind checks downloads against this object's uid.
     */
    val userInfo: UserInfo = UserInfo.getUserInfo()

    override fun convert(helper: BaseViewHolder, item: AudioListEntity?) {
        item?.run {
            helper.setText(R.id.text_name, name)
                .setText(R.id.text_duration, item.durationLabel)
                .setGone(R.id.left_view, false)
                .setGone(R.id.top_view, false)
            // An existing download shows a fixed icon whatever isSelect is; otherwise the icon
            // follows isSelect. isExist is only ever set to true here, never back to false.
            if (AudioDownloadManager2.isExistAudio(userInfo.uid, id, type)) {
                Glide.with(mContext).load(R.drawable.iv_download_white)
                    .into(helper.getView<ImageView>(R.id.iv_select))
                item.isExist = true
            } else {
                Glide.with(mContext)
                    .load(if (isSelect) R.drawable.iv_audio_select else R.drawable.iv_audio_check_uncheck)
                    .into(helper.getView<ImageView>(R.id.iv_select))
            }
        }
    }

}
