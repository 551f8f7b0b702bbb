/*
 * Runs an account-cancellation screen: a warning with a red-highlighted delay clause, the user's
 * profile summary, and a grid of item counts, all filled from LiveData exposed by LogoutModel. The
 * submit label stays unclickable until profile data arrives. Tapping it requires the agreement
 * checkbox, then a confirmation dialog whose confirm button passes the input field text to
 * commitLogout. A successful commit opens a dialog offering to undo through cancelLogout or to go
 * on. The "go on" choice and a successful undo both post a ChangeTabEvent and start MainActivity.
 */
package com.meltetec.study.ui.user

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.BaseAdapter
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MainActivity
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ProfileEditBinding
import com.meltetec.study.binding.DualTextBinding
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.entity.user.LogoutData
import com.meltetec.study.util.ProtocolTextLinker
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.viewmodel.LogoutModel
import com.meltetec.study.widget.TipsAlertDialog

class LogoutActivity : BaseBindingActivity<ProfileEditBinding>(ProfileEditBinding::inflate) {

    /**
     * Backing list for LogoutAdapter; replaced in full on each emission of getLogoutDataList.
     */
    private val logoutDataList = ArrayList<LogoutData>()

    private lateinit var dataAdapter: LogoutAdapter
    private val logoutModel: LogoutModel by viewModels()

    /**
     * Scroll view height from the first layout callback; 0 means it has not been recorded yet.
     */
    private var lastLayoutHeight = 0


    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()

        val hintText = "须知：操作成功" +
                "24小时后将执行注销" +
                "，已绑定的手机号/微信/QQ/邮箱将自动解绑，已发布的内容将被删除，已购买/获取的相关权益/服务/称号/课程等也会一并作废，且将永久无法恢复。请斟酌清楚后再操作，谢谢！"
        // The red span covers only the second literal: it starts after the 7 characters of the
        // prefix and ends at 7 + 10 = 17.
        val hintContent = SpannableStringBuilder(hintText)
        // 设置颜色
        hintContent.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF0000")), "须知：操作成功".length,
            ("须知：操作成功" +
                    "24小时后将执行注销").length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.hintText.text = hintContent

        ProtocolTextLinker.setLogoutTextLink(binding.protocolTv, this)

        dataAdapter = LogoutAdapter()
        binding.gridView.adapter = dataAdapter
        // Disabled until logoutData emits, which re-enables it.
        binding.nameLabel.isClickable = false

        logoutModel.logoutData.observe(this) {
            binding.nameLabel.isClickable = true
            // When userData is null, the profile views keep their previous content.
            it.userData?.let { userData ->
                GlideImageLoader.getInstance().loadImage(
                    this@LogoutActivity, userData.headImg, binding.avatarIv
                )
                binding.image.setImageResource(if (userData.isVip) R.mipmap.ic_fsxs_vip else R.mipmap.ic_fsxs_nor)
                binding.summaryText.text = userData.nickName
                binding.footerTwo.text = "学号：${userData.studentId}"
                binding.footerOne.text = "学龄：${userData.studyDay} 天"
                // The VIP expiry row is shown only when vipEndTime is non-empty and hidden
                // otherwise.
                if (!TextFormatter.isEmpty(userData.vipEndTime)) {
                    binding.vipValidTv.visible()
                    binding.vipValidTv.text = "会员有效期至${userData.vipEndTime}"
                } else binding.vipValidTv.gone()
            }
        }

        // Clearing before adding makes the grid mirror the latest list exactly instead of
        // accumulating entries.
        logoutModel.getLogoutDataList().observe(this) { list ->
            logoutDataList.clear()
            logoutDataList.addAll(list)
            dataAdapter.notifyDataSetChanged()
        }

        // Only a true value opens the result dialog; false emissions are ignored.
        logoutModel.getLogoutCommitSucced().observe(this) {
            if (it) {
                val tipsAlertDialog = TipsAlertDialog()
                tipsAlertDialog.title = "操作成功"
                tipsAlertDialog.isCanceled = false
                tipsAlertDialog.message = "24小时后将正式执行注销"
                // The undo result comes back through getCancelLogoutSucced, observed below.
                tipsAlertDialog.setNegativeButton("撤回注销") {
                    logoutModel.cancelLogout()
                }
                tipsAlertDialog.setPositiveButton("我知道了") {
                    EventBusHelper.sendEvent(ChangeTabEvent("tab_mine"))
                    startActivity(Intent(this@LogoutActivity, MainActivity::class.java))
                }
                tipsAlertDialog.setNegativeButtonColor(ContextCompat.getColor(this, R.color.color_999999))
                tipsAlertDialog.show(supportFragmentManager, "tips")
            }
        }
        // On success, shows a toast and returns to the main screen on the mine tab.
        logoutModel.getCancelLogoutSucced().observe(this) {
            if (it) {
                ToastHelper.showText("已取消账号注销")
                EventBusHelper.sendEvent(ChangeTabEvent("tab_mine"))
                startActivity(Intent(this@LogoutActivity, MainActivity::class.java))
            }
        }

        binding.nameLabel.clickWithTrigger {
            DisplayUtils.hideKb(this)
            // Without the checkbox ticked, the dialog is not shown and nothing is submitted.
            if (!binding.checkBox.isChecked) {
                ToastHelper.showText("请阅读并同意相关协议")
                return@clickWithTrigger
            }

            var message =
                "操作成功24小时后将执行注销，已绑定的手机号/微信/QQ/邮箱将自动解绑，已发布的内容将被删除" +
                        "，已购买/获取的相关权益/服务/称号/课程等也会一并作废，且将永久无法恢复。请斟酌清楚后再操作，谢谢"

            val tipsAlertDialog = TipsAlertDialog()
            tipsAlertDialog.title = "账号注销确认"
            tipsAlertDialog.isCanceled = false
            tipsAlertDialog.message = message
            // The destructive confirm action uses the negative button, which is greyed below. It
            // submits the input field text as typed.
            tipsAlertDialog.setNegativeButton("确认") {
                logoutModel.commitLogout(binding.inputField.text.toString())
            }
            // A null action here gives the button no extra behaviour of its own.
            tipsAlertDialog.setPositiveButton("再考虑一下", null)
            tipsAlertDialog.setNegativeButtonColor(ContextCompat.getColor(this, R.color.color_999999))
            tipsAlertDialog.show(supportFragmentManager, "tips")

        }
        // Disabled again after the click handler is attached, so the label stays unclickable until
        // profile data arrives.
        binding.nameLabel.isClickable = false
        binding.scrollView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    // 布局高度变小（如软键盘弹出）时滚动到底部
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // The baseline is recorded once and never updated. Any later height below the first one,
        // for example 1800 px dropping to 1100 px when the keyboard opens, triggers a scroll.
        if (lastLayoutHeight == 0) {
            lastLayoutHeight = binding.scrollView.height
        }
        if (lastLayoutHeight > binding.scrollView.height) {
            // Posting defers the scroll until the current layout pass completes.
            binding.scrollView.post {
                binding.scrollView.fullScroll(View.FOCUS_DOWN)
            }
        }
    }


    override fun onDestroy() {
        // Removes the listener registered in initView before teardown.
        binding.scrollView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        super.onDestroy()
    }

    private inner class LogoutAdapter :
        BaseAdapter() {
        override fun getCount(): Int {
            return logoutDataList.size
        }

        /**
         * Returns the position index rather than the LogoutData entry.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Inflates a fresh row for each call. It shows num in the secondary text and name in the
         * primary text.
         */
        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val itemBinding = DualTextBinding.inflate(
                LayoutInflater.from(this@LogoutActivity),
                parent!!,
                false
            )
            itemBinding.secondaryText.text = logoutDataList[position].num.toString()
            itemBinding.primaryText.text = logoutDataList[position].name
            return itemBinding.root
        }
    }

    companion object {
        /**
         * Does nothing when context is null.
         */
        fun launchActivity(context: Context?) {
            if (null != context) {
                val starter = Intent(context, LogoutActivity::class.java)
                context.startActivity(starter)
            }
        }
    }
}
