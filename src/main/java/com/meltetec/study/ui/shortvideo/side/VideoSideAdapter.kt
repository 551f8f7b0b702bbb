/*
 * Binds short-video entries into grid rows that show a cover, a title and a live badge, and
 * reports row taps through onItemClick with the video and its position. Rows read mData when they
 * are bound and when they are clicked, so a caller that changes the list it passed in must notify
 * the adapter.
 */
package com.meltetec.study.ui.shortvideo.side

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.binding.AnimationBinding
import com.meltetec.study.entity.shortvideo.ShortVideo
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

class VideoSideAdapter(
    var context: Context,
    var mData: List<ShortVideo>,
    var onItemClick: (ShortVideo,Int) -> Unit
) :
    RecyclerView.Adapter<VideoSideAdapter.ViewHolder>() {
    /**
     * Yields mData.size, which is 0 for an empty list.
     */
    override fun getItemCount() = if (mData.isEmpty()) 0 else mData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      val binding=  AnimationBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(var itemBinding: AnimationBinding) : RecyclerView.ViewHolder(itemBinding.root) {


        init {
            // layoutPosition is read when the tap happens. If it is out of range, for example -1
            // while the row is being removed, getOrNull gives null and the tap is dropped.
            itemBinding.root.setOnClickListener{
               onItemClick(mData.getOrNull(layoutPosition) ?: return@setOnClickListener,layoutPosition)
            }

        }

        /**
         * A null video leaves the row showing whatever it was last bound to.
         */
        fun setData(video: ShortVideo?) {
            video?.also {
                GlideImageLoader.getInstance().loadImage(context, video.cover, itemBinding.ivSide)
                // 直播中的视频显示直播标识
                if (video.type == 2 && video.liveStatus == 2) {
                    itemBinding.layoutSideLive.visible()
                } else {
                    itemBinding.layoutSideLive.gone()
                }
                // A null title becomes empty text, so a recycled row does not keep the previous
                // title.
                itemBinding.infoText.text = video.title ?: ""
            }

        }
    }
}
