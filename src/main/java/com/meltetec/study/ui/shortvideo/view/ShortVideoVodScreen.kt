/*
 * Shows one short video's player overlay: the publisher, title, counts and avatar, the like and
 * collect animations, the loading, error and pause indicators, and a seek bar with three looks.
 * The host first calls setCallback, then preVideoInfo, and then keeps calling handlePlayProgress
 * and updatePlayState while the video plays. Taps go to VideoActionListener. Touches on topLayout
 * near the bar are redrawn onto the seek bar. Dragging sets seeking, which blocks player progress
 * updates. On release the code seeks, then restores the default bar. barState, barBold, portrait,
 * duration and playState tie these paths together.
 */
package com.meltetec.study.ui.shortvideo.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.binding.PlayerBinding
import com.meltetec.study.entity.shortvideo.ShortVideo
import com.meltetec.study.ui.shortvideo.controller.VideoActionListener
import com.meltetec.study.util.gone
import com.meltetec.study.util.invisible
import com.meltetec.study.util.visible
import com.meltetec.study.view.AnimationImageView
import com.lorsavan.support.util.DensityUtils
import com.lorsavan.support.util.DateUtils
import kotlin.math.abs

/**
 * 短视频点播的播放界面
 */
class ShortVideoVodScreen : RelativeLayout, SeekBar.OnSeekBarChangeListener {
    /**
     * Stays null until setCallback is called, and every forwarding call uses ?., so taps before
     * that are dropped.
     */
    private var callback: VideoActionListener? = null
    private lateinit var videoScreenBinding: PlayerBinding
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch; while it is set,
     * handlePlayProgress ignores player reports so the thumb is not pulled away from the finger.
     */
    private var seeking = false
    /**
     * Wall-clock milliseconds of the last progress update applied to the bar; handlePlayProgress
     * uses it to apply at most one update per 500 ms, and onStopTrackingTouch also resets it.
     */
    private var lastProgressTime: Long = 0
    /**
     * Current bar look: 0 default, 1 focus, 2 bold. It starts at 0, so a first
     * applyDefaultBarLayout returns early without setting any drawables.
     */
    private var barState = 0
    /**
     * Milliseconds, from EVT_PLAY_DURATION_MS; onProgressChanged divides it by 1000 to show the
     * total.
     */
    private var duration: Long = 0 // 总播放时间
    /**
     * Set by preVideoInfo; applyDefaultBarLayout reads it so the fullscreen button comes back only
     * for landscape videos.
     */
    private var portrait = false // 是否是竖屏
    /**
     * While true, onVideoTouch sends every touch to the seek bar whatever its height;
     * applyFocusBarLayout leaves it unchanged.
     */
    private var barBold = false
    private var viewAlpha = 1f

    /**
     * The three thicknesses are 3, 4 and 5 dp converted to pixels; they are lazy because they need
     * the view's context.
     */
    private val barDefSize by lazy { //SeekBar的粗细
        DensityUtils.dip2px(context, 3f)
    }
    private val barFocusSize by lazy {
        DensityUtils.dip2px(context, 4f)
    }
    private val barBoldSize by lazy {
        DensityUtils.dip2px(context, 5f)
    }

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    /**
     * Both shorter constructors chain here, so initViews runs exactly once whichever one is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * 播放状态
     */
    private var playState = -1
    /**
     * Turns the last updatePlayState value into an action when the video is tapped: 1 or 3 asks to
     * pause, 2 or 4 asks to resume. -1 (nothing reported yet), 5 and 6 do nothing.
     */
    private fun dispatchPlaybackState() {
        when (playState) {
            1, 3 -> callback?.onPause()
            2, 4 -> callback?.onResume()
        }
    }

    /**
     * Hides with GONE, so a hidden indicator also gives up its layout space.
     */
    private fun setViewVisible(view: View, isVisible: Boolean) {
        view.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * 加粗参数设置
     */
    private fun applyBoldBarLayout() {
        // barBold is set before the early return, so the flag is right even when the bar is
        // already bold.
        barBold = true
        if (barState == 2) {
            return
        }
        barState = 2
        //进度条粗细
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            videoScreenBinding.seekBar.minHeight = barBoldSize
            videoScreenBinding.seekBar.maxHeight = barBoldSize
            videoScreenBinding.seekBar.thumbOffset = 0
            videoScreenBinding.seekBar.splitTrack = false
        }
        videoScreenBinding.seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.shape_bar_normal_thumb)
        videoScreenBinding.seekBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.shape_seekbar_progress)
        // In bold mode the time text replaces publisher and description; invisible keeps their
        // space, so the layout does not jump.
        visible(videoScreenBinding.shortVideoDuration)
        invisible(videoScreenBinding.publisherTv)
        invisible(videoScreenBinding.describeTv)
        gone(videoScreenBinding.fullScreenBtn)
    }

    /**
     * 默认参数设置
     */
    private fun applyDefaultBarLayout() {
        // Clears barBold before the early return, so onVideoTouch goes back to its vertical band
        // check.
        barBold = false
        if (barState == 0) {
            return
        }
        barState = 0
        //进度条粗细
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            videoScreenBinding.seekBar.minHeight = barDefSize
            videoScreenBinding.seekBar.maxHeight = barDefSize
            videoScreenBinding.seekBar.thumbOffset = 0
            videoScreenBinding.seekBar.splitTrack = false
        }
        videoScreenBinding.seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.shape_bar_default_thumb)
        videoScreenBinding.seekBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.shape_seekbar_progress_default)
        gone(videoScreenBinding.shortVideoDuration)
        visible(videoScreenBinding.publisherTv)
        visible(videoScreenBinding.describeTv)
        // The fullscreen button is hidden for portrait videos, as preVideoInfo decides.
        if (!portrait) {
            visible(videoScreenBinding.fullScreenBtn)
        }
    }

    /**
     * 选中参数设置
     */
    private fun applyFocusBarLayout() {
        // Focus changes only the bar and hides the time text; the publisher and description keep
        // their current visibility.
        if (barState == 1) {
            return
        }
        barState = 1
        //进度条粗细
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            videoScreenBinding.seekBar.minHeight = barFocusSize
            videoScreenBinding.seekBar.maxHeight = barFocusSize
            videoScreenBinding.seekBar.thumbOffset = 0
            videoScreenBinding.seekBar.splitTrack = false
        }
        videoScreenBinding.seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.shape_bar_focus_default_thumb)
        videoScreenBinding.seekBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.shape_seekbar_progress)
        gone(videoScreenBinding.shortVideoDuration)
    }

    /**
     * 设置点击事件监听
     */
    private fun bindClickListeners() {
        // Each view forwards to one listener method as paired here, e.g. overlayFrame to onZan,
        // followRow to onDiscuss and shareText to onLoadData.
        videoScreenBinding.ivLottieFollow.setOnClickListener { onFollowClick(it) }
        videoScreenBinding.defaultIconIv.setOnClickListener { onHomeClick(it) }
        videoScreenBinding.animationIconIv.setOnClickListener { onLiveClick(it) }
        videoScreenBinding.overlayFrame.setOnClickListener { onZanClick(it) }
        videoScreenBinding.followRow.setOnClickListener { onDiscussClick(it) }
        videoScreenBinding.collectLayout.setOnClickListener { onCollectClick(it) }
        videoScreenBinding.shareLayout.setOnClickListener { onShareClick(it) }
        videoScreenBinding.shareText.setOnClickListener { onRetryClick(it) }
    }

    private fun onRetryClick(view: View) {
        // 错误页面点击重试
        callback?.onLoadData()
    }

    private fun onFollowClick(view: View) {
        callback?.onFollow()
    }

    private fun onHomeClick(view: View) {
        callback?.homePage()
    }

    private fun onLiveClick(view: View) {
        callback?.liveHome()
    }

    private fun onZanClick(view: View) {
        callback?.onZan()
    }

    private fun onDiscussClick(view: View) {
        callback?.onDiscuss()
    }

    private fun onCollectClick(view: View) {
        callback?.onCollect()
    }

    private fun onShareClick(view: View) {
        callback?.onShare()
    }

    /**
     * 初始化View信息
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        // Attaches the inflated views to this layout; it must run before anything touches the
        // lateinit binding.
        videoScreenBinding = PlayerBinding.inflate(LayoutInflater.from(context), this, true)
        videoScreenBinding.topLayout.setOnClickListener { onVideoClick(it) }
        // The touch listener runs first; when onVideoTouch returns true the view's own click
        // handling is skipped, so onVideoClick only fires for touches it declines.
        videoScreenBinding.topLayout.setOnTouchListener { v, event -> onVideoTouch(v, event) }
        videoScreenBinding.seekBar.setOnSeekBarChangeListener(this)
        bindClickListeners()
        videoScreenBinding.fullScreenBtn.setOnClickListener { onFullScreenClick(it) }
    }

    /**
     * 控制暂停与播放
     */
    private fun onVideoClick(view: View) {
        dispatchPlaybackState()
    }

    /**
     * 计算SeekBar所点击的位置
     */
    private fun onVideoTouch(v: View, event: MotionEvent): Boolean {
        // getHitRect fills progressFrame's bounds in its parent's coordinates.
        val barRect = Rect()
        videoScreenBinding.progressFrame.getHitRect(barRect)
        // 进度条上方150、下方300范围内的触摸交给SeekBar处理
        if (barBold || event.y >= barRect.top - 150 && event.y <= barRect.bottom + 300) {
            val y = barRect.top + barRect.height() / 2
            // x is clamped to the bar's width. With left 40 and width 1000, a touch at x 20
            // becomes 0, and one at 1100 becomes 1000.
            var x = event.x - barRect.left
            if (x < 0) {
                x = 0f
            } else if (x > barRect.width()) {
                x = barRect.width().toFloat()
            }
            // Keeps the original times and action so the SeekBar sees one steady gesture, and
            // fixes y to the frame's middle; the copy is recycled right after the synchronous
            // call.
            val newEvent = MotionEvent.obtain(event.downTime, event.eventTime, event.action, x, y.toFloat(), event.metaState)
            videoScreenBinding.seekBar.onTouchEvent(newEvent)
            newEvent.recycle()
        } else {
            // A touch outside the band restores the default bar and returns false, so the tap can
            // reach onVideoClick.
            applyDefaultBarLayout()
            return false
        }
        return true
    }

    private fun onFullScreenClick(view: View) {
        callback?.fullScreen()
    }

    private fun toggleAnimationPlay(view: AnimationImageView) {
        view.isEnablePlay = !view.isEnablePlay
    }

    /**
     * 播放进度回调
     */
    fun handlePlayProgress(bundle: Bundle) {
        // Drops player reports while the user drags, so they cannot override the finger.
        if (seeking) {
            return
        }
        val progress = bundle.getInt("EVT_PLAY_PROGRESS_MS")
        val duration = bundle.getInt("EVT_PLAY_DURATION_MS")
        // duration is stored before the throttle check, so the total shown in onProgressChanged
        // stays current even when the bar update is skipped.
        this.duration = duration.toLong()
        val currentTime = System.currentTimeMillis()
        // Example: reports at 1000, 1300 and 1600 ms: 1300 is skipped because it is under 500 ms
        // later, and 1600 is applied.
        if (abs(currentTime - lastProgressTime) < 500) {
            return
        }
        lastProgressTime = currentTime
        // max is set before progress because ProgressBar clamps progress to the current max.
        videoScreenBinding.seekBar.max = duration
        videoScreenBinding.seekBar.progress = progress
    }

    /**
     * 进度变更
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Integer division drops the fraction: 83500 ms shows as 83 seconds.
        val currentProgress = progress / 1000
        videoScreenBinding.shortVideoDuration.text = DateUtils.formattedTime(currentProgress.toLong()) + " / " + DateUtils.formattedTime(
            duration / 1000
        )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        seeking = true
        // Bold mode also sets barBold, so moves that drift out of the band still reach the bar.
        applyBoldBarLayout()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // seeking is cleared even for a null bar, but the seek and layout reset happen only with a
        // bar.
        seeking = false
        if (seekBar != null) {
            // Stamping now makes handlePlayProgress skip reports for the next 500 ms, so the thumb
            // stays where it was released.
            lastProgressTime = System.currentTimeMillis()
            // Sent in whole seconds: a release at 83500 ms seeks to 83.
            callback?.seekTo(seekBar.progress / 1000)
            applyDefaultBarLayout()
        }
    }

    /**
     * 播放关注动画
     */
    fun playFollowStatusAnimation() {
        // A disabled view does not fire its click listener, so onFollow cannot be sent again while
        // this plays; updateFollowView turns it back on.
        videoScreenBinding.ivLottieFollow.isEnabled = false
        videoScreenBinding.ivLottieFollow.playAnimation()
    }

    /**
     * 显示短视频信息
     */
    fun preVideoInfo(info: ShortVideo) {
        videoScreenBinding.publisherTv.text = "@" + info.teacherName // 博主名
        videoScreenBinding.describeTv.text = info.title // 视频标题
        videoScreenBinding.followText.text = TextFormatter.formatThousandNum(info.commentCount.toInt()) //设置评论数
        // A live teacher gets the animated round avatar; otherwise the plain image view shows the
        // avatar.
        if (info.teacherLive) {
            visible(videoScreenBinding.animationIconIv)
            gone(videoScreenBinding.defaultIconIv)

            GlideImageLoader.instance.loadCircleImage(context, info.teacherAvatar, videoScreenBinding.animationIconIv.imageView)
            // This sets isEnablePlay rather than flipping it, so calling preVideoInfo twice for a
            // live teacher keeps it enabled.
            videoScreenBinding.animationIconIv.isEnablePlay = true
        } else {
            gone(videoScreenBinding.animationIconIv)
            visible(videoScreenBinding.defaultIconIv)

            GlideImageLoader.instance.loadImage(context, info.teacherAvatar, videoScreenBinding.defaultIconIv)
        }
        // Hidden first, then shown only when width is greater than height; square videos count as
        // portrait.
        gone(videoScreenBinding.fullScreenBtn)
        if (info.width > info.height) { // 横向
            visible(videoScreenBinding.fullScreenBtn)
            portrait = false
        } else { // 竖向
            portrait = true
            gone(videoScreenBinding.fullScreenBtn)
        }

        // Without animate, both animations jump to their last frame and show the state without
        // playing.
        setZanStatus(info.isLike, info.likeCount.toInt())
        setCollectStatus(info.isFav, info.collectCount.toInt())
        // Collect is hidden only when type is 2 and liveStatus is 5 together.
        if (info.type == 2 && info.liveStatus == 5) {
            gone(videoScreenBinding.collectLayout)
        } else {
            visible(videoScreenBinding.collectLayout)
        }
        if (info.isFollow) {
            // Followed hides the button with invisible here, while updateFollowView uses gone.
            invisible(videoScreenBinding.ivLottieFollow)
        } else {
            visible(videoScreenBinding.ivLottieFollow)
        }
    }

    /**
     * 设置事件监听
     */
    fun setCallback(callback: VideoActionListener) {
        // Replaces any earlier listener; every tap handler reads this field when it fires.
        this.callback = callback
    }

    /**
     * 设置收藏状态
     * @param animate 动画播放
     */
    fun setCollectStatus(isCollect: Boolean, collectCount: Int, animate: Boolean = false) {
        // likeAnimation shows the collect state and titleText holds the collect count; the old
        // animation is cleared before the new file is set.
        videoScreenBinding.likeAnimation.speed = 1.2f
        videoScreenBinding.likeAnimation.clearAnimation()
        if (isCollect) {
            videoScreenBinding.likeAnimation.setAnimation("comment/do_collect_lottie.json")
        } else {
            videoScreenBinding.likeAnimation.setAnimation("comment/cancel_collect_lottie.json")
        }
        if (animate) {
            videoScreenBinding.likeAnimation.playAnimation()
        } else {
            videoScreenBinding.likeAnimation.progress = 1f
        }
        videoScreenBinding.titleText.text = TextFormatter.formatThousandNum(collectCount)
    }

    /**
     * 设置View透明度
     */
    fun setViewAlpha(offset: Float) {
        // Example: offset 0.25 gives 0.5, and offset 0.6 gives -0.2, which becomes 0, so the views
        // are fully clear from offset 0.5 on.
        viewAlpha = 1 - offset * 2
        if (viewAlpha < 0) {
            viewAlpha = 0f
        }
        videoScreenBinding.defaultIconIv.alpha = viewAlpha
        videoScreenBinding.publisherTv.alpha = viewAlpha
        videoScreenBinding.describeTv.alpha = viewAlpha
        videoScreenBinding.overlayFrame.alpha = viewAlpha
        videoScreenBinding.followRow.alpha = viewAlpha
        videoScreenBinding.collectLayout.alpha = viewAlpha
        videoScreenBinding.shareLayout.alpha = viewAlpha
        videoScreenBinding.fullScreenBtn.alpha = viewAlpha
        videoScreenBinding.seekBar.alpha = viewAlpha
    }

    /**
     * 设置赞状态
     * @param animate 动画播放
     */
    fun setZanStatus(isZan: Boolean, zanCount: Int, animate: Boolean = false) {
        // favoriteAnimation shows the like state and bufferText shows the like count, in the same
        // pattern as setCollectStatus.
        videoScreenBinding.favoriteAnimation.speed = 1.2f
        videoScreenBinding.favoriteAnimation.clearAnimation()
        if (isZan) {
            videoScreenBinding.favoriteAnimation.setAnimation("comment/do_zan_lottie.json")
        } else {
            videoScreenBinding.favoriteAnimation.setAnimation("comment/cancel_zan_lottie.json")
        }
        if (animate) {
            videoScreenBinding.favoriteAnimation.playAnimation()
        } else {
            videoScreenBinding.favoriteAnimation.progress = 1f
        }
        videoScreenBinding.bufferText.text = TextFormatter.formatThousandNum(zanCount)
    }

    /**
     * 设置分享按钮显示
     */
    fun shareLayoutVisible(show: Boolean) {
        // Uses gone, so a hidden share button frees its space in the layout.
        if (show) {
            visible(videoScreenBinding.shareLayout)
        } else {
            gone(videoScreenBinding.shareLayout)
        }
    }

    /**
     * 显示是否关注视频博主信息
     */
    fun updateFollowView(bean: ShortVideo) {
        // Not followed: resets the animation to its first frame and enables the view again after
        // playFollowStatusAnimation.
        if (bean.isFollow) {
            gone(videoScreenBinding.ivLottieFollow)
        } else {
            videoScreenBinding.ivLottieFollow.cancelAnimation()
            videoScreenBinding.ivLottieFollow.isEnabled = true
            videoScreenBinding.ivLottieFollow.setAnimation("comment/short_follow_lottie.json")
            videoScreenBinding.ivLottieFollow.progress = 0f
            visible(videoScreenBinding.ivLottieFollow)
        }
    }

    /**
     * 更新播放模块信息
     */
    fun updatePlayState(state: Int) {
        // 1 clears all indicators and resets the bar, 2 shows the pause icon with the focus bar, 3
        // shows loading and 5 shows the error. 4 and 6 clear the indicators but leave the bar as
        // it is.
        when (state) {
            1 -> {
                setViewVisible(videoScreenBinding.videoLoading, false)
                setViewVisible(videoScreenBinding.videoPlayError, false)
                setViewVisible(videoScreenBinding.ivPause, false)
                applyDefaultBarLayout()
            }
            2 -> { // 暂停
                setViewVisible(videoScreenBinding.videoLoading, false)
                setViewVisible(videoScreenBinding.videoPlayError, false)
                setViewVisible(videoScreenBinding.ivPause, true)
                applyFocusBarLayout()
            }
            3 -> { // 加载中
                setViewVisible(videoScreenBinding.videoLoading, true)
                setViewVisible(videoScreenBinding.videoPlayError, false)
                setViewVisible(videoScreenBinding.ivPause, false)
            }
            4 -> {
                setViewVisible(videoScreenBinding.videoLoading, false)
                setViewVisible(videoScreenBinding.videoPlayError, false)
                setViewVisible(videoScreenBinding.ivPause, false)
            }
            5 -> { // 播放出错
                setViewVisible(videoScreenBinding.videoLoading, false)
                setViewVisible(videoScreenBinding.videoPlayError, true)
                setViewVisible(videoScreenBinding.ivPause, false)
            }
            6 -> {
                setViewVisible(videoScreenBinding.videoLoading, false)
                setViewVisible(videoScreenBinding.videoPlayError, false)
                setViewVisible(videoScreenBinding.ivPause, false)
            }
        }
        // Saved after the UI update, even for values with no branch, and read by
        // dispatchPlaybackState on the next tap.
        playState = state
    }
}
