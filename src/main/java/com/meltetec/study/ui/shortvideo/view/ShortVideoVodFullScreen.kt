/*
 * A full-screen overlay of video playback controls. It turns taps, double taps and drags into
 * changes to bar visibility, play/pause, seeking, brightness and volume, and sends user actions to
 * a PlayerEventListener set through setCallback. Touches go to a GestureDetector, which hands drag
 * data to a VideoGestureHelper; the helper's callbacks update the progress and volume/brightness
 * overlays, and ACTION_UP commits a gesture seek. The owner pushes state in through
 * updatePlayState, updateTitle and updateVideoProgress, which decide pause versus resume and turn
 * seek-bar positions into milliseconds. hideTask hides the bars and lockHideTask hides the lock
 * icon, both reposted on the view's handler with a 5 second delay, while the locked flag blocks
 * seeks, scrolls and double taps.
 */
package com.meltetec.study.ui.shortvideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.lorsavan.support.util.TextFormatter
import com.meltetec.liteav.view.TCPointSeekBar
import com.meltetec.study.R
import com.meltetec.study.binding.VideoPlayerControlsBinding
import com.meltetec.study.ui.shortvideo.controller.PlayerControlView
import com.meltetec.study.ui.shortvideo.controller.PlayerEventListener
import com.meltetec.study.ui.shortvideo.player.HideTask
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.lorsavan.support.util.DateUtils
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

/**
 * The view is both the player's control view and the seek bar's listener, so drags of the bar
 * arrive in onProgressChanged and the tracking callbacks below.
 */
class ShortVideoVodFullScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), PlayerControlView,
    TCPointSeekBar.OnSeekBarChangeListener {

    private lateinit var binding: VideoPlayerControlsBinding
    private var hideTask: HideTask? = null
    private var lockHideTask: HideLockTask? = null
    private var gestureDetector: GestureDetector? = null
    private var gestureHelper: VideoGestureHelper? = null
    private var callback: PlayerEventListener? = null
    /**
     * While true, a single tap only shows the lock icon, and double taps and scrolls are ignored;
     * onDown still consumes the touch.
     */
    private var locked = false
    private var controlsVisible = false
    /**
     * A seek gesture sets this, and ACTION_UP or ACTION_CANCEL clears it; while it is set,
     * updateVideoProgress leaves the seek bar alone so player ticks cannot overwrite the dragged
     * position.
     */
    private var seeking = false
    /**
     * Every conversion from seek-bar progress to time scales by this value, which
     * updateVideoProgress clamps to at least 0.
     */
    private var durationMs = 0L
    private var positionMs = 0L
    private val hideDelayMs = 5000L
    /**
     * The last event passed to updatePlayState; until the first call it is -1, so togglePlayPause
     * only shows the controls.
     */
    private var playState = -1

    /**
     * bindViews runs first because the gesture listeners read binding, and both hide tasks exist
     * before any tap can post them.
     */
    init {
        bindViews()
        setupGestures(context)
    }

    private fun setupGestures(context: Context) {
        hideTask = HideTask(this)
        lockHideTask = HideLockTask(this)
        gestureDetector = GestureDetector(getContext(),
            object : GestureDetector.SimpleOnGestureListener() {
                // GestureDetector calls this only when no second tap follows, so a double tap does
                // not also toggle the bars.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    toggleControls()
                    return true
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    if (locked) return false
                    togglePlayPause()
                    show()
                    // Removing the task before posting it leaves one pending hide, so the 5 s
                    // countdown restarts from this tap.
                    if (hideTask != null) {
                        handler?.removeCallbacks(hideTask!!)
                        handler?.postDelayed(hideTask!!, hideDelayMs)
                    }
                    return true
                }

                // Returning true lets GestureDetector deliver the scroll and tap callbacks for
                // this touch; the helper restarts from the view width and the current bar
                // progress.
                override fun onDown(e: MotionEvent): Boolean {
                    if (locked) return true
                    gestureHelper?.reset(this@ShortVideoVodFullScreen.width, binding!!.seekBar.getProgress())
                    return true
                }

                override fun onScroll(
                    downEvent: MotionEvent,
                    moveEvent: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    if (locked) return false
                    // The helper gets the overlay height, both events and the scroll deltas, and
                    // it reports back through the listener set below.
                    gestureHelper?.check(
                        binding!!.tcVolumeBrightnessProgressLayout.getHeight(),
                        downEvent,
                        moveEvent,
                        distanceX,
                        distanceY
                    )
                    return true
                }
            })
        gestureDetector?.setIsLongpressEnabled(true)

        // 初始化手势辅助
        gestureHelper = VideoGestureHelper(context)
        gestureHelper?.setVideoGestureListener(object : VideoGestureHelper.VideoGestureListener {
            override fun onBrightnessGesture(value: Float) {
                // The value is multiplied by 100, so 0.42 is shown as 42; the volume callback
                // passes its value through unscaled.
                binding!!.tcVolumeBrightnessProgressLayout.setProgress((value * 100).toInt())
                binding!!.tcVolumeBrightnessProgressLayout.setImageResource(R.drawable.ic_brightness_normal)
                binding!!.tcVolumeBrightnessProgressLayout.setMaxImageResource(R.drawable.ic_brightness_normal)
                binding!!.tcVolumeBrightnessProgressLayout.setMinImageResource(R.drawable.ic_brightness_off)
                binding!!.tcVolumeBrightnessProgressLayout.show()
            }

            // This only previews the seek: the position is clamped to 0..max, shown with its time
            // and mirrored on the bar, and ACTION_UP sends it. For example, 30 of 100 with a
            // 200000 ms duration shows 60000 ms.
            override fun onSeekGesture(position: Int) {
                seeking = true
                var p = position
                if (p > binding!!.seekBar.getMax()) p = binding!!.seekBar.getMax()
                if (p < 0) p = 0
                binding!!.progressLayout.setProgress(p)
                binding!!.progressLayout.show()
                val progress = p * 1.0f / binding!!.seekBar.getMax()
                val pos = (durationMs * progress).toLong()
                binding!!.progressLayout.setTimeSpannable(
                    TextFormatter.startColorSpannable(
                        DateUtils.formattedTime(pos),
                        " / " + DateUtils.formattedTime(durationMs)
                    )
                )
                binding!!.seekBar.setProgress(p)
            }

            override fun onVolumeGesture(value: Float) {
                binding!!.tcVolumeBrightnessProgressLayout.setProgress(value.toInt())
                binding!!.tcVolumeBrightnessProgressLayout.setImageResource(R.drawable.ic_volume_normal)
                binding!!.tcVolumeBrightnessProgressLayout.setMaxImageResource(R.drawable.ic_volume_normal)
                binding!!.tcVolumeBrightnessProgressLayout.setMinImageResource(R.drawable.ic_volume_off)
                binding!!.tcVolumeBrightnessProgressLayout.show()
            }
        })
    }

    private fun bindViews() {
        // attachToRoot is true, so the controls become children of this layout. A max of 100 makes
        // progress a percentage in every time conversion below.
        binding = VideoPlayerControlsBinding.inflate(LayoutInflater.from(context), this, true)
        binding.seekBar.setProgress(0)
        binding.seekBar.setMax(100)
        binding?.seekBar?.setOnSeekBarChangeListener(this)

        binding?.backImage?.setOnClickListener { onBackClicked(it) }
        binding?.ivLockFull?.setOnClickListener { onLockClicked(it) }
        // lockImage works as the play/pause button, and updatePlayState swaps its icon.
        binding?.lockImage?.setOnClickListener { onFullScreenClicked(it) }
    }


    private fun onBackClicked(v: View) {
        callback?.onBackPressed()
    }

    private fun onLockClicked(v: View) {
        toggleLock()
    }

    private fun onFullScreenClicked(v: View) {
        togglePlayPause()
    }

    /**
     * When unlocked, a tap flips the bars and starts the auto-hide only when it shows them; when
     * locked, only the lock icon appears, and lockHideTask removes it 5 s later.
     */
    private fun toggleControls() {
        if (!locked) {
            if (controlsVisible) hide() else {
                show()
                if (hideTask != null) {
                    handler?.removeCallbacks(hideTask!!)
                    handler?.postDelayed(hideTask!!, hideDelayMs)
                }
            }
        } else {
            visible(binding.ivLockFull)
            if (lockHideTask != null) {
                handler?.removeCallbacks(lockHideTask!!)
                handler?.postDelayed(lockHideTask!!, hideDelayMs)
            }
        }
    }

    /**
     * Pause or resume is chosen from the playState last given to updatePlayState, and every path
     * ends with the controls shown.
     */
    private fun togglePlayPause() {
        // States 1 and 3 pause playback, states 2 and 4 resume it
        when (playState) {
            1,
            3 -> {
                callback?.onPause()
                show()
            }

            2,
            4 -> {
                if (callback == null) {
                    show()
                    return
                }
                callback?.onResume()
                show()
            }

            else -> show()
        }

    }


    /**
     * The lock hide task is restarted in both states. When locking, hide() removes the icon and it
     * is shown again at once, so it lingers for 5 s; when unlocking, show() cancels that task
     * again.
     */
    private fun toggleLock() {
        locked = !locked
        visible(binding.ivLockFull)
        if (lockHideTask != null) {
            handler.removeCallbacks(lockHideTask!!)
            handler.postDelayed(lockHideTask!!, hideDelayMs)
        }
        if (locked) {
            binding?.ivLockFull?.setImageResource(R.drawable.ic_lock)
            hide()
            visible(binding.ivLockFull)
        } else {
            binding?.ivLockFull?.setImageResource(R.drawable.ic_unlock)
            show()
        }
        // The listener is told only after the icon and bars reflect the new state.
        callback?.onLockScreen(locked)
    }

    private fun setViewVisible(view: View, visible: Boolean) {
        view.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Clearing controlsVisible makes the next single tap show the bars again.
     */
    override fun hide() {
        controlsVisible = false
        gone(binding.layoutTopFull)
        gone(binding.layoutBottomFull)
        gone(binding.ivLockFull)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes this view's pending hide tasks from the handler once it leaves the window.
        hideTask?.let { handler?.removeCallbacks(it) }
        lockHideTask?.let { handler?.removeCallbacks(it) }
    }

    /**
     * Updates from code, such as updateVideoProgress, are ignored; a user drag only previews the
     * time, for example 25 of 100 with 120000 ms shows 30000 ms. onStopTrackingTouch does the
     * actual seek.
     */
    override fun onProgressChanged(seekBar: TCPointSeekBar?, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        if (seekBar != null) {
            val progressFloat = progress * 1.0f / seekBar.getMax()
            binding.progressLayout.show()
            val time =
                (durationMs * progressFloat)
            binding.progressLayout.setTimeSpannable(
                TextFormatter.startColorSpannable(
                    DateUtils.formattedTime(time.toLong()),
                    " / " + DateUtils.formattedTime(durationMs)
                )
            )
        }
        binding.progressLayout.setProgress(progress)
    }

    /**
     * Auto-hide is cancelled so the bars stay up while the bar is dragged; onStopTrackingTouch
     * posts it again.
     */
    override fun onStartTrackingTouch(seekBar: TCPointSeekBar?) {
        if (hideTask != null) {
            handler.removeCallbacks(hideTask!!)
        }
    }

    override fun onStopTrackingTouch(seekBar: TCPointSeekBar?) {
        if (seekBar != null) {
            val seekProgress = seekBar.getProgress()
            val max = seekBar.getMax()
            // For example, progress 50 of 100 with 90000 ms seeks to 45000 ms.
            if (seekProgress in 0..max) {
                val progress = seekProgress * 1.0f / max
                val time = (durationMs * progress).toInt()
                callback?.onSeekTo(time)
            }
        }
        if (hideTask != null) {
            handler.postDelayed(hideTask!!, hideDelayMs)
        }
    }


    /**
     * Every event goes to the detector first, and the raw actions then manage auto-hide: down
     * cancels it, while up and cancel post it again. The method returns true so this view keeps
     * receiving the rest of the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> if (hideTask != null) handler.removeCallbacks(
                hideTask!!
            )

            MotionEvent.ACTION_UP -> {
                // A gesture seek is committed here and not during the scroll: the helper's final
                // progress is clamped to the bar range and turned into ms, so 80 of 100 on 50000
                // ms seeks to 40000.
                if (gestureHelper != null && gestureHelper!!.isVideoProgressModel()) {
                    var progress: Int = gestureHelper!!.getVideoProgress()
                    if (progress > binding!!.seekBar.getMax()) {
                        progress = binding.seekBar.getMax()
                    }
                    if (progress < 0) progress = 0
                    binding!!.seekBar.setProgress(progress)
                    val time =
                        (progress * 1f / this.binding!!.seekBar.getMax() * durationMs).toInt()
                    callback?.onSeekTo(time)
                    seeking = false
                }
                if (hideTask != null) handler.postDelayed(hideTask!!, hideDelayMs)
            }

            // A cancelled touch ends seek mode without telling the callback to seek.
            MotionEvent.ACTION_CANCEL -> {
                seeking = false
                if (hideTask != null) handler.postDelayed(hideTask!!, hideDelayMs)
            }
        }
        return true
    }

    override fun setCallback(callback: PlayerEventListener?) {
        this.callback = callback
    }

    /**
     * The lock icon is part of the shown set, so its pending hide is cancelled; handler is null
     * while the view is detached, and then nothing is removed.
     */
    override fun show() {
        controlsVisible = true
        visible(binding.layoutTopFull)
        visible(binding.layoutBottomFull)
        visible(binding.ivLockFull)
        handler?.let {
            if (lockHideTask != null) {
                handler?.removeCallbacks(lockHideTask!!)
            }
        }
    }


    /**
     * Only lockImage's icon and the loading and pause indicators change. Other events leave the
     * views alone but are still stored, and togglePlayPause treats 6 like an unknown state.
     */
    fun updatePlayState(event: Int) {
        when (event) {
            1 -> {
                binding.lockImage.setImageResource(R.drawable.ic_play_btn)
                setViewVisible(binding.ivPause, false)
                setViewVisible(binding.loading, false)
            }

            4 -> {
                binding.lockImage.setImageResource(R.drawable.ic_pause_btn)
                setViewVisible(binding.loading, false)
                setViewVisible(binding.ivPause, false)
            }

            3 -> {
                binding.lockImage.setImageResource(R.drawable.ic_play_btn)
                setViewVisible(binding.loading, true)
                setViewVisible(binding.ivPause, false)
            }

            2,
            6 -> {
                binding.lockImage.setImageResource(R.drawable.ic_pause_btn)
                setViewVisible(binding.loading, false)
                setViewVisible(binding.ivPause, true)
            }

            else -> {}
        }
        playState = event
    }

    fun updateTitle(title: String?) {
        binding.titleText.setText(title)
    }

    /**
     * Negative inputs become 0. A zero duration gives progress 1 unless the position is also 0;
     * 30000 of 120000 gives 0.25, which rounds to 25 on the bar. A position past the duration
     * gives a value above 1, so the bar and the total are left as they are.
     */
    fun updateVideoProgress(cpos: Long, dur: Long) {
        positionMs = if (cpos >= 0) cpos else 0
        durationMs = if (dur >= 0) dur else 0
        binding?.currentTimeText?.text = DateUtils.formattedTime(positionMs)
        var progress = if (durationMs <= 0) 1f else (positionMs.toFloat() / durationMs)
        if (positionMs == 0L) progress = 0.0f

        if (progress in 0.0..1.0) {
            val seekBarMax = this.binding!!.seekBar.getMax()
            val seekBarProgress = (progress * seekBarMax).roundToInt()
            //防止進度條跳動
            if (!seeking) {
                this.binding!!.seekBar.setProgress(seekBarProgress)
            }
            this.binding!!.total.setText(DateUtils.formattedTime(durationMs))
        }
    }

    /* Handler Tasks */
    private inner class HideLockTask(screen: ShortVideoVodFullScreen) : Runnable {
        /**
         * The screen is held weakly so a queued task does not keep the view alive; if the view has
         * been collected, run does nothing.
         */
        private val screenRef: WeakReference<ShortVideoVodFullScreen> = WeakReference(screen)

        /**
         * Only the lock icon is hidden; the bars are left as they are.
         */
        override fun run() {
            if (screenRef != null && screenRef.get() != null) {
                val screen = screenRef.get()
                if (screen != null) {
                    val lockImage = screen.binding.ivLockFull
                    if (lockImage != null) {
                        gone(lockImage)
                    }
                }
            }
        }
    }


}
