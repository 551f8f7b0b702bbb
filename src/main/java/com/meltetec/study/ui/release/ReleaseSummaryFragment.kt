/*
 * Wires the taps on this fragment's inflated layout to navigation. The back button only closes the
 * host, and only when the host is a ReleaseActivity. The value text, release button and title text
 * each start ReleaseSummaryActivity and close that host. The value text closes first and then
 * starts; the other two start first and then close. The draft button is made visible and opens
 * DraftBoxActivity without closing anything.
 */
package com.meltetec.study.ui.release

import android.os.Bundle
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.SplitSectionBinding
import com.meltetec.study.ui.DraftBoxActivity
import com.meltetec.study.util.visible

class ReleaseSummaryFragment : BaseBindingFragment<SplitSectionBinding>(SplitSectionBinding::inflate) {

    companion object {
        /**
         * The empty Bundle means arguments is never null for instances built here.
         */
        fun newInstance(): ReleaseSummaryFragment = ReleaseSummaryFragment().apply { arguments = Bundle() }
    }

    private fun closeActivity() {
        // Any other host activity makes this a no-op.
        if (activity is ReleaseActivity) (activity as? ReleaseActivity)?.finishActivity()
    }

    override fun initView() {
        super.initView()
        binding.includeLayoutSummaryTopBar.btnBack.setOnClickListener {
            closeActivity()
        }
        binding.valueText.setOnClickListener {
            closeActivity()
            ReleaseSummaryActivity.startActivity(requireActivity())
        }
        binding.leadingSection.btnRelease.setOnClickListener {
            ReleaseSummaryActivity.startActivity(requireActivity())
            closeActivity()
        }
        binding.titleText.setOnClickListener {
            ReleaseSummaryActivity.startActivity(requireActivity())
            closeActivity()
        }
        binding.includeLayoutSummaryTopBar.btnDraft.visible()
        binding.includeLayoutSummaryTopBar.btnDraft.setOnClickListener {
            DraftBoxActivity.startActivity(requireContext())
        }
    }
}
