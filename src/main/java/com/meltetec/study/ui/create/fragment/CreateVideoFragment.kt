/*
 * Shows the user's created videos in a three-column grid, loaded page by page from
 * ApiClient2.getCreateData with a cursor rather than a page number. Pull-to-refresh and load-more
 * both call loadCreateData, and every successful response goes through handleCreateData, which
 * replaces or extends createList, the list the adapter reads. showLoadFailure, showEmptyState and
 * reloadContent hide the refresh layout, while showLoadSuccess shows it again. Item menus lead to
 * editing or a confirmed delete, and a RefreshEditVideoEvent from the event bus reloads from the
 * first page.
 */
package com.meltetec.study.ui.create.fragment

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.RefreshListBinding2
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.msgevent.RefreshEditVideoEvent
import com.meltetec.study.entity.user.CreateBean
import com.meltetec.study.entity.user.CreateDataBean
import com.meltetec.study.ui.create.adapter.CreateAnswerAdapter2
import com.meltetec.study.ui.release.ReleaseVideoActivity
import com.meltetec.study.ui.shortvideo.side.VideoSideActivity
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.GridSpacingDecoration
import com.meltetec.study.widget.MLoadingView
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.dialog.BottomCancelDialog
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateVideoFragment : BaseBindingFragment<RefreshListBinding2>(RefreshListBinding2::inflate) {


    companion object {
        fun getInstance(): CreateVideoFragment = CreateVideoFragment()
    }

    /**
     * Sentinel cursor value: whenever pageCursor equals it, the next response replaces the list
     * instead of appending to it.
     */
    private var firstPage = 0

    private var adapter: CreateAnswerAdapter2? = null

    /**
     * Handed to the adapter by reference, so it is changed in place and followed by notify calls
     * rather than replaced.
     */
    private val createList = mutableListOf<CreateBean>()

    // Paging cursor: the event id of the last loaded item, or firstPage for the first page
    private var pageCursor = firstPage
    private var pageSize = 20

    /**
     * Returning true opts into the event bus, which delivers RefreshEditVideoEvent to onEvent.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        binding.loadingView.loadingSucced()
        // Refresh resets the cursor so handleCreateData clears the list, while load-more keeps the
        // cursor left by the previous page.
        binding.smartRefreshLayout.setOnRefreshListener {
            pageCursor = firstPage
            loadCreateData()
        }
        binding.smartRefreshLayout.setOnLoadMoreListener {
            loadCreateData()
        }
        binding.smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        // The span count of 3 must match the one given to GridSpacingDecoration so spacing is
        // computed per column.
        binding.listView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.listView.addItemDecoration(
            GridSpacingDecoration(
                3,
                DisplayUtils.dp2px(requireContext(), 10f),
                false
            )
        )
        adapter =
            CreateAnswerAdapter2(requireContext(), createList, ::clickMenu, ::clickItem, ::clickViewReason)
        binding.listView.adapter = adapter
        // The first load shows the loading view and hides the list until a response arrives.
        reloadContent()
    }

    private fun loadCreateData() {
        ApiClient2.getCreateData("sp", pageCursor, pageSize,
            object : RequestListener<ResultBean<CreateDataBean>>() {
                override fun onDisposable(d: Disposable) {
                    // Added to mDisposable so the request is disposed along with the fragment's
                    // other subscriptions.
                    mDisposable.add(d)
                }

                override fun onFailure(s: String?) {
                    ToastHelper.showText(s)
                    // A failure, even on load-more, hides the whole list behind the failure view,
                    // whose button retries through reloadContent.
                    showLoadFailure()
                }

                override fun onSuccess(bean: ResultBean<CreateDataBean>?) {
                    // Stops both spinners and reveals the list even when the server reports
                    // isResult false.
                    showLoadSuccess()
                    if (bean?.isResult!!) {
                        handleCreateData(bean?.data)
                    } else {
                        ToastHelper.showText(bean?.msg)
                    }
                }

            })
    }

    private fun handleCreateData(bean: CreateDataBean?) {
        if (bean == null) return

        // For example, after a pull-to-refresh pageCursor is 0, so the old items are dropped and
        // the grid jumps to the top before the new page is added.
        if (pageCursor == firstPage) {
            createList.clear()
            binding.listView.scrollToPosition(0)
        }
        // An empty response shows the empty state only on the first page; an empty later page
        // leaves the list unchanged.
        if (bean.eventList.isNullOrEmpty() && pageCursor == firstPage) {
            showEmptyState()
        } else {
            bean.eventList?.let { createList.addAll(it) }
            adapter?.notifyDataSetChanged()
        }
        // When hasMore is 0 the footer stops further load-more; otherwise the cursor becomes the
        // last item's eventId, so a page ending with eventId 512 makes the next request start from
        // 512.
        if (bean.hasMore == 0) {
            binding.smartRefreshLayout.setNoMoreData(true)
        } else if (createList.isNotEmpty()) {
            pageCursor = createList[createList.size - 1].eventId
        }
    }

    /**
     * The second button opens ReleaseVideoActivity to edit this video, and the first asks for
     * delete confirmation, carrying the adapter position along.
     */
    fun clickMenu(bean: CreateBean, position: Int) {
        val bottomCancelDialog = BottomCancelDialog()
        bottomCancelDialog.setConfirmBtn2("编辑") {
            ReleaseVideoActivity.startActivity(bottomCancelDialog.requireActivity(), id = bean.id)
        }
        bottomCancelDialog.setConfirmBtn1("删除") {
            confirmDelete(bean.id, position)
        }
        bottomCancelDialog.show(childFragmentManager, "create_video")
    }

    fun clickItem(bean: CreateBean) {
        VideoSideActivity.startActivity(requireContext(),1, bean.id.toString())
    }

    /**
     * Shows mainCheckedText in a dialog that cannot be cancelled, using empty text when it is
     * null; the positive button goes straight to editing.
     */
    fun clickViewReason(bean: CreateBean) {
        val tipsAlertDialog = TipsAlertDialog()
        tipsAlertDialog.title = "原因"
        tipsAlertDialog.message = bean.mainCheckedText ?: ""
        tipsAlertDialog.setCanceled(false)
        val negativeButtonColor = ContextCompat.getColor(requireContext(), R.color.c_999999)
        tipsAlertDialog.setNegativeButtonColor(negativeButtonColor)
        tipsAlertDialog.setNegativeButton("我知道了") {}
        tipsAlertDialog.setPositiveButton("去修改") {
            ReleaseVideoActivity.startActivity(requireActivity(), id = bean.id)
        }
        tipsAlertDialog.show(childFragmentManager, "create_video")
    }

    private fun showLoadFailure() {
        binding.loadingView.loadingFailure()
        binding.smartRefreshLayout.gone()
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                reloadContent()
            }
        })
    }

    private fun showEmptyState() {
        binding.loadingView.defaultLoadingNoData()
        binding.smartRefreshLayout.gone()
    }

    /**
     * Serves both the first load and retries from the failure view; it does not reset pageCursor,
     * so retrying after a failed load-more requests the same cursor again.
     */
    private fun reloadContent() {
        binding.loadingView.loading()
        binding.smartRefreshLayout.gone()
        loadCreateData()
    }

    private fun showLoadSuccess() {
        binding.smartRefreshLayout.finishRefresh()
        binding.smartRefreshLayout.finishLoadMore()
        binding.loadingView.loadingSucced()
        binding.smartRefreshLayout.visible()
    }

    private fun confirmDelete(videoId: Int, position: Int) {
        val tipsAlertDialog = TipsAlertDialog()
        tipsAlertDialog.title = "确定要删除此视频？"
        tipsAlertDialog.message = "继续展示将收获更多用户关注"
        tipsAlertDialog.setCanceled(false)
        val negativeButtonColor = ContextCompat.getColor(requireContext(), R.color.c_999999)
        tipsAlertDialog.setNegativeButtonColor(negativeButtonColor)
        // The grey negative button is the one that deletes, and the positive button only dismisses
        // the dialog.
        tipsAlertDialog.setNegativeButton("确定删除") {
            deleteVideo(videoId, position)
        }
        tipsAlertDialog.setPositiveButton("我再想想") {}
        tipsAlertDialog.show(childFragmentManager, "delete_video")
    }

    private fun deleteVideo(videoId: Int, position: Int) {
        ApiClient2.deleteVideo(videoId, object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(s: String?) {
                ToastHelper.showText(s)
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                if(bean?.isResult!!){
                    ToastHelper.showText("删除成功")
                    // Removes the item at the position captured when the menu opened;
                    // notifyItemRangeChanged rebinds the items that moved up so they are shown
                    // with their new positions.
                    createList.removeAt(position)
                    adapter?.notifyItemRemoved(position)
                    adapter?.notifyItemRangeChanged(position, createList.size)
                }
            }
        })
    }

    /**
     * Delivered on the main thread; it resets the cursor, so the reload replaces the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEditVideoEvent) {
        pageCursor = firstPage
        loadCreateData()
    }
}
