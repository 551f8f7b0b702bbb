/*
 * Shows one feed card that loads an on-demand video muted and without auto-play, covers it with a
 * cover image and play icon, and reports how long it was watched. Each constructor runs
 * initPlayer, which inflates the card, sets up the player and registers this view as the player's
 * listener. playVideo loads a video and fills the card; the prepared event then tells the
 * PreparedListener that playback can begin, for example through resume. Playback events hide or
 * show the cover and play icon. pause, stopPlay and detaching from the window all go through
 * reportWatchDuration, which uses the entity that playVideo stored.
 */
package com.meltetec.study.ui.shortvideo.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.LogUtils
import com.meltetec.study.binding.VideoCardBinding2
import com.meltetec.study.entity.index.IndexInfoEntity
import com.meltetec.study.util.ExposureUtils
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXPlayInfoParams
import com.tencent.rtmp.TXPlayerGlobalSetting
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer

class IndexItemVideoView : FrameLayout, ITXVodPlayListener {
    private lateinit var binding: VideoCardBinding2
    private lateinit var mVodPlayer: TXVodPlayer
    private var listener: PreparedListener? = null
    private var indexInfo: IndexInfoEntity? = null
    /**
     * Reporting is on by default; setExpose(false) turns off every watch-duration report from this
     * card.
     */
    private var expose: Boolean = true
    var mVideoId: String = ""

    constructor(context: Context) : super(context) {
        initPlayer(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initPlayer(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initPlayer(context)
    }

    /**
     * 上报视频观看时长
     */
    private fun reportWatchDuration(){
        // Reports are sent only while the player is playing, so a stopPlay that comes after a
        // completed pause does not report the same viewing again.
        if (!expose) return
        if (mVodPlayer.isPlaying) {
            indexInfo?.let {
                // The float playback position is truncated toward zero before it is sent; for
                // example, 12.8 becomes 12.
                ExposureUtils.instance.indexVideoListPackageExpose(it, mVodPlayer.currentPlaybackTime.toInt())

            }
            LogUtils.i(
                "VIDEO",
                "上报观看时长的音频Id: $mVideoId"
            )
        }
    }

    private fun initPlayer(context: Context) {
        binding = VideoCardBinding2.inflate(LayoutInflater.from(context), this, true)

        // The layout editor gets only the inflated layout, because mVodPlayer stays uninitialized
        // there and any player method would fail.
        if (isInEditMode) return

        mVodPlayer = TXVodPlayer(context)
        val mConfig = TXVodPlayConfig()
        // Progress events arrive every 200 ms, which is why onPlayEvent leaves them out of its
        // log.
        mConfig.setProgressInterval(200)
        mConfig.setSmoothSwitchBitrate(true)
        mConfig.setMaxBufferSize(50)
        mConfig.setMaxPreloadSize(50)
        mConfig.setTimeout(60)
        // The cache folder and size are global player settings. They are applied only when
        // external storage is available; the maximum cache size is given in megabytes.
        context.getExternalFilesDir(null)?.let {
            TXPlayerGlobalSetting.setCacheFolderPath("${it.path}/txcache")
            TXPlayerGlobalSetting.setMaxCacheSize(3)
        }
        mVodPlayer.setBitrateIndex(-1)
        mVodPlayer.setRenderMode(0)
        mVodPlayer.setConfig(mConfig)
        mVodPlayer.setMute(true)

        // The binding is inflated at the start of this method, so the player view already exists
        // here.
        mVodPlayer.setPlayerView(binding.playerView)

        mVodPlayer.setVodListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pausing here also reports the watch duration when the card leaves the window.
        pause()
    }

    override fun onPlayEvent(player: TXVodPlayer?, event: Int, bundle: Bundle?) {
        if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            LogUtils.i("播放状态码：$event")
        }
        when (event) {
            // playVideo turns auto-play off, so nothing starts on its own; this callback is how
            // the caller learns that the video can now be started.
            TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED -> {
                listener?.onPrepared()
            }
            // Once frames render, the cover and play icon are hidden so the video shows through.
            TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> {
                binding.videoPlayIv.gone()
                binding.coverIv.gone()
            }
            TXLiveConstants.PLAY_EVT_PLAY_END -> {
                // At the end of the video the card goes back to its idle look, with the cover and
                // play icon showing.
                binding.videoPlayIv.visible()
                binding.coverIv.visible()
            }
        }
    }

    override fun onNetStatus(player: TXVodPlayer?, bundle: Bundle?) {
        bundle?.let {
            val w: Int = it.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH)
            val h: Int = it.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT)
        }
    }

    fun pause() {
        LogUtils.i("VIDEO", " ,是否在播放: ${mVodPlayer.isPlaying} ,mVideoId: $mVideoId , currentPlaybackTime: ${mVodPlayer.currentPlaybackTime}")
        // The report runs before the pause, because it is sent only while the player still counts
        // as playing.
        reportWatchDuration()

        // The cover comes back only if nothing was playing, so pausing a running video leaves its
        // last frame visible under the play icon.
        if (!mVodPlayer.isPlaying) {
            binding.coverIv.visible()
        }
        binding.videoPlayIv.visible()
        mVodPlayer.pause()
    }

    fun playVideo(videoId: String, params: TXPlayInfoParams, entity: IndexInfoEntity) {
        // Stored first so that logs and later reports refer to this video.
        mVideoId = videoId
        mVodPlayer.setAutoPlay(false)
        mVodPlayer.startVodPlay(params)
        this.indexInfo = entity

        GlideImageLoader.getInstance().loadImage(context, entity.coverUrl, binding.coverIv)

        binding.nameText.text = entity.duration
    }

    fun resume() {
        mVodPlayer.resume()
    }

    fun setExpose(expose: Boolean) {
        this.expose = expose
    }

    fun setItemVideoPlayListener(listener: PreparedListener?) {
        this.listener = listener
    }

    fun setVideoLayoutParams(width: Int, height: Int) {
        binding.cardView.layoutParams.width = width
        binding.cardView.layoutParams.height = height
    }

    /**
     * The watch duration is reported first, while the player still holds its playback position;
     * clear is passed straight to the player.
     */
    fun stopPlay(clear: Boolean) {
        reportWatchDuration()
        mVodPlayer.stopPlay(clear)
    }

    interface PreparedListener {
        fun onPrepared()
    }
}
