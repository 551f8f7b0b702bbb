/*
 * Hosts a vertically paged short-video feed with a drawer layout, sharing one activity-scoped
 * ShortVideoViewModel that holds the video list, page number, ck token, hasMore flag and
 * full-screen state. Intent extras seed the request parameters, and loadVideos fetches pages
 * through ApiClient2 into the view model's list, which ShortVideoPagerAdapter renders. Page
 * selection prefetches the next page three items before the end, and player-end events move the
 * pager to the following item. Observing the full-screen LiveData toggles system bars, swiping and
 * the drawer lock. EventBus follow-status events rewrite follow flags in the list.
 */
package com.meltetec.study.ui.shortvideo.side

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.ToastHelper
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.DrawerPagerBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.msgevent.AudioFocusEvent
import com.meltetec.study.entity.msgevent.AudioFocusEventKt
import com.meltetec.study.entity.msgevent.FollowStatusEvent
import com.meltetec.study.entity.msgevent.VideoPlayEvent
import com.meltetec.study.entity.shortvideo.ShortVideo
import com.meltetec.study.entity.shortvideo.ShortVideoBean
import com.meltetec.study.entity.shortvideo.ShortVideoScrolled
import com.meltetec.study.ui.shortvideo.adapter.ShortVideoPagerAdapter
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.viewmodel.ShortVideoViewModel
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description: 侧滑
 */
class VideoSideActivity : BaseBindingActivity<DrawerPagerBinding>(DrawerPagerBinding::inflate) {

    /**
     * Data of the last successful response; only its videoList, hasMore and ck are read.
     */
    private var videoBean: ShortVideoBean? = null

    /**
     * Value of the "get_from" extra, 0 when absent; it is sent as from on every request.
     */
    private var fromSource = 0
    /**
     * Starts true so onPageSelected cannot trigger a prefetch before the first response arrives;
     * reset to false on success and on failure.
     */
    private var loading = true
    /**
     * Sent as id only while mPage is below 2, so only the first page request carries it.
     */
    private var videoId = ""
    /**
     * Replaced in initView with the "get_home_uid" extra, or "0" when that extra is missing.
     */
    private var homeUid: String = ""
    private lateinit var adapter: ShortVideoPagerAdapter
    private lateinit var viewModel: ShortVideoViewModel

    override fun useEventBus() = true

    companion object {
        /**
         * Launches with no extras, so from becomes 0, the id is empty and homeUid is "0".
         */
        fun startActivity(context: Context?) {
            context?.apply { startActivity(Intent(this, VideoSideActivity::class.java)) }
        }

        /**
         * Leaves out homeUid, which then falls back to "0".
         */
        fun startActivity(context: Context?, from: Int, id: String) {
            context?.apply {
                val intent = Intent(this, VideoSideActivity::class.java)
                intent.putExtra("get_from", from)
                intent.putExtra("get_id", id)
                startActivity(intent)
            }
        }

        fun startActivity(context: Context?, from: Int, id: String, homeUid: String) {
            context?.apply {
                val intent = Intent(this, VideoSideActivity::class.java)
                intent.putExtra("get_from", from)
                intent.putExtra("get_id", id)
                intent.putExtra("get_home_uid", homeUid)
                startActivity(intent)
            }
        }
    }

    /**
     * Created at most once by addVideoSideFragment; DrawerListener calls into it when the drawer
     * opens.
     */
    private var videoFragment: VideoSideFragment? = null
    /**
     * Starts the first page request using the page, ck and id values held by the view model.
     */
    override fun initData() {
        super.initData()

        loadVideos()
    }

    /**
     * 隐藏Loading
     */
    private fun hideLoadingView() {
        binding.videoLoading.gone()
    }

    override fun initView() {
        super.initView()
        fromSource = intent.getIntExtra("get_from", 0)
        videoId = intent.getStringExtra("get_id") ?: ""
        homeUid = intent.getStringExtra("get_home_uid") ?: "0"
        // Scoped to this activity, so the list and paging state persist across configuration
        // changes.
        viewModel = ViewModelProvider(this).get(ShortVideoViewModel::class.java)

        viewModel.homeUid = homeUid
        viewModel.mGetFrom = fromSource

        // Applies the normal bar style and re-enables the pager and buttons before the full-screen
        // observer reports any value.
        exitFullScreen()
        applyStatusBarPadding()
        setupListeners()
        setupPager()

        viewModel.isFullScreen().observe(this) { b ->
            if (b) {
                enterFullScreen()
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            } else {
                exitFullScreen()
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
        }
    }

    private fun hideLoadingProgress() {
        binding.videoLoading.gone()
    }

    /**
     * Pads the content by the status bar height, because exitFullScreen turns fitsSystemWindows
     * off and content would otherwise sit under the status bar.
     */
    private fun applyStatusBarPadding() {
        SystemUtil.getStatusBarHeight(this).also {
            binding.contentLayout.setPadding(0, it, 0, 0)
        }
    }

    private fun setupPager() {
        // 视频播放屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val videoDataList = viewModel.videoDataList
        adapter = ShortVideoPagerAdapter(this, videoDataList)

        binding.pager.adapter = adapter
        binding.pager.orientation = ViewPager2.ORIENTATION_VERTICAL
        // Keeps three pages built on each side of the current one.
        binding.pager.offscreenPageLimit = 3
        binding.closeIv.setOnClickListener {
            finish()
        }
        binding.moreBtn.setOnClickListener {
            binding.drawerLayout.openDrawer(Gravity.END)
        }

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Publishes every scroll step to the view model so observers can follow the drag
                // offset.
                viewModel.videoScrolled().value =
                    ShortVideoScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // With no more pages, load-more is enabled together with the no-more-data footer
                // only on the last item. For example, with 10 items, position 9 shows the footer
                // and position 5 disables load-more.
                if (!viewModel.hasMore) {
                    if (position == viewModel.videoDataList.size - 1) {
                        binding.refreshLayout.setEnableLoadMore(true)
                        binding.refreshLayout.setNoMoreData(true)
                    } else {
                        binding.refreshLayout.setEnableLoadMore(false)
                        binding.refreshLayout.setNoMoreData(false)
                    }
                    return
                }
                // Prefetch fires only when landing exactly on the third-from-last item (position 7
                // of 10); a jump that skips past it does not trigger a load.
                if (position == viewModel.videoDataList.size - 3 && !loading) {
                    loadVideos()
                }
            }
        })

        // If the player ends while in full screen, full screen is cleared first and the switch
        // runs 500 ms later on the main looper.
        viewModel.playerEndEvent().observe(this) { video ->
            if (viewModel.isFullScreen().value == true) {
                viewModel.isFullScreen().value = false
                Handler(Looper.getMainLooper()).postDelayed({
                    switchToVideo(video)
                }, 500)
            } else {
                switchToVideo(video)
            }
        }

        viewModel.videoListChange().observe(this) {
            adapter.changeData(viewModel.videoDataList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Acts on the first entry whose id and type both match. A type 2 entry with liveStatus 2 is
     * removed, with a toast, only when it is the current page. Any other entry advances to index +
     * 1. For the last of 5 items, setCurrentItem(5) is clamped by ViewPager2 to the last page, and
     * a VideoPlayEvent for that same video is posted.
     */
    private fun switchToVideo(video: ShortVideo) {
        viewModel.videoDataList.forEachIndexed { index, sv ->
            if (video.id == sv.id && video.type == sv.type) {
                if (video.type == 2 && video.liveStatus == 2) {
                    if (binding.pager.currentItem == index) {
                        ToastHelper.showText("直播已结束，自动切换至新内容~")
                    }
                    if (index > -1 && binding.pager.currentItem == index) {
                        viewModel.videoDataList.removeAt(index)
                        adapter.notifyItemRangeRemoved(index, 1)
                    }
                } else {
                    if ((index + 1) <= viewModel.videoDataList.size) {
                        binding.pager.setCurrentItem(index + 1, true)

                        if (index + 1 == viewModel.videoDataList.size) {
                            EventBus.getDefault().post(VideoPlayEvent(sv, true))
                        }
                    } else {
                        EventBus.getDefault().post(VideoPlayEvent(sv, true))
                    }
                }
                return
            }
        }
    }

    /**
     * Resets ImmersionBar first so no earlier style carries over, then hides both bars, blocks
     * swiping and hides the close and more buttons.
     */
    private fun enterFullScreen() {
        binding.pager.isUserInputEnabled = false
        ImmersionBar.with(this).reset()
        ImmersionBar.with(this).fitsSystemWindows(false)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
        binding.closeIv.gone()
        binding.moreBtn.gone()
    }

    /**
     * Undoes enterFullScreen by restoring light status-bar text without system-window fitting and
     * showing the controls again.
     */
    private fun exitFullScreen() {
        ImmersionBar.with(this).reset()
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(false).applySystemFits(false).fitsSystemWindows(false)
            .init()
        binding.pager.isUserInputEnabled = true
        binding.closeIv.visible()
        binding.moreBtn.visible()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        binding.backIcon.setOnClickListener {
            binding.drawerLayout.closeDrawer(Gravity.END)
        }
        binding.drawerLayout.addDrawerListener(DrawerListener(binding, this))

        // Any touch-down on the drawer layout closes the drawers; returning false lets the touch
        // continue to the children.
        binding.drawerLayout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) binding.drawerLayout.closeDrawers()
            false
        }

    }

    /**
     * On success, page 1 clears the list and ensures the side fragment exists, then the new videos
     * are appended. hasMore is 1 only when more pages exist, the returned ck is stored, and mPage
     * grows only while more pages exist. The disposable goes to mDisposable.
     */
    private fun loadVideos() {
        loading = true
        ApiClient2.getShortVideo(object : RequestListener<ResultBean<ShortVideoBean>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onSuccess(bean: ResultBean<ShortVideoBean>?) {
                hideLoadingProgress()
                loading = false
                // A response without isResult still clears loading and hides the spinner, but
                // leaves the list untouched.
                if (bean?.isResult == true) {
                    videoBean = bean.data
                    videoBean?.apply {
                        if (viewModel.mPage == 1) {
                            viewModel.videoDataList.clear()
                            addVideoSideFragment()
                        }
                        videoList?.apply { viewModel.videoDataList.addAll(this) }
                        adapter.notifyDataSetChanged()

                        viewModel.hasMore = hasMore == 1
                        viewModel.mCk = ck
                        if (viewModel.hasMore) viewModel.mPage++
                    }
                }
            }

            override fun onFailure(message: String?) {
                loading = false
                ToastHelper.showText(message)
                hideLoadingView()
            }
        }, viewModel.mPage, ck = viewModel.mCk, from = fromSource,
            id = if (viewModel.mPage < 2) videoId else "", homeUId = homeUid)
    }

    /**
     * Back first leaves full screen; only a second press goes to the default back handling.
     */
    override fun onBackPressed() {
        if (viewModel.isFullScreen().value == true) {
            viewModel.isFullScreen().value = false
        } else {
            super.onBackPressed()
        }
    }

    private fun addVideoSideFragment() {
        // The null check keeps one fragment instance even if page 1 is loaded again.
        if (videoFragment == null) {
            videoFragment = VideoSideFragment.getInstance()
            supportFragmentManager.beginTransaction()
                .add(R.id.content_layout, videoFragment!!)
                .commit()
        }
    }


    /**
     * Runs on the main thread. Every item whose uId matches gets isFollow set: true for type 1,
     * false for any other type. The adapter refreshes only when at least one item matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FollowStatusEvent) {
        var isChanged = false
        event.apply {
            followBean?.apply {
                val isFollow = type == 1
                viewModel.videoDataList.forEach {
                    if (uid == it.uId) {
                        it.isFollow = isFollow
                        isChanged = true
                    }
                }
            }
        }

        if (isChanged) {
            adapter.changeData(viewModel.videoDataList)
            adapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("WrongConstant", "ClickableViewAccessibility", "NotifyDataSetChanged")
    fun onItemClickSide(item: ShortVideo, position: Int, list: List<ShortVideo>) {
        if (!viewModel.videoDataList.containsAll(list)) {
            viewModel.videoDataList.clear()
            viewModel.videoDataList.addAll(list)
            adapter.notifyDataSetChanged()
        }

        binding.pager.setCurrentItem(position, false)
        binding.drawerLayout.closeDrawer(Gravity.END)
    }

    /**
     * Posts an AudioFocusEvent with VIDEO_PLAY_TYPE on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        EventBusHelper.sendEvent(AudioFocusEvent(AudioFocusEventKt.VIDEO_PLAY_TYPE))
    }

    /**
     * On open, asks the side fragment to refresh its list and visible items. The back icon
     * switches to ic_back_right_up on each slide step and to ic_back_right on each state change.
     */
    private class DrawerListener(
        private val binding: DrawerPagerBinding,
        private val activity: VideoSideActivity,
    ) : DrawerLayout.DrawerListener {
        override fun onDrawerOpened(drawerView: View) {
            activity.videoFragment?.updateVideoListData()
            activity.videoFragment?.currentVisibleItems()
        }

        override fun onDrawerClosed(drawerView: View) {
        }

        override fun onDrawerStateChanged(newState: Int) {
            binding.backIcon.setImageResource(R.drawable.ic_back_right)
        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            binding.backIcon.setImageResource(R.drawable.ic_back_right_up)
        }
    }

}
