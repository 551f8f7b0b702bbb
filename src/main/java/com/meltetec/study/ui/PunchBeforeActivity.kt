/*
 * Shows a paged, pull-to-refresh list of past punch entries, and a tap on a row opens that entry's
 * URL in the in-app browser. resetAndLoad and loadMore both go through requestHistory, which
 * fetches page pageIndex. On success, page 1 replaces the list, later pages append to it, and
 * load-more is turned on or off based on how many items have been gathered. pageIndex and
 * punchList are shared by the refresh, load-more and click paths. Only a successful, non-empty
 * response moves pageIndex forward.
 */
package com.meltetec.study.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.widget.TitleBar
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseNewActivity
import com.meltetec.study.entity.Punch
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.index.PunchBeforeBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.disposables.Disposable

class PunchBeforeActivity : BaseNewActivity() {
    companion object {
        fun startThis(context: Context) {
            val intent = Intent(context, PunchBeforeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getViewRes(): Int {
        return R.layout.activity_punch_before
    }

    private val titleBar by lazy { findViewById<TitleBar>(R.id.titleBar) }
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val listView by lazy { findViewById<RecyclerView>(R.id.listView) }

    /**
     * Holds the next page to request, starting from 1. It is reset only by resetAndLoad and
     * increased only in onSuccess.
     */
    private var pageIndex = 1
    /**
     * Backs the adapter. Click positions index straight into it, so it must hold the same items
     * the adapter shows.
     */
    private val punchList = mutableListOf<Punch>()
    private lateinit var mAdapter: PunchBeforeAdapter

    override fun initView() {
        super.initView()
        titleBar.setTitle("往期打卡")
        listView.layoutManager = LinearLayoutManager(this)
        mAdapter = PunchBeforeAdapter()
        listView.adapter = mAdapter

        refreshLayout.setOnRefreshListener {
            resetAndLoad()
        }

        refreshLayout.setOnLoadMoreListener {
            loadMore()
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val punch = punchList[position]
            // Works because setNewData gave the adapter this same list, so a position maps to the
            // same Punch.
            BrowserActivity.startBrowser(punch.openUrl, this)
        }

        // The loading dialog covers only the first load, while later refreshes use the refresh
        // layout's own header and footer. Both callbacks dismiss it.
        createLoading("加载中...")
        showLoading()
        resetAndLoad()
    }

    private fun resetAndLoad() {
        this.pageIndex = 1
        requestHistory()
    }

    private fun loadMore() {
        requestHistory()
    }

    private fun requestHistory() {
        ApiClient2.getHistoryTopic(pageIndex, object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                // Stored in the base activity's mDisposable so the request's subscription is kept
                // with the activity's other disposables.
                mDisposable.add(d)
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                // Both finish calls run whatever started the request, so any active refresh or
                // load-more animation is stopped.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                dismissLoading()
                // A null bean throws at `!!`, and a false isResult leaves the list and pageIndex
                // unchanged.
                if (bean?.isResult!!) {
                    val pb = bean.getData(PunchBeforeBean::class.java)

                    // Clearing happens only once the response arrives, so old rows stay visible
                    // during a refresh.
                    if (pageIndex == 1) {
                        punchList.clear()
                    }

                    if (pb.list.isNotEmpty()) {
                        punchList.addAll(pb.list)
                        // This compares the number of items gathered so far with totalpage. For
                        // example, with totalpage 25, a first page of 10 items gives 10 < 25, so
                        // pageIndex becomes 2 and load-more stays on. After 25 items, 25 < 25 is
                        // false and load-more is turned off.
                        if (punchList.size < pb.totalpage) {
                            pageIndex++
                            refreshLayout.setEnableLoadMore(true)
                        } else {
                            refreshLayout.setEnableLoadMore(false)
                        }
                    } else {
                        // An empty page ends paging whatever totalpage says.
                        refreshLayout.setEnableLoadMore(false)
                    }

                    // The same list instance is passed on every call, which keeps click positions
                    // in line with punchList.
                    mAdapter.setNewData(punchList)
                }
            }

            // On failure pageIndex stays the same, so the next load-more asks for the same page
            // again, and the list is left as it was.
            override fun onFailure(msg: String?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                dismissLoading()
            }
        })
    }

    inner class PunchBeforeAdapter : BaseQuickAdapter<Punch, BaseViewHolder>(R.layout.punch_before_item) {
        /**
         * Suppresses the lint warning for the concatenated count text set below.
         */
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: Punch?) {
            helper.getView<TextView>(R.id.timeTextView).text = item?.openDateStr
            helper.getView<TextView>(R.id.titleTextView).text = item?.subject
            // The sign-in count is placed in front of a fixed suffix, so a null item gives the
            // literal text "null" before that suffix.
            helper.getView<TextView>(R.id.fullNameTextView).text = "${item?.signCnt}位HR已打卡"
        }
    }
}
