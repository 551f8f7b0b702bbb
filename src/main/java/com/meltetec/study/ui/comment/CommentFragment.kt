/*
 * Shows one target's comments as a paged list inside a parent CommentDialog and lets the user
 * post, reply to and like comments through ApiClient2. initViewBefore reads the arguments and
 * starts the first load, and initView wires the clicks and builds the adapter. Each page passes
 * through handleCommentBean, which appends to the shared comments list, advances page and stores
 * the disable flags on MApplication. Saves from the editor dialog and successful sends both reach
 * addComment, which inserts a new item at the top of the list or into a top comment's reply list
 * and then notifies the adapter.
 */
package com.meltetec.study.ui.comment

import android.annotation.SuppressLint
import android.os.Bundle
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
import com.meltetec.study.binding.RefreshListLoadingBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.comment.CommentBean
import com.meltetec.study.entity.comment.CommentData
import com.meltetec.study.entity.comment.CommentReplyBean
import com.meltetec.study.entity.comment.SonData
import com.meltetec.study.entity.index.ZanBean
import com.meltetec.study.ui.comment.adapter.CommentAdapter
import com.meltetec.study.util.AppUtil
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.disposables.Disposable

class CommentFragment : BaseBindingFragment<RefreshListLoadingBinding>(RefreshListLoadingBinding::inflate) {
    /**
     * tid, pid, toPid and type come from the arguments in initViewBefore; when type is 7, pid
     * replaces tid as the load target and replaces toPid in the toPid sent from initView.
     */
    private var tid = 0
    private var pid = 0
    private var toPid = 0
    private var type = 0
    /**
     * Set from comment_key_input and cleared the first time a page is handled, so the editor opens
     * automatically at most once.
     */
    private var showInputOnOpen = false
    private var noMoreData = false
    private var adapter: CommentAdapter? = null
    /**
     * Seeded from the server total on the first page, then raised by one for each comment added
     * locally.
     */
    private var totalCount = 0
    private var toUserName = ""
    /**
     * Paging starts at 1, and page == firstPage marks the first request, which shows the spinner
     * and reads totals and flags.
     */
    private val firstPage = 1
    private var page = firstPage
    /**
     * This is the same list instance handed to CommentAdapter, so every change here must be
     * followed by a matching notify call.
     */
    private var comments = mutableListOf<CommentData>()
    /**
     * replyText and replyImage hold the last draft saved from the editor; sendReply sends
     * replyImage, and the titleText click resends replyText.
     */
    private var replyText = ""
    private var replyImage = ""
    private var sceneId = ""

    /**
     * 添加评论数据，如果是二级评论，需要额外处理
     * 需要区分是自己评论，还是回复对方的评论
     */
    private fun addComment(data: CommentData?) {
        data?.let {
            val topId = it.topId
            // && binds tighter than ||, so this reads (type == 7 && topId == pid) || topId == 0;
            // for example, with type 7, pid 12 and topId 12 the item becomes a top comment, and
            // with type 3 and topId 5 it goes to insertReply.
            if (type == 7 && topId == pid || topId == 0) {
                // 自己评论和回复别人的评论都把自己插入到列表里
                insertTopComment(it)
            } else {
                // 找到顶部评论，把回复的评论插入到顶部评论的二级列表里
                insertReply(it)
            }
            // The count rises for every non-null data, whichever branch ran.
            totalCount++
            binding.footerText.text = getString(R.string.string_comment_count, totalCount)
        }
    }

    /**
     * 给顶部评论列表插入新数据
     */
    private fun insertTopComment(data: CommentData) {
        // Hides the loading or empty-state view so that a first comment added to an empty list
        // becomes visible.
        if (binding.commentLoadingView.visibility == View.VISIBLE) {
            binding.commentLoadingView.gone()
        }
        // The newest comment goes to index 0, and notifying the same index keeps the adapter's
        // positions in step with the list.
        comments.add(0, data)
        adapter?.notifyItemInserted(0)
        binding.statusText.text = ""
    }

    /**
     * 在顶部评论列表下面找出要插入的二级评论，把二级评论放到合适的位置
     */
    private fun insertReply(data: CommentData) {
        data.apply {
            val topId = topId

            // Only top comments already loaded are searched, so a reply whose parent sits on a
            // page not yet loaded is not shown.
            comments.forEachIndexed { index, commentData ->
                if (topId == commentData.id) {
                    // Copies the CommentData fields in constructor order into a child row.
                    val sonData = SonData(
                        id, uid, pid, type,
                        nickname, position, text, dateline,
                        checked, img, nickNameTo, dataStr,
                        isZan, avatar, zanCount, plCount, isAuthor,
                        replyUid, replyNickName, replyIsAuthor
                    )
                    // If sonData is null, nothing is inserted, but sonPlCont still increases and
                    // the row is still rebound.
                    commentData.sonData?.add(0, sonData)
                    commentData.sonPlCont++
                    adapter?.notifyItemChanged(index)
                    binding.statusText.text = ""
                    // This returns from insertReply itself, because forEachIndexed is inline. The
                    // status text is cleared just above before returning, or below when no loaded
                    // top comment has this topId.
                    return
                }
            }
            binding.statusText.text = ""
        }
    }

    /**
     * Drops the application-level comment and image caches for the given id; sendReply passes
     * toPid here.
     */
    private fun clearCommentCache(id: Int) {
        (requireActivity().application as MApplication).removeCommentsCache(id)
        (requireActivity().application as MApplication).removeCommentImageCache(id)
    }

    /**
     * Does nothing while the fragment is hidden; it stops both the refresh and the load-more
     * animation because either one may be running.
     */
    private fun finishLoading() {
        if (isHidden) {
            return
        }

        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        binding.commentLoadingView.loadingSucced()
    }

    private fun loadComments() {
        // The full loading view appears only for the first page, and later pages rely on the
        // footer's load-more indicator.
        if (page == firstPage) {
            binding.commentLoadingView.loading()
        }
        // 类型7的评论按pid加载，其余按tid加载
        val targetId = if (type == 7) {
            pid
        } else {
            tid
        }
        ApiClient2.getCommentList(targetId, page, type, object : RequestListener<ResultBean<CommentBean>?>() {
            override fun onDisposable(d: Disposable) {
                // The subscription is registered in mDisposable from the base class, as are those
                // of every request in this fragment.
                mDisposable.add(d)
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
                finishLoading()
            }

            override fun onSuccess(bean: ResultBean<CommentBean>?) {
                finishLoading()
                // Only a result flagged isResult reaches handleCommentBean; otherwise the spinner
                // stops and the list is left unchanged.
                if (bean?.isResult!!) {
                    bean.data?.apply { handleCommentBean(this) }
                }
            }
        })
    }

    /**
     * 初始化RecyclerView的列表
     */
    private fun initRecyclerView() {
        // Pull-to-refresh is off, so new pages arrive only through load-more, and the footer stays
        // visible once the server reports the last page.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableNestedScroll(false)
        binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        binding.refreshLayout.setOnLoadMoreListener {
            onLoadMore(it)
        }
        val mContext = requireContext()
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        // The adapter receives the comments list itself, not a copy.
        adapter = CommentAdapter(mContext, childFragmentManager, comments)
        binding.recyclerView.adapter = adapter
        adapter?.setOnItemClickListener(object : CommentAdapter.OnCommentActionListener {
            override fun moreClick(position: Int) {
                onMoreClick(position)
            }

            override fun zanClick(position: Int, childPosition: Int) {
                zanComment(position, childPosition)
            }

            override fun itemClick(position: Int, flag: Boolean) {
                // Replying needs a verified phone according to AppUtil; the flag argument is
                // ignored.
                if (AppUtil.isAuthenticationPhone(requireContext())) {
                    replyToComment(position)
                }
            }

            override fun itemChildClick(position: Int, childPosition: Int, flag: Boolean) {
                if (AppUtil.isAuthenticationPhone(requireContext())) {
                    replyToChild(position, childPosition)
                }
            }

            override fun zanChildClick(position: Int, childPosition: Int) {
                zanComment(position, childPosition)
            }
        })
    }

    /**
     * Loads whatever page handleCommentBean last advanced to.
     */
    private fun onLoadMore(it: RefreshLayout) {
        loadComments()
    }

    /**
     * Dismissal works only when the parent is a CommentDialog; otherwise the click does nothing.
     */
    private fun onCloseClick(view: View) {
        val dialog = parentFragment as? CommentDialog
        dialog?.dismissDialog()
    }

    /**
     * 自己评论完成后回调，此处要更新状态
     */
    private fun onCommentSaved(text: String, image: String, data: CommentData?) {
        if (isHidden) {
            return
        }

        replyText = text
        replyImage = image
        // Text takes priority over the image: with text "hi" the status shows "hi", with only an
        // image it shows "[图片]", and with neither it resets to the hint.
        if (!TextFormatter.isEmpty(replyText)) {
            binding.statusText.text = replyText
            binding.titleText.setTextColor(requireContext().getColor(R.color.color_4d54d6))
        } else if (TextFormatter.isEmpty(replyImage)) {
            binding.statusText.text = ""
            binding.statusText.hint = getString(R.string.string_square_write_comment)
        } else {
            binding.statusText.text = "[图片]"
            binding.titleText.setTextColor(requireContext().getColor(R.color.color_4d54d6))
        }
        // A null data changes only the status views above, and nothing is inserted.
        addComment(data)
    }

    /**
     * 评论点赞
     */
    private fun zanComment(position: Int, childPosition: Int) {
        // Both zanClick and zanChildClick route here with the adapter's position and
        // childPosition. A result with status 3 shows a toast, and other results give no feedback.
        ApiClient2.doZan(position, childPosition, object : RequestListener<ResultBean<ZanBean>?>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
            }

            override fun onSuccess(bean: ResultBean<ZanBean>?) {
                if (bean?.isResult!!) {
                    if (bean.data?.status == 3) {
                        ToastHelper.showText("不能给自己表态")
                    }
                }
            }
        })
    }

    /**
     * 发布新评论，公用此方法
     */
    private fun sendReply(tid: Int, pid: Int, toPid: Int, content: String?) {
        // A null content is sent as an empty string, together with this fragment's type, the
        // current replyImage and sceneId.
        ApiClient2.sendCommentReply(tid, pid, toPid, content ?: "", type, replyImage, object : RequestListener<ResultBean<CommentReplyBean>?>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
            }

            override fun onSuccess(bean: ResultBean<CommentReplyBean>?) {
                if (bean?.isResult!!) {
                    val sensitiveWords = bean.data.sensitiveWords
                    // When the server returns bad words, they are stored on the application and
                    // the editor reopens with replyText so the user can edit it, and nothing is
                    // added to the list.
                    if (sensitiveWords != null && sensitiveWords.badwords.isNotEmpty()) {
                        (requireActivity().application as MApplication).saveSensitiveWords(sensitiveWords.badwords)
                        showEditDialog(tid, pid, toPid, false, replyText)
                    } else {
                        ToastHelper.showText("发布评论成功")
                        // The cache is cleared by toPid before the returned comment is inserted
                        // locally.
                        clearCommentCache(toPid)
                        addComment(bean.data.commentData)
                    }
                } else {
                    ToastHelper.showText(bean.msg)
                }
            }
        }, sceneId)
    }

    /**
     * 加载数据成功后，需要处理一些状态，才给adapter更新数据
     */
    private fun handleCommentBean(bean: CommentBean) {
        // While hidden, the page is dropped and page is not advanced, so the next load asks for
        // the same page again.
        if (isHidden) {
            return
        }

        if (page == firstPage) {
            // The totals and the disable flags are taken only from the first page.
            binding.footerText.text = getString(R.string.string_comment_count, bean.totalCount)
            totalCount = bean.totalCount
            // showEditDialog reads disableReply, so when replies are disabled the editor never opens.
            MApplication.disableReply = bean.disableReply
            MApplication.disableLike = bean.disableLike
            MApplication.disableImg = bean.disableImg
            if (bean.disableReply) {
                binding.statusText.hint = "暂时不能评论"
                binding.statusText.isClickable = false
            } else {
                binding.statusText.isClickable = true
            }
        }
        // The empty placeholder appears only when the first page has no items, and an empty later
        // page changes nothing.
        if (bean.data.isNullOrEmpty() && page == firstPage) {
            binding.commentLoadingView.defaultLoadingNoData("暂无评论，发表第一个评论吧")
        }
        if (!bean.data.isNullOrEmpty()) {
            // Pages are appended in order, followed by a full rebind.
            comments.addAll(bean.data!!)
            adapter?.notifyDataSetChanged()
        }
        // page advances only when more pages remain; for example, if page 1 is not the last, the
        // next load-more requests page 2.
        if (bean.isLastPage) {
            noMoreData = true
            binding.refreshLayout.setNoMoreData(true)
        } else {
            page++
        }
        if (showInputOnOpen) {
            showInputOnOpen = false
            // The prefilled reply prefix is built only when a name was passed in the arguments.
            showEditDialog(tid, pid, toPid, toUserName = if (!TextFormatter.isEmpty(toUserName)) "回复 @$toUserName" else "")
        }
    }

    /**
     * 显示编辑评论的Dialog
     */
    private fun showEditDialog(
        tid: Int = 0,
        pid: Int = 0,
        toPid: Int = 0,
        isKeep: Boolean = false,
        content: String = "",
        toUserName: String = ""
    ) {
        // Returns silently when replies are disabled.
        if (MApplication.disableReply) {
            return
        }
        // type and sceneId come from the fragment's fields, not from the parameters.
        val dialog = CommentEditDialog.newInstance(tid, pid, toPid, type, isKeep, content, toUserName, sceneId)
        dialog.setOnSaveEditTextListener(object : CommentEditDialog.OnSaveEditTextListener {
            override fun save(str: String, imageUrl: String, data: CommentData?) {
                // Every save, including one from a dialog reopened after sensitive words, returns
                // through onCommentSaved.
                onCommentSaved(str, imageUrl, data)
            }
        })
        dialog.show(childFragmentManager, "comment")
    }

    /**
     * 显示二级评论的Fragment
     */
    private fun showDetailFragment(pid: Int, type: Int, name: String) {
        // The detail view opens only when the parent is a CommentDialog.
        val dialog = parentFragment as? CommentDialog
        dialog?.addCommentDetailFragment(pid, type, name)
    }

    /**
     * 滑动RecyclerView，把点击的那项滑动显示出来
     */
    private fun scrollToPosition(position: Int) {
        // 第一个可见位置
        val firstPosition = binding.recyclerView.getChildLayoutPosition(binding.recyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastPosition = binding.recyclerView.getChildLayoutPosition(binding.recyclerView.getChildAt(binding.recyclerView.childCount - 1))

        // For example, with items 3 to 8 visible and a position of 5, movePosition is 2, and
        // scrolling by that child's top brings it to the top; a position outside 3 to 8 is
        // smooth-scrolled into view instead.
        if (position < firstPosition || position > lastPosition) {
            // 要跳转的位置不在可见范围内，smoothScrollToPosition可以直接跳转
            binding.recyclerView.smoothScrollToPosition(position)
        } else {
            // 要跳转的位置在其他已可见项之中
            val movePosition = position - firstPosition
            // Guards against a position that no longer maps to an attached child.
            if (movePosition < 0 || movePosition >= binding.recyclerView.childCount) {
                return
            }
            // 获取要移动的view距离顶部的top
            val top = binding.recyclerView.getChildAt(movePosition).top
            binding.recyclerView.smoothScrollBy(0, top)
        }
    }

    private fun onMoreClick(position: Int) {
        // Clicks with a stale position beyond the list size are ignored.
        if (comments.size > position) {
            val commentId = comments[position].id
            val commentType = comments[position].type
            val nickname = comments[position].nickname
            showDetailFragment(commentId, commentType, nickname ?: "")
        }
    }

    /**
     * 对一级评论的二级评论回复
     */
    private fun replyToChild(position: Int, childPosition: Int) {
        if (comments.size > position) {
            val sonData = comments[position].sonData
            // Both indices are bounds-checked, so stale child positions are ignored.
            if (sonData != null && sonData.size > childPosition) {
                var tid = sonData[childPosition].id
                val pid = sonData[childPosition].pid
                val nickname = sonData[childPosition].nickname
                val name = nickname ?: ""
                scrollToPosition(position)
                // The reply uses the fragment's tid, the child's pid, and the child's id as toPid.
                showEditDialog(this@CommentFragment.tid, pid, tid, toUserName = "回复 @$name")
            }
        }
    }

    /**
     * 对一级评论回复
     */
    private fun replyToComment(position: Int) {
        if (comments.size > position) {
            val id = comments[position].id
            val pid = comments[position].pid
            val tid = comments[position].tid
            val nickname = comments[position].nickname
            val name = nickname ?: ""
            scrollToPosition(position)
            // A top-level reply uses the comment's own tid and pid, with its id as toPid.
            showEditDialog(tid, pid, id, toUserName = "回复 @$name")
        }
    }

    override fun initViewBefore() {
        super.initViewBefore()
        // Missing keys leave ints at 0 and the flag false, and a null string keeps the field's
        // empty default.
        arguments?.run { tid = getInt("comment_key_tid") }
        arguments?.run { pid = getInt("comment_key_pid") }
        arguments?.run { toPid = getInt("comment_key_to_pid") }
        arguments?.run { type = getInt("comment_key_type") }
        arguments?.run { showInputOnOpen = getBoolean("comment_key_input") }
        arguments?.getString("comment_key_name")?.apply { toUserName = this }
        arguments?.getString("comment_key_scene_id")?.apply { sceneId = this }
        // The load starts before initView creates the adapter, which is why every adapter call is
        // null-safe.
        loadComments()
    }

    @SuppressLint("StringFormatMatches")
    override fun initView() {
        super.initView()
        binding.footerText.text = getString(R.string.string_comment_count, 0)
        if (!TextFormatter.isEmpty(toUserName)) {
            binding.statusText.hint = "回复 @$toUserName"
        }

        binding.image.setOnClickListener(::onCloseClick)
        // Sends the saved draft directly, and an empty draft makes the click a no-op.
        binding.titleText.clickWithTrigger {
            if (TextUtils.isEmpty(replyText)) {
                return@clickWithTrigger
            }
            sendReply(tid, pid, if (type == 7) pid else toPid, replyText)
        }
        binding.statusText.clickWithTrigger {
            if (AppUtil.isAuthenticationPhone(requireContext())) {
                // Reopens the editor with isKeep true and the previous draft.
                showEditDialog(tid, pid, if (type == 7) pid else toPid, true, replyText)
            }
        }
        initRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The keys written here are exactly the ones initViewBefore reads back.
         */
        fun newInstance(
            tid: Int, pid: Int, toPid: Int, type: Int, isKeep: Boolean = false,
            mToUser: String, mSceneId: String
        ): CommentFragment {
            val args = Bundle()
            val fragment = CommentFragment()
            args.putInt("comment_key_tid", tid)
            args.putInt("comment_key_pid", pid)
            args.putInt("comment_key_to_pid", toPid)
            args.putInt("comment_key_type", type)
            args.putBoolean("comment_key_input", isKeep)
            args.putString("comment_key_name", mToUser)
            args.putString("comment_key_scene_id", mSceneId)
            fragment.arguments = args
            return fragment
        }
    }
}
