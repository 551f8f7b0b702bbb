/*
 * Shows a question-practice screen whose content depends on login state and on what the server
 * returns. For a logged-in user, loadQaList fetches the exercise tree for groupId and classId,
 * fills a header, and shows the tree as an expandable list. When nobody is logged in, or the
 * server reports group or class 0, a recommendation list is shown instead. EventBus events only
 * set flags, and onResume then reloads when needReload is true. The refreshInPlace flag makes the
 * next response copy fresh answer statistics into the items already shown instead of replacing
 * them.
 */
package com.meltetec.study.ui.fragment.study

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.RefreshListBinding5
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.course.MakeQaBean
import com.meltetec.study.entity.course.MakeQaOneLevel
import com.meltetec.study.entity.course.QuestionRecommendBean
import com.meltetec.study.entity.msgevent.QaGroupChangeEvent
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.ui.adapter.MakeQaAdapter
import com.meltetec.study.ui.course.MakeQuestionWebActivity
import com.meltetec.study.ui.fragment.adapter.QuestionRecommendAdapter
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MLoadingView
import com.meltetec.study.widget.dialog.ChangeCourseBottom
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MakeQuestionFragment : BaseBindingFragment<RefreshListBinding5>(RefreshListBinding5::inflate) {

    /**
     * Value 0 is sent to the server unchanged; a positive classId in the response then replaces
     * it, so 0 lets the server choose the set.
     */
    private var classId = 0 // 考试课程（题集）

    private var groupId = 0 // 所选分类

    private val classList = mutableListOf<MakeQaBean.MakeQaClass>() // 课程列表
    /**
     * Position in classList of the current set; it is handed to ChangeCourseBottom and kept in
     * step with classId.
     */
    private var selectedClassIndex = 0
    /**
     * This exact list instance is given to MakeQaAdapter, so mergeQaList edits it in place rather
     * than reassigning it.
     */
    private val oneLevelList = mutableListOf<MakeQaOneLevel>()
    private var qaAdapter: MakeQaAdapter? = null
    private var qaBean: MakeQaBean? = null

    private var recommendAdapter: QuestionRecommendAdapter? = null
    private var rotationAnimator: ObjectAnimator? = null

    /**
     * Read only in onResume; every loadQaList response and every loadRecommendList call clear it,
     * so returning to the page does not refetch.
     */
    private var needReload = true // 进入页面后需数据刷新

    /**
     * Reset to false at the end of every loadQaList response path, whether it fails, finds no
     * course or succeeds.
     */
    private var refreshInPlace = false // 刷新列表但不显示 loading

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QaGroupChangeEvent?) {
        if (event == null) return

        // 更换当前所选群组

        if (groupId != event.groupId) {
            // Clearing classId makes the next request let the server pick a default set for the
            // new group; the fetch waits for the next onResume.
            groupId = event.groupId
            this.classId = 0
            this.needReload = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent?) {
        when (event?.code) {
            RefreshEvent.REFRESH_LOGIN_UI -> {
                // 重新更换班级
                this.classId = 0
                // Both ids go back to 0 and the next onResume chooses the logged-in or logged-out
                // path again.
                this.groupId = 0
                this.needReload = true
            }
            RefreshEvent.REFRESH_MAKE_QA_DATA -> {
                qaAdapter?.data?.run {
                    // An in-place refresh only happens when items are already shown; with an empty
                    // list the event does nothing.
                    if (!this.isNullOrEmpty()) {
                        // 刷新当前列表
                        refreshInPlace = true
                        // Called without loadingView.loading(), so the current list stays visible
                        // while the request runs.
                        loadQaList()
                    }
                }
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun isPageTrackingEnabled(): Boolean = true

    override fun onResume() {
        super.onResume()
        if (UserInfo.getUserInfo() != null) {
            // 登录状态下

            if (needReload) {
                // Full load with the loading view, using the current groupId and classId.
                loadQaData()
            }
        } else {
            // 未登录状态下

            if (needReload) {
                showRecommendWhenLoggedOut()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.changeBtn.setOnClickListener {
            onChangeClassClick(it)
        }

        // Adapter and mergeQaList share oneLevelList, which is why in-place edits show after
        // notifyDataSetChanged.
        qaAdapter = MakeQaAdapter(oneLevelList)
        binding.secondList.let {
            val manager = LinearLayoutManager(requireContext())
            it.layoutManager = manager
            it.adapter = qaAdapter
        }
    }

    override fun initView() {
        super.initView()
        // Load-more starts disabled; showContentLayout turns it on and showRecommendLayout turns
        // it off again.
        binding.qaRefreshLayout.setEnableLoadMore(false)
        binding.qaRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh reloads without the loading view, and the response closes the
            // refresh indicator.
            loadQaList()
        }

        binding.wrongQuestionBtn.setOnClickListener {
            onErrorBtnClick(it, qaBean)
        }
        binding.collectionQuestionBtn.setOnClickListener {
            onFavBtnClick(it, qaBean)
        }
    }

    private fun startRotation(target: ImageView) {
        // Created once and pointed at the given target on each call, so the current view turns.
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(target, "rotation", 0f, 360f)
        } else {
            rotationAnimator?.target = target
        }
        rotationAnimator?.duration = 1000
        // A 1000 ms turn repeated 100 more times lasts about 101 s at most; stopRotation normally
        // ends it as soon as the recommend request answers.
        rotationAnimator?.repeatCount = 100
        rotationAnimator?.start()
    }

    private fun refreshRecommend(target: ImageView) {
        rotationAnimator?.let {
            // Both recommend callbacks stop the rotation, so a running animator means a request is
            // still open and the tap is ignored.
            if (it.isRunning) {
                // 还在转动

                return
            }
        }
        startRotation(target)
        loadRecommendList()
    }

    private fun loadQaData() {
        binding.loadingView.loading()
        loadQaList()
    }

    private fun stopRotation() {
        rotationAnimator?.end()
    }

    /**
     * Builds the expandable tree by adding each level-three item to its level-two parent, and each
     * level-two item to its level-one parent, in response order.
     */
    private fun mergeQaList(items: List<MakeQaOneLevel>?): MutableList<MakeQaOneLevel> {
        val temp = mutableListOf<MakeQaOneLevel>()

        items?.forEach { item1 ->
            val two = item1.twoList

            two.forEach { item2 ->
                item2.threeList.forEach { item3 ->
                    item2.addSubItem(item3)
                }
                item1.addSubItem(item2)
            }
            temp.add(item1)
        }

        // temp（新数据）统计信息合并到 oneLevelList（旧数据）
        if (refreshInPlace) {
            oneLevelList.forEach { item: Any ->
                if (item is MakeQaOneLevel) {
                    val itemInTemp = temp.find { it.id == item.id }
                    itemInTemp?.run {
                        item.twoList.forEach { item2 ->
                            val item2InTemp = twoList.find { it.id == item2.id }
                            item2InTemp?.run {
                                item2.isAnswer = this.isAnswer
                                item2.isAnswerScore = this.isAnswerScore
                                item2.isExists = this.isExists
                                item2.score = this.score
                                item2.storeTotal = this.storeTotal

                                item2.threeList.forEach { item3 ->
                                    val item3InTemp = this.threeList.find { it.id == item3.id }
                                    item3InTemp?.run {
                                        item3.isAnswer = this.isAnswer
                                        item3.isAnswerScore = this.isAnswerScore
                                        item3.isExists = this.isExists
                                        item3.score = this.score
                                        item3.storeTotal = this.storeTotal
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Only object fields changed, not the list, so the whole adapter is told to redraw.
            qaAdapter?.notifyDataSetChanged()
        } else {
            // Contents are swapped inside the same list; the adapter receives it through
            // setNewData in onSuccess.
            oneLevelList.clear()
            oneLevelList.addAll(temp)
        }

        return oneLevelList
    }

    private fun loadQaList() {
        ApiClient2.getQaTestList(groupId, classId, object : RequestListener<ResultBean<MakeQaBean>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(msg: String?) {
                binding.qaRefreshLayout.finishRefresh()
                binding.qaRefreshLayout.finishLoadMore()
                // Cleared even on failure, so recovery comes from the retry button in
                // showLoadFailure or a pull-to-refresh, not from onResume.
                needReload = false

                refreshInPlace = false

                showLoadFailure()
            }

            override fun onSuccess(bean: ResultBean<MakeQaBean>?) {
                binding.qaRefreshLayout.visible()
                binding.qaRefreshLayout.finishRefresh()
                binding.qaRefreshLayout.finishLoadMore()
                needReload = false

                binding.loadingView.loadingSucced()

                if (bean?.isResult!!) {

                    qaBean = bean?.data
                    qaBean?.let {
                        // The recommendation view replaces the content, and the method returns
                        // before the header and list are touched.
                        if (it.groupId == 0 || it.classId == 0) {
                            // 分组或课程为 0 时展示推荐

                            showRecommendWhenNoCourse()
                            refreshInPlace = false
                            return
                        }
                    }
                    showContentLayout()

                    qaBean?.run {
                        // The server's ids become the fragment's current selection, so later
                        // refreshes ask for the same set.
                        if (classId > 0) {
                            this@MakeQuestionFragment.classId = classId // 默认选中的考试（题集）
                        }
                        if (this@MakeQuestionFragment.groupId != this.groupId && this.groupId > 0) {
                            this@MakeQuestionFragment.groupId = this.groupId // 默认选中所选分类
                        }
                    }

                    // 顶部列表

                    if (!refreshInPlace) {
                        val items = qaBean?.qaClassList
                        classList.clear()
                        items?.run {
                            classList.addAll(this)
                            updateSelectedIndex()
                        }
                    }
                    bindQaHeader()

                    // 第一级列表（分类）

                    val data1: List<MultiItemEntity> = mergeQaList(qaBean?.qaExercisesList)

                    if (!refreshInPlace) {
                        // setNewData and expanding everything from position 0 only happen on a
                        // full load; an in-place refresh keeps the user's expanded state.
                        qaAdapter?.setNewData(data1)
                        qaAdapter?.expandAll(0, true)
                    }
                } else {

                    if (!refreshInPlace) {
                        // A failed in-place refresh leaves the current content on screen without
                        // an error.
                        showLoadFailure()
                    }
                }
                refreshInPlace = false
            }
        })
    }

    private fun loadRecommendList() {
        // Cleared before the request, so a recommend load also stops onResume from reloading.
        needReload = false
        ApiClient2.getQuestionRecommend(object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(msg: String?) {
                stopRotation()
                binding.loadingView.loadingSucced()
                ToastHelper.showText(msg)
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                stopRotation()

                binding.loadingView.loadingSucced()

                if (bean?.isResult!!) {
                    val dataList = bean?.getDataList(QuestionRecommendBean::class.java)
                    setRecommendData(dataList)
                }
            }
        })
    }

    /**
     * Each call builds a new adapter and sets it on the list; tapping its change control runs
     * refreshRecommend with the tapped image.
     */
    private fun initRecommendView() {
        showRecommendLayout()

        binding.qaRecommendRv.layoutManager = LinearLayoutManager(context)

        recommendAdapter = context?.let {
            QuestionRecommendAdapter(it)
        }

        binding.qaRecommendRv.adapter = recommendAdapter
        recommendAdapter?.setChangeRecommend { ivChange ->
            refreshRecommend(ivChange)
        }
        loadRecommendList()
    }

    private fun onErrorBtnClick(view: View, bean: MakeQaBean?) {
        // Nothing happens before the first successful load, because qaBean is still null.
        bean?.let {
            context?.let { ctx ->
                MakeQuestionWebActivity.launchActivity(ctx, it.errorUrl)
            }
        }
    }

    private fun onFavBtnClick(view: View, bean: MakeQaBean?) {
        bean?.let {
            context?.let { ctx ->
                MakeQuestionWebActivity.launchActivity(ctx, it.favUrl)
            }
        }
    }

    private fun onChangeClassClick(view: View) {
        // On a pick, the index and classId are updated together, then a full reload with the
        // loading view follows.
        ChangeCourseBottom(selectedClassIndex, classList, object : ChangeCourseBottom.CourseChangeListener {
            override fun onChange(pos: Int) {
                selectedClassIndex = pos
                classId = classList[pos].id
                loadQaData()
            }
        }).show(childFragmentManager, "change")
    }

    private fun updateSelectedIndex() {
        // The last entry whose id equals the response's classId wins; with no match the previous
        // index stays.
        classList.forEachIndexed { index, item ->
            qaBean?.run {
                if (item.id == this.classId) {
                    selectedClassIndex = index
                }
            }
        }
    }

    private fun showLoadFailure() {

        binding.qaRefreshLayout.gone()

        // Without a network it shows a reload label; otherwise it shows the loading view's default
        // failure state.
        if (!NetworkUtils.isNetworkConnected(requireContext())) {
            binding.loadingView.setTipsLabel("网络不给力")
            binding.loadingView.setTipsBtnLabel("重新加载")
            binding.loadingView.loadingFailure()
        } else {
            binding.loadingView.defaultLoadingFailure()
        }
        // The retry button always runs a full load with the loading view.
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                loadQaData()
            }
        })
    }

    /**
     * 未登陆状态下根据推荐接口返回数据展示
     */
    private fun showRecommendWhenLoggedOut() {
        initRecommendView()
    }

    /**
     * 当前分类下没有课程时展示推荐
     */
    private fun showRecommendWhenNoCourse() {
        initRecommendView()
    }

    private fun bindQaHeader() {
        qaBean?.let { tempBean ->

            // 试卷集合名称

            binding.priceText.text = tempBean.className

            // 底部进度显示

            val done = tempBean.isTestCount
            // Progress reads as done/total from the response, e.g. 3 of 20 shows "进度  3/20".
            val total = tempBean.totalCount
            binding.footerText.text = "进度  $done/$total"

            // 错题集

            if (!TextFormatter.isEmpty(tempBean.errorUrl)) {
                binding.wrongQuestionBtn.visible()
            } else {
                binding.wrongQuestionBtn.gone()
            }

            // 收藏夹

            if (!TextFormatter.isEmpty(tempBean.favUrl)) {
                binding.collectionQuestionBtn.visible()
            } else {
                binding.collectionQuestionBtn.gone()
            }
        }

        // Switching needs at least two sets; with zero or one the button is hidden.
        if (classList.size > 1) {
            // 切题集

            binding.changeBtn.visible()
        } else {
            binding.changeBtn.gone()
        }

        // 图片显示

        val pic = classList.find {
            it.id == classId
        }?.smallImg

        GlideImageLoader.getInstance().loadImage(requireContext(), pic, binding.courseIv)
    }

    private fun setRecommendData(list: MutableList<QuestionRecommendBean>?) {
        list?.let {
            recommendAdapter?.setData(it)
        }
    }

    private fun showContentLayout() {
        binding.qaRecommendRv.gone()
        binding.qaContentLayout.visible()
        // The content view enables load-more, while the recommendation view disables it.
        binding.qaRefreshLayout.setEnableLoadMore(true)
    }

    private fun showRecommendLayout() {
        binding.qaRecommendRv.visible()
        binding.qaContentLayout.gone()
        binding.qaRefreshLayout.setEnableLoadMore(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancelled and dropped with the view, so the next startRotation builds a new animator for
        // the new view.
        rotationAnimator?.cancel()
        rotationAnimator = null
    }

    companion object {
        /**
         * Creates a fragment with no arguments; all state comes from the server and from events.
         */
        fun getInstance(): MakeQuestionFragment {
            return MakeQuestionFragment()
        }
    }
}
