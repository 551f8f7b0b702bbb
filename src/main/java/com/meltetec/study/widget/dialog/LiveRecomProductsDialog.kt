/*
 * Shows a web page inside a bottom sheet and answers "openurl" calls from that page by opening the
 * login screen or the audio player. getInstance stores the page URL in the arguments. onCreateView
 * inflates the lateinit binding, and onActivityCreated then reads the URL and registers the bridge
 * handler. onStart clears the sheet background, sets the sheet's height, locks dragging through
 * DragCollapseCallback and only then loads the URL. onDestroyView tears down the web view before
 * the fragment view goes away.
 */
package com.meltetec.study.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.JsonUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltetec.study.R
import com.meltetec.study.appcore.BaseInfoHelper
import com.meltetec.study.binding.WebPageBinding
import com.meltetec.study.entity.WebAudioBean
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.widget.JsBridgeWebViewClient

/**
 * @Description 推荐商品列表弹窗
 */
class LiveRecomProductsDialog : BottomSheetDialogFragment() {

    /**
     * Page address read from the "noticeOpean" argument; when null or empty, nothing is loaded.
     */
    private var noticeUrl: String? = null
    /**
     * Set in onCreateView, so every method that touches it must run after that.
     */
    private lateinit var binding: WebPageBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        noticeUrl = arguments?.getString("noticeOpean")

        registWebHandler()
        binding.backImage.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Bridge calls named "openurl" go to webHandlerChanged along with the page's response
     * callback, which is never invoked.
     */
    private fun registWebHandler() {
        //处理js接口
        binding.webView.getWVJBWebViewClient().registerHandler(
            "openurl"
        ) { data, function -> webHandlerChanged(data, function) }
    }

    /**
     * Serializes the bridge payload to a string and passes it through
     * BaseInfoHelper.base64Str2Json. It then reads "data", and from it "action", and from "info"
     * the "item" object, returning silently as soon as any level is missing or empty. Only two
     * exact action strings do anything, and any other action is ignored.
     */
    private fun webHandlerChanged(data: Any, function: JsBridgeWebViewClient.ResponseCallback?) {
        val base64Byte = JsonUtils.toJSONString(data)
        val resultJson = BaseInfoHelper.base64Str2Json(base64Byte)

        if (TextUtils.isEmpty(resultJson)) {
            return
        }

        if (resultJson.contains("data")) {
            val dataJson = JsonUtils.getDataStr(resultJson, "data")

            if (!TextUtils.isEmpty(dataJson)) {
                if (resultJson.contains("action")) {
                    val action = JsonUtils.getDataStr(dataJson, "action")
                    if (TextUtils.isEmpty(action)) {
                        return
                    }

                    // The login screen opens only while the fragment is attached to an activity;
                    // otherwise the call does nothing.
                    if (action == "meltetec://app/login") {   /*打开登录页*/
                        activity?.let {
                            LoginActivity.launcher.startActivity(it)
                        }

                    } else if (action == "meltetec://audio/play") {   /*播放音频*/
                        if (!resultJson.contains("info")) {
                            return
                        }
                        val infoStr = JsonUtils.getDataStr(dataJson, "info")

                        if (TextUtils.isEmpty(infoStr)) {
                            return
                        }

                        if (infoStr.contains("item")) {
                            val itemJson = JsonUtils.getDataStr(infoStr, "item")

                            if (TextUtils.isEmpty(itemJson)) {
                                return
                            }

                            // When parsing gives no object, the let block is skipped and no player
                            // is launched.
                            val audioBean =
                                JsonUtils.parseObject(itemJson, WebAudioBean::class.java)

                            audioBean?.let {
                                // The id and type are turned into strings by concatenation before
                                // they are passed on, while bid is passed as it is.
                                AudioPlayActivity.launchAudioNewPlayActivity(
                                    requireActivity(),
                                    "" + it.id,
                                    "" + it.type,
                                    it.bid
                                )
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The key written here must match the one read in onActivityCreated.
     */
    companion object Factory {
        fun getInstance(noticeOpean: String?): LiveRecomProductsDialog {
            val fragment = LiveRecomProductsDialog()
            val bundle = Bundle()
            bundle.putString("noticeOpean", noticeOpean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses a BottomSheetDialog while a context is attached and falls back to the default
        // dialog otherwise.
        return if (context != null) {
            BottomSheetDialog(requireContext())
        } else super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WebPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The web view is torn down before super.onDestroyView releases the view hierarchy.
        binding.webView.destroyView()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        //去除背景布局和bottomSheet自带的边颜色
        val dialog = dialog
        if (dialog is BottomSheetDialog) {
            val bottomSheetDialog = dialog
            val delegate = bottomSheetDialog.delegate
            if (delegate != null) {
                val bottomSheet =
                    delegate.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
                if (bottomSheet != null) {
                    // Makes the sheet container transparent so that only the inflated layout's own
                    // background shows.
                    bottomSheet.setBackgroundColor(
                        context?.resources?.getColor(
                            R.color.transparent
                        )!!
                    )
                }
            }
        }

        //弹窗高度为屏幕高度减去视频区域高度
        val defaultHeight = DisplayUtils.getScreenWidth(context) * 213 / 375
        // The height is the screen height minus a 375:213 region sized from the screen width. For
        // example, a width of 1080 gives 1080*213/375 = 613 (integer division), so on a 2340
        // screen the sheet is 1727 high.
        var sheetDialogHeight = DisplayUtils.getScreenHeigth(context) - defaultHeight

        val params = view?.layoutParams
        params?.let {
            it.height = sheetDialogHeight
        }

        view?.layoutParams = params
        // The parent of the fragment view is the sheet container that carries the
        // BottomSheetBehavior.
        val parent = view?.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        behavior.setBottomSheetCallback(DragCollapseCallback(behavior))

        // Because onStart can run more than once, the page is loaded again each time the dialog
        // becomes visible.
        if (!TextUtils.isEmpty(noticeUrl)) {
            binding.webView.loadUrl(noticeUrl)
        }
    }


    /**
     * 拖拽时保持折叠状态
     */
    class DragCollapseCallback(private val myBottomSheetBehavior: BottomSheetBehavior<View>) :
        BottomSheetBehavior.BottomSheetCallback() {
        /**
         * Any attempt to drag forces the sheet straight back to collapsed, so the user cannot move
         * or swipe it away by dragging.
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                myBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }
    }
}
