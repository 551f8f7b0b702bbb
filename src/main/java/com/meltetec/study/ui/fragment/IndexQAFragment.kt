/*
 * Shows a paged list of questions and answers under a header that holds two info tabs and two sort
 * buttons. The first page comes from a local cache when one exists and from the network otherwise.
 * onResume calls loadFromCache while hasLoaded is false, and a cache miss falls through to
 * requestIndex, whose success hands the response to bindData. bindData resets the list on the
 * first page, fills the header, caches that page under a key chosen by sortType, and advances page
 * while more pages remain. Sort changes, pull-to-refresh and load-more all share the page counter
 * and requestIndex, with pageBeforeRefresh letting a failed refresh restore the counter.
 */
package com.meltetec.study.ui.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.db.cache.CacheDB
import com.lorsavan.support.util.DateUtils
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.ToastHelper
import com.ethanhua.skeleton.ViewSkeletonScreen
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.RefreshListBinding4
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.QAIndexBean
import com.meltetec.study.entity.index.QAItemEntity
import com.meltetec.study.entity.index.QAItemTabEntity
import com.meltetec.study.entity.index.ZanBean
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.listener.ItemActionListener
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.adapter.IndexQAAdapter
import com.meltetec.study.ui.qa.QuestionAnswersActivity
import com.meltetec.study.ui.share.ShareDialog
import com.meltetec.study.util.CacheUtil
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MLoadingView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IndexQAFragment : BaseBindingFragment<RefreshListBinding4>(RefreshListBinding4::inflate) {

    companion object {
        fun getInstance(): IndexQAFragment {
            return IndexQAFragment()
        }
    }

    private var adapter: IndexQAAdapter? = null
    private var enterAnimator: ObjectAnimator? = null
    private var exitAnimator: ObjectAnimator? = null
    private var skeleton: ViewSkeletonScreen? = null
    private val firstPage = 1
    /**
     * Next page to request; bindData increments it after every page that is not the last, so
     * load-more asks for the page after the last one shown.
     */
    private var page = 1
    /**
     * Holds page as it was before refreshData reset it to firstPage, so a failed refresh can put
     * it back.
     */
    private var pageBeforeRefresh = firstPage
    /**
     * Sent as the sort parameter and picks the cache key: 1 selects the NEW key, any other value
     * the HOT key.
     */
    private var sortType = 1
    /**
     * Passed to the adapter in initView; this class mutates it in place and then notifies the
     * adapter.
     */
    private val items: MutableList<QAItemEntity> = ArrayList()

    // 问答中心列表排序
    private var tabIndex = 1

    override fun isPageTrackingEnabled(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        // Code 1 clears both sort caches and hasLoaded. The next onResume then misses the cache and
        // loads from the network.
        if (event.code == RefreshEvent.REFRESH_LOGIN_UI) {
            hasLoaded = false
            CacheDB.delete("CACH_INDEX_NEW_QA_NEW")
            CacheDB.delete("CACH_INDEX_NEW_QA_HOT")
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            loadFromCache()
        }
    }

    /**
     * Fills the header from the two tabs of a first-page response. Empty fields are written as
     * empty strings so that text from an earlier response does not linger. A null queData leaves
     * its three views as they were. Each call reattaches all click listeners, replacing the
     * previous ones.
     */
    @SuppressLint("SetTextI18n")
    fun setHeaderData(vipData: QAItemTabEntity?, queData: QAItemTabEntity?) {

        if (vipData != null) {
            binding.qaTabHeader.qaVipTab.visible()
            binding.qaTabHeader.qaVipLine.visible()
            if (vipData.topTitle.isNotEmpty()) {
                binding.qaTabHeader.statusView.text = vipData.topTitle
            } else {
                binding.qaTabHeader.statusView.text = ""
            }

            if (vipData.title.isNotEmpty()) {
                binding.qaTabHeader.priceView.text = vipData.title
            } else {
                binding.qaTabHeader.priceView.text = ""
            }

            if (vipData.bottom.isNotEmpty()) {
                binding.qaTabHeader.dateView.text = vipData.bottom
            } else {
                binding.qaTabHeader.dateView.text = ""
            }
            // The listener captures this call's vipData, so the VIP tab always opens the URL from
            // the latest first page.
            binding.qaTabHeader.qaVipTab.setOnClickListener {
                onVipTabClick(vipData, it)
            }
        } else {
            binding.qaTabHeader.qaVipTab.gone()
            binding.qaTabHeader.qaVipLine.gone()
        }

        if (queData != null) {
            if (queData.topTitle.isNotEmpty()) {
                binding.qaTabHeader.countView.text = queData.topTitle
            } else {
                binding.qaTabHeader.countView.text = ""
            }

            if (queData.title.isNotEmpty()) {
                binding.qaTabHeader.valueView.text = queData.title
            } else {
                binding.qaTabHeader.valueView.text = ""
            }

            if (queData.bottom.isNotEmpty()) {
                binding.qaTabHeader.labelView.text = queData.bottom.toString()
            } else {
                binding.qaTabHeader.labelView.text = ""
            }
        }

        binding.qaTabHeader.btnBestNew.setOnClickListener {
            onNewTabClick(it)
        }

        binding.qaTabHeader.btnBestHot.setOnClickListener {
            onHotTabClick(it)
        }

        binding.qaTabHeader.layoutBody.setOnClickListener {
            onAskClick(it)
        }
    }


    override fun initView() {
        super.initView()
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = IndexQAAdapter(requireContext(), items)
        binding.recyclerView.adapter = adapter
        binding.qaRefreshLayout.setOnRefreshListener { onRefreshAction(it) }
        binding.qaRefreshLayout.setOnLoadMoreListener { onLoadMoreAction(it) }

        // Resets to page one and reloads like switchTab, but leaves tabIndex and the header button
        // styles untouched.
        adapter?.setOnToggleListener(object : IndexQAAdapter.OnToggleListener {
            override fun onToggle(index: Int) {
                sortType = index
                page = firstPage
                items.clear()
                adapter?.notifyDataSetChanged()
                requestIndex(true)
            }
        })
        adapter?.setOnItemListener(object : ItemActionListener {
            override fun onShare(i: Int) {
                val o = items[i]
                ShareDialog.showDialog(o.id.toString(), o.type.toString(), childFragmentManager)
            }

            // Nothing is sent unless UserInfo.isLogin returns true.
            override fun onZan(i: Int) {
                if (UserInfo.isLogin(activity))
                    submitZan(items[i])
            }

            override fun onCollect(i: Int) {
            }
        })
    }

    /**
     * Saves the current page before resetting it, so onFailure can restore it. Passing false keeps
     * the loading view from covering a list that is already shown.
     */
    override fun refreshData() {
        pageBeforeRefresh = page
        page = firstPage
        requestIndex(false)
    }

    private fun onRefreshAction(it: RefreshLayout) {
        refreshData()
    }

    /**
     * Requests the current value of page, which bindData already moved past the last page
     * received.
     */
    private fun loadMoreData() {
        requestIndex(false)
    }

    private fun onLoadMoreAction(it: RefreshLayout) {
        loadMoreData()
    }

    private fun onVipTabClick(vipData: QAItemTabEntity, v: View) {
        // With a null url the tap does nothing.
        vipData.url?.let {
            BrowserActivity.startBrowser(it, requireContext())
        }
    }

    private fun onAskClick(v: View) {
        QuestionAnswersActivity.launchActivity(requireContext())
    }

    private fun onNewTabClick(v: View) {
        updateTabStyle(
            binding.qaTabHeader.btnBestNew, binding.qaTabHeader.btnBestHot, binding.qaTabHeader.viewBg, 1
        )
    }

    private fun onHotTabClick(v: View) {
        updateTabStyle(
            binding.qaTabHeader.btnBestNew, binding.qaTabHeader.btnBestHot, binding.qaTabHeader.viewBg, 2
        )
    }


    /**
     * Restyles the two sort buttons, slides the indicator and reloads the list. Example: tabIndex
     * is 1 and the hot button passes 2; since tabIndex is not 2, the exit animation moves the
     * indicator from 0 to its width, the second view turns bold in 333333 and the first regular in
     * 666666, then tabIndex becomes 2 and switchTab(2) sets sortType to 2.
     */
    private fun updateTabStyle(titleView1: TextView, titleView2: TextView, indicator: View, newTabIndex: Int) {
        if (tabIndex == newTabIndex) {
            return
        }
        if (tabIndex == 2) {
            startEnterAnimation(indicator)
            titleView1.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_333333))
            titleView1.typeface = Typeface.DEFAULT_BOLD
            titleView2.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_666666))
            titleView2.typeface = Typeface.DEFAULT
        } else {
            startExitAnimation(indicator)
            titleView2.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_333333))
            titleView2.typeface = Typeface.DEFAULT_BOLD
            titleView1.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_666666))
            titleView1.typeface = Typeface.DEFAULT
        }
        // Assigned before switchTab, so a tap on the same button during the reload returns early.
        tabIndex = newTabIndex
        switchTab(tabIndex)
    }

    /**
     * The animator's start and end values come from the indicator width at the first call and are
     * reused on later calls.
     */
    private fun startEnterAnimation(indicator: View) {
        val width = indicator.width
        if (enterAnimator == null) {
            enterAnimator = ObjectAnimator.ofFloat(indicator, "translationX", width.toFloat(), 0f)
        }
        enterAnimator?.start()
    }

    /**
     * Clearing and notifying before the request removes rows of the old sort at once; passing true
     * shows the loading view while the new sort loads.
     */
    private fun switchTab(tabIndex: Int) {
        sortType = tabIndex
        page = firstPage
        items.clear()
        adapter?.notifyDataSetChanged()
        requestIndex(true)
    }

    private fun startExitAnimation(indicator: View) {
        val width = indicator.width
        if (exitAnimator == null) {
            exitAnimator = ObjectAnimator.ofFloat(indicator, "translationX", 0f, width.toFloat())
        }
        exitAnimator?.start()
    }

    /**
     * Merges one page into items. needCache is false for data read from the cache, so that data is
     * not written back with a fresh timestamp.
     */
    private fun bindData(bean: QAIndexBean, needCache: Boolean, auto: Boolean) {

        // A first-page response replaces the list instead of appending to it.
        if (page == firstPage) {
            items.clear()
            setHeaderData(bean.vipTab, bean.inviteTab)
        }
        bean.let {
            // An empty itemList or a count of 0 shows the no-data view when nothing is listed, and
            // still runs the caching and paging steps below.
            if (bean.itemList.isNullOrEmpty() || bean.count == 0) {
                if (items.isEmpty()) {
                    binding.loadingView.defaultLoadingNoData("暂无数据~")
                }
            } else {
                items.addAll(it.itemList)
            }
            if (needCache && page == firstPage) {
                // loadFromCache compares this timestamp with today to decide whether to refresh
                // automatically.
                it.qeTime = System.currentTimeMillis()
                CacheUtil.saveQACache(if (sortType == 1) "CACH_INDEX_NEW_QA_NEW" else "CACH_INDEX_NEW_QA_HOT", it)
            }
            // Example: page 1 arrives with isLastPage false, so page becomes 2 and load-more is
            // enabled; the next load-more then requests page 2.
            if (!it.isLastPage) {
                page++
                binding.qaRefreshLayout.setEnableLoadMore(true)
            } else {
                binding.qaRefreshLayout.setEnableLoadMore(false)
            }
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * Sends a like for one entry and updates that entry from the response. An entry already marked
     * isZan 1 only shows a toast and sends no request.
     */
    private fun submitZan(entity: QAItemEntity) {
        if (entity.isZan == 1) {
            ToastHelper.showText("您已表态")
            return
        }
        ApiClient2.doZan(entity.id, entity.type, object : RequestListener<ResultBean<ZanBean>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onFailure(msg: String?) {
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(t: ResultBean<ZanBean>?) {
                if (t?.isResult!!) {
                    t.data?.let {
                        // Status 1 marks the entry as liked and adds one to its count. Status 2
                        // marks it without counting and shows the already-liked toast. Status 3
                        // only shows a toast.
                        when (it.status) {
                            1, 2 -> {
                                // The entry is found by a linear search on bgId, and the loop
                                // stops at the first match.
                                val count = items.size - 1
                                if (count >= 0) for (i in 0..count) {
                                    val item = items[i]
                                    if (item.id == it.bgId) {
                                        item.isZan = 1
                                        if (it.status == 1) {
                                            item.zanCount = item.zanCount + 1
                                        }
                                        // With a top banner the adapter position is shifted by
                                        // one; the entry at items index 3 is then notified at
                                        // position 4.
                                        if (adapter?.hasTopBanner() == true) {
                                            adapter?.notifyItemChanged(i + 1, item)
                                        } else {
                                            adapter?.notifyItemChanged(i, item)
                                        }
                                        break
                                    }
                                }
                                if (it.status == 2) {
                                    ToastHelper.showText("您已表态")
                                }
                            }

                            3 -> {
                                ToastHelper.showText("不能给自己表态")
                            }

                            else -> {
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 请求首页
     */
    private fun requestIndex(needCache: Boolean) {
        if (needCache) {
            showLoading()
        }
        // page and sortType are read when the call is made, so callers set them first.
        ApiClient2.getWdIndexList(page, sortType, object : RequestListener<ResultBean<QAIndexBean>?>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.addAll(disposable)
            }

            override fun onFailure(msg: String?) {
                // Ends any running refresh or load-more animation before the failure is handled.
                showContent()
                // The error view replaces the list only when nothing at all is showing: first
                // page, no items and no top banner. In every other case the current content stays,
                // and a failed reload goes back to the page the list had reached.
                if (page == firstPage && items.isEmpty() && adapter?.hasTopBanner() != true) {
                    showLoadError()
                } else if (page == firstPage && items.isNotEmpty()) {
                    // Example: the list had reached page 3, so refreshData set pageBeforeRefresh
                    // to 3 and page to 1; the failure restores page to 3 and load-more carries on
                    // from there.
                    page = pageBeforeRefresh
                }
            }

            override fun onSuccess(indexBeanResultBean: ResultBean<QAIndexBean>?) {
                showContent()
                // If the result flag is not true, nothing is bound and only the content view is
                // restored.
                if (indexBeanResultBean?.isResult!!) {
                    val bean = indexBeanResultBean.data
                    // Every successful first page is cached. needCache only decides whether the
                    // loading view is shown.
                    bindData(bean, true, needCache)
                }
            }
        })
    }

    /**
     * 从本地缓存中加载数据
     */
    private fun loadFromCache() {
        // hasLoaded is set before anything else, so onResume does not reload while this load is in
        // progress.
        hasLoaded = true
        // Only the cache for the current sortType is read.
        val json = CacheDB.getCacheValue(if (sortType == 1) "CACH_INDEX_NEW_QA_NEW" else "CACH_INDEX_NEW_QA_HOT")
        val bean: QAIndexBean? = JsonUtils.parseObject(json, QAIndexBean::class.java)
        // A missing or unparsable cache leads to the no-network view when offline and to a network
        // load otherwise.
        if (bean == null) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                showNoNetwork()
            } else {
                requestIndex(true)
            }
        } else {
            showContent()
            bindData(bean, false, false)
            // 判断是否相同天
            val flag = DateUtils.isSameDay(System.currentTimeMillis(), bean.qeTime)
            // 自动刷新
            if (!flag) {
                // Cached data from an earlier day is shown first and then replaced by a
                // pull-to-refresh started after a 500 ms delay, which runs refreshData through the
                // refresh listener.
                binding.qaRefreshLayout.autoRefresh(500)
            }
        }
    }

    /**
     * 显示加载view
     */
    private fun showLoading() {
        binding.loadingView.loading()
    }

    /**
     * 显示网络加载失败布局
     */
    private fun showLoadError() {
        // Hides the list so that the loading view's failure layout is shown instead.
        binding.qaRefreshLayout.gone()
        if (!NetworkUtils.isNetworkConnected(context)) {
            showNoNetwork()
        } else {
            binding.loadingView.defaultLoadingFailure()
            binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
                override fun onClick() {
                    // Retry goes through loadFromCache, so a cache written in the meantime is
                    // shown before any network call.
                    loadFromCache()
                }
            })
        }
    }

    /**
     * 显示刷新布局
     */
    private fun showContent() {
        // Makes the list visible and stops both refresh indicators before the loading view is
        // dismissed.
        binding.qaRefreshLayout.visible()
        binding.qaRefreshLayout.finishRefresh()
        binding.qaRefreshLayout.finishLoadMore()
        binding.loadingView.loadingSucced()
    }

    /**
     * 无网络时显示重新加载
     */
    private fun showNoNetwork() {
        skeleton?.hide()
        binding.qaRefreshLayout.gone()
        binding.loadingView.setTipsLabel("网络不给力")
        binding.loadingView.setTipsBtnLabel("重新加载")
        binding.loadingView.loadingFailure()
        // Retry reruns loadFromCache, which checks the network again when the cache is still
        // empty.
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                loadFromCache()
            }
        })
    }

    /**
     * Cancelling the animators stops them from running on views of a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        enterAnimator?.cancel()
        exitAnimator?.cancel()
    }

    override fun useEventBus(): Boolean {
        return true
    }
}
