/*
 * Shows one class's course screen: a video player above a tab pager, and decides whether the
 * chosen lesson plays, offers a trial or shows a purchase tip. Launch extras are read in initView
 * and initData, which requests the class details; onCourseLoaded then builds the tabs, the
 * update-record red dot and an optional popup. The public initPlay receives a lesson and its play
 * info, checks access, and startPlay builds LivePlayParams and starts a foreground service.
 * EventBus handlers react to network, login and payment events, and lifecycle callbacks pause,
 * resume or hand playback to a floating window according to PrefsStore settings.
 */
package com.meltetec.study.ui.course

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lorsavan.support.db.course.CourseUpdateRecord
import com.lorsavan.support.db.course.CourseUpdateRecordUtil
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.ToastHelper
import com.lorsavan.support.util.TextFormatter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.LivePlayerBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.course.CourseDetailsBean
import com.meltetec.study.entity.course.CourseOneItem
import com.meltetec.study.entity.course.CoursePlayInfo
import com.meltetec.study.entity.course.CourseTabEnum
import com.meltetec.study.entity.course.CourseTwoItem
import com.meltetec.study.entity.live.LiveShareBean
import com.meltetec.study.entity.msgevent.AppAudioPlayChange
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.entity.msgevent.NetChangeEvent
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.service.VideoPlayForegroundService
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.live.controller.LivePlayParams
import com.meltetec.study.ui.live.controller.PlayerManager
import com.meltetec.study.ui.live.controller.SmVideoPlayerView
import com.meltetec.study.ui.live.controller.SmallWindowController
import com.meltetec.study.ui.live.controller.VideoControllerWindow
import com.meltetec.study.ui.course.adapter.CourseDetailsPagerAdapter
import com.meltetec.study.ui.share.ShareDialog
import com.meltetec.study.util.AppLinkUtil
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.SensorScreenManager
import com.meltetec.study.util.permission.RomPermissionUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.meltetec.study.widget.CourseDetailsTitleView
import com.meltetec.study.widget.MLoadingView
import com.meltetec.study.widget.TipsAlertDialog
import io.reactivex.rxjava3.disposables.Disposable
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import com.meltetec.study.floatui.FloatWindowManager
import com.meltetec.study.ui.live.controller.SignedPlayInfo
import com.lorsavan.support.util.DensityUtils

class CourseDetailsActivity :
    BaseBindingActivity<LivePlayerBinding>(LivePlayerBinding::inflate),
    SmVideoPlayerView.PlayerViewCallback {
    /**
     * Built by setupTabs, so it stays null until the details load; until then updateCourseId only
     * records the id.
     */
    private var adapter: CourseDetailsPagerAdapter? = null
    /**
     * Read from the "type_class_id" extra in initData. It drives the details request and the tab
     * fragments, and is reused when the screen relaunches itself.
     */
    private var classId = 0
    private var courseDetails: CourseDetailsBean? = null
    private var liveShare: LiveShareBean? = null
    /**
     * True only when a launcher passed float_come; when false, initView resets the
     * FloatWindowManager window mode and clears its last play model.
     */
    private var floatCome = false

    //播放成功.
    private var playStarted = false
    /**
     * Assigned in setupTabs. refreshRedDot reads it, and it is reached only after setupTabs has
     * run, from onCourseLoaded or from a page change.
     */
    private lateinit var indicatorNavigator: CommonNavigator
    /**
     * From the "tab_type" extra; the value 2 makes setupTabs open the answer tab.
     */
    private var tabType = 0

    private var courseTwoItem: CourseTwoItem? = null
    /**
     * When non-null, this lesson-level info overrides courseDetails in isAuthorityPlay and
     * supplies the auth tip text and the play source.
     */
    private var coursePlayInfo: CoursePlayInfo? = null
    /**
     * initView sets this false and initData sets it true. onResume finishes and relaunches the
     * screen while it is false. A payment event also resets it, so the next resume reloads
     * everything.
     */
    private var initialized = false
    /**
     * Created on the first startPlayService call and kept, so stopPlayService stops the same
     * intent in onDestroy.
     */
    private var playService: Intent? = null

    /**
     * Keeps the pager adapter and the id used by showShareDialog in step. The adapter update is
     * skipped while the tabs are not built.
     */
    fun updateCourseId(courseId: Int) {
        adapter?.updateCourseId(courseId)
        this@CourseDetailsActivity.courseId = courseId
    }

    /**
     * Mirrors the player controller's header: hiding clears the share button, title and gradient.
     * It is also invoked directly when the tips layout is tapped.
     */
    private val controllerListener = object : VideoControllerWindow.ControllerHeaderListener {
        override fun hide() {
            setViewVisible(binding.btnRight, false)
            setViewVisible(binding.titleTv, false)
            binding.titleBar.setBackgroundResource(android.R.color.transparent)
        }

        override fun show() {
            setViewVisible(binding.btnRight, true)
            setViewVisible(binding.titleTv, true)
            binding.titleBar.setBackgroundResource(R.drawable.share_gradient_view)
        }

    }

    /**
     * Dark bars with automatic dark icons past a 0.2 darkness threshold. onStopFullScreenPlay
     * calls this again after a reset to restore the normal look.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.color_202020)
            .navigationBarColor(R.color.color_202020)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .autoNavigationBarDarkModeEnable(true, 0.2f)
            .init()
    }

    /**
     * The failure view's button repeats the whole details request.
     */
    private fun showLoadFailure() {
        binding.detailsLoadingView.defaultLoadingFailure()
        binding.detailsLoadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                loadCourseDetails()
            }
        })
    }

    private fun showNoData() {
        binding.detailsLoadingView.defaultLoadingNoData()
    }

    /**
     * Blocks playback entirely: it stops the shared player, hides the video widgets, and shows
     * only the content line with no button. The default tip is replaced by the server's authTip
     * when that is non-empty.
     */
    private fun showAuthTip() {
        PlayerManager.getInstance().stopPlay(true)
        binding.videoPlayer.setVideoWidgetVisible(false)
        setViewVisible(binding.videoTipsLayout, true)
        setViewVisible(binding.tipsTitleTv, false)
        setViewVisible(binding.tipsContentTv, true)
        setViewVisible(binding.tipsBtnTv, false)

        var tip = "购买课程可观看完整内容"
        if (coursePlayInfo != null) {
            if (!TextUtils.isEmpty(coursePlayInfo!!.authTip)) {
                tip = coursePlayInfo!!.authTip
            }
        }
        binding.tipsContentTv.text = tip
        setTipsStyleBold()
    }

    //用户未加入显式.
    private fun showNotJoined() {
        // No button is shown, so the user cannot retry from this state.
        binding.detailsLoadingView.setTipsLabel("您还未加入本课程")
        binding.detailsLoadingView.loadingNoData()
        binding.detailsLoadingView.setTipsBtnVisible(false)
    }

    /**
     * The button calls UserInfo.isLogin with this activity. The reload after a login happens in
     * loginSuccessEvent when a REFRESH_LOGIN_UI event arrives.
     */
    private fun showLoginRequired() {
        binding.detailsLoadingView.setTipsLabel("本课程需登录后才可观看")
        binding.detailsLoadingView.setTipsBtnLabel("立即登录")
        binding.detailsLoadingView.loadingNoData()
        binding.detailsLoadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                UserInfo.isLogin(this@CourseDetailsActivity)
            }

        })
    }

    /**
     * Pauses the player and shows all three tip lines in the normal style. The refresh button
     * hides the tips and resumes the player.
     */
    private fun showNetworkTips() {
        binding.videoPlayer.onPause()

        setViewVisible(binding.videoTipsLayout, true)
        setViewVisible(binding.tipsTitleTv, true)
        setViewVisible(binding.tipsContentTv, true)
        setViewVisible(binding.tipsBtnTv, true)
        binding.tipsTitleTv.text = resources.getString(R.string.dataErr)
        binding.tipsContentTv.text = resources.getString(R.string.networkErr)
        setTipsStyleNormal()

        val btnRefresh = resources.getString(R.string.btnRefresh)
        binding.tipsBtnTv.text = btnRefresh
        binding.tipsBtnTv.setOnClickListener {
            // getConnection returning 0 is the no-network case, as in the network event handler,
            // so taps are ignored until a connection exists.
            if (com.lorsavan.support.util.NetworkUtils.getConnection(this@CourseDetailsActivity) == 0) return@setOnClickListener
            setViewVisible(binding.videoTipsLayout, false)
            binding.videoPlayer.onResume()
        }
    }

    /**
     * Read from the player on each access, not cached.
     */
    val currentPlayTime: Int
        get() = binding.videoPlayer.currentPlayTime

    /**
     * Decides whether playback survives leaving the screen. With floating and background play both
     * off, it pauses. With floating on but background off, it pauses unless the player is already
     * in float mode. With background play on, it keeps playing either way. It always drops pending
     * handler tasks so the 3-second header hide does not fire while stopped.
     */
    private fun pausePlayOnStop() {
        val isWindow = PrefsStore.liveFloatConfig
        val backgroudPlayConfig = PrefsStore.backgroudPlayConfig
        //不开启后台播放, 按下home.
        if (isWindow == false && backgroudPlayConfig == false) {
            binding.videoPlayer.onPause()
        } else if (isWindow == true) {

            //开启悬浮窗,按下home.
            if (backgroudPlayConfig == false && binding.videoPlayer.playMode != SmVideoPlayerView.MODE_FLOAT) {
                binding.videoPlayer.onPause()
            }
        }
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * Entry points; every variant adds FLAG_ACTIVITY_NEW_TASK so a context that is not an activity
     * can start the screen.
     */
    companion object {

        /**
         * No course_id extra is written here, so initView falls back to -1 for courseIdArg.
         */
        fun launchActivity(ctx: Context, classId: Int) {
            launchActivity(ctx, classId, false, 0)
        }

        /**
         * The only variant that passes a course id. float_come is forced false, so initView resets
         * the floating window state.
         */
        fun launchActivity(ctx: Context, classId: Int, courseId: Int, tabType: Int) {
            val intent = Intent(ctx, CourseDetailsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("type_class_id", classId)
            intent.putExtra("course_id", courseId)
            intent.putExtra("float_come", false)
            intent.putExtra("tab_type", tabType)
            ctx.startActivity(intent)
        }

        /**
         * Lets the floating window reopen the screen with floatCome true, which keeps the
         * FloatWindowManager state initView would otherwise reset.
         */
        fun launchActivity(
            ctx: Context,
            classId: Int,
            floatCome: Boolean,
            tabType: Int
        ) {
            val intent = Intent(ctx, CourseDetailsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("type_class_id", classId)
            intent.putExtra("float_come", floatCome)
            intent.putExtra("tab_type", tabType)
            ctx.startActivity(intent)
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Runs before the views are built: it closes every small window and posts an audio-play change
     * message so other players can react.
     */
    override fun initViewBefore() {
        SmallWindowController.removeSmallWindowAll(this)
        EventBus.getDefault()
            .post(AppAudioPlayChange(AppLinkUtil.audioPlayChangeMsg()))
    }

    /**
     * Entry point for playing a lesson. It stores the lesson and its play info, takes the share
     * data from the info, and clears playStarted. With access, it plays and then checks for mobile
     * data. Without access, a lesson with tryStatus above 0 gets the trial prompt and one at 0
     * gets the purchase tip. A null lesson renders its title parts as "null".
     */
    fun initPlay(info: CoursePlayInfo?, two: CourseTwoItem?) {
        courseTwoItem = two
        coursePlayInfo = info
        liveShare = info?.thirdshare
        playStarted = false
        var title = "${courseTwoItem?.courseInc} ${courseTwoItem?.courseName}"
        binding.titleTv.text = title
        setViewVisible(binding.videoTipsLayout, false)
        if (!isAuthorityPlay()) {

            if (hasTrialTime()) {
                maxTrySeeTimeView()
            } else {
                showAuthTip()
            }
        } else {
            startPlay()

            // Runs after startPlay so that on mobile data the player can be paused again, or the
            // daily notice can be shown.
            checkCellularNetwork()
        }
    }

    override fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        floatCome = intent.getBooleanExtra("float_come", false)
        // -1 when the launcher passed no course id; courseId starts from the same value.
        courseIdArg = intent.getIntExtra("course_id", -1)
        tabType = intent.getIntExtra("tab_type", 0)
        courseId = courseIdArg

        // Keeps a 375:213 frame using integer math: on a 1080-pixel-wide screen the height is 1080
        // * 213 / 375 = 613.
        binding.videoPlayer.layoutParams.height =
            DisplayUtils.getScreenWidth(this) * 213 / 375

        // A normal launch puts FloatWindowManager back in mode 1 and forgets the previous play
        // model.
        if (!floatCome) {
            FloatWindowManager.getInstance().windowMode = 1
            FloatWindowManager.getInstance().lastPlayModel = null
        }

        binding.backgroundImage.setOnClickListener { onBackPressed() }
        binding.btnRight.setOnClickListener {
            showShareDialog()
        }
        // Tapping a tip brings back the header and title bar, and restarts the 3-second auto-hide.
        binding.videoTipsLayout.setOnClickListener {
            controllerListener.show()
            setViewVisible(binding.titleBar, true)
            bindControllerListeners()
        }
        // The sensor manager is only started and stopped later, in onResume and onPause, and
        // released in onDestroy.
        SensorScreenManager.initSensorScreen(this, binding.videoPlayer)
        // Left false here so that, if initData does not run afterwards, the first onResume
        // relaunches the screen.
        initialized = false
    }

    /**
     * Logged-out users get the login prompt and no request is made; loginSuccessEvent loads the
     * details later.
     */
    override fun initData() {
        initialized = true
        classId = intent.getIntExtra("type_class_id", 0)
        if (!UserInfo.isLogin()) {
            showLoginRequired()
            return
        }
        loadCourseDetails()
    }

    /**
     * A false flag means initData did not complete, or a payment arrived. The screen then closes
     * and reopens with the same classId, so the details and access are fetched fresh.
     */
    override fun onResume() {
        super.onResume()
        if (!initialized) {
            finish()
            launchActivity(this, classId)
        }
        //传感器感应横竖屏
        SensorScreenManager.start()
    }

    override fun onPause() {
        super.onPause()
        SensorScreenManager.stop()
    }

    /**
     * The stop-time rules in pausePlayOnStop also cancel the pending header timer.
     */
    override fun onStop() {
        super.onStop()
        pausePlayOnStop()
    }

    /**
     * Mirrors pausePlayOnStop: it resumes in the same two cases that paused. Background-play cases
     * were never paused, so they are left alone.
     */
    override fun onRestart() {
        super.onRestart()
        val isWindow = PrefsStore.liveFloatConfig
        val backgroudPlayConfig = PrefsStore.backgroudPlayConfig
        //不开启后台播放, 按下home.
        if (isWindow == false && backgroudPlayConfig == false) {
            binding.videoPlayer.onResume()
        }

        if (isWindow == true && backgroudPlayConfig == false) {//开启悬浮窗,按下home.
            if (binding.videoPlayer.playMode != SmVideoPlayerView.MODE_FLOAT) {
                binding.videoPlayer.onResume()
            }
        }
    }

    //获取视频课程详情
    private fun loadCourseDetails() {
        binding.detailsLoadingView.loading()
        ApiClient2
            .getClassCourseList(classId, object : RequestListener<ResultBean<Any>>() {
                override fun onSuccess(result: ResultBean<Any>?) {
                    if (result?.isResult!!) {
                        binding.detailsLoadingView.loadingSucced()
                        val course = result.getData(CourseDetailsBean::class.java)
                        if (course != null) {
                            onCourseLoaded(course)
                        } else {
                            showNoData()
                        }
                    } else if (result.resultCode == 5) {
                        showNotJoined()
                    } else {
                        showLoadFailure()
                    }
                }

                override fun onFailure(msg: String?) {
                    showLoadFailure()
                }

                // The subscription is tracked in mDisposable so it can be disposed with the
                // screen.
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }
            })
    }



    //有权限||有试看
    private fun isPlayable(): Boolean {
        if (isAuthorityPlay()) {
            return true
        } else if (!isAuthorityPlay() && hasTrialTime()) {
            return true
        }

        return false
    }

    /**
     * Switching the player to float mode closes this screen.
     */
    override fun onStartFloatWindowPlay() {
        finish()
    }

    /**
     * The bar settings are reset first so the earlier fitsSystemWindows and colors do not carry
     * over. The bars are then hidden, and so are the course content and title bar, leaving only
     * the video.
     */
    override fun onStartFullScreenPlay() {
        ImmersionBar.with(this)
            .reset()
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()

        setViewVisible(binding.courseConentLayout, false)
        setViewVisible(binding.titleBar, false)

    }

    /**
     * Reverses full screen: it resets the bars, reapplies the normal style, and shows the content
     * and title bar again.
     */
    override fun onStopFullScreenPlay() {
        ImmersionBar.with(this)
            .reset()
        initImmersionBar()
        setViewVisible(binding.courseConentLayout, true)
        setViewVisible(binding.titleBar, true)
    }

    /**
     * Main-thread handler shared by the header auto-hide and pausePlayOnStop, which clears all its
     * tasks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Attaches the header listener and the full-screen "more" action, and restarts the auto-hide.
     * Clearing pending tasks first means repeated calls leave only one timer, 3000 ms from the
     * latest call.
     */
    private fun bindControllerListeners() {
        binding.videoPlayer.setControllerHeaderListener(controllerListener)
        //3秒后收起
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            setViewVisible(binding.btnRight, false)
            setViewVisible(binding.titleTv, false)
            binding.titleBar.setBackgroundResource(android.R.color.transparent)
        }, 3000)

        binding.videoPlayer.setControllerFullMoreClickListener {
            showShareDialog()
        }
    }

    /**
     * Order matters: setupTabs creates indicatorNavigator and tabTitles, which
     * updateUpdateRecord's refreshRedDot then reads. Controller listeners are bound even when the
     * bean is null.
     */
    private fun onCourseLoaded(k: CourseDetailsBean?) {
        this@CourseDetailsActivity.courseDetails = k
        if (k != null) {
            Analytics.courseDetails(this, k.className, k.classId.toString())
            setupTabs()
            updateUpdateRecord(k)
            showPopupDialog(k)
        }
        bindControllerListeners()
    }

    /**
     * Shows a dialog only when the server sends a popup component. Missing title, content or
     * button text become empty strings. The button opens a browser only when the url is non-empty.
     */
    private fun showPopupDialog(bean: CourseDetailsBean) {
        val dialogBean = bean.popupComponent
        if (dialogBean != null) {
            val dialog = TipsAlertDialog()
            dialog.setTitle(dialogBean.title ?: "")
            dialog.setMessage(dialogBean.content ?: "")
            dialog.setPositiveButton(dialogBean.btnText ?: "") {
                if (!TextUtils.isEmpty(dialogBean.url)) {
                    BrowserActivity.startBrowser(dialogBean.url, this@CourseDetailsActivity)
                }
            }
            dialog.setShowCloseButton()
            dialog.show(supportFragmentManager, "courseDetail")
        }
    }

    /**
     * Titles and fragments are added in the same order, so a page index also indexes tabTitles.
     * The catalogue and answer tabs are always present; the others depend on the details. Example:
     * bulletinCount 3, hasLive 0 and hasUpdate 1 give catalogue, notice, answer and update record.
     */
    private fun setupTabs() {
        tabTitles.clear()

        val fragments = ArrayList<Fragment>()
        tabTitles.add(CourseTabEnum.CATALOGUE.value)//目录

        if (courseDetails != null) {
            // Receives courseIdArg, the id from the launch intent, or -1 when none was given.
            val fragment = CourseDetailsDirFragment.getInstance(courseDetails!!, courseIdArg)
            if (fragment != null) {
                fragments.add(fragment)
            }
        }

        //公告
        if (courseDetails != null) {
            // Notices get a tab only when the count is above zero.
            val bulletinCount = courseDetails?.bulletinCount!!
            if (bulletinCount > 0) {
                fragments.add(CourseDetailsAnnounFragment.getInstance(classId))
                tabTitles.add(CourseTabEnum.NOTICE.value)
            }
        }

        //答疑
        tabTitles.add(CourseTabEnum.ANSWER.value)
        fragments.add(CourseDetailsDiscussFragment.newInstance(classId))


        //直播
        if (courseDetails?.hasLive!! > 0) {
            tabTitles.add(CourseTabEnum.LIVE.value)
            fragments.add(CourseDetailsLiveFragment.newInstance(classId))
        }

        if (courseDetails?.hasUpdate == 1) {
            tabTitles.add(CourseTabEnum.UPDATERECORD.value)
            fragments.add(CourseDetailsUpdateFragment.newInstance(classId))
        }

        adapter = CourseDetailsPagerAdapter(
            supportFragmentManager,
            fragments
        )
        binding.viewPager.adapter = adapter
        binding.viewPager.setNoScroll(false)
        // Keeps every tab's page alive, so switching tabs does not rebuild fragments.
        binding.viewPager.offscreenPageLimit = tabTitles.size

        indicatorNavigator = CommonNavigator(this)
        indicatorNavigator.setAdapter(TitleAdapter())
        binding.magicIndicator.navigator = indicatorNavigator
        // The indicator is driven manually from the pager's callbacks, and page selection also
        // runs the red-dot handling in onTabSelected.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                binding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                binding.magicIndicator.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                binding.magicIndicator.onPageSelected(position)
                onTabSelected(position)
            }
        })

        // Registers this activity for the player's full-screen and float callbacks.
        binding.videoPlayer.setPlayerViewCallback(this)

        // Jumps to the answer tab only if its title is present in the list.
        if (tabType == 2) {//答疑
            val index = tabTitles.indexOf(CourseTabEnum.ANSWER.value)
            if (index > -1) {
                binding.viewPager.currentItem = index
            }
        }
    }

    //是否课程有权限.
    fun isAuthorityPlay(): Boolean {
        return if (coursePlayInfo != null) {
            coursePlayInfo?.classAccess == 1
        } else {
            courseDetails?.classAccess == 1
        }
    }

    //试看时长.
    private fun hasTrialTime(): Boolean {
        // A null lesson returns false through the elvis return. Otherwise any tryStatus above 0,
        // for example 1, counts as having a trial.
        return (courseTwoItem?.tryStatus ?: return false) > 0
    }

    //试看播放.
    fun maxTrySeeTimeView() {
        PlayerManager.getInstance().stopPlay(true)
        binding.videoPlayer.setVideoWidgetVisible(false)
        setViewVisible(binding.videoTipsLayout, true)
        setViewVisible(binding.tipsTitleTv, true)
        setViewVisible(binding.tipsContentTv, true)
        setViewVisible(binding.tipsBtnTv, true)
        setTipsStyleBold()
        val text = TextFormatter
            .centerColorSpannable(
                "前 ",
                "${courseTwoItem?.trySeeTime}",
                " 分钟可免费试看",
                ContextCompat.getColor(this, R.color.color_green)
            )
        binding.tipsTitleTv.text = text
        var authTip = "购买课程可观看完整内容"
        if (coursePlayInfo != null) {
            if (!TextUtils.isEmpty(coursePlayInfo!!.authTip)) {
                authTip = coursePlayInfo!!.authTip
            }
        }
        binding.tipsContentTv.text = authTip
        binding.tipsBtnTv.text = "试看课程"
        // Trial play starts only with a network connection. In full screen the title bar is kept
        // hidden before startPlay.
        binding.tipsBtnTv.setOnClickListener {
            //网络处理.
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastHelper.showText(resources?.getString(R.string.networkNotConnected))
                return@setOnClickListener
            }
            setViewVisible(binding.videoTipsLayout, false)

            //大屏播放,取消状态栏
            if (binding.videoPlayer.isFullScreenPlay) {
                setViewVisible(binding.titleBar, false)
            }
            startPlay()
        }
    }

    /**
     * Normal weight, 14dp text and dark button text; used for the network and mobile-data tips.
     */
    private fun setTipsStyleNormal() {
        binding.tipsContentTv.typeface = Typeface.DEFAULT
        binding.tipsBtnTv.setBackgroundResource(R.drawable.select_course_details_tabs)
        binding.tipsBtnTv.setTextColor(ContextCompat.getColor(this, R.color.color_242424))
        binding.tipsContentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
    }

    /**
     * Bold, 17dp text and white button text; used for the purchase and trial tips.
     */
    private fun setTipsStyleBold() {
        binding.tipsContentTv.typeface = Typeface.DEFAULT_BOLD
        binding.tipsBtnTv.setBackgroundResource(R.drawable.bg_gradient_dialog_btn)
        binding.tipsBtnTv.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        binding.tipsContentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
    }

    private fun setViewVisible(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so hidden views take no layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Last network type acted on. Starting at -1 means the first event of any type is handled;
     * repeats of the same type are ignored.
     */
    private var netType = -1
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NetChangeEvent) {
        if (netType == event.type) return
        when (event.type) {
            //0:没有网络 1:已连接wifi 2:移动网络
            0 -> {
                // A "no network" event is dropped if a connection still exists, and netType is
                // left unchanged.
                if (com.lorsavan.support.util.NetworkUtils.isNetworkConnected(
                        this
                    )
                ) {
                    return
                }
                netType = 0
                // The network tip appears only when the lesson could play and the player is
                // actually playing.
                if (!isPlayable() || !binding.videoPlayer.isPlaying) return
                showNetworkTips()
            }
            1 -> {
                netType = 1
                // Wi-Fi clears the tips only after a play has started, and resumes only a paused,
                // playable session.
                if (playStarted) {
                    setViewVisible(binding.videoTipsLayout, false)
                }
                if (playStarted && !binding.videoPlayer.isPlaying && isPlayable()) {
                    binding.videoPlayer.onResume()
                }
            }
            2 -> {
                if (netType != 2) {
                    // netType is recorded as 2 only for a playable lesson. For a lesson that
                    // cannot play, a later mobile event is therefore evaluated again.
                    if (!isPlayable()) {
                        return
                    }
                    netType = 2
                    checkCellularNetwork()
                }
            }
        }
    }

    /**
     * Acts only on mobile data, which is type 2. When intervalOneDay reports true, the player
     * keeps running with a brief notice animation and the notice time is saved. Otherwise the
     * player pauses and a prompt is shown; its continue button resumes and saves the time.
     */
    private fun checkCellularNetwork() {
        val network =
            com.lorsavan.support.util.NetworkUtils.getConnection(this)
        if (network != 2) return  //收在提醒1次/24小时
        val config = PrefsStore
        if (config.intervalOneDay() == true) {
            binding.videoPlayer.cellularTipsAnim()
            binding.videoPlayer.onResume()
            setViewVisible(binding.videoTipsLayout, false)
            //更新提醒时间
            config.saveCellularRemindConfig()
        } else {
            binding.videoPlayer.onPause()
            setViewVisible(binding.videoTipsLayout, true)
            setViewVisible(binding.tipsTitleTv, true)
            setViewVisible(binding.tipsContentTv, true)
            setViewVisible(binding.tipsBtnTv, true)
            binding.tipsTitleTv.text =
                resources.getString(R.string.cellularTips)
            binding.tipsContentTv.text =
                resources.getString(R.string.cellularTips2)
            setTipsStyleNormal()
            val isconti = resources.getString(R.string.isconti)
            binding.tipsBtnTv.text = isconti
            binding.tipsBtnTv.setOnClickListener {
                binding.videoPlayer.onResume()
                setViewVisible(binding.videoTipsLayout, false)
                //更新提醒时间
                PrefsStore.saveCellularRemindConfig()
            }
        }
    }

    //点击视频播放
    private fun startPlay() {
        startPlayService()

        FloatWindowManager.getInstance().hasPlay = true
        PlayerManager.getInstance().stopPlay(false)

        val courseTitle = "${courseTwoItem?.courseInc} ${courseTwoItem?.courseName}"
        binding.titleTv.text = courseTitle
        val playModel = LivePlayParams()
        playModel.appId = 1251763412
        if (coursePlayInfo != null && coursePlayInfo?.teachForm == 2) {
            playModel.playUrl = coursePlayInfo!!.playUrl
            playModel.playByUrl = true
        } else {
            val signedPlayInfo = SignedPlayInfo()
            playModel.playInfo = signedPlayInfo
            signedPlayInfo.fileId = coursePlayInfo?.fieldId
            signedPlayInfo.sign = coursePlayInfo?.sign
            playModel.playByUrl = false
        }

        if (coursePlayInfo != null) {
            playModel.endTime = coursePlayInfo!!.endtime
        }
        playModel.playSource = 1
        // classId comes from the loaded details, so this needs courseDetails to be set first.
        playModel.classId = courseDetails?.classId!!
        if (courseTwoItem != null) {
            playModel.courseId = courseTwoItem!!.courseId
        }

        playModel.viewMode = 1
        playModel.title = courseTitle
        playModel.avatar = coursePlayInfo?.avatar
        playStarted = true

        binding.videoPlayer.setVideoWidgetVisible(true)
        binding.videoPlayer.setPlayCourse(courseTwoItem)
        binding.videoPlayer.updateChapter()
        binding.videoPlayer.playWithModel(playModel)
    }

    /**
     * On API 26 and later, startForegroundService is used; the platform then expects the service
     * to call startForeground shortly after it starts.
     */
    private fun startPlayService() {
        if (playService == null) {
            playService = Intent(this, VideoPlayForegroundService::class.java)
        }
        val service = playService
        if (service != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(service)
            } else {
                startService(service)
            }
        }
    }

    /**
     * Does nothing if playback never started the service.
     */
    private fun stopPlayService() {
        val service = playService
        if (service != null) {
            stopService(service)
        }
    }

    /**
     * Leaves full screen first so the dialog is shown over the windowed layout. The share uses the
     * current courseId.
     */
    private fun showShareDialog() {
        if (binding.videoPlayer.currentPlayMode == SmVideoPlayerView.MODE_FULL_SCREEN) {
            binding.videoPlayer.requestPlayMode(SmVideoPlayerView.MODE_WINDOW)
        }
        ShareDialog.showDialog(
            courseId.toString(),
            "8",
            supportFragmentManager
        )
    }

    private fun stopPlayer() {
        binding.videoPlayer.stopPlay()
    }

    /**
     * Starts as courseIdArg in initView and changes through updateCourseId.
     */
    private var courseId = 0
    /**
     * Launch-time course id, or -1 when the launcher supplied none.
     */
    private var courseIdArg = -1
    /**
     * Parallel to the pager's fragment list, built by setupTabs and read by the indicator and
     * onTabSelected.
     */
    private var tabTitles: MutableList<String> = ArrayList()

    /**
     * Supplies the indicator with one title view per entry in tabTitles, plus the underline.
     */
    private inner class TitleAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        // Each title is grey, or the primary color when selected, with 10dp side padding. Tapping
        // a title moves the pager to that index.
        override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
            val view = CourseDetailsTitleView(context)
            view.normalColor = ContextCompat.getColor(context!!, R.color.color_858585)
            view.selectedColor = ContextCompat.getColor(context, R.color.colorPrimary)
            view.setTextSize(14)
            view.setText(tabTitles[index])
            val dip10: Int = DensityUtils.dip2px(context, 10f)
            view.setPadding(dip10, 0, dip10, 0)
            view.setOnClickListener { binding.viewPager.currentItem = index }
            return view
        }

        // A fixed 20dp-wide, 1.5dp-high line with 6dp rounded ends, in the primary color.
        override fun getIndicator(context: Context?): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.setColors(context?.let { ContextCompat.getColor(it, R.color.colorPrimary) })
            indicator.lineWidth = DisplayUtils.dp2px(context, 20f).toFloat()
            indicator.lineHeight = DisplayUtils.dp2px(context, 1.5f).toFloat()
            indicator.roundRadius = DisplayUtils.dp2px(context, 6f).toFloat()
            return indicator
        }
    }

    //简介更新提醒
    private fun updateUpdateRecord(bean: CourseDetailsBean?) {
        val userInfo = UserInfo.getUserInfo()
        if (userInfo != null && bean != null) {
            var data = CourseUpdateRecordUtil.queryForUserIdAndClassId(userInfo.uid, bean.classId)
            if (data != null) {
                if (bean.updateTime == 0L) {
                    data.isClick = 1
                    data.updateTime = bean.updateTime
                    CourseUpdateRecordUtil.save(data)
                } else {
                    //有更新
                    if (bean.updateTime - data.updateTime > 0) {
                        data.isClick = 0
                        data.updateTime = bean.updateTime
                        CourseUpdateRecordUtil.save(data)
                    }
                }
            } else {
                data = CourseUpdateRecord()
                data.classId = bean.classId
                data.updateTime = bean.updateTime
                data.userId = userInfo.uid
                data.isClick = 1
                CourseUpdateRecordUtil.save(data)
            }
        }
        refreshRedDot()
    }

    //是否展示hot小红点
    private fun refreshRedDot() {
        val userInfo = UserInfo.getUserInfo()
        val courseDetails = courseDetails
        if (null != userInfo && courseDetails != null) {
            val data =
                CourseUpdateRecordUtil.queryForUserIdAndClassId(userInfo.uid, courseDetails.classId)
            if (indicatorNavigator.titleContainer != null) {
                val index = tabTitles.indexOf(CourseTabEnum.UPDATERECORD.value)
                if (index > -1) {
                    (indicatorNavigator.getPagerTitleView(index) as CourseDetailsTitleView)
                        .setRedDotVisible(data.isClick == 0)
                }
            }
        }
    }

    //切换tab
    private fun onTabSelected(position: Int) {
        val title = tabTitles[position]
        when (title) {
            CourseTabEnum.UPDATERECORD.value -> {
                val userInfo = UserInfo.getUserInfo()
                val courseDetails = courseDetails
                if (null != userInfo && courseDetails != null) {
                    val data = CourseUpdateRecordUtil.queryForUserIdAndClassId(
                        userInfo.uid,
                        courseDetails.classId
                    )
                    if (data != null) {
                        if (data.isClick == 0) {
                            data.isClick = 1
                            CourseUpdateRecordUtil.save(data)
                            refreshRedDot()
                        }
                    }
                }
            }
        }
    }


    /**
     * The service, sensor and player are released before super.onDestroy, while the binding is
     * still usable.
     */
    override fun onDestroy() {
        stopPlayService()
        SensorScreenManager.release()
        binding.videoPlayer.release()
        binding.videoPlayer.removeAllViews()
        super.onDestroy()
    }

    /**
     * Back first leaves full screen; only a second back runs the exit logic.
     */
    override fun onBackPressed() {
        if (binding.videoPlayer.currentPlayMode == SmVideoPlayerView.MODE_FULL_SCREEN) {
            binding.videoPlayer.requestPlayMode(SmVideoPlayerView.MODE_WINDOW)
        } else {
            handleBackPress()
        }
    }

    //返回按下事件
    private fun handleBackPress() {
        val config = PrefsStore
        val isWindow = config.liveFloatConfig
        if (isWindow && binding.videoPlayer.isPlaying) {
            if (!isWindow || RomPermissionUtils.commonRomPermissionCheck(this)) {
                //开启悬浮窗播放，并且有权限
                binding.videoPlayer.requestPlayMode(SmVideoPlayerView.MODE_FLOAT)
            } else {
                val dialog = TipsAlertDialog()
                dialog.setTitle("开启悬浮播放功能")
                dialog.setMessage("新增悬浮播放功能。需要您在系统设置中手动开通系统权限。点击取消关闭悬浮播放功能")
                dialog.setNegativeButton("取消") {
                    config.saveLiveFloatConfig(false)
                    stopPlayer()
                    finish()
                }
                dialog.setPositiveButton("开启") {
                    RomPermissionUtils.applyPermissionResult(this@CourseDetailsActivity)
                }
                dialog.show(supportFragmentManager, "openFloat")
            }
        } else {//普通播放
            stopPlayer()
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from request code 291, a toast is shown if the floating-window permission
        // check still fails.
        if (requestCode == 291 && !RomPermissionUtils.commonRomPermissionCheck(this)) {
            ToastHelper.showText("权限获取失败,请手动开启悬浮窗权限!")
        }
    }

    //更新播放列表
    fun updateVideoChapterList(chapterList: List<CourseOneItem>) {
        binding.videoPlayer.setChapterList(chapterList)
    }

    /**
     * A login refresh reloads the details when the user is logged in, and shows the login prompt
     * otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccessEvent(event: RefreshEvent) {
        if (event.code == RefreshEvent.REFRESH_LOGIN_UI) {
            if (UserInfo.isLogin()) {
                loadCourseDetails()
            } else {
                showLoginRequired()
            }
        }
    }


    //支付成功刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GlobalEvent) {
        if (TextUtils.isEmpty(event.msg)) return
        val json = JSONObject(event.msg)
        if (json.optString("action") == "coursePaySuccess") {
            initialized = false
        }
    }

    /**
     * Instead of rebuilding from saved state, this closes this screen and every other instance
     * tracked by AppManager, then relaunches with the current classId.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        finish()
        AppManager.getAppManager().finishActivity(CourseDetailsActivity::class.java)
        launchActivity(this@CourseDetailsActivity, classId)
    }


}
