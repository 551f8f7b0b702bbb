/*
 * Shows a full-screen popup ad that the back key and outside taps cannot dismiss. The ad entity
 * must be set through setPopAdEntity before the view is created, or no image loads. Closing
 * records the time through PrefsStore and dismisses. Tapping the image reports a click to the
 * entity's ajaxUrl, routes its buttonUrl through the URL intercept rules, then dismisses.
 */
package com.meltetec.study.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.binding.IndexAdDialogBinding
import com.meltetec.study.entity.index.IndexPopAdEntity
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.UrlInterceptRuleUtils

class IndexAdDialog : BaseDialogFragment() {
    private lateinit var binding: IndexAdDialogBinding
    private var popAdEntity: IndexPopAdEntity? = null

    private fun onCloseClick(view: View) {
        PrefsStore.saveIndexAdDialogTime()
        dismiss()
    }

    /**
     * With no entity set, tapping the ad does nothing and the dialog stays open.
     */
    private fun onAdClick(view: View) {
        popAdEntity?.let {
            ApiClient2.indexAdClickStatistic(it.ajaxUrl)
            UrlInterceptRuleUtils.getInstance().interceptIntent(requireContext(), it.buttonUrl)
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogStyleBottom)
        // Only the close icon or an ad tap can dismiss the dialog.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = IndexAdDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        // The safe-call chain skips sizing when the dialog has no window; otherwise the window
        // fills the screen in both directions.
        dialog?.window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeIv.setOnClickListener {//关闭
            onCloseClick(it)
        }
        binding.adIv.setOnClickListener {//广告
            onAdClick(it)
        }
        popAdEntity?.let {
            GlideImageLoader.getInstance()
                .loadImage(
                    getContext(),
                    it.img,
                    binding.adIv
                )
        }
    }

    fun setPopAdEntity(popAdEntity: IndexPopAdEntity?) {
        this.popAdEntity = popAdEntity
    }
}
