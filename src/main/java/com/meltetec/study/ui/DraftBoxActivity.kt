/*
 * Shows the user's drafts as a paged list with pull-to-refresh and load-more, and lets the user
 * publish, edit or bulk-delete them. onResume starts a refresh. loadData then fetches the current
 * page through ApiClient2.summaryDraftList, and onDraftsLoaded merges the result into the shared
 * drafts list that DraftAdapter renders, advancing page when more remain. btnManage turns on
 * manage mode, which exposes select-all and delete controls. selectedCount is kept in step by
 * adapter callbacks and by select-all, and deleteDrafts sends the adapter's chosen items to the
 * server before removing them locally. Each request's Disposable is added to mDisposable.
 */
package com.meltetec.study.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.util.ToastHelper
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ListPageBinding2
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.summary.DraftBean
import com.meltetec.study.entity.summary.DraftEntity
import com.meltetec.study.entity.summary.SummaryResult
import com.meltetec.study.ui.adapter.DraftAdapter
import com.meltetec.study.ui.release.ReleaseSummaryActivity
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MLoadingView
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.dialog.AccountExceptionDialog
import com.meltetec.study.widget.dialog.DraftTipsDialog
import io.reactivex.rxjava3.disposables.Disposable

class DraftBoxActivity : BaseBindingActivity<ListPageBinding2>(ListPageBinding2::inflate) {

    companion object {
        /**
         * Launches this screen with a plain intent; when the context is null, nothing is started.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, DraftBoxActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * Created in initView; until then every adapter?. call here does nothing.
     */
    private var adapter: DraftAdapter? = null
    /**
     * Toggled only by btnManage; it decides whether the adapter is told to start or stop manage
     * mode and whether the bottom delete bar is shown.
     */
    private var isManaging = false
    private var isAllSelected = false
    /**
     * Running count of selected drafts; it sets the delete button's look and label, and a value of
     * zero or below makes the delete click do nothing.
     */
    private var selectedCount = 0
    /**
     * This same list instance is handed to DraftAdapter, so clearing or appending here and then
     * calling notifyDataSetChanged changes what the list shows.
     */
    private var drafts: MutableList<DraftBean> = arrayListOf()

    private val firstPage = 1
    /**
     * The next page to request: it starts at firstPage, is reset by refreshData and advances only
     * after a successful page that is not the last.
     */
    private var page = firstPage

    /**
     * The retry button on the loading view calls initData.
     */
    private fun showNetworkError() {
        binding.loadingView.setTipsLabel("\u7f51\u7edc\u4e0d\u7ed9\u529b")
        binding.loadingView.setTipsBtnLabel("\u91cd\u65b0\u52a0\u8f7d")
        binding.loadingView.loadingFailure()
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                initData()
            }
        })
    }

    /**
     * Resetting to firstPage makes onDraftsLoaded clear drafts before adding, so a refresh
     * replaces the list instead of appending.
     */
    private fun refreshData() {
        page = firstPage
        loadData()
    }

    /**
     * Requests whatever page the last successful load left in page.
     */
    private fun loadNextPage() {
        loadData()
    }

    /**
     * Zero gives the gray background and a label without a number; any other count gives the blue
     * background with the count in the label, e.g. 3 selected shows 3.
     */
    private fun updateDeleteButton(count: Int) {
        selectedCount = count
        if (selectedCount == 0) {
            binding.subtitleText.setBackgroundResource(R.drawable.btn_gray_16)
            binding.subtitleText.text = "\u5220\u9664"
        } else {
            binding.subtitleText.setBackgroundResource(R.drawable.btn_blue_16)
            binding.subtitleText.text = "\u5220\u9664 $selectedCount \u7bc7"
        }
    }

    /**
     * Called by the adapter on each item toggle; it adds or subtracts one rather than recounting
     * the list.
     */
    fun selectItemListener(isSelect: Boolean) {
        selectedCount = if (isSelect) selectedCount + 1 else selectedCount - 1
        updateDeleteButton(selectedCount)
    }

    /**
     * Two checks come before any request: a network connection, and a subject of at least 5
     * characters. A null subject becomes an empty string, so it fails the length check.
     */
    private fun releaseDraft(b: DraftBean) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastHelper.showText("\u6682\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u53d1\u5e03~")
            return
        }
        val subject = b.subject ?: ""
        val text = b.text ?: ""
        if (subject.length < 5) {
            ToastHelper.showText("\u6807\u9898\u4e0d\u80fd\u5c11\u4e8e5\u4e2a\u5b57")
            return
        }
        // Captured here because inside the anonymous listener `this` would refer to the listener,
        // not the activity.
        val activity = this
        ApiClient2.summaryRelease(subject, text, b.id, 0,
            object : RequestListener<ResultBean<SummaryResult>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(msg: String?) {
                    ToastHelper.showRemindSmall(msg)
                }

                // Outcomes are checked in order: an abnormal-account URL opens a dialog and stops,
                // sensitive words reopen the editor and stop, and only a clean publish opens the
                // summary and reloads the drafts.
                override fun onSuccess(bean: ResultBean<SummaryResult>?) {
                    if (bean!!.isResult) {
                        val userAbnormal = bean.data.userAbNormal
                        if (userAbnormal != null && userAbnormal.url.isNotEmpty()) {
                            AccountExceptionDialog(
                                activity,
                                userAbnormal.url,
                                userAbnormal.msg
                            ).show()
                            return
                        }
                        // Drafts with sensitive words are reopened in the editor instead of being published
                        val sensitiveWords = bean.data.sensitiveWords
                        if (sensitiveWords != null && sensitiveWords.badwords.isNotEmpty()) {
                            if (!TextFormatter.isEmpty(sensitiveWords.msg)) {
                                ToastHelper.showRemindSmall(
                                    "\u68c0\u6d4b\u5230\u654f\u611f\u8bcd\uff0c\u8bf7\u4fee\u6539\u540e\u53d1\u5e03"
                                )
                            }
                            if (sensitiveWords.badwords.isNotEmpty()) {
                                (application as MApplication).saveSensitiveWords(sensitiveWords.badwords)
                            }
                            ReleaseSummaryActivity.startActivity(activity, true, b)
                            return
                        }
                        ToastHelper.showText("\u53d1\u5e03\u6210\u529f~")
                        SummaryActivity.startSummaryActivity(activity, bean.data.id)
                        // Reloads from the first page so the list reflects what the server now
                        // holds.
                        refreshData()
                    } else {
                        // A response with isResult false only shows the server's message.
                        ToastHelper.showRemindSmall(bean.msg)
                    }
                }
            })
    }

    /**
     * On the first page the list is replaced; on later pages results are appended. For example,
     * page 1 with 10 drafts that is not the last leaves drafts at 10 items and page at 2.
     */
    private fun onDraftsLoaded(entity: DraftEntity) {
        if (page == firstPage) {
            drafts.clear()
        }
        // A null or empty page, or a total count of zero, switches to the empty state and hides
        // the list, the count header and the manage buttons; drafts show them again.
        if (entity.data != null && entity.data!!.isNotEmpty() && entity.count != 0) {
            visible(binding.tvDraftCount, binding.btnNotice, binding.btnManage)
            drafts.addAll(entity.data!!)
            adapter?.notifyDataSetChanged()
        } else {
            showEmptyState()
        }
        // On the last page, load-more is switched off and page stays where it is.
        if (entity.isLastPage) {
            binding.smartRefreshLayout.setNoMoreData(true)
        } else {
            page += 1
        }
        // The header shows the server's total count, not drafts.size.
        updateDraftCount(entity.count)
    }

    private fun updateDraftCount(count: Int) {
        binding.tvDraftCount.text = "$count \u7bc7\u8349\u7a3f"
    }

    /**
     * It also hides smartRefreshLayout, so pull-to-refresh is unavailable until finishLoading
     * shows the layout again.
     */
    private fun showEmptyState() {
        gone(binding.tvDraftCount)
        gone(binding.btnNotice)
        gone(binding.btnManage)
        gone(binding.smartRefreshLayout)
        binding.loadingView.defaultLoadingNoData("\u6682\u65e0\u6570\u636e~")
    }

    /**
     * Adapter edit callback; a null bean is ignored.
     */
    fun clickEditListener(bean: DraftBean?) {
        if (bean != null) {
            ReleaseSummaryActivity.startActivity(this, true, bean)
        }
    }

    /**
     * Adapter publish callback; a null bean is ignored.
     */
    fun clickReleaseListener(bean: DraftBean?) {
        if (bean != null) {
            releaseDraft(bean)
        }
    }

    private fun deleteDrafts() {
        // The adapter builds the delete request's value; when the adapter is null, an empty string
        // is sent.
        val deleteItem: String? = adapter?.getDeleteItem()
        ApiClient2.deleteDraft(deleteItem ?: "",
            object : RequestListener<ResultBean<Any>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(msg: String?) {
                    ToastHelper.showText(msg)
                }

                override fun onSuccess(bean: ResultBean<Any>?) {
                    if (bean!!.isResult) {
                        // Local removal waits for server confirmation; the adapter's returned size
                        // becomes the header count, and the selection resets to zero.
                        val size = adapter?.deleteItem() ?: 0
                        updateDraftCount(size)
                        updateDeleteButton(0)
                        refreshEmptyState()
                    } else {
                        ToastHelper.showText(bean.msg)
                    }
                }
            })
    }

    /**
     * Hides the list and picks a message: the network-error screen when offline, the generic
     * failure screen otherwise, each with a retry button.
     */
    private fun showLoadError() {
        gone(binding.smartRefreshLayout)
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNetworkError()
        } else {
            binding.loadingView.defaultLoadingFailure()
            binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
                override fun onClick() {
                    initData()
                }
            })
        }
    }

    /**
     * Refresh and load-more both come here; the current value of page decides which page is
     * fetched.
     */
    private fun loadData() {
        ApiClient2.summaryDraftList(
            page,
            object : RequestListener<ResultBean<DraftEntity>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                // finishLoading runs first so both spinners stop. The error screen appears only
                // when a first-page load fails with nothing already loaded, so a failed load-more
                // or refresh keeps the existing list.
                override fun onFailure(msg: String?) {
                    finishLoading()
                    if (page == firstPage) {
                        if (drafts.isEmpty()) {
                            showLoadError()
                        }
                    }
                }

                override fun onSuccess(t: ResultBean<DraftEntity>?) {
                    finishLoading()
                    // A response with isResult false only stops the spinners and leaves the list
                    // and page unchanged.
                    if (t!!.isResult) {
                        val draft = t.data
                        onDraftsLoaded(draft)
                    }
                }

            })
    }

    /**
     * Runs after a deletion: when the adapter has no items left, it shows the empty state and
     * hides the delete bar.
     */
    private fun refreshEmptyState() {
        if (adapter != null && adapter!!.itemCount == 0) {
            showEmptyState()
            gone(binding.layoutDeleteBottom)
        }
    }

    /**
     * Ends both the refresh and the load-more indicators because either one may have started the
     * request, then replaces the loading view with the list.
     */
    private fun finishLoading() {
        binding.smartRefreshLayout.finishRefresh()
        binding.smartRefreshLayout.finishLoadMore()
        binding.loadingView.loadingSucced()
        visible(binding.smartRefreshLayout)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun bindListeners() {
        val activity = this
        // Each click flips manage mode and swaps the button's text and color, and the bottom
        // delete bar, to match.
        binding.btnManage.setOnClickListener {
            if (isManaging) {
                isManaging = false
                adapter?.startManage(false)
                binding.btnManage.text = "\u7ba1\u7406"
                binding.btnManage.setTextColor(ContextCompat.getColor(activity, R.color.text_color))
                gone(binding.layoutDeleteBottom)
            } else {
                isManaging = true
                adapter?.startManage(true)
                binding.btnManage.text = "\u53d6\u6d88"
                binding.btnManage.setTextColor(ContextCompat.getColor(activity, R.color.blue))
                visible(binding.layoutDeleteBottom)
            }
        }
        // titleText works as a select-all toggle over the drafts loaded so far. Selecting all sets
        // the count to drafts.size, e.g. 12 loaded drafts gives 12; clearing sets it to zero.
        binding.titleText.setOnClickListener {
            if (!isAllSelected) {
                isAllSelected = true
                for (item in drafts) {
                    item.isSelected = true
                }
                val drawable = resources.getDrawable(R.drawable.ic_check_on)
                // setCompoundDrawables draws a drawable only if its bounds are set, so the bounds
                // are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                binding.titleText.setCompoundDrawables(drawable, null, null, null)
                updateDeleteButton(drafts.size)
            } else {
                isAllSelected = false
                for (item in drafts) {
                    item.isSelected = false
                }
                val drawable: Drawable = resources.getDrawable(R.drawable.ic_check_off)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                binding.titleText.setCompoundDrawables(drawable, null, null, null)
                updateDeleteButton(0)
            }
            adapter?.notifyDataSetChanged()
        }
        // With nothing selected the click is ignored. Otherwise a confirmation dialog that cannot
        // be cancelled is shown, and only its positive button calls deleteDrafts.
        binding.subtitleText.setOnClickListener {
            if (selectedCount <= 0) {
                return@setOnClickListener
            }
            val dialog = TipsAlertDialog()
            dialog.setTitle(getString(R.string.tips))
            dialog.setMessage(getString(R.string.delete_tips_txt))
            dialog.setCanceled(false)
            dialog.setNegativeButtonColor(ContextCompat.getColor(activity, R.color.text_color))
            dialog.setNegativeButton(getString(R.string.cancel_txt)) {}
            dialog.setPositiveButton(getString(R.string.delete_txt)) {
                deleteDrafts()
            }
            dialog.show(supportFragmentManager, "draft_box")
        }
        binding.btnNotice.setOnClickListener {
            DraftTipsDialog.newInstance()
                .show(supportFragmentManager, "draft")
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Builds the adapter over the shared drafts list with three callbacks, for selection, publish
     * and edit, and wires load-more and refresh to the paging methods.
     */
    override fun initView() {
        super.initView()
        binding.titleBar.setLeftButton(R.mipmap.ic_back_black) {
            finish()
        }
        binding.titleBar.setTitle("\u8349\u7a3f\u7bb1")
        binding.listRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = DraftAdapter(
            this, drafts,
            { isSelected -> selectItemListener(isSelected) },
            { bean -> clickReleaseListener(bean) }
        ) { bean -> clickEditListener(bean) }
        binding.listRecyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
        binding.smartRefreshLayout.setOnLoadMoreListener { loadNextPage() }
        binding.smartRefreshLayout.setOnRefreshListener { refreshData() }
        bindListeners()
    }

    /**
     * Every resume, including a return from the editor, reloads from the first page; when offline,
     * it shows the network-error screen instead.
     */
    override fun onResume() {
        super.onResume()
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNetworkError()
        } else {
            binding.loadingView.loading()
            refreshData()
        }
    }
}
