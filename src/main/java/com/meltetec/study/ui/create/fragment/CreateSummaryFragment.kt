/*
 * Lists CreateBean events page by page with pull-to-refresh and load-more, fetched through
 * ApiClient2.getCreateData with the "zj" argument. initView sets up the list and gestures and then
 * calls reload for the first page. Failures switch to an error view whose button retries.
 * Successful pages go to appendData, which clears items on a first page, appends otherwise, and
 * moves cursor to the last loaded eventId.
 */
package com.meltetec.study.ui.create.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.RefreshListBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.user.CreateBean
import com.meltetec.study.entity.user.CreateDataBean
import com.meltetec.study.ui.create.adapter.CreateSummaryAdapter
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MLoadingView
import io.reactivex.rxjava3.disposables.Disposable

class CreateSummaryFragment :
    BaseBindingFragment<RefreshListBinding>(RefreshListBinding::inflate) {
    companion object {
        fun getInstance() = CreateSummaryFragment()
    }

    private var startCursor = 0

    // Id of the last loaded event; the next page is requested after it
    private var cursor = startCursor
    /**
     * Page size sent with every request.
     */
    private var pageSize = 20
    private var adapter: CreateSummaryAdapter? = null
    private var items = mutableListOf<CreateBean>()

    private fun requestData() {
        ApiClient2.getCreateData(
            "zj",
            cursor,
            pageSize,
            object : RequestListener<ResultBean<CreateDataBean>>() {
                override fun onDisposable(d: Disposable) {
                    // The fragment's mDisposable collection, from the base class, collects each
                    // subscription.
                    mDisposable.add(d)
                }

                override fun onFailure(message: String?) {
                    ToastHelper.showText(message)
                    // The error view replaces the list; its button is set here to call reload.
                    showLoadError()
                }

                override fun onSuccess(bean: ResultBean<CreateDataBean>?) {
                    showContent()
                    // A false isResult shows the server's msg and leaves items and cursor as they
                    // were.
                    if (bean?.isResult!!) {
                        appendData(bean.data)
                    } else {
                        ToastHelper.showText(bean.msg)
                    }
                }
            })
    }

    private fun showLoadError() {
        binding.loadingView.loadingFailure()
        binding.smartRefreshLayout.gone()
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                reload()
            }
        })
    }

    private fun showEmpty() {
        binding.loadingView.defaultLoadingNoData()
        binding.smartRefreshLayout.gone()
    }

    /**
     * Used for the first load and for retries; it hides the list until a reply arrives.
     */
    private fun reload() {
        binding.loadingView.loading()
        binding.smartRefreshLayout.gone()
        requestData()
    }

    private fun showContent() {
        binding.smartRefreshLayout.finishRefresh()
        binding.smartRefreshLayout.finishLoadMore()
        binding.loadingView.loadingSucced()
        binding.smartRefreshLayout.visible()
    }

    private fun resetAndLoad() {
        // Pull-to-refresh starts again from startCursor, so the next reply replaces the list
        // instead of extending it.
        cursor = startCursor
        requestData()
    }

    private fun appendData(bean: CreateDataBean?) {
        bean?.let {
            // cursor still equals startCursor here only for a first-page reply, because it is
            // updated below.
            if (cursor == startCursor) {
                items.clear()
                binding.recyclerList.scrollToPosition(0)
            }
            if (it.eventList.isNullOrEmpty() && cursor == startCursor) {
                // This is called after showContent, so an empty first page hides the list again.
                showEmpty()
            } else {
                it.eventList?.let { list -> items.addAll(list) }
                adapter?.notifyDataSetChanged()
            }
            if (it.hasMore == 0) {
                binding.smartRefreshLayout.setNoMoreData(true)
            } else if (items.isNotEmpty()) {
                // For example, items ending with eventId 300 make the next load-more request start
                // after 300.
                cursor = items[items.size - 1].eventId
            }
        }
    }

    override fun initView() {
        super.initView()
        // The loading view starts finished, and reload switches it to loading.
        binding.loadingView.loadingSucced()
        binding.smartRefreshLayout.setOnRefreshListener {
            resetAndLoad()
        }
        binding.smartRefreshLayout.setOnLoadMoreListener {
            requestData()
        }
        binding.recyclerList.layoutManager = LinearLayoutManager(requireContext())
        adapter = CreateSummaryAdapter(requireContext(), items)
        binding.recyclerList.adapter = adapter
        reload()
    }
}
