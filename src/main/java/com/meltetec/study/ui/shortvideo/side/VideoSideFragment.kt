/*
 * Shows the side panel's short videos in a two-column grid with pull-to-refresh and paged loading,
 * starting from data already held in the activity-scoped ShortVideoViewModel. updateVideoListData
 * seeds the paging state (page, ck, hasMore), and appendVideoPage advances it after each
 * successful requestVideoList. This fragment owns videoList and shares the same list object with
 * VideoSideAdapter, so each change to it is followed by notifyDataSetChanged. When scrolling
 * stops, rows that are at least half on screen are gathered and sent as one exposure batch. A tap
 * passes the video, its position and the whole list to VideoSideActivity.
 */
package com.meltetec.study.ui.shortvideo.side

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.RefreshListBinding3
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.shortvideo.ShortVideo
import com.meltetec.study.entity.shortvideo.ShortVideoBean
import com.meltetec.study.util.ExposureUtils
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.viewmodel.ShortVideoViewModel
import com.meltetec.study.widget.HrRefreshHeader
import com.meltetec.study.widget.MLoadingView
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.ToastHelper
import io.reactivex.rxjava3.disposables.Disposable
import me.jessyan.autosize.utils.ScreenUtils

/**
 * 侧边栏中的短视频列表
 */
class VideoSideFragment : BaseBindingFragment<RefreshListBinding3>(RefreshListBinding3::inflate) {
    /**
     * Scoped to the activity, so this fragment reads the list and paging state that the activity
     * has already loaded.
     */
    private lateinit var shortVideoModel: ShortVideoViewModel

    //本地缓存数据
    private val videoList: MutableList<ShortVideo> = mutableListOf()

    //初始分页页数
    private val startPage = 1
    /**
     * Number of the page the next request asks for; it moves forward only after a page reports
     * more data.
     */
    private var page = startPage
    /**
     * Token from the last page's response, sent with the next request and emptied on refresh.
     */
    private var ck: String = ""
    private val limit = 20
    /**
     * Set from the server's hasMore flag, where 1 means true.
     */
    private var hasMore: Boolean = true

    private var videoAdapter: VideoSideAdapter? = null
    /**
     * Kept so the visibility checks can map adapter positions to row views.
     */
    private lateinit var layoutManager: GridLayoutManager

    companion object {
        fun getInstance(): VideoSideFragment {
            return VideoSideFragment()
        }
    }

    /**
     * Order matters: the view model must be fetched and the adapter attached before
     * updateVideoListData, because it reads the view model and notifies the adapter.
     */
    override fun initView() {
        super.initView()
        shortVideoModel = ViewModelProvider(requireActivity()).get(ShortVideoViewModel::class.java)
        val header = HrRefreshHeader(requireContext())
        header.setTitleColor(ContextCompat.getColor(requireContext(), R.color.color_FF323233))
        binding.smartRefreshLayout.setRefreshHeader(header)
        binding.smartRefreshLayout.setOnRefreshListener {
            resetAndReload()
        }
        // Requests the page held in page with the current ck; a refresh resets both first.
        binding.smartRefreshLayout.setOnLoadMoreListener {
            requestVideoList()
        }
        layoutManager = GridLayoutManager(requireContext(), 2)
        binding.listView.layoutManager = layoutManager
        videoAdapter = VideoSideAdapter(requireContext(), videoList, ::onItemClick)
        binding.listView.adapter = videoAdapter
        // Fills the grid from the view model without a network call.
        updateVideoListData()
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //去上报数据
                    currentVisibleItems()
                }
                LogUtils.i("SVideo", "---------------onScrollStateChanged")
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                LogUtils.i("SVideo", "---------------onScrolled dx: $dx  dy: $dy")
            }
        })
    }

    /**
     * Casts the host activity directly, so this fragment works only inside VideoSideActivity.
     */
    private fun onItemClick(video: ShortVideo, position: Int) {
        (activity as VideoSideActivity).onItemClickSide(video, position, videoList)
        //曝点
        ExposureUtils.getInstance().videoDetailsClickExpose(video)
    }

    /**
     * Either value can be RecyclerView.NO_POSITION (-1) when nothing is laid out.
     */
    private fun getVisiblePositions(): IntArray {
        val gridLayoutManager = layoutManager
        val first = gridLayoutManager.findFirstVisibleItemPosition()
        val last = gridLayoutManager.findLastVisibleItemPosition()
        return intArrayOf(first, last)
    }

    fun currentVisibleItems() {
        val visibleRange = getVisiblePositions()
        if (visibleRange.size < 2) return
        val reportArray = mutableListOf<Int>()
        // Positions between first and last can still be partly off screen, so each row is tested
        // with isViewVisible.
        for (i in visibleRange[0]..visibleRange[1]) {
            val view = layoutManager.findViewByPosition(i)
            if (view != null && isViewVisible(view)) {
                reportArray.add(i)
            }
        }
        // Reports only when the list is longer than the visible count. For example, with 4 videos
        // all visible, 4 > 4 fails and nothing is sent.
        if (reportArray.size > 0 && videoList.size > reportArray.size) {
            val list = mutableListOf<Any>()
            for (i in 0 until reportArray.size) {
                list.add(ExposureUtils.getInstance()
                    .videoDetailsListPackageExpose(videoList[reportArray[i]]))
            }
            //批量上报这些数据
            JsonUtils.toJSONString(list)?.apply {
                // The request goes out only if serialising the batch gives a non-null string.
                ApiClient2.setExposureBehavior(this)
            }
        }
    }

    private fun isViewVisible(view: View): Boolean {
        if (view.visibility == View.VISIBLE && view.isShown) {
            val rect = Rect()
            if (view.getGlobalVisibleRect(rect)) {
                //该View左上角Y坐标
                val top = view.top
                //该View高度的一半
                val percent = view.height / 2
                val windowH = DisplayUtils.getScreenHeigth(view.context)
                val statusBarHeight = ScreenUtils.getStatusBarHeight()
                // A row that has scrolled up past the top counts only while no more than half of
                // its height is hidden. With a height of 300, percent is 150, so top -100 passes
                // and top -200 fails.
                if (top < 0) {
                    if (Math.abs(top) > percent) {
                        return false
                    }
                }
                // Lower limit: with a 2000 px screen, a 60 px status bar and percent 150, top may
                // be at most 1790.
                return top <= windowH - percent - statusBarHeight
            }
            return false
        }
        return false
    }

    /**
     * Sends page, limit, ck and the view model's mGetFrom and homeUid, and adds the subscription
     * to mDisposable.
     */
    private fun requestVideoList() {
        ApiClient2.getShortVideo(object :
            RequestListener<ResultBean<ShortVideoBean?>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(s: String?) {
                ToastHelper.showText(s)
                showLoadFailure()
            }

            // The loading UI closes even when isResult is false, but only a true result changes
            // the list or the paging state.
            override fun onSuccess(response: ResultBean<ShortVideoBean?>?) {
                showLoadSuccess()
                response?.let {
                    if (response.isResult) {
                        appendVideoPage(response.data)
                    }
                }
            }
        }, page, limit, ck, shortVideoModel.mGetFrom, homeUId = shortVideoModel.homeUid)
    }

    /**
     * Hides the list so only the failure view shows; its button retries the same page.
     */
    private fun showLoadFailure() {
        binding.loadingView.loadingFailure()
        binding.smartRefreshLayout.gone()
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                retryLoad()
            }
        })
    }

    private fun showEmptyState() {
        binding.loadingView.defaultLoadingNoData()
        binding.smartRefreshLayout.gone()
    }

    /**
     * Keeps page and ck, so a failed load-more is retried rather than restarted from page 1.
     */
    private fun retryLoad() {
        binding.loadingView.loading()
        binding.smartRefreshLayout.gone()
        requestVideoList()
    }

    /**
     * Ends whichever of refresh or load-more was running, and shows the list again after an error
     * or empty view.
     */
    private fun showLoadSuccess() {
        binding.smartRefreshLayout.finishRefresh()
        binding.smartRefreshLayout.finishLoadMore()
        binding.loadingView.loadingSucced()
        binding.smartRefreshLayout.visible()
    }

    /**
     * Old rows stay on screen until the response arrives; appendVideoPage then clears them because
     * page is back at startPage.
     */
    private fun resetAndReload() {
        ck = ""
        hasMore = true
        page = startPage
        requestVideoList()
    }

    /**
     * Trace: on page 1 with hasMore 1 and ck c, the list is replaced, c is stored and page moves
     * to 2. With hasMore 0, page and ck stay as they are and load-more is turned off.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun appendVideoPage(bean: ShortVideoBean?) {
        bean?.let {
            if (page == startPage) {
                videoList.clear()
                binding.listView.scrollToPosition(0)
            }
            // An empty first page shows the empty state. Past the first page, a missing videoList
            // adds nothing.
            if (bean.videoList.isNullOrEmpty() && page == startPage) {
                showEmptyState()
            } else {
                videoList.addAll(bean.videoList.orEmpty())
                videoAdapter?.notifyDataSetChanged()
            }
            hasMore = bean.hasMore == 1
            if (!hasMore) {
                binding.smartRefreshLayout.setNoMoreData(true)
            } else {
                ck = bean.ck
                page++
            }
        }
    }

    /**
     * Treats the view model's mPage as the page already loaded: mPage 3 with hasMore true makes
     * the next request ask for page 4.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateVideoListData() {
        page = shortVideoModel.mPage
        ck = shortVideoModel.mCk
        hasMore = shortVideoModel.hasMore
        if (page == startPage) {
            videoList.clear()
            binding.listView.scrollToPosition(0)
        }
        if (shortVideoModel.videoDataList.isEmpty() && page == startPage) {
            showEmptyState()
        } else {
            // The list is always replaced with the view model's copy, whatever page was reached.
            videoList.clear()
            videoList.addAll(shortVideoModel.videoDataList)
            videoAdapter?.notifyDataSetChanged()
        }
        if (!shortVideoModel.hasMore) {
            binding.smartRefreshLayout.setNoMoreData(true)
        } else {
            // Moves past the loaded page and turns load-more back on, in case an earlier state had
            // turned it off.
            page++
            binding.smartRefreshLayout.setNoMoreData(false)
        }
    }
}
