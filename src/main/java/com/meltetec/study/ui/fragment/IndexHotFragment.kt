/*
 * Shows a paged vertical feed of mixed item kinds in a RecyclerView, filled from
 * ApiClient2.getIndexHotTabData and driven by a SmartRefreshLayout's pull-to-refresh and
 * load-more. Both gestures end in requestHotData, which either rebuilds or extends the shared
 * items list and then notifies the adapter; currentPage, pageBeforeRefresh and offset carry paging
 * state between those calls. Failed loads swap the list for MLoadingView error states whose retry
 * buttons call reload. Like and punch actions post to the server and then patch the matching item
 * in place. The hasLoaded flag, onResume and the login RefreshEvent together decide when a full
 * reload with the skeleton happens.
 */
package com.meltetec.study.ui.fragment

import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.lorsavan.support.util.ToastHelper
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.ViewSkeletonScreen
import com.meltetec.study.R
import com.meltetec.study.base.BaseBuyPointFragment
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.IndexHotTabBean
import com.meltetec.study.entity.index.IndexInfoEntity
import com.meltetec.study.entity.index.IndexItemBean
import com.meltetec.study.entity.index.IndexPunchEntity
import com.meltetec.study.entity.index.ZanBean
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.listener.ItemActionListener
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.adapter.IndexHotAdapter
import com.meltetec.study.ui.share.ShareDialog
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MLoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.reactivex.rxjava3.disposables.Disposable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IndexHotFragment : BaseBuyPointFragment() {

    companion object {
        /**
         * Takes no arguments, so every instance starts with empty items and page state at
         * firstPage.
         */
        fun getInstance(): IndexHotFragment {
            return IndexHotFragment()
        }
    }

        private lateinit var mRefreshLayout: SmartRefreshLayout
        private lateinit var mHotRv: RecyclerView
        private lateinit var skeletonLayout: FrameLayout
        private lateinit var mLoadingView: MLoadingView
        private lateinit var layoutManager: LinearLayoutManager

        private var skeletonScreen: ViewSkeletonScreen? = null
        private var adapter: IndexHotAdapter? = null
        /**
         * Reset to 0 whenever the first page is requested and sent unchanged with each page
         * request.
         */
        private var offset = 0
        private val firstPage = 1
        /**
         * The page the next request will fetch; it only advances when a response reports hasMore
         * == 1.
         */
        private var currentPage = firstPage
        /**
         * Saved at the start of a refresh so a failed refresh over a visible list can restore
         * paging. Example: after two successful pages currentPage is 3, a refresh sets it to 1,
         * and a failure with items shown puts it back to 3.
         */
        private var pageBeforeRefresh = firstPage
        /**
         * Handed to IndexHotAdapter at construction; every change made to it here is followed by
         * an adapter notify call.
         */
        private val items = mutableListOf<IndexItemBean>()


        override fun getViewRes() = R.layout.fragment_index_hot

        override fun initViews(root: View?) {
            root?.apply {
                mRefreshLayout = this.findViewById(R.id.hot_refresh_layout)
                skeletonLayout = this.findViewById(R.id.skeleton_layout)
                mLoadingView = this.findViewById(R.id.loading_view)
                mHotRv = this.findViewById(R.id.hot_rv)
            }

            adapter = IndexHotAdapter(requireContext(),items)
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            mHotRv.layoutManager = layoutManager
            mHotRv.adapter = adapter
            (mHotRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            mRefreshLayout.setOnRefreshListener { loadFirstPage() }
            mRefreshLayout.setOnLoadMoreListener { loadNextPage() }

            adapter?.setOnPunchListener(object : IndexHotAdapter.PunchListener {
                override fun onPunch(bean: IndexPunchEntity?) {
                    bean?.let {
                        //未打卡
                        if (it.status == 2 && it.signStatus == 0) {
                            if (UserInfo.isLogin(activity)) {
                                signPunch(it)
                            }
                            return
                        }
                        BrowserActivity.startBrowser(it.detailUrl, requireContext())
                    }
                }
            })
            adapter?.setOnItemListener(object : ItemActionListener {
                override fun onCollect(position: Int) {
                }

                override fun onShare(position: Int) {
                    // The adapter position is used as an index into items, so positions and list
                    // indices must stay aligned; only IndexInfoEntity entries can be shared.
                    val entity = items[position].obejct
                    if (entity is IndexInfoEntity) {
                        showShareDialog(entity)
                    }
                }

                override fun onZan(position: Int) {
                    val entity = items[position].obejct
                    if (entity is IndexInfoEntity) {
                        // Likes are only sent for logged-in users; other entity kinds are ignored.
                        if (UserInfo.isLogin(activity)) {
                            submitZan(entity)
                        }
                    }
                }

            })
        }

        /**
         * The list is hidden in both cases; the offline check picks between the network screen and
         * the default failure screen, and both retry through reload.
         */
        private fun showLoadError() {
            hideSkeleton()
            mRefreshLayout.gone()
            if (!NetworkUtils.isNetworkConnected(context)) {
                showNetworkFailure()
            } else {
                mLoadingView.defaultLoadingFailure()
                mLoadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
                    override fun onClick() {
                        this@IndexHotFragment.reload()
                    }

                })
            }
        }

        /**
         * Restarts the skeleton before refetching page one; the retry buttons, the login event and
         * onResume all go through here.
         */
        private fun reload() {
            showSkeleton()
            loadFirstPage()
        }

        /**
         * Runs at the start of every response and ends both the refresh and the load-more
         * indicators, since either may have started the request. Error paths may then hide the
         * list again.
         */
        private fun finishLoading() {
            hideSkeleton()
            mRefreshLayout.finishRefresh()
            mRefreshLayout.finishLoadMore()
            mLoadingView.loadingSucced()
            mRefreshLayout.visible()
        }

        private fun showNetworkFailure() {
            hideSkeleton()
            mRefreshLayout.gone()
            mLoadingView.setTipsLabel("网络不给力")
            mLoadingView.setTipsBtnLabel("重新加载")
            mLoadingView.loadingFailure()
            mLoadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
                override fun onClick() {
                    this@IndexHotFragment.reload()
                }
            })
        }

        private fun showShareDialog(data: IndexInfoEntity) {
            // The share dialog receives the id and type as strings.
            ShareDialog.showDialog(data.id.toString(), data.type.toString(), childFragmentManager)
        }


        /**
         * 点赞
         */
        private fun submitZan(data: IndexInfoEntity) {
            // A locally known like skips the request and shows the same toast as a server status
            // of 2.
            if (data.isUserZan == 1) {
                ToastHelper.showText("您已表态")
                return
            }
            ApiClient2.doZan(data.id, data.type, object : RequestListener<ResultBean<ZanBean?>?>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(msg: String?) {
                }

                override fun onSuccess(bean: ResultBean<ZanBean?>?) {
                    if (bean?.isResult!!) {
                        val data = bean.data ?: return
                        // Statuses 1 and 2 both mark the item whose id equals bgId as liked, but
                        // only 1 adds to agreenum. Example: agreenum 5 becomes 6 on status 1 and
                        // stays 5 on status 2. Status 3 shows its own toast, and other statuses do
                        // nothing.
                        when (data.status) {
                            1, 2 -> {
                                // Only the first item with a matching id is updated; break leaves
                                // the search loop there.
                                run {
                                    for (i in 0 until items.size) {
                                        val obejct = items[i].obejct
                                        if (obejct is IndexInfoEntity && obejct.id == data.bgId) {
                                            obejct.isUserZan = 1
                                            if (data.status == 1) {
                                                obejct.agreenum += 1
                                            }
                                            // Passing the entity as a payload lets the adapter
                                            // rebind only part of the row.
                                            adapter?.notifyItemChanged(i, obejct)
                                            break
                                        }
                                    }
                                }
                                if (data.status == 2) {
                                    ToastHelper.showText("您已表态")
                                }
                            }
                            3 -> ToastHelper.showText("不能给自己表态")
                            else -> {
                            }
                        }
                    }
                }

            })

        }

        private fun loadFirstPage() {
            pageBeforeRefresh = currentPage
            // Resets to page one while keeping the old page in pageBeforeRefresh; the items are
            // not cleared until a successful response arrives.
            currentPage = firstPage
            offset = 0
            requestHotData()
        }

        private fun loadNextPage() {
            // Fetches whatever currentPage the last successful response advanced to.
            requestHotData()
        }

        private fun requestHotData() {
            // Set before the request goes out, so onResume does not start a second load.
            hasLoaded = true
            if (currentPage == firstPage) {
                // When offline with nothing shown, the network screen appears, but the request
                // below is still sent.
                if (!NetworkUtils.isNetworkConnected(requireContext())) {
                    if (items.isEmpty()) {
                        showNetworkFailure()
                        hideSkeleton()
                    }
                }
            }
            ApiClient2.getIndexHotTabData(
                    offset,
                    currentPage,
                    object :
                            RequestListener<ResultBean<IndexHotTabBean?>?>() {
                        override fun onDisposable(d: Disposable) {
                            mDisposable.add(d)
                        }

                        override fun onSuccess(bean: ResultBean<IndexHotTabBean?>?) {
                            finishLoading()
                            // A failed result on page one with no items shows the error screen;
                            // with items present the old list stays as it was.
                            if (!bean?.isResult!!) {
                                if (currentPage == firstPage) {
                                    if (items.isEmpty()) {
                                        showLoadError()
                                    }
                                }
                                return
                            }
                            val data = bean.data ?: return

                            // Page one replaces the list and jumps to the top; later pages only
                            // append.
                            if (currentPage == firstPage) {
                                items.clear()
                                layoutManager.scrollToPosition(0)
                            }

                            //学习专题
                            data.topic?.run {
                                val itemBean = IndexItemBean()
                                itemBean.type = IndexItemBean.INDEX_PUNCH_TYPE
                                itemBean.obejct = this
                                items.add(itemBean)
                            }

                            //直播课
                            if (data.liveList.isNotEmpty()) {
                                val itemBean = IndexItemBean()
                                itemBean.type = 100121
                                itemBean.obejct = data.liveList
                                items.add(itemBean)
                            }

                            //共答现场
                            if (data.recommand.isNotEmpty()) {
                                val itemBean = IndexItemBean()
                                itemBean.type = 100122
                                itemBean.obejct = data.recommand
                                items.add(itemBean)
                            }

                            //热门电子书
                            if (data.bookList.isNotEmpty()) {
                                // The book URL is given to the adapter before the book item is
                                // added.
                                adapter?.setHotBookUrl(data.hotBookUrl)
                                val itemBean = IndexItemBean()
                                itemBean.type = 100123
                                itemBean.obejct = data.bookList
                                items.add(itemBean)
                            }

                            //是否加入间距
                            val updateList = data.updateList
                            // Adds an item with no object, and only on page one, so appended pages
                            // do not repeat it.
                            if (updateList.isNotEmpty() && currentPage == firstPage) {
                                val itemBean = IndexItemBean()
                                itemBean.type = 100124
                                items.add(itemBean)
                            }
                            //全部更新
                            updateList.forEach {
                                val indexBean = IndexItemBean()
                                indexBean.type = IndexItemBean.INDEX_SUMMARY_TYPE
                                indexBean.obejct = it
                                items.add(indexBean)
                            }
                            //是否加入full
                            if (data.hasMore == 1) {
                                ++currentPage
                                mRefreshLayout.setEnableLoadMore(true)
                            } else {
                                mRefreshLayout.setEnableLoadMore(false)
                                val itemBean = IndexItemBean()
                                itemBean.type = 100119
                                items.add(itemBean)
                            }
                            // A full notify, because the list may have been cleared and rebuilt.
                            adapter?.notifyDataSetChanged()
                            return
                        }

                        override fun onFailure(error: String?) {
                            finishLoading()
                            // On page one with items shown, paging is restored; on later pages
                            // currentPage is unchanged, so the next load-more retries the same
                            // page.
                            if (currentPage == firstPage) {
                                if (items.isEmpty()) {
                                    showLoadError()
                                } else {
                                    currentPage = pageBeforeRefresh
                                }
                            }
                        }
                    })
        }


        private fun signPunch(b: IndexPunchEntity) {
            ApiClient2.signPunch(object : RequestListener<ResultBean<Any?>?>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(msg: String?) {
                }

                override fun onSuccess(bean: ResultBean<Any?>?) {
                    if (!bean?.isResult!!) {
                        return
                    }
                    ToastHelper.showSuccessSmall("打卡成功!")
                    // Marks the first punch item as signed so its row redraws. Position 0 matches
                    // where requestHotData places that item when a topic is present.
                    val punchBean =
                            items.firstOrNull { it.type == IndexItemBean.INDEX_PUNCH_TYPE }?.obejct as? IndexPunchEntity
                    punchBean?.signStatus = 1
                    adapter?.notifyItemChanged(0)

                    // Opens the detail page of the entity that was tapped, not of the item found
                    // above.
                    BrowserActivity.startBrowser(b.detailUrl, requireContext())
                }
            })
        }

        private fun showSkeleton() {
            // The skeleton is bound to skeletonLayout once; later calls hide and show it again to
            // restart the effect.
            if (skeletonScreen == null) {
                skeletonScreen = Skeleton.bind(skeletonLayout)
                        .load(R.layout.skeleton_view_exam)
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

        override fun useEventBus(): Boolean = true

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: RefreshEvent) {
            // After a login change, a visible fragment reloads at once; otherwise clearing
            // hasLoaded makes the next onResume reload.
            if (event.code == RefreshEvent.REFRESH_LOGIN_UI) {
                if (isResumed) {
                    reload()
                } else {
                    hasLoaded = false
                }
            }
        }

        override fun onResume() {
            super.onResume()
            // Loads the feed on first resume and after a deferred login refresh.
            if (!hasLoaded) {
                reload()
            }
        }

        override fun refreshData() {
            // Does nothing while the list is empty, leaving that state to the error and skeleton
            // screens.
            if (items.isEmpty()) return
            if (isResumed) {
                layoutManager.scrollToPosition(0)
                // Scrolls to the top and triggers the refresh gesture, which reaches loadFirstPage
                // through the refresh listener.
                mRefreshLayout.autoRefresh()
            }
        }
    }
