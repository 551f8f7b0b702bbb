/*
 * Hosts a short-video player that shows one of two overlays, a portrait one and a landscape one,
 * over a single TXVodPlayer that renders into binding.videoView. preVideoInfo takes a ShortVideo
 * and either fetches a fileId and psign through getPlayInfo or uses its playUrl. Both paths go
 * through preStartPlay and startModelPlay to one of the start*Play methods. onPlayEvent turns
 * player event codes into an integer play state and pushes it to both overlays through
 * updatePlayState. The two inner callback classes send overlay actions back to pause, resume, seek
 * or the external listeners, and share the autoPlayEnabled, resumeAfterInterrupt and
 * lifecycleOnResume flags with the event handler.
 */
package com.meltetec.study.ui.shortvideo.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.lorsavan.support.util.LogUtils
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.binding.ShortVideoPlayerBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.shortvideo.ShortVideo
import com.meltetec.study.entity.shortvideo.ShortVideoPlayInfo
import com.meltetec.study.listener.PlayerEndListener
import com.meltetec.study.listener.ShortVideoActionListener
import com.meltetec.study.ui.live.LiveDetailsActivity
import com.meltetec.study.ui.live.controller.LivePlayParams
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.ui.shortvideo.controller.FullScreenListener
import com.meltetec.study.ui.shortvideo.controller.PlayerEventListener
import com.meltetec.study.ui.shortvideo.controller.VideoActionListener
import com.lorsavan.support.util.NetworkUtils
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXPlayInfoParams
import com.tencent.rtmp.TXPlayerGlobalSetting
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import com.meltetec.study.ui.live.controller.SignedPlayInfo

class ShortVideoVodView : RelativeLayout, ITXVodPlayListener {
    private lateinit var binding: ShortVideoPlayerBinding
    private var currentVideo: ShortVideo? = null
    private var player: TXVodPlayer? = null
    private var methodListener: ShortVideoActionListener? = null
    private var playerEndListener: PlayerEndListener? = null
    private var viewScreenCallback: FullScreenListener? = null
    private var lifecycleOnResume = false // 是否生命周期管理 视频播放依赖页面生命周期
    private var screenLocked = false
    private var autoPlayEnabled = false // 自动播放标识
    private var hasPlayEvent = false // 是否收到过播放事件回调
    private var resumeAfterInterrupt = false // 播放中断后需恢复播放
    /**
     * Both sets of params are assigned only inside the post block in init, so openFullVideo and
     * portraitVideo need that block to have run first.
     */
    private lateinit var layoutParamFullScreenMode: ViewGroup.LayoutParams
    private lateinit var layoutParamWindowMode: ViewGroup.LayoutParams
    private lateinit var verticalScreenWindow: ShortVideoVodScreen
    private lateinit var fullScreenWindow: ShortVideoVodFullScreen
    private lateinit var fullScreenParams: LayoutParams
    private lateinit var verticalScreenParams: LayoutParams
    private val verticalCallback = VerticalScreenCallback()
    private val fullScreenCallback = FullScreenCallback()
    private lateinit var playConfig: TXVodPlayConfig
    private var firstPlay = true
    private var screenOrientationMode = 2 // 1 横屏，2 竖屏，3 反向横屏
    /**
     * Last value passed to updatePlayState. It starts at 3, the same state preStartPlay sets, and
     * resumePlay reads it to decide whether state 5 calls for a reload.
     */
    private var playState = 3
    /**
     * Holds the request subscriptions from getPlayInfo and is cleared in onDetachedFromWindow.
     */
    private val disposables = CompositeDisposable()

    constructor(context: Context?) : super(context) {
        // Uses the View's own non-null context rather than the nullable constructor argument. The
        // other two constructors do the same.
        init(this.context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(this.context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(this.context)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun init(context: Context) {
        binding = ShortVideoPlayerBinding.inflate(LayoutInflater.from(context), this, true)

        fullScreenWindow = binding.horizontalVideo
        verticalScreenWindow = binding.portraitVideo
        fullScreenParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        verticalScreenParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        verticalScreenWindow.setCallback(verticalCallback)
        fullScreenWindow.setCallback(fullScreenCallback)
        // Both overlays are detached from the inflated layout so this view can host exactly one at
        // a time. Portrait is the starting mode.
        binding.root.removeView(fullScreenWindow)
        binding.root.removeView(verticalScreenWindow)
        addView(verticalScreenWindow)

        // Must run after inflation, because initPlayer binds the player to binding.videoView.
        initPlayer()
        // Deferred until the parent has assigned layoutParams, which are read here as the
        // window-mode params.
        post {
            val p = layoutParams
            layoutParamWindowMode = p
            try {
                // 以父布局的 LayoutParams 类型创建全屏尺寸的参数
                val clazz = layoutParams.javaClass
                // Looks up an (int, int) constructor on the parent's concrete LayoutParams class,
                // for example LinearLayout.LayoutParams. The full-screen params are then of the
                // type the parent expects.
                val constructor =
                    clazz.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                layoutParamFullScreenMode = constructor.newInstance(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initPlayer() {
        player = TXVodPlayer(context)
        player?.setVodListener(this)
        playConfig = TXVodPlayConfig()
        // The progress events this produces drive both overlays' progress through the
        // PLAY_EVT_PLAY_PROGRESS branch of onPlayEvent.
        playConfig.setProgressInterval(1)
        playConfig.setSmoothSwitchBitrate(true)
        playConfig.setMaxBufferSize(50) // 播放器缓存大小，单位 MB
        playConfig.setMaxPreloadSize(50) // 点播播放器预下载，单位 MB
        playConfig.setTimeout(60)     // 点播播放超时时间，单位为秒
        // 缓存到固定位置
        val rootFolder = context.getExternalFilesDir(null)
        rootFolder?.let {
            // 缓存视频文件
            TXPlayerGlobalSetting.setCacheFolderPath(it.path + "/txcache")
            TXPlayerGlobalSetting.setMaxCacheSize(3) // 单位 MB
        }
        player?.setBitrateIndex(3)
        player?.setRenderMode(1)
        player?.setConfig(playConfig)
        // Rendering goes to binding.videoView, which stays attached while the overlays are
        // swapped.
        player?.setPlayerView(binding.videoView)
    }

    /**
     * 视频是否在播放
     */
    private fun isPlayerPlaying() = player != null && player!!.isPlaying

    /**
     * 设置视频地址播放器
     */
    private fun startVodPlay(url: String?, isChangePlayList: Boolean) {
        // An empty or null URL returns without touching the player, so the play state stays at the
        // 3 set by preStartPlay.
        if (null == url || "" == url) return
        // Auto play is switched on below, so a URL source starts by itself. Clearing the flag
        // stops the prepared handler from calling resume as well.
        if (isChangePlayList) {
            autoPlayEnabled = false
        }
        player?.setAutoPlay(true)
        player?.isLoop = false
        player?.startVodPlay(url)
    }

    /**
     * fileId psign
     */
    private fun startPlayInfoPlay(live: LivePlayParams?, isChangePlayList: Boolean) {
        // Returns when either live or its playInfo is null.
        val info = live?.playInfo ?: return
        if (isChangePlayList) {
            autoPlayEnabled = false // 不立即播放
        }
        player?.isLoop = false
        // With auto play off, the video starts only when the prepared branch of onPlayEvent calls
        // resume. That needs lifecycleOnResume plus either autoPlayEnabled or
        // resumeAfterInterrupt.
        player?.setAutoPlay(false)
        val txPlayInfoParams = TXPlayInfoParams(live.appId, info.fileId, info.sign)
        player?.startVodPlay(txPlayInfoParams)
    }

    /**
     * 更新播放信息
     */
    private fun getPlayInfo() {
        // Does nothing until preVideoInfo or updateInfo has set currentVideo.
        currentVideo?.let {
            ApiClient2.getShortVideoPlayInfo(
                it.id,
                it.type,
                object : RequestListener<ResultBean<ShortVideoPlayInfo>>() {
                    override fun onDisposable(d: Disposable) {
                        disposables.addAll(d)
                    }

                    override fun onFailure(message: String?) {
                        // State 5 makes a later resumePlay reload through onLoadData instead of
                        // just resuming.
                        updatePlayState(5)
                    }

                    override fun onSuccess(data: ResultBean<ShortVideoPlayInfo>?) {
                        // A false isResult leaves the play state as it was.
                        if (data!!.isResult) {
                            val playInfo = LivePlayParams()
                            playInfo.appId = 0 // 腾讯云点播 appId
                            playInfo.playInfo = SignedPlayInfo()
                            playInfo.playInfo?.fileId = data.data?.fileId
                            playInfo.playInfo?.sign = data.data?.psign
                            // Passes false so autoPlayEnabled keeps its value; onLoadData sets it
                            // to true before fetching so that the prepared event resumes playback.
                            preStartPlay(playInfo, false)
                        }
                    }
                })
        }
    }

    /**
     * 判断播放视频设置
     */
    private fun startModelPlay(live: LivePlayParams?, isChangePlayList: Boolean) {
        if (live == null) return
        // playInfo wins over url, and url over multiURLs. startUrlPlay still prefers a non-empty
        // multiURLs list, so a live that has both url and multiURLs plays the list entry.
        when {
            live.playInfo != null -> { // fileId psign
                startPlayInfoPlay(live, isChangePlayList)
            }
            !TextUtils.isEmpty(live.url) -> { // 播放地址
                startUrlPlay(live, isChangePlayList)
            }
            else -> {
                val urlList = live.multiURLs ?: return
                if (urlList.isNullOrEmpty()) return
                startUrlPlay(live, isChangePlayList)
            }
        }
    }

    /**
     * 设置视频地址播放器
     */
    private fun startUrlPlay(live: LivePlayParams?, isChangePlayList: Boolean) {
        if (live == null) return
        var url: String? = null
        val urlList = live.multiURLs
        // With no list, falls back to live.url.
        if (urlList == null || urlList.isEmpty()) {
            if (!TextUtils.isEmpty(live.url)) {
                url = live.url
            }
        } else {
            // Picks the entry whose position equals playIndex. For example, playIndex 1 with three
            // entries gives the second URL. An index out of range leaves url null, and
            // startVodPlay then returns.
            var forEachIndex = 0
            for (media in urlList) {
                if (live.playIndex == forEachIndex) {
                    url = media.url
                }
                forEachIndex += 1
            }
        }
        startVodPlay(url, isChangePlayList)
    }

    /**
     * 设置屏幕的方向
     */
    private fun applyOrientation(orientation: Int) {
        // Stored before the switch so setScreenOrientationMode can skip repeats. Values other than
        // 1 to 3 are stored but request nothing, and the context must be an Activity for the cast.
        screenOrientationMode = orientation
        when (orientation) {
            // 横屏
            1 -> (context as Activity).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            // 竖屏
            2 -> (context as Activity).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // 反向横屏
            3 -> (context as Activity).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }
    }

    /**
     * 更新播放状态
     */
    private fun updatePlayState(state: Int) {
        // Both overlays get the state even though only one is attached at a time, so the hidden
        // one is current when it is swapped in.
        playState = state
        fullScreenWindow.updatePlayState(state)
        verticalScreenWindow.updatePlayState(state)
    }

    fun getPlayDuration(): Float {
        // Returns 0 when no player exists.
        return player?.currentPlaybackTime ?: 0f
    }

    fun loopPlay() {
        // Turns looping on and resumes the current video.
        player?.isLoop = true
        player?.resume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    override fun onNetStatus(player: TXVodPlayer?, bundle: Bundle?) {
    }

    override fun onPlayEvent(vodPlayer: TXVodPlayer?, event: Int, bundle: Bundle?) {
        // Any event sets this; resumePlay uses it to tell whether the player has reported anything
        // yet.
        hasPlayEvent = true
        // Progress events are skipped in the log because they arrive at the progress interval.
        if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            LogUtils.i("VIDEO", "播放状态码：$event")
        }

        when (event) {
            // 重新获取播放信息
            -2306 -> {
                // Refetches the signed play info, which restarts playback through preStartPlay
                // with the current autoPlayEnabled.
                getPlayInfo()
            }
            // 网络异常
            -2305, TXLiveConstants.PLAY_ERR_NET_DISCONNECT -> {
                updatePlayState(5)
            }
            // 视频播放结束
            TXLiveConstants.PLAY_EVT_PLAY_END -> {
                // Both branches end in state 4; the end listener, when set, is told first.
                val listener = playerEndListener
                if (listener == null) {
                    updatePlayState(4)
                    return
                }
                listener.onPlayerEnd(currentVideo)
                updatePlayState(4)
            }
            // 网络异常
            2101, 2102 -> {
                updatePlayState(5)
            }
            6001 -> {
                // Notifies the end listener only, without changing the play state.
                val listener = playerEndListener ?: return
                listener.onPlayerEnd(currentVideo)
            }
            // 切换到最高码率
            TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> {
                // Takes the last entry of supportedBitrates. For example, with three entries it
                // selects the third entry's index.
                val info = player
                if (info != null) {
                    val items = info.supportedBitrates
                    if (items.size > 0) {
                        val maxQualityBitrate = items[items.size - 1]
                        info.setBitrateIndex(maxQualityBitrate.index)
                    }
                }
                updatePlayState(1)
            }
            TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED -> {
                // Only acts while the host page has set lifecycleOnResume to true. An
                // autoPlayEnabled resume clears that flag, so the second block can then resume
                // only for resumeAfterInterrupt, and only if the player is still not playing.
                if (lifecycleOnResume) { // 页面处于前台
                    if (autoPlayEnabled) {
                        // 立即开始播放
                        if (player == null || !player!!.isPlaying) {
                            player?.resume()
                            autoPlayEnabled = false
                        }
                    }

                    if (!autoPlayEnabled) { // 未启动自动播放
                        if (resumeAfterInterrupt) {
                            if (player == null || !player!!.isPlaying) {
                                player?.resume()
                                resumeAfterInterrupt = false
                            }
                        }
                    }
                }

                // 播放开始
                if (firstPlay) {
                    updatePlayState(1)
                    firstPlay = false
                }
            }
            TXLiveConstants.PLAY_EVT_VOD_LOADING_END -> {
                updatePlayState(1)
            }
            TXLiveConstants.PLAY_EVT_PLAY_LOADING -> {
                updatePlayState(3)
            }
            // 视频播放进度
            TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> {
                // The portrait overlay reads the raw bundle, while the landscape overlay gets
                // whole seconds.
                bundle ?: return
                verticalScreenWindow.handlePlayProgress(bundle)

                // Values are in milliseconds and integer division truncates them, for example
                // 12500 ms becomes 12 s.
                val progress = bundle.getInt("EVT_PLAY_PROGRESS_MS")
                val duration = bundle.getInt("EVT_PLAY_DURATION_MS")
                fullScreenWindow.updateVideoProgress(progress / 1000L, duration / 1000L)
            }

            2103 -> {
                // Marks that the next prepared event should resume playback while the page is in
                // the foreground.
                resumeAfterInterrupt = true

                updatePlayState(3)
            }
        }
    }

    /**
     * 全屏显示视频，窗口全屏化，渲染充满整个屏幕，画面自适应充满屏幕
     */
    fun openFullVideo() {
        // Removes both overlays first, since either may be attached; removing a view that is not a
        // child does nothing.
        removeView(fullScreenWindow)
        removeView(verticalScreenWindow)
        addView(fullScreenWindow, fullScreenParams)
        // Needs the params built reflectively in the post block of init.
        layoutParams = layoutParamFullScreenMode
        applyOrientation(1)
        fullScreenWindow.hide()
    }

    /**
     * 暂停视频播放
     */
    fun pausePlay() {
        // Clears autoPlayEnabled so a pending prepared event does not restart the video.
        autoPlayEnabled = false // 暂停视频取消自动播放标识
        player?.pause()
        updatePlayState(2)
    }

    /**
     * 暂停视频播放
     */
    fun pausePlayNoImg() {
        // Same as pausePlay except that it pushes state 6 instead of 2.
        autoPlayEnabled = false // 暂停视频取消自动播放标识
        player?.pause()
        updatePlayState(6)
    }

    /**
     * 播放关注状态动画
     */
    fun playFollowStatusAnimation() {
        verticalScreenWindow.playFollowStatusAnimation()
    }

    /**
     * 窗口化，展示非充满整个屏幕的画面
     */
    fun portraitVideo() {
        removeView(fullScreenWindow)
        removeView(verticalScreenWindow)
        // Restores the parent's original params captured in the post block and requests portrait
        // orientation.
        addView(verticalScreenWindow, verticalScreenParams)
        layoutParams = layoutParamWindowMode
        applyOrientation(2)
    }

    /**
     * 视频预加载播放
     *
     * @param live         直播、短视频数据信息
     * @param isChangeList 是否更新视频列表
     */
    fun preStartPlay(live: LivePlayParams?, isChangeList: Boolean) {
        // State 3 is pushed even if startModelPlay then returns early for missing data.
        updatePlayState(3)
        startModelPlay(live, isChangeList)
    }

    /**
     * 视频预加载播放
     *
     * @param info 短视频数据
     */
    fun preVideoInfo(info: ShortVideo) {
        // Sets currentVideo before getPlayInfo, which reads it.
        currentVideo = info

        updateFollowView(info)
        verticalScreenWindow.preVideoInfo(info)
        fullScreenWindow.updateTitle(info.title)

        // A usePSign of 1 fetches signed info with isChangeList false. Any other value plays
        // playUrl with isChangeList true, which clears autoPlayEnabled.
        if (info.usePSign == 1) {
            getPlayInfo()
        } else {
            val live = LivePlayParams()
            live.url = info.playUrl
            preStartPlay(live, true)
        }
    }

    /**
     * 视频继续播放
     */
    fun resumePlay() {
        // Set before resume so that a prepared event still pending also resumes playback.
        autoPlayEnabled = true
        player?.resume()
        // State 5 reloads through onLoadData, which calls getPlayInfo whatever the video's
        // usePSign value is.
        if (playState == 5) {
            verticalCallback.onLoadData()
        } else {
            updatePlayState(1)
            // When no event has arrived yet and there is no network, state 5 replaces the 1 just
            // pushed.
            if (!hasPlayEvent && !NetworkUtils.isNetworkConnected(context)) {
                updatePlayState(5)
            }
        }
    }

    /**
     * 视频收藏信息变更监听
     *
     * @param isCollect 是否收藏
     * @param collects  收藏数量
     */
    fun setCollectStatus(isCollect: Boolean, collects: Int) {
        verticalScreenWindow.setCollectStatus(isCollect, collects, true)
    }

    fun setLifecycleOnResume(lifecycleOnResume: Boolean) {
        // Set by the host page; the prepared branch of onPlayEvent resumes playback only while
        // this is true.
        this.lifecycleOnResume = lifecycleOnResume
    }

    fun setMethodListener(listener: ShortVideoActionListener?) {
        this.methodListener = listener
    }

    /**
     * 设置视频播放结束事件监听函数
     */
    fun setPlayerEndListener(listener: PlayerEndListener) {
        this.playerEndListener = listener
    }

    /**
     * 设置窗口模式播放，屏幕方向
     */
    fun setScreenOrientationMode(orientationMode: Int) {
        // Skips the orientation request when the mode is already current.
        if (screenOrientationMode != orientationMode) {
            applyOrientation(orientationMode)
        }
    }

    /**
     * 设置视频 View 的透明度
     */
    fun setViewAlpha(alpha: Float) {
        verticalScreenWindow.setViewAlpha(alpha)
    }

    /**
     * 设置界面播放状态监听函数
     */
    fun setViewScreenCallback(listener: FullScreenListener?) {
        this.viewScreenCallback = listener
    }

    /**
     * 视频点赞状态信息变更
     *
     * @param isZan 是否点赞
     * @param zans  点赞数量
     */
    fun setZanStatus(isZan: Boolean, zans: Int) {
        verticalScreenWindow.setZanStatus(isZan, zans, true)
    }

    /**
     * 视频分享动画是否显示
     *
     * @param visible 是否显示
     */
    fun shareLayoutVisible(visible: Boolean) {
        verticalScreenWindow.shareLayoutVisible(visible)
    }

    /**
     * 停止播放视频
     */
    fun stopPlay() {
        autoPlayEnabled = false
        player?.stopPlay(true) // 停止视频播放的同时，需要清理上一个画面
        updatePlayState(4)
    }

    /**
     * 更新关注点赞视图
     */
    fun updateFollowView(bean: ShortVideo) {
        verticalScreenWindow.updateFollowView(bean)
    }

    /**
     * 更新视频信息
     */
    fun updateInfo(info: ShortVideo) {
        currentVideo = info

        updateFollowView(info)
        verticalScreenWindow.preVideoInfo(info)
        fullScreenWindow.updateTitle(info.title)
    }

    /**
     * Handles actions from the landscape overlay. The lock state is only stored, and back is
     * passed on to viewScreenCallback.
     */
    private inner class FullScreenCallback : PlayerEventListener {
        override fun onBackPressed() {
            viewScreenCallback?.onStopFullScreenPlay()
        }

        override fun onLockScreen(lockScreen: Boolean) {
            screenLocked = lockScreen
        }

        override fun onPause() {
            pausePlay()
        }

        override fun onResume() {
            resumePlay()
        }

        override fun onSeekTo(seekToPosition: Int) {
            // After seeking, resumes playback if the player is not playing, which also sets
            // autoPlayEnabled.
            player?.seek(seekToPosition)
            if (!isPlayerPlaying()) { // 视频未播放
                resumePlay()
            }
        }
    }

    /**
     * Handles actions from the portrait overlay. Navigation and listener calls do nothing until
     * currentVideo is set.
     */
    private inner class VerticalScreenCallback : VideoActionListener {
        override fun fullScreen() {
            viewScreenCallback?.onStartFullScreenPlay()
        }

        override fun homePage() {
            currentVideo?.let {
                PersonHomePageActivity.startThis(context, it.uId)
            }
        }

        override fun liveHome() {
            currentVideo?.let {
                // liveId is passed to the details screen as a string.
                LiveDetailsActivity.startLiveDetailsActivity(context, it.liveId.toString())
            }
        }

        override fun onCollect() {
            currentVideo?.let {
                methodListener?.onClickCollect(it)
            }
        }

        override fun onDiscuss() {
            currentVideo?.let {
                methodListener?.onClickComment(it)
            }
        }

        override fun onFollow() {
            currentVideo?.let {
                methodListener?.onClickFollow(it)
            }
        }

        override fun onLoadData() {
            // Set before the fetch so that the prepared event that follows resumes playback
            // through the prepared branch.
            autoPlayEnabled = true
            getPlayInfo()
        }

        override fun onPause() {
            pausePlay()
        }

        override fun onResume() {
            resumePlay()
        }

        override fun onShare() {
            currentVideo?.let {
                methodListener?.onClickShare(it)
            }
        }

        override fun onZan() {
            currentVideo?.let {
                methodListener?.onClickZan(it)
            }
        }

        override fun seekTo(progress: Int) {
            // Same seek-then-resume sequence as the landscape overlay's onSeekTo.
            player?.seek(progress)
            if (!isPlayerPlaying()) { // 视频未播放
                resumePlay()
            }
        }
    }
}
