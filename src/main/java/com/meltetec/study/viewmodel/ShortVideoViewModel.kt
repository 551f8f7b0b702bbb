/*
 * Keeps a short-video list, paging state and event LiveData shared by the screens of one owner.
 * The event accessors return the MutableLiveData itself, so callers both set and observe through
 * them.
 */
package com.meltetec.study.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.shortvideo.ShortVideo
import com.meltetec.study.entity.shortvideo.ShortVideoScrolled

class ShortVideoViewModel : ViewModel() {
    /**
     * Empties the shared list when the ViewModel is discarded, before the base cleanup runs.
     */
    override fun onCleared() {
        videoDataList.clear()
        super.onCleared()
    }

    var videoDataList: MutableList<ShortVideo> = mutableListOf()

    var homeUid = "0"

    private val fullScreen = MutableLiveData<Boolean>()

    /**
     * Hands out the mutable holder rather than a read-only view, so any caller can change
     * full-screen state.
     */
    fun isFullScreen() = fullScreen

    //视频播放完成了数据回调
    private val playerEnd = MutableLiveData<ShortVideo>()

    fun playerEndEvent() = playerEnd

    private val videoScrolled = MutableLiveData<ShortVideoScrolled>()

    fun videoScrolled() = videoScrolled

    private val videoListChange = MutableLiveData<Int>()

    fun videoListChange() = videoListChange

    //当前页面的加载页数
    var mPage = 1

    var mCk: String = ""

    //当前页面的是否还有更多数据
    var hasMore = true

    var mGetFrom = 0
    private val followResult = MutableLiveData<FollowResultBean>()

}
