/*
 * Shows a class's announcements as a paged list in a RecyclerView inside a pull-to-refresh layout,
 * with a loading view for the progress, failure and empty states. initView reads the class id from
 * the arguments, and the first load runs in onResume while hasLoaded is false. Pull-to-refresh and
 * load-more also go through requestBulletins, which hands each response to appendBulletins to
 * replace or extend the adapter data and to switch load-more on or off. pageIndex is the shared
 * cursor: it is reset to 1 before a fresh load and advanced only after a full page. Request
 * disposables are kept in mDisposable and cleared in onDestroyView.
 */
package com.meltetec.study.ui.course

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavan.support.util.DisplayUtils
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.CourseDetailsAnnounBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.course.CourseAnnounBean
import com.meltetec.study.entity.course.CourseAnnounData
import com.meltetec.study.ui.course.adapter.CourseDetailsAnnounAdapter
import com.meltetec.study.widget.MLoadingView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 班级-公告
 */
class CourseDetailsAnnounFragment :
    BaseBindingFragment<CourseDetailsAnnounBinding>(CourseDetailsAnnounBinding::inflate) {

    companion object {
        /**
         * Stores classId under "type_class_id", the same key initView reads back.
         */
        fun getInstance(classId: Int): CourseDetailsAnnounFragment {
            val result = CourseDetailsAnnounFragment()
            val bundle = Bundle()
            bundle.putInt("type_class_id", classId)
            result.arguments = bundle
            return result
        }
    }

    /**
     * Set from the arguments in initView, and stays 0 when there are none.
     */
    private var classId = 0
    /**
     * The one-based page sent with each request; at 1 the next response replaces the list instead
     * of appending to it.
     */
    private var pageIndex = 1
    /**
     * Created in onViewCreated and null before that, so the ?. calls on it do nothing then.
     */
    private var adapter: CourseDetailsAnnounAdapter? = null

    /**
     * Used for the first load and by the retry button. Unlike resetAndLoad, it also puts the
     * loading view into its loading state first.
     */
    private fun reloadFromFirstPage() {
        binding.announLoading.loading()
        pageIndex = 1
        requestBulletins()
    }

    /**
     * Requests the page at the current pageIndex for classId. The callbacks read pageIndex again
     * when the response arrives instead of keeping the value from when the request started.
     */
    private fun requestBulletins() {
        ApiClient2
            .getClassBulletin(classId, pageIndex, object : RequestListener<ResultBean<Any>?>() {
                override fun onDisposable(disposable: Disposable) {
                    // Kept so onDestroyView can clear the request when the view goes away.
                    mDisposable.add(disposable)
                }

                // Both indicators are stopped whichever one started the request. Only a page-1
                // failure shows the failure view. A failed later page keeps the shown items and
                // leaves pageIndex unchanged, so the next load-more asks for the same page again.
                override fun onFailure(message: String) {
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                    if (pageIndex == 1) {
                        showLoadFailure()
                    }
                }

                override fun onSuccess(resultBean: ResultBean<Any>?) {
                    // View work is skipped once the activity is gone or finishing. Any response
                    // that gets past this check sets hasLoaded, even one whose result flag is
                    // false, so onResume will not load again.
                    if (activity != null && !activity!!.isFinishing) {
                        binding.refreshLayout.finishRefresh()
                        binding.refreshLayout.finishLoadMore()
                        hasLoaded = true
                        if (resultBean?.isResult!!) {
                            binding.announLoading?.loadingSucced()
                            // A null CourseAnnounData on page 1 empties the list and shows the
                            // no-data view; on later pages it is ignored.
                            val apiData = resultBean.getData(
                                CourseAnnounData::class.java
                            )
                            if (apiData != null) {
                                val bulletinList = apiData.bulletinList
                                appendBulletins(bulletinList)
                            } else if (pageIndex == 1) {
                                adapter?.setNewData(null)
                                showNoData()
                            }
                        } else if (pageIndex == 1) {
                            // A false result flag counts as a failure only on page 1, and later
                            // pages ignore it.
                            showLoadFailure()
                        }
                    }
                }
            })
    }

    /**
     * The button on the failure view calls reloadFromFirstPage, so a retry always starts again
     * from page 1.
     */
    private fun showLoadFailure() {
        binding.announLoading.defaultLoadingFailure()
        binding.announLoading.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                reloadFromFirstPage()
            }
        })
    }

    private fun showNoData() {
        binding.announLoading.defaultLoadingNoData()
    }

    /**
     * Reloads from page 1 without switching the loading view into its loading state.
     */
    private fun onRefreshAction(refreshlayout: RefreshLayout) {
        resetAndLoad()
    }

    /**
     * Requests pageIndex as it stands, because appendBulletins already advanced it after the last
     * full page.
     */
    private fun onLoadMoreAction(refreshlayout: RefreshLayout) {
        requestBulletins()
    }

    private fun resetAndLoad() {
        pageIndex = 1
        requestBulletins()
    }

    /**
     * Page 1 replaces the adapter data and later pages append to it. pageIndex advances only after
     * a full page of 10 or more. For 25 items, pages 1 and 2 return 10 each and pageIndex reaches
     * 3; page 3 returns 5 and load more is turned off. A null or empty page also turns it off; on
     * page 1 it also empties the list and shows the no-data view.
     */
    private fun appendBulletins(bulletins: List<CourseAnnounBean>?) {
        // Load-more is switched on first and then off again below for a short or empty page, so a
        // refresh that returns a full page turns it back on.
        binding.refreshLayout.setEnableLoadMore(true)
        if (bulletins != null && bulletins.isNotEmpty()) {
            if (pageIndex == 1) {
                adapter?.setNewData(bulletins)
            } else {
                adapter?.addData(bulletins)
            }
            // 10 is used as the page size, and any shorter page is treated as the last one.
            if (bulletins.size >= 10) {
                pageIndex++
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
            }
        } else {
            if (pageIndex == 1) {
                adapter?.setNewData(bulletins)
                showNoData()
            }
            binding.refreshLayout.setEnableLoadMore(false)
        }
    }

    /**
     * Without a bundle, classId stays 0.
     */
    override fun initView() {
        val bundle = arguments
        if (bundle != null) {
            classId = bundle.getInt("type_class_id", 0)
        }
    }

    override fun onDestroyView() {
        // Clearing the disposables before super drops pending requests before the binding goes
        // away.
        mDisposable.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // In this class hasLoaded is set only in onSuccess, so after a failure each resume tries
        // again.
        if (!hasLoaded) {
            reloadFromFirstPage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = CourseDetailsAnnounAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The divider is a 1dp line in color_19000000, as wide as the screen. With a null context
        // the chain stops and the decoration keeps its default drawable.
        val itemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                context?.let { ColorDrawable(ContextCompat.getColor(it, R.color.color_19000000)) }
                    ?.apply {
                        setBounds(
                            0, 0, DisplayUtils.getScreenWidth(context),
                            DisplayUtils.dp2px(context, 1f)
                        )
                    }
                    ?.let { setDrawable(it) }
            }
        binding.recyclerView.addItemDecoration(itemDecoration)
        binding.recyclerView.adapter = adapter

        binding.refreshLayout.setOnRefreshListener { refreshlayout ->
            onRefreshAction(
                refreshlayout
            )
        }
        binding.refreshLayout.setOnLoadMoreListener { refreshlayout ->
            onLoadMoreAction(
                refreshlayout
            )
        }
    }
}
