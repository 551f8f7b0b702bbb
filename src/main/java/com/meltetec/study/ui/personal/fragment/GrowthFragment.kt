/*
 * Shows a paged, pull-to-refresh list of growth recommendations for one tab and auto-plays the
 * first fully visible video card. initView reads the tab id from the arguments, sets up the
 * refresh layout, the list, its adapter and the exposure recorder, then calls startLoading. That
 * checks connectivity and calls requestGrowthData, whose success path rebuilds or extends the
 * shared items list and advances currentPage. Scrolling to rest, and the first scroll callback,
 * run autoPlayVideo, which resumes one video holder and pauses the others. onPause and onResume
 * pause or resume the adapter's current video only while it is fully visible.
 */
package com.meltetec.study.ui.personal.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.util.LogUtils
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.LoadingListBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.index.IndexInfoEntity
import com.meltetec.study.entity.index.IndexItemBean
import com.meltetec.study.entity.index.IndexItemStatus
import com.meltetec.study.entity.index.IndexRecommendBean
import com.meltetec.study.ui.personal.adapter.GrowthRecycleAdapter
import com.meltetec.study.util.ExposureUtils
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.VisibleCellRecorder
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.FirstItemSpacingDecoration
import com.meltetec.study.widget.MLoadingView
import io.reactivex.rxjava3.disposables.Disposable

class GrowthFragment : BaseBindingFragment<LoadingListBinding>(LoadingListBinding::inflate) {

    /**
     * Stays 0 unless readArguments finds "tab_id"; it is sent with every page request.
     */
    private var tabId = 0

    /**
     * Resumes the first fully visible video in the visible range and pauses every other visible
     * VideoHolder. For example, with positions 3..6 on screen and fully visible videos at 4 and 6,
     * position 4 resumes and 6 pauses. If no video is fully visible, playOK stays -1 and every
     * visible video pauses.
     */
    private fun autoPlayVideo(rc: RecyclerView) {
        val layoutManager = rc.layoutManager as? LinearLayoutManager ?: return
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        var playOK = -1
        // Indexes items by layout position, which relies on each adapter position matching the
        // same index in items.
        for (i in firstVisiblePosition..lastVisiblePosition) {
            if (items[i].type == IndexItemBean.INDEX_VIDEO_TYPE) {
                val itemView = layoutManager.findViewByPosition(i) ?: continue
                if (service(itemView)) {
                    //如果找到可视的是视频，则开始播放视频
                    val holderForLayoutPosition = rc.findViewHolderForLayoutPosition(i)
                    if (holderForLayoutPosition is GrowthRecycleAdapter.VideoHolder) {
                        holderForLayoutPosition.resume(i)
                    }
                    LogUtils.info(
                        "完全可见,可以播放了$i , ${
                            (items[i].obejct as? IndexInfoEntity)?.videoFileId
                        }"
                    )
                    // Remembered so the pause pass below skips the holder that was just resumed.
                    playOK = i
                    break
                }
            }
        }
        // Second pass over the same range, so a video that is partly scrolled out stops playing.
        for (i in firstVisiblePosition..lastVisiblePosition) {
            val itemView = layoutManager.findViewByPosition(i) ?: continue
            //如果播放的和这个不是同一个就暂停
            val holderForLayoutPosition = rc.findViewHolderForLayoutPosition(i)
            if (holderForLayoutPosition is GrowthRecycleAdapter.VideoHolder && playOK != i) {
                holderForLayoutPosition.pause()
            }
        }
    }

    /** 判断视图是否在垂直方向上完全可见 */
    private fun service(view: View): Boolean {
        val rect = Rect()
        view.getLocalVisibleRect(rect)
        val top = rect.top
        val bottom = rect.bottom
        val height = view.height
        view.getGlobalVisibleRect(Rect())
        return top == 0 && bottom == height
    }

    companion object Factory {
        /**
         * Stores tabId under "tab_id", the key readArguments reads back in initView.
         */
        fun getInstance(tabId: Int = 0) = GrowthFragment().apply {
            val bundle = Bundle()
            bundle.putInt("tab_id", tabId)
            arguments = bundle
        }
    }

    /**
     * Handed to the adapter as its delete callback. It reports the removed entity to ExposureUtils
     * with the given type, but only when the item wraps an IndexInfoEntity. It then removes the
     * item and notifies only that position, so index must be valid in items.
     */
    public fun deleteMethod(type: Int, index: Int) {
        val obejct = items[index].obejct as? IndexInfoEntity
        obejct?.let {
            ExposureUtils.getInstance().deleteRecommendInfo(it, type)
        }
        items.removeAt(index)
        adapter?.notifyItemRemoved(index)
    }

    private fun showLoadError() {
        binding.refreshLayout.gone()
        // Offline gets the network tip; any other failure gets the generic failure view, whose
        // button retries through startLoading.
        if (!NetworkUtils.isNetworkConnected(context)) {
            showNetworkError()
        } else {
            binding.loadingView.defaultLoadingFailure()
            binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
                override fun onClick() {
                    startLoading()
                }
            })
        }
    }

    /** 请求成长数据*/
    private fun requestGrowthData() {
        // Shared by the first load, pull-to-refresh and load-more; the page sent is whatever
        // currentPage holds at call time.
        ApiClient2.getPersonalGrowth(tabId,
                currentPage,
                pageSize,
                object : RequestListener<ResultBean<Any>?>() {
                    override fun onSuccess(bean: ResultBean<Any>?) {
                        // Ends both the refresh and the load-more indicators, whichever of them
                        // started this request.
                        showContent()
                        // Cleared on success, so a refreshed first page is kept and not rolled
                        // back.
                        pageBeforeRefresh = null
                        // Items are appended only when the response reports success; otherwise the
                        // list stays as it was.
                        if (bean?.isResult!!) {
                            val indexInfoEntityList =
                                    bean.getData(IndexRecommendBean::class.java)
                            appendRecommendations(indexInfoEntityList, true)
                        }
                    }

                    override fun onDisposable(disposable: Disposable) {
                        mDisposable.add(disposable)
                    }

                    override fun onFailure(message: String?) {
                        showContent()
                        // The full-screen error appears only when the first page fails with
                        // nothing to show. A failed later page keeps the current list.
                        if (currentPage == firstPage) {
                            if (items.isEmpty()) showLoadError()
                        }
                        // Rolls a failed refresh back. For example, a refresh from page 4 sets
                        // currentPage to 1; this restores 4, so the next load-more still asks for
                        // page 4. A failed load-more leaves currentPage unchanged, because it only
                        // advances on success.
                        pageBeforeRefresh?.let { currentPage = it }
                        pageBeforeRefresh = null
                    }

                })
    }
    /**
     * The same list instance is given to the adapter, so every change must be followed by an
     * adapter notify call.
     */
    private val items: MutableList<IndexItemBean> = ArrayList()

    private var firstPage = 1
    /**
     * The next page to request; it only grows after a page that reports hasMore == 1.
     */
    private var currentPage = 1
    /** Page to go back to if a pull-to-refresh request fails; null when no refresh is pending. */
    private var pageBeforeRefresh: Int? = null
    private var pageSize = 20
    private var adapter: GrowthRecycleAdapter ? = null

    private fun readArguments() {
        arguments?.run {
            tabId = this.getInt("tab_id", 0)
        }
    }

    private lateinit var cellUtils: VisibleCellRecorder
    private fun initViews() {
        binding.loadingView.loadingSucced()
        // Pull-to-refresh resets to the first page; load-more requests the current page.
        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            resetAndLoad()
        }
        binding.refreshLayout.setOnLoadMoreListener { refreshLayout ->
            requestGrowthData()
        }
        binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)

        binding.listView.layoutManager = LinearLayoutManager(requireContext())
        binding.listView.addItemDecoration(FirstItemSpacingDecoration())
        adapter = GrowthRecycleAdapter(requireContext(), items, this::deleteMethod)
        binding.listView.adapter = adapter

        // The recorder reports visible positions, which are used as indexes into items to log
        // exposures.
        cellUtils = VisibleCellRecorder.shareInstance(object : VisibleCellRecorder.VisiblePositionListener{
            override fun visiblePositionList(positions: List<Int>) {
                for (position in positions){
                    ExposureUtils.getInstance().recommendExposure(items[position])
                }
            }
        })
        cellUtils.recordVisibleCells(binding.listView)

        setupScrollListener()
    }
    /**
     * readArguments runs before startLoading so the first request uses the right tabId.
     */
    override fun initView() {
        super.initView()
        readArguments()
        initViews()
        startLoading()
    }

    override fun onDestroyView() {
        // Unbinds while the binding still holds the list view.
        cellUtils.unbindRecordVisibleCells(binding.listView)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        adapter?.let {
            // A videoPlayPosition of -1 means no video is playing; a video that is not fully
            // visible is left alone.
            if (it.videoPlayPosition > -1){
                val layoutManager = binding.listView.layoutManager as? LinearLayoutManager
                val itemView = layoutManager?.findViewByPosition(it.videoPlayPosition)
                if (itemView != null && service(itemView)) {
                    //如果正在播放的视频可见，则暂停播放
                    val holderForLayoutPosition = binding.listView.findViewHolderForLayoutPosition(it.videoPlayPosition)
                    if (holderForLayoutPosition is GrowthRecycleAdapter.VideoHolder) {
                        holderForLayoutPosition.pause()
                    }
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        adapter?.let {
            // Mirrors onPause, resuming the same position only if it is fully visible again.
            if (it.videoPlayPosition > -1){
                val layoutManager = binding.listView.layoutManager as? LinearLayoutManager
                val itemView = layoutManager?.findViewByPosition(it.videoPlayPosition)
                if (itemView != null && service(itemView)) {
                    //如果正在播放的视频可见，则恢复播放
                    val holderForLayoutPosition = binding.listView.findViewHolderForLayoutPosition(it.videoPlayPosition)
                    if (holderForLayoutPosition is GrowthRecycleAdapter.VideoHolder) {
                        holderForLayoutPosition.resume(it.videoPlayPosition)
                    }
                }
            }
        }
    }

    private fun showNoData() {
        binding.loadingView.defaultLoadingNoData()
        binding.refreshLayout.gone()
    }

    private fun startLoading() {
        binding.loadingView.loading()
        binding.refreshLayout.gone()
        // When offline, no request is made; the network error view takes over the loading view.
        if (!NetworkUtils.isNetworkConnected(context)) {
            showNetworkError()
        } else {
            //开始加载数据
            requestGrowthData()
        }
    }

    private fun showContent() {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        binding.loadingView.loadingSucced()
        binding.refreshLayout.visible()
    }

    private fun showNetworkError() {
        binding.refreshLayout.gone()

        binding.loadingView.setTipsLabel("网络不给力")
        binding.loadingView.setTipsBtnLabel("重新加载")
        binding.loadingView.loadingFailure()
        // The retry goes through startLoading, so connectivity is checked again before any
        // request.
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                startLoading()
            }
        })
    }

    /**
     * 重置到第一页并加载数据。
     */
    private fun resetAndLoad() {
        // Saved so onFailure can restore the page if this refresh fails.
        pageBeforeRefresh = currentPage
        currentPage = firstPage
        requestGrowthData()
    }

    /**
     * Set once and never reset, so only the first onScrolled call per fragment instance starts
     * playback.
     */
    private var firstScrollHandled = false
    /**
     *  设置滚动监听器。
     * 滚动停止或首次滚动时，自动播放完全可见的视频。
     */
    private fun setupScrollListener() {
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // onScrolled also fires with dx and dy of 0 after a layout changes the visible
                // range, so a loaded page can start a video without a user scroll.
                if (!firstScrollHandled){
                    autoPlayVideo(recyclerView)
                    firstScrollHandled = true
                }
            }
        })
    }

    /**
     * 添加推荐数据到列表。
     * @param responseBean 推荐数据响应体。
     */
    private fun appendRecommendations(
        responseBean: IndexRecommendBean?,
        isAppend: Boolean
    ) {
        // A null response changes nothing. On the first page, the old items are dropped and the
        // list jumps to the top before the new ones are added.
        responseBean?.let { bean ->
            if (this.currentPage == this.firstPage) {
                this.items.clear()
                binding.listView.scrollToPosition(0)
            }
            // An empty first page shows the no-data view; an empty later page simply adds nothing.
            if (bean.recommendList.isNotEmpty() || this.currentPage != this.firstPage) {
                bean.recommendList.forEach {
                    // The four question and summary statuses share one card type, video gets its
                    // own, and any other type is dropped.
                    if (it.type == IndexItemStatus.TYPE_SM_DIS.value
                        || it.type == IndexItemStatus.TYPE_QA.value
                        || it.type == IndexItemStatus.TYPE_QA_DIS.value
                        || it.type == IndexItemStatus.TYPE_SM.value
                    ) {
                        val item = IndexItemBean().apply { type = IndexItemBean.INDEX_QA_OR_SUMMARY_TYPE }
                        item.obejct = it
                        this.items.add(item)
                    } else if (it.type == IndexItemStatus.TYPE_VIDEO.value) {
                        val item = IndexItemBean().apply { type = IndexItemBean.INDEX_VIDEO_TYPE }
                        item.obejct = it
                        this.items.add(item)
                    }
                }
            } else {
                showNoData()
            }
            // For example, page 1 with hasMore 1 sets currentPage to 2, so the next load-more asks
            // for page 2. Otherwise the footer is marked as having no more data.
            if (bean.hasMore == 1) {
                this.currentPage++
                binding.refreshLayout.setEnableLoadMore(true)
            } else {
                binding.refreshLayout.setNoMoreData(true)
            }
            // A full refresh is used because the list may have been cleared as well as extended.
            adapter?.notifyDataSetChanged()
        }
    }
}
