/*
 * Shows the group-send screen: it loads a paged list of group items plus a remaining send count,
 * and shows either the list view or a no-permission view depending on the server's hasAuth flag.
 * Every load goes through loadData, whose success path calls showData, which merges the page into
 * groupItems, which the adapter also holds. The first authorised response also builds the list,
 * title bar and refresh listeners. A GroupSendEvent, which GroupSendImageActivity posts after a
 * successful send, scrolls to the top and triggers a refresh that reloads from page one.
 */
package com.meltetec.study.ui.chat

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.DualIncludeBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.chat.GroupItemBean
import com.meltetec.study.entity.chat.GroupSendBean
import com.meltetec.study.entity.msgevent.GroupSendEvent
import com.meltetec.study.ui.chat.adapter.GroupSendAdapter
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.visible
import com.meltetec.study.widget.DividerItemDecoration2
import com.meltetec.study.widget.dialog.BaseDialogFragment
import com.meltetec.study.widget.dialog.MassNoticeDialog
import com.meltetec.study.widget.popupwindow.MassPopupMenu
import com.lorsavan.support.util.DensityUtils
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupSendActivity : BaseBindingActivity<DualIncludeBinding>(DualIncludeBinding::inflate) {
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: GroupSendAdapter? = null

    /**
     * Set only after showData returns, so it is still false during the first authorised showData
     * call, which does the one-time view setup.
     */
    private var hasPermission = false

    /**
     * The adapter is built on this same list instance, so it is cleared and appended in place and
     * never reassigned.
     */
    private var groupItems = mutableListOf<GroupItemBean>()
    private var FIRST_PAGE = 1
    /**
     * The next page to request; showData advances it after each page that is not the last.
     */
    private var page = FIRST_PAGE

    private var popupMenu: MassPopupMenu? = null

    /**
     * Remaining sends from the latest response; zero blocks the edit popup.
     */
    private var sendNum = 0

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, GroupSendActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Requests the current page and stops the refresh and load-more spinners on every response; a
     * response whose result flag is false leaves the screen unchanged.
     */
    private fun loadData() {
        ApiClient2.getGroupSendData(page, object : RequestListener<ResultBean<GroupSendBean>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(message: String?) {
                finishLoading()
                ToastHelper.showRemindSmall(message)
            }

            override fun onSuccess(bean: ResultBean<GroupSendBean>?) {
                finishLoading()
                if (bean?.isResult!!) {
                    if (bean?.data?.hasAuth!!) {
                        showData(bean?.data)
                        hasPermission = true
                    } else {
                        hasPermission = false
                        showNoPermission()
                    }
                }
            }
        })
    }

    private fun finishLoading() {
        binding.massHavePermission.refreshLayout.finishRefresh()
        binding.massHavePermission.refreshLayout.finishLoadMore()
        binding.massHavePermission.stateLayout.loadingSucced()
    }

    /**
     * Restarting at the first page makes showData clear groupItems before adding the new items.
     */
    private fun refreshData() {
        page = FIRST_PAGE
        loadData()
    }

    private fun loadMore() {
        loadData()
    }

    private fun scrollToTopAndRefresh() {
        layoutManager?.scrollToPosition(0)
        binding.massHavePermission.refreshLayout.autoRefresh()
    }

    /**
     * Example: page 1 returns items and is not the last page, so the items are added and page
     * becomes 2, and the next load-more asks for page 2. On the last page, page stays put and
     * load-more is switched off.
     */
    private fun showData(data: GroupSendBean?) {

        data?.let {
            sendNum = it.num
            binding.massHavePermission.countView.text = TextFormatter.centerColorSpannable(
                resources.getString(R.string.mass_can_send),
                " ${it.num} ",
                resources.getString(R.string.mass_second),
                resources.getColor(R.color.color_4884fd)
            )
        }

        data?.groupItemList?.let {
            // Only a first-page response replaces the list; later pages are appended.
            if (page == FIRST_PAGE) {
                groupItems.clear()
            }

            // The empty state is only shown for the first page
            if ((it.data.isNullOrEmpty() || it.count == 0) && page == FIRST_PAGE) {
                binding.massHavePermission.stateLayout.defaultLoadingNoData(resources.getString(R.string.no_permission_group_send_str))
            } else {
                it.data?.let { list -> groupItems.addAll(list) }
            }

            if (it.isLastPage) {
                binding.massHavePermission.refreshLayout.setNoMoreData(true)
            } else {
                page++
            }
        }

        // The adapter is still null during the first call and is created further down with the
        // filled list, so the first page appears through the new adapter.
        adapter?.notifyDataSetChanged()

        // On later loads hasPermission is already true, so the views, listeners, adapter and
        // divider are not set up a second time.
        if (hasPermission) {
            return
        }
        binding.massHavePermission.clLayout.visible()

        binding.massHavePermission.titleBar.setTitle(resources.getString(R.string.group_send_edit_str))
        binding.massHavePermission.titleBar.setRightButton(R.mipmap.ic_group_send_edit) {

            // A count of zero shows a hint instead of the send menu.
            if (sendNum == 0) {
                ToastHelper.showRemindSmall(resources.getString(R.string.group_send_permission_tips_str))
            } else {
                showPopupMenu(it)
            }
        }

        layoutManager = LinearLayoutManager(this)
        binding.massHavePermission.recyclerView.layoutManager = layoutManager

        binding.massHavePermission.refreshLayout.setOnRefreshListener { refreshData() }
        binding.massHavePermission.refreshLayout.setOnLoadMoreListener { loadMore() }

        adapter = GroupSendAdapter(this, groupItems)
        binding.massHavePermission.recyclerView.adapter = adapter

        binding.massHavePermission.recyclerView.addItemDecoration(
            DividerItemDecoration2(
                this,
                LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(this, 4f),
                ContextCompat.getColor(this, R.color.color_f5f5f5),
                false
            )
        )

        binding.massHavePermission.noticeView.clickWithTrigger {
            val dialog: BaseDialogFragment = MassNoticeDialog()
            dialog.show(supportFragmentManager, "mass_massage")
        }
    }

    private fun showNoPermission() {
        binding.massNoPermission.clLayout.visible()
        binding.massNoPermission.titleBar.setTitle(resources.getString(R.string.group_send_edit_str))
    }

    /**
     * The edit button toggles the menu: a second tap while it is showing dismisses it.
     */
    private fun showPopupMenu(view: View) {

        if (popupMenu == null) {
            // The menu keeps the sendNum it was created with until onPause drops it.
            popupMenu = MassPopupMenu(this, sendNum)
        }

        if (popupMenu!!.isShowing) {
            popupMenu?.dismiss()
            return
        }

        // Moves the drop-down 12dp left and 10dp up from the anchor's bottom-left corner.
        var XOffset = -DensityUtils.dip2px(this, 12f)
        var YOffset = -DensityUtils.dip2px(this, 10f)
        popupMenu?.showAsDropDown(view, XOffset, YOffset, Gravity.START)
    }

    override fun useEventBus() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: GroupSendEvent) {
        scrollToTopAndRefresh()
    }

    override fun onPause() {
        super.onPause()
        // A menu that is showing is dismissed and discarded, so the next tap builds a new one with
        // the current sendNum.
        popupMenu?.let {
            if (popupMenu!!.isShowing) {
                popupMenu?.dismiss()
                popupMenu = null
            }
        }
    }

    private fun showStateLoading() {
        binding.massHavePermission.stateLayout.loading()
    }

    override fun initView() {
        super.initView()
    }

    /**
     * Shows the loading state before the first request; finishLoading clears it on success and on
     * failure.
     */
    override fun initData() {
        super.initData()
        showStateLoading()
        loadData()
    }
}
