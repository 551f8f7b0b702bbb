/*
 * Shows the course tab as one scrolling list built from several kinds of rows, all held in
 * indexList and drawn by CourseMainAdapter. A logged-in user gets a paged class list for the
 * chosen group, with partner course rows and a group row on the first page; when that page has no
 * classes, recommended courses are appended instead. A logged-out user sees only the recommended
 * courses. The hasLoaded flag decides whether onResume reloads everything or only refreshes the bm
 * banner; login, tab-switch and oemBmSucceed events clear it. pageNum, loadMode, groupId,
 * groupList and selectGroup are shared by every load path.
 */
package com.meltetec.study.ui.fragment.study

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.RefreshRecyclerBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.course.CourseAnnounData
import com.meltetec.study.entity.course.CourseClassEntity
import com.meltetec.study.entity.course.CourseIndex
import com.meltetec.study.entity.course.CourseMainItemBean
import com.meltetec.study.entity.course.CourseRecommendBean
import com.meltetec.study.entity.course.CourseSelectGroupBean
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.entity.msgevent.CourseObjectEvent
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.entity.msgevent.QaGroupChangeEvent
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.fragment.adapter.CourseMainAdapter
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.viewmodel.CourseBmViewModel
import com.meltetec.study.widget.MLoadingView
import com.meltetec.study.widget.dialog.CourseAnnouncementDialog
import com.meltetec.study.widget.dialog.CourseChangeBottom
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class CourseMainFragment : BaseBindingFragment<RefreshRecyclerBinding>(RefreshRecyclerBinding::inflate) {
    companion object Factory {
        fun getInstance(): CourseMainFragment {
            return CourseMainFragment()
        }
    }

    override fun useEventBus(): Boolean = true
    override fun isPageTrackingEnabled(): Boolean = true

    private var viewModel: CourseBmViewModel? = null
    private var courseAdapter: CourseMainAdapter? = null

    /**
     * Filled from the class list response and handed to CourseChangeBottom; its items' isCurrent
     * flags are changed in place when the user picks a group.
     */
    private var groupList = ArrayList<CourseSelectGroupBean>()
    /**
     * While non-null, each first-page rebuild adds a group row (itemType 2) after the partner
     * course rows.
     */
    private var selectGroup: CourseSelectGroupBean? = null
    /**
     * Sent as the group filter of every class list request; it changes through the group picker or
     * through a course tab event with a positive id.
     */
    private var groupId = 0
    override fun initView() {
        super.initView()
        // Must exist before initGroupView, which observes its bm data; otherwise the observer
        // would be skipped through the null-safe call.
        viewModel = ViewModelProvider(this).get(CourseBmViewModel::class.java)
        initGroupView()
        groupId = 0
    }


    /** 当前页码 */
    private var pageNum = 1

    /** 是否加载过班级列表 */
    private var loggedIn = false

    /** 加载方式 */
    private var loadMode = 0

    private fun checkLoginAndLoad() {
        //判断是否需要更新页面
        if (UserInfo.isLogin()) {
            //已登录，拉取班级列表
            loggedIn = true
            reloadData()
        } else {
            //未登录，加载未登录的数据
            loadWhenLoggedOut()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initGroupView() {
        // The adapter is given the same indexList instance, so each change to indexList shows
        // after notifyDataSetChanged; it can call back into onFilterClick and getRecommendCourse.
        courseAdapter = CourseMainAdapter(requireContext(),
            indexList,
            ::onFilterClick,
            ::getRecommendCourse)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = courseAdapter

        // Pull-to-refresh restarts at page 1 without showing the full-screen loading view, unlike
        // reloadData.
        binding.courseGroupRefresh.setOnRefreshListener { reloadFromStart() }
        binding.courseGroupRefresh.setOnLoadMoreListener { loadMore() }
        // A null value leaves the banner as it is; the banner is hidden only when both urlTitle
        // and title are empty.
        viewModel?.getBmData()?.observe(viewLifecycleOwner) {
            if (it != null) {
                if (TextFormatter.isEmpty(it.urlTitle) && TextFormatter.isEmpty(it.title)) {
                    binding.courseBmLayout.gone()
                } else {
                    binding.courseBmLayout.visible()
                    binding.subtitleText.text =it.title
                    binding.titleText.text =it.urlTitle
                }
            }
        }
       // Opens the url of the latest bm value; a click does nothing while no value has arrived.
       binding.courseBmLayout.setOnClickListener {
           viewModel?.getBmData()?.value?.run {
               BrowserActivity.startBrowser(url,requireContext())
           }
       }
    }

    /**
     * pageNum already points at the next page, because the previous success raised it when
     * moreClass was 1.
     */
    private fun loadMore() {
        loadClassList()
    }

    /**
     * 更新课程必备数据（班级+推荐）
     */
    private fun reloadData() {
        // Shows the loading view, unlike reloadFromStart; loadMode 0 separates a normal load from
        // retryLoad's 1.
        pageNum = 1
        loadMode = 0
        binding.loadingView.loading()
        loadClassList()
    }

    /**
     * 更新班级数据
     */
    private fun loadClassList() {
        // Requests 10 classes per page for groupId. The bm banner is fetched again on every call,
        // including load-more.
        ApiClient2.getClassList(
            groupId, pageNum, 10, loadMode, object : RequestListener<ResultBean<Any>>() {
                override fun onFailure(msg: String?) {
                    binding.courseGroupRefresh.finishRefresh()
                    binding.courseGroupRefresh.finishLoadMore()
                    showLoadFailure()
                }

                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onSuccess(bean: ResultBean<Any>?) {
                    // The loading view is marked done even when isResult is false; showLoadFailure
                    // may then replace it with an error state.
                    binding.loadingView.loadingSucced()
                    // The first success after hasLoaded is reset drops the old groups, so a
                    // response without groupList cannot leave stale groups behind. Later pages
                    // keep them.
                    if (!hasLoaded) {
                        groupList.clear()
                    }
                    hasLoaded = true
                    binding.courseGroupRefresh.finishRefresh()
                    binding.courseGroupRefresh.finishLoadMore()
                    // Re-shows the list that showLoadFailure hides.
                    binding.courseGroupRefresh.visible()
                    if (bean?.isResult!!) {
                        val dataBean = bean.getData(CourseMainItemBean::class.java)
                        if (dataBean != null) {
                            val list = dataBean.groupList
                            // Groups are replaced only when the response carries a non-empty list;
                            // otherwise the earlier groups stay.
                            if (!list.isNullOrEmpty()) {
                                groupList.clear()
                                groupList.addAll(dataBean.groupList!!)
                                val selectGroup =
                                    groupList.firstOrNull { 1 == it.isCurrent }
                                // When no group has isCurrent 1, selectGroup keeps its earlier
                                // value.
                                if (selectGroup != null) {
                                    this@CourseMainFragment.selectGroup = selectGroup
                                    courseAdapter?.setSelectGroupBean(selectGroup)
                                }
                                courseAdapter?.setFilterNum(groupList.size)
                            }
                            // Page 1 rebuilds the list from scratch: partner course rows and the
                            // group row come first, then class rows.
                            if (pageNum == 1) {
                                indexList.clear()
                                courseAdapter?.setOemNumSize(0)
                                // Both branches return before notifyDataSetChanged and the
                                // announcement check; the recommend request's callbacks redraw the
                                // list. Because loggedIn is true here, setRecommendData keeps the
                                // rows already added.
                                if (dataBean.classList.isNullOrEmpty()) {
                                    if (groupList.isEmpty()) {
                                        //班级列表和分组列表都为空
                                        binding.courseGroupRefresh.setEnableLoadMore(false)
                                        getRecommendCourse()
                                        return
                                    } else {
                                        //班级列表没有 分组列表有数据
                                        binding.courseGroupRefresh.setEnableLoadMore(false)
                                        addCourseItems(dataBean)
                                        getRecommendCourse()
                                        return
                                    }
                                }
                                addCourseItems(dataBean)
                            }

                            // On later pages the class rows (itemType 0) are appended after the
                            // rows already shown.
                            if (dataBean.classList != null) {
                                dataBean.classList?.forEach {
                                    val item = CourseIndex()
                                    item.itemType = 0
                                    item.ob = it
                                    indexList.add(item)
                                }
                                if (pageNum == 1) {
                                    // The announcement is checked only on a first page with a
                                    // class list present, so each such reload can show it again.
                                    checkAnnouncement()
                                }
                            }
                            courseAdapter?.notifyDataSetChanged()
                            // Example: page 1 returns moreClass 1, so pageNum becomes 2 and the
                            // next load-more requests page 2; any other value stops paging.
                            if (dataBean.moreClass == 1) {
                                //有分页
                                pageNum++
                                binding.courseGroupRefresh.setEnableLoadMore(true)
                            } else {
                                binding.courseGroupRefresh.setEnableLoadMore(false)
                            }
                        }
                    } else {
                        showLoadFailure()
                    }
                }
            })

        //获取bm信息
        viewModel?.getBmInfo()
    }


    /**
     * Example: three partner courses and a selected group give setOemNumSize(3), three itemType 1
     * rows, then one itemType 2 row.
     */
    private fun addCourseItems(dataBean: CourseMainItemBean) {
        if (dataBean.courseOemList.isNotEmpty()) {
            courseAdapter?.setOemNumSize(dataBean.courseOemList.size)
            dataBean.courseOemList
                .forEach {
                    val item = CourseIndex()
                    item.itemType = 1
                    item.ob = it
                    indexList.add(item)
                }
        }
        if (this.selectGroup != null) {
            val item = CourseIndex()
            item.itemType = 2
            indexList.add(item)
        }
    }

    /**
     * 获取公告
     */
    private fun checkAnnouncement() {
        // A failed request is ignored. A success with a non-empty bulletin list shows a new dialog
        // tagged announDialog.
        ApiClient2.getNewBulletin(object : RequestListener<ResultBean<Any>>() {
            override fun onFailure(msg: String?) {
            }

            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                if (bean?.isResult!!) {
                    val aData = bean.getData(CourseAnnounData::class.java)
                    if (aData != null && !aData.bulletinList.isNullOrEmpty()) {
                        val topDialog = CourseAnnouncementDialog()
                        topDialog.setCourseAnnouncement(aData)
                        topDialog.show(parentFragmentManager, "announDialog")
                    }
                }
            }
        })
    }


    /**
     * 退出登录时课程列表初始加载或维护状态
     */
    private fun loadWhenLoggedOut() {
        // loggedIn false makes setRecommendData clear the whole list before adding the
        // recommendations.
        loggedIn = false
        binding.courseBmLayout.gone()

        binding.loadingView.loading()
        binding.courseGroupRefresh.setEnableLoadMore(false)
        getRecommendCourse()
    }

    /** 加载推荐数据 */
    fun getRecommendCourse() {
        // hasLoaded is set before the request, so a failed recommend load still stops onResume from
        // loading everything again.
        hasLoaded = true
        // Both callbacks end the refresh and the loading state. A failure shows the message as a
        // toast and redraws the list unchanged.
        ApiClient2.getCourseRecommend(object :
            RequestListener<ResultBean<List<CourseRecommendBean>>>() {
            override fun onFailure(msg: String?) {
                binding.courseGroupRefresh.finishRefresh()
                binding.loadingView.loadingSucced()
                ToastHelper.showText(msg)
                courseAdapter?.notifyDataSetChanged()
            }

            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onSuccess(bean: ResultBean<List<CourseRecommendBean>>?) {
                binding.courseGroupRefresh.finishRefresh()
                binding.loadingView.loadingSucced()
                if (bean?.isResult!!) {
                    // The list is cast to a mutable list before it reaches setRecommendData.
                    setRecommendData(bean.data as MutableList<CourseRecommendBean>?)
                } else {
                    courseAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * 显示加载错误视图
     */
    private fun showLoadFailure() {
        // The error view appears only for a logged-in user on page 1 with an empty list; a failed
        // load-more or refresh keeps the rows already shown.
        if (!UserInfo.isLogin()) return
        if (pageNum != 1) return
        if (indexList.isNotEmpty()) return

        binding.courseGroupRefresh.gone()
        val loadingView: MLoadingView = binding.loadingView
        // Without a network connection custom tip texts are set; otherwise the view's default
        // failure state is used.
        if (!NetworkUtils.isNetworkConnected(requireContext())) { // 网络不通
            loadingView.setTipsLabel("网络不给力")
            loadingView.setTipsBtnLabel("重新加载")
            loadingView.loadingFailure()
        } else {
            loadingView.defaultLoadingFailure()
        }
        loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                retryLoad()
            }
        })
    }

    /**
     * 重试加载（仅在加载班级列表时需要重试）
     */
    private fun retryLoad() {
        // Same as reloadData except loadMode 1, which marks the request as a retry.
        pageNum = 1
        loadMode = 1
        binding.loadingView.loading()
        loadClassList()
    }

    /**
     * 显示分组
     */
    fun onFilterClick() {
        // With no groups loaded the picker is not shown.
        if (groupList.isEmpty()) return
        val changeBottom = CourseChangeBottom()
        changeBottom.setItemCourseListener(
            object : CourseChangeBottom.OnItemClickListener {
                override fun onItemClick(index: Int) {
                    // Picking the group that is already current does nothing. Otherwise only the
                    // chosen group keeps isCurrent 1, the new id is posted as a
                    // QaGroupChangeEvent, and the list reloads from page 1.
                    if (groupId != groupList[index].id) {
                        groupList.forEach {
                            it.isCurrent = 0
                        }
                        groupList[index].isCurrent = 1
                        groupId = groupList[index].id
                        selectGroup = groupList[index]
                        courseAdapter?.setSelectGroupBean(selectGroup)
                        courseAdapter?.notifyDataSetChanged()
                        EventBus.getDefault()
                            .post(QaGroupChangeEvent(this@CourseMainFragment.groupId))
                        reloadFromStart()
                    }
                }
            })
        changeBottom.setGroupList(groupList)
        changeBottom.show(childFragmentManager, "chage")
    }

    /**
     * Chooses the path by the login state at call time, so a logged-out pull-to-refresh fetches
     * only recommendations.
     */
    private fun reloadFromStart() {
        pageNum = 1
        loadMode = 0
        if (!UserInfo.isLogin()) {
            loggedIn = false
            getRecommendCourse()
        } else {
            loggedIn = true
            loadClassList()
        }
    }

    /**
     * Row types in use: 0 class, 1 partner course, 2 group selector, 3 recommended course, 4
     * recommend title.
     */
    private val indexList: MutableList<CourseIndex> = ArrayList()

    /**
     * 设置课程必备数据
     *
     * @param recommendList 数据
     */
    private fun setRecommendData(recommendList: MutableList<CourseRecommendBean>?) {
        // Logged in, rows of types 0, 1 and 2 stay and only earlier recommend rows are replaced.
        if (!loggedIn) {
            //未登录时 需要清空所有
            indexList.clear()
        } else {
            //已登录的话 清空所有的更新type 4和type 3
            indexList.removeAll { it.itemType == 4 || it.itemType == 3 }
        }
        //添加title  课程必备
        val item = CourseIndex()
        // The title row is added even when recommendList is null, so the section header still
        // appears with no courses under it.
        item.itemType = 4
        indexList.add(item)
        if (recommendList != null) {
            for (bean in recommendList) {
                val it = CourseIndex()
                it.itemType = 3
                it.ob = bean
                indexList.add(it)
            }
        }
        courseAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseEvent(event: CourseObjectEvent?) {
        // Only chapter events are handled. The matching class row (itemType 0, same classid) is
        // updated in place; when no row matches, nothing changes.
        if (event?.type == CourseObjectEvent.Course_Chapter_Type) {
            if (indexList.isEmpty()) return
            val classEntity = indexList
                .filter { it.itemType == 0 }
                .asSequence()
                .map { it.ob as CourseClassEntity }
                .firstOrNull { it.classid == event.classId }
            if (classEntity != null) {
                //找到班级
                classEntity.studyCourseName = event.lastStudyCourseName
                classEntity.studyCount = event.studyCount
                courseAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 接受登录以后的事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccessEvent(event: RefreshEvent) {
        // Clearing hasLoaded makes the next onResume run a full reload for the newly logged-in
        // user.
        if (event.code == RefreshEvent.REFRESH_LOGIN_UI) {
            hasLoaded = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeTabEvent?) {
        if (event == null) {
            return
        }
        // A switch to the course tab scrolls to the top and forces a full reload on resume. The id
        // in url replaces groupId only when it is above 0, so 0 keeps the current group.
        if ("tab_course" == event.childTabName) {
            binding.recyclerView.scrollToPosition(0)
            val id = event.url.toInt()
            if (id > 0) {
                groupId = id
            }
            hasLoaded = false
        }
    }

    /**
     * 公用事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GlobalEvent) {
        if (TextUtils.isEmpty(event.msg)) {
            return
        }
        // event.msg is read as a JSON object; only the oemBmSucceed action forces a reload.
        val eventMsg = JSONObject(event.msg)
        when (eventMsg.optString("action")) {
            "oemBmSucceed" -> {
                hasLoaded = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, whether or not data is reloaded.
        Analytics.tabCourseListClick(context)

        // hasLoaded false means a full reload: after login, a tab switch to this page, or an
        // oemBmSucceed action. Otherwise only the bm banner is refreshed, and only for a logged-in
        // user.
        if (!hasLoaded) {
            checkLoginAndLoad()
        } else {
            if (UserInfo.isLogin()) {
                //不需要重新全部加载，此时只需要获取bm数据
                viewModel?.getBmInfo()
            }
        }
    }
}
