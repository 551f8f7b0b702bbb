/*
 * Hosts a two-step interest collection flow in the flItem container. It reads an InterestBean from
 * its launch intent and first shows the tag-choosing fragment. The fragments then switch to and
 * from the identity step through the public addIdentityFragment and removeIdentityFragment
 * methods. The two fragment fields hold the current instances so later transactions can hide, show
 * or remove them.
 */
package com.meltetec.study.ui.interest.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.FrameItemBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.ui.interest.bean.CateItem
import com.meltetec.study.ui.interest.bean.InterestBean
import com.meltetec.study.ui.interest.fragment.IdentityFragment
import com.meltetec.study.ui.interest.fragment.InterestTagFragment
import com.meltetec.study.util.PrefsStore

/**
 * 兴趣采集管理页
 */
class InterestCollectDialog : BaseBindingActivity<FrameItemBinding>(FrameItemBinding::inflate) {
    private var interestTagFragment: InterestTagFragment? = null//兴趣标签fragment
    private var identityFragment: IdentityFragment? = null//身份fragment

    companion object {
        fun startActivity(ctx: Context, interestTag: InterestBean) {
            val intent = Intent(ctx, InterestCollectDialog::class.java)
            intent.putExtra("key_interest", interestTag)
            ctx.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        (intent.getSerializableExtra("key_interest") as? InterestBean)?.let {
            addInterestTagFragment(it)
        }

        // Runs on every open, whether or not a bean arrived; with no user info the template gives
        // the text null as the argument.
        PrefsStore.instance.setInterestTime("${UserInfo.getUserInfo()?.uid}")

        binding.titleText.setOnClickListener { onCloseClick(it) }
    }

    /**
     * Closes the whole screen directly, so the back key never pops the back stack entries that the
     * fragment methods add.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * 关闭点击
     * @param view View
     */
    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * 添加兴趣标签fragment
     * @param interestTag InterestBean
     */
    private fun addInterestTagFragment(interestTag: InterestBean) {
        interestTagFragment = InterestTagFragment.newInstance(interestTag)
        supportFragmentManager.beginTransaction().apply {
            add(R.id.flItem, interestTagFragment!!)
            addToBackStack("interest")
            commit()
        }
    }

    /**
     * 隐藏兴趣标签fragment
     */
    private fun hideInterestTagFragment() {
        interestTagFragment?.let {
            supportFragmentManager.beginTransaction().apply {
                hide(it)
                commit()
            }
        }
    }

    /**
     * 显示兴趣标签fragment
     */
    private fun showInterestTagFragment() {
        interestTagFragment?.let {
            supportFragmentManager.beginTransaction().apply {
                show(it)
                commit()
            }
        }
    }

    /**
     * 添加身份fragment
     */
    fun addIdentityFragment(identityData: ArrayList<CateItem>) {
        hideInterestTagFragment()
        // A second call while the identity step exists only hides the tag step again and adds
        // nothing.
        if (identityFragment == null) {
            identityFragment = IdentityFragment.newInstance(identityData)
            supportFragmentManager.beginTransaction().apply {
                add(R.id.flItem, identityFragment!!)
                addToBackStack("identity")
                commit()
            }
        }
    }

    /**
     * 移除身份fragment
     */
    fun removeIdentityFragment() {
        showInterestTagFragment()
        identityFragment?.let {
            supportFragmentManager.beginTransaction().apply {
                remove(it)
                commit()
                // Also pops the top back stack entry; the field is then cleared so a later
                // addIdentityFragment builds a fresh fragment.
                supportFragmentManager.popBackStack()
            }
        }
        identityFragment = null
    }
}
