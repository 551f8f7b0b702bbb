/*
 * Feeds a ViewPager2 with one fragment per short video, using the live page or the regular video
 * page for each item. Item ids come from the video id, so the fragments the pager keeps stay
 * matched to videos when changeData swaps the list.
 */
package com.meltetec.study.ui.shortvideo.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.meltetec.study.entity.shortvideo.ShortVideo
import com.meltetec.study.ui.shortvideo.VideoFragment
import com.meltetec.study.ui.shortvideo.VideoLiveFragment

/**
 * 直播中的视频用直播页面，其余用普通视频页面
 */
class ShortVideoPagerAdapter(fm: FragmentActivity, videoList: List<ShortVideo>) :
    FragmentStateAdapter(fm) {
    private var videoList:List<ShortVideo> = videoList

    fun changeData(data:List<ShortVideo>){
        videoList = data
    }
    /**
     * Scans the whole list; the pager calls this with getItemId values to decide whether a kept
     * fragment still belongs to a current item.
     */
    override fun containsItem(itemId: Long): Boolean {
        return videoList.any {
            it.id.toLong() == itemId
        }
    }

    override fun createFragment(i: Int): Fragment {
        if (getItemViewType(i) == 0) {
            return VideoLiveFragment.getInstance(videoList[i], i)
        } else {
            return VideoFragment.getInstance(videoList[i], i)
        }
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    override fun getItemId(i: Int): Long {
        return videoList[i].id.toLong()
    }

    /**
     * Returns 0 only when type is 2 and liveStatus is 2; a type-2 video with liveStatus 1 gets 1
     * and a plain VideoFragment.
     */
    override fun getItemViewType(i: Int): Int {
        return if (videoList[i].type == 2 && videoList[i].liveStatus == 2) 0 else 1
    }
}
