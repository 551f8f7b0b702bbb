/*
 * Shows a paged feed of events from followed users, or a list of recommended users when the server
 * returns recommendations, and handles pull-to-refresh, load-more, skeleton, login and failure
 * states, and video playback. Refresh, load-more and reloadData all set the cursor (pageIndex,
 * dynamicId) and then call requestFeed, which fetches with ApiClient2.getFollowedEvent, rebuilds
 * or extends items and notifies the adapter. The adapter shares the same items list, so every
 * change is a mutation of items followed by notifyDataSetChanged. Scroll listeners track a
 * half-screen flag for the activity-scoped MainViewModel and play only the first fully visible
 * video. EventBus events reload the feed on login changes and update follow buttons after
 * subscribeFollow posts a result.
 */
package com.meltetec.study.ui.fragment

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorsavan.support.db.follow.FollowRead
import com.lorsavan.support.db.follow.FollowReadUtil
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.LogUtils
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBuyPointFragment
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.FollowHeaderBean
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.index.IndexFollowBean
import com.meltetec.study.entity.index.IndexInfoEntity
import com.meltetec.study.entity.index.IndexItemBean
import com.meltetec.study.entity.index.IndexItemStatus
import com.meltetec.study.entity.msgevent.FollowStatusEvent
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.entity.samecity.SameCityEntity
import com.meltetec.study.listener.FollowListener
import com.meltetec.study.ui.adapter.IndexFollowAdapter
import com.meltetec.study.util.ExposureUtils
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.VisibleCellRecorder
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.viewmodel.MainViewModel
import com.meltetec.study.widget.MLoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description:  关注
 */
class IndexFollowFragment : BaseBuyPointFragment() {
    /**
     * Bound in initViews; touching any of these lateinit views before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var skeletonLayout: FrameLayout
    private lateinit var skeletonScreen: SkeletonScreen
    private lateinit var loadingView: MLoadingView
    private lateinit var followRecyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Built in initViews around the same items list, so it reads whatever requestFeed or the event
     * handlers put there.
     */
    private var adapter: IndexFollowAdapter? = null
    /**
     * pageIndex is only compared with firstPage to choose replace or append; the request itself is
     * paged by dynamicId, the eventId of the last event received, with 0 meaning start from the
     * newest.
     */
    private val firstPage = 1
    private var pageIndex = 1
    private var dynamicId = 0
    /**
     * Snapshot of the cursor taken before a reset to the first page; onFailure restores it so
     * load-more can continue from where the shown list ended.
     */
    private var pageBeforeRefresh = firstPage
    private var dynamicIdBeforeRefresh = 0

    //滚动距离
    private var scrollDistance = 0

    //屏幕高度的一半
    private var halfScreenHeight = 0

    //是否滚动超过半屏
    private var scrolledFlag = false

    /**
     * Lets the playback check also run on the first onScrolled callback, not only when a scroll
     * settles.
     */
    private var initScroll = false

    //列表数据
    private val items = mutableListOf<IndexItemBean>()

    override fun initViews(v: View?) {
        // If v is null nothing is bound, and the lines below then throw on the uninitialized
        // views.
        v?.let {
            refreshLayout = it.findViewById(R.id.follow_refresh_layout)
            skeletonLayout = it.findViewById(R.id.skeleton_layout)
            loadingView = it.findViewById(R.id.loading_view)
            followRecyclerView = it.findViewById(R.id.follow_rv)
        }
        adapter = IndexFollowAdapter(requireContext(), items)
        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        followRecyclerView.layoutManager = layoutManager
        followRecyclerView.adapter = adapter
        (followRecyclerView.itemAnimator as SimpleItemAnimator).run {
            supportsChangeAnimations = false
        }
        //屏幕高度的一半
        halfScreenHeight = DisplayUtils.getScreenHeigth(requireContext()) / 2
        // The adapter reports a follow-button tap by position; subscribeFollow reads the row at
        // that position.
        adapter?.setFollowListener(object : FollowListener {
            override fun onFollow(position: Int) {
                subscribeFollow(position)
            }
        })
        // A pull saves the current cursor and resets to the first page, so requestFeed sends
        // dynamicId 0 and replaces the list.
        refreshLayout.setOnRefreshListener {
            pageBeforeRefresh = pageIndex
            dynamicIdBeforeRefresh = dynamicId
            pageIndex = firstPage
            dynamicId = 0
            requestFeed()
        }
        // Load-more keeps the cursor, so the request continues after the last event already shown.
        refreshLayout.setOnLoadMoreListener {
            requestFeed()
        }
        // Positions index straight into items; only QA/summary and video rows are reported for
        // exposure, all other row types are skipped.
        VisibleCellRecorder.shareInstance(object : VisibleCellRecorder.VisiblePositionListener {
            override fun visiblePositionList(positions: List<Int>) {
                positions.forEach {
                    val itemBean = items[it]
                    when (itemBean.type) {
                        IndexItemBean.INDEX_QA_OR_SUMMARY_TYPE,
                        IndexItemBean.INDEX_VIDEO_TYPE -> {
                            ExposureUtils.getInstance().recommendExposure(itemBean)
                        }
                    }
                }
            }
        }).recordVisibleCells(followRecyclerView)
        // scrollDistance is a running sum of dy. With halfScreenHeight 1000, scrolling down 600
        // then 500 gives 1100 and the flag turns true; scrolling back up 200 gives 900 and it
        // turns false. The flag is pushed to the view model on every callback.
        followRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollDistance += dy
                scrolledFlag = scrollDistance > halfScreenHeight
                this@IndexFollowFragment.viewModel.setFollowScrolledLiveData(scrolledFlag)
            }
        })
        addScrollListener()
    }

    /**
     * A second listener that decides video playback, kept apart from the distance tracking above.
     */
    private fun addScrollListener() {
        followRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!initScroll) {
                    updateVideoPlayback(recyclerView)
                    initScroll = true
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Playback is re-evaluated only when scrolling settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateVideoPlayback(recyclerView)
                }
            }
        })
    }

    /**
     * Two passes over the visible range. The first scans top-down and picks the first ad or video
     * row whose view is fully visible, resuming it if its holder is a VideoHolder; the second
     * pauses every other VideoHolder. Example: rows 3..6 with video 4 clipped and video 5 fully
     * visible → 5 resumes, 4 and 6 pause. If no row qualifies, resumePosition stays -1 and all are
     * paused.
     */
    private fun updateVideoPlayback(followRecyclerView: RecyclerView) {
        val layoutManager = followRecyclerView.layoutManager as? LinearLayoutManager ?: return
        var resumePosition = -1
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        for (position in firstVisibleItem..lastVisibleItem) {
            val itemType = items[position].type
            if (itemType == IndexItemBean.INDEX_AD_TYPE || itemType == IndexItemBean.INDEX_VIDEO_TYPE) {
                val view = layoutManager.findViewByPosition(position)
                if (view != null && isFullyVisible(view)) {
                    resumePosition = position
                    val holder = followRecyclerView.findViewHolderForLayoutPosition(position)
                    if (holder is IndexFollowAdapter.VideoHolder) {
                        holder.resume(position);
                    }
                    val dto = items[position].obejct
                    LogUtils.i("完全可见,可以播放了" + position + " , " + (dto as? IndexInfoEntity)?.videoFileId)
                    // Stops at the first match so at most one video plays at a time.
                    break
                }
            }
        }
        for (position in firstVisibleItem..lastVisibleItem) {
            val view = layoutManager.findViewByPosition(position)
            if (view != null) {
                val holder = followRecyclerView.findViewHolderForLayoutPosition(position)
                if (holder is IndexFollowAdapter.VideoHolder) {
                    if (resumePosition!= position) {
                        holder.pause();
                    }
                }
            }
        }
    }

    /**
     * The local rect starting at 0 and ending at the view height means the RecyclerView does not
     * clip it; the global rect must also lie between the title bar's bottom and the bottom bar's
     * top, read from the view model. Example: height 600, local 0..600, global 300..900, title
     * bottom 200, bottom bar top 1800 → true.
     */
    private fun isFullyVisible(view: View): Boolean {
        val localRect = Rect()
        view.getLocalVisibleRect(localRect)
        val viewHeight = view.height
        val globalRect = Rect()
        view.getGlobalVisibleRect(globalRect)
        return localRect.top == 0 && localRect.bottom == viewHeight
                && globalRect.top >= viewModel.MAIN_TITLE_BAR_BOTTOM && globalRect.bottom <= viewModel.MAIN_BOTTOM_BAR_TOP
    }

    /**
     * Assumes the row at position is a recommended-user row. Sends the opposite of the current
     * state: isSubscribe 1 sends 0, any other value sends 1. Nothing local changes here; the
     * result comes back as a FollowStatusEvent handled by updateFollowStatus.
     */
    private fun subscribeFollow(position: Int) {
        val entity = items[position].obejct as SameCityEntity
        val type = if (entity.isSubscribe == 1) 0 else 1
        ApiClient2
            .doSubscribeToFollow(entity.uid, type, object : RequestListener<ResultBean<FollowResultBean>?>() {
                override fun onSuccess(t: ResultBean<FollowResultBean>?) {
                    // Only a successful result that carries data posts the event.
                    if (t?.isResult!!) {
                        t.data?.let {
                            EventBus.getDefault().post(FollowStatusEvent(it))
                        }
                    }
                }

                // Failure is ignored; since no local state was changed, there is nothing to roll
                // back.
                override fun onFailure(msg: String) {
                }

                // Requests are registered here so onDestroyView can clear them.
                override fun onDisposable(disposable: Disposable) {
                    mDisposable.add(disposable)
                }
            })
    }


    /**
     * Runs only when rows are shown and the fragment is resumed. autoRefresh fires the refresh
     * listener, which resets the cursor. Scroll tracking is reset by hand because a jump to the
     * top does not feed the accumulated dy back into scrollDistance.
     */
    override fun refreshData() {
        if (items.isNotEmpty() && isResumed) {
            layoutManager.scrollToPosition(0)
            refreshLayout.autoRefresh()
            scrolledFlag = false
            scrollDistance = 0
            this@IndexFollowFragment.viewModel.setFollowScrolledLiveData(scrolledFlag)
        }
    }

    private fun requestFeed() {
        // Marks the data as requested so onResume does not reload again.
        hasLoaded = true
        // Offline on the first page with nothing shown only switches to the network-failure UI;
        // the request below is still sent.
        if (pageIndex == firstPage && !NetworkUtils.isNetworkConnected(requireContext())) {
            if (items.isEmpty()) {
                showNetworkFailure()
                hideSkeleton()
            }
        }
        ApiClient2.getFollowedEvent(dynamicId, object : RequestListener<ResultBean<Any>>() {
            override fun onSuccess(t: ResultBean<Any>?) {
                // Called before the result is checked, so the refresh and load-more indicators
                // stop in every outcome.
                finishLoading()
                if (t!!.isResult) {
                    val followBean = t.getData(IndexFollowBean::class.java)
                    followBean?.let {
                        // First page replaces the list: rows are cleared and scroll tracking reset
                        // before the new rows are added.
                        if (pageIndex == firstPage) {
                            items.clear()
                            layoutManager.scrollToPosition(0)
                            scrolledFlag = false
                            scrollDistance = 0
                            this@IndexFollowFragment.viewModel.setFollowScrolledLiveData(scrolledFlag)
                            (parentFragment as? IndexFragment)?.onNewMsgDot(false)
                        }
                        val visitList = it.visitList
                        val recommendDtoList = it.recommendList

                        val newList = mutableListOf<Any>()
                        //有推荐列表
                        val hasRecommend = recommendDtoList.isNotEmpty()
                        // With recommendations, the rows are a no-data row, an interest header,
                        // one row per recommended user and a see-more row. The event list is not
                        // read and dynamicId is left unchanged.
                        if (hasRecommend) {
                            items.add(IndexItemBean().apply {
                                type = IndexItemBean.FOLLOW_NO_DATA_TYPE
                            })

                            items.add(IndexItemBean().apply {
                                type = IndexItemBean.INTEREST_HEAD_TYPE
                            })

                            recommendDtoList.forEach { recommend ->
                                items.add(IndexItemBean().apply {
                                    type = IndexItemBean.INTEREST_TYPE
                                    obejct = recommend
                                })
                            }

                            items.add(IndexItemBean().apply {
                                type = IndexItemBean.INDEX_FOLLOW_SEE_MORE
                            })
                        } else {
                            //展示访问列表
                            if (pageIndex == firstPage) {
                                newList.clear()
                                if (visitList.isNotEmpty()) {
                                    newList.addAll(visitList)
                                }
                                //末尾追加一个头部条目
                                val headerBean = FollowHeaderBean()
                                headerBean.itemType = 1048592
                                newList.add(headerBean)
                                items.add(IndexItemBean().apply {
                                    type = IndexItemBean.VISIT_TYPE
                                    obejct = newList
                                })
                            }
                            //展示关注动态
                            val eventList = it.eventList
                            // Four event types map to the QA/summary row and video events to the
                            // video row; any other type is dropped.
                            eventList.forEach { item ->
                                when (item.type) {
                                    IndexItemStatus.TYPE_SM_DIS.value,
                                    IndexItemStatus.TYPE_QA.value,
                                    IndexItemStatus.TYPE_QA_DIS.value,
                                    IndexItemStatus.TYPE_SM.value -> {
                                        items.add(IndexItemBean().apply {
                                            type = IndexItemBean.INDEX_QA_OR_SUMMARY_TYPE
                                            obejct = item
                                        })
                                    }
                                    IndexItemStatus.TYPE_VIDEO.value -> {
                                        items.add(IndexItemBean().apply {
                                            type = IndexItemBean.INDEX_VIDEO_TYPE
                                            obejct = item
                                        })
                                    }
                                }
                            }
                            // eventList[0] is stored as the user's read marker and the last event
                            // becomes the next cursor. Example: ids [90, 85, 80] → read marker 90,
                            // dynamicId 80.
                            if (pageIndex == firstPage && eventList.isNotEmpty()) {
                                val user = UserInfo.getUserInfo()
                                user?.let { userBean ->
                                    val data = FollowRead().apply {
                                        userId = userBean.uid
                                        readDynamicId = eventList[0].eventId
                                    }
                                    FollowReadUtil.save(data)
                                }
                            }

                            if (eventList.isNotEmpty()) {
                                dynamicId = eventList[eventList.size - 1].eventId
                            }
                        }
                        // hasMore 1 advances pageIndex and keeps load-more on. Otherwise the
                        // recommendation view turns load-more off entirely, while the event feed
                        // shows the no-more-data footer.
                        if (it.hasMore == 1) {
                            pageIndex++
                            refreshLayout.setEnableLoadMore(true)
                            refreshLayout.finishLoadMore()
                        } else {
                            if (hasRecommend) {
                                refreshLayout.setEnableLoadMore(false)
                            } else {
                                refreshLayout.setNoMoreData(true)
                            }
                        }
                        // A full notify, because rows may have been both cleared and appended.
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    // A false result shows the failure UI only on the first page with nothing
                    // shown; load-more failures leave the list as it is.
                    if (pageIndex == firstPage) {
                        if (items.isEmpty()) {
                            showLoadFailure()
                        }
                    }
                }
            }

            // When a first-page load fails but old rows remain, the saved cursor comes back.
            // Example: refreshing from pageIndex 3 with dynamicId 80 and failing restores 3 and
            // 80, so the next load-more continues after event 80.
            override fun onFailure(msg: String) {
                finishLoading()
                if (pageIndex == firstPage) {
                    if (items.isEmpty()) {
                        showLoadFailure()
                    } else {
                        pageIndex = pageBeforeRefresh
                        dynamicId = dynamicIdBeforeRefresh
                    }
                }
            }

            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }
        })
    }

    override fun getViewRes(): Int {
        return R.layout.fragment_follow
    }

    /**
     * The single entry for a full reload: logged in means skeleton, cursor snapshot, reset and
     * request; logged out shows the login prompt without any request.
     */
    private fun reloadData() {
        if (UserInfo.isLogin()) {
            showSkeleton()
            pageBeforeRefresh = pageIndex
            dynamicIdBeforeRefresh = dynamicId
            pageIndex = firstPage
            dynamicId = 0
            requestFeed()
        } else {
            showLoginEmpty()
        }
    }

    /**
     * The skeleton is bound once on first use; later calls hide and show it again.
     */
    private fun showSkeleton() {
        if (!this::skeletonScreen.isInitialized) {
            skeletonScreen = Skeleton.bind(skeletonLayout)
                .load(R.layout.skeleton_follow_layout)
                .duration(1500)
                .angle(10)
                .color(android.R.color.white)
                .show()
        } else {
            skeletonScreen.hide()
            skeletonScreen.show()
        }
    }

    private fun hideSkeleton() {
        if (this::skeletonScreen.isInitialized) {
            skeletonScreen.hide()
        }
    }

    /**
     * Stops both indicators because either refresh or load-more may have started the request, then
     * shows the list again.
     */
    private fun finishLoading() {
        hideSkeleton()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        loadingView.loadingSucced()
        refreshLayout.visible()
    }

    /**
     * Hides the list and shows the no-data state; its button hands the activity to
     * UserInfo.isLogin.
     */
    private fun showLoginEmpty() {
        if (this::skeletonScreen.isInitialized) {
            skeletonScreen.hide()
        }
        refreshLayout.gone()
        loadingView.setTipsLabel("暂无内容")
        loadingView.setTipsBtnLabel("立即登录")
        loadingView.loadingNoData()
        loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                UserInfo.isLogin(activity)
            }

        })
    }

    /**
     * Hides the list and shows the network tip; its retry button runs reloadData.
     */
    private fun showNetworkFailure() {
        if (this::skeletonScreen.isInitialized) {
            skeletonScreen.hide()
        }
        refreshLayout.gone()
        loadingView.setTipsLabel("网络不给力")
        loadingView.setTipsBtnLabel("重新加载")
        loadingView.loadingFailure()
        loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                reloadData()
            }
        })
    }

    /**
     * Offline falls through to the network-failure UI; otherwise the default failure view gets a
     * retry button that runs reloadData.
     */
    private fun showLoadFailure() {
        hideSkeleton()
        loadingView.defaultLoadingFailure()
        refreshLayout.gone()
        if (!NetworkUtils.isNetworkConnected(context)) {
            showNetworkFailure()
        } else {
            loadingView.defaultLoadingFailure()
            loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
                override fun onClick() {
                    reloadData()
                }
            })
        }
    }

    /**
     * Clears the requests collected through onDisposable before the view goes away, so their
     * callbacks do not reach views of a destroyed layout.
     */
    override fun onDestroyView() {
        mDisposable.clear()
        super.onDestroyView()
    }

    /**
     * Pauses the adapter's tracked video when the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        pauseVideoIfVisible()
    }

    override fun onResume() {
        super.onResume()
        // hasLoaded is cleared by a RefreshEvent that arrives while the fragment is not resumed.
        // The reload then happens here, once the fragment is visible again.
        if (!hasLoaded) {
            reloadData()
        }
        // Resumes only the video the adapter is tracking, and only if it is still fully visible.
        resumeVideoIfVisible()
    }

    /**
     * adapter.videoPlayPosition of -1 means no tracked video. The view must be laid out and fully
     * visible, and the holder must be a VideoHolder, before resume is called.
     */
    private fun resumeVideoIfVisible() {
        if (adapter != null && adapter!!.videoPlayPosition > -1) {
            val manager = followRecyclerView.layoutManager as? LinearLayoutManager
            val view = manager?.findViewByPosition(adapter!!.videoPlayPosition)
            view?.let {
                if (isFullyVisible(view)) {
                    val holder = followRecyclerView.findViewHolderForLayoutPosition(
                        adapter!!.videoPlayPosition
                    )
                    if (holder is IndexFollowAdapter.VideoHolder) {
                        holder.resume(adapter!!.videoPlayPosition)
                    }
                }
            }
        }
    }

    /**
     * Mirrors resumeVideoIfVisible: the tracked video is paused only if its view is laid out and
     * fully visible.
     */
    private fun pauseVideoIfVisible() {
        if (adapter != null && adapter!!.videoPlayPosition > -1) {
            val manager = followRecyclerView.layoutManager as? LinearLayoutManager
            val view = manager?.findViewByPosition(adapter!!.videoPlayPosition)
            view?.let {
                if (isFullyVisible(view)) {
                    val holder = followRecyclerView.findViewHolderForLayoutPosition(
                        adapter!!.videoPlayPosition
                    )
                    if (holder is IndexFollowAdapter.VideoHolder) {
                        holder.pause()
                    }
                }
            }
        }
    }

    /**
     * Like refreshData but without reloading: jumps to the top and resets the half-screen
     * tracking.
     */
    fun onToTop() {
        if (items.isNotEmpty() && isResumed) {
            layoutManager.scrollToPosition(0)
            scrolledFlag = false
            scrollDistance = 0
            this@IndexFollowFragment.viewModel.setFollowScrolledLiveData(scrolledFlag)
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Login change: if logged in and resumed, reload now; if logged in but not resumed, clear
     * hasLoaded so onResume reloads; if logged out, empty the list and show the login prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        if (event.code == RefreshEvent.REFRESH_LOGIN_UI) {
            if (UserInfo.isLogin()) {
                if (isResumed) {
                    reloadData()
                } else {
                    hasLoaded = false
                }
            } else {
                items.clear()
                adapter?.notifyDataSetChanged()
                showLoginEmpty()
            }
        }
    }

    /**
     * Receives the result posted by subscribeFollow, so follow buttons update only after the
     * server call succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FollowStatusEvent) {
        updateFollowStatus(event.followBean)
    }

    /**
     * A null bean is ignored. Among recommended-user rows, only the first whose uid matches gets
     * isSubscribe set to bean.type, and then every row is rebound.
     */
    private fun updateFollowStatus(followBean: FollowResultBean?) {
        followBean?.let { bean ->
            items.filter { it.type == IndexItemBean.INTEREST_TYPE }
                .find { (it.obejct as SameCityEntity).uid == bean.uid }?.let {
                    (it.obejct as SameCityEntity).isSubscribe = bean.type
                }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Scoped to the activity, so the bar bounds used by isFullyVisible and the scrolled flag are
     * shared with the activity's other users of MainViewModel; it is lazy, so declaring it last
     * does not matter.
     */
    private val viewModel by activityViewModels<MainViewModel>()


    /**
     * Returns a new fragment on every call.
     */
    companion object {
        fun getInstance(): IndexFollowFragment = IndexFollowFragment()
    }

}
