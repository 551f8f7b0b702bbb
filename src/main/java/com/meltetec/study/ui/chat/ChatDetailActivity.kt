/*
 * Chat settings screen for one conversation partner. initView reads the partner uid and group id
 * from the intent, and loadChatDetail uses them to fetch the partner's details. The response fills
 * in the avatar, the remark or nickname, the badges and two switches: blacklist on pushSwitch and
 * do-not-disturb on soundSwitch. Switch clicks send requests, and each switch is redrawn only from
 * the stored status after a response or an EventBus event arrives. A successful do-not-disturb
 * change posts a ChatEvent, and incoming blacklist and remark events update the screen.
 */
package com.meltetec.study.ui.chat

import android.content.Context
import android.content.Intent
import com.lorsavan.support.img.gilde.GlideImageLoader

import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ProfileSettingsBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.chat.ChatDetailBean
import com.meltetec.study.entity.msgevent.ChatEvent
import com.meltetec.study.entity.msgevent.RefreshBlackEvent
import com.meltetec.study.entity.msgevent.RefreshRemarkEvent
import com.meltetec.study.entity.user.BlackStatus
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatDetailActivity : BaseBindingActivity<ProfileSettingsBinding>(
    ProfileSettingsBinding::inflate
) {
    /**
     * blackStatus and disturbStatus use 1 for on and 0 for off, and the refresh methods set each
     * switch from these values rather than from the click.
     */
    private var blackStatus: Int = 0
    private var toUid: Int = 0
    private var gid: Int = 0
    private var disturbStatus: Int = 0//0 关闭 1开启

    companion object Starter {
        /**
         * These extra keys must match the ones read in initView, and a missing extra is read back
         * as 0.
         */
        fun startActivity(context: Context, toUid: Int, gid: Int) {
            val intent = Intent(context, ChatDetailActivity::class.java).apply {
                putExtra("chat_detail_to_uid", toUid)
                putExtra("chat_detail_gid", gid)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Carries the group id and the current disturb status so other screens can follow the change.
     */
    private fun postChatEvent() {
        EventBus.getDefault().post(ChatEvent(gid, disturbStatus, ChatEvent.CHAT_DISTURB))
    }

    private fun loadChatDetail() {
        ApiClient2
            .getChatDetail(toUid, gid, object : RequestListener<ResultBean<ChatDetailBean?>>() {
                public override fun onDisposable(disposable: Disposable) {
                    mDisposable.add(disposable)
                }

                override fun onFailure(message: String?) {
                    ToastHelper.showText(message)
                }

                override fun onSuccess(bean: ResultBean<ChatDetailBean?>?) {
                    // The fields are applied only when the result flag is set, and a null data
                    // leaves the screen unchanged.
                    if (bean?.isResult!!) {
                        bean.data?.let {
                            if (!TextFormatter.isEmpty(it.avatarUrl)) {
                                GlideImageLoader.getInstance().loadImage(this@ChatDetailActivity, it.avatarUrl, binding.ivAvatar)
                            }
                            // nickName and remark are kept for the remarks dialog and for later
                            // remark events.
                            nickName = it.nickName ?: ""
                            // With a remark, the remark becomes the title and the nickname is
                            // shown under it with a prefix. Without one, the nickname becomes the
                            // title and the second line is hidden.
                            if (!TextFormatter.isEmpty(it.toRemark)) {
                                binding.versionText.text = it.toRemark
                                binding.tvNickName.text = "昵称：" + (it.nickName ?: "")
                                remark = it.toRemark!!
                            } else {
                                binding.versionText.text = it.nickName ?: ""
                                binding.tvNickName.gone()
                            }
                            // The booleans are converted to the 1/0 form that the switches and the
                            // requests use.
                            disturbStatus = if (it.isDisturb) 1 else 0
                            blackStatus = if (it.isBlack) 1 else 0
                            refreshBlackSwitch()
                            refreshDisturbSwitch()
                            if (it.idMark) {
                                binding.ivOfficialIcon.visible()
                            } else {
                                binding.ivOfficialIcon.gone()
                            }
                            if (it.vipMark) {
                                binding.ivVipIcon.visible()
                            } else {
                                binding.ivVipIcon.gone()
                            }
                            binding.valueText.text = it.position ?: ""
                        }
                    }
                }
            })
    }

    private fun toggleBlackList() {
        // Sends the stored status: 1 when blackStatus is 1 and 0 for any other value. The status
        // the server returns then replaces blackStatus.
        val status = if (blackStatus != 1) 0 else 1
        ApiClient2.setBlackList(toUid, status, object : RequestListener<ResultBean<BlackStatus>>() {
            public override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onFailure(message: String?) {
                ToastHelper.showText(message)
                // Redrawing on failure puts the switch back to the stored state, which undoes the
                // visual toggle from the click.
                refreshBlackSwitch()
            }

            override fun onSuccess(bean: ResultBean<BlackStatus>?) {
                if (bean != null) {
                    if (bean.isResult) {
                        blackStatus = bean.data.status
                        ToastHelper.showText(if (blackStatus == 1) "已拉黑对方" else "已解除黑名单")
                    } else {
                        ToastHelper.showText(bean.msg)
                    }
                    // Runs for both an accepted and a rejected result, so the switch always ends
                    // up matching blackStatus.
                    refreshBlackSwitch()
                }
            }
        })
    }

    /**
     * status is the requested new value; for example, when disturbStatus is 1 a click passes 0.
     */
    private fun setChatDisturb(status: Int) {
        ApiClient2.chatIsDisturb(gid, status, object : RequestListener<ResultBean<BlackStatus>>() {
            public override fun onDisposable(disposable: Disposable) {
                mDisposable.addAll(disposable)
            }

            override fun onFailure(message: String?) {
                ToastHelper.showText(message)
                refreshDisturbSwitch()
            }

            override fun onSuccess(bean: ResultBean<BlackStatus>?) {
                if (bean?.isResult!!) {
                    disturbStatus = bean.data.status
                    ToastHelper.showText(if (disturbStatus == 1) "已开启消息免扰" else "已关闭消息免扰")
                    refreshDisturbSwitch()
                    // The event is posted only after an accepted change and carries the status the
                    // server returned.
                    postChatEvent()
                } else {
                    ToastHelper.showText(bean.msg)
                    refreshDisturbSwitch()
                }
            }
        })
    }

    private fun refreshBlackSwitch() {
        binding.pushSwitch.isChecked = blackStatus == 1
    }

    private fun refreshDisturbSwitch() {
        binding.soundSwitch.isChecked = disturbStatus == 1
    }

    /**
     * An empty remark means the partner has no remark, and both values stay empty until the
     * details load.
     */
    private var remark: String = ""
    private var nickName: String = ""
    override fun initData() {
        super.initData()
        loadChatDetail()
    }

    override fun initView() {
        super.initView()
        // These ids feed every request on this screen as well as the profile and report screens.
        toUid = intent.getIntExtra("chat_detail_to_uid", 0)
        gid = intent.getIntExtra("chat_detail_gid", 0)
        binding.iconImage.setOnClickListener { finish() }
        binding.nameText.setOnClickListener { PersonHomePageActivity.startThis(this, toUid) }
        binding.aboutRow.setOnClickListener { RemarksDialog.newInstance(remark, nickName, toUid).show(supportFragmentManager, "chat") }
        // A click requests the opposite of the stored status, and the switch is only corrected
        // when the response arrives.
        binding.soundSwitch.setOnClickListener { if (disturbStatus == 1) setChatDisturb(0) else setChatDisturb(1) }
        binding.pushSwitch.setOnClickListener { toggleBlackList() }
        // The report screen opens only for a logged-in user; otherwise the click does nothing.
        binding.logoutRow.setOnClickListener {
            if (UserInfo.isLogin(this)) {
                ChatReportListActivity.startActivity(this, toUid, reportModule = 21)
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshBlackEvent?) {
        event?.let {
            blackStatus = it.blackStatus
            refreshBlackSwitch()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshRemarkEvent?) {
        event?.let {
            remark = it.remark
            if (!TextFormatter.isEmpty(remark)) {
                binding.tvNickName.visible()
                binding.versionText.text = remark
                binding.tvNickName.text = "昵称：" + nickName
            } else {
                binding.versionText.text = nickName
                binding.tvNickName.gone()
            }
        }
    }
}
