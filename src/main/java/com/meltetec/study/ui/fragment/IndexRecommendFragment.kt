/*
 * Shows a paged recommendation feed in a RecyclerView inside a pull-to-refresh layout, with a
 * skeleton while loading and a retry page on failure. A first-page load or a refresh goes through
 * loadFirstPage, then fetchRecommendContents, then bindRecommendData, which rebuilds the shared
 * items list that the adapter reads. A next-page load appends rows to that list and advances
 * pageIndex while the server reports more pages. The scroll listener pushes scrolled and
 * search-mode flags to the activity-scoped MainViewModel, and once scrolling stops it plays media
 * only in the first fully visible ad or video row. onResume runs the full load only while
 * hasLoaded is false, and onPause and onResume pause or resume the row at the adapter's
 * videoPlayPosition.
 */
package com.meltetec.study.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.ToastHelper
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.ViewSkeletonScreen
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.LoadingListBinding2
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.IndexInfoEntity
import com.meltetec.study.entity.index.IndexItemBean
import com.meltetec.study.entity.index.IndexItemStatus
import com.meltetec.study.entity.index.IndexPunchEntity
import com.meltetec.study.entity.index.IndexRecommendBean
import com.meltetec.study.entity.index.IndexRecommendTab
import com.meltetec.study.entity.index.IndexRecommendTabNotice
import com.meltetec.study.entity.index.IndexTopicEntity
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.IndexSearchWebActivity
import com.meltetec.study.ui.adapter.IndexRecommendAdapter
import com.meltetec.study.util.ExposureUtils
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.VisibleCellRecorder
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.viewmodel.MainViewModel
import com.meltetec.study.widget.MLoadingView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.lorsavan.support.util.DensityUtils
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IndexRecommendFragment : BaseBindingFragment<LoadingListBinding2>(LoadingListBinding2::inflate) {

    companion object {
        fun getInstance(): IndexRecommendFragment = IndexRecommendFragment()
    }

    /**
     * Assigned in initView; bindRecommendData, onToTop and refreshData use it, so they must not
     * run before initView.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private var skeletonScreen: ViewSkeletonScreen? = null
    private var adapter: IndexRecommendAdapter? = null
    private var scrollYTotal = 0
    private var scrollOffset = 0
    /**
     * Set to half the screen height in initView; recScrolled becomes true once scrollOffset passes
     * it.
     */
    private var halfScreenHeight = 0
    /**
     * 32dp converted to pixels in initView; search mode turns on once scrollYTotal exceeds it.
     */
    private var searchThresholdPx: Int = 0
    private var recScrolled = false
    /**
     * Lets the first onScrolled after creation or after onToTop run one playback check, even with
     * no idle scroll state.
     */
    private var exposureChecked = false
    /**
     * The adapter gets this same list instance, so every change here must be followed by a notify
     * call on the adapter.
     */
    private val items = mutableListOf<IndexItemBean>()
    private val firstPage = 1
    /**
     * The page the next request asks for. Example: after pages 1 and 2 load with hasMore == 1 it
     * is 3, a pull-to-refresh sets it to 1 and saves 3 in pageBeforeRefresh, and a failed refresh
     * with rows on screen puts 3 back.
     */
    private var pageIndex = firstPage
    private var pageBeforeRefresh = firstPage
    /**
     * Filled with menuIcons only when a first page arrives with a non-empty menu.
     */
    private val tabList = arrayListOf<IndexRecommendTab>()
    private val viewModel: MainViewModel by activityViewModels()
    /**
     * Runs in two passes. The first finds the first fully visible ad or video row and resumes its
     * holder. The second pauses every other visible VideoHolder or InfoViewHolder. needPauseIndex
     * holds the position that keeps playing, or -1, in which case every visible holder is paused.
     */
    private fun updateVideoPlayback(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        var needPauseIndex: Int = -1
        loop@ for (i in firstVisible..lastVisible) {
            // Indexes items by layout position, which depends on items and the adapter staying in
            // step.
            when (items[i].type) {
                // ad and video rows
                IndexItemBean.INDEX_AD_TYPE,
                IndexItemBean.INDEX_VIDEO_TYPE,
                -> {
                    val itemView = layoutManager.findViewByPosition(i)
                    if (itemView != null) {
                        val isItemFullyVisible = isViewFullyVisible(itemView)
                        if (isItemFullyVisible) {
                            val holder = recyclerView.findViewHolderForLayoutPosition(i)
                            if (holder is IndexRecommendAdapter.VideoHolder) {
                                holder.resume(i)
                            }
                            if (holder is IndexRecommendAdapter.InfoViewHolder) {
                                holder.resume(i)
                            }
                            LogUtils.i("完全可见,可以播放了" + i + " , " + (items[i].obejct as? IndexInfoEntity)?.videoFileId)
                            needPauseIndex = i
                            // only the first fully visible item plays
                            break@loop
                        }
                    }
                }
            }
        }
        // Checks every visible position, not only ad and video rows, so any holder of the two
        // media types outside the chosen position is paused.
        for (i in firstVisible..lastVisible) {
            if (layoutManager.findViewByPosition(i) != null) {
                val holder = recyclerView.findViewHolderForLayoutPosition(i)
                if (holder is IndexRecommendAdapter.InfoViewHolder) {
                    if (needPauseIndex != i) {
                        holder.pause()
                    }
                }
                if (holder is IndexRecommendAdapter.VideoHolder) {
                    if (needPauseIndex != i) {
                        holder.pause()
                    }
                }
            }
        }
    }

    /**
     * Adapter callback. whereIndex is the row's index in items and showIndex is passed to
     * ExposureUtils only when the row holds an IndexInfoEntity. The removal animates instantly
     * because initView sets removeDuration to 0.
     */
    fun deleteMethod(showIndex: Int, whereIndex: Int) {
        val entity = items[whereIndex].obejct
        entity?.let {
            if (it is IndexInfoEntity) {
                ExposureUtils.getInstance().deleteRecommendInfo(it, showIndex)
            }
        }
        items.removeAt(whereIndex)
        adapter?.notifyItemRemoved(whereIndex)
    }

    /**
     * Hides the list. When a network is connected it shows the default failure page with a retry
     * button; otherwise it shows the network-failure page. Both retry through reloadContent.
     */
    private fun showLoadError() {
        hideSkeleton()
        binding.recomRefreshLayout.gone()
        if (NetworkUtils.isNetworkConnected(context)) {
            binding.loadingView.defaultLoadingFailure()
            binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
                override fun onClick() {
                    reloadContent()
                }
            })
        } else {
            showNetworkFailure()
        }
    }

    /**
     * Called from onResume after the first load. It replaces the punch data in the adapter only
     * when the result flag is true and punchStudy is non-null; a failure only shows the message.
     */
    private fun loadPunchInfo() {
        ApiClient2.instance.getPunch(object : RequestListener<ResultBean<IndexTopicEntity>>() {
            override fun onDisposable(disposable: Disposable) {
                // Each request's disposable goes into mDisposable, as in every request in this
                // class.
                mDisposable.add(disposable)
            }

            override fun onSuccess(response: ResultBean<IndexTopicEntity>?) {
                response?.isResult?.let {
                    if (it && response.data.punchStudy != null) {
                        adapter?.setNewPunch(response.data.punchStudy)
                    }
                }
            }

            override fun onFailure(message: String?) {
                ToastHelper.showText(message)
            }

        })
    }

    /**
     * Sets hasLoaded before the connectivity check, so onResume does not retry by itself while
     * offline; retrying goes through the failure page's button.
     */
    private fun reloadContent() {
        hasLoaded = true
        if (NetworkUtils.isNetworkConnected(context)) {
            showSkeleton()
            loadFirstPage()
        } else {
            hideSkeleton()
            showNetworkFailure()
        }
    }

    /**
     * The RefreshLayout argument is not used; refreshing always reloads from the first page.
     */
    private fun handleRefresh(it: RefreshLayout) {
        loadFirstPage()
    }

    private fun handleLoadMore(it: RefreshLayout) {
        loadNextPage()
    }

    /**
     * The local rect proves that no parent clips the view: its top must be 0 and its bottom the
     * full height. The global rect must lie between the title-bar bottom and the bottom-bar top
     * kept in MainViewModel. Example: a 300px row with 40px hidden at the top gives a local top of
     * 40 and returns false.
     */
    private fun isViewFullyVisible(view: View): Boolean {
        val viewRect = Rect()
        view.getLocalVisibleRect(viewRect)

        val originalHeight = view.height

        val rect = Rect()
        view.getGlobalVisibleRect(rect)

        return viewRect.top == 0 && viewRect.bottom == originalHeight && rect.top >= viewModel.MAIN_TITLE_BAR_BOTTOM && rect.bottom <= viewModel.MAIN_BOTTOM_BAR_TOP
    }

    /**
     * Called on both success and failure, so both refresh and load-more spinners always stop once
     * a request ends.
     */
    private fun showContent() {
        hideSkeleton()
        binding.recomRefreshLayout.finishRefresh()
        binding.recomRefreshLayout.finishLoadMore()
        binding.loadingView.loadingSucced()
        binding.recomRefreshLayout.visible()
    }

    private fun showNetworkFailure() {
        skeletonScreen?.hide()
        binding.recomRefreshLayout.gone()
        binding.loadingView.run {
            setTipsLabel("网络不给力")
            setTipsBtnLabel("重新加载")
            loadingFailure()
            setBtnListener(object :
                MLoadingView.OnTipsBtnClickListener {
                override fun onClick() {
                    reloadContent()
                }

            })
        }
    }

    /**
     * Adapter callback; a null punch is ignored. When signStatus is 0 it signs the punch,
     * otherwise it opens detailUrl, and either branch acts only when UserInfo.isLogin(activity)
     * returns true.
     */
    fun onPunch(punch: IndexPunchEntity?, position: Int) {
        punch?.run {
            if (signStatus == 0) {
                if (UserInfo.isLogin(activity)) {
                    signPunch(this, position)
                }
            } else {
                if (UserInfo.isLogin(activity)) {
                    BrowserActivity.Launcher.startBrowser(detailUrl, requireContext())
                }
            }
        }
    }

    /**
     * Saves the current page before the reset so that fetchRecommendContents can restore it if the
     * refresh fails.
     */
    private fun loadFirstPage() {
        pageBeforeRefresh = pageIndex
        pageIndex = firstPage
        fetchRecommendContents()
    }

    /**
     * pageIndex was already advanced by the previous bindRecommendData, so this asks for the
     * following page.
     */
    private fun loadNextPage() {
        fetchRecommendContents()
    }


    /**
     * A null title is sent as an empty string.
     */
    fun recommendSearch(title: String?) {
        IndexSearchWebActivity.startActivity(activity, title.orEmpty())
    }

    private fun registerScrollListener() {
        binding.recommendRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Playback is decided only once scrolling settles, so rows passing under the
                // finger do not start and stop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateVideoPlayback(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // scrollYTotal sums every scroll for the fragment's whole life. scrollOffset is
                // set back to 0 by onToTop, refreshData and a first-page load.
                scrollYTotal += dy
                scrollOffset += dy
                // Example: on a 2000px-high screen halfScreenHeight is 1000, so recScrolled turns
                // true once scrollOffset reaches 1001 and false again when scrolling back under
                // it.
                recScrolled = scrollOffset > halfScreenHeight
                viewModel.setRecScrolledLiveData(recScrolled)
                // Example: at a density of 3 the threshold is 96px, so search mode starts once the
                // total scroll exceeds 96.
                viewModel.setSearchMode(scrollYTotal > searchThresholdPx)
                if (!exposureChecked) {
                    updateVideoPlayback(recyclerView)
                    exposureChecked = true
                }

            }
        })
    }

    /**
     * Requests 20 rows per page for the current pageIndex.
     */
    private fun fetchRecommendContents() {
        hasLoaded = true
        ApiClient2.instance.getRecommendContents(
            pageIndex,
            20,
            object : RequestListener<ResultBean<IndexRecommendBean>>() {
                override fun onDisposable(disposable: Disposable) {
                    mDisposable.add(disposable)
                }

                // showContent runs before the result flag is checked, so a response with a false
                // flag stops the spinners and leaves the rows as they were.
                override fun onSuccess(response: ResultBean<IndexRecommendBean>?) {
                    showContent()
                    if (response?.isResult == true) {
                        bindRecommendData(response.data)
                    }
                }

                override fun onFailure(message: String?) {
                    // Also stops the spinners. The error page replaces the list only when the
                    // first page fails with nothing shown; otherwise the existing rows stay
                    // and load-more continues from the page it had reached.
                    showContent()
                    if (pageIndex == firstPage) {
                        if (items.isEmpty()) {
                            showLoadError()
                        } else {
                            pageIndex = pageBeforeRefresh
                        }
                    }
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindRecommendData(data: IndexRecommendBean?) {
        data?.run {
            val list = recommendList
            // A first page replaces everything. It scrolls to the top, resets the scroll flag and
            // adds header rows in this order: search, navigation, then punch.
            if (pageIndex == firstPage) {

                items.clear()
                layoutManager.scrollToPosition(0)
                recScrolled = false
                scrollOffset = 0
                viewModel.setRecScrolledLiveData(recScrolled)

                if (searchs.isNotEmpty()) {
                    val bean = IndexItemBean()
                    bean.type = IndexItemBean.INDEX_MAKE_SEARCH_TYPE
                    bean.obejct = this.searchs
                    items.add(0, bean)
                }

                if (menuIcons.isNotEmpty()) {

                    tabList.clear()
                    tabList.addAll(menuIcons)

                    val bean = IndexItemBean()
                    bean.type = IndexItemBean.INDEX_NAVIGATION_TYPE
                    bean.obejct = IndexRecommendTabNotice(menuIcons)
                    items.add(bean)
                    // Tells the adapter whether a navigation row is in the list.
                    adapter?.setHasNav(true)
                } else {
                    adapter?.setHasNav(false)
                }

                punchStudy?.run {
                    // The punch row appears only while signStatus is 0; after a successful sign
                    // the reload drops it if the server reports a new status.
                    if (signStatus == 0) {
                        val bean = IndexItemBean()
                        bean.type = IndexItemBean.INDEX_PUNCH_TYPE
                        bean.obejct = this
                        items.add(bean)
                    }
                }
            }

            // The four QA and summary statuses share one row type, while video and ad items get
            // their own. Items of any other type are dropped.
            list.forEach {
                val bean: IndexItemBean
                when (it.type) {
                    IndexItemStatus.TYPE_SM_DIS.value, IndexItemStatus.TYPE_QA.value, IndexItemStatus.TYPE_QA_DIS.value, IndexItemStatus.TYPE_SM.value -> {
                        bean = IndexItemBean()
                        bean.type = IndexItemBean.INDEX_QA_OR_SUMMARY_TYPE
                        bean.obejct = it
                        items.add(bean)
                    }
                    IndexItemStatus.TYPE_VIDEO.value -> {
                        bean = IndexItemBean()
                        bean.type = IndexItemBean.INDEX_VIDEO_TYPE
                        bean.obejct = it
                        items.add(bean)
                    }
                    IndexItemStatus.TYPE_AD.value -> {
                        bean = IndexItemBean()
                        bean.type = IndexItemBean.INDEX_AD_TYPE
                        bean.obejct = it
                        items.add(bean)
                    }
                }
            }

            // A full notify covers both the rebuilt first page and appended pages.
            adapter?.notifyDataSetChanged()
            // Only hasMore == 1 advances the page and keeps load-more on; any other value turns
            // load-more off, so pageIndex then stays on the last page fetched.
            if (hasMore == 1) {
                pageIndex++
                binding.recomRefreshLayout.setEnableLoadMore(true)
            } else {
                binding.recomRefreshLayout.setEnableLoadMore(false)
            }
        }
    }

    /**
     * On a true result it shows a toast, reloads the first page to refresh the punch row, and
     * opens the punch detail page. Failures are silent.
     */
    private fun signPunch(punch: IndexPunchEntity, i: Int) {

        ApiClient2.instance.signPunch(object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onSuccess(response: ResultBean<Any>?) {
                response?.isResult?.let {
                    if (it) {
                        ToastHelper.showText("打卡成功~")
                        loadFirstPage()
                        BrowserActivity.Launcher.startBrowser(punch.detailUrl, requireContext())
                    }
                }
            }

            override fun onFailure(message: String?) {}

        })
    }

    /**
     * Builds the skeleton over emptyContainer the first time, with a 1500ms shimmer at a 10-degree
     * angle. Later calls hide and show the existing one again.
     */
    private fun showSkeleton() {
        if (skeletonScreen == null) {
            skeletonScreen = Skeleton.bind(binding.emptyContainer)
                .load(R.layout.shape_index_skeleton_loading)
                .duration(1500)
                .angle(10)
                .color(android.R.color.white)
                .show()
        } else {
            skeletonScreen?.hide()
            skeletonScreen?.show()
        }
    }

    private fun hideSkeleton() {
        skeletonScreen?.hide()
    }

    override fun initView() {
        super.initView()
        // The adapter shares items and calls back into onPunch, recommendSearch and deleteMethod.
        adapter = IndexRecommendAdapter(
            requireContext(),
            items,
            this::onPunch,
            this::recommendSearch,
            this::deleteMethod
        )
        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        (binding.recommendRv.itemAnimator)?.run {
            removeDuration = 0L
        }
        binding.recommendRv.layoutManager = layoutManager
        binding.recommendRv.adapter = adapter
        (binding.recommendRv.itemAnimator)?.run {
            (this as SimpleItemAnimator).supportsChangeAnimations = false
        }
        binding.recomRefreshLayout.setOnRefreshListener(this::handleRefresh)
        binding.recomRefreshLayout.setOnLoadMoreListener(this::handleLoadMore)
        halfScreenHeight =
            DisplayUtils.getScreenHeigth(requireContext()) / 2
        searchThresholdPx = DensityUtils.dip2px(context, 32f)
        // Starts ExposureUtils before the visible-cell recorder begins reporting rows to it.
        ExposureUtils.getInstance().start()
        VisibleCellRecorder.shareInstance(object :
            VisibleCellRecorder.VisiblePositionListener {
            override fun visiblePositionList(positionList: List<Int>) {
                // Each reported position is looked up in items. Only QA or summary rows and video
                // rows are sent as exposures, so ad, header and navigation rows are never
                // reported.
                positionList.forEach {
                    val bean = items[it]
                    when (bean.type) {
                        // non-video and video recommendation rows
                        IndexItemBean.INDEX_QA_OR_SUMMARY_TYPE, IndexItemBean.INDEX_VIDEO_TYPE -> {
                            ExposureUtils.getInstance().apply {
                                recommendExposure(bean)
                            }
                        }
                    }
                }
            }
        }).recordVisibleCells(binding.recommendRv)

        // Registered last, after layoutManager, the adapter and the thresholds are set.
        registerScrollListener()
    }

    override fun isPageTrackingEnabled() = true

    /**
     * When a login UI refresh event arrives while logged out, clearing hasLoaded makes the next
     * onResume run a full reload instead of only the punch update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        if (event.code == RefreshEvent.REFRESH_LOGIN_UI) {
            if (!UserInfo.isLogin()) hasLoaded = false
        }
    }

    /**
     * Pauses the adapter's playing row only when it is still fully visible. A row that has
     * scrolled out of view is not paused here.
     */
    override fun onPause() {
        super.onPause()

        adapter?.videoPlayPosition?.let { position ->
            if (position > -1) {
                val layoutManager =
                    binding.recommendRv.layoutManager as? LinearLayoutManager ?: return@let
                val itemView = layoutManager.findViewByPosition(position)
                itemView?.let {
                    val isItemFullyVisible = isViewFullyVisible(it)
                    if (isItemFullyVisible) {
                        val holder = binding.recommendRv.findViewHolderForLayoutPosition(position)
                        if (holder is IndexRecommendAdapter.VideoHolder) {
                            holder.pause()
                        }
                        if (holder is IndexRecommendAdapter.InfoViewHolder) {
                            holder.pause()
                        }

                    }
                }
            }
        }
    }

    /**
     * Resumes the row at videoPlayPosition only when it is fully visible, passing that position to
     * the holder.
     */
    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            reloadContent()
        } else {
            loadPunchInfo()
        }

        adapter?.videoPlayPosition?.let { position ->
            if (position > -1) {
                val layoutManager =
                    binding.recommendRv.layoutManager as? LinearLayoutManager ?: return@let
                val itemView = layoutManager.findViewByPosition(position)
                itemView?.let {
                    val isItemFullyVisible = isViewFullyVisible(it)
                    if (isItemFullyVisible) {
                        val holder = binding.recommendRv.findViewHolderForLayoutPosition(position)
                        if (holder is IndexRecommendAdapter.VideoHolder) {
                            holder.resume(adapter?.videoPlayPosition ?: 0)
                        }
                        if (holder is IndexRecommendAdapter.InfoViewHolder) {
                            holder.resume(adapter?.videoPlayPosition ?: 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only when rows exist, the fragment is resumed and the list is scrolled past half a
     * screen. Clearing exposureChecked makes the next onScrolled run a playback check at the top.
     */
    fun onToTop() {
        if (items.isNotEmpty() && isResumed && recScrolled) {
            layoutManager.scrollToPosition(0)
            recScrolled = false
            exposureChecked = false
            scrollOffset = 0
            viewModel.setRecScrolledLiveData(recScrolled)
        }
    }

    /**
     * autoRefresh starts the layout's refresh, which reaches handleRefresh and then loadFirstPage.
     * Unlike onToTop it does not need recScrolled and leaves exposureChecked as it is.
     */
    override fun refreshData() {
        if (items.isNotEmpty() && isResumed) {
            layoutManager.scrollToPosition(0)
            binding.recomRefreshLayout.autoRefresh()
            recScrolled = false
            scrollOffset = 0
            viewModel.setRecScrolledLiveData(recScrolled)
        }
    }

    /**
     * Returns true so that onEvent receives RefreshEvent posts on the main thread.
     */
    override fun useEventBus() = true

}
