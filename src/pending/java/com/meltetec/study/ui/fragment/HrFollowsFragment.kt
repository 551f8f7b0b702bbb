/*
 * Shows a paged list of suggested follows in a pull-to-refresh RecyclerView, fed by
 * UserApi.getSubscribeList, with a skeleton placeholder while loading and MLoadingView for the
 * failure and empty states. onResume starts a reload while hasLoaded is false. Refresh resets
 * currentPage to the first page, while load-more reuses currentPage, which the success callback
 * advances only when the response has hasMore == 1. Follow toggles go through
 * UserApi.doSubscribeToFollow and reach the list only via a FollowStatusEvent on EventBus. Request
 * disposables and the EventBus registration are both released in onDestroyView.
 */
package com.meltetec.study.ui.fragment

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.meltetec.study.R
import com.meltetec.study.base.BaseNewFragment
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.index.SuggestBean
import com.meltetec.study.entity.index.SuggestFollowBean
import com.meltetec.study.entity.msgevent.FollowStatusEvent
import com.meltetec.study.net.ResultCallback2
import com.meltetec.study.net.UserApi
import com.meltetec.study.listener.FollowListener
import com.meltetec.study.ui.adapter.SuggestedFollowsAdapter
import com.meltetec.study.widget.MLoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.recyclerview.widget.RecyclerView

class HrFollowsFragment : BaseNewFragment() {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var skeletonLoading: FrameLayout
    private lateinit var mLoadingView: MLoadingView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout

    private var skeletonScreen: SkeletonScreen? = null
    private var suggestedAdapter: SuggestedFollowsAdapter? = null
    private val initialPage = 1
    /**
     * Page number the next request asks for; only the success path advances it.
     */
    private var currentPage = 1
    /**
     * Mutated in place and handed to the adapter after each successful page, so it holds every
     * page loaded since the last refresh.
     */
    private val suggestList: MutableList<SuggestBean> = mutableListOf()

    companion object {
        fun getInstance(): HrFollowsFragment = HrFollowsFragment()
    }

    /**
     * position must be a valid index into suggestList. An isSubscribe of 1 sends 0 and any other
     * value sends 1. The list is not changed here: the row updates only when the posted
     * FollowStatusEvent comes back through onEvent, and failures leave it untouched.
     */
    private fun toggleFollow(position: Int) {
        val item = suggestList[position]
        val newState = if (item.isSubscribe == 1) 0 else 1
        UserApi.doSubscribeToFollow(item.uid, newState, object : ResultCallback2<ResultBean<Any?>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(msg: String?) {}

                override fun onSuccess(bean: ResultBean<Any?>?) {
                    if (bean?.isResult!!) {
                        val followBean = bean.getData(FollowResultBean::class.java)
                        EventBus.getDefault().post(FollowStatusEvent(followBean))
                    }
                }
            })
    }

    /**
     * Replaces the content with the failure view, whose button restarts loading from the first
     * page with the skeleton shown.
     */
    private fun showLoadFailure() {
        hideSkeleton()
        mLoadingView.apply {
            defaultLoadingFailure()
            setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
                override fun onClick() {
                    reload()
                }
            })
        }
    }

    private fun reload() {
        showSkeleton()
        refresh()
    }

    /**
     * Hides the tips button so the empty view shows only the label.
     */
    private fun showEmptyState() {
        skeletonScreen?.hide()
        mLoadingView.apply {
            setTipsLabel("去推荐里看看吧~")
            setTipsBtnVisible(false)
            loadingNoDataAndBtn()
        }
    }

    private fun refresh() {
        currentPage = initialPage
        requestSubscribeList()
    }

    /**
     * Asks for whatever currentPage already holds: after a first page with hasMore 1 it is 2.
     */
    private fun loadMore() {
        requestSubscribeList()
    }

    private fun requestSubscribeList() {
        UserApi.getSubscribeList(currentPage, object : ResultCallback2<ResultBean<Any?>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            // One callback serves both refresh and load-more, so both indicators are finished.
            // Only a first-page failure swaps in the failure view; a failed later page keeps the
            // items shown. Setting hasLoaded stops onResume from retrying automatically.
            override fun onFailure(msg: String?) {
                hideSkeleton()
                mSmartRefreshLayout.finishRefresh()
                mSmartRefreshLayout.finishLoadMore()
                hasLoaded = true
                if (currentPage == initialPage) {
                    showLoadFailure()
                }
            }

            override fun onSuccess(bean: ResultBean<Any?>?) {
                hideSkeleton()
                mSmartRefreshLayout.finishRefresh()
                mSmartRefreshLayout.finishLoadMore()
                mLoadingView.loadingSucced()
                hasLoaded = true

                if (bean?.isResult!!) {
                    val suggestBean = bean.getData(SuggestFollowBean::class.java) as? SuggestFollowBean
                    // An empty or missing first page shows the empty state; an empty later page
                    // keeps the items already shown.
                    if (suggestBean?.data.isNullOrEmpty() && currentPage == initialPage) {
                        showEmptyState()
                    } else {
                        // Example: page 1 returns 10 items with hasMore 1, so the list holds 10
                        // and currentPage becomes 2. Page 2 then returns 5 with hasMore 0, so the
                        // list holds 15 and load-more is switched off.
                        if (currentPage == initialPage) {
                            suggestList.clear()
                        }
                        suggestBean?.data?.let { suggestList.addAll(it) }
                        if (suggestBean?.hasMore == 1) {
                            currentPage++
                        } else {
                            mSmartRefreshLayout.setNoMoreData(true)
                        }
                        suggestedAdapter?.setNewData(suggestList)
                    }
                } else if (currentPage == initialPage) {
                    showLoadFailure()
                }
            }
        })
    }

    /**
     * Each call binds a new skeleton screen and replaces the stored reference that hideSkeleton
     * uses.
     */
    private fun showSkeleton() {
        skeletonScreen = Skeleton.bind(skeletonLoading)
            .load(R.layout.layout_skeleton_hr_follow_list)
            .duration(1500)
            .angle(10)
            .color(android.R.color.white)
            .show()
    }

    private fun hideSkeleton() {
        skeletonScreen?.hide()
    }

    override fun getLayoutId(): Int = R.layout.fragment_hr_follows

    override fun initView(view: View?) {
        view?.let {
            mRecyclerView = it.findViewById(R.id.suggested_follow_rv)
            skeletonLoading = it.findViewById(R.id.skeleton_loading)
            mLoadingView = it.findViewById(R.id.loading_view)
            mSmartRefreshLayout = it.findViewById(R.id.smart_refresh_layout)
        }

        // Paired with the unregister in onDestroyView, so the subscription lives as long as the
        // view.
        EventBus.getDefault().register(this)

        mRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        suggestedAdapter = SuggestedFollowsAdapter()
        mRecyclerView.adapter = suggestedAdapter

        mSmartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        mSmartRefreshLayout.setOnLoadMoreListener {
            loadMore()
        }
        suggestedAdapter?.setFollowListener( object : FollowListener {
            override fun onFollow(i: Int) {
                toggleFollow(i)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Disposes pending requests so their callbacks don't touch views of a destroyed layout.
        mDisposable.clear()
    }

    /**
     * Delivered on the main thread, so the adapter can be notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FollowStatusEvent) {
        updateFollowStatus(event.followBean)
    }

    /**
     * A null bean is ignored. Only the first item with a matching uid is updated, and every row is
     * redrawn even when nothing matched.
     */
    private fun updateFollowStatus(bean: FollowResultBean?) {
        bean?.let { followResult ->
            suggestList.find { it.uid == followResult.uid }?.let { suggest ->
                suggest.isSubscribe = followResult.type
            }
            suggestedAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * hasLoaded turns true after any response, success or failure. Until then, every resume starts
     * another reload.
     */
    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            reload()
        }
    }

}
