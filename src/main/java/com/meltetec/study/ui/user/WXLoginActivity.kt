/*
 * Shows a WeChat login screen that starts the WeChat login only once the agreement checkbox is
 * ticked, and otherwise reveals a tips layout beside the checkbox. initView first has
 * setupAgreementLayout position the tips and hook up the checkbox, then wires the clicks and
 * protocol links. Ticking the box hides the tips again. Closing the screen with no user logged in
 * cancels the pending login wait.
 */
package com.meltetec.study.ui.user

import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorsavan.support.util.DisplayUtils
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.CheckItemBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.util.LoginWaiter
import com.meltetec.study.util.ProtocolTextLinker
import com.meltetec.study.util.gone
import com.meltetec.study.util.isGone
import com.meltetec.study.util.visible
import com.meltetec.study.wxapi.WeChatApiHelper

class WXLoginActivity :
  BaseBindingActivity<CheckItemBinding>(CheckItemBinding::inflate) {
  override fun initView() {
    super.initView()
    setupAgreementLayout()
    binding.apply {
      iconImage.setOnClickListener(this@WXLoginActivity::onBackClicked)
      priceText.setOnClickListener(this@WXLoginActivity::onLoginClicked)
      subtitleText.setOnClickListener(this@WXLoginActivity::onRegisterClicked)
      loginProtocolTv.setOnClickListener(this@WXLoginActivity::onAgreementTextClicked)
      ProtocolTextLinker.setLoginProtocolTextLink(loginProtocolTv, this@WXLoginActivity)
    }
  }

  private fun setupAgreementLayout() {
    val layoutParams = binding.selectCheckBox.layoutParams as ConstraintLayout.LayoutParams
    val margin = layoutParams.marginStart
    // Shift the tips layout so it lines up with the agreement checkbox
    binding.agreementTipsLayout.setPadding(
      (margin + DisplayUtils.calculateLoginAgreementLocationX(
        binding.selectCheckBox,
        binding.agreementTipsLayout
      )), 0, 0, 0
    )

    // The listener is set before initView wires the protocol text, so toggling the box through
    // that text also reaches onAgreementChecked.
    binding.selectCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
      onAgreementChecked(buttonView, isChecked)
    }
  }

  private fun onAgreementChecked(buttonView: CompoundButton, isChecked: Boolean) {
    // Only hides the tips; unticking leaves them hidden until the next login tap made without
    // agreement.
    if (isChecked) binding.agreementTipsLayout.gone()
  }

  private fun onBackClicked(view: View) {
    finish()
  }

  private fun onLoginClicked(view: View) {
    // With the box unticked nothing is requested; the tips are shown instead, and a repeated tap
    // leaves them visible.
    if (binding.selectCheckBox.isChecked) {
      WeChatApiHelper.wxLogin(this)
    } else {
      if (binding.agreementTipsLayout.isGone()) {
        binding.agreementTipsLayout.visible()
      }
    }
  }

  private fun onRegisterClicked(view: View) {
    LoginActivity.startActivity(this, 1)
  }

  private fun onAgreementTextClicked(view: View) {
    // Flipping the checkbox here fires the checked-change listener, so agreeing through the text
    // also hides the tips.
    binding.selectCheckBox.isChecked = !binding.selectCheckBox.isChecked
  }

  override fun onDestroy() {
    super.onDestroy()
    // The login wait is cancelled only when no user is logged in, so it is left alone after a
    // successful login.
    if (!UserInfo.hasLogin()) {
      LoginWaiter.get().cancelLogin()
    }
  }
}
