/*
 * Shows a paged list of question items in two orders, NEW and HOT, first from a cached copy for
 * the current order and then from the server. The fields questions, page, type and requested are
 * shared state: loadCachedQa and requestQaList read them to pick what to load, and handleQaData
 * merges each result into the list, advances page and writes page one back to the cache. Tab taps
 * reset page and type before a fresh request. A sent-question event either puts the new item at
 * the top or switches the list to NEW.
 */
package com.meltetec.study.ui.qa

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavan.support.db.cache.CacheDB
import com.lorsavan.support.util.DateUtils
import com.lorsavan.support.util.JsonUtils
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ListPageBinding3
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.IndexQABean
import com.meltetec.study.entity.index.QABean
import com.meltetec.study.entity.msgevent.SendQSuccessEvent
import com.meltetec.study.ui.IndexSearchWebActivity
import com.meltetec.study.ui.qa.adapter.QuestionAnswersAdapter
import com.meltetec.study.ui.setting.MessageSettingActivity
import com.meltetec.study.ui.user.LoginActivity
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.CacheUtil.saveQACache
import com.meltetec.study.util.visible
import com.meltetec.study.widget.dialog.QaPermissionDialog
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 邀你回答
 */
class QuestionAnswersActivity : BaseBindingActivity<ListPageBinding3>(ListPageBinding3::inflate) {
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Set to true by both loadCachedQa and requestQaList, so only the first onResume loads the
     * list and later resumes keep what is shown.
     */
    private var requested = false
    private var adapter: QuestionAnswersAdapter? = null
    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null
    private var skeletonScreen: SkeletonScreen? = null
    /**
     * The adapter is given this same list, so it is changed in place and each change is followed
     * by an adapter notify call.
     */
    private val questions = mutableListOf<QABean>()
    private val FIRST_PAGE = 1
    /**
     * The next page to request; handleQaData raises it after every page that is not the last, and
     * refresh and tab switches put it back to FIRST_PAGE.
     */
    private var page: Int = FIRST_PAGE
    private val NEW = 1
    private val HOT = 2
    /**
     * Picks both the server ordering sent to getQAList and which cache key is read or written.
     */
    private var type: Int = NEW
    override fun useEventBus(): Boolean = true

    override fun initView() {
        super.initView()
        binding.titleBar.setTitle("邀你回答")
        binding.titleBar.setRightButton(R.drawable.ic_action_search_db) {
            IndexSearchWebActivity.startActivity(this)
        }
        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.listView.layoutManager = mLayoutManager
        adapter = QuestionAnswersAdapter(this, questions)
        binding.listView.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { refreshQa() }
        binding.refreshLayout.setOnLoadMoreListener { loadMoreQa() }
        binding.actionText.clickWithTrigger {
            val userInfo = UserInfo.getUserInfo()
            if (userInfo != null) {
                Analytics.questionEditPage(this, userInfo.uid.toString())
                QuestionEditActivity.startActivity(this, true)
            } else {
                LoginActivity.startActivity(this)
            }
        }
        binding.subtitleText.clickWithTrigger {
            switchToNew()
        }
        binding.titleText.clickWithTrigger {
            switchToHot()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SendQSuccessEvent) {
        // The permission dialog is shown whether or not the event carries a question.
        if (!event.isPermission) {
            showPermissionDialog()
        }
        val index = event.bean ?: return
        // Under NEW the item goes straight to the top; under HOT it is not inserted, and a
        // question with an id switches to NEW, which reloads page one from the server.
        if (type == NEW) {
            mLayoutManager.scrollToPosition(0)
            questions.add(0, index)
            adapter?.notifyItemInserted(0)
        } else {
            if (index.id != null) {
                switchToNew()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!requested) {
            loadCachedQa()
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels any running indicator animation when the screen is no longer visible.
        showAnimator?.cancel()
        hideAnimator?.cancel()
    }

    private fun refreshQa() {
        // Resetting page makes handleQaData clear the list instead of appending.
        page = FIRST_PAGE
        requestQaList(false)
    }

    private fun loadMoreQa() {
        // Keeps page as handleQaData last left it, so this asks for the page after the one already
        // shown.
        requestQaList(false)
    }

    private fun requestQaList(isFirst: Boolean) {
        // While offline no request is made and page is left unchanged; the cache for the current
        // type is shown instead.
        if (!NetworkUtils.isNetworkConnected(this)) {
            loadCachedQa()
            return
        }
        if (isFirst) {
            showLoadingView()
        }
        requested = true
        ApiClient2.getQAList(page, type, object : RequestListener<ResultBean<IndexQABean>?>() {
            override fun onSuccess(t: ResultBean<IndexQABean>?) {
                showContent()
                // Only a response marked as a result is merged; true lets handleQaData cache it
                // when it is page one.
                if (t?.isResult!!) {
                    handleQaData(t!!.data, true)
                }
            }

            override fun onFailure(message: String?) {
                showContent()
                // A failure leaves any shown items in place; the failure view appears only when
                // page one fails and the list is empty.
                if (page == FIRST_PAGE) {
                    if (questions.isEmpty()) {
                        showLoadFailure()
                    }
                }
            }

            override fun onDisposable(d: Disposable) {
                // Each request subscription is added to mDisposable.
                mDisposable.add(d)
            }
        })
    }

    private fun showLoadingView() {
        binding.loadingView.loading()
    }

    /**
     * Hides the list and shows a retry button that goes back through loadCachedQa, which tries the
     * cache first and refreshes from the server if there is none.
     */
    private fun showNetworkFailure() {
        skeletonScreen?.hide()
        binding.refreshLayout.gone()
        binding.loadingView.setTipsLabel("网络不给力")
        binding.loadingView.setTipsBtnLabel("重新加载")
        binding.loadingView.loadingFailure()
        binding.loadingView.setBtnListener {
            loadCachedQa()
        }
    }

    private fun showContent() {
        hideSkeleton()
        // Both refresh and load-more states are ended, since either gesture can lead here.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        binding.loadingView.loadingSucced()
        binding.refreshLayout.visible()
    }

    private fun showLoadFailure() {
        hideSkeleton()
        binding.refreshLayout.gone()
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNetworkFailure()
        } else {
            // Online but failed: the loading view's default failure state, with the same retry
            // path.
            binding.loadingView.defaultLoadingFailure()
            binding.loadingView.setBtnListener {
                loadCachedQa()
            }
        }
    }

    /**
     * Example: on page 1 a server result of 20 items that is not the last page clears the list,
     * adds the 20, saves them under the type's key, sets page to 2 and enables load more. Cached
     * data takes the same path and also advances page, but is never saved again.
     */
    private fun handleQaData(bean: IndexQABean?, isChache: Boolean) {
        if (bean == null) return
        if (page == FIRST_PAGE) {
            questions.clear()
            mLayoutManager.scrollToPosition(0)
        }
        bean.data?.let { questions.addAll(it) }

        // Only server responses for page one are written back to the cache. The cache holds just
        // page one's items, stamped with the save time that loadCachedQa compares by day.
        if (isChache && page == FIRST_PAGE) {
            val cache: IndexQABean
            val key: String
            // Both branches build the same bean and differ only in the cache key.
            if (type == NEW) {
                cache = IndexQABean(bean.isLastPage, System.currentTimeMillis(), bean.data)
                key = "CACH_INDEX_QA_NEW"
            } else {
                cache = IndexQABean(bean.isLastPage, System.currentTimeMillis(), bean.data)
                key = "CACH_INDEX_QA_HOT"
            }
            saveQACache(key, cache)
        }
        // Load more stays on only while the server says more pages remain.
        if (!bean.isLastPage) {
            page++
            binding.refreshLayout.setEnableLoadMore(true)
        } else {
            binding.refreshLayout.setEnableLoadMore(false)
        }
        adapter?.notifyDataSetChanged()
    }

    private fun showSkeleton() {
        // The skeleton is bound to emptyContainer once; later calls hide and show it again to
        // restart it.
        if (skeletonScreen == null) {
            skeletonScreen = Skeleton.bind(binding.emptyContainer)
                    .load(R.layout.item_question_answers_skeleton)
                    .duration(1500)
                    .angle(10)
                    .color(android.R.color.white)
                    .show()
        } else {
            skeletonScreen?.hide()
            skeletonScreen?.show()
        }
    }

    private fun hideSkeleton() {
        skeletonScreen?.hide()
    }

    private fun showPermissionDialog() {
        val dialog = QaPermissionDialog()
        dialog.setOpenListener {
            MessageSettingActivity.launchActivity(this)
        }
        dialog.show(supportFragmentManager, "qa_permission")
    }

    private fun loadCachedQa() {
        // Marked before anything else so onResume does not start a second load.
        requested = true
        val json = CacheDB.getCacheValue(if (type == NEW) "CACH_INDEX_QA_NEW" else "CACH_INDEX_QA_HOT")
        val bean = JsonUtils.parseObject(json, IndexQABean::class.java)
        // With no usable cache, going offline shows the network failure view; going online shows
        // the skeleton while page one is fetched.
        if (bean == null) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                hideSkeleton()
                showNetworkFailure()
            } else {
                showSkeleton()
                refreshQa()
            }
        } else {
            showContent()
            handleQaData(bean, false)
            val curTime = System.currentTimeMillis()
            // Cached data from an earlier day triggers a refresh
            if (!DateUtils.isSameDay(curTime, bean.qeTime)) {
                binding.refreshLayout.autoRefresh(500)
            }
        }
    }

    private fun switchToNew() {
        // Tapping the tab that is already selected does nothing, so it does not reload.
        if (type == NEW) return
        animateShowIndicator()
        binding.subtitleText.setTextColor(ContextCompat.getColor(this, R.color.textColorContent))
        binding.subtitleText.setTypeface(Typeface.DEFAULT_BOLD)
        binding.titleText.setTextColor(ContextCompat.getColor(this, R.color.textColorH1))
        binding.titleText.setTypeface(Typeface.DEFAULT)
        page = FIRST_PAGE
        type = NEW
        // The cache is not read here; requestQaList falls back to it only when offline, and true
        // shows the loading view.
        requestQaList(true)
    }

    private fun switchToHot() {
        // Mirrors switchToNew with the two labels' styles swapped and the indicator sliding the
        // other way.
        if (type == HOT) return
        animateHideIndicator()
        binding.titleText.setTextColor(ContextCompat.getColor(this, R.color.textColorContent))
        binding.titleText.setTypeface(Typeface.DEFAULT_BOLD)
        binding.subtitleText.setTextColor(ContextCompat.getColor(this, R.color.textColorH1))
        binding.subtitleText.setTypeface(Typeface.DEFAULT)
        page = FIRST_PAGE
        type = HOT
        requestQaList(true)
    }

    private fun animateShowIndicator() {
        // Each animator is built once with the divider width read at that time, and later starts
        // reuse that width.
        val width = binding.divider.width.toFloat()
        if (showAnimator == null) {
            // Slides the divider from one width to the right back to its resting place; the hide
            // animator moves it the other way.
            showAnimator = ObjectAnimator.ofFloat(binding.divider, "translationX", width, 0f)
        }
        showAnimator?.start()
    }

    private fun animateHideIndicator() {
        val width = binding.divider.width.toFloat()
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(binding.divider, "translationX", 0f, width)
        }
        hideAnimator?.start()
    }

    companion object Launcher {

        fun launchActivity(context: Context?) {
            // A null context returns without starting anything.
            val activity = context ?: return
            activity.startActivity(Intent(activity, QuestionAnswersActivity::class.java))
        }
    }
}
