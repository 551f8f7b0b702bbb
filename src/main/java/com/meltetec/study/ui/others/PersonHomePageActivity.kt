/*
 * Shows a user's profile page for the uid passed in the intent: header details, a tag list,
 * recommended users and a tab pager, with follow, block, chat, reward and share actions. initView
 * binds the include layouts, reads uid and wires listeners and adapters; initData then shows a
 * skeleton and requests the profile, and a successful result flows into setUserInfo, which fills
 * the header and picks the follow-button and blocked states. Every follow change goes through
 * doFollow, whose action code picks the UI update that runs after the server replies. State is
 * shared in fields such as isSubscribed, isBlockedByOther, toIsBlock and personHome. On leaving,
 * the follow status and uid are returned as the activity result, which a parent instance of this
 * page uses to update the matching recommended card.
 */
package com.meltetec.study.ui.others

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ScrollView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.HomeCoordinatorBinding
import com.meltetec.study.binding.AvatarItemBinding
import com.meltetec.study.binding.IncludePersonDescriptionBinding
import com.meltetec.study.binding.ProfileBinding
import com.meltetec.study.binding.RecyclerPageBinding
import com.meltetec.study.binding.ToolbarRowBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.live.LiveShareBean
import com.meltetec.study.entity.msgevent.FollowStatusEvent
import com.meltetec.study.entity.msgevent.PayEvent
import com.meltetec.study.entity.msgevent.RefreshBlackEvent
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.entity.msgevent.RefreshPersonBlackEvent
import com.meltetec.study.entity.user.BlackStatus
import com.meltetec.study.entity.user.PersonHomeBean
import com.meltetec.study.entity.user.PersonHomeRecommendUerBean
import com.meltetec.study.entity.user.Tab
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.adapter.PersonRecommendAdapter
import com.meltetec.study.ui.adapter.PersonTagAdapter
import com.meltetec.study.ui.adapter.PersonTabPagerAdapter
import com.meltetec.study.ui.chat.ChatActivity
import com.meltetec.study.ui.setting.myinfo.MyInfoActivity
import com.meltetec.study.ui.share.ShareDialog
import com.meltetec.study.util.ImagePreviewHelper
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.meltetec.study.widget.GridSpacingDecoration
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.dialog.BottomCancelDialog
import com.meltetec.study.widget.dialog.RewardSheetDialog
import com.lorsavan.support.util.DensityUtils
import io.reactivex.rxjava3.disposables.Disposable
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页
 */
class PersonHomePageActivity : BaseBindingActivity<HomeCoordinatorBinding>(HomeCoordinatorBinding::inflate) {
    companion object {
        /**
         * Passes the target through the "uid" extra, which initView reads with a default of 0;
         * because it uses plain startActivity, no result comes back to the caller, unlike pages
         * opened through registerForActivity.
         */
        fun startThis(context: Context, uid: Int) {
            Intent(context, PersonHomePageActivity::class.java).apply {
                putExtra("uid", uid)
                context.startActivity(this)
            }
        }
    }

    /**
     * Created in setupRecyclerViews and fed new tags by setUserInfo when the profile has a tag
     * list.
     */
    private var tagAdapter: PersonTagAdapter? = null
    /**
     * Taken from the loaded profile; the share dialog opens only while this is non-null, though
     * the dialog itself is built from uid.
     */
    private var liveShareBean: LiveShareBean? = null

    /**
     * Built once on the first showSkeleton call and reused for later reloads.
     */
    private var skeletonScreen: SkeletonScreen? = null


    /** 隐藏骨架屏 */
    private fun hideSkeleton() {
        skeletonScreen?.hide()
    }

    /** 加载数据 */
    override fun initData() {
        // The skeleton is shown before the network check. When offline, onLoadSuccess clears the
        // skeleton and loading view first, so the error view with its retry button is what stays
        // on screen. Retry and the login refresh event both call back into this method.
        showSkeleton()
        if (!NetworkUtils.isNetworkConnected(this)) {
            onLoadSuccess()
            showNetworkError()
        } else {
            loadPersonHome(uid)
        }
    }

    /** 初始化沉浸式状态栏样式 */
    override fun initImmersionBar() {
        // Starts with light status-bar icons over the header image; the AppBar listener switches
        // to dark icons once the header scrolls past 150 px.
        configureImmersionBar(isDark = false)
    }
    
    /** 进入聊天页面 */
    private fun openChat() {
        // The followed state and hidden bottom button are applied before personHome is checked, so
        // they change even when no profile is loaded and no chat opens. The chat title prefers the
        // remark and falls back to the nickname, then to an empty string.
        isSubscribed = true
        showFollowedState()
        hideFollowBottom()
        val data = personHome ?: return
        val name = if (!TextFormatter.isEmpty(data.toRemark)) {
            data.toRemark
        } else {
            data.nickname ?: ""
        }
        ChatActivity.launchActivity(this, data.gid, data.uid, name ?: "")
    }

    /**
     * All five include bindings are lateinit and assigned in bindViews; touching any of them
     * before initView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var includeHeaderMine: ProfileBinding

    private lateinit var includeToolBar: AvatarItemBinding

    private lateinit var includeRecommend: RecyclerPageBinding

    private lateinit var includeDescription: IncludePersonDescriptionBinding

    private lateinit var includeSelf: ToolbarRowBinding

    /**
     * 绑定各 include 的视图
     */
    private fun bindViews() {
        // Must run first in initView, because adjustToolbarHeight, setClickListeners and
        // setupRecyclerViews all read these bindings.
        includeHeaderMine = binding.shortcutBar
        includeToolBar = binding.shortcutPanel
        includeRecommend = binding.shortcutBar.counter
        includeDescription = binding.shortcutBar.subHeader
        // ToolbarRowBinding.bind looks up its views inside the whole activity layout rather than
        // inside one include.
        includeSelf = ToolbarRowBinding.bind(binding.root)
    }

    /** 解除拉黑 */
    private fun removeFromBlacklist() {
        // Calls setBlackList for this page's uid with 1. Only a result with isResult true changes
        // anything: a toast, the restored content, and two events, the first carrying
        // bean.data.status. A false result shows no message.
        ApiClient2.instance.setBlackList(uid, 1, object : RequestListener<ResultBean<BlackStatus>>() {
            override fun onDisposable(disposable: Disposable) {
                // The request's disposable is added to mDisposable along with every other request
                // this page makes.
                mDisposable.add(disposable)
            }

            override fun onSuccess(bean: ResultBean<BlackStatus>?) {
                if (bean != null && bean.isResult) {
                    ToastHelper.showText("已解除黑名单")
                    showUnblockedContent()
                    EventBus.getDefault().post(RefreshBlackEvent(uid, bean.data.status))
                    EventBus.getDefault().post(RefreshPersonBlackEvent())
                }
            }

            override fun onFailure(message: String?) {
                ToastHelper.showText(message)
            }
        })
    }

    /**
     * Set before a follow request and cleared in both onSuccess and onFailure. While it is true,
     * every later doFollow call is dropped, including taps on recommended cards.
     */
    private var isRequestingFollow = false // 防止重复请求
    /**
     * Copied from the profile only when it is true; cleared after the first successful follow
     * whose action is not 0.
     */
    private var toIsBlock = false // 记录是否屏蔽

    /** 更新推荐用户的关注状态 */
    private fun updateRecommendSubscribe(type: Int) {
        // Expects clickedPosition to be a valid index into recommendUsers. A server type of 0
        // stores 0 and any other type stores 1. With changeDuration set to 0, the card redraws
        // without a cross-fade.
        val item = recommendUsers[clickedPosition]
        item.isSubscribe = if (type == 0) 0 else 1
        recommendAdapter?.notifyItemChanged(clickedPosition)
    }

    /** 关注取关、屏蔽、取消屏蔽 */
    private fun doFollow(targetUid: Int, subscribeType: Int, action: Int) {
        // Without a login the follow is dropped and the isLogin(Context) overload is called
        // instead.
        if (!UserInfo.isLogin()) {
            UserInfo.isLogin(this)
            return
        }
        if (isRequestingFollow) return
        isRequestingFollow = true
        // action selects the reply handling: 0 a recommended card, 1 the header button, 2 the
        // bottom follow button, 3 follow-then-chat. Callers pass subscribeType 1 to follow and 0
        // to unfollow.
        ApiClient2.instance.doSubscribeToFollow(targetUid, subscribeType, object : RequestListener<ResultBean<FollowResultBean>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }
            override fun onSuccess(bean: ResultBean<FollowResultBean>?) {
                isRequestingFollow = false
                if (bean!!.isResult) {
                    // When the other user has blocked this viewer, a successful follow of the page
                    // owner also brings back the tabs and pager hidden by showBlockedByOther.
                    if (toIsBlock && action != 0) {
                        toIsBlock = false
                        restoreContent()
                    }
                    // When data is null the method returns after any content restore, so no UI
                    // update and no FollowStatusEvent happen.
                    val resultBean = bean.data ?: return
                    // 关注/取消关注
                    when (action) {
                        0 -> {
                            // Looks up the card by uid rather than trusting the stored position.
                            // For example, a card with uid 77 at index 2 sets clickedPosition to 2
                            // before the update. If no card has that uid, nothing changes. The
                            // return skips FollowStatusEvent, so card follows never post it.
                            val index = recommendUsers.indexOfFirst { it.uid == targetUid }
                            if (index >= 0) {
                                clickedPosition = index
                                updateRecommendSubscribe(resultBean.type)
                            }
                            return
                        }
                        1 -> {
                            // gid from the reply is kept so openChat can pass it to ChatActivity.
                            personHome?.gid = resultBean.gid
                            onFollowTypeChanged(resultBean.type)
                        }
                        2 -> {
                            personHome?.gid = resultBean.gid
                            onFollowSuccess()
                        }
                        3 -> {
                            personHome?.gid = resultBean.gid
                            openChat()
                        }
                        else -> return
                    }
                    // Posted only for actions 1 to 3, after their UI update.
                    EventBus.getDefault().post(FollowStatusEvent(resultBean))
                } else {
                    // A reply with isResult false shows the server's msg and leaves the UI alone.
                    ToastHelper.showText(bean.msg)
                }
            }

            override fun onFailure(message: String?) {
                isRequestingFollow = false
                // A null or empty failure message becomes an empty toast string.
                ToastHelper.showText(if (TextFormatter.isEmpty(message)) "" else message!!)
            }
        })
    }

    /** 显示打赏底部弹窗 */
    private fun showRewardDialog() {
        if (!UserInfo.isLogin()) {
            UserInfo.isLogin(this)
            return
        }
        // Passes maodou, which comes from the profile's selfMaoDou or from a later PayEvent,
        // together with the page owner's uid.
        RewardSheetDialog(maodou, uid).show(supportFragmentManager, "person_home_page")
    }

    /**
     * Registered during initView through registerActivityResult, which keeps it ahead of the
     * activity reaching STARTED as the Activity Result API requires; unregistered in onDestroy.
     */
    private lateinit var registerForActivity: ActivityResultLauncher<Intent>
    // 注册结果处理器
    private fun registerActivityResult() {
        // Reads the same two extras that setResultData writes in the child page. The default uid
        // of -1 matches no card. When the uid is found, that card's isSubscribe is set to 1 or 0
        // and the whole list redraws.
        registerForActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data ?: return@registerForActivityResult
                val newIsSubscribed = data.getBooleanExtra("RESULT_RECOMMEND_TYPE", false)
                val newUid = data.getIntExtra("RESULT_RECOMMEND_UID", -1)
                val recommendUser = recommendUsers.find { it.uid == newUid }
                if (recommendUser != null) {
                    recommendUser.isSubscribe = if (newIsSubscribed) 1 else 0
                    recommendAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /** 返回结果 */
    private fun setResultData() {
        // Called from both the back press and the top-left icon, so either exit hands back the
        // latest isSubscribed together with this page's uid.
        val data = Intent().apply {
            putExtra("RESULT_RECOMMEND_TYPE", isSubscribed)
            putExtra("RESULT_RECOMMEND_UID", uid)
        }
        setResult(RESULT_OK, data)
    }

    /**
     * showFollowAnimator slides the bottom button out and is used by hideFollowBottom;
     * hideFollowAnimator slides it in and is used by showFollowBottom. Both are created lazily,
     * once each.
     */
    private var showFollowAnimator: ObjectAnimator? = null
    private var hideFollowAnimator: ObjectAnimator? = null
    private var recommendAnimator: ObjectAnimator? = null

    /**
     * Set to 200 dp when the recommended list expands after a follow.
     */
    private var recommendHeight = 0
    private var recommendExpanded = false
    /**
     * Holds the latest height animation so onPause can end it.
     */
    private var heightAnimator: ValueAnimator? = null

    private var recommendAdapter: PersonRecommendAdapter? = null

    /**
     * Null until the first successful load. The AppBar listener does nothing while it is null, and
     * TabTitleAdapter reads isLiving from it.
     */
    private var personHome: PersonHomeBean? = null

    /**
     * Derived from the profile's isSubscribe != 0 and then updated by follow replies.
     */
    private var isSubscribed = false // 是否关注
    /**
     * Set from the profile's fromIsBlock; while true, the header button unblocks instead of
     * following.
     */
    private var isBlockedByOther = false // 是否已拉黑对方
    /**
     * Starts as true, so the scroll listener never shows the bottom follow button before a profile
     * says otherwise.
     */
    private var isSelf = true // true为自己，false为其它人
    private var maodou = 0.0
    /**
     * 0 until initView reads the intent extra.
     */
    private var uid = 0
    private var avatarUrl: String? = null
    /**
     * Starts empty and is shared by the pager adapter and TabTitleAdapter, so both must be
     * refreshed together when it changes.
     */
    private var tabs: List<Tab> = ArrayList() // tab比如，视频、讨论等等
    /**
     * Replaced as a whole by the profile's mind list or by a recommendation reload, and handed to
     * the adapter each time.
     */
    private var recommendUsers: MutableList<PersonHomeRecommendUerBean> =
        mutableListOf() // 推荐关注的人,顺序匹配

    /** 关注按钮的点击事件 */
    private fun onFollowClick() {
        val targetUid = uid
        // The bottom button always sends a follow (type 1) with action 2, which leads to
        // onFollowSuccess.
        doFollow(targetUid, 1, 2)
    }
    
    /** 关注成功后更新 UI */
    private fun onFollowSuccess() {
        isSubscribed = true
        showFollowedState()
        hideFollowBottom()
        ToastHelper.showSuccessSmall("关注成功")
    }
    
    /** 根据关注类型更新 UI（0=取消关注，1=关注） */
    private fun onFollowTypeChanged(type: Int) {
        // 0 means the server now records no follow. Any other value means followed: the
        // recommended list expands from 0 to 200 dp and the bottom button slides away.
        if (type == 0) {
            isSubscribed = false
            showFollowState()
        } else {
            isSubscribed = true
            showFollowedState()
            animateRecommendShow(includeRecommend.root)
            hideFollowBottom()
        }
    }

    private var pagerAdapter: PersonTabPagerAdapter? = null

    /** 设置 tabs */
    private fun setupTabs(tabList: List<Tab>?) {
        // A null or empty tab list keeps the previous tabs and navigator. Otherwise the navigator
        // is rebuilt on each load; the indicator is bound to the pager only once.
        if (tabList.isNullOrEmpty()) return
        // tabs is assigned before the navigator is built, because TabTitleAdapter reads its count
        // and titles from this field.
        tabs = tabList
        pagerAdapter?.setData(tabs)
        
        val navigator = CommonNavigator(this)
        navigator.adapter = TabTitleAdapter()
        // The navigator is null only before the first setupTabs call, so ViewPagerHelper links
        // indicator and pager a single time even though the navigator is replaced on each load.
        val firstBind = binding.tabIndicator.navigator == null
        binding.tabIndicator.navigator = navigator
        if (firstBind) ViewPagerHelper.bind(binding.tabIndicator, binding.viewPager)
    }

    /** 显示屏蔽对方页面 */
    private fun showBlockedByMe() {
        // The header button takes the grey blocked label with no icon. The tabs and pager are
        // hidden, and the loading view shows a no-data message 50 dp below the top.
        includeSelf.titleView.text = getString(R.string.person_to_blocked)
        includeSelf.titleView.setTextColor(getColor(R.color.color_333333))
        includeSelf.titleView.setCompoundDrawables(null, null, null, null)
        includeSelf.titleView.setBackgroundResource(R.drawable.shape_square_f9f9f9_r21)
        gone(binding.tabIndicator)
        gone(binding.viewPager)
        binding.loadingView.setMarginTop(DisplayUtils.dp2px(this, 50f))
        binding.loadingView.setLoadingBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.color_f5f5f5
            )
        )
        binding.loadingView.defaultLoadingNoData("你已拉黑对方，故无法查看该处内容")
    }

    /** 显示被对方屏蔽页面 */
    private fun showBlockedByOther() {
        // Hides the same content as showBlockedByMe but leaves the header button as it was.
        gone(binding.tabIndicator)
        gone(binding.viewPager)
        binding.loadingView.setMarginTop(DisplayUtils.dp2px(this, 50f))
        binding.loadingView.setLoadingBackgroundColor(
            ContextCompat.getColor(this, R.color.color_f5f5f5)
        )
        binding.loadingView.defaultLoadingNoData("对方已拉黑你，故无法查看该处内容")
    }

    /**
     * 关注与屏蔽点击
     */
    private fun onBlockOrFollowClick() {
        // While isBlockedByOther is true the button only unblocks; otherwise it opens the unfollow
        // sheet or follows with action 1.
        if (isBlockedByOther) {
            // 取消屏蔽，显示正常页面并更新状态
            removeFromBlacklist()
        } else {
            // 已关注则弹出取消关注弹窗，否则关注
            if (isSubscribed) {
                showUnfollowDialog()
            } else {
                doFollow(uid, 1, 1)
            }
        }
    }

    /** 取消关注底部弹窗 */
    private fun showUnfollowDialog() {
        val dialog = BottomCancelDialog()
        dialog.setConfirmBtn1("取消关注") {
            // Type 0 unfollows, and action 1 routes the reply through onFollowTypeChanged.
            doFollow(uid, 0, 1)
        }
        dialog.setCancelBtn("取消") {}
        dialog.show(supportFragmentManager, "person_home")
    }

    /** 解除拉黑恢复页面 */
    private fun showUnblockedContent() {
        // The header button goes back to the follow style whatever isSubscribed holds, and the
        // hidden content is shown again.
        isBlockedByOther = false
        showFollowState()
        gone(binding.loadingView)
        visible(binding.tabIndicator)
        visible(binding.viewPager)
    }

    /** 显示关注按钮 */
    private fun showFollowState() {
        includeSelf.titleView.text = getString(R.string.person_follow)
        // Bounds must be set here because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws nothing for a drawable without bounds.
        val drawable = getDrawable(R.mipmap.ic_follow)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            includeSelf.titleView.setCompoundDrawables(drawable, null, null, null)
            includeSelf.titleView.compoundDrawablePadding = DisplayUtils.dp2px(this, 5f)
        }
        includeSelf.titleView.setTextColor(getColor(R.color.white))
        includeSelf.titleView.setBackgroundResource(R.drawable.shape_square_data_binding_bg_r21)
    }

    /** 显示已关注按钮 */
    private fun showFollowedState() {
        includeSelf.titleView.text = getString(R.string.person_to_followed)
        includeSelf.titleView.setTextColor(getColor(R.color.color_333333))
        includeSelf.titleView.setCompoundDrawables(null, null, null, null)
        includeSelf.titleView.setBackgroundResource(R.drawable.shape_square_f9f9f9_r21)
    }

    /** 显示左右按钮切换状态 */
    fun setVisibility(state: Int) {
        // Stores the value that the AppBar listener also reads and writes, 1 or 2.
        this.state = state
    }

    /** 左右按钮显示状态 1 为从0透明度变成1，2 为从1变成0 */
    fun isVisibility() = state

    /** 拉取个人主页数据 */
    private fun loadPersonHome(targetUid: Int) {
        // Both outcomes call onLoadSuccess first, so the skeleton and loading view never stay up
        // after a reply.
        ApiClient2.instance.getPersonHomePage(targetUid, object : RequestListener<ResultBean<PersonHomeBean>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onSuccess(bean: ResultBean<PersonHomeBean>?) {
                // The skeleton and loading view are cleared before the result is checked; a
                // response with isResult false shows the failure view with a retry.
                onLoadSuccess()
                // An isResult of false shows the failure view, whose button reruns initData.
                if (bean!!.isResult) {
                    setUserInfo(bean.data)
                } else {
                    showLoadFailed()
                }
            }

            override fun onFailure(message: String?) {
                onLoadSuccess()
                showLoadFailed()
            }
        })
    }

    /** 拉取推荐用户数据 */
    private fun loadRecommendUsers() {
        // The refresh icon starts spinning before the request and is stopped on both success and
        // failure. The count argument 3 is passed to the API as is.
        startRecommendAnimation()
        ApiClient2.instance.getPersonHomeRecommendUsers(3, object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                stopRecommendAnimation()
                if (bean!!.isResult) {
                    // The old list object is replaced, so any clickedPosition from before now
                    // indexes into the new list.
                    recommendUsers = bean.getDataList(PersonHomeRecommendUerBean::class.java) as ArrayList<PersonHomeRecommendUerBean>
                    recommendAdapter?.setData(recommendUsers)
                }
            }

            override fun onFailure(message: String?) {
                stopRecommendAnimation()
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showSkeleton() {
        // The first call lays the item_person_home_page skeleton over pageContainer with a 1500 ms
        // shimmer; later calls hide and show it again to restart the shimmer.
        if (skeletonScreen == null) {
            skeletonScreen = Skeleton.bind(binding.pageContainer).load(R.layout.item_person_home_page).duration(1500).angle(10).color(android.R.color.white).show()
        } else {
            skeletonScreen?.hide()
            skeletonScreen?.show()
        }
        // Returning true consumes every touch on the scroll view, so it cannot be scrolled while
        // the skeleton is showing.
        findViewById<ScrollView>(R.id.sv_scrollView).setOnTouchListener { _, _ -> true }
    }

    /** 点击右上角调起分享弹窗 */
    private fun showShareDialog() {
        if (liveShareBean != null) {
            // The dialog gets the uid as a string and the fixed type "1".
            ShareDialog.showDialog(uid.toString(), "1", supportFragmentManager)
        }
    }
    
    /** 配置沉浸式状态栏 */
    private fun configureImmersionBar(isDark: Boolean) {
        // reset clears the previous configuration before it is reapplied, so only isDark changes
        // between the two scroll states.
        ImmersionBar.with(this)
            .reset()
            .fitsLayoutOverlapEnable(false)
            .statusBarDarkFont(isDark)
            .applySystemFits(false)
            .fitsSystemWindows(false)
            .navigationBarColor(R.color.white)
            .autoNavigationBarDarkModeEnable(true, 0.2f)
            .init()
    }

    private fun onLoadSuccess() {
        // Used after success, after failure and when offline, so the skeleton always hides before
        // any result view appears.
        hideSkeleton()
        binding.emptyLoadingView.loadingSucced()
    }

    private var userTags: List<String> = ArrayList()
    /**
     * -1 until a recommended card is tapped; the tap handlers store the position before any
     * request.
     */
    private var clickedPosition = -1

    /** 初始化 View */
    override fun initView() {
        // Order matters here: the bindings must exist before the layout, listener and adapter
        // setup, and the launcher is registered while the activity is still being created.
        super.initView()
        bindViews()
        uid = intent.getIntExtra("uid", 0)
        adjustToolbarHeight()
        setupViewPager()
        setClickListeners()
        setupAppBarListener()
        setupRecyclerViews()
        registerActivityResult()
    }

    /** 调整工具栏高度以适配状态栏 */
    private fun adjustToolbarHeight() {
        val mStatusBar = binding.statusBar
        // For example, a 72 px status bar at density 3 gives 72 + 150 = 222 px of height.
        val statusHeight = SystemUtil.getStatusBarHeight(this)
        var params = mStatusBar.layoutParams as ConstraintLayout.LayoutParams
        params.height = statusHeight + DensityUtils.dip2px(this, 50f)
        mStatusBar.layoutParams = params
        
        params = includeToolBar.contentLayout.layoutParams as ConstraintLayout.LayoutParams
        params.height = DensityUtils.dip2px(this, 50f) + statusHeight
        includeToolBar.contentLayout.layoutParams = params
        // The top padding pushes the row's icons below the status bar, leaving the 50 dp area for
        // them.
        includeToolBar.contentLayout.setPadding(0, statusHeight, 0, 0)
        // The header's Toolbar takes the row's height, so the header starts below the fixed row;
        // collapsed, the header keeps that height, so the tabs stay below the row
        binding.toolbar.layoutParams.height = params.height
        binding.collapsingToolbar.minimumHeight = params.height
    }

    /** 设置 ViewPager 和 Adapter */
    private fun setupViewPager() {
        // Created with the still-empty tabs list; setupTabs fills it later through setData.
        pagerAdapter = PersonTabPagerAdapter(supportFragmentManager, tabs)
        binding.viewPager.adapter = pagerAdapter
    }

    /** 设置各种点击事件监听器 */
    private fun setClickListeners() {
        includeToolBar.leftIcon.setOnClickListener {
            // Sets the result before finish, matching onBackPressed.
            setResultData()
            finish()
        }
        includeToolBar.rightIcon.clickWithTrigger {
            showShareDialog()
        }
        includeHeaderMine.avatar.clickWithTrigger {
            previewAvatar(avatarUrl)
        }
        includeSelf.titleView.clickWithTrigger {
            onBlockOrFollowClick()
        }
        includeSelf.backButton.clickWithTrigger {//聊天
            onChatClick()
        }
        includeDescription.studentIdText.clickWithTrigger {
            copyStudentId()
        }
        // Both the empty text and the spinning icon reload the recommendations.
        includeRecommend.emptyText.clickWithTrigger {
            onRecommendClick()
        }
        includeRecommend.cover.clickWithTrigger {
            onRecommendClick()
        }
        // row1 is visible only on other users' pages, so the reward sheet opens only there.
        includeHeaderMine.row1.clickWithTrigger {
            showRewardDialog()
        }
        includeHeaderMine.headerLayout.setOnClickListener {
            // Tapping the header expands the description and hides row2; the close button does the
            // reverse.
            toggleDescription(true)
        }
        includeDescription.closeButton.setOnClickListener {
            toggleDescription(false)
        }
        // subtitleView is made visible only on the user's own page.
        includeSelf.subtitleView.setOnClickListener {
            MyInfoActivity.launchActivity(this)
        }
        // tabContainer is the sliding bottom follow button shown after scrolling.
        binding.tabContainer.setOnClickListener {
            onFollowClick()
        }
        // This empty listener is replaced by the VIP handler in setUserInfo.
        includeHeaderMine.settingsIcon.setOnClickListener {
        }
    }
    
    /** 切换描述信息显示 */
    private fun toggleDescription(show: Boolean) {
        if (show) {
            visible(includeDescription.root)
            gone(includeHeaderMine.row2)
        } else {
            gone(includeDescription.root)
            visible(includeHeaderMine.row2)
        }
    }
    
    /**
     * 2 means the header is expanded with white icons, 1 means it has scrolled past the threshold
     * with dark icons.
     */
    private var state = 2      // 设置左右按钮显示状态动画切换
    /** 配置 AppBar 监听器，管理滚动时的 UI 变化 */
    private fun setupAppBarListener() {
        binding.appBar.addOnOffsetChangedListener { _, verticalOffset ->
            personHome ?: return@addOnOffsetChangedListener
            // 计算渐变透明度
            var alpha = Math.abs(verticalOffset) / 200f
            alpha = if (alpha > 1) 1f else alpha
            // 应用透明度渐变
            binding.statusBar.alpha = alpha
            includeToolBar.nameText.alpha = alpha
            includeToolBar.avatar.alpha = alpha
            // 控制按钮显示状态切换
            when {
                // The state check makes each 150 px crossing reconfigure icons and bar only once;
                // an offset of exactly 150 matches neither branch.
                Math.abs(verticalOffset) > 150 && state == 2 -> {
                    includeToolBar.leftIcon.setImageResource(R.mipmap.icon_keyboard_return_black_24dp)
                    includeToolBar.rightIcon.setImageResource(R.mipmap.ic_share_gray)
                    state = 1
                    configureImmersionBar(isDark = true)
                    // The bottom follow button appears only on another user's page that is neither
                    // blocked nor already followed.
                    if (!(isBlockedByOther || isSubscribed || isSelf)) {
                        showFollowBottom()
                    }
                }
                Math.abs(verticalOffset) < 150 && state == 1 -> {
                    configureImmersionBar(isDark = false)
                    includeToolBar.leftIcon.setImageResource(R.mipmap.icon_keyboard_return_white_24dp)
                    includeToolBar.rightIcon.setImageResource(R.mipmap.ic_share_white)
                    state = 2
                    if (!(isBlockedByOther || isSubscribed || isSelf)) {
                        hideFollowBottom()
                    }
                }
            }
        }
    }
    
    /** 设置 RecyclerView 和 Adapter */
    private fun setupRecyclerViews() {
        // 推荐用户列表布局
        val recyclerViewRecommend: RecyclerView = includeRecommend.list
        // Three columns with 6 dp spacing between cards.
        recyclerViewRecommend.layoutManager = GridLayoutManager(recyclerViewRecommend.context, 3) // 三列
        recyclerViewRecommend.addItemDecoration(GridSpacingDecoration(3, DensityUtils.dip2px(recyclerViewRecommend.context, 6f), false))

        recommendAdapter = PersonRecommendAdapter(recyclerViewRecommend.context, recommendUsers)
        recommendAdapter?.setOnItemClickListener(object : PersonRecommendAdapter.OnRecommendClickListener {
            override fun onClick(position: Int) {
                clickedPosition = position
                // Flips the card's state: an unfollowed card sends type 1 and a followed one sends
                // 0, both with action 0.
                val type = if (recommendUsers[position].isSubscribe == 0) 1 else 0
                doFollow(recommendUsers[position].uid, type, 0)
            }

            // Opens that user's page through the launcher, so a follow change made there comes
            // back and updates this card.
            override fun onItemClick(position: Int, uid: Int) {
                clickedPosition = position
                val intent = Intent(this@PersonHomePageActivity, PersonHomePageActivity::class.java)
                intent.putExtra("uid", uid)
                registerForActivity.launch(intent)
            }
        })
        recyclerViewRecommend.adapter = recommendAdapter
        recyclerViewRecommend.itemAnimator?.changeDuration = 0

        // 标签
        val recyclerViewTag: RecyclerView = includeDescription.tagRecycler
        // Tags flow left to right, wrap onto new lines and are centred vertically.
        val layoutManager = FlexboxLayoutManager(recyclerViewTag.context)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.alignItems = AlignItems.CENTER
        recyclerViewTag.layoutManager = layoutManager
        tagAdapter = PersonTagAdapter(userTags)
        recyclerViewTag.adapter = tagAdapter
    }
    
    /** 设置用户信息 */
    @SuppressLint("SetTextI18n")
    fun setUserInfo(home: PersonHomeBean?) {
        // A null profile leaves the previous page content untouched.
        if (home == null) return
        personHome = home
        // With a remark, the remark becomes the display name and text1 shows the nickname; without
        // one, the nickname is the name and text1 is hidden.
        if (!DisplayUtils.isEmpty(home.toRemark)) {
            includeToolBar.nameText.text = home.toRemark
            includeHeaderMine.nameText.text = home.toRemark
            visible(includeHeaderMine.text1)
            includeHeaderMine.text1.text = "昵称：${home.nickname ?: ""}"
        } else {
            includeToolBar.nameText.text = home.nickname ?: ""
            includeHeaderMine.nameText.text = home.nickname ?: ""
            gone(includeHeaderMine.text1)
        }
        // A sex value of 2 shows the female icon; any other value shows the male icon.
        includeHeaderMine.badgeIcon.setImageResource(if (home.sex == 2) R.mipmap.icon_female else R.mipmap.icon_male)
        if (TextFormatter.isEmpty(home.position)) {
            gone(includeHeaderMine.text2)
        } else {
            visible(includeHeaderMine.text2)
            includeHeaderMine.text2.text = if (TextFormatter.isEmpty(home.position)) "" else home.position
        }
        includeHeaderMine.text3.text = if (TextFormatter.isEmpty(home.viewNum)) "" else home.viewNum
        includeHeaderMine.text4.text = if (TextFormatter.isEmpty(home.analyse.fans)) "" else home.analyse.fans
        isSubscribed = home.isSubscribe != 0
        includeHeaderMine.text5.text = if (TextFormatter.isEmpty(home.description)) "" else home.description
        includeDescription.descriptionText.text = if (!TextFormatter.isEmpty(home.description)) home.description else ""
        includeHeaderMine.text6.text = "获得 ${home.analyse.zan} 次点赞"
        maodou = home.selfMaoDou
        includeHeaderMine.text7.text = "获得 ${home.rewardCount} 次打赏"
        includeDescription.ageText.text = "茅龄 ${home.studyDay} 天"
        includeDescription.studentIdText.text = home.studentId

        showIdentityTags(home)

        avatarUrl = home.avatar
        GlideImageLoader.instance.loadImage(this, home.avatar, includeHeaderMine.avatar)
        GlideImageLoader.instance.loadImage(this, home.avatar, includeToolBar.avatar)
        GlideImageLoader.instance.loadImage(this, home.avatar, binding.avatar)

        // A VIP (isVip == 1) gets a different icon and a tap that does nothing; other users open
        // vipUrl in the browser.
        includeHeaderMine.settingsIcon.setImageResource(if (home.isVip == 1) R.mipmap.icon_connoisseurs_hall else R.mipmap.icon_add)
        includeHeaderMine.settingsIcon.setOnClickListener {
            if (home.isVip != 1) {
                BrowserActivity.startBrowser(home.vipUrl, this)
            }
        }
        // Own page: the edit entry shows and the reward row hides. Another user's page: the reward
        // row and footer show, and the button reflects block, then follow status.
        if (home.isSelf == 1) {
            isSelf = true
            visible(includeSelf.subtitleView)
            gone(includeHeaderMine.row1)
        } else {
            isSelf = false
            visible(includeHeaderMine.row1)
            visible(includeSelf.footerLayout)
            isBlockedByOther = home.fromIsBlock
            if (home.fromIsBlock) showBlockedByMe()
            else if (isSubscribed) showFollowedState()
            else showFollowState()
        }

        // Only a true flag is copied; when it is false, the field and the hidden views are left as
        // they were.
        if (home.toIsBlock) {
            this.toIsBlock = home.toIsBlock
            showBlockedByOther()
        }
        // A non-null mind list replaces the recommendations; a null one keeps the current list.
        home.mind?.let { list ->
            recommendUsers = list
            recommendAdapter?.setData(recommendUsers)
        }
        // Runs after personHome is assigned, because TabTitleAdapter reads isLiving from it.
        setupTabs(home.tab)
        liveShareBean = home.liveShareBean
        // A null tag list keeps the previous tags.
        home.userTags?.let {
            userTags = it
            tagAdapter?.setNewData(userTags)
        }
    }
    
    /** 显示身份标签 */
    private fun showIdentityTags(home: PersonHomeBean) {
        val list = ArrayList<String>()
        val stringBuilder = StringBuilder()
        if (home.isTutor) list.add(getString(R.string.person_tutor))
        if (home.isSuperman) list.add(getString(R.string.person_superman))
        if (home.isWriter) list.add(getString(R.string.person_writer))
        if (home.isTeacher) list.add(getString(R.string.person_teacher))
        // Every label except the last gets a "、" separator, so two labels A and B become "A、B".
        list.map { element ->
            if (element != list.last()) "$element、" else element
        }.forEach {
            stringBuilder.append(it)
        }

        includeHeaderMine.text8.text = stringBuilder
        // row3 is hidden when the user has none of the four roles; this method never shows it
        // again.
        if (!(home.isTutor || home.isSuperman || home.isWriter || home.isTeacher)) {
            gone(includeHeaderMine.row3)
        }
    }

    /** 显示底部关注按钮 */
    private fun showFollowBottom() {

        // Made visible first, then slid in from 110 dp to the right over 500 ms.
        visible(binding.tabContainer)
        val cornerWidth = DisplayUtils.dp2px(this@PersonHomePageActivity, 110f).toFloat()
        if (hideFollowAnimator == null) {
            hideFollowAnimator =
                ObjectAnimator.ofFloat(binding.tabContainer, "translationX", cornerWidth, 0f)
        }
        hideFollowAnimator!!.duration = 500
        hideFollowAnimator!!.start()
    }

    /** 隐藏底部关注按钮 */
    private fun hideFollowBottom() {
        // An already hidden button is not animated again.
        if (binding.tabContainer.visibility == View.GONE) return
        val cornerWidth = DisplayUtils.dp2px(this@PersonHomePageActivity, 110f).toFloat()
        if (showFollowAnimator == null) {
            showFollowAnimator = ObjectAnimator.ofFloat(binding.tabContainer, "translationX", 0f, cornerWidth)
            // The button is set GONE only when the slide-in is not running, so a show started
            // during a hide keeps it visible.
            showFollowAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (hideFollowAnimator?.isRunning == false) {
                        gone(binding.tabContainer)
                    }
                }
            })
        }
        showFollowAnimator!!.duration = 500
        showFollowAnimator!!.start()

    }

    /** 推荐跳转指定的用户 */
    private fun onRecommendClick() {
        // Taps while the icon is still spinning are ignored, so only one recommendation request
        // runs at a time.
        if (recommendAnimator == null || !recommendAnimator!!.isRunning) {
            loadRecommendUsers()
        }
    }

    /** 推荐文案显示动画 */
    private fun animateRecommendShow(recyclerView: View) {
        recommendExpanded = true
        recommendHeight = DisplayUtils.dp2px(this, 200f)
        visible(recyclerView)
        // Expands the view from 0 to 200 dp, writing the height on each frame.
        createHeightAnimator(recyclerView, 0, recommendHeight).start()
    }

    /**
     * Each call builds a new animator that replaces the field; the update listener copies the
     * animated int into the target's layout height.
     */
    private fun createHeightAnimator(target: View, start: Int, end: Int): ValueAnimator {
        // Kept in a field so onPause can finish a running height change.
        heightAnimator = ValueAnimator.ofInt(start, end)

        heightAnimator!!.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val layoutParams = target.layoutParams
            layoutParams.height = value
            target.layoutParams = layoutParams
        }
        return heightAnimator!!
    }

    /** 推荐图标开始旋转 */
    private fun startRecommendAnimation() {
        if (recommendAnimator == null) {
            // One turn per second with 100 repeats, up to 101 turns; end() in
            // stopRecommendAnimation jumps it to its final angle.
            recommendAnimator = ObjectAnimator.ofFloat(includeRecommend.cover, "rotation", 0f, 360f)
        }
        recommendAnimator!!.duration = 1000
        recommendAnimator!!.repeatCount = 100
        recommendAnimator!!.start()
    }


    /** 停止动画 */
    private fun stopRecommendAnimation() {
        recommendAnimator?.end()
    }
    
    /** 复制学号到剪贴板 */
    private fun copyStudentId() {
        personHome?.let {
            // Nothing happens before a profile is loaded.
            DisplayUtils.copy(this, it.studentId.toString())
            ToastHelper.showText("学号已复制")
        }
    }

    /** 查看头像大图 */
    private fun previewAvatar(url: String?) {
        if (url != null) {
            // Opens a one-image preview starting at index 0; a null URL is ignored.
            ImagePreviewHelper.showImages(this, mutableListOf(url), 0, 1, true)
        }
    }
    
    /**
     * 恢复正常内容显示
     */
    private fun restoreContent() {
        // Posts RefreshPersonBlackEvent, then brings back the tabs and pager hidden by the blocked
        // views.
        EventBus.getDefault().post(RefreshPersonBlackEvent())
        gone(binding.loadingView)
        visible(binding.tabIndicator)
        visible(binding.viewPager)
    }

    /** 聊天按钮的点击事件 */
    private fun onChatClick() {
        if (!UserInfo.isLogin()) {
            UserInfo.isLogin(this)
            return
        }
        // Already followed: the chat opens at once. Otherwise a dialog offers to follow first, and
        // its confirm uses action 3 so the chat opens after the follow succeeds.
        if (isSubscribed) {
            // 已关注，直接跳转聊天
            openChat()
        } else {
            // 未关注，弹出提示对话框
            val dialog = TipsAlertDialog().apply {
                setMessage("你还没有关注TA哦，请先关注再发起聊天")
                setContentGravity(Gravity.CENTER)
                setNegativeButtonColor(ContextCompat.getColor(this@PersonHomePageActivity, R.color.color_333333))
                setNegativeButton("取消") {}
                setPositiveButton("关注并聊天") {
                    doFollow(uid, 1, 3)
                }
            }
            dialog.show(supportFragmentManager, "chatDialog")
        }
    }

    /** 网络异常 */
    private fun showNetworkError() {
        // Hides the skeleton, then switches the empty view to a failure state whose button reruns
        // initData.
        skeletonScreen?.hide()
        binding.emptyLoadingView.setTipsLabel("网络不给力")
        binding.emptyLoadingView.setTipsBtnLabel("重新加载")
        binding.emptyLoadingView.loadingFailure()
        binding.emptyLoadingView.setBtnListener {
            initData()
        }
    }

    /** 显示加载失败 */
    private fun showLoadFailed() {
        // Uses the empty view's default failure text, with a retry that reruns initData.
        binding.emptyLoadingView.defaultLoadingFailure()
        binding.emptyLoadingView.setBtnListener {
            initData()
        }
    }

    /**
     * 定义 Tab 标题适配器
     */
    inner class TabTitleAdapter : CommonNavigatorAdapter() {

        /**
         * Reads the shared tabs field, so the count follows whatever setupTabs last assigned.
         */
        override fun getCount() = tabs.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            // Needs personHome to be loaded; setupTabs is called only from setUserInfo after that
            // field is set.
            val living = (personHome?.isLiving!!)
            val simplePagerTitleView = PersonTabTitleView(context, living)
            val tabData = tabs[index]
            // A count of 0 shows the name alone, while a tab with num 12 shows its name followed
            // by " 12".
            val showNum = if (tabData.num == 0) "" else " ${tabData.num}"
            if (!TextFormatter.isEmpty(tabData.tab)) {
                simplePagerTitleView.setText("${tabData.tab}$showNum")
            }

            // 添加点击事件
            simplePagerTitleView.setOnClickListener {
                // Tapping a title moves the pager to that page.
                binding.viewPager.currentItem = index
            }
            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            val indicator = LinePagerIndicator(context).apply {
                // A 20 dp accent-coloured line with 1 dp rounded ends, using the fixed-width mode.
                lineWidth = DensityUtils.dip2px(context, 20f).toFloat()
                mode = LinePagerIndicator.MODE_EXACTLY
                setColors(ContextCompat.getColor(context, R.color.colorAccent))
                roundRadius = DensityUtils.dip2px(context, 1f).toFloat()
            }
            return indicator
        }
    }

    /**
     * 重写返回方法，关注或取关动作回传接口
     */
    override fun onBackPressed() {
        // The result is set before super so it is there when the activity finishes.
        setResultData()
        super.onBackPressed()
    }

    /** 活动销毁 */
    override fun onDestroy() {
        super.onDestroy()
        // Drops the animator references and unregisters the launcher once the activity is
        // destroyed.
        heightAnimator = null // 清除引用
        showFollowAnimator = null
        hideFollowAnimator = null
        recommendAnimator = null
        registerForActivity.unregister() // 取消注册
    }

    /**
     * 支付事件，更新茅豆数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: PayEvent?) {
        // Only these two payment type codes reload maodou from UserInfo; other types and a null
        // event change nothing.
        when(messageEvent?.type) {
            1052673, 1052675 -> maodou = UserInfo.getUserInfo().maodou
            else -> {}
        }
    }

    /**
     * 活动刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        when(event.code) {
            // A login refresh reloads the whole page through initData.
            RefreshEvent.REFRESH_LOGIN_UI -> initData()
        }
    }

    override fun useEventBus() = true

    /** 动画暂停 */
    override fun onPause() {
        super.onPause()
        // end() snaps a running height change to its final value, while the other animators are
        // cancelled where they stand.
        heightAnimator?.end()
        showFollowAnimator?.cancel()
        hideFollowAnimator?.cancel()
        recommendAnimator?.cancel()
    }
}
