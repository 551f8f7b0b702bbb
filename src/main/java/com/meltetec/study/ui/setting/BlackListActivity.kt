/*
 * Shows the blacklist as a paged list with pull-to-refresh and load-more. initView binds the
 * adapter to the shared blackList and sets the refresh callbacks, and initData checks connectivity
 * before the first load. loadData requests currentPage, then goes through finishLoading and either
 * setData or the error views. currentPage is the shared paging cursor: refresh resets it to
 * firstPage, and setData advances it after each page that is not the last.
 */
package com.meltetec.study.ui.setting

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.TitledListBinding2
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.user.BlackBean
import com.meltetec.study.entity.user.BlackListBean
import com.meltetec.study.ui.adapter.BlackListAdapter
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MLoadingView
import io.reactivex.rxjava3.disposables.Disposable

class BlackListActivity : BaseBindingActivity<TitledListBinding2>(TitledListBinding2::inflate) {


    /**
     * Pages are numbered from 1, and currentPage always holds the next page to request.
     */
    private val firstPage = 1
    private var currentPage = firstPage
    private val blackList = mutableListOf<BlackBean>()
    private var adapter: BlackListAdapter? = null
    override fun initView() {
        val refreshLayout = binding.refreshLayout
        binding.titleBar.setTitle(resources.getString(R.string.black_list))
        binding.recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = BlackListAdapter(this, blackList)
        binding.recyclerView.adapter = adapter
        // Load-more requests currentPage as setData left it, while refresh resets it to the first
        // page before loading.
        refreshLayout.setOnLoadMoreListener { loadPage() }
        refreshLayout.setOnRefreshListener { reloadFirstPage() }
    }

    override fun initData() {
        // With no network nothing is requested, and the retry button runs initData again.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNetworkError()
        } else {
            binding.loadingView.loading()
            loadPage()
        }
    }

    private fun reloadFirstPage() {
        currentPage = firstPage
        loadData()
    }

    private fun loadPage() {
        loadData()
    }

    private fun loadData() {
        ApiClient2
            .getBlackList(currentPage, object : RequestListener<ResultBean<BlackListBean>>() {
                override fun onSuccess(bean: ResultBean<BlackListBean>?) {
                    // The refresh spinners and the loading view are cleared before the result is
                    // checked, so a response with isResult false leaves the current list as it is.
                    finishLoading()
                    if (bean!!.isResult) {
                        setData(bean.data)
                    }
                }

                override fun onFailure(message: String?) {
                    finishLoading()
                    // The error view replaces the list only when the first page fails and nothing
                    // is shown yet. A failed load-more keeps the existing rows and leaves
                    // currentPage unchanged, so the next attempt asks for the same page.
                    if (currentPage == firstPage) {

                        if (blackList.isEmpty()) {
                            showLoadError()
                        }
                    }
                }

                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

            })
    }

    private fun showNetworkError() {
        binding.refreshLayout.gone()
        binding.loadingView.apply {
            tipsLabel = "网络不给力"
            tipsBtnLabel = "重新加载"
            loadingFailure()
            setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
                override fun onClick() {
                    initData()
                }

            })
        }
    }

    private fun finishLoading() {
        binding.refreshLayout.let {
            it.finishRefresh()
            it.finishLoadMore()
        }

        binding.loadingView.loadingSucced()
        binding.refreshLayout.visible()
    }

    private fun showLoadError() {
        // The list is hidden first, and connectivity is checked again to choose between the
        // network message and the generic failure view.
        binding.refreshLayout.gone()
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNetworkError()
        } else {
            binding.loadingView.apply {
                defaultLoadingFailure()
                setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
                    override fun onClick() {
                        initData()
                    }

                })
            }
        }
    }

    /**
     * Merges one page into blackList: a first-page result clears the old rows and scrolls to the
     * top before appending, and later pages only append.
     */
    fun setData(bean: BlackListBean?) {
        bean?.let {
            if (currentPage == firstPage) {
                blackList.clear()
                adapter?.notifyDataSetChanged()
                binding.recyclerView.scrollToPosition(0)
            }
            // A page with no rows or a count of zero shows the empty-state message instead of
            // adding rows.
            if (it.data.isNullOrEmpty() || it.count == 0) {
                binding.loadingView.defaultLoadingNoData("暂未拉黑任何人哟~")
            } else {
                blackList.addAll(it.data)
                adapter?.setData(blackList)
            }

            // isLastPage equal to 1 stops load-more; otherwise currentPage moves on, so after page
            // 1 succeeds the next load-more asks for page 2.
            if (bean.isLastPage == 1) {
                binding.refreshLayout.setNoMoreData(true)
            } else {
                currentPage++
            }
        }
    }

    companion object {
        /**
         * A null context starts nothing.
         */
        fun launchActivity(context: Context?) {
            context?.startActivity(Intent(context, BlackListActivity::class.java))
        }
    }
}
