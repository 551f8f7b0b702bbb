/*
 * Lists CreateBean items fetched with request type "pl" through CreateFeedAdapter, with the same
 * cursor paging as the answer list. initView wires pull-to-refresh to reload and load-more to
 * loadData, then calls showLoading for the first page. Every response goes through onLoadSuccess
 * and then, when isResult is true, appendData, which clears or extends items and picks the next
 * cursor. Failure, empty, loading and list states are shown by switching between loadingView and
 * smartRefreshLayout.
 */
package com.meltetec.study.ui.create.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.LoadingRefreshRecyclerBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.user.CreateBean
import com.meltetec.study.entity.user.CreateDataBean
import com.meltetec.study.ui.create.adapter.CreateFeedAdapter
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MLoadingView
import io.reactivex.rxjava3.disposables.Disposable

class CreateCommentFragment :
    BaseBindingFragment<LoadingRefreshRecyclerBinding>(LoadingRefreshRecyclerBinding::inflate) {

    companion object {
        fun getInstance(): CreateCommentFragment {
            return CreateCommentFragment()
        }
    }

    private var adapter: CreateFeedAdapter? = null

    /**
     * Cursor value for the first page; both reload and appendData rely on this comparison.
     */
    private var startId = 0

    private var items = mutableListOf<CreateBean>()

    /**
     * Holds startId before the first page and, after each page that has more, the eventId of the
     * last row, which is sent with the next request.
     */
    private var cursor = startId

    private var pageSize = 20

    private fun loadData() {
        ApiClient2
            .getCreateData(
                "pl",
                cursor,
                pageSize,
                object : RequestListener<ResultBean<CreateDataBean>>() {
                    override fun onDisposable(d: Disposable) {
                        mDisposable.add(d)
                    }

                    // Shows the server message, then the failure screen in place of the list;
                    // loaded rows and the cursor are left untouched.
                    override fun onFailure(s: String?) {
                        ToastHelper.showText(s)
                        showLoadFailure()
                    }

                    override fun onSuccess(bean: ResultBean<CreateDataBean>?) {
                        // The indicators are closed and the list made visible first, so appendData
                        // may still replace it with the empty view for an empty first page.
                        onLoadSuccess()
                        bean!!.isResult.let {
                            if (it) {
                                appendData(bean.data)
                            } else {
                                ToastHelper.showText(bean.msg)
                            }
                        }
                    }
                })
    }

    private fun showLoadFailure() {
        binding.loadingView.loadingFailure()
        binding.smartRefreshLayout.gone()
        // Retry re-enters showLoading and repeats the request with the current cursor.
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                showLoading()
            }
        })
    }

    private fun showEmpty() {
        binding.loadingView.defaultLoadingNoData()
        binding.smartRefreshLayout.gone()
    }

    private fun showLoading() {
        binding.loadingView.loading()
        binding.smartRefreshLayout.gone()
        loadData()
    }

    private fun onLoadSuccess() {
        binding.smartRefreshLayout.finishRefresh()
        binding.smartRefreshLayout.finishLoadMore()
        binding.loadingView.loadingSucced()
        binding.smartRefreshLayout.visible()
    }

    /**
     * Resetting the cursor makes appendData treat the next response as a first page and clear the
     * old rows.
     */
    private fun reload() {
        cursor = startId
        loadData()
    }

    private fun appendData(bean: CreateDataBean?) {
        bean?.let {
            // On a first page the old rows are dropped and the list is scrolled to the top before
            // the new ones are added.
            if (cursor == startId) {
                items.clear()
                binding.recyclerView.scrollToPosition(0)
            }
            // Only an empty first page shows the empty state; an empty later page leaves the
            // current rows in place.
            if (it.eventList.isNullOrEmpty() && cursor == startId) {
                showEmpty()
            } else {
                it.eventList?.let { list -> items.addAll(list) }
                adapter?.notifyDataSetChanged()
            }
            // Example: hasMore 1 with a last row of eventId 120 moves cursor to 120; hasMore 0
            // marks the footer as having no more data without moving the cursor.
            if (it.hasMore == 0) {
                binding.smartRefreshLayout.setNoMoreData(true)
            } else if (items.isNotEmpty()) {
                cursor = items[items.size - 1].eventId
            }
        }
    }

    override fun initView() {
        super.initView()

        // Starts in the finished state; showLoading below switches it to loading for the first
        // request.
        binding.loadingView.loadingSucced()

        binding.smartRefreshLayout.setOnRefreshListener {
            reload()
        }
        binding.smartRefreshLayout.setOnLoadMoreListener {
            loadData()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is built over items, which appendData changes before calling
        // notifyDataSetChanged.
        adapter = CreateFeedAdapter(requireContext(), items)
        binding.recyclerView.adapter = adapter

        showLoading()

    }
}
