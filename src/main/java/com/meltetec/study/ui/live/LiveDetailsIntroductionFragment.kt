/*
 * Shows a live session's description in a web view. The description string passed to getInstance
 * travels through the arguments bundle and is read in initView. The web view is created and loaded
 * only on the first resume, and it is detached and destroyed together with the fragment's view.
 */
package com.meltetec.study.ui.live

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.LinearContainerBinding
import com.meltetec.study.widget.MWebView

class LiveDetailsIntroductionFragment : BaseBindingFragment<LinearContainerBinding>(
    LinearContainerBinding::inflate
) {

    private var liveDes: String? = null
    private var webView: MWebView? = null

    companion object {
        const val LIVE_DES_KEY = "LIVE_DES_KEY"

        /**
         * The description is stored under LIVE_DES_KEY in the arguments bundle, so initView can
         * read it back when the system recreates the fragment.
         */
        fun getInstance(des: String?): LiveDetailsIntroductionFragment {
            val fragment = LiveDetailsIntroductionFragment()
            val bundle = Bundle()
            bundle.putString(LIVE_DES_KEY, des)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        super.initView()
        arguments?.let {
            liveDes = it.getString(LIVE_DES_KEY)
        }
    }

    override fun onDestroyView() {
        // The web view is removed from the container before it is destroyed, and the field is
        // nulled so this fragment keeps no reference to the destroyed view.
        binding.containerLayout.removeAllViews()
        webView?.destroyView()
        webView = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The inherited hasLoaded flag limits building and loading the web view to the first
        // resume, not every return to the foreground.
        if (!hasLoaded) {
            hasLoaded = true
            binding.containerLayout.removeAllViews()

            webView = MWebView(context)
            // The web view is added to the container first, because its layoutParams exist only
            // after addView; the null-safe calls on the next two lines would otherwise do nothing.
            binding.containerLayout.addView(webView)
            webView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            webView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT

            context?.let {
                val mask = ContextCompat.getColor(it, android.R.color.black)
                webView?.setLoadingViewColor(mask)
            }
            webView?.loadUrl(liveDes)
            webView?.setStartNewPage(true)
        }
    }

}
