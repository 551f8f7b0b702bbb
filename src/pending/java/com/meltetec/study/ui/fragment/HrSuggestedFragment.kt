/*
 * Shows a pull-to-refresh, load-more list of suggested users and lets each one be followed or
 * unfollowed. Refresh and load-more both end in requestUsers, where mCurrentPage decides whether
 * mSuggestions is cleared and whether a failure shows the error view. A follow tap calls
 * doSubscribeToFollow, and a success only posts a FollowStatusEvent. This fragment's own
 * subscriber receives that event and updates the matching item, so the row changes only once the
 * event comes back. The first load starts from onResume while hasLoaded is false, and it shows a
 * skeleton that either response callback hides.
 */
package com.meltetec.study.ui.fragment

import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.ViewSkeletonScreen
import com.meltetec.study.R
import com.meltetec.study.base.BaseNewFragment
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.index.SuggestBean
import com.meltetec.study.entity.msgevent.FollowStatusEvent
import com.meltetec.study.listener.FollowListener
import com.meltetec.study.network.ResultCallback2
import com.meltetec.study.network.UserApi
import com.meltetec.study.ui.adapter.SuggestedFollowsAdapter
import com.meltetec.study.widget.MLoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HrSuggestedFragment : BaseNewFragment() {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var skeletonLoading: FrameLayout
    private lateinit var mLoadingView: MLoadingView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout

    private var mSkeletonScreen: ViewSkeletonScreen? = null
    private var suggestedAdapter: SuggestedFollowsAdapter? = null

    /**
     * The adapter is handed this same list, and the positions reported by its follow callback are
     * used directly as indexes into it.
     */
    private val mSuggestions = mutableListOf<SuggestBean>()

    private val mFirstPage = 1
    private val mPageSize = 20
    /**
     * refreshData resets this to mFirstPage, and it grows only when a response brings a non-empty
     * list: a first response with 20 items moves it to 2.
     */
    private var mCurrentPage = mFirstPage

    companion object {
        fun getInstance(): HrSuggestedFragment = HrSuggestedFragment()
    }

    override fun getLayoutId(): Int = R.layout.frag_hr_suggested

    override fun initView(view: View?) {
        view?.let {
            mRecyclerView = it.findViewById(R.id.suggested_follow_rv)
            skeletonLoading = it.findViewById(R.id.skeleton_loading)
            mLoadingView = it.findViewById(R.id.loading_view)
            mSmartRefreshLayout = it.findViewById(R.id.smart_refresh_layout)
        }

        // This registration is needed for onEvent to receive FollowStatusEvent, and it is undone
        // in onDestroyView.
        EventBus.getDefault().register(this)

        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager
        suggestedAdapter = SuggestedFollowsAdapter()
        mRecyclerView.adapter = suggestedAdapter

        mSmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })

        mSmartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }
        })

        suggestedAdapter?.setFollowListener(object : FollowListener {
            override fun onFollow(index: Int) {
                toggleFollow(index)
            }
        })
    }

    private fun toggleFollow(index: Int) {
        val item = mSuggestions[index]
        // A current value of 1 sends 0, and any other value sends 1.
        val status = if (item.isSubscribe() == 1) 0 else 1
        UserApi.instance.doSubscribeToFollow(item.getUid(), status, object : ResultCallback2<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                // Each request is added to mDisposable, which onDestroyView clears, so responses
                // that arrive later no longer reach the callbacks.
                mDisposable.add(d)
            }

            // On failure nothing changes, and the row keeps its old state.
            override fun onFailure(msg: String?) {}

            override fun onSuccess(result: ResultBean<Any>?) {
                if (result?.isResult()!!) {
                    val bean = result.getData(FollowResultBean::class.java)
                    // The list is not changed here; onEvent applies the change, and any other
                    // registered subscriber to FollowStatusEvent receives it too.
                    EventBus.getDefault().post(FollowStatusEvent(bean))
                }
            }
        })
    }

    private fun showLoadError() {
        hideSkeleton()
        mLoadingView.defaultLoadingFailure()
        // The failure view's button leads back through retryLoad, which shows the skeleton again
        // and restarts from the first page.
        mLoadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                retryLoad()
            }
        })
    }

    private fun retryLoad() {
        showSkeleton()
        refreshData()
    }

    private fun refreshData() {
        mCurrentPage = mFirstPage
        requestUsers()
    }

    private fun loadMore() {
        requestUsers()
    }

    /**
     * Refresh and load-more differ only in mCurrentPage, which refreshData resets before calling
     * this method.
     */
    private fun requestUsers() {
        UserApi.instance.getRecommendUsers(mPageSize, object : ResultCallback2<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(msg: String?) {
                hideSkeleton()
                // Both spinners are finished whichever gesture started the request.
                mSmartRefreshLayout.finishRefresh()
                mSmartRefreshLayout.finishLoadMore()
                hasLoaded = true
                // A failed load-more keeps the list on screen, and only a failure on the first
                // page replaces it with the error view.
                if (mCurrentPage == mFirstPage) {
                    showLoadError()
                }
            }

            override fun onSuccess(result: ResultBean<Any>?) {
                hideSkeleton()
                mSmartRefreshLayout.finishRefresh()
                mSmartRefreshLayout.finishLoadMore()
                mLoadingView.loadingSucced()
                hasLoaded = true
                if (result?.isResult()!!) {
                    if (mCurrentPage == mFirstPage) {
                        // Clearing before the add makes a refresh replace the list instead of
                        // appending to it.
                        mSuggestions.clear()
                    }
                    val list = result.getDataList(SuggestBean::class.java) as List<SuggestBean>
                    // An empty page leaves the counter as it was: if page 1 returned 20 items and
                    // the next returns none, it stays at 2.
                    if (list.isNotEmpty()) {
                        mCurrentPage++
                        mSuggestions.addAll(list)
                    }
                    suggestedAdapter?.setNewData(mSuggestions)
                } else if (mCurrentPage == mFirstPage) {
                    showLoadError()
                }
            }
        })
    }

    private fun showSkeleton() {
        // The placeholder layout is drawn over skeletonLoading and animates for 1500 ms at angle
        // 10, and the screen is kept so that hideSkeleton can remove it.
        mSkeletonScreen = Skeleton.bind(skeletonLoading)
                .load(R.layout.layout_hrsuggested_loading_item)
                .duration(1500)
                .angle(10)
                .color(android.R.color.white)
                .show()
    }

    private fun hideSkeleton() {
        // This does nothing if no skeleton has been shown yet.
        mSkeletonScreen?.hide()
    }

    private fun updateFollowStatus(bean: FollowResultBean?) {
        if (bean == null) return
        // Only the first item with the same uid is updated; if none matches, the list is left as
        // it is but is still redrawn.
        val target = mSuggestions.firstOrNull { it.getUid() == bean.getUid() }
        target?.setSubscribe(bean.getType())
        suggestedAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        mDisposable.clear()
    }

    /**
     * Delivery on the main thread lets updateFollowStatus touch the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FollowStatusEvent) {
        updateFollowStatus(event.getFollowBean())
    }

    /**
     * The first fetch starts here rather than in initView, so it runs when the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        // Loads with the skeleton until some response has set hasLoaded.
        if (!hasLoaded) {
            retryLoad()
        }
    }
}
