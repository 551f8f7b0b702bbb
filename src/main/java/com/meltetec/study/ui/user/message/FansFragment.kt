/*
 * Lists the logged-in user's fans page by page, with keyword search, pull-to-refresh, load-more
 * and a follow toggle on each row. Every load goes through loadSubscribeData, which sends
 * currentPage and searchKeyword. bindSubscribeData then clears or appends subscribeList and
 * advances currentPage, so both fields must be set before each request. A follow tap records its
 * row in pendingFollowRows and calls toggleFollow, and updateFollowState patches that row when the
 * reply arrives. The first load happens in onResume, guarded by hasLoaded, which a login-UI
 * RefreshEvent resets.
 */
package com.meltetec.study.ui.user.message

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.SearchResultBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.entity.share.SubscribeBean
import com.meltetec.study.entity.share.SubscribeInfo
import com.meltetec.study.ui.user.message.adapter.UserListAdapter
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MLoadingView
import com.meltetec.study.widget.TipsAlertDialog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FansFragment :
  BaseBindingFragment<SearchResultBinding>(SearchResultBinding::inflate),
  TextWatcher, TextView.OnEditorActionListener {
  /**
   * Row of the most recent follow tap; used only when the reply's uid is not found in
   * pendingFollowRows.
   */
  private var selectedPosition = 0
  /**
   * Maps user id to adapter position for follow requests still awaiting a reply; each entry is
   * removed when its reply is handled.
   */
  private val pendingFollowRows = mutableMapOf<Int, Int>()
  private var subscribeList: MutableList<SubscribeInfo> = ArrayList()
  private var adapter: UserListAdapter? = null

  private var searchKeyword = ""
  /**
   * A load at this page number clears subscribeList and shows the full loading view.
   */
  private var firstPage = 1

  private var currentPage = 1
  protected override fun initView() {
    super.initView()
    binding.refreshLayout.setOnRefreshListener(this::onRefreshRequested)

    binding.refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested)

    binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    val animator = binding.recyclerView.itemAnimator
    // Zero change duration, so follow-state updates from notifyItemChanged appear without a change
    // animation.
    animator?.changeDuration = 0
    // The adapter receives the same list instance that the fragment later clears and fills, and
    // setData passes the keyword again after each load.
    adapter = UserListAdapter(requireContext(), subscribeList, searchKeyword)
    binding.recyclerView.adapter = adapter
    adapter?.setFollowListener(object : UserListAdapter.ListFollowListener {
      override fun onListFollow(userId: Int, position: Int, followState: Int) {
        // Remembered by user so updateFollowState patches this row when its reply arrives, even
        // after a second tap.
        selectedPosition = position
        pendingFollowRows[userId] = position
        // Already followed: confirm before unfollowing
        if (followState == 2) {
          val alertDialog = TipsAlertDialog()
          alertDialog.setTitle("")
          alertDialog.setMessage("确定不再关注" + subscribeList[position].nickName + "么?")
          alertDialog.setContentGravity(Gravity.CENTER)
          alertDialog.setNegativeButton("取消", null)
          alertDialog.setPositiveButton("确定") {
            toggleFollow(userId, if (followState == 2) 0 else 1)
          }
          alertDialog.show(childFragmentManager, "cancel")
        } else {
          toggleFollow(userId, if (followState == 2) 0 else 1)
        }
      }
    })

    binding.editSearch.addTextChangedListener(this)
    binding.editSearch.setOnEditorActionListener(this)
    // With an empty box this reloads directly; otherwise clearing the text fires afterTextChanged,
    // whose empty branch reloads.
    binding.btnSearchCancel.clickWithTrigger {
      if (binding.editSearch.text.isNullOrEmpty()) refresh()
      else binding.editSearch.setText("")
    }
  }




  override fun beforeTextChanged(s: CharSequence?, start:Int, count:Int, after:Int) {

  }

  override fun onTextChanged(s: CharSequence?, start:Int, before:Int, count:Int) {

  }

  /**
   * A non-empty keyword only shows the cancel button and rewinds to the first page, and the search
   * itself waits for the IME search action. An empty box reloads the unfiltered list through
   * refresh.
   */
  override fun afterTextChanged(s: Editable?) {
    if (s != null) {
      searchKeyword = binding.editSearch.text.toString()
      if (!TextUtils.isEmpty(searchKeyword)) {
        binding.btnSearchCancel.visible()
        currentPage = firstPage
      } else {
        binding.btnSearchCancel.gone()
        refresh()
      }
    }
  }

  protected override fun isPageTrackingEnabled(): Boolean = true

  override fun onResume() {
    super.onResume()
    // Loads once per flag; a RefreshEvent with code 1 clears hasLoaded so the next onResume loads
    // again.
    if (!hasLoaded) {
      hasLoaded = true
      if (UserInfo.isLogin()) {
        loadSubscribeData()
      } else {
        binding.layoutSearch.gone()
        showLoginPrompt()
      }
    }
  }

  private fun onRefreshRequested(it: RefreshLayout) {
    refresh()
  }

  private fun onLoadMoreRequested(it: RefreshLayout) {
    loadMore()
  }

  private fun loadSubscribeData() {
    // Only first-page loads show the full loading view; load-more requests do not.
    if (currentPage == firstPage) binding.loadingView.loading()
    ApiClient2.getSubscribeShare(object :
      RequestListener<ResultBean<SubscribeBean?>?>() {
      override fun onDisposable(disposable: Disposable) {
        mDisposable.add(disposable)
      }

      override fun onSuccess(`object`: ResultBean<SubscribeBean?>?) {
        // Both the refresh and the load-more indicators are finished, whichever one started the
        // request.
        hideLoading()
        if (`object`?.isResult!!) {
          bindSubscribeData(`object`.data)
        }
      }

      override fun onFailure(msg: String?) {
        hideLoading()
        ToastHelper.showRemindSmall(msg)
      }
    }, currentPage, searchKeyword, 1)
  }

  private fun hideLoading() {
    binding.refreshLayout.finishRefresh()
    binding.refreshLayout.finishLoadMore()
    binding.loadingView.loadingSucced()
  }

  private fun showLoginPrompt() {
    binding.loadingView.setTipsLabel("登录后才可以查看相关内容")
    binding.loadingView.setTipsBtnLabel("立即登录")
    binding.loadingView.loadingNoData()
    binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
      override fun onClick() {
        UserInfo.isLogin(requireContext())
      }
    })
  }

  private fun loadMore() {
    // Keeps the current keyword and page, so it continues the list the last load produced.
    if (!UserInfo.isLogin()) return
    loadSubscribeData()
  }

  private fun refresh() {
    if (!UserInfo.isLogin()) return
    // Unlike afterTextChanged, this trims the keyword, so surrounding spaces are not sent.
    searchKeyword = binding.editSearch.text.toString().trim()
    currentPage = firstPage
    loadSubscribeData()
  }

  private fun bindSubscribeData(data: SubscribeBean?) {
    if (data != null) {
      // Page one replaces the list and later pages append. Example: page 1 returns 20 items with
      // isLastPage false, so currentPage becomes 2 and the next load-more appends page 2.
      if (currentPage == firstPage) subscribeList.clear()
      if (data.data.isNullOrEmpty()) {
        // An empty first page shows an empty state and hides the search bar only when no keyword
        // was used, so a search that found nothing can still be edited.
        if (currentPage == firstPage) {
          if (TextFormatter.isEmpty(searchKeyword)) {
            binding.layoutSearch.gone()
            binding.loadingView.defaultLoadingNoData("暂无粉丝")
          } else binding.loadingView.defaultLoadingNoData("暂无结果")
        } else {
          binding.layoutSearch.visible()
        }
      } else {
        binding.layoutSearch.visible()
      }
      if (!data.data.isNullOrEmpty()) {
        subscribeList.addAll(data.data!!)
      }
      // currentPage advances only while more data remains; on the last page it stays put and
      // no-more-data is set on the refresh layout.
      if (data.isLastPage == true) {
        binding.refreshLayout.setNoMoreData(true)
      } else {
        currentPage += 1
      }
      adapter?.setData(subscribeList, searchKeyword)
    }
  }

  private fun toggleFollow(userId: Int, follow: Int) {
    ApiClient2.doSubscribeToFollow(
      userId,
      follow,
      object : RequestListener<ResultBean<FollowResultBean?>?>() {
        override fun onDisposable(disposable: Disposable) {
          mDisposable.add(disposable)
        }

        override fun onSuccess(data: ResultBean<FollowResultBean?>?) {
          if (data?.isResult!!) {
            updateFollowState(data.data)
          } else {
            ToastHelper.showText(data.msg)
          }
        }

        override fun onFailure(msg: String?) {
          ToastHelper.showText(if (TextFormatter.isEmpty(msg)) "" else msg!!)
        }
      })
  }

  private fun updateFollowState(data: FollowResultBean?) {
    // Looks up the row by the reply's uid and removes that entry, falling back to the last tapped
    // row if it is absent. Example: taps on user 42 at row 3 and then user 7 at row 5 store 42→3
    // and 7→5, so the reply for 42 patches row 3.
    val position = data?.let { pendingFollowRows.remove(it.uid) } ?: selectedPosition
    // The size check skips positions past the end, e.g. after a refresh has shrunk the list.
    if (data != null && subscribeList.size > position) {
      val model = subscribeList[position]
      // Reply type 0 maps to cType 1 and any other type to 2, the state the follow listener treats
      // as followed.
      model.cType = if (data.type == 0) 1 else 2
      adapter?.notifyItemChanged(position, model)
    }
  }

  protected override fun useEventBus(): Boolean = true

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun loginSuccessEvent(event: RefreshEvent) {
    // Only this code resets the flag; the reload itself waits for the next onResume.
    if (event.code == RefreshEvent.REFRESH_LOGIN_UI) hasLoaded = false
  }

  override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      searchKeyword = binding.editSearch.text.toString().trim()
      // A blank keyword neither searches nor resets the page, yet the action is still consumed by
      // returning true.
      if (!TextUtils.isEmpty(searchKeyword)) {
        currentPage = firstPage
        loadSubscribeData()
      }
      true
    } else false
  }

  override fun onPause() {
    super.onPause()
    DisplayUtils.hideKb(requireActivity())
    // Clearing non-blank text fires afterTextChanged, whose empty branch reloads the unfiltered
    // list, so the fragment returns without the old filter.
    if (!TextFormatter.isEmpty(binding.editSearch.text.trim().toString())) {
      binding.editSearch.setText("")
    }
    binding.editSearch.clearFocus()
  }
}
