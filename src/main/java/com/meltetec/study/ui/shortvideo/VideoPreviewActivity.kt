/*
 * Previews one video with a TXVodPlayer and can let the user pick it for release. launchActivity
 * packs the URL, cover, selection flags, sign and fileId into the intent; initView reads them,
 * builds the player, and plays from the URL when one is given, otherwise from fileId plus sign.
 * Player events go through updatePlayIcon, which swaps the button image and records playState, the
 * value togglePlay branches on; progress events move the seek bar unless the user is dragging it.
 * The checkbox drives the confirm button's look, and going back reports a changed selection
 * through EventBus.
 */
package com.meltetec.study.ui.shortvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.meltetec.liteav.view.TCPointSeekBar
import com.meltetec.study.R
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.VideoControlBinding
import com.meltetec.study.entity.msgevent.VideoPreviewSelectEvent
import com.meltetec.study.ui.live.controller.LivePlayParams
import com.meltetec.study.ui.release.ReleaseVideoActivity
import com.meltetec.study.util.gone
import com.meltetec.study.util.isVisible
import com.meltetec.study.util.visible
import com.luck.picture.lib.PictureSelectorActivity
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXPlayInfoParams
import com.tencent.rtmp.TXPlayerGlobalSetting
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.meltetec.study.ui.live.controller.SignedPlayInfo
import com.lorsavan.support.util.DateUtils
import org.greenrobot.eventbus.EventBus
import kotlin.math.roundToInt

/**
 * 视频预览
 */
class VideoPreviewActivity : BaseBindingActivity<VideoControlBinding>(VideoControlBinding::inflate), TCPointSeekBar.OnSeekBarChangeListener  {


    /**
     * Only double taps are handled, and it only sees events forwarded from onTouchEvent.
     */
    private var gestureDetector: GestureDetector? = null

    private var playUrl: String = ""
    private var coverUrl: String = ""
    private var sign: String = ""
    private var fileId: String = ""
    /**
     * showSelect controls whether the select controls are shown; showSelected is the selection at
     * launch, compared with the checkbox when leaving.
     */
    private var showSelect: Boolean = false
    private var showSelected: Boolean = false


    /// 视频播放器
    private lateinit var vodPlayer: TXVodPlayer
    /// 播放状态
    private var playState = -1
    /// 拖动态
    private var seeking = false
    /// 视频总时长(秒)
    private var duration: Long = 0
    /// 视频当前时间(秒)
    private var currentPosition: Long = 0




    companion object {
        /**
         * Every parameter has a default, so callers pass either playUrl or sign with fileId; an
         * empty playUrl makes initPlayer fall back to fileId playback.
         */
        fun launchActivity(
            ctx: Context,
            playUrl: String = "",
            cover: String = "",
            showSelect: Boolean = false,
            showSelected: Boolean = false,
            sign: String = "",
            fileId: String = ""
        ) {
            Intent(ctx, VideoPreviewActivity::class.java).apply {
                putExtra("play_url_key", playUrl)
                putExtra("video_cover_key", cover)
                putExtra("is_show_select", showSelect)
                putExtra("is_show_selected", showSelected)
                putExtra("video_sign_key", sign)
                putExtra("video_file_id_key", fileId)
            }.also {
                ctx.startActivity(it)
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true).statusBarColor(R.color.color_F6F6F6)
            .navigationBarColor(R.color.color_F6F6F6)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .autoNavigationBarDarkModeEnable(true, 0.2f).init()
    }

    override fun initView() {
        super.initView()

        // Missing string extras become empty strings, so later checks such as playUrl.isNotEmpty()
        // never meet null.
        playUrl = intent.getStringExtra("play_url_key") ?: ""
        coverUrl = intent.getStringExtra("video_cover_key") ?: ""
        showSelected = intent.getBooleanExtra("is_show_selected", false)
        showSelect = intent.getBooleanExtra("is_show_select", false)
        sign = intent.getStringExtra("video_sign_key") ?: ""
        fileId = intent.getStringExtra("video_file_id_key") ?: ""

        binding.fullScreenButton.setOnClickListener(this::onBackClick)
        // The player must exist before the gesture detector or play button can call togglePlay,
        // which uses vodPlayer.
        initPlayer()

        // A double tap that reaches onTouchEvent toggles playback just like the play button.
        gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                togglePlay()
                return true
            }
        })

        binding.playButton.setOnClickListener(this::onPlayClick)

        setupSelectView()
    }


    private fun setupSelectView() {
        if (showSelect) {
            visible(binding.controlLayout)
        } else {
            gone(binding.controlLayout)
        }
        binding.durationText.isClickable = false
        // The checked state is set before the listener is attached, so the launch value does not
        // fire onSelectChanged; updateSelectUi is called directly instead.
        binding.checkBox.isChecked = showSelected
        updateSelectUi(showSelected)

        binding.checkBox.setOnCheckedChangeListener(this::onSelectChanged)
        binding.durationText.setOnClickListener(this::onConfirmClick)
    }

    private fun onSelectChanged(buttonView: CompoundButton, isChecked: Boolean) {
        updateSelectUi(isChecked)
    }


    private fun onConfirmClick(view: View) {
       // Acts only on a checked box: opens the release screen with the URL, closes the picture
       // selector through AppManager, then finishes this activity.
       if (binding.checkBox.isChecked) {
           ReleaseVideoActivity.startActivity(this@VideoPreviewActivity, playUrl, "", "")
           AppManager.getAppManager().finishActivity(PictureSelectorActivity::class.java)
           this@VideoPreviewActivity.finish()
       }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onPlayClick(view: View) {
        togglePlay()
    }


    private fun initPlayer() {
        //创建player对象
        vodPlayer = TXVodPlayer(this)
        val config = TXVodPlayConfig()
        // Sets how often progress events reach onPlayEvent, which in turn decides how often
        // updateProgress runs.
        config.progressInterval = 200
        config.isSmoothSwitchBitrate = true
        config.maxBufferSize = 50
        config.maxPreloadSize = 50
        config.timeout = 60
        val cacheDir = getExternalFilesDir(null)
        // The cache folder and size are set only when external storage is available; otherwise the
        // global player settings are left as they were.
        if (cacheDir != null) {
            TXPlayerGlobalSetting.setCacheFolderPath("${cacheDir.path}/txcache")
            // The size is in megabytes: 3 MB.
            TXPlayerGlobalSetting.setMaxCacheSize(3)
        }
        vodPlayer.setBitrateIndex(3)
        vodPlayer.setRenderMode(1)
        vodPlayer.setConfig(config)
        vodPlayer.setPlayerView(binding.videoView)
        vodPlayer.setVodListener(object : ITXVodPlayListener {
            override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
                // Known event codes map to icon states; after the when, any negative code also
                // shows the event's EVT_MSG as a toast, so -2306 both finishes and toasts.
                when (event) {
                    -2306 -> {
                        finish()
                    }
                    -2301 -> updatePlayIcon(3)
                    2013 -> {
                        if (isVisible(binding.progressBar)) {
                            gone(binding.progressBar)
                        }
                        updatePlayIcon(1)
                    }
                    2103 -> {
                        updatePlayIcon(3)
                    }
                    2005 -> {
                        if (param != null) {
                            // Milliseconds are cut to whole seconds by integer division: 30500 ms
                            // of 120000 ms becomes 30 and 120.
                            var progress = param.getInt("EVT_PLAY_PROGRESS_MS")
                            var duration = param.getInt("EVT_PLAY_DURATION_MS")
                            updateProgress(progress / 1000L, duration  / 1000L)
                        }
                    }
                    //   播放结束
                    2006 -> {
                        updatePlayIcon(4)
                    }
                    2007 -> {
                        updatePlayIcon(3)
                    }
                }
                if (event < 0) {
                    Toast.makeText(this@VideoPreviewActivity, param?.getString("EVT_MSG"), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onNetStatus(player: TXVodPlayer?, bundle: Bundle?) {

            }
        })
        binding.seekBar.progress = 0
        binding.seekBar.max = 100
        binding.seekBar.setOnSeekBarChangeListener(this)
        // The initial state is 3, so togglePlay can pause even before the first player event.
        updatePlayIcon(3)
        // A non-empty URL wins; otherwise playback uses fileId and sign.
        if (playUrl.isNotEmpty()) {
            startUrlPlay()
        } else {
            startFileIdPlay()
        }
    }

    private fun startFileIdPlay() {
        val params = LivePlayParams()
        // 填入腾讯云点播 appId
        params.appId = 0
        val videoInfo = SignedPlayInfo()
        videoInfo.fileId = fileId
        videoInfo.sign = sign
        params.playInfo = videoInfo
        val txPlayInfoParams = TXPlayInfoParams(params.appId, fileId, sign)
        vodPlayer.startVodPlay(txPlayInfoParams)
    }

    private fun startUrlPlay() {
        vodPlayer.startVodPlay(playUrl)
    }


    /**
     * position is in seconds, derived from duration; seeking on a stopped player also resumes it
     * and records state 1.
     */
    private fun seekTo(position: Int) {
        vodPlayer.seek(position)
        if (!vodPlayer.isPlaying) {
            vodPlayer.resume()
            updatePlayIcon(1)
        }
    }



    private fun updateSelectUi(selected: Boolean) {
        if (selected) {
            binding.checkBox.text = "已选"
            binding.durationText.setBackgroundResource(R.drawable.shape_rect_37b1ff)
            binding.durationText.isClickable = true
        } else {
            binding.checkBox.text = "选择"
            binding.durationText.setBackgroundResource(R.drawable.shape_f6f6f6_6)
            binding.durationText.isClickable = false
        }
    }

    private fun togglePlay() {
        // Any playState outside 1 to 4 matches no branch, so the toggle then does nothing.
        when (playState) {
            1, 3 -> {
                // 状态1为播放中，状态3为缓冲中 （此时如果执行播放操作，则为暂停播放）
                vodPlayer.pause()
                updatePlayIcon(2)
            }
            2, 4 -> {
                // 状态2为暂停播放，状态4为播放完毕 （此时如果执行播放操作，则为恢复播放）
                vodPlayer.resume()
                updatePlayIcon(1)
            }
        }
    }

    /**
     * The state is stored even when it is outside 1 to 4 and changes no image, so togglePlay
     * always reads the latest call.
     */
    private fun updatePlayIcon(state: Int) {
        when (state) {
            1 -> {
                binding.playButton.setImageResource(R.mipmap.video_play_n)
            }
            2 -> {
                binding.playButton.setImageResource(R.mipmap.video_suspend_n)
            }

            3 -> {
                binding.playButton.setImageResource(R.mipmap.video_play_n)
            }

            4 -> {
                binding.playButton.setImageResource(R.mipmap.video_suspend_n)
            }
        }
        playState = state
    }

    private fun updateProgress(position: Long, totalMs: Long) {
        // Progress events can still arrive while the activity closes; returning early keeps them
        // off its views.
        if (isFinishing || isDestroyed) return
        currentPosition = if (position < 0) 0 else position
        duration = if (totalMs < 0) 0 else totalMs

        binding.timeText.text = DateUtils.formattedTime(currentPosition)
        // Rate is the played fraction: 30 of 120 seconds gives 0.25, and with a max of 100 the bar
        // goes to 25. A zero duration makes rate 1 unless position is also 0, which forces 0.
        var rate = if (duration > 0) (currentPosition.toFloat() / duration) else 1F
        if (currentPosition == 0L) {
            rate = 0F
        }
        // While the user drags, the bar is left to the thumb; a rate outside 0 to 1, such as
        // position past duration, is ignored.
        if (!seeking) {
            if (rate in 0f..1f) {
                binding.seekBar.progress = (binding.seekBar.max * rate).roundToInt()
            }
        }
        binding.titleText.text = DateUtils.formattedTime(duration)
    }


    override fun onBackPressed() {
        // An event is posted only when the selection differs from the launch value, so an
        // unchanged preview sends nothing.
        if (showSelected != binding.checkBox.isChecked) {
            EventBus.getDefault().post(VideoPreviewSelectEvent(binding.checkBox.isChecked))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Playback stops and the listener is cleared before the view is destroyed, so later player
        // events have no callback into this activity.
        vodPlayer.stopPlay(true)
        vodPlayer.setVodListener(null)
        binding.videoView.onDestroy()
        super.onDestroy()
    }


    override fun onProgressChanged(seekBar: TCPointSeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: TCPointSeekBar?) {
        // Set while dragging so updateProgress leaves the bar position to the user.
        seeking = true
    }

    override fun onStopTrackingTouch(seekBar: TCPointSeekBar?) {
        seeking = false
        seekBar?.run {
            val progress = this.progress
            val max = this.max
            // Progress 40 of max 100 on a 120-second video gives rate 0.4 and a seek to 48
            // seconds; the bar is then set to 40 on a 0 to 100 scale.
            if (progress in 0..max) {
                val rate = progress.toFloat() / max
                val position = (duration * rate).toInt()
                binding.seekBar.progress = (rate * 100).toInt()
                seekTo(position)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        event?.let {
            // Activity.onTouchEvent receives only touches no child view consumed, so double taps
            // on consuming views never reach the detector.
            gestureDetector?.onTouchEvent(it)
        }

        return super.onTouchEvent(event)
    }


}
