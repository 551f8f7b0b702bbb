/*
 * Q&A release page shown inside ReleaseActivity. It picks a VIP or default tip block from the
 * current user's vipStatus. Each of its four tappable views, apart from the header icon, closes
 * the host activity and then opens QuestionEditActivity with true; the header icon only closes the
 * host.
 */
package com.meltetec.study.ui.release

import android.os.Bundle
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.DualSectionBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.ui.qa.QuestionEditActivity
import com.meltetec.study.util.visible

class ReleaseQaFragment : BaseBindingFragment<DualSectionBinding>(DualSectionBinding::inflate) {

    companion object {
        fun newInstance(): ReleaseQaFragment {
            val args = Bundle()
            val fragment = ReleaseQaFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The safe cast means nothing happens when the fragment is hosted by any other activity.
     */
    private fun closeHostActivity() {
        val activity = (activity as? ReleaseActivity)
        activity?.finishActivity()
    }

    override fun initView() {
        super.initView()
        // With no user, neither tip block is made visible here and the header label keeps its
        // layout background.
        val user = UserInfo.getUserInfo()
        user?.let {
            // Only vipStatus 1 or 5 counts as VIP; for example, 2 gets the default tips and the
            // voucher header.
            val isVip = it.vipStatus == 1 || it.vipStatus == 5
            if (isVip) {
                binding.includeLayoutVipTips.clLayoutTipsVip.visible()
                binding.header.label.setBackgroundResource(R.drawable.ic_release_ard_header_coupon)
            } else {
                binding.includeLayoutDefaultTips.clLayoutTips.visible()
                binding.header.label.setBackgroundResource(R.drawable.ic_release_ard_header_voucher)
            }
        }

        binding.header.icon.setOnClickListener {
            closeHostActivity()
        }

        // This and the next three listeners share the same action: close the host first, then
        // start the question editor.
        binding.includeLayoutDefaultTips.clLayoutTips.setOnClickListener {
            closeHostActivity()
            QuestionEditActivity.Launcher.startActivity(requireContext(), true)
        }

        binding.includeLayoutVipTips.clLayoutTipsVip.setOnClickListener {
            closeHostActivity()
            QuestionEditActivity.Launcher.startActivity(requireContext(), true)
        }

        binding.subtitle.setOnClickListener {
            closeHostActivity()
            QuestionEditActivity.Launcher.startActivity(requireContext(), true)
        }

        binding.title.setOnClickListener {
            closeHostActivity()
            QuestionEditActivity.Launcher.startActivity(requireContext(), true)
        }

    }

}
