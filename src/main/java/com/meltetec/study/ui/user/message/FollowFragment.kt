/*
 * Shows the signed-in user's followed accounts with paging, keyword search and follow toggles, and
 * shows recommended users in their place when a load without a keyword returns none. Every load
 * goes through loadFollowList, whose reply reaches bindFollowData. Both read the shared page and
 * searchKeyword fields, which refresh and search reset. Follow toggles from either list call
 * doFollow, and FollowResultCallback sends the reply back to updateFollowStatus or
 * updateRecommendUserFollow. Event-bus handlers clear hasLoaded after login and keep recommended
 * users' follow state in step while that list is showing.
 */
package com.meltetec.study.ui.user.message

import android.animation.ObjectAnimator
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.RefreshSearchBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.chat.MsgRecommendBean
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.msgevent.FollowStatusEvent
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.entity.share.SubscribeBean
import com.meltetec.study.entity.share.SubscribeInfo
import com.meltetec.study.ui.user.message.adapter.FollowRecommendAdapter
import com.meltetec.study.ui.user.message.adapter.UserFollowAdapter
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MLoadingView
import com.meltetec.study.widget.TipsAlertDialog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is itself the search box's TextWatcher and editor-action listener, so
 * afterTextChanged and onEditorAction both write searchKeyword and page.
 */
class FollowFragment : BaseBindingFragment<RefreshSearchBinding>(RefreshSearchBinding::inflate), TextWatcher,
    TextView.OnEditorActionListener {
    companion object {
        /**
         * FOLLOW_TYPE and RECOMMEND_TYPE become FollowResultCallback's type: 1 routes the reply to
         * updateFollowStatus and any other value to updateRecommendUserFollow. CATEGORY_FOLLOW is
         * the category sent with the recommendation request.
         */
        private const val FOLLOW_TYPE = 1

        private const val RECOMMEND_TYPE = 2

        private const val CATEGORY_FOLLOW = 3
    }

    private var searchKeyword = ""

    private var firstPage = 1

    /**
     * Next page to request. It is reset to firstPage on refresh or a new search, and
     * bindFollowData increments it only when the reply is not the last page: after page 1 arrives
     * with more data it becomes 2, so the next load-more asks for page 2.
     */
    private var page = firstPage

    /**
     * The same list instance is given to UserFollowAdapter. bindFollowData clears it only on the
     * first page, so later pages append to it.
     */
    private var followList = mutableListOf<SubscribeInfo>()

    private var userAdapter: UserFollowAdapter? = null

    /**
     * Row of the last follow toggle. updateFollowStatus uses it when no row is recorded for the
     * replied uid.
     */
    private var clickedPosition = 0

    /**
     * Maps uid to the row tapped for it, so toggles on different users each update their own row.
     * Entries are removed as replies arrive.
     */
    private val pendingFollowRows = mutableMapOf<Int, Int>()

    /**
     * True while recommendations are shown instead of follows. Bus events update recommended users
     * only while it is set.
     */
    private var showingRecommend = false

    private var recommendList = mutableListOf<MsgRecommendBean>()

    private var recommendAdapter: FollowRecommendAdapter? = null

    /**
     * Spinner for the change-recommendation icon. It is created on first use, reused after that,
     * and dropped in onDestroyView.
     */
    private var rotateAnimator: ObjectAnimator? = null

    override fun initView() {
        super.initView()

        binding.refreshLayout.setOnRefreshListener(::onRefreshList)
        binding.refreshLayout.setOnLoadMoreListener(::onLoadMoreList)
        binding.listView.layoutManager = LinearLayoutManager(requireContext())
        // A zero change duration lets rows updated through notifyItemChanged redraw without a
        // change animation.
        binding.listView.itemAnimator?.changeDuration = 0
        userAdapter = UserFollowAdapter(followList, requireContext(), searchKeyword)
        binding.listView.adapter = userAdapter
        userAdapter?.setFollowListener(object : UserFollowAdapter.FollowListener {
            override fun onFollow(uid: Int, position: Int, type: Int) {
                // The row is recorded before the request, both as the fallback and under its uid,
                // so updateFollowStatus can locate it when the reply comes back.
                clickedPosition = position
                pendingFollowRows[uid] = position

                // Type 1 asks for confirmation first and then sends subscribe 0. Any other type
                // sends subscribe 1 at once.
                if (type == 1) {
                    val dialog = TipsAlertDialog()
                    dialog.title = ""
                    dialog.message = "确定不再关注${followList[position].nickName}么?"
                    dialog.setContentGravity(Gravity.CENTER)
                    dialog.setNegativeButton("取消", null)
                    dialog.setPositiveButton("确定") {
                        doFollow(FOLLOW_TYPE, uid, if (type == 1) 0 else 1)
                    }

                    dialog.show(childFragmentManager, "cancel")
                } else {
                    doFollow(FOLLOW_TYPE, uid, if (type == 1) 0 else 1)
                }
            }
        })
        binding.searchEdit.clearFocus()
        binding.searchEdit.addTextChangedListener(this)
        binding.searchEdit.setOnEditorActionListener(this)

        // The watcher is detached while clearing the text so the list refreshes only once.
        binding.closeImage.clickWithTrigger {
            binding.searchEdit.removeTextChangedListener(this)
            binding.searchEdit.setText("")
            binding.searchEdit.addTextChangedListener(this)
            binding.closeImage.gone()
            // Reloads the first unfiltered page, because refreshFollow resets the keyword and
            // page.
            refreshFollow()
        }
    }

    override fun onResume() {
        super.onResume()

        // The list loads only once per view. A RefreshEvent with code 1 clears hasLoaded so the
        // next resume loads it again.
        if (!hasLoaded) {
            hasLoaded = true

            if (UserInfo.isLogin()) {
                loadFollowList()
            } else {
                binding.container.gone()
                showLoginTips()
            }
        }
    }

    private fun showLoginTips() {
        binding.loadingView.setTipsLabel("登录后才可以查看相关内容")
        binding.loadingView.setTipsBtnLabel("立即登录")
        binding.loadingView.loadingNoData()
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                UserInfo.isLogin(requireContext())
            }
        })
    }

    override fun isPageTrackingEnabled() = true

    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccessEvent(event: RefreshEvent) {
        if (event.code == RefreshEvent.REFRESH_LOGIN_UI) {
            hasLoaded = false
        }
    }

    private fun onRefreshList(refreshLayout: RefreshLayout) {
        refreshFollow()
    }

    private fun onLoadMoreList(refreshLayout: RefreshLayout) {
        loadMoreFollow()
    }

    private fun loadMoreFollow() {
        if (!UserInfo.isLogin()) {
            return
        }

        // Load-more applies only to the follow list. While the recommendation grid is shown,
        // listView is gone and nothing is requested.
        if (binding.listView.visibility == View.VISIBLE) {
            loadFollowList()
        }
    }

    private fun refreshFollow() {
        if (!UserInfo.isLogin()) {
            return
        }

        // Pull-to-refresh drops the keyword even if the search box still holds text, so the reply
        // is the unfiltered first page.
        searchKeyword = ""
        page = firstPage
        loadFollowList()
    }

    private fun loadFollowList() {
        // The full loading view is shown for the first page only. Later pages are requested
        // without it.
        if (page == firstPage) {
            binding.loadingView.loading()
        }

        val listener: RequestListener<ResultBean<SubscribeBean>> =
            object : RequestListener<ResultBean<SubscribeBean>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onSuccess(bean: ResultBean<SubscribeBean>?) {
                    // finishLoading runs on both success and failure, so whichever indicator
                    // started the request, refresh or load-more, stops.
                    finishLoading()

                    if (bean?.isResult!!) {
                        // searchKeyword is read when the reply arrives, not when the request was
                        // sent.
                        bindFollowData(bean.data, searchKeyword)
                    }
                }

                override fun onFailure(s: String?) {
                    finishLoading()
                    ToastHelper.showRemindSmall(s)
                }
            }

        ApiClient2.getSubscribeShare(listener, page, searchKeyword, 0)
    }

    private fun finishLoading() {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        binding.loadingView.loadingSucced()
    }

    private fun bindFollowData(bean: SubscribeBean?, searchKeyword: String) {
        // Clearing happens before count is checked, so an empty first page also empties the follow
        // list.
        if (page == firstPage) {
            followList.clear()
        }

        // An empty result with no keyword switches to recommendations. With a keyword, a no-result
        // tip is shown instead.
        if (bean?.count == 0) {

            if (TextFormatter.isEmpty(searchKeyword)) {
                // 当前是未搜索状态，且无关注用户，则走推荐接口
                binding.container.gone()
                showingRecommend = true
                showRecommendList()
            } else {
                binding.loadingView.defaultLoadingNoData("暂无结果")
            }
        } else {
            showingRecommend = false
            showFollowList()

            binding.container.visible()

            // On the last page, load-more is marked exhausted and page stays unchanged. Otherwise
            // page advances for the next load-more.
            if (bean?.isLastPage!!) {
                binding.refreshLayout.setNoMoreData(true)
            } else {
                page++
            }
        }

        // Items are appended after any clearing, so page 1 replaces the list and later pages
        // extend it. The adapter also receives the keyword.
        bean.data?.let {
            followList.addAll(it)
        }
        userAdapter?.setNewData(followList, searchKeyword)
    }

    private fun showFollowList() {
        binding.gridView.gone()
        binding.listView.visible()
        // showFollowList enables load-more and showRecommendView disables it.
        binding.refreshLayout.setEnableLoadMore(true)
    }

    private fun showRecommendList() {
        showRecommendView()

        // A new adapter is built each time recommendations are shown. It is backed by
        // recommendList, which bindRecommendData refills in place.
        binding.gridView.layoutManager = LinearLayoutManager(context)
        recommendAdapter = context?.let { FollowRecommendAdapter(it, recommendList) }
        binding.gridView.adapter = recommendAdapter
        recommendAdapter?.setFollowListener(object : FollowRecommendAdapter.OnFollowListener {
            override fun onFollow(uid: Int, position: Int, type: Int) {
                // Recommendation toggles use RECOMMEND_TYPE, so the reply updates recommendList by
                // uid rather than by row index.
                doFollow(RECOMMEND_TYPE, uid, if (type == 1) 0 else 1)
            }
        })
        recommendAdapter?.setChangeRecommend(object : FollowRecommendAdapter.ChangeRecommendListener {
            override fun onChange(ivChange: ImageView) {
                changeRecommend(ivChange)
            }
        })

        loadRecommendUsers()
    }

    private fun showRecommendView() {
        binding.gridView.visible()
        binding.listView.gone()
        binding.refreshLayout.setEnableLoadMore(false)
    }

    private fun loadRecommendUsers() {
        val listener: RequestListener<ResultBean<Any>> = object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                // stopRotate runs on both outcomes, so the change icon stops spinning whether or
                // not the reload succeeds.
                stopRotate()
                if (bean!!.isResult) {
                    val list = bean.getDataList(MsgRecommendBean::class.java)
                    bindRecommendData(list)
                }
            }

            override fun onFailure(s: String?) {
                ToastHelper.showText(s)
                stopRotate()
            }
        }

        ApiClient2.getRecommendUsers(CATEGORY_FOLLOW, listener)
    }

    private fun bindRecommendData(list: List<MsgRecommendBean>?) {
        list?.let {
            // A null list leaves the current recommendations in place. A non-null list replaces
            // them.
            recommendList.clear()
            recommendList.addAll(it)

            recommendAdapter?.setNewData(it)
        }
    }

    private fun changeRecommend(ivChange: ImageView) {
        // Taps are ignored while a spin is running, so repeated taps cannot start overlapping
        // reloads.
        if (rotateAnimator != null && rotateAnimator?.isRunning!!) {
            return
        }

        startRotateAnimation(ivChange)

        loadRecommendUsers()
    }

    private fun startRotateAnimation(iv: ImageView) {
        // The animator is bound to the ImageView it was first created with. With repeatCount 100
        // at 1000 ms per turn, it spins for up to about 101 seconds unless stopRotate ends it.
        rotateAnimator = rotateAnimator ?: ObjectAnimator.ofFloat(iv, "rotation", 0f, 360f)
        rotateAnimator?.duration = 1000
        rotateAnimator?.repeatCount = 100
        rotateAnimator?.start()
    }

    private fun stopRotate() {
        // end() jumps to the final 360 degree angle, which looks the same as the starting angle.
        rotateAnimator?.end()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // 动画一直处于循环状态，需释放资源
        rotateAnimator?.let {
            // The field is nulled as well, so a new view gets a fresh animator bound to its own
            // icon.
            it.cancel()
            rotateAnimator = null
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * A non-empty keyword is only stored and page reset; the search waits for the IME search
     * action. Emptying the box reloads the unfiltered list.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            searchKeyword = binding.searchEdit.text.toString()

            if (!TextUtils.isEmpty(searchKeyword)) {
                binding.closeImage.visible()

                page = firstPage
            } else {
                binding.closeImage.gone()

                refreshFollow()
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyword is trimmed here, but not in afterTextChanged. A blank keyword sends no
            // request but still consumes the action.
            searchKeyword = binding.searchEdit.text.trim().toString()

            if (!TextUtils.isEmpty(searchKeyword)) {
                page = firstPage

                loadFollowList()
            }
            return true
        }
        return false
    }

    override fun onPause() {
        super.onPause()

        DisplayUtils.hideKb(requireActivity())

        val keyword = binding.searchEdit.text
        // Clearing a non-blank search here fires afterTextChanged with empty text, which calls
        // refreshFollow and reloads the unfiltered list.
        if (!TextFormatter.isEmpty(keyword.trim().toString()))
            binding.searchEdit.setText("")

        binding.searchEdit.clearFocus()
    }

   private fun doFollow(actionFrom: Int, uid: Int, subscribe: Int) {
        // actionFrom travels in the callback so the reply goes back to the list that started the
        // toggle.
        val listener: RequestListener<ResultBean<FollowResultBean>> = FollowResultCallback(actionFrom, this)

        ApiClient2.doSubscribeToFollow(uid, subscribe, listener)
    }

    internal fun updateFollowStatus(bean: FollowResultBean?) {
        bean ?: return

        // The row recorded for this uid is preferred, with clickedPosition as the fallback. For
        // example, toggling uid 7 at row 2 and then uid 9 at row 5 updates rows 2 and 5 even if
        // the replies arrive in reverse order.
        val position = pendingFollowRows.remove(bean.uid) ?: clickedPosition
        // The size check skips the update when the list has shrunk below the row since the tap.
        if (followList.size > position) {
            val info = followList[position]
            info.isSubscribe = bean.type
            // Passing info as the payload updates just that row.
            userAdapter?.notifyItemChanged(position, info)
        }
    }

   private fun updateRecommendFollowStatus(bean: FollowResultBean?) {
        // Bus events are ignored unless the recommendation list is showing.
        if (!showingRecommend) {
            return
        }
        bean ?: return

        // 在推荐列表，关注状态变化同步
        val info = recommendList.find { it.uid == bean.uid } ?: return
        info.isSubscribe = bean.type

        recommendAdapter?.notifyDataSetChanged()
    }

    /**
     * Reached from FollowResultCallback for non-1 types. Unlike updateRecommendFollowStatus, it
     * does not check showingRecommend.
     */
    internal fun updateRecommendUserFollow(bean: FollowResultBean?) {
        bean ?: return

        // 在推荐列表，关注状态变化同步
        val info = recommendList.find { it.uid == bean.uid } ?: return
        info.isSubscribe = bean.type

        recommendAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FollowStatusEvent) {
        updateRecommendFollowStatus(event.followBean)
    }
}
