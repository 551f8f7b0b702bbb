/*
 * Shows a floating audio card over other apps and keeps it in step with the music service.
 * showPlayWindow checks the overlay permission, then addFloatView inflates the card, adds it to
 * the window manager, connects to the service and registers two observers. Playback state and
 * metadata updates from those observers change the play icon, the cover rotation and cover image,
 * and restart a once-a-second progress loop that feeds the ring drawable. The hide and show calls
 * only change visibility, while dismissWindow removes the view, detaches the observers and, when
 * the audio page is not open, stops the service.
 */
package com.meltetec.study.floatui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.Observer
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.EventBusHelper
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.base.PlaybackState
import com.meltetec.study.binding.AvatarCardBinding
import com.meltetec.study.entity.msgevent.AudioPlayBridgeEvent
import com.meltetec.study.entity.msgevent.PlayAudioMusicEvent
import com.meltetec.study.service.AudioMusicService
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.ui.audio.common.MusicServiceConnection
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.gone
import com.meltetec.study.util.isGone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.RingProgressDrawable

/**
 * Single shared instance: the constructor is private, so every caller goes through instance, and
 * all state below lives as long as the process.
 */
class AudioPlayFloatWindow private constructor() {
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var rootView: View? = null
    private lateinit var binding: AvatarCardBinding
    private var musicServiceConnection: MusicServiceConnection? = null
    private var windowWidth = 0
    private var progressDrawable: RingProgressDrawable? = null
    private var coverAnimator: ObjectAnimator? = null
    /**
     * Set only by videoPlayingHideMusic and cleared only by videoEndShowMusic; while set,
     * hideWindow returns early and visibleWindow does nothing.
     */
    private var hiddenByVideo = false

    /**
     * Used only for the auto-hide timer, so clearing all of its callbacks never touches the
     * progress loop.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 为 true 时定时刷新播放进度 */
    private var isPlaying = true

    // 使用保留的 observer 引用以便安全移除
    private val playbackStateObserver = Observer<PlaybackStateCompat> { state ->
        when (state.state) {
            // Playing shows play_icon and resumes the rotation; paused and error show pause_icon
            // and set isPlaying false, which lets the progress loop end on its next run.
            PlaybackStateCompat.STATE_PLAYING -> {
                isPlaying = true
                // 显示为播放图标
                binding.thumbImage.setImageResource(R.mipmap.play_icon)
                // 恢复封面动画（若已初始化）
                coverAnimator?.resume()
            }

            PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_ERROR -> {
                isPlaying = false
                binding.thumbImage.setImageResource(R.mipmap.pause_icon)
                // 暂停封面动画
                coverAnimator?.pause()
            }

            PlaybackStateCompat.STATE_STOPPED -> {
                isPlaying = true
                binding.thumbImage.setImageResource(R.mipmap.pause_icon)
                coverAnimator?.pause()
            }
        }
        // Runs for every state, so a new playing state restarts the one-second progress loop.
        scheduleProgressUpdate()
    }

    /**
     * When the reported media id matches the cached entity's audioId, the entity's cover is
     * loaded; otherwise the album art URI from the metadata is used.
     */
    private val metadataObserver = Observer<MediaMetadataCompat> { metadata ->
        // 刷新进度
        scheduleProgressUpdate()
        // 用 metadata 的 mediaId 匹配当前音频实体
        val audioidFromMetadata = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)!!
        val mediaEntityFromMedia = PlaybackState.musiceEntity
        // Ids are compared as strings, so an audioId of 42 matches a media id of "42".
        if (audioidFromMetadata.isNotEmpty() && mediaEntityFromMedia != null && audioidFromMetadata == mediaEntityFromMedia.audioId.toString()) {
            GlideImageLoader.getInstance().loadImage(
                MApplication.appContext,
                mediaEntityFromMedia.coverImg,
                binding.playCoverIv,
                R.mipmap.avatar,
                R.mipmap.avatar,
                R.mipmap.avatar
            )
            // Skips the metadata fallback once the entity cover is loaded.
            return@Observer
        }
        // 否则使用 metadata 中的封面地址，失败时加载空地址
        try {
            // 如果 Metadata 包含 ART URI，尝试使用
            val artUri = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).toUri()
            GlideImageLoader.getInstance().loadImage(
                MApplication.appContext,
                artUri,
                binding.playCoverIv,
                R.mipmap.avatar,
                R.mipmap.avatar,
                R.mipmap.avatar
            )
        } catch (e: Exception) {
            // Reached when reading or parsing the art URI throws; loading an empty address still
            // applies the avatar placeholder resources.
            GlideImageLoader.getInstance().loadImage(
                MApplication.appContext,
                "",
                binding.playCoverIv,
                R.mipmap.avatar,
                R.mipmap.avatar,
                R.mipmap.avatar
            )
        }
    }
    /**
     * Kept apart from mainHandler so the progress loop and the auto-hide timer can be cancelled on
     * their own.
     */
    private val progressHandler = Handler(Looper.getMainLooper())

    companion object {
        // The lazy initializer takes no lock.
        val instance: AudioPlayFloatWindow by lazy(LazyThreadSafetyMode.NONE) { AudioPlayFloatWindow() }
    }

    private fun resetAutoHideTimer() {
        // Drops any earlier hide request, so each tap pushes the hide back to a full 3000 ms from
        // now.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({ hideMethodLayout() }, 3000)
    }

    private fun hideMethodLayout() {
        gone(binding.methodLayout)
    }

    private fun onCloseClick(v: View) {
        dismissWindow()
    }

    private fun onPlayPauseClick(v: View) {
        // A null state, meaning no connection or no state yet, falls to the else branch and only
        // calls play.
        val current = musicServiceConnection?.playbackState?.value?.state
        when (current) {
            PlaybackStateCompat.STATE_PLAYING -> musicServiceConnection?.pause()
            PlaybackStateCompat.STATE_NONE -> {
                // 尚未准备时先 prepare 再 play
                musicServiceConnection?.prepare()
                musicServiceConnection?.play()
            }

            else -> {
                // 其他状态（paused/stopped/buffering 等）尝试 play
                musicServiceConnection?.play()
            }
        }
        // 点击后重置自动隐藏计时
        resetAutoHideTimer()
    }

    private fun onRewindClick(v: View) {
        musicServiceConnection?.rewind()
        resetAutoHideTimer()
    }

    private fun onMoreClick(v: View) {
        // 切换操作层显隐
        if (isGone(binding.methodLayout)) {
            visible(binding.methodLayout)
            resetAutoHideTimer()
        } else {
            // 打开播放页面
            PlaybackState.musiceEntity?.apply {
                AudioPlayActivity.launchAudioNewPlayActivity(
                    v.context, audioId.toString(), type.toString(), bid
                )
            }
        }
    }

    private fun currentDuration(): Long = musicServiceConnection?.currentDuration ?: 0L

    /**
     * While playing, the stored position is extended by the time since its last update; for
     * example, position 10000 ms, updated 2000 ms ago at speed 1.0, gives 12000 ms.
     */
    private fun currentPosition(): Long {
        // 播放中时按上次更新时间和播放速度推算当前位置
        val mbc = musicServiceConnection ?: return 0L
        // Without a connection or a state the position is 0, and updateProgress then leaves the
        // ring unchanged because the duration is also 0.
        val state = mbc.playbackState.value ?: return 0L
        if (state.state == PlaybackStateCompat.STATE_PLAYING) {
            val timeDelta = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
            return (state.position + timeDelta * state.playbackSpeed).toLong()
        }
        return state.position
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun bindClickListeners() {
        // 使用已生成的 binding 直接绑定（类型安全）
        binding.badgeImage.setOnClickListener { onCloseClick(it) }
        binding.thumbImage.setOnClickListener { onPlayPauseClick(it) }
        binding.coverImage.setOnClickListener { onRewindClick(it) }
        binding.cardLayout.setOnClickListener { onMoreClick(it) }
    }

    private fun createCoverAnimator(view: ImageView): ObjectAnimator {
        // One turn every 20000 ms, repeated forever at constant speed; the observers pause and
        // resume it instead of restarting it.
        val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 359f)
        animator.duration = 20000
        animator.repeatCount = Animation.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.interpolator = LinearInterpolator()
        return animator
    }

    private fun addFloatView() {
        // A second call while the card is attached does nothing, so the observers are never
        // registered twice.
        if (windowManager != null && rootView != null) return

        windowManager = MApplication.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // inflate ViewBinding
        binding = AvatarCardBinding.inflate(LayoutInflater.from(MApplication.appContext))
        rootView = binding.root

        layoutParams = WindowManager.LayoutParams().also { lp ->
            lp.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            lp.format = 1
            lp.gravity = Gravity.TOP or Gravity.LEFT
            // The card never takes key focus, and touches outside it pass through to the app
            // below.
            lp.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.y = 0
            val displayMetrics = windowManager!!.defaultDisplay
            // Starts at the left edge, half a screen height down.
            lp.y = displayMetrics.height / 2
        }

        // The view must be attached before it is measured and hidden below.
        windowManager!!.addView(rootView, layoutParams)

        // 测量操作层宽度后将其隐藏
        val wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Measured with no size limits while still visible, so windowWidth keeps its natural width
        // after it is set to gone.
        binding.methodLayout.measure(wSpec, wSpec)
        windowWidth = binding.methodLayout.measuredWidth
        gone(binding.methodLayout)

        // 初始化进度 drawable
        val color = ContextCompat.getColor(MApplication.appContext, android.R.color.white)
        val progressColor = ContextCompat.getColor(MApplication.appContext, R.color.color_0fd6b3)
        progressDrawable = RingProgressDrawable(
            DisplayUtils.dp2px(MApplication.appContext, 1.5f),
            color,
            progressColor
        )
        // The ring around the cover is this drawable, and updateProgress drives it.
        binding.frameContainer.background = progressDrawable

        // 绑定 click listeners 和动画
        bindClickListeners()
        // Started right away; the first playback state then pauses or resumes it.
        coverAnimator = createCoverAnimator(binding.playCoverIv)
        coverAnimator?.start()

        // 初始化并连接 MusicServiceConnection
        musicServiceConnection = MusicServiceConnection.getInstance(
            MApplication.appContext,
            ComponentName(MApplication.appContext, AudioMusicService::class.java)
        )
        // The observers are registered after connect, and because they are registered forever,
        // dismissWindow must remove them.
        musicServiceConnection?.connect()
        // 添加外部观察者（使用 Observer 以便后续移除）
        musicServiceConnection?.nowPlaying?.observeForever(metadataObserver)
        musicServiceConnection?.playbackState?.observeForever(playbackStateObserver)

        // Records that the card is open; dismissWindow stores true again.
        PrefsStore.saveAudioClose(false)
    }

    private fun updateProgress(curPosition: Long, totalDuration: Long) {
        // A zero or unknown duration leaves the ring unchanged instead of dividing by zero.
        if (totalDuration <= 0) return
        // Percent in the range 0 to 100; for example, 30000 of 120000 ms gives 25.
        val progress = (curPosition * 100 / totalDuration).toInt()
        progressDrawable?.setProcess(progress)
    }

    private fun scheduleProgressUpdate() {
        if (isPlaying) {
            val position = currentPosition()
            val duration = currentDuration()
            updateProgress(position, duration)
            // 每秒刷新一次
            progressHandler.removeCallbacksAndMessages(null)
            progressHandler.postDelayed({ scheduleProgressUpdate() }, 1000)
        }
    }

    fun dismissWindow() {
        // Only detaches when attached; the events, prefs and service shutdown below run on every
        // call.
        if (windowManager != null && rootView != null) {
            windowManager?.removeViewImmediate(rootView)
            rootView = null
            windowManager = null
            mainHandler.removeCallbacksAndMessages(null)
            progressHandler.removeCallbacksAndMessages(null)

            // 解绑播放服务
            musicServiceConnection?.nowPlaying?.removeObserver(metadataObserver)
            musicServiceConnection?.playbackState?.removeObserver(playbackStateObserver)
        }
        // Cancelled on every call, so a later addFloatView builds a new animator.
        coverAnimator?.cancel()

        EventBusHelper.sendEvent(AudioPlayBridgeEvent(AudioPlayBridgeEvent.AUDIO_PLAY_NO))
        PrefsStore.saveAudioClose(true)
        // If the full player page is still open it keeps the service connection; otherwise
        // playback stops, the position is saved and the shared connection is destroyed.
        if (!AppManager.getAppManager().isExist(AudioPlayActivity::class.java)) {
            EventBusHelper.sendEvent(PlayAudioMusicEvent(PlayAudioMusicEvent.CHANGE_AUDIO_PLAY_STATUS, 0))
            // 停服与重置
            musicServiceConnection?.stop()
            musicServiceConnection?.mediaBrowser?.disconnect()
            musicServiceConnection?.saveAudioPosition()
            // 清理单例引用
            MusicServiceConnection.destroy()
        }
    }

    fun hideWindow() {
        // While a video has hidden the card, a plain hide request is ignored.
        if (hiddenByVideo) return
        rootView?.let { gone(it) }
        coverAnimator?.pause()
    }

    fun showPlayWindow() {
        // Without overlay permission nothing is added and no event is sent.
        if (!FloatWindowPermissions.checkFloatWindowPermission(MApplication.appContext)) return
        addFloatView()
        // 发送事件通知外部：小窗已显示
        EventBusHelper.sendEvent(AudioPlayBridgeEvent(AudioPlayBridgeEvent.AUDIO_PLAY_EXIST))
    }

    fun videoEndShowMusic() {
        // Clears the video flag and shows the card; the cover rotation is left as it is.
        if (windowAlive()) {
            hiddenByVideo = false
            rootView?.let { visible(it) }
        }
    }

    fun videoPlayingHideMusic() {
        if (windowAlive()) {
            // hideWindow runs before the flag is set, because a set flag would make it return
            // early.
            hideWindow()
            hiddenByVideo = true
            coverAnimator?.pause()
            // 暂停音频
            musicServiceConnection?.pause()
        }
    }

    /**
     * Only shows the card when no video hid it, and resumes the rotation only if the connection
     * reports playing.
     */
    fun visibleWindow() {
        if (!hiddenByVideo) {
            rootView?.let { visible(it) }
            // 播放中则恢复封面动画
            if (musicServiceConnection?.isPlaying == true) {
                coverAnimator?.resume()
            }
        }
    }

    /**
     * True between a successful addFloatView and dismissWindow, because both fields are set
     * together and cleared together.
     */
    fun windowAlive(): Boolean {
        return rootView != null && windowManager != null
    }
}
