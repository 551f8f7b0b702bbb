/*
 * Plays queued gift messages one at a time as single-loop SVGA animations decoded from assets.
 * putGift adds gifts with id 1 or 2 to a blocking queue, and a one-thread executor runs
 * GiftQueueWorker, which loops while isPause is false and takes the next gift only when
 * canPlayGift is true. playGift clears canPlayGift, and the animation's onFinished callback or a
 * decode error sets it again, so each gift waits for the one before it. pauseGift empties the
 * queue, shuts the executor down and resets the view, and resumeGift clears isPause and starts a
 * new worker. Detaching from the window pauses and drops the executor.
 */
package com.meltetec.study.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.meltetec.study.R
import com.meltetec.study.entity.live.LiveIMMessageBean
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

class LiveSVGALayout : LinearLayout {
    private lateinit var svgImageView: SVGAImageView
    private var svgaParser: SVGAParser? = null
    private var executor: ExecutorService? = null
    private var giftWorker: GiftQueueWorker? = null
    /**
     * Filled by putGift and drained by the worker thread; it is created without a capacity.
     */
    private val giftQueue: BlockingQueue<LiveIMMessageBean> = LinkedBlockingQueue()
    /**
     * Gate between animations: false from the start of playGift until onFinished or onError sets
     * it back.
     */
    private var canPlayGift = true
    private val threadCount = 1
    /**
     * Volatile so the worker thread sees a pause set on the main thread and leaves its loop.
     */
    @Volatile
    private var isPause = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.layout_svga_player, this)
        svgImageView = findViewById(R.id.svg_iv)
        svgaParser = SVGAParser(context)
        svgImageView.loops = 1
        svgImageView.callback = object : SVGACallback {
            override fun onPause() {}
            override fun onFinished() {
                canPlayGift = true
            }

            override fun onRepeat() {}
            override fun onStep(frame: Int, percentage: Double) {}
        }

        executor = Executors.newFixedThreadPool(threadCount)
        giftWorker = GiftQueueWorker()
        startWorker()
    }

    private fun startWorker() {
        // After pauseGift the executor is shut down and would reject a new task, so a new
        // single-thread pool replaces it.
        if (executor!!.isShutdown) {
            executor = Executors.newFixedThreadPool(1)
        }
        executor!!.execute(giftWorker)
    }

    private fun consumeGifts() {
        // Polls the queue and plays the next gift once the previous animation has finished
        try {
            while (!isPause) {
                // take is called only when an item is present and the last animation is done, so
                // it does not wait; otherwise the loop checks again until isPause is set.
                if (giftQueue.size >= 1) {
                    if (canPlayGift) {
                        val giftOb = giftQueue.take()
                        playGift(giftOb)
                    }
                }
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (te: IllegalStateException) {
            te.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class GiftQueueWorker : Runnable {
        override fun run() {
            consumeGifts()
        }
    }

    /**
     * 1.taoli
     * 2.plane
     * */
    private fun playGift(bean: LiveIMMessageBean) {
        canPlayGift = false
        // giftId 1 maps to taoli.svga; any other id, which putGift limits to 2, maps to
        // plane.svga.
        val svgaName: String = when (bean.giftId) {
            1 -> "taoli.svga"
            else -> "plane.svga"
        }
        svgaParser?.decodeFromAssets(svgaName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgImageView.setVideoItem(videoItem)
                svgImageView.stepToFrame(0, true)
            }

            override fun onError() {
                canPlayGift = true
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pauseGift()
        isPause = true
        executor = null
    }


    @Throws(InterruptedException::class)
    fun putGift(bean: LiveIMMessageBean) {
        if (bean.giftId != 1 && bean.giftId != 2) return
        giftQueue.put(bean)
    }

    fun pauseGift() {
        giftQueue.clear()
        executor?.apply {
            shutdown()
            isPause = true
        }
        svgImageView.clear()
        svgImageView.pauseAnimation()
        svgImageView.stopAnimation(true)
        svgImageView.setVideoItem(null)
    }

    fun resumeGift() {
        // Cleared before a worker starts, so the new worker does not see the old pause and return.
        isPause = false
        // A null executor, as after onDetachedFromWindow, gets a new pool; a shut-down one is
        // replaced inside startWorker; a running one is left alone, so no second worker starts.
        if (executor != null) {
            if (executor!!.isShutdown) {
                startWorker()
            }
        } else {
            executor = Executors.newFixedThreadPool(1)
            startWorker()
        }
    }
}
