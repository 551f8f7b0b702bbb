/*
 * Builds the account page: a header with avatar, name and student number, a row of counts, order
 * badges, and many entry points, most of which open a page only when UserInfo.isLogin(activity) is
 * true. Each onResume restarts the invite flipper, draws the header from the locally stored
 * UserInfo through refreshUserInfo, and starts getMsgNum, whose async reply fills the badges,
 * counts, fx section, lottery button and invite cache. inviteAnswers is shared state:
 * refreshInviteFlipper adds one flipper child per entry in list order, so the flipper's
 * displayedChild doubles as an index into it for clicks and avatars. lotteryUrl is written by
 * updateLottery and read by the lottery click, and headerHeight is set in initView before the
 * scroll listener reads it.
 */
package com.meltetec.study.ui.fragment

import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.lorsavan.support.db.config.ConfigUtil
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.ProfileBinding3
import com.meltetec.study.entity.RedDot
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.entity.user.AnswerList
import com.meltetec.study.entity.user.LotteryButton
import com.meltetec.study.entity.user.MsgNumBean
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.DownloadListActivity
import com.meltetec.study.ui.DraftBoxActivity
import com.meltetec.study.ui.InterestTagActivity
import com.meltetec.study.ui.InvoiceManageActivity
import com.meltetec.study.ui.VideoRecordActivity
import com.meltetec.study.ui.create.CreateCenterActivity
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.ui.qa.QuestionAnswersActivity
import com.meltetec.study.ui.setting.SettingActivity
import com.meltetec.study.ui.setting.myinfo.MyInfoActivity
import com.meltetec.study.ui.user.FocusAndFansActivity
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.MoneyFormatter
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.ToastManager
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.download.AppUpdateChecker
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.dialog.CustomerTypeDialog
import com.lorsavan.support.util.DensityUtils
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor lambda tells the base fragment how to inflate ProfileBinding3, so every view
 * used below is reached through binding.
 */
class MineFragment : BaseBindingFragment<ProfileBinding3>({ inflater, container, attachToParent ->
    ProfileBinding3.inflate(inflater, container, attachToParent)
}) {
    // Status bar height plus 40 dp, computed once in initView; the scroll fade and the title bar
    // size both depend on it.
    private var headerHeight = 0
    // Empty until updateLottery receives a shown button, and the lottery click refuses to open an
    // empty URL.
    private var lotteryUrl: String = ""
    // Invite questions in the same order as the flipper's children, so a child index picks the
    // matching entry.
    private val inviteAnswers = mutableListOf<AnswerList>()

    override fun useEventBus(): Boolean = true

    override fun initView() {
        // Half a dp is added on top of the status bar height before it is used as top padding.
        val statusBarHeight = SystemUtil.getStatusBarHeight(requireContext()) + DensityUtils.dip2px(requireContext(), 0.5f)
        binding.bottomContainer.setPadding(0, statusBarHeight, 0, 0)
        // Keeps the background at a fixed 750:324 ratio of screen width, e.g. a 1080 px wide
        // screen gives 1080 * 324 / 750 = 466 px.
        val backHeight = DensityUtils.getWidthInPx(requireContext()) * 324 / 750
        binding.backgroundImage.layoutParams.height = backHeight.toInt()
        headerHeight = statusBarHeight + DensityUtils.dip2px(context, 40f)
        binding.levelLayout.setPadding(0, headerHeight, 0, 0)
        binding.bannerImage.layoutParams.height = headerHeight
        // The title bar shows the top slice of the page background
        val backgroundDrawable = binding.backgroundImage.background as? BitmapDrawable
        val bgBitmap = backgroundDrawable?.bitmap
        if (bgBitmap != null) {
            // Bitmap.createBitmap throws when the requested rows exceed the source height, so the
            // slice is clamped to the smaller of the two, e.g. a 300 px bitmap with a 350 px
            // header yields a 300 px slice.
            val height = if (bgBitmap.height < headerHeight) bgBitmap.height else headerHeight
            val bannerBitmap = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.width, height, null, false)
            binding.bannerImage.setImageBitmap(bannerBitmap)
        }
        // Both start fully transparent so the title bar is hidden until the user scrolls.
        binding.bannerImage.alpha = 0f
        binding.versionText.alpha = 0f
        // Fade the title bar in while scrolling through the header height
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldX, oldY ->
            val round = MoneyFormatter.divide(scrollY, headerHeight, 2)
            // The ratio is capped at 1, so once the scroll passes the header height the title bar
            // stays fully opaque.
            val value = if (round > 1.0) 1f else round.toFloat()
            binding.bannerImage.alpha = value
            binding.versionText.alpha = value
        })
        binding.verifiedIcon.setOnClickListener {
            SettingActivity.launchActivity(activity)
        }
        binding.followText.setOnClickListener {
            showCancelLogoutDialog()
        }
        binding.nameText.setOnClickListener {
            val userInfo = UserInfo.getUserInfo()
            // userInfo.uid is only read after the login check passes.
            if (UserInfo.isLogin(activity)) {
                PersonHomePageActivity.startThis(requireContext(), userInfo.uid)
            }
        }
        binding.icon.setOnClickListener {
            val userInfo = UserInfo.getUserInfo()
            // A stored UserInfo opens the profile editor; without one the login screen opens with
            // request code -1.
            if (userInfo != null) {
                MyInfoActivity.launchActivity(context)
            } else {
                LoginActivity.startActivity(context, -1)
            }
        }
        binding.copyrightText.setOnClickListener {
            // With no stored user there is no student number to copy, so the click does nothing.
            val userInfo = UserInfo.getUserInfo() ?: return@setOnClickListener
            DisplayUtils.copy(context, userInfo.studentid.toString())
            ToastManager.showChatToast("学号已复制")
        }

        // The VIP icon, the settings icon and the nickname text share one listener that opens
        // MyInfoActivity.
        binding.nicknameVipIv.setOnClickListener(myInfoClickListener)
        binding.settingsIcon.setOnClickListener(myInfoClickListener)
        binding.settingsText.setOnClickListener(myInfoClickListener)

        binding.openVipView.setOnClickListener {
            BrowserActivity.startBrowser(PrefsStore.vipOpenUrl, activity)
        }

        // Click wiring is split by page section; each helper only sets listeners and holds no
        // state.
        bindAccountClicks()
        bindOrderCardClicks()
        bindFollowClicks()
        bindCreateCenterClicks()
        bindCreateCards()
        bindServiceClicks()
    }

    private fun bindAccountClicks() {
        // Each entry opens LoginActivity with its own integer code, which LoginActivity reads;
        // this fragment attaches no meaning to the codes.
        binding.noLoginLayout.setOnClickListener {
            LoginActivity.startActivity(context, -1)
        }
        binding.editIcon.setOnClickListener {
            LoginActivity.startActivity(context, 1)
        }
        binding.cameraIcon.setOnClickListener {
            LoginActivity.startActivity(context, 2)
        }
        binding.qrIcon.setOnClickListener {
            LoginActivity.startActivity(context, 4)
        }
        binding.logoImage.setOnClickListener {
            LoginActivity.startActivity(context, 5)
        }
    }

    private fun bindOrderCardClicks() {
        binding.mineOrderCard.orderLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) {
                BrowserActivity.startBrowser(AppLinkUtil.getMineOrderUrl(), activity)
            }
        }
        binding.mineOrderCard.shopCartLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) {
                BrowserActivity.startBrowser(AppLinkUtil.getShopCartUrl(), activity)
            }
        }
        binding.mineOrderCard.couponLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) {
                BrowserActivity.startBrowser(AppLinkUtil.getMineCouponUrl(), activity)
            }
        }
        binding.mineOrderCard.giftLayout.setOnClickListener {
            // The gift card URL comes from a config value rather than AppLinkUtil and is opened
            // without a login check; refreshUserInfo hides this entry when the value is empty.
            val giftCardUrl = ConfigUtil.getConfigValue("mine_gift_card_url")
            BrowserActivity.startBrowser(giftCardUrl, context)
        }
        binding.mineOrderCard.maoDouLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) {
                BrowserActivity.startBrowser(AppLinkUtil.getMineMaoDouUrl(), activity)
            }
        }
    }

    private fun bindFollowClicks() {
        binding.menuBinding.followLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) {
                FocusAndFansActivity.launchActivity(context)
            }
        }
        binding.menuBinding.fansLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) {
                FocusAndFansActivity.launchActivity(context, 1)
            }
        }
        binding.menuBinding.collectLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) {
                BrowserActivity.startBrowser(AppLinkUtil.getCollectUrl(), activity)
            }
        }
        binding.menuBinding.footLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) {
                BrowserActivity.startBrowser(AppLinkUtil.getBrowserUrl(), activity)
            }
        }
    }

    private fun bindCreateCenterClicks() {
        binding.mineLotteryIv.setOnClickListener {
            // Both conditions must hold: a logged-in user and a URL already supplied by
            // updateLottery.
            if (UserInfo.isLogin(activity) && !TextFormatter.isEmpty(lotteryUrl))
                BrowserActivity.startBrowser(lotteryUrl, requireContext())
        }

        // The five tabs open the same activity with indexes 0 to 4, one per tab.
        binding.createCard.centerTabOneLayout.setOnClickListener {
            if (!UserInfo.isLogin(activity)) return@setOnClickListener
            CreateCenterActivity.startActivity(context, 0)
        }
        binding.createCard.centerTabTwoLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) CreateCenterActivity.startActivity(
                context,
                1
            )
        }
        binding.createCard.centerTabThreeLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) CreateCenterActivity.startActivity(
                context,
                2
            )
        }
        binding.createCard.centerTabFourLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) CreateCenterActivity.startActivity(
                context,
                3
            )
        }
        binding.createCard.centerTabFiveLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) CreateCenterActivity.startActivity(
                context,
                4
            )
        }

        binding.createCard.draftBoxLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) DraftBoxActivity.startActivity(requireContext())
        }

        // Opens without a login check, unlike the neighbouring entries.
        binding.createCard.questionAnswersLayout.setOnClickListener {
            QuestionAnswersActivity.launchActivity(context)
        }

        binding.createCard.inviteAnswerLayout.clickWithTrigger {
            // displayedChild indexes inviteAnswers directly, which holds only because
            // refreshInviteFlipper adds one child per entry in list order; the isNotEmpty check
            // stops an empty flipper from indexing an empty list.
            if (inviteAnswers.isNotEmpty()) BrowserActivity.startBrowser(inviteAnswers[binding.createCard.inviteAnswerFlipper.displayedChild].jumpUrl, context)
        }
    }

    private fun bindCreateCards() {
        binding.bannerBinding.askQuestionLayout.setOnClickListener {
            // Switches tabs by posting an event instead of starting an activity, so whichever
            // component subscribes to ChangeTabEvent handles it.
            EventBus.getDefault().post(ChangeTabEvent("tab_two", "tab_make_question"))
        }

        binding.bannerBinding.videoRecordLayout.setOnClickListener {
            if (!UserInfo.isLogin(activity)) return@setOnClickListener
            VideoRecordActivity.launchActivity(context)
        }

        binding.bannerBinding.downloadLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) {
                DownloadListActivity.start(requireContext())
            }
        }
    }

    private fun bindServiceClicks() {
        binding.shopBinding.addressLayout.setOnClickListener {
            if (UserInfo.isLogin(activity)) {
                BrowserActivity.startBrowser(AppLinkUtil.getMyAddressUrl(), activity)
            }
        }

        binding.shopBinding.interestTagLayout.setOnClickListener {
            if (!UserInfo.isLogin(activity)) return@setOnClickListener
            InterestTagActivity.startActivity(requireContext())
        }
        binding.shopBinding.invoiceLayout.setOnClickListener {
            if (!UserInfo.isLogin(activity)) return@setOnClickListener
            InvoiceManageActivity.startActivity(requireContext())
        }

        binding.shopBinding.customerServiceLayout.setOnClickListener {
            // Available without login; the dialog is attached to childFragmentManager under the
            // tag "customer".
            CustomerTypeDialog().show(childFragmentManager, "customer")
        }

        binding.shopBinding.checkUpdateLayout.setOnClickListener {
            // Opening the update check marks the update red dot as read; getMsgNum re-adds it when
            // the server reports a pending update.
            if (RedDot.hasRedDot("updateVersion")) {
                RedDot.setHasReadRedDot("updateVersion")
            }
            // The click is ignored once the fragment is detached from its activity.
            val hostActivity = activity ?: return@setOnClickListener
            AppUpdateChecker().checkUpdate(hostActivity, true, 2)
            DisplayUtils.delayedClick(it, 2000L)
        }
    }

    // One shared listener, so all three header views lead to the same screen.
    private val myInfoClickListener = View.OnClickListener {
        MyInfoActivity.launchActivity(context)
    }

    private fun loadInviteAvatar() {
        // getOrNull returns null while the list is empty or shorter than the flipper, so nothing
        // is loaded in that case instead of throwing.
        val answer = inviteAnswers.getOrNull(binding.createCard.inviteAnswerFlipper.displayedChild) ?: return
        GlideImageLoader.instance.loadImage(context, answer.userHead, binding.createCard.inviteAnswerImageV, R.drawable.img_default_circle)
    }

    // Swaps the avatar halfway through each flip animation
    private val flipperAnimationListener = object : Animation.AnimationListener {
        // Bound to the main looper so loadInviteAvatar runs on the UI thread.
        private val handler: Handler = Handler(Looper.getMainLooper())
        override fun onAnimationStart(p0: Animation?) {
            // Clearing pending posts first keeps at most one avatar load queued, so a quick run of
            // flips loads only for the latest one.
            handler.removeCallbacksAndMessages(null)
            // The avatar changes at the midpoint of the incoming animation, e.g. a 600 ms
            // in-animation posts the load after 300 ms.
            handler.postDelayed({ loadInviteAvatar() }, (binding.createCard.inviteAnswerFlipper.inAnimation.duration / 2f).toLong())
        }

        override fun onAnimationEnd(p0: Animation?) {
        }

        override fun onAnimationRepeat(p0: Animation?) {
        }

    }

    private fun updateCounts(msgNumBean: MsgNumBean) {
        binding.menuBinding.followNumTv.text = msgNumBean.followNum.toString()
        binding.menuBinding.favoriteNumTv.text = msgNumBean.favoriteNum.toString()
        // fansNum is assigned as is while the other counts go through toString.
        binding.menuBinding.fansNumTv.text = msgNumBean.fansNum
        binding.menuBinding.footNumTv.text = msgNumBean.footNum.toString()
    }

    private fun refreshInviteFlipper() {
        // Flipping and the animation listener are stopped and detached before children are
        // removed, so no queued avatar swap starts against a half-built flipper.
        binding.createCard.inviteAnswerFlipper.stopFlipping()
        binding.createCard.inviteAnswerFlipper.clearAnimation()
        binding.createCard.inviteAnswerFlipper.inAnimation.setAnimationListener(null)
        binding.createCard.inviteAnswerFlipper.removeAllViews()
        // One two-line TextView per cached answer, added in list order to keep child index and
        // list index aligned.
        for (answer in inviteAnswers) {
            binding.createCard.inviteAnswerFlipper.addView(TextView(context).apply {
                this.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_838383))
                // Converts 13 dp to px and then to sp, because the textSize setter takes sp; the
                // result is 13 dp on screen whatever the font scale.
                textSize = DensityUtils.px2sp(requireContext(), DensityUtils.dip2px(requireContext(), 13f).toFloat()).toFloat()
                setLineSpacing(1.2f, 1f)
                text = answer.subject
                setLines(2)
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER_VERTICAL
            })
        }
        // The listener is reattached after flipping restarts, so later flips resume swapping
        // avatars.
        binding.createCard.inviteAnswerFlipper.startFlipping()
        binding.createCard.inviteAnswerFlipper.inAnimation.setAnimationListener(flipperAnimationListener)
    }

    private fun refreshUserInfo() {

        val userInfo = UserInfo.getUserInfo()
        // A stored UserInfo means logged in here; this method reads no network data and can run
        // before getMsgNum returns.
        if (userInfo != null) {
            binding.loginSucceedLayout.visible()
            binding.noLoginLayout.gone()
            GlideImageLoader.instance.loadImage(context, userInfo.avatar_url, binding.icon, R.drawable.img_default_circle)
            if (!TextUtils.isEmpty(userInfo.nickname)) {
                binding.settingsText.text = userInfo.nickname
            }

            binding.versionText.text = "我的"
            binding.copyrightText.text = "学号: ${userInfo.studentid}"
            // Statuses 1 and 5 both show the VIP icon, and the nickname loses two ems of width to
            // leave room for it.
            if (userInfo.vipStatus == 1 || userInfo.vipStatus == 5) {
                binding.nicknameVipIv.visible()
                binding.settingsText.maxEms = 7
            } else {
                binding.nicknameVipIv.gone()
                binding.settingsText.maxEms = 9
            }
            // Only status 1 hides the open-VIP entry, so status 5 shows both the icon and the
            // entry.
            if (userInfo.vipStatus != 1) {
                binding.openVipView.visible()
            } else {
                binding.openVipView.gone()
            }
        } else {
            binding.loginSucceedLayout.gone()
            binding.noLoginLayout.visible()
            binding.versionText.text = "立即登录"
            binding.icon.setImageResource(R.drawable.img_default_circle)
            binding.openVipView.visible()

            // Logged out, every count and badge returns to zero and the sections that getMsgNum
            // fills only for logged-in users are hidden, so no previous account's numbers stay on
            // screen.
            binding.menuBinding.followNumTv.text = "0"
            binding.menuBinding.fansNumTv.text = "0"
            binding.menuBinding.favoriteNumTv.text = "0"
            binding.menuBinding.footNumTv.text = "0"
            binding.mineOrderCard.orderBadge.badgeCount = 0
            binding.mineOrderCard.shopCartBadge.badgeCount = 0
            binding.mineOrderCard.couponBadge.badgeCount = 0
            binding.mineOrderCard.giftCardBadge.badgeCount = 0
            binding.logoutTipsLayout.gone()
            binding.mineLotteryIv.gone()
            binding.fxItemLayout.root.gone()
            binding.fxItemLayout.fxNpLayout.gone()
            binding.fxItemLayout.fxYpLayout.gone()
        }

        // The gift entry follows the config value whether or not anyone is logged in.
        val urlConfig = ConfigUtil.getConfigValue("mine_gift_card_url")
        if (!TextUtils.isEmpty(urlConfig)) {
            binding.mineOrderCard.giftLayout.visible()
        } else {
            binding.mineOrderCard.giftLayout.gone()
        }
    }

    private fun getMsgNum() {
        ApiClient2.getMineMsgCount(object : RequestListener<ResultBean<MsgNumBean>>() {
            override fun onDisposable(disposable: Disposable) {
                // Registers the request with the fragment's mDisposable so it is tracked with the
                // fragment's other requests.
                mDisposable.add(disposable)
            }

            override fun onSuccess(msgNumBeanResultBean: ResultBean<MsgNumBean>?) {
                // hasLoaded is set on both success and failure, so it marks a finished request
                // rather than a successful one.
                hasLoaded = true
                val msgNumBean: MsgNumBean
                if (msgNumBeanResultBean != null && msgNumBeanResultBean.isResult) {
                    // A successful reply without data stops here and skips the red dot and invite
                    // updates below.
                    msgNumBean = msgNumBeanResultBean.data ?: return

                    // Badge, count, logout tip, fx and lottery data are applied only when logged
                    // in, matching the zeroed state refreshUserInfo shows otherwise.
                    if (UserInfo.isLogin()) {
                        binding.mineOrderCard.orderBadge.setBadgeCount(TextFormatter.getShowCount(msgNumBean.unPaidOrderNum))
                        binding.mineOrderCard.shopCartBadge.setBadgeCount(TextFormatter.getShowCount(msgNumBean.cartNum))
                        binding.mineOrderCard.couponBadge.setBadgeCount(TextFormatter.getShowCount(msgNumBean.couponNum))
                        binding.mineOrderCard.giftCardBadge.setBadgeCount(TextFormatter.getShowCount(msgNumBean.giftCardNum))
                        // A non-empty cancellation date means deletion is pending; it is shown
                        // inside the tip, and tapping followText offers to withdraw it.
                        if (!TextFormatter.isEmpty(msgNumBean.cancelLogoutDate)) {
                            binding.fansText.text = TextFormatter.centerColorSpannable("该账号将在 ",
                                    msgNumBean.cancelLogoutDate.toString(),
                                    " 注销",
                                    ContextCompat.getColor(context!!, R.color.color_009dff))
                            binding.logoutTipsLayout.visible()
                        } else {
                            binding.logoutTipsLayout.gone()
                        }
                        updateFxSection(msgNumBean)
                        updateCounts(msgNumBean)

                        updateLottery(msgNumBean.lotteryButton)
                    }

                    // Any notice of type "update" with a count above zero adds the update red dot,
                    // which stays until the check-update entry marks it read.
                    msgNumBean.newNotice.forEach {
                        if (it.type == "update" && it.num > 0) {
                            RedDot.addNewOneRedDots("updateVersion")
                        }
                    }

                    binding.shopBinding.updateRedDot.visibility = if (RedDot.hasRedDot("updateVersion")) View.VISIBLE else View.GONE

                    // An empty list from the server clears the cache and the flipper. The
                    // containsAll check below is then true, so the card is hidden.
                    if (msgNumBean.answerList != null && msgNumBean.answerList!!.isEmpty()) {
                        inviteAnswers.clear()
                        refreshInviteFlipper()
                    }

                    // A server list whose items are all already in the cache leaves the cache and
                    // flipper untouched; otherwise the cache is replaced and the flipper rebuilt.
                    if (msgNumBean.answerList != null && !inviteAnswers.containsAll(msgNumBean.answerList!!)) {
                        inviteAnswers.clear()
                        inviteAnswers.addAll(msgNumBean.answerList!!)
                        refreshInviteFlipper()
                    }

                    // Card visibility follows the cache, so a reply with no answerList keeps the
                    // previous card state.
                    if (inviteAnswers.isEmpty()) {
                        binding.createCard.inviteAnswerCard.gone()
                    } else {
                        binding.createCard.inviteAnswerCard.visible()
                    }
                }
            }

            override fun onFailure(ex: String?) {
                hasLoaded = true
            }
        })
    }

    private fun updateFxSection(msgNumBean: MsgNumBean) {
        // Three layouts: hidden entirely, the fxYpLayout branch with amounts, or the fxNpLayout
        // branch with a rebates text and apply view.
        if (msgNumBean.isShowFx) {
            binding.fxItemLayout.root.visible()
            if (msgNumBean.isFx) {
                binding.fxItemLayout.fxNpLayout.gone()
                binding.fxItemLayout.fxYpLayout.visible()
                // Listeners are set again on each reply; each new one replaces the previous
                // listener on that view.
                binding.fxItemLayout.fxYpLayout.setOnClickListener {
                    BrowserActivity.startBrowser(PrefsStore.fxUrl, activity)
                }

                val size_13_dp = AbsoluteSizeSpan(DensityUtils.dip2px(activity, 13f))

                // Amount in bold, unit in a smaller size
                val approvalAmount = "${msgNumBean.availApprovalFee} 元"
                val approvalAmountSpannable = SpannableString(approvalAmount)
                // The bold span covers the amount and the 13 dp span the rest, e.g. "12.50" makes
                // "12.50 元" with bold over 0..5 and 13 dp over 5..7, the space and unit.
                approvalAmountSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, msgNumBean.availApprovalFee.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                approvalAmountSpannable.setSpan(size_13_dp, msgNumBean.availApprovalFee.length, approvalAmount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.fxItemLayout.availApprovalFeeTv.text = approvalAmountSpannable

                // Same layout as the approval amount, applied to today's income.
                val todayAmount = "${msgNumBean.todayIncome} 元"
                val todaySpannable = SpannableString(todayAmount)
                todaySpannable.setSpan(StyleSpan(Typeface.BOLD), 0, msgNumBean.todayIncome.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                todaySpannable.setSpan(size_13_dp, msgNumBean.todayIncome.length, todayAmount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.fxItemLayout.todayIncomeTv.text = todaySpannable

            } else {
                binding.fxItemLayout.fxNpLayout.visible()
                binding.fxItemLayout.fxYpLayout.gone()
                binding.fxItemLayout.rebatesTv.text = msgNumBean.rebates
                binding.fxItemLayout.fxApplyView.setOnClickListener {
                    BrowserActivity.startBrowser(PrefsStore.fxUrl, activity)
                }
            }
        } else {
            // All three layouts are hidden so neither branch shows without isShowFx.
            binding.fxItemLayout.root.gone()
            binding.fxItemLayout.fxNpLayout.gone()
            binding.fxItemLayout.fxYpLayout.gone()
        }
    }

    private fun updateLottery(lotteryButton: LotteryButton?) {
        // A null button leaves the lottery icon and lotteryUrl as the last reply set them.
        if (lotteryButton == null) return
        if (lotteryButton.isShow != null && lotteryButton.isShow == 1) {
            binding.mineLotteryIv.visible()
            // A null URL becomes empty, which the lottery click then refuses to open even though
            // the icon shows.
            lotteryUrl = lotteryButton.url ?: ""
        } else {
            // lotteryUrl is kept here, but the icon is hidden so it cannot be clicked.
            binding.mineLotteryIv.gone()
        }
    }

    private fun showCancelLogoutDialog() {
        val dialog = TipsAlertDialog().apply {
            title = "确认要撤回注销吗?"
            setNegativeButton("取消", null)
            negativeButtonColor = ContextCompat.getColor(this@MineFragment.requireContext(), R.color.color_333333)

            // Only the positive button sends the request; the negative button passes no action.
            setPositiveButton("确认") {
                requestCancelLogout()
            }
        }
        dialog.show(childFragmentManager, "tips")
    }

    private fun requestCancelLogout() {
        ApiClient2.cancelLogoutAccount(object : RequestListener<ResultBean<Any>>() {
            override fun onSuccess(result: ResultBean<Any>?) {
                // The tip is hidden only when the server reports success, so a failed reply leaves
                // it on screen.
                if (result!!.isResult) {
                    ToastHelper.showText("已取消账号注销")
                    binding.logoutTipsLayout.gone()
                }
            }

            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onFailure(message: String?) {
                // The failure message from RequestListener is shown to the user as is.
                ToastHelper.showText(message)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Flipping stops while the page is not visible and restarts in onResume.
        binding.createCard.inviteAnswerFlipper.stopFlipping()
    }

    override fun isPageTrackingEnabled(): Boolean = true

    override fun onResume() {
        super.onResume()
        // Flipping restarts first, then getMsgNum sends its request, and refreshUserInfo draws the
        // header from stored data before the reply arrives.
        binding.createCard.inviteAnswerFlipper.startFlipping()
        getMsgNum()
        refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: RefreshEvent?) {
        // Only REFRESH_LOGIN_UI triggers a redraw; other codes and a null event fall through with
        // no effect.
        when (msg?.code) {
            RefreshEvent.REFRESH_LOGIN_UI -> {
                refreshUserInfo()
            }
        }
    }

    companion object {

        /**
         * Returns a new instance on every call; no instance is cached.
         */
        fun getInstance(): MineFragment {
            return MineFragment()
        }
    }
}
