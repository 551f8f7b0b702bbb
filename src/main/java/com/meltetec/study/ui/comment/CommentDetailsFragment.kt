/*
 * Shows one comment thread (a top comment and its paged replies) and lets the user reply to it or
 * vote on its entries. initViewBefore reads the arguments and schedules the first load.
 * loadComments fetches a page, and showComments appends it to the shared comments list, which the
 * adapter holds by reference and redraws on notifyDataSetChanged. Tapping an item or the input
 * sets the replyTid/replyPid/replyId target and opens CommentEditDialog. Its save callback stores
 * the draft in replyText/imageUrl, and the send button posts that draft through sendReply. Every
 * request's Disposable is added to mDisposable.
 */
package com.meltetec.study.ui.comment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.RefreshListStatusBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.comment.CommentData
import com.meltetec.study.entity.comment.CommentDetailsBean
import com.meltetec.study.entity.comment.CommentReplyBean
import com.meltetec.study.entity.index.ZanBean
import com.meltetec.study.ui.comment.adapter.CommentDetailsAdapter
import com.meltetec.study.util.AppUtil
import com.meltetec.study.util.clickWithTrigger
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.disposables.Disposable

class CommentDetailsFragment :
    BaseBindingFragment<RefreshListStatusBinding>(RefreshListStatusBinding::inflate) {
    /**
     * Thread id read from the arguments and sent to getCommentDetails on every page load.
     */
    private var commentPlid = 0
    private var commentType = 0
    /**
     * replyTid, replyPid and replyId identify the comment being answered; item and input taps set
     * them, and both the editor dialog and sendReply read them.
     */
    private var replyTid = 0
    private var replyPid = 0
    private var replyId = 0
    private var adapter: CommentDetailsAdapter? = null
    /**
     * Set from the server count on the first page, then raised by one for each reply added
     * locally.
     */
    private var totalCount = 0
    private var replyName = ""
    private var sceneId = ""
    private val firstPage = 1
    /**
     * Advanced only after a page that isn't the last arrives, so each load-more asks for the next
     * page; while it equals firstPage, a load also sets the count and top comment.
     */
    private var page = firstPage
    /**
     * The adapter receives this same list instance, so changes here show after
     * notifyDataSetChanged; index 0 holds the top comment when the server sends one.
     */
    private var comments: MutableList<CommentData> = ArrayList()
    /**
     * Draft text from the editor; while it is empty the send button does nothing.
     */
    private var replyText = ""
    private var imageUrl = ""
    /**
     * Runs only the delayed first load; its callbacks are cleared in onDestroyView.
     */
    private val handler = Handler()

    @SuppressLint("StringFormatInvalid")
    private fun addComment(data: CommentData?) {
        if (data == null) return
        // The count rises before it is displayed, so a total of 12 shows as 13.
        totalCount++
        binding.commentCountTv.text = getString(R.string.comment_count_format, totalCount)
        // New replies go right below the top comment at position 0
        comments.add(1, data)
        adapter?.notifyDataSetChanged()
        binding.inputTv.text = ""
    }

    private fun clearCommentsCache(type: Int) {
        (requireActivity().application as MApplication).removeCommentsCache(type)
        (requireActivity().application as MApplication).removeCommentImageCache(type)
    }

    private fun finishLoading() {
        // A hidden fragment keeps its refresh and loading states unchanged.
        if (isHidden) return
        // Both are finished because the same call ends the first load and load-more requests.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        binding.loadingView.loadingSucced()
    }

    private fun loadComments() {
        // Only the first page shows the full loading view; later pages rely on the refresh footer.
        if (page == firstPage) binding.loadingView.loading()
        ApiClient2
            .getCommentDetails(
                commentPlid,
                page,
                commentType,
                object : RequestListener<ResultBean<CommentDetailsBean>?>() {
                    override fun onDisposable(d: Disposable) {
                        mDisposable.add(d)
                    }

                    override fun onFailure(message: String?) {
                        ToastHelper.showText(message)
                        finishLoading()
                    }

                    override fun onSuccess(bean: ResultBean<CommentDetailsBean>?) {
                        finishLoading()
                        // Comments are shown only when the result flag is set; a failed result
                        // only ends the loading state.
                        if (bean?.isResult!!) {
                            bean.data?.let {
                                showComments(it)
                            }
                        }
                    }
                })
    }

    /**
     * Receives each save from the editor dialog: it keeps the text and image as the pending draft
     * and updates the input preview.
     */
    private fun onCommentSaved(content: String, image: String, data: CommentData?) {
        if (isHidden) return
        replyText = content
        imageUrl = image

        // Text takes precedence over the image in the preview; either one turns the send label
        // blue.
        if (!TextFormatter.isEmpty(content)) {
            binding.inputTv.text = content
            binding.sendTv.setTextColor(requireContext().getColor(R.color.common_blue_color))
        } else if (!TextFormatter.isEmpty(image)) {
            binding.inputTv.text = "[\u56fe\u7247]"
            binding.sendTv.setTextColor(requireContext().getColor(R.color.common_blue_color))
        } else {
            binding.inputTv.text = ""
        }
        // A null data leaves the list and count unchanged.
        addComment(data)
    }

    /**
     * Sends a vote; the list isn't updated locally, and only status 3 in the reply triggers a
     * toast.
     */
    private fun zanComment(commentId: Int, zanType: Int) {
        ApiClient2
            .doZan(commentId, zanType, object : RequestListener<ResultBean<ZanBean>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(message: String?) {
                    ToastHelper.showText(message)
                }

                override fun onSuccess(bean: ResultBean<ZanBean>?) {
                    if (bean?.isResult!!) {
                        bean.data?.let {
                            if (it.status == 3) {
                                ToastHelper.showText("不能给自己表态")
                            }
                        }
                    }
                }
            })
    }

    /**
     * Posts the reply to the current target ids, along with the draft image and the scene id.
     */
    private fun sendReply(content: String) {
        ApiClient2
            .sendCommentReply(
                replyTid,
                replyPid,
                replyId,
                content,
                commentType,
                imageUrl,
                object : RequestListener<ResultBean<CommentReplyBean>?>() {
                    override fun onDisposable(d: Disposable) {
                        mDisposable.add(d)
                    }

                    override fun onFailure(message: String?) {
                        ToastHelper.showText(message)
                    }

                    override fun onSuccess(bean: ResultBean<CommentReplyBean>?) {
                        if (bean?.isResult!!) {
                            // A non-empty badwords list means the reply wasn't accepted as is.
                            val sensitiveWords = bean.data.sensitiveWords
                            if (sensitiveWords != null
                                && sensitiveWords.badwords.isNotEmpty()
                            ) {
                                // Remember the rejected words and reopen the editor with the draft
                                (requireActivity().application as MApplication)
                                    .saveSensitiveWords(sensitiveWords.badwords)
                                showEditDialog(
                                    false, "", replyText
                                )
                                return
                            }
                            // After success the draft is cleared, so another send tap does nothing
                            // until a new draft is saved.
                            ToastHelper.showText("发布评论成功")
                            replyText = ""
                            imageUrl = ""
                            binding.inputTv.text = ""
                            // Cached comments and images keyed by the replied-to id are removed.
                            clearCommentsCache(replyId)
                            addComment(bean.data.commentData)
                        } else {
                            // When the result flag is false, the server message is shown instead.
                            ToastHelper.showText(bean.msg)
                        }
                    }
                }, sceneId
            )
    }

    @SuppressLint("StringFormatInvalid")
    private fun showComments(bean: CommentDetailsBean) {
        if (isHidden) {
            return
        }
        // The top comment is added before the replies, so it stays at index 0 ahead of its thread.
        if (page == firstPage) {

            binding.commentCountTv.text = getString(R.string.comment_count_format, bean.count)
            totalCount = bean.count
            bean.topDetail?.let {
                comments.add(it)
            }
        }
        if (!bean.data.isNullOrEmpty()) {
            comments.addAll(bean.data!!)
        }
        // On the last page load-more is turned off; otherwise, for example, page 1 becomes 2 and
        // the next load-more requests page 2.
        if (bean.isLastPage) {
            binding.refreshLayout.setNoMoreData(true)
        } else {
            page++
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Passes the reply target, draft and label to a new CommentEditDialog; null text or drafts
     * become empty strings.
     */
    private fun showEditDialog(isInput: Boolean, text: String?, drafts: String?) {
        // With replies disabled no editor opens; initView also shows a non-clickable input.
        if (MApplication.disableReply) return
        val dialog = CommentEditDialog.newInstance(
            replyTid, replyPid, replyId, commentType, isInput, drafts ?: "", text ?: "", sceneId
        )
        dialog.setOnSaveEditTextListener(object : CommentEditDialog.OnSaveEditTextListener {
            override fun save(str: String, imageUrl: String, data: CommentData?) {
                onCommentSaved(str, imageUrl, data)
            }
        })
        // Opened in childFragmentManager, so the dialog belongs to this fragment.
        dialog.show(childFragmentManager, "commentDetail")
    }

    /**
     * If the target row is off screen, scrolls until it shows; if visible, scrolls by its top
     * offset so it moves to the top.
     */
    private fun scrollToItem(position: Int) {
        val firstItem = binding.recyclerView.getChildLayoutPosition(binding.recyclerView.getChildAt(0))
        val lastItem =
            binding.recyclerView.getChildLayoutPosition(binding.recyclerView.getChildAt(binding.recyclerView.childCount - 1))
        if (position < firstItem || position > lastItem) {
            binding.recyclerView.smoothScrollToPosition(position)
        } else {
            // Turns the adapter position into a child index; with rows 3..8 visible, position 5
            // maps to child 2, and the list scrolls by that child's top.
            val movePosition = position - firstItem
            // Guards getChildAt against an index outside the attached children.
            if (movePosition in 0 until binding.recyclerView.childCount) {
                val top = binding.recyclerView.getChildAt(movePosition).top
                binding.recyclerView.smoothScrollBy(0, top)
            }
        }
    }

    override fun initViewBefore() {
        super.initViewBefore()
        arguments?.let {
            commentPlid = it.getInt(COMMENT_DETAIL_PLID)
        }
        arguments?.let {
            commentType = it.getInt(COMMENT_DETAIL_TYPE)
        }
        arguments?.getString(COMMENT_DETAIL_NAME)?.let { replyName = it }
        arguments?.getString(COMMENT_DETAIL_SCENE_ID)?.let { sceneId = it }
        // The first load waits 500 ms; onDestroyView clears the pending callback, so it can't run
        // after the view is gone.
        handler.postDelayed(this::reloadComments, 500)
    }

    @SuppressLint("StringFormatInvalid")
    override fun initView() {
        super.initView()
        // With replies disabled, the input shows a fixed text and isn't clickable.
        if (MApplication.disableReply) {
            binding.inputTv.setText("暂时不能评论")
            binding.inputTv.isClickable = false
        } else {
            binding.inputTv.hint = "回复 @$replyName"
            binding.inputTv.isClickable = true
        }
        binding.commentCountTv.text = getString(R.string.comment_count_format, 0)
        // Pull-to-refresh is off; new pages come only through load-more.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableNestedScroll(false)
        binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore)
        binding.closeView.setOnClickListener(this::onCloseClick)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = CommentDetailsAdapter(
            requireContext(),
            comments
        )
        binding.recyclerView.adapter = adapter
        adapter?.setOnItemClickListener(object : CommentDetailsAdapter.ItemActionListener {
            override fun itemClick(position: Int) {
                // Ignores taps on positions outside the list.
                if (comments.size > position) {
                    replyTid = comments[position].tid
                    replyPid = comments[position].pid
                    replyId = comments[position].id
                    val nickname = if (TextUtils.isEmpty(comments[position].nickname))
                        "" else comments[position].nickname
                    scrollToItem(position)
                    // The editor opens only if the phone authentication check passes; the reply
                    // target is still set when it fails.
                    if (AppUtil.isAuthenticationPhone(requireContext())) {
                        showEditDialog(
                            false,
                            "回复 @$nickname",
                            ""
                        )
                    }
                }
            }

            override fun zanClick(position: Int, zanType: Int) {
                zanComment(position, zanType)
            }
        })

        // Tapping the input replies to the top comment
        binding.inputTv.clickWithTrigger {
            // The input always answers the top comment at index 0, and does nothing before it has
            // loaded.
            if (comments.size > 0) {
                replyTid = comments[0].tid
                replyPid = comments[0].pid
                replyId = comments[0].id
                if (AppUtil.isAuthenticationPhone(requireContext())) {
                    showEditDialog(
                        true,
                        "回复 @$replyName",
                        replyText
                    )
                }
            }
        }

        binding.sendTv.clickWithTrigger {
            if (!TextUtils.isEmpty(replyText)) {
                sendReply(replyText)
            }
        }
    }

    override fun onDestroyView() {
        // Removes the pending delayed load before the view is torn down.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun onLoadMore(layout: RefreshLayout) {
        loadComments()
    }

    private fun reloadComments() {
        loadComments()
    }

    private fun onCloseClick(view: View) {
        // Closes by asking the parent CommentDialog to remove this fragment; with any other parent
        // nothing happens.
        val dialog = parentFragment as? CommentDialog
        dialog?.removeCommentDetailFragment()
    }

    companion object {
        private const val COMMENT_DETAIL_PLID = "comment_detail_plid"
        private const val COMMENT_DETAIL_TYPE = "comment_detail_type"
        private const val COMMENT_DETAIL_NAME = "comment_detail_name"
        private const val COMMENT_DETAIL_SCENE_ID = "comment_detail_scene_id"

        /**
         * Packs the thread id, type, display name and scene id into the arguments that
         * initViewBefore reads back.
         */
        fun newInstance(plid: Int, type: Int, name: String, sceneId: String = ""): CommentDetailsFragment {
            val bundle = Bundle()
            val fragment = CommentDetailsFragment()
            bundle.putInt(COMMENT_DETAIL_PLID, plid)
            bundle.putInt(COMMENT_DETAIL_TYPE, type)
            bundle.putString(COMMENT_DETAIL_NAME, name)
            bundle.putString(COMMENT_DETAIL_SCENE_ID, sceneId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
