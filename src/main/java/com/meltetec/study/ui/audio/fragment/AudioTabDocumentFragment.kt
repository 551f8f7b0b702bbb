/*
 * Shows a document as a web page inside the audio detail screen. Each audio record that the
 * activity-scoped AudioDetailModel emits builds a content URL, and loadUrl swaps in a fresh
 * MWebView. After page events settle, updateLayoutHeight resizes the page, and for non-VIP users
 * it also lays an unlock mask over it. Named calls from the page open an image preview, customer
 * service or a comment dialog. maskView, webView and layoutTask are shared between these steps.
 */
package com.meltetec.study.ui.audio.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.JsonUtils
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.ScrollFormBinding
import com.meltetec.study.entity.PreviewImageBean
import com.meltetec.study.entity.comment.CommentEntity
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.ui.comment.CommentDialog
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.ImagePreviewHelper
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.viewmodel.AudioDetailModel
import com.meltetec.study.widget.MWebView
import com.meltetec.study.wxapi.WeChatApiHelper
import com.lorsavan.support.util.DensityUtils

/**
 * Describe:文档详情
 */
class AudioTabDocumentFragment :
    BaseBindingFragment<ScrollFormBinding>(ScrollFormBinding::inflate) {
    companion object {
        fun getInstance(): AudioTabDocumentFragment {
            return AudioTabDocumentFragment()
        }
    }

    /**
     * Replaced with a new instance on every loadUrl call; null until the first load.
     */
    private var webView: MWebView? = null
    /**
     * Kept so a newer page callback, or onDestroyView, can cancel the resize that is still
     * pending.
     */
    private var layoutTask: Runnable? = null
    /**
     * Inflated once and moved between successive web views; a view can have only one parent, so it
     * must be detached before reuse.
     */
    private lateinit var maskView: View
    private var marketingUrl: String = ""

    @SuppressLint("WrongConstant")
    override fun initView() {
        super.initView()
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, so it is not attached until updateLayoutHeight adds it.
        maskView = inflater.inflate(
            R.layout.layout_novip_document_mask, null
        )
        val button_unlock = maskView.findViewById<TextView>(R.id.button_unlock)
        button_unlock.setOnClickListener {
            BrowserActivity.startBrowser(marketingUrl, context)
        }
        // Uses the activity's model instance, so data loaded by the activity reaches this
        // fragment; each emission reloads the page.
        ViewModelProvider(requireActivity()).get(AudioDetailModel::class.java)
            .audioDetailBean.observe(viewLifecycleOwner) {
                val audioData = it.audioData
                if (audioData != null) {
                    val url =
                        AppLinkUtil.audioDetailsContentUrl(audioData.id, audioData.type)
                    loadUrl(url)
                    // The unlock button reads this at click time, so it sees the latest record's
                    // URL even though the value is set after loading starts.
                    marketingUrl = audioData.marketingUrl
                }

            }
    }

    fun loadUrl(url: String) {
        // Read once here; the delayed resize uses this value even if VIP status changes before it
        // runs.
        val vip = PrefsStore.currentIsVip()
        gone(binding.audioNoNetwork)
        // The offline panel only appears, and loading still goes on; the retry button asks the
        // activity to fetch again only once a network is present.
        if (!NetworkUtils.isNetworkConnected(context)){
            visible(binding.audioNoNetwork)
            binding.confirmButton.setOnClickListener {
                if (NetworkUtils.isNetworkConnected(context)){
                    (activity as AudioPlayActivity).requestAudio()
                }
            }
        }

        // Drops the old view and frees the mask so it can be attached to the new view.
        if (webView != null) {
            binding.containerLayout.removeView(webView)
            webView!!.removeView(maskView)
        }
        webView = MWebView(context)
        // Starts at a fixed 200dp until the delayed resize sets the final height.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            (DensityUtils.dip2px(
                context, 200f
            ))
        )
        webView?.layoutParams = params
        webView?.scrollBarSize = 0
        webView?.setScrollBarFadingEnabled(false)
        binding.containerLayout.addView(webView)
        // Debounces page events: each one cancels the pending resize and schedules a new one a
        // second later, so events at 0 ms and 600 ms give one resize at 1600 ms.
        webView?.setWVJBWebViewClientListener { view, url1 ->
            webView?.removeCallbacks(layoutTask)
            layoutTask = Runnable {
                updateLayoutHeight(vip)
            }
            webView?.postDelayed(layoutTask, 1000)
        }
        webView?.getWVJBWebViewClient()?.setWebHandlerCallBack { handlerName, data ->
            when (handlerName) {
                "previewImage" -> {
                    PreviewImageBean()
                    val previewImageBean =
                        JsonUtils.parseObject(
                            data,
                            PreviewImageBean::class.java
                        )
                    // An image list that fails to parse or is empty opens no preview.
                    if (previewImageBean != null) {
                        if (previewImageBean.images.isNotEmpty()) {
                            ImagePreviewHelper.showImages(
                                requireContext(),
                                previewImageBean.images, previewImageBean.index
                            )
                        }

                    }
                }
                "startCustomerService" -> {
                    WeChatApiHelper.wxKefu(requireContext())
                }
                "toAppComment" -> {
                    val entity = JsonUtils.parseObject(data, CommentEntity::class.java)
                    if (entity != null) {
                        CommentDialog.showDialog(
                            childFragmentManager,
                            entity.tid,
                            entity.pid,
                            entity.topid,
                            entity.type,
                            entity.isCallInput,
                            entity.touser
                        )
                    }
                }
            }
        }
        webView?.loadUrl(url)

    }


    /**
     * Non-VIP height is the screen minus 122dp; for example, a 2000px screen at density 3 gives
     * 2000 - 366 = 1634px. VIP pages wrap their content instead.
     */
    private fun updateLayoutHeight(vip: Boolean) {
        val mHeight =
            DisplayUtils.getScreenHeigth(context) - (DensityUtils.dip2px(
                context, 122f
            ))
        if (!vip) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                mHeight
            )
            webView?.layoutParams = params
        } else {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            webView?.layoutParams = params
        }
        if (!vip) {
            //非会员需要加遮罩
            webView?.removeView(maskView)
            webView?.addView(maskView)
        }
    }


    override fun onDestroyView() {
        // Cancels any pending resize so it cannot run against a destroyed view.
        webView?.removeCallbacks(layoutTask)
        webView?.destroyView()
        binding.containerLayout.removeAllViews()
        super.onDestroyView()
    }


}
