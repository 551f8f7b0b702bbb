/*
 * Shows a course's chapter directory in a web view and decides which lesson the hosting
 * CourseDetailsActivity plays. Arguments supply the course details and an optional target lesson
 * id. After the view is created, the price bar is set up, the two-level course list is copied, and
 * a starting lesson is picked either by id or from the lastPlay flags. Later choices arrive from
 * the page's JS bridge or as EventBus events and go through markPlaying and playCourse, which
 * update lastPlay and isStudy, fetch play info and tell the page which chapter is selected. Study
 * time is reported on pause and before switching lessons, and a progress summary is posted when
 * the view is destroyed.
 */
package com.meltetec.study.ui.course

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lorsavan.support.util.DensityUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseNewFragment
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.course.CourseDetailsBean
import com.meltetec.study.entity.course.CourseOneItem
import com.meltetec.study.entity.course.CoursePlayInfo
import com.meltetec.study.entity.course.CourseTwoItem
import com.meltetec.study.entity.msgevent.CourseObjectEvent
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.JsCallbackBuilder
import com.meltetec.study.util.MoneyFormatter
import com.meltetec.study.util.gone
import com.meltetec.study.util.isNetworkConnected
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MWebView
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Desc H5 目录
 */
class CourseDetailsDirFragment : BaseNewFragment() {
    private lateinit var bottomShadowLine: ImageView
    private lateinit var bottomTabLayout: ConstraintLayout
    private lateinit var buyBtn: TextView
    private lateinit var vipPriceTv: TextView
    private lateinit var favPriceTv: TextView
    private lateinit var originalPriceTv: TextView
    private lateinit var listWebView: MWebView
    /**
     * Set from the "course_data_list" argument and read by the price bar, the list setup and study
     * reporting.
     */
    private var courseDetails: CourseDetailsBean? = null
    /**
     * Lesson to open first; -1, which is also the default when the argument is missing, means
     * falling back to the last studied lesson.
     */
    private var courseId: Int = -1
    /**
     * Working copy of the first-level groups; its lastPlay, isStudy and studyedCount values are
     * changed in place, and the same list is handed to the activity.
     */
    private val courseList = ArrayList<CourseOneItem>()
    /**
     * Lesson whose play info was last requested; set by playCourse and compared against incoming
     * selections.
     */
    private var currentChapter: CourseTwoItem? = null

    override fun getViewRes(): Int {
        return R.layout.activity_auth_course_details_dir
    }

    /**
     * Reads the arguments, binds the views, installs the JS handler and registers with EventBus;
     * onDestroyView removes that registration.
     */
    override fun initViews(view: View?) {
        arguments?.let {
            courseDetails = it.getSerializable("course_data_list") as CourseDetailsBean
            courseId = it.getInt("course_id", -1)
        }
        view?.run {
            bottomShadowLine = findViewById(R.id.course_details_bottom_tab_shadow)
            bottomTabLayout = findViewById(R.id.course_details_bottom_tab)
            buyBtn = findViewById(R.id.buy_btn)
            vipPriceTv = findViewById(R.id.vip_price_tv)
            favPriceTv = findViewById(R.id.fav_price_tv)
            originalPriceTv = findViewById(R.id.original_price_tv)
            listWebView = findViewById(R.id.list_web)
        }
        bindJsBridge()
        EventBus.getDefault().register(this)
    }

    /**
     * Handles "courseSelectChapter" messages by parsing the JSON into a CourseTwoItem and
     * switching only when it has the same classId as currentChapter but a different courseId. For
     * example, with current classId 5 and courseId 10, a message for 5/12 plays lesson 12, while a
     * message for 5/10 is ignored. The lesson is looked up in courseList, so the stored object
     * rather than the parsed copy gets its flags changed.
     */
    private fun bindJsBridge() {
        listWebView.wvjbWebViewClient.setWebHandlerCallBack { method, message ->
            if ("courseSelectChapter" == method) {
                val selectChapter = JsonUtils.parseObject(message, CourseTwoItem::class.java)
                // Offline selections stop here with a toast, before any state changes.
                if (!requireContext().isNetworkConnected()) {
                    ToastHelper.showText(context?.resources?.getString(R.string.intent_network_exception))
                    return@setWebHandlerCallBack
                }
                if (selectChapter != null && currentChapter != null && selectChapter.classId == currentChapter?.classId && selectChapter.courseId != currentChapter?.courseId) {
                    for (item in courseList) {
                        val chapters = item.courseList ?: continue
                        chapters.find { it.courseId == selectChapter.courseId }?.run {
                            playChapter(this)
                            return@setWebHandlerCallBack
                        }
                    }
                }
            }
        }
    }

    /**
     * Reloads the directory page for one class and lesson; it is called only when a starting
     * lesson is chosen, while later switches reach the page through notifyPlayCourse.
     */
    private fun loadDirUrl(item: CourseTwoItem) {
        listWebView.loadUrl(
            AppLinkUtil.getCourseDirWebUrl(
                item.classId, item.courseId
            )
        )
    }

    /**
     * The bottom bar starts hidden and is shown only when classAccess is 0, yet the buy button
     * listener is set whenever courseDetails is non-null.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupPriceViews() {
        bottomTabLayout.gone()
        bottomShadowLine.gone()
        courseDetails?.let {
            if (it.classAccess == 0) {
                bottomTabLayout.visible()
                bottomShadowLine.visible()
                // Assigning flags replaces every paint flag with strike-through alone, so
                // anti-aliasing has to be turned on again on the next line.
                originalPriceTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                originalPriceTv.paint.isAntiAlias = true
                originalPriceTv.text = MoneyFormatter.getFormatMoney(it.oriPrice)
                favPriceTv.text = MoneyFormatter.moenyFormatPoint(it.favPrice)
                vipPriceTv.gone()
                // The VIP price and the arrow next to the discounted price appear only when
                // vipPrice is positive; otherwise the arrow drawable is cleared.
                if (it.vipPrice > 0) {
                    vipPriceTv.text = MoneyFormatter.getFormatMoney(it.vipPrice)
                    vipPriceTv.visible()
                    val drawable =
                        ContextCompat.getDrawable(requireContext(), R.mipmap.vip_learn_arrow)
                    // setCompoundDrawables draws nothing without explicit bounds, so the
                    // drawable's intrinsic size is used.
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    favPriceTv.compoundDrawablePadding = DensityUtils.dip2px(requireContext(), 10F)
                    favPriceTv.setCompoundDrawables(null, null, drawable, null)
                    // A touch on the right-hand drawable opens the VIP page
                    favPriceTv.setOnTouchListener { _, event ->
                        val drawableRight = favPriceTv.compoundDrawables[2]
                        if (drawableRight != null) {
                            val x = event.x
                            // The hit area is the drawable's width just left of the right padding:
                            // with width 300, paddingRight 10 and a 40-pixel drawable, touches
                            // with x above 250 open the VIP URL.
                            if (x > favPriceTv.width - favPriceTv.paddingRight - drawableRight.intrinsicWidth) {
                                BrowserActivity.Launcher.startBrowser(courseDetails?.vipUrl,requireContext())
                            }
                        }
                        // Returning false leaves the touch unconsumed, so the view still handles
                        // it normally.
                        false
                    }
                } else {
                    favPriceTv.setCompoundDrawables(null, null, null, null)
                }
            }
            buyBtn.setOnClickListener {
                BrowserActivity.Launcher.startBrowser(courseDetails?.payUrl,requireContext())
            }
        }
    }

    /**
     * Copies the groups into courseList, then plays the lesson whose id matches courseId and loads
     * its directory URL, or leaves the choice to playLastStudied. When courses is null or empty it
     * returns and nothing plays.
     */
    private fun initCourseList() {
        if (courseDetails?.courses.isNullOrEmpty()) return
        if (!courseDetails?.courses.isNullOrEmpty()) {
            if (!courseDetails?.courses.isNullOrEmpty()) {
                courseList.clear()
                courseList.addAll(courseDetails?.courses!!)
            }
        }
        var targetCourseHandled = false
        if (courseId > -1) {
            if (courseList.isNotEmpty()) {
                for (item in courseList) {
                    // Every group is searched without stopping, so a courseId that appeared in two
                    // groups would be marked and played once for each.
                    item.courseList?.find { it.courseId == courseId }?.let {
                        targetCourseHandled = true
                        markPlaying(it)
                        playCourse(it)
                        loadDirUrl(it)
                    }
                }
            }
        }
        if (!targetCourseHandled) {
            playLastStudied()
        }
    }

    /**
     * Clears lastPlay on every group and lesson, then sets it on the parent group (pId equal to
     * id) and on the lesson itself, marks the lesson studied and recounts the group. A parent
     * group with an empty lesson list is never flagged.
     */
    private fun markPlaying(courseTwoItem: CourseTwoItem) {
        courseList.forEach {
            it.lastPlay = 0
            it.courseList?.forEach { course -> course.lastPlay = 0 }
        }
        courseList.filter { it.id == courseTwoItem.pId }.filter { !it.courseList.isNullOrEmpty() }
            .forEach { course ->
                course.lastPlay = 1
                course.courseList?.forEach { subCourse ->
                    subCourse.lastPlay = 0
                    if (subCourse.courseId == courseTwoItem.courseId) {
                        subCourse.lastPlay = 1
                        subCourse.isStudy = 1
                        updateStudyCount(course)
                    }
                }
            }
    }

    /**
     * Rebuilds each group's sub items from its lessons and collapses it, returning the groups in
     * their original order; a group without lessons keeps its old sub items.
     */
    private fun buildExpandableList(): ArrayList<MultiItemEntity> {
        val res = arrayListOf<MultiItemEntity>()
        for (item in courseList) {
            val secondLevelList = item.courseList
            if (!secondLevelList.isNullOrEmpty()) {
                item.subItems?.clear()
                for (courseTwoItem in secondLevelList) {
                    item.addSubItem(courseTwoItem)
                }
            }
            item.isExpanded = false
            res.add(item)
        }
        return res
    }

    /**
     * currentChapter is set first so that notifyPlayCourse reports the new lesson. Clearing
     * mDisposable disposes any pending play-info request, so a late reply for an earlier lesson
     * cannot start playback after this one.
     */
    private fun playCourse(courseTwoItem: CourseTwoItem) {
        currentChapter = courseTwoItem
        notifyPlayCourse()
        mDisposable.clear()

        (activity as? CourseDetailsActivity)?.updateVideoChapterList(courseList)

        ApiClient2.instance.getCoursePlayInfo(
            courseTwoItem.courseId,
            object : RequestListener<ResultBean<Any>>() {
                override fun onFailure(data: String?) {
                    ToastHelper.showText("获取播放信息失败!")
                }

                override fun onSuccess(data: ResultBean<Any>?) {
                    // The reply is dropped once the activity is gone or finishing.
                    if (activity == null || activity?.isFinishing == true)
                        return
                    if (data?.isResult!!) {
                        data!!.getData(CoursePlayInfo::class.java)
                            .let { (activity as? CourseDetailsActivity)?.initPlay(it, courseTwoItem) }
                    } else
                        ToastHelper.showText("获取播放信息失败!")
                }

                // Keeps the subscription so the next playCourse call can cancel it.
                override fun onDisposable(disposable: Disposable) {
                    mDisposable.add(disposable)
                }
            })

        (activity as? CourseDetailsActivity)?.updateCourseId(courseTwoItem.courseId)
    }

    /**
     * Takes the first group that has lastPlay 1 and a non-empty lesson list and plays its flagged
     * lesson, or else marks and plays its first lesson. For example, if group B is flagged but
     * none of its lessons b1 and b2 is, b1 is flagged, counted as studied and played.
     */
    private fun playLastStudied() {
        // Previously studied lesson
        val currentCourse = courseList.filter { it.lastPlay == 1 }
            .find { !it.courseList.isNullOrEmpty() }
        var targetCourseTwo: CourseTwoItem?
        if (currentCourse != null && !currentCourse.courseList.isNullOrEmpty()) {
            targetCourseTwo = currentCourse.courseList?.find { it.lastPlay == 1 }

            if (targetCourseTwo != null) {
                playCourse(targetCourseTwo)
                loadDirUrl(targetCourseTwo)
            } else {
                targetCourseTwo = currentCourse.courseList?.get(0)
                targetCourseTwo?.lastPlay = 1
                targetCourseTwo?.isStudy = 1
                updateStudyCount(currentCourse)
                targetCourseTwo?.let {
                    playCourse(it)
                    loadDirUrl(it)
                }
            }
        }
        // No learning records
        if (currentCourse == null && courseList.isNotEmpty()) {
            courseList[0].lastPlay = 1
            val targetCourse = courseList[0].courseList
            if (!targetCourse.isNullOrEmpty()) {
                targetCourse[0].lastPlay = 1
                targetCourse[0].isStudy = 1

                updateStudyCount(courseList[0])
                playCourse(targetCourse[0])
                loadDirUrl(targetCourse[0])
            }
        }
    }

    /**
     * Progress is posted before the web view is destroyed and the EventBus registration removed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        reportStudyProgress()
        listWebView.destroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sends the current lesson's play time whenever the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        currentChapter?.let { reportStudyLog(it.courseId) }
    }

    /**
     * Sends a log only when the activity allows authorised playback and can report a play time;
     * classId comes from courseDetails and courseId from the caller.
     */
    private fun reportStudyLog(courseId: Int) {
        if ((activity as? CourseDetailsActivity)?.isAuthorityPlay() == true) {
            courseDetails?.run {
                val playTime = (activity as? CourseDetailsActivity)?.currentPlayTime ?: return

                ApiClient2.instance.updateStudyLog(
                    classId,
                    courseId,
                    playTime
                )
            }
        }
    }

    /**
     * Adds up studyedCount across all groups and takes the name of the last flagged lesson in the
     * first flagged group, then posts it with the class id as an event of type 257. The event is
     * built only when courseDetails is non-null.
     */
    private fun reportStudyProgress() {
        if (courseList.isNullOrEmpty()) return

        var currentCourseName: String? = ""
        var studyCount = 0
        courseList.forEach { studyCount += it.studyedCount }
        val currentCourse = courseList.filter { it.lastPlay == 1 }
            .find { !it.courseList.isNullOrEmpty() }

        if (currentCourse != null)
            currentCourse.courseList?.filter { it.lastPlay == 1 }?.forEach {
                currentCourseName = it.courseName
            }

        var courseObjectEvent: CourseObjectEvent? = null

        if (currentCourseName != null && courseDetails != null)
            courseObjectEvent =
                CourseObjectEvent(
                    257,
                    courseDetails?.classId ?: 0,
                    studyCount,
                    currentCourseName!!
                )

        EventBus.getDefault().post(courseObjectEvent)
    }

    /**
     * Counts lessons with isStudy 1 in the group with the same id and stores that count only while
     * studyedCount is below courseCount. With courseCount 5, studyedCount 2 and three flagged
     * lessons, the result is 3; at 5 of 5 the value is left unchanged. The result is then copied
     * to the first stored group with that id.
     */
    private fun updateStudyCount(oneCourse: CourseOneItem) {
        val mOneCourse = courseList.find { it.id == oneCourse.id } ?: return
        if (!mOneCourse.courseList.isNullOrEmpty()) {
            val studyedCourseCount =
                mOneCourse.courseList?.filter { it.isStudy == 1 }?.count() ?: return

            if (oneCourse.studyedCount < oneCourse.courseCount) {
                oneCourse.studyedCount = studyedCourseCount
            }
        }

        courseList.filter { it.id == oneCourse.id }.find { !it.courseList.isNullOrEmpty() }?.let { item ->
            item.studyedCount = oneCourse.studyedCount
        }
    }

    /**
     * Runs on the main thread and casts obj to CourseTwoItem in every branch. Type 273 only logs
     * study time, 274 selects a lesson and 275 moves on. Type 272 moves on only with authorised
     * playback and otherwise asks the activity to show its try-see limit view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseEvent(courseObjectEvent: CourseObjectEvent) {
        when (courseObjectEvent.type) {
            273 -> {
                reportStudyLog((courseObjectEvent.obj as CourseTwoItem).courseId)
            }
            274 -> {
                onChapterSelected(courseObjectEvent.obj as CourseTwoItem)
            }
            275 -> {
                playNextChapter(courseObjectEvent.obj as CourseTwoItem)
            }
            272 -> {
                if ((activity as? CourseDetailsActivity)?.isAuthorityPlay() == true)
                    playNextChapter(courseObjectEvent.obj as CourseTwoItem)
                else
                    (activity as? CourseDetailsActivity)?.maxTrySeeTimeView()
            }
        }

    }

    /**
     * The current lesson's time is logged before any switch; choosing the lesson already playing
     * logs its time but does not restart it.
     */
    private fun onChapterSelected(chapter: CourseTwoItem) {
        if (!requireContext().isNetworkConnected()) {
            ToastHelper.showText(context?.resources?.getString(R.string.intent_network_exception))
            return
        }

        currentChapter?.let {
            reportStudyLog(it.courseId)
            if (it.courseId == chapter.courseId) {
                return
            }
        }

        playChapter(chapter)
    }

    /**
     * The flags are updated before playCourse, so the list sent to the activity already shows the
     * new lesson as playing.
     */
    private fun playChapter(chapter: CourseTwoItem) {
        markPlaying(chapter)
        playCourse(chapter)
    }

    /**
     * Finds the lesson's group by pId and plays the next lesson in it. At the group's last lesson
     * it clears that lesson's flag and plays the first lesson of the next group. For example,
     * current lesson y in group 1 with lessons [x, y] leads to the first lesson of group 2. In the
     * last group, the lesson's flag is set back to 1 and nothing more plays.
     */
    private fun playNextChapter(currentChapter: CourseTwoItem) {
        if (!requireContext().isNetworkConnected()) {
            ToastHelper.showText(context?.resources?.getString(R.string.intent_network_exception))
            return
        }
        reportStudyLog(currentChapter.courseId)
        var changed = false
        for (i in courseList.indices) {
            val item = courseList[i]
            if (currentChapter.pId == item.id) {
                if (item.courseList.isNullOrEmpty()) continue
                for (j in item.courseList!!.indices) {
                    val child = item.courseList!![j]
                    if (child.courseId == currentChapter.courseId) {
                        if (j == item.courseList!!.size - 1) {
                            child.lastPlay = 0
                            changed = true
                            break
                        }
                        val nextChapter = item.courseList!![j + 1]
                        playChapter(nextChapter)
                        break
                    }
                }
                if (changed) {
                    if (i == courseList.size - 1) {
                        currentChapter.lastPlay = 1
                        return
                    } else {
                        val nextCourse = courseList[i + 1]
                        // A following group with no lessons ends the search without playing
                        // anything.
                        if (nextCourse.courseList.isNullOrEmpty()) return
                        val nextChapter = nextCourse.courseList!![0]
                        playChapter(nextChapter)
                    }
                }
            }
        }
    }

    /**
     * Posting to the web view delays the script until the view's message queue runs it on the UI
     * thread.
     */
    private fun notifyPlayCourse() {
        currentChapter?.let {
            val data = AppLinkUtil.playCourseNotify(it.classId, it.courseId)
            listWebView.post { evaluateSelectChapter(data) }
        }
    }

    /**
     * The script's return value is ignored; a null payload is sent as the text "null" because of
     * toString.
     */
    private fun evaluateSelectChapter(data: String?) {
        listWebView.webView.evaluateJavascript(JsCallbackBuilder.courseSelectChapter(data.toString())) {
        }

    }

    /**
     * Sets up the price bar, chooses and starts the first lesson, then rebuilds the groups' sub
     * items.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPriceViews()
        initCourseList()
        buildExpandableList()
    }

    companion object {
        /**
         * Stores the bean and the target lesson id under the keys that initViews reads; pass -1
         * when no lesson should be opened directly.
         */
        fun getInstance(
            courseDetailsBean: CourseDetailsBean,
            courseId: Int
        ): CourseDetailsDirFragment {
            return CourseDetailsDirFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("course_data_list", courseDetailsBean)
                bundle.putInt("course_id", courseId)
                arguments = bundle
            }
        }
    }
}
