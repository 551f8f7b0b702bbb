/*
 * Shows a live-stream item in the short-video feed, made up of a player, a loading indicator and a
 * tappable info area. initView inflates the layout, creates a LivePlayerWrapper attached to the
 * player view, and turns player events into indicator changes and end notifications. preVideoInfo
 * stores the item, starts playing its URL and fills in the teacher and title. The info area opens
 * the live details screen for the stored item. setViewAlpha fades the text overlay as the view
 * moves.
 */
package com.meltetec.study.ui.shortvideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.meltetec.study.R
import com.meltetec.study.binding.VideoPlayerBinding
import com.meltetec.study.entity.shortvideo.ShortVideo
import com.meltetec.study.listener.PlayerEndListener
import com.meltetec.study.ui.live.LiveDetailsActivity
import com.meltetec.study.ui.live.controller.LivePlayParams
import com.meltetec.study.ui.shortvideo.player.LivePlayerWrapper
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.tencent.rtmp.TXLiveConstants

class ShortVideoLiveView : RelativeLayout, View.OnClickListener {
    private lateinit var liveBinding: VideoPlayerBinding

    private var player: LivePlayerWrapper? = null

    private var playerEndListener: PlayerEndListener? = null

    /**
     * Holds the last fade value that setViewAlpha computed; only the child views receive it, and
     * the view's own opacity is never changed.
     */
    private var alpha = 1f

    private var video: ShortVideo? = null

    constructor(context: Context?) : super(context) {
        // The parameter is nullable, so this.context is used instead; the superclass constructor
        // has already set it.
        initView(this.context)
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(this.context)
    }

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView(this.context)
    }

    private fun initView(context: Context) {
        liveBinding = VideoPlayerBinding.inflate(LayoutInflater.from(context), this, true)

        liveBinding.infoLayout.setOnClickListener(this)

        player = LivePlayerWrapper(context)
        player?.setPlayerView(liveBinding.playerView)
        player?.setPlayListener { event, _ ->
            when (event) {
                TXLiveConstants.PLAY_EVT_PLAY_END -> {
                    liveBinding.videoLoading.gone()
                    // Sends the stored item to the listener, or null if preVideoInfo has not been
                    // called yet.
                    playerEndListener?.onPlayerEnd(video)
                }
                TXLiveConstants.PLAY_EVT_PLAY_LOADING -> {
                    liveBinding.videoLoading.visible()
                }
                TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> {
                    liveBinding.videoLoading.gone()
                }
                TXLiveConstants.PLAY_EVT_VOD_LOADING_END -> {
                    liveBinding.videoLoading.gone()
                }
                // When the device is offline, only the indicator is hidden; the item is treated as
                // ended only if the network is still up.
                TXLiveConstants.PLAY_ERR_NET_DISCONNECT -> {
                    liveBinding.videoLoading.gone()
                    if (!NetworkUtils.isNetworkConnected(context)) return@setPlayListener
                    playerEndListener?.onPlayerEnd(video)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.info_layout -> {
                // A tap before any item is set does nothing.
                video?.let {
                    LiveDetailsActivity.startLiveDetailsActivity(context, it.id.toString())
                }
            }
        }
    }

    fun pausePlayer() {
        player?.pausePlay()
    }

    fun preVideoInfo(info: ShortVideo) {
        // Stored before playback starts, so end events and taps refer to this item.
        video = info
        val playParams = LivePlayParams()
        playParams.url = info.playUrl
        player?.playWithUrl(playParams)
        liveBinding.durationText.text = "@${info.teacherName}"
        liveBinding.titleText.text = info.title

        // The indicator stays up until a begin, loading-end, end or disconnect event hides it.
        liveBinding.videoLoading.visible()
    }

    fun setLifecycleOnResume(lifecycle: Boolean) {
        player?.setLifecycleOnResume(lifecycle)
    }

    fun setPlayerEndListener(listener: PlayerEndListener) {
        this.playerEndListener = listener
    }

    fun setViewAlpha(fraction: Float) {
        // The overlay fades twice as fast as fraction grows: 0 gives 1, 0.25 gives 0.5, and 0.5 or
        // more is clamped to 0.
        alpha = 1 - (fraction * 2)
        if (alpha < 0) alpha = 0f
        liveBinding.infoLayout.alpha = alpha
        liveBinding.durationText.alpha = alpha
        liveBinding.titleText.alpha = alpha
    }

    fun startPlay() {
        player?.resumePlay()
    }

    fun stopPlayer() {
        player?.stopPlay()
    }
}
