/*
 * Shows a paged list of the user's questions, loaded from one of two endpoints picked by the type
 * argument, with pull-to-refresh, load-more and a per-row focus toggle. initView reads the type,
 * wires the refresh layout and RecyclerView, then calls reload, which shows the loading view and
 * calls loadData. loadData requests the current page, merges the result into questions, advances
 * page while more pages remain, and switches to the empty or failure view when needed. The adapter
 * reads questions directly, so each change to that list is followed by notifyDataSetChanged.
 * Tapping a row opens its openurl in BrowserActivity, and tapping the focus button goes through
 * toggleFocus.
 */
package com.meltetec.study.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.LoadingRefreshListBinding
import com.meltetec.study.binding.StatsRowBinding2
import com.meltetec.study.entity.MyQaHistoryBean
import com.meltetec.study.entity.MyQaHistoryResult
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.DividerItemDecoration2
import com.meltetec.study.widget.MLoadingView
import com.lorsavan.support.util.dip2px
import io.reactivex.rxjava3.disposables.Disposable

//我的公开提问、关注的提问列表
class MyPublishQuestionFragment : BaseBindingFragment<LoadingRefreshListBinding>(LoadingRefreshListBinding::inflate) {

    private val adapter = QuestionAdapter()
    /**
     * Set from the "_TYPE" argument in initView; 2 selects the collection endpoint and shows the
     * focus button, any other value selects the other endpoint and hides it.
     */
    private var type = 2  //2关注
    /**
     * Next page to request: reset to 1 by refresh, and increased only after a successful response
     * that reports more pages.
     */
    private var page = 1
    /**
     * Backing list of the adapter; row positions index straight into it.
     */
    private val questions = arrayListOf<MyQaHistoryBean>()

    companion object {
        // Stores type under "_TYPE", the same key initView reads back.
        fun getInstance(type: Int): MyPublishQuestionFragment {
            val f = MyPublishQuestionFragment()
            val b = Bundle()
            b.putInt("_TYPE", type)
            f.arguments = b
            return f
        }
    }

    override fun initView() {
        super.initView()
        // Without arguments, or without the key, type stays 2.
        arguments?.let { type = it.getInt("_TYPE", 2) }
        binding.run {
            questionLoading.loadingSucced()
            questionRefreshLayout.setOnRefreshListener {
                refresh()
            }
            questionRefreshLayout.setOnLoadMoreListener {
                loadData()
            }
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.addItemDecoration(
                DividerItemDecoration2(
                    requireContext(), RecyclerView.VERTICAL,
                    requireContext().dip2px(0.5f),
                    ContextCompat.getColor(requireContext(), R.color.color_1A111111),
                    false
                )
            )
            recyclerView.adapter = adapter
            // The first load goes through reload so the list stays hidden behind the loading view
            // until page 1 arrives.
            reload()
        }
    }

    /**
     * Calls add or delete depending on the current isFocus, and flips the flag only when the
     * server answers isResult true; a failure leaves the row unchanged.
     */
    private fun toggleFocus(position: Int) {
        if (!questions[position].isFocus) {//当前未关注,点击添加关注
            ApiClient2.instance.qaAddCollection(
                questions[position].id,
                object : RequestListener<ResultBean<Any>>() {
                    override fun onDisposable(d: Disposable) {
                        // Each request is registered in mDisposable together with the other
                        // requests of this fragment.
                        mDisposable.add(d)
                    }

                    override fun onFailure(s: String?) {
                    }

                    override fun onSuccess(bean: ResultBean<Any>?) {
                        if (bean!!.isResult) {
                            questions[position].isFocus = true
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            )
        } else {
            ApiClient2.instance.qaDelCollection(
                questions[position].id,
                object : RequestListener<ResultBean<Any>>() {
                    override fun onDisposable(d: Disposable) {
                        mDisposable.add(d)
                    }

                    override fun onFailure(s: String?) {
                    }

                    override fun onSuccess(bean: ResultBean<Any>?) {
                        if (bean!!.isResult) {
                            questions[position].isFocus = false
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            )
        }
    }

    private fun loadData() {
        // type is both used to choose the path and passed on to the request.
        val url = if (type == 2) "meltetec.php?c=common&a=collection_page&m=app"
        else "hrloo.php?c=ask&a=ask&m=app"
        ApiClient2.instance.getMyQACollectionAndPublish(
            url,
            type,
            page,
            object : RequestListener<ResultBean<MyQaHistoryResult>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                // On a later page only the load-more spinner stops and the loaded rows stay; on
                // page 1 the whole list is replaced by the failure view.
                override fun onFailure(s: String?) {
                    binding.questionRefreshLayout.finishLoadMore()
                    if (page == 1) {
                        showLoadFailure()
                    }
                }

                override fun onSuccess(bean: ResultBean<MyQaHistoryResult>?) {
                    binding.run {
                        questionRefreshLayout.finishLoadMore()
                        questionRefreshLayout.finishRefresh()
                        questionLoading.loadingSucced()
                        questionRefreshLayout.visible()
                        // Clearing on page 1 makes refresh and reload replace the list instead of
                        // appending. It happens before isResult is checked, so a page-1 answer
                        // with isResult false leaves the list empty and leads to showEmpty.
                        if (page == 1) {
                            questions.clear()
                        }
                        if (bean?.isResult!!) {
                            // Every loaded item starts with isFocus true, so its button first
                            // reads "取消关注".
                            bean.data.list.forEach {
                                it.isFocus = true
                            }
                            questions.addAll(bean.data.list)
                            // Example: page 1 of totalpage 3 moves page to 2 and keeps load-more
                            // on; page 3 of 3 leaves page at 3 and turns load-more off.
                            if (bean.data.page < bean.data.totalpage) {
                                page++
                                questionRefreshLayout.setEnableLoadMore(true)
                            } else {
                                questionRefreshLayout.setEnableLoadMore(false)
                            }
                            adapter.notifyDataSetChanged()
                        }
                        // Checked after merging, so an empty later page still leaves the earlier
                        // rows visible.
                        if (questions.isEmpty()) {
                            showEmpty()
                        }
                    }
                }
            }
        )
    }

    private fun showEmpty() {
        binding.run {
            questionLoading.defaultLoadingNoData()
            questionRefreshLayout.gone()
        }
    }

    private fun showLoadFailure() {
        binding.run {
            questionLoading.loadingFailure()
            questionRefreshLayout.gone()
            // The failure view only appears while page is 1, so the retry through reload requests
            // page 1 again without resetting page.
            questionLoading.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
                override fun onClick() {
                    reload()
                }
            })
        }
    }

    private fun reload() {
        binding.run {
            questionLoading.loading()
            questionRefreshLayout.gone()
            loadData()
        }
    }

    /**
     * Unlike reload, this keeps the list on screen and relies on the refresh layout's own
     * indicator.
     */
    private fun refresh() {
        page = 1
        loadData()
    }

    private inner class QuestionAdapter :
        RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {
        override fun getItemCount(): Int {
            return questions.size
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
            val data = questions[position]
            holder.titleTv.text = data.subject ?: ""
            // Both branches set visibility because view holders are reused and may carry the other
            // state from an earlier row.
            if (TextUtils.isEmpty(data.text)) {
                holder.contentTv.gone()
            } else {
                holder.contentTv.visible()
                holder.contentTv.text = data.text ?: ""
            }
            holder.viewsNumTv.text =
                "${data.viewCount} 人看过  ·  ${data.postCount} 回复"

            // type does not change after initView, so the button stays hidden on every row of such
            // a list.
            if (type != 2) {//如果不是关注的提问，去掉关注按钮
                holder.focusTv.gone()
            }
            if (data.isFocus) {
                holder.focusTv.text = "取消关注"
            } else {
                holder.focusTv.text = "重新关注"
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): QuestionViewHolder {
            return QuestionViewHolder(
                StatsRowBinding2.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }

        inner class QuestionViewHolder(binding: StatsRowBinding2) :
            RecyclerView.ViewHolder(binding.root) {
            val titleTv: TextView = binding.titleTv
            val contentTv: TextView = binding.contentTv
            val viewsNumTv: TextView = binding.viewsNumTv
            val focusTv: TextView = binding.focusTv

            init {
                itemView.setOnClickListener {
                    // The position is NO_POSITION while the item is being removed or rebound; the
                    // click is then dropped instead of indexing questions with -1.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    BrowserActivity.Launcher.startBrowser(
                        questions[bindingAdapterPosition].openurl,
                        context
                    )
                }
                binding.focusTv.setOnClickListener {
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    toggleFocus(bindingAdapterPosition)
                }
            }
        }
    }

}
